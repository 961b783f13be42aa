/*
 * Connects the game to its third-party services through static methods that a native bridge calls:
 * crash reporting, AppsFlyer and Adjust attribution, Facebook login, sharing and event logging,
 * and Google Play purchases. initSdk must run first, because every other method uses the activity
 * and the services it sets up. A purchase keeps its product, amount and order id in static fields,
 * and the later charge event reads them back. Login and logout hand their results to listener
 * singletons with code 1. AppsFlyer conversion callbacks fill InstallConversionData once through
 * setInstallData.
 */
package org.zalleren.girls.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import base.org.zalleren.girls.sdk.BaseSdkManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.example.android.trivialdrivesample.util.GoogleBilling;
import com.facebook.appevents.AppEventsLogger;
import com.tencent.bugly.crashreport.CrashReport;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.zalleren.girls.LJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager extends BaseSdkManager {

    public static final boolean IS_NEED_SDK = true;
    public static final boolean IsNeedHuoYuSdk = true;
    public static final boolean Is_NEED_KEY_WORD = false;
    public static final String SDk_CHANNEL_ID = "FB";
    public static final String UPDATE_TEAM = "a_us_update";
    public static final String CHARGE_TEAM = "a_us_charge";

    /**
     * Kept in a static field so the callback object stays reachable after initSdk returns.
     */
    public static AppsFlyerConversionListener conversionDataListener;

    private static final String googlePublicKey = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";

    public static String SUB_ChannelID = "renren_us_a";
    public static String GE_TUI_APP_ID = "YOUR_GETUI_APP_ID";



    private static String fbapp_packageName = "com.beautyrivalry.us";

    public static String targetProductId = "";
    public static double targetRealPayMoney = 0;
    public static String targetOrderId = "";
    public static String currencyCode = "USD";
    private static boolean isHandlePremissionInit = false;

    //安装归因信息，只记录一次
    public static String InstallConversionData = "";
    /**
     * Set to 1 after the first conversion payload is stored; setInstallData ignores every later
     * call.
     */
    public static int sessionCount = 0;

    public static void initSdk() {
        System.out.println("initSdk");
        // 初始化SDK
        // 用来避免重复调用初始化方法
        if (!isReqSdkInit() && !isSdkInit()) {
            // The request flag is set before any service starts, so a second call made while this
            // one runs goes to the else branch.
            setReqSdkInit(true);
            CrashReport.initCrashReport(getGameActivity().getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

            // These AppsFlyer settings come before init and startTracking so they apply from the
            // first tracked session.
            AppsFlyerLib.getInstance().setCollectIMEI(false);
            AppsFlyerLib.getInstance().setCollectAndroidID(false);
            AppsFlyerLib.getInstance().setCurrencyCode(currencyCode);

            conversionDataListener = new AppsFlyerConversionListener() {

                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {

                    for (String attrName : conversionData.keySet()){
                        Log.d("AppsFlyer_4.8.14", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                    setInstallData(conversionData);
                }

                @Override
                public void onInstallConversionFailure(String errorMessage) {
                    Log.d("AppsFlyer_4.8.14", "error onAttributionFailure : " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {

                    for (String attrName : conversionData.keySet()){
                        Log.d("AppsFlyer_4.8.14", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }

                    // Open attribution feeds setInstallData too; whichever comes first is kept.
                    setInstallData(conversionData);
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.d("AppsFlyer_4.8.14", "error getting conversion data: " + errorMessage);
                }
            };

            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, getGameActivity().getApplicationContext());
            // The application context is cast to Application, which startTracking requires.
            AppsFlyerLib.getInstance().startTracking((Application) getGameActivity().getApplicationContext());
            AppsFlyerLib.getInstance().setDebugLog(true);//调试日志

            Facebook.init(_gameActivity, fbapp_packageName);
            // These keys tell the game side which features this build has: Google Pay, the logo
            // image to use and Facebook sharing.
            LJavaBridge.setkeyValue("is_need_google_pay", "YES");
            LJavaBridge.setkeyValue("is_need_tw_google_pay", "YES");
            LJavaBridge.setkeyValue("login_logo_name", "login_logo_us.png");
            LJavaBridge.setkeyValue("have_fb_share", "YES");

            AdjustConfig config = new AdjustConfig(_gameActivity, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
            Adjust.onCreate(config);

            // Init is reported as finished with code 1 once every service call above has returned.
            InitResuleListener.getInstance().onFinished(1, null);
        } else {
            Log.d("BaseSdkManager", "initSdk" + ", 请勿重复调用");

        }
    }


    public static void needPremissionInit() {
        if (!isHandlePremissionInit) {
            isHandlePremissionInit = true;
        }
    }

    /**
     * Every event name is logged to Facebook. Only the exact names "Register" and "Login" also go
     * to AppsFlyer, each with an empty parameter map. Any other name reaches Facebook alone.
     */
    public static void sendTWLoginOrRegisterEventTracker(String eventName) {
        Log.e("facebookEvent", eventName);
        AppEventsLogger logger = AppEventsLogger.newLogger(_gameActivity);
        logger.logEvent(eventName);

        Map<String, Object> eventValue = new HashMap<>();
        if (eventName.equals("Register")) {


            AppsFlyerLib.getInstance().trackEvent(_gameActivity, AFInAppEventType.COMPLETE_REGISTRATION, eventValue);
        } else if (eventName.equals("Login")) {


            AppsFlyerLib.getInstance().trackEvent(_gameActivity, AFInAppEventType.LOGIN, eventValue);
        }
    }

    /**
     * Reads the fields that buy stored, so it only gives real values after a Google Play purchase
     * has started. For example, after buy with real_money "4.99" and product id "gem_1", Facebook
     * logs 4.99 USD and AppsFlyer logs a purchase with revenue 4.99 and content id "gem_1".
     */
    public static void sendGoogleplayChargeEventTW() {
        AppEventsLogger logger = AppEventsLogger.newLogger(_gameActivity);
        logger.logPurchase(BigDecimal.valueOf(targetRealPayMoney), Currency.getInstance(currencyCode));


        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AFInAppEventParameterName.REVENUE, targetRealPayMoney);
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, "category_a");
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, targetProductId);
        eventValue.put(AFInAppEventParameterName.CURRENCY, currencyCode);
        AppsFlyerLib.getInstance().trackEvent(_gameActivity, AFInAppEventType.PURCHASE, eventValue);
    }

    public static void sendAdjustEventTracker(String eventToken, String des) {
        Log.e("adjustevent2", "发送adjust事件追踪" + eventToken + "," + des);

        // The token picks which Adjust event is tracked. des goes along as a partner parameter
        // named "description".
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addPartnerParameter("description", des);
        Adjust.trackEvent(event);

    }

    public static void sendFacebookLoginEventTracker() {
        Log.e("facebookEvent", "发送facebook登录事件");
        AppEventsLogger logger = AppEventsLogger.newLogger(_gameActivity);
        Bundle params = new Bundle();
        params.putString("LoginType", "Facebook");
        logger.logEvent("Login", params);
    }

    public static void sendGoogleplayChargeEvent() {
        sendGoogleplayChargeEventTW();
    }

    /**
     * Wraps the single id in a one-element array, so billing is set up with just this one product.
     */
    public static void initGP(String item) {
        System.out.println("GPINIT："+item);
        String[] items = {item};
        GoogleBilling.init(_gameActivity, googlePublicKey, items);//加内购列表
    }

    /**
     * facebook登录，等待facebook回调
     */
    public static void login() {
        // Facebook login must run on the UI thread. The result comes back later through the
        // Facebook callback, which ends in facebookLoginPlat.
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("FaceBook login");
                Facebook.login(_gameActivity);
            }

        });
    }

    /**
     * Builds the login result that the game expects: the Facebook uid and session id, plus an
     * empty user name. It reports the result with code 1. Throws JSONException only if
     * JSONObject.put rejects a value.
     */
    public static void facebookLoginPlat(String uid, String session_id) throws JSONException{
        JSONObject json_data = new JSONObject();
        json_data.put("uid", uid);
        json_data.put("user_name", "");
        json_data.put("session_id", session_id);

        LoginResultListener.getInstance().onFinished(1, json_data);
    }

    /**
     * Accepts every uid without checking it.
     */
    public static boolean sendLoginRsp(String uid) {
        return true;
    }

    /**
     * 注销
     */
    public static void logout() {
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("LOGOUTSdkManager.logout");
                Facebook.logout();
                // The listener is told only after Facebook.logout returns, inside the same
                // UI-thread task.
                LogoutListener.getInstance().onFinished(1, null);
            }
        });
    }

    /**
     * Both calls post to the UI thread in this order, so the logout task runs before the login
     * task.
     */
    public static void reLogin() {
        logout();
        login();
    }

    /**
     * 是否支持切换账号
     */
    public static boolean isSupportSwitchAccount() {
        return false;
    }

    /**
     * 切换账号
     */
    public static void switchAccount() {
        Log.i("BaseSdkManager", "swithAccount");
    }

    /**
     * 实名注册接口
     */
    public static void realNameRegist() {
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }

        });
    }

    /**
     * 防沉迷接口
     */
    public static void antiAddition() {
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 角色信息上报
     */
    public static void uploadUserInfo(int cmd) {
    }

    public static String getSdkChannelID() {
        return SDk_CHANNEL_ID;
    }

    public static String getSubChannelID() {
        return SUB_ChannelID;
    }

    /**
     * 获取个推APPID
     */
    public static String getGetuiAppId() {
        return GE_TUI_APP_ID;
    }

    /**
     * 充值接口
     */
    public static void buy(String orderid, String uid, String p_name, String p_id, final String product_name, final String productid, String p_info, float price, String real_money, final String callbackurl) {
        // 在主线程调用
        Log.e("sdk_buy_orderid", orderid);
        // The callback URL is only logged; the Google Play branch below never uses it.
        Log.e("sdk_buy_url", callbackurl);
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the "google_play" charge type leads to a purchase; any other value does
                // nothing.
                String chargeType = LJavaBridge.getvalueByKey("chargeType");
                System.out.println("-------chargeType："+chargeType);
                System.out.println("-------productID:"+productid);
                System.out.println("-------realPayMoney："+real_money);


                if (chargeType.equals("google_play")) {
                    System.out.println("-------chargeType378：");
                    // These fields are stored before the purchase flow starts, so the charge event
                    // can later report this product, amount and order.
                    targetProductId = productid;
                    // real_money must be a numeric string such as "4.99"; anything else throws
                    // NumberFormatException on the UI thread.
                    targetRealPayMoney = Double.parseDouble(real_money);
                    System.out.println("-------chargeType384：");
                    targetOrderId = orderid;
                    GoogleBilling.showGameCoin(productid, real_money, BuyListener.getInstance());

                }
            }
        });
    }

    public static void facebookShare(String url, String desc, String title, String pic_url) {
        Facebook.share(title, pic_url, desc, url);
    }

    public static void facebookShareImg(String url) {
        Facebook.shareImg(url);
    }

    /**
     * Sends each activity result to its owner by request code. Facebook login and share codes go
     * to Facebook, and 10001 goes to the billing helper. Every other code is ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Facebook.getLoginRequestCode() || requestCode == Facebook.getFacebookShareRequestCode()) {
            Facebook.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 10001) {
            Log.e("GP onActivityResult", "handleActivityResult");
            // The helper is null until GoogleBilling.init has run, so a result that arrives before
            // initGP is dropped.
            if (GoogleBilling.getIabHelper() != null) {
                GoogleBilling.getIabHelper().handleActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * 充值接口
     *
     * @param exchangeRate：兑换率
     * @param realPayMoney：真实金额
     */
    public static void charge(String orderid, String uid, String roleName, String serverId, String currencyName, String payInfo, int exchangeRate, int realPayMoney, boolean allowUserChange, String callbackUrl) {
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 退出/销毁接口
     */
    public static void destory() {
    }

    public static void testJavaFunc() {
        Log.e("testJavaFunc", "testJavaFunc");
        // Throws a test exception on purpose, so the crash-reporting pipeline can be checked from
        // the game.
        CrashReport.testJavaCrash();
    }

    /**
     * 返回版本更新team的字符串
     */
    public static String getUpdateTeam() {
        return UPDATE_TEAM;
    }

    public static String getChargeTeam() {
        return CHARGE_TEAM;
    }

    /**
     * These getters give the game fixed build settings: channel, language, login type and feature
     * flags.
     */
    public static boolean getIsNeedSdk() {
        return IS_NEED_SDK;
    }

    public static boolean getIsNeedHuoYuSdk() {
        return IsNeedHuoYuSdk;
    }

    public static boolean getIsNeedObb() {
        return true;
    }

    public static String getInCheckkey() {
        return "20191022";
    }

    public static String getLangType() {
        return "en";
    }

    public static String getHuoYuSdkLoginTypes() {
        return "FB";
    }

    public static boolean getIsNeedPayLock() {
        return true;
    }

    //是否需要关键字
    public static boolean getIsNeedKeyWord() {
        return Is_NEED_KEY_WORD;
    }

    //安装数据
    public static void setInstallData(Map<String, String> conversionData) {
        // The result comes from the first payload, whether install or open attribution. Keys
        // missing from the map appear as the text "null" after the label. For example, af_status
        // "Organic" gives the line "Install Type: Organic" and a newline.
        if (sessionCount == 0) {
            String install_type = "Install Type: " + conversionData.get("af_status") + "\n";
            String media_source = "Media Source: " + conversionData.get("media_source") + "\n";
            String install_time = "Install Time(GMT): " + conversionData.get("install_time") + "\n";
            String click_time = "Click Time(GMT): " + conversionData.get("click_time") + "\n";
            String is_first_launch = "Is First Launch: " + conversionData.get("is_first_launch") + "\n";

            // Appended to the field rather than assigned, but the sessionCount check means it
            // grows only once.
            InstallConversionData +=install_type+media_source+install_time+click_time+is_first_launch;

            sessionCount++;
        }

    }

}
