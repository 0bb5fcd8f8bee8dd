package com.rsa.rsagroceryshop.models;

import java.io.Serializable;

/**
 * A product whose cart or wish-list state changed on a details screen, handed back to the list
 * screen. Built by the app, not read from the server.
 */
public class SimilarProductsList implements Serializable {
    private String productId;
    private String qty;
    private boolean addToCart;
    private boolean wishList;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public boolean isAddToCart() {
        return addToCart;
    }

    public void setAddToCart(boolean addToCart) {
        this.addToCart = addToCart;
    }

    public boolean isWishList() {
        return wishList;
    }

    public void setWishList(boolean wishList) {
        this.wishList = wishList;
    }

    /**
     * Entries are equal when their product ids match, so indexOf with a probe holding only the
     * product id finds the entry.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SimilarProductsList && productId != null
                && productId.equals(((SimilarProductsList) obj).productId);
    }
}
