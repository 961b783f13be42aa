package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a bought item, part of the Google Play billing stand-in (see IabHelper), which
 * answers unpaid unless a purchase result is handed to it. It keeps the purchase JSON and its
 * signature as given; the sku is read from the JSON's "productId".
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    final String mSku;

    Purchase(String originalJson, String signature) throws JSONException {
        mOriginalJson = originalJson;
        mSignature = signature;
        // The real class also parses orderId and purchaseToken.
        mSku = new JSONObject(originalJson).getString("productId");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
