package com.rsa.rsagroceryshop.models;

/**
 * Subdepartment filter list. Screens only declare lists of its Data; no values are read.
 */
public class ResponseAOGSubDeptFilterList {

    public class Data {
    }
}
