/*
 * Exercises SdkManager's Google Play purchase path against IabHelper: initGP sets billing up, buy
 * starts a purchase activity for result, and the test answers it as Play would. IabHelper posts
 * its setup, inventory and consume answers to the main looper, so each step is followed by idle()
 * or a single task run. A paid item stays owned until consumed, which the last test relies on.
 */
package org.zalleren.girls.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.android.trivialdrivesample.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.zalleren.girls.GameCase;
import org.zalleren.girls.LJavaBridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GooglePlayBuyTest extends GameCase {

    @Before
    public void setUp() {
        launch();
        // chargeType picks the payment path; only google_play reaches Play billing, as the second
        // test checks.
        LJavaBridge.setkeyValue("chargeType", "google_play");
        LJavaBridge.setLuaFunc("googlePayCallBack", 1);
        LJavaBridge.setLuaFunc("androidPayErrorCallBack", 2);
    }

    private void buy(String sku) {
        // The sixth argument is the sku; the price arguments are what the charge event later
        // reports as revenue.
        SdkManager.buy("o1", "u1", "p", "1", "Gems", sku, "", 4.99f, "4.99", "https://cb");
    }

    /** Play's answer to the buy request: paid carries the purchase JSON and its signature. */
    private void answer(IntentForResult request, boolean paid) {
        Intent data = new Intent();
        if (paid) {
            // The productId must be the requested sku, since Purchase reads its sku from it and
            // IabHelper keeps owned items by that sku.
            String sku = request.intent.getStringExtra(IabHelper.EXTRA_SKU);
            data.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\"}")
                    .putExtra("INAPP_DATA_SIGNATURE", "sig-" + sku);
        }
        shadowOf(activity).receiveResult(request.intent, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        idle();
    }

    @Test
    public void paidPurchaseReachesLuaAndChargeEvent() {
        SdkManager.initGP("gems");
        // Runs the posted setup answer before buying.
        idle();
        buy("gems");
        idle();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IabHelper.ACTION_BUY, request.intent.getAction());
        assertEquals(10001, request.requestCode);
        answer(request, true);
        // The paid purchase's JSON and signature are stored as LJavaBridge values for Lua to read.
        assertEquals("{\"productId\":\"gems\"}", LJavaBridge.getvalueByKey("originalJson"));
        assertEquals("sig-gems", LJavaBridge.getvalueByKey("signature"));
        assertEquals(1, luaCalls(1).size());

        SdkManager.sendGoogleplayChargeEvent();
        String event = ShadowLog.getLogsForTag("AppsFlyer").get(0).msg;
        assertTrue(event, event.startsWith("af_purchase {") && event.contains("af_revenue=4.99")
                && event.contains("af_currency=USD"));
    }

    @Test
    public void unpaidAnswerOrOtherChargeType() {
        SdkManager.initGP("gems");
        idle();
        buy("gems");
        idle();
        // A cancelled answer carries no purchase data, so IabHelper reports failure and Lua gets
        // one error callback and no pay callback.
        answer(shadowOf(activity).getNextStartedActivityForResult(), false);
        assertEquals(1, luaCalls(2).size());
        assertTrue(luaCalls(1).isEmpty());

        LJavaBridge.setkeyValue("chargeType", "other");
        buy("gems");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void leftoverPurchaseIsConsumedBeforeNewBuy() {
        SdkManager.initGP("a");
        idle();
        // Buying b while initGP named a, so after payment b stays owned.
        buy("b");
        idle();
        answer(shadowOf(activity).getNextStartedActivityForResult(), true);
        assertEquals(1, luaCalls(1).size());

        buy("b");
        shadowOf(Looper.getMainLooper()).runOneTask(); // inventory: "b" still owned, consume it
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).runOneTask(); // consumed: only now the buy request
        assertEquals("b", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("sku"));
        // Consuming the leftover does not call Lua's pay callback again.
        assertEquals(1, luaCalls(1).size());
    }
}
