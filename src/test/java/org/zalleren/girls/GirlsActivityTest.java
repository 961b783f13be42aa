/*
 * Each test launches GirlsActivity through GameCase and then checks the static state the start
 * sets up. That state covers the SDK's game activity, BaseGirlsActivity.wakeLock, the orientation,
 * the values Lua reads and the start callback. The tests also cover the runtime permission
 * request, and the quit dialog raised by both onKeyDown and onBackPressed.
 */
package org.zalleren.girls;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.widget.Button;

import base.org.zalleren.girls.BaseGirlsActivity;
import base.org.zalleren.girls.LjavaKey;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zalleren.girls.sdk.SdkManager;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, pause and resume, and the back key of the game's activity. */
public class GirlsActivityTest extends GameCase {
    /**
     * The four permissions asked for at start, in the order the request must list them. Granting
     * all of them beforehand removes the request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void startSetsUpGameAndAsksPermissions() {
        // Registered before launch, because the start callback is sent during setup, with an empty
        // string.
        LJavaBridge.setLuaFunc("initSdkJavaCallBack", 1);
        launch();
        assertSame(activity, SdkManager.getGameActivity());
        assertTrue(BaseGirlsActivity.wakeLock.isHeld());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // The key is passed as the assertion message, so a failure names the key whose value was
        // not YES.
        for (String key : new String[] {LjavaKey.IS_CAN_DOWN_APK, LjavaKey.IS_CAN_GET_VERSIONCODE, "is_need_google_pay"})
            assertEquals(key, "YES", LJavaBridge.getvalueByKey(key));
        assertEquals(Collections.singletonList(""), luaCalls(1));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity uses request code 1 for this permission request.
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    }

    @Test
    public void startWithAllPermissionsAsksNone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void pauseReleasesWakeLockAndResumeTakesItWhenWanted() {
        launch();
        getInstrumentation().callActivityOnPause(activity);
        assertFalse(BaseGirlsActivity.wakeLock.isHeld());
        getInstrumentation().callActivityOnResume(activity);
        assertTrue(BaseGirlsActivity.wakeLock.isHeld());
        // Once Lua turns screen unlock off, the wake lock is not taken on resume, and the earlier
        // pause has already released it.
        LJavaBridge.setScreenUnlock(false);
        getInstrumentation().callActivityOnPause(activity);
        getInstrumentation().callActivityOnResume(activity);
        assertFalse(BaseGirlsActivity.wakeLock.isHeld());
    }

    @Test
    public void backKeyAsksToQuitAndContinueStays() {
        launch();
        // true means the back key was consumed: a dialog shows and the activity stays.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to quit the game?", shadowOf(dialog).getMessage());
        Button continueButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // checked first: the other button ends the JVM
        assertEquals("Continue", continueButton.getText().toString());
        // Continue only dismisses the dialog, and the activity does not start finishing.
        continueButton.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // a second game activity asks in its own window
        launch();
        activity.onBackPressed();
        // The dialog wraps the activity in a themed context, so its base context is what is
        // compared.
        assertSame(activity, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
    }
}
