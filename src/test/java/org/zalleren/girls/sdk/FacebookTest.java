/*
 * Drives SdkManager's Facebook login, logout and link share as Lua calls them, answering
 * Facebook's activities through Robolectric results built with LoginScreen and NativeProtocol.
 * Each test registers Lua callback names under numeric ids with LJavaBridge and reads back,
 * through luaCalls, the arguments each callback got. A cancelled answer must leave that list
 * empty. The current AccessToken decides whether login shows Facebook's screen or answers Lua at
 * once.
 */
package org.zalleren.girls.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;
import com.facebook.login.LoginScreen;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.zalleren.girls.GameCase;
import org.zalleren.girls.LJavaBridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FacebookTest extends GameCase {

    /** Lua's login: Facebook's screen is started, a cancel calls nothing, a sign-in reaches Lua. */
    @Test
    public void loginThroughFacebookScreen() {
        // Login results go to Lua under id 1, read back below with luaCalls(1).
        LJavaBridge.setLuaFunc("loginJavaCallBack", 1);
        launch();
        // Starting with no token forces the login screen.
        AccessToken.setCurrentAccessToken(null);
        SdkManager.login();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(64206, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, LoginScreen.cancel(started.intent));
        assertTrue(luaCalls(1).isEmpty());
        assertFalse(SdkManager.isSdkLogin());
        // Calling the listener directly with code 0 and no data still must not mark the user as
        // logged in.
        LoginResultListener.getInstance().onFinished(0, null);
        assertFalse(SdkManager.isSdkLogin());

        // an expired token is no sign-in either: the screen comes again
        AccessToken.setCurrentAccessToken(new AccessToken("old", FacebookSdk.getApplicationId(), "1001",
                null, null, null, new Date(0), null, null));
        SdkManager.login();
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A sign-in as user 1001 with token tok-1; the callback string below carries both, with an
        // empty user name.
        shadowOf(activity).receiveResult(again, Activity.RESULT_OK, LoginScreen.signIn(again, "1001", "tok-1"));
        assertEquals(Collections.singletonList("uid='1001',user_name='',session_id='tok-1'"), luaCalls(1));
        assertTrue(SdkManager.isSdkLogin());
    }

    /** A valid cached token answers at once; logout drops it and tells Lua. */
    @Test
    public void cachedTokenLoginThenLogout() {
        LJavaBridge.setLuaFunc("loginJavaCallBack", 1);
        LJavaBridge.setLuaFunc("logoutJavaCallBack", 2);
        launch();
        // No expiry date is given, and the test expects this token to count as valid.
        AccessToken.setCurrentAccessToken(new AccessToken("tok-2", FacebookSdk.getApplicationId(), "1002",
                null, null, null, null, null, null));
        SdkManager.login();
        // No activity is started at all, so Lua is answered from the cached token.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Collections.singletonList("uid='1002',user_name='',session_id='tok-2'"), luaCalls(1));

        SdkManager.logout();
        // Logout clears the SDK's current token as well as the login flag, and Lua's logout
        // callback gets an empty string.
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(SdkManager.isSdkLogin());
        assertEquals(Collections.singletonList(""), luaCalls(2));
    }

    /** Lua's link share: the dialog is started; success reaches Lua, cancel does not. */
    @Test
    public void shareLink() {
        LJavaBridge.setLuaFunc("facebookShareCallBack", 3);
        launch();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        SdkManager.facebookShare("https://example.com/a", "desc", "title", "https://example.com/b");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(64207, started.requestCode);
        // The first facebookShare argument is the shared link, found in the params bundle of the
        // dialog intent.
        assertEquals("https://example.com/a", NativeProtocol.getMethodArgumentsFromIntent(started.intent).getBundle("params").getString("link"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(started.intent, null, new FacebookOperationCanceledException()));
        assertTrue(luaCalls(3).isEmpty());

        SdkManager.facebookShare("https://example.com/a", "desc", "title", "https://example.com/b");
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bundle posted = new Bundle();
        posted.putString("post_id", "p1");
        // A result bundle holding a post id counts as a completed share, after which Lua gets one
        // empty-string call.
        shadowOf(activity).receiveResult(again, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(again, posted, null));
        assertEquals(Collections.singletonList(""), luaCalls(3));
    }
}
