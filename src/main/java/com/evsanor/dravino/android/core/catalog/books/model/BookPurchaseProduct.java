package com.evsanor.dravino.android.core.catalog.books.model;

/**
 * A way to buy a book: the token the purchase is made with and its regular price.
 */
public class BookPurchaseProduct {
    public final String productToken;
    public final float regularPrice;

    public BookPurchaseProduct(String productToken, float regularPrice) {
        this.productToken = productToken;
        this.regularPrice = regularPrice;
    }
}
