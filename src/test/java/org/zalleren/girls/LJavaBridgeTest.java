/*
 * Launches the game, then calls LJavaBridge and SdkManager statics directly and checks the effects
 * in Robolectric's shadows. Those effects are the Lua log, manifest values, window brightness and
 * screen mode, network state, the battery level, the clipboard and the media-scan broadcast.
 */
package org.zalleren.girls;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import base.org.zalleren.girls.BaseGirlsActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.zalleren.girls.sdk.SdkManager;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Lua glue, and the device and app info Lua reads through the bridge. */
public class LJavaBridgeTest extends GameCase {

    @Test
    public void runOnUiThreadCallsOnlyRegisteredFunctions() {
        launch();
        LJavaBridge.setLuaFunc("onResult", 7);
        // assemStr joins its pairs as key='value' separated by commas, and numbers are quoted too,
        // as in uid='12'.
        LJavaBridge.runOnUiThread("onResult", LJavaBridge.assemStr("uid", 12, "name", "ann"));
        LJavaBridge.runOnUiThread("notRegistered", "uid='1'");
        idle();
        assertEquals(Collections.singletonList("uid='12',name='ann'"), luaCalls(7));
        // Nothing is logged for id 0 either, so the unregistered name is not sent under a default
        // id.
        assertTrue(luaCalls(0).isEmpty());
        // A key given without a value yields an empty string, as does reading a key that was never
        // set.
        assertEquals("", LJavaBridge.assemStr("uid"));
        assertEquals("", LJavaBridge.getvalueByKey("never_set"));
    }

    @Test
    public void appInfoComesFromManifest() {
        launch();
        assertEquals("Girls", LJavaBridge.getAppName());
        assertEquals("com.privevex.us", LJavaBridge.getPackgetName());
        assertEquals("1.0", LJavaBridge.getAndroidVersionName());
        assertEquals(1, LJavaBridge.getAndroidVersionCode());
        // The obb name follows the form main.<versionCode>.<package>.obb, using the manifest's
        // version code 1.
        assertEquals("main.1.com.privevex.us.obb", SdkManager.getObbFileName());
    }

    @Test
    public void brightnessIsSetThenRestoredToTheSystemOne() {
        // 204 out of the 0–255 range is 0.8, the value the default brightness must return to.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 204);
        launch();
        LJavaBridge.setScreenBrightness(51);
        idle();
        // 51 maps to the window's 0–1 scale as 51/255 = 0.2. idle runs the change posted to the UI
        // thread first.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        LJavaBridge.setDefaultBridgtness();
        idle();
        // The default reads the system setting again: 204/255 = 0.8.
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        LJavaBridge.setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        idle();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, LJavaBridge.getScreenMode());
    }

    @Test
    public void deviceStateReachesLua() {
        launch();
        ShadowConnectivityManager net = shadowOf(BaseGirlsActivity.conMan);
        net.setNetworkInfo(TYPE_WIFI, network(TYPE_WIFI, NetworkInfo.State.CONNECTED));
        net.setNetworkInfo(TYPE_MOBILE, network(TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        // Wifi and mobile both connected give 1, mobile alone gives 2, and neither gives 0.
        assertEquals(1, LJavaBridge.getNetWorkState());
        net.setNetworkInfo(TYPE_WIFI, network(TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        assertEquals(2, LJavaBridge.getNetWorkState());
        net.setNetworkInfo(TYPE_MOBILE, network(TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
        assertEquals(0, LJavaBridge.getNetWorkState());

        // The level extra of the battery broadcast is what getBatteryVal reports after idle has
        // delivered it.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        idle();
        assertEquals(42, SdkManager.getBatteryVal());

        SdkManager.setClipboard("code 123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a missing picture (Robolectric's legacy graphics can't decode a real one) is still scanned for
        LJavaBridge.copyImgToAlbum(new File(activity.getCacheDir(), "none.png").getPath(), "shot.png");
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The last broadcast sent is the scan request for the copy.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scanned path is the external storage root plus the given name, whatever the source
        // file's directory.
        assertEquals("file://" + new File(Environment.getExternalStorageDirectory(), "shot.png"), scan.getDataString());
    }

    private static NetworkInfo network(int type, NetworkInfo.State state) {
        // Builds a connected, available network of the given type with subtype 0.
        return ShadowNetworkInfo.newInstance(null, type, 0, true, state);
    }
}
