/*
 * Handles the result of a deep-link attribution request. On success it merges the received entries
 * into the shared attribution map, saves the merged map and passes it to AppsFlyerLib. On failure
 * it saves the map and notifies the static attribution listener, but only when that listener is
 * set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements DeepLinkAttribution.AttributionCallback {
  private AppsFlyerLib appsFlyerLib;
  private Map attributionData;
  /**
   * Held weakly, so once the context is collected the save step is skipped.
   */
  private WeakReference contextRef;

  AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map attributionData, WeakReference contextRef) {
    this.appsFlyerLib = appsFlyerLib;
    this.attributionData = attributionData;
    this.contextRef = contextRef;
  }

  // Stores the attribution data as JSON under the "deeplinkAttribution" key while the context is alive.
  private void saveDeepLinkAttribution(Map<String, String> data) {
    if (this.contextRef.get() != null)
      AppsFlyerLib.access$3100((Context) this.contextRef.get(), "deeplinkAttribution", new JSONObject(data).toString());
  }

  @Override
  public final void onAttributionDataReceived(Map<String, String> receivedData) {
    // Received values overwrite existing entries with the same key.
    for (String key : receivedData.keySet()) {
        attributionData.put(key, receivedData.get(key));
    }

    saveDeepLinkAttribution(attributionData);
    AppsFlyerLib.access$3500(this.attributionData);
  }

  @Override
  public final void onAttributionFailed(String error) {
    if (AppsFlyerLib.attributionListener != null) {
      saveDeepLinkAttribution(this.attributionData);
      AppsFlyerLib.attributionListener.onAttributionFailure(error);
    }
  }
}
