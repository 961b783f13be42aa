/*
 * Wraps the Facebook SDK and needs init to run first. init stores the activity, starts the SDK and
 * app-event logging, logs key hashes, and registers the login callback. login reuses a valid
 * access token or starts a new read or publish login, and either path sends the user id and token
 * to SdkManager.facebookLoginPlat. Login and share results arrive only after the host passes them
 * to onActivityResult. share and shareImg use a ShareDialog, fall back to ShareApi, and report to
 * FacebookShareListener.
 */
package org.zalleren.girls.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.LoginAuthorizationType;
import com.facebook.internal.Utility;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class Facebook {

    /**
     * Set once in init from ShareDialog.canShow for link content and read by share. It stays false
     * until init runs.
     */
    static boolean canPresentShareDialog;
    /**
     * Holds the manager from getLoginManager, or the one passed to setLoginManager.
     */
    private static LoginManager loginManager;
    /**
     * Created in init and holds the registered login callback. onActivityResult, share and
     * shareImg all use it, so each of them needs init to have run.
     */
    private static CallbackManager callbackManager;
    private static CallbackManager callbackManager_share;
    /**
     * The activity given to init. login, share and shareImg pass it to the SDK.
     */
    private static Activity context;

    public static void init(Activity gameContext,String fbAppPack) {
        System.out.println("FaceBook init");

        // 获取上下文
        context = gameContext;
        // 初始化SDK
        FacebookSdk.sdkInitialize(context);
        // Log App Events
        AppEventsLogger.activateApp(context);

        // Android获取签名
        try {
            // Reads the signatures of the fbAppPack package. If that package is not installed,
            // NameNotFoundException is printed and init continues without logging any key hash.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    fbAppPack,
                    PackageManager.GET_SIGNATURES);

            // For each signing certificate, the SHA-1 digest of its bytes is Base64-encoded and
            // logged as KeyHash under the FBSDK tag.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("FBSDK", "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        callbackManager = CallbackManager.Factory.create();

        // 登录 & 获取其它权限
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    // 登录成功
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Sends the token's user id and token string to
                        // SdkManager.facebookLoginPlat, the same hand-off login makes for a token
                        // that is still valid. A JSONException from that call is only printed.
                        Log.d("FBSDK", "registerCallback-onSuccess");
                        // 将登录信息传给平台
                        AccessToken accessToken = loginResult.getAccessToken();
                        String uid = accessToken.getUserId();
                        String session_id = accessToken.getToken();
                        Log.d("FBSDK", "uid(registerCallback):" + uid);
                        try {
                            SdkManager.facebookLoginPlat(uid, session_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // 取消登录
                    @Override
                    public void onCancel() {
                        // Cancel and error are only logged, and SdkManager is not called.
                        Log.d("FBSDK", "facebookLogin-onCancel");
                    }

                    // 登录失败
                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("FBSDK", "facebookLogin-onError-exception:"+exception);
                    }
                }
        );

        callbackManager_share = CallbackManager.Factory.create();  // 初始化

        canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the login CallbackManager, which routes it to the callbacks
        // registered on it in init and by the share methods. It throws NullPointerException if
        // init has not run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

   public static void login(Context callctx) {

       Log.d("FBSDK","FaceBook-login");

       AccessToken accessToken = AccessToken.getCurrentAccessToken();
       Log.d("FBSDK","FaceBook-login-accessToken:"+accessToken);
       // The stored token is reused only if it exists and has not expired. A token whose expiry
       // has passed falls through to a fresh login.
       if(accessToken!=null && accessToken.isExpired()==false){//已经登录
           Log.d("FBSDK", "accessToken != null");
           String uid = accessToken.getUserId();
           String session_id = accessToken.getToken();
           Log.d("FBSDK", "uid(login):" + uid);
           try {
               SdkManager.facebookLoginPlat(uid, session_id);
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }else{
           Log.d("FBSDK","accessToken == null");
           // Logging out first clears the expired session before the new login starts.
           logout();

           LoginManager mLoginManager = getLoginManager();
           // Audience and behaviour come from LoginButtonProperties, which default to FRIENDS and
           // NATIVE_WITH_FALLBACK.
           mLoginManager.setDefaultAudience(LoginButtonProperties.getDefaultAudience());
           mLoginManager.setLoginBehavior(LoginButtonProperties.getLoginBehavior());
           Log.d("FBSDK","LoginAuthorizationType:"+LoginButtonProperties.authorizationType);
           // With the default null type, PUBLISH.equals(null) is false, so the read branch runs
           // with the default empty permission list. The publish branch runs only after
           // setPublishPermissions.
           if (LoginAuthorizationType.PUBLISH.equals(LoginButtonProperties.authorizationType)) {
               Log.d("FBSDK","aLoginAuthorizationType.PUBLISH.equals(LoginButtonProperties.authorizationType)");
               if(context!=null) {
                   Log.d("FBSDK","context != null");
                   mLoginManager.logInWithPublishPermissions(
                           context,
                           LoginButtonProperties.permissions);
               }
           } else {
               Log.d("FBSDK","logInWithReadPermissions");
               mLoginManager.logInWithReadPermissions(
                       context,
                       LoginButtonProperties.permissions);
           }
       }
    }

    public static void logout() {
        Log.d("FBSDK","FaceBook-logout");
        LoginManager mLoginManager = getLoginManager();
        // Call the 'logout' method on Facebook's login manager
        mLoginManager.logOut();

    }

    /**
     * Static login settings shared by every login call. Read and publish permissions exclude each
     * other. After setReadPermissions the type is READ and setPublishPermissions throws, and the
     * reverse also holds until clearPermissions resets both to null.
     */
    static class LoginButtonProperties {
        private static DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
        private static List<String> permissions = Collections.emptyList();
        private static LoginAuthorizationType authorizationType = null;
        private static LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

        public static void setDefaultAudience(DefaultAudience da) {
            defaultAudience = da;
        }

        public static DefaultAudience getDefaultAudience() {
            return defaultAudience;
        }

        public static void setReadPermissions(List<String> permission) {
            if (LoginAuthorizationType.PUBLISH.equals(authorizationType)) {
                throw new UnsupportedOperationException(
                        "Cannot call setReadPermissions after setPublishPermissions has been called.");
            }

            permissions = permission;
            authorizationType = LoginAuthorizationType.READ;
        }

        public static void setPublishPermissions(List<String> permission) {
            if (LoginAuthorizationType.READ.equals(authorizationType)) {
                throw new UnsupportedOperationException(
                        "Cannot call setPublishPermissions after setReadPermissions has been called.");
            }

            // A publish login must name at least one permission. setReadPermissions has no such
            // check.
            if (Utility.isNullOrEmpty(permission)) {
                throw new IllegalArgumentException("Permissions for publish actions cannot be null or empty.");
            }
            permissions = permission;
            authorizationType = LoginAuthorizationType.PUBLISH;
        }

        static List<String> getPermissions() {
            return permissions;
        }

        public static void clearPermissions() {
            // Leaves permissions null, not empty, so a later login passes null to the SDK login
            // call.
            permissions = null;
            authorizationType = null;
        }


        public static void setLoginBehavior(LoginBehavior lb) {
            loginBehavior = lb;
        }

        public static LoginBehavior getLoginBehavior() {
            return loginBehavior;
        }
    }

    /**
     * Returns the request code the SDK gives login activities, so a host can recognise login
     * results in onActivityResult.
     */
    public static int getLoginRequestCode() {
        return CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    }

    /**
     * Caches LoginManager.getInstance() on first use. login and logout use whatever this field
     * holds.
     */
    static LoginManager getLoginManager() {
        if (loginManager == null) {
            loginManager = LoginManager.getInstance();
        }

        return loginManager;
    }

    static void setLoginManager(LoginManager lm) {
        loginManager = lm;
    }


    public static void share(String contentTitle, String imageURL,String contentDescription,String contentURL) {
        Profile mProfile = Profile.getCurrentProfile();
        ShareDialog shareDialog = new ShareDialog(context);
        Log.e("FBSDK","contentURL = "+contentURL);
        //注册分享回调
        shareDialog.registerCallback(callbackManager, FacebookShareListener.getInstance());
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(contentURL))
                .build();
        // Without a dialog, the API share needs a profile and publish_actions, or nothing happens.
        if (canPresentShareDialog) {
            shareDialog.show(content);
        } else if (mProfile != null && hasPublishPermission()) {
            ShareApi.share(content, FacebookShareListener.getInstance());
        }
    }

    public static void shareImg(String shareUrl) {

            System.out.println("==========================="+shareUrl);
            Profile mProfile = Profile.getCurrentProfile();
            ShareDialog shareDialog = new ShareDialog(context);
            //注册分享回调
            shareDialog.registerCallback(callbackManager, FacebookShareListener.getInstance());
            SharePhoto photo = new SharePhoto.Builder()
                    .setImageUrl(Uri.parse(shareUrl))
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            // Unlike share, this checks at call time whether a dialog can show photo content. The
            // fallback uses the same profile and publish_actions condition.
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                shareDialog.show(content);
            } else if (mProfile != null && hasPublishPermission()) {
                ShareApi.share(content, FacebookShareListener.getInstance());
            }

    }

    /**
     * Returns the request code the SDK gives share activities, for matching results in
     * onActivityResult.
     */
    public static int getFacebookShareRequestCode() {
        return CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode();
    }

    public static boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Without a token this returns false instead of throwing. Otherwise it is true only if
        // publish_actions is among the granted permissions.
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

}
