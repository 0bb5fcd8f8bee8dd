package com.rsa.rsagroceryshop.models;

/**
 * Empty body for the POST calls whose parameters all travel in the path.
 */
public class CommonPostRequest {
}
