package com.rsa.rsagroceryshop.models;

/**
 * Body of the AOG store-list call. No screen sends it, so it carries no fields.
 */
public class RequestGetStoreList {
}
