package com.appsflyer;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's deep link attribution. With no attribution server, the data
 * attributed to a deep link are the link's own query parameters.
 */
final class DeepLinkAttribution {

    interface AttributionCallback {
        void onAttributionDataReceived(Map<String, String> attributionData);

        void onAttributionFailed(String error);
    }

    static void attribute(Uri link, AttributionCallback callback) {
        Map<String, String> attributionData = new HashMap<>();
        for (String name : link.getQueryParameterNames()) {
            attributionData.put(name, link.getQueryParameter(name));
        }
        if (attributionData.isEmpty()) {
            callback.onAttributionFailed("no attribution data in deep link " + link);
        } else {
            callback.onAttributionDataReceived(attributionData);
        }
    }
}
