package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Play in-app billing helper: the billing service can't be had here, so
 * this answers unpaid unless a purchase result is handed to it. Setup always succeeds. A purchase
 * starts an activity for result (action {@link #ACTION_BUY}, sku in {@link #EXTRA_SKU}); only a
 * RESULT_OK answer carrying {@link #RESPONSE_INAPP_PURCHASE_DATA} and
 * {@link #RESPONSE_INAPP_SIGNATURE} is a purchase, and the item is then owned until consumed.
 * Signatures are not checked, so the public key is not used. Async calls mark themselves in
 * progress and answer on the main looper, ending the mark before the listener is called.
 */
public class IabHelper {
    public static final String ACTION_BUY = "com.example.android.trivialdrivesample.util.BUY";
    public static final String EXTRA_SKU = "sku";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String TAG = "IabHelper";

    boolean mAsyncInProgress = false;
    private boolean mDebugLog = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Purchase> mOwned = new HashMap<>();
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The real helper keeps the context and key; this stub drops both.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(() -> listener.onIabSetupFinished(new IabResult(true, "Setup successful.")));
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // The real helper throws here when another async call is running; this stub only sets the
        // flag.
        mAsyncInProgress = true;
        mHandler.post(() -> {
            mAsyncInProgress = false;
            listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."),
                    new Inventory(new HashMap<>(mOwned)));
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        mAsyncInProgress = true;
        mHandler.post(() -> {
            mAsyncInProgress = false;
            boolean owned = mOwned.remove(purchase.mSku) != null;
            listener.onConsumeFinished(purchase, owned
                    ? new IabResult(true, "Successful consume of sku " + purchase.mSku)
                    : new IabResult(false, "Item not owned: " + purchase.mSku));
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start purchase of " + sku
                    + ": another async operation is in progress.");
        }
        mAsyncInProgress = true;
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        logDebug("Launching buy intent for " + sku + ", request code " + requestCode);
        // The real helper starts Play's buy intent sender; this stub starts a plain ACTION_BUY
        // intent.
        act.startActivityForResult(new Intent(ACTION_BUY).putExtra(EXTRA_SKU, sku), requestCode);
    }

    /** Handles the answer to the purchase flow; returns false if it is not the launched request. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPurchaseListener == null || requestCode != mRequestCode) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        mAsyncInProgress = false;

        String json = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = data == null ? null : data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_OK && json != null && signature != null) {
            try {
                purchase = new Purchase(json, signature);
            } catch (JSONException e) {
                Log.w(TAG, "Bad purchase data: " + e.getMessage());
            }
        }
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(false, "Purchase not paid (result code "
                    + resultCode + ")."), null);
            return true;
        }
        mOwned.put(purchase.mSku, purchase);
        logDebug("Purchase of " + purchase.mSku + " paid.");
        listener.onIabPurchaseFinished(new IabResult(true, "Purchase successful."), purchase);
        return true;
    }

    public void flagEndAsync() {
        mAsyncInProgress = false;
    }

    public boolean getAsyncInProgress() {
        return mAsyncInProgress;
    }

    public void dispose() {
        mOwned.clear();
        mPurchaseListener = null;
        mAsyncInProgress = false;
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
