package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's entry point. There is no attribution server: events are only
 * logged, and once tracking has started, an activity resumed with a deep link in its intent is
 * attributed from the link itself (see DeepLinkAttribution), which reaches the listener's
 * onAppOpenAttribution.
 *
 * This file must declare no anonymous, inner or local class: javac would name the first one
 * AppsFlyerLib$1, the name of the attribution callback class next to it.
 */
public class AppsFlyerLib implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppsFlyer";
    private static final String PREFS_NAME = "appsflyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    static AppsFlyerConversionListener attributionListener;

    /** The intent last attributed, so that resuming the same activity does not attribute it again. */
    private Intent attributedIntent;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** No device ids are collected here. */
    public void setCollectIMEI(boolean collect) {
    }

    /** No device ids are collected here. */
    public void setCollectAndroidID(boolean collect) {
    }

    /** Nothing is sent anywhere, so the currency is not kept. */
    public void setCurrencyCode(String currencyCode) {
    }

    /** Events are always logged. */
    public void setDebugLog(boolean debug) {
    }

    /** The dev key is for the attribution server, which there is none of; the listener is kept. */
    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        attributionListener = listener;
    }

    /**
     * The real SDK's startTracking also reports the launch to AppsFlyer's servers; this stub only
     * registers for activity callbacks.
     */
    public void startTracking(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, eventName + " " + eventValues);
    }

    static void access$3100(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static void access$3500(Map<String, String> attributionData) {
        attributionListener.onAppOpenAttribution(attributionData);
    }

    /** Attributes the activity's intent when it holds a link and has not been attributed yet. */
    @Override
    public void onActivityResumed(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != attributedIntent && intent.getData() != null) {
            attributedIntent = intent;
            Map<String, String> attributionData = new HashMap<>();
            attributionData.put("link", intent.getData().toString());
            DeepLinkAttribution.attribute(intent.getData(),
                    new AppsFlyerLib$1(this, attributionData, new WeakReference<Context>(activity)));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
