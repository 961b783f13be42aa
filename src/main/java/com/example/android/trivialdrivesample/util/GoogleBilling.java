/*
 * Runs Google Play in-app purchases through one static IabHelper. init creates the helper, and
 * once setup succeeds it consumes any owned product from the given sku list. showGameCoin stores
 * the product and listener, then on the UI thread queries inventory, consumes a leftover copy of
 * that product, and launches the purchase flow. A new purchase reaches the PayListener as
 * originalJson and signature, and inventory is then queried again so it can be consumed. init must
 * run before showGameCoin, which dereferences mHelper and gameActivity.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.zalleren.girls.LJavaBridge;

public class GoogleBilling {
  public static final int REQUEST_CODE_SIGN_IN = 1;
  public static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
  public static final int RC_REQUEST = 10001; //  request code for the purchase flow
  //開發商品列表
  private static String[] google_skus;
  static final String TAG = "GoogleBilling";
      private static Activity gameActivity;
      /**
       * Becomes true only in the setup callback after a successful setup and is never reset here;
       * while it is false, showGameCoin only logs.
       */
      private static boolean iap_is_ok = false;
      /**
       * Hold the values from the latest showGameCoin call; the callbacks read productId when they
       * run, not when they were scheduled.
       */
      private static String productId = "";
      private static String productPrice = "";
      private static IabHelper mHelper;

      public static IabHelper getIabHelper() {
          return mHelper;
      }

      //初始化Google Billing
      public static void init(Activity gameActivity, String google_public_key, String[] skus) {
          GoogleBilling.gameActivity = gameActivity;
          google_skus = skus;

          mHelper = new IabHelper(gameActivity, google_public_key);

          mHelper.enableDebugLogging(false);

          Log.d(TAG, "Starting setup.");
          // Setup is asynchronous, so the first inventory query happens only from this callback
          // after success.
          mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
              @Override
              public void onIabSetupFinished(IabResult result) {
                  Log.d(TAG, "Setup finished.");

                  if (!result.isSuccess()) {
                      // Oh noes, there was a problem.
                      Log.d(TAG, "Error Problem setting up in-app billing: " + result);
                      return;
                  }

                  iap_is_ok = true;

                  Log.d(TAG, "Setup successful. Querying inventory.");
                  mHelper.queryInventoryAsync(mGotInventoryListener);
              }
          });
      }

      // Listener that's called when we finish querying the items and subscriptions we own
      static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
          @Override
          public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
              Log.d(TAG, "Query inventory finished-result" + result);
              if (result.isFailure()) {
                  // handle error
                  return;
              } else {
                  Log.d(TAG, "Query inventory was successful.");
                  //先查询是否有未处理商品，有则消耗，否则可继续发起购买
                  if (google_skus != null && google_skus.length > 0) {
                      for (String sku : google_skus) {
                          if (inventory.hasPurchase(sku)) {
                              Log.d(TAG, "查询到有未完成订单，商品sku(onQueryInventoryFinished11111)： " + sku);
                              // Each owned sku gets its own consume call, whose result is only
                              // logged, so nothing here reaches the PayListener.
                              mHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
                          }
                      }
                  }
              }
              Log.d(TAG, "查询完成; 接下来可以操作UI线程了(onQueryInventoryFinished11111)..");
          }
      };

      // Callback for when a purchase is finished
      static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
          @Override
          public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
              Log.d(TAG, "Purchase finished: " + result + ", purchase: "
                      + purchase);

              if (result.isFailure()) {
                  Log.d(TAG, "Error purchasing: " + result);
                  // The error goes to the bridge by name with an empty argument, and payListener
                  // is not called.
                  LJavaBridge.runOnUiThread("androidPayErrorCallBack", "");
                  return;
              } else {
                  // 购买成功，等待回调
                  Log.d(TAG, "Purchase successful!!!.");
                  onPaySuccessed(purchase, true);
                  return;
              }
          }
      };

      /**
       * Shared by startup and post-purchase consumption. It only logs, so a failed consume leaves
       * the item owned until a later query finds it.
       */
      static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
          @Override
          public void onConsumeFinished(Purchase purchase, IabResult result) {
              Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: "
                      + result);

              if (result.isSuccess()) {
                  Log.d(TAG, "重置消耗品成功");
              } else {
                  Log.d(TAG, "Error while consuming: " + result);
                  return;
              }
          }
      };

  /**
   * Starts buying productid; returns at once if the helper already has an async operation running.
   */
  public static void showGameCoin(
          final String productid,
          final String productprice,
          final PayListener _payListener
          )
  {
      if(mHelper.mAsyncInProgress)
      {
          Log.d(TAG, "Operate too frequently, please try later");
          return;
      }

      // Replaced before the flow starts, so any later completion is reported to the newest
      // listener.
      payListener = _payListener;
      productId = productid;
      productPrice = productprice;

      Log.d(TAG, "showGameCoin");

      gameActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
              if (iap_is_ok) {
                  Log.d(TAG, "showGameCoin-iap_is_ok");
                  // Checked again because another operation can start before this Runnable runs,
                  // in which case the request is dropped with no callback.
                  if (!mHelper.getAsyncInProgress()) {
                      mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                          @Override
                          public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                              // Even when the inventory query fails, the purchase is still
                              // launched.
                              if (result.isFailure()) {
                                  Log.d(TAG,"launchPurchaseFlow11111");
                                  // handle error
                                  try {
                                      mHelper.launchPurchaseFlow(gameActivity, productId, RC_REQUEST,  mPurchaseFinishedListener);
                                  } catch (IllegalStateException e) {
                                      // The launch exception is swallowed and flagEndAsync is
                                      // called, and no error reaches the bridge or the listener.
                                      mHelper.flagEndAsync();
                                  }
                                  return;
                              }
                              // A still-owned productId is consumed first, and the purchase is
                              // launched afterwards whether consumption succeeded or not.
                              if (inv.hasPurchase(productId)) {
                                  Log.d(TAG, "查询到有未完成订单，商品sku(onQueryInventoryFinished22222)： " + inv);

                                  mHelper.consumeAsync(inv.getPurchase(productId), new IabHelper.OnConsumeFinishedListener() {
                                      @Override
                                      public void onConsumeFinished(Purchase purchase, IabResult result) {
                                          if (result.isSuccess()) {
                                              Log.d(TAG, "重置消耗品成功");
                                              // With false, onPaySuccessed builds the map but
                                              // neither notifies payListener nor re-queries, so
                                              // the leftover purchase is not reported.
                                              onPaySuccessed( purchase, false);
                                          } else {
                                              Log.d(TAG, "Error while consuming: " + result);
                                              // The error is reported, yet execution falls through
                                              // to the launch below.
                                              LJavaBridge.runOnUiThread("androidPayErrorCallBack", "");
                                          }
                                          Log.d(TAG,"launchPurchaseFlow22222");
                                          try {
                                              mHelper.launchPurchaseFlow(gameActivity, productId, RC_REQUEST,  mPurchaseFinishedListener);
                                          } catch (IllegalStateException e) {
                                              mHelper.flagEndAsync();
                                          }
                                      }
                                  });
                                  return;
                              }
                              //...查询完成; 接下来可以操作UI线程了
                              Log.d(TAG,"launchPurchaseFlow33333");
                              // No leftover copy exists, so the purchase is launched directly.
                              try {
                                  mHelper.launchPurchaseFlow(gameActivity, productId, RC_REQUEST,  mPurchaseFinishedListener);
                              } catch (IllegalStateException e) {
                                  mHelper.flagEndAsync();
                              }
                              return;
                          }
                      });

                  }

              } else {
                  // Nothing else happens here, but the listener and product fields were already
                  // overwritten above.
                  Log.d(TAG, "showGameCoin-else");
              }
          }
      });
  }

  /**
   * Null until the first showGameCoin call; it is read only when a new purchase succeeds.
   */
  private static PayListener payListener;
  //购买成功
  private static void onPaySuccessed( Purchase purchase, boolean isRun) {
      Log.d(TAG, "onPaySuccessed");
      // 回调
      String originalJson = purchase.getOriginalJson();
      String signature = purchase.getSignature();
      try {
          // The purchase's JSON and signature are passed on unchanged, keyed as "originalJson" and
          // "signature".
          Map<String, String> resultMap = new HashMap<>();
          resultMap.put("originalJson", originalJson);
          resultMap.put("signature", signature);
          // True only for a fresh purchase; any exception here, such as from a null listener, is
          // printed and also skips the re-query.
          if (isRun) {
              payListener.onPayFinished(resultMap);
              // The re-query makes mGotInventoryListener consume the bought item, but only if
              // productId is in the sku list given to init.
              mHelper.queryInventoryAsync(mGotInventoryListener);
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  /**
   * Returns "" until showGameCoin has been called.
   */
  public static String getProductID()
  {
      return productId;
  }

  public static String getProductPrice()
  {
      return productPrice;
  }

    /**
     * Disposes the helper if init ran; mHelper and iap_is_ok keep their values afterwards.
     */
    public static void onDestroy() {
        if (mHelper != null) mHelper.dispose();
    }
}
