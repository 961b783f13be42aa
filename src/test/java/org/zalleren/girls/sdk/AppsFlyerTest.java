/*
 * Checks how opening deep links feeds attribution into SdkManager and how SDK events reach the
 * AppsFlyer log. AppsFlyerLib attributes a resumed activity's link from its query parameters and
 * hands them, with the link, to the conversion listener; the tests then read
 * SdkManager.InstallConversionData, the "appsflyer" preferences and ShadowLog.
 */
package org.zalleren.girls.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.zalleren.girls.GameCase;

import static org.junit.Assert.*;

public class AppsFlyerTest extends GameCase {

    /**
     * The link becomes the intent's data, which the resume callback attributes; an intent without
     * data is not attributed.
     */
    private void open(String link) {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Test
    public void deepLinkFillsInstallDataOnce() throws Exception {
        String link = "girls://open?af_status=Non-organic&media_source=facebook&install_time=2026-12-01";
        open(link);
        // Fields the link does not carry are expected as null in this text.
        String installData = "Install Type: Non-organic\nMedia Source: facebook\nInstall Time(GMT): 2026-12-01\n"
                + "Click Time(GMT): null\nIs First Launch: null\n";
        assertEquals(installData, SdkManager.InstallConversionData);
        JSONObject saved = new JSONObject(activity.getSharedPreferences("appsflyer", Context.MODE_PRIVATE)
                .getString("deeplinkAttribution", null));
        assertEquals(link, saved.getString("link"));
        assertEquals("Non-organic", saved.getString("af_status"));
        assertEquals("facebook", saved.getString("media_source"));
        assertEquals("2026-12-01", saved.getString("install_time"));

        // A second attributed link must not overwrite the install data set by the first.
        open("girls://open?af_status=Organic&media_source=google");
        assertEquals(installData, SdkManager.InstallConversionData);
    }

    @Test
    public void linkWithoutParametersFails() {
        open("girls://open");
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer_4.8.14").get(0).msg.startsWith("error getting conversion data"));
        // With no query parameters the attribution fails, an error is logged and the install data
        // stays empty.
        assertEquals("", SdkManager.InstallConversionData);
    }

    @Test
    public void registerAndLoginReachAppsFlyer() {
        launch();
        for (String name : new String[] {"Register", "Login", "Purchase"})
            SdkManager.sendTWLoginOrRegisterEventTracker(name);
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) events.add(item.msg);
        // Purchase yields no event here; each logged line is the event name followed by its empty
        // value map.
        assertEquals(Arrays.asList("af_complete_registration {}", "af_login {}"), events);
    }

    @Test
    public void testJavaFuncCrashes() {
        launch();
        assertThrows(RuntimeException.class, SdkManager::testJavaFunc);
    }
}
