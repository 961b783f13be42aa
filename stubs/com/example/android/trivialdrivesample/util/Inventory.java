package com.example.android.trivialdrivesample.util;

import java.util.Map;

/**
 * Stand-in for the items owned and not yet consumed, part of the Google Play billing stand-in
 * (see IabHelper), which answers unpaid unless a purchase result is handed to it. It is a copy
 * of the helper's bought items, by sku, taken when the query ran.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchases;

    Inventory(Map<String, Purchase> purchases) {
        mPurchases = purchases;
    }

    public boolean hasPurchase(String sku) {
        return mPurchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
