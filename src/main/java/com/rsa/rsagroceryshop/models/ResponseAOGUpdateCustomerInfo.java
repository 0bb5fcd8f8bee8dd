package com.rsa.rsagroceryshop.models;

/**
 * Reply to updating the customer's store details. Screens go on whatever it holds, so no values are
 * read.
 */
public class ResponseAOGUpdateCustomerInfo {
}
