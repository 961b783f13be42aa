package org.zalleren.girls.sdk;

import android.util.Log;

import org.zalleren.girls.LJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultListener {
    private static final String TAG = "FBSDK(LoginResultListener)";

    private static LoginResultListener _instance = null;

    public static LoginResultListener getInstance() {
        if (_instance == null) {
            _instance = new LoginResultListener();
        }
        return _instance;
    }

    /**
     * Only retCode 1 is a login. Each field is cast to String; if a key is missing, get throws a
     * JSONException, and a non-string value throws a ClassCastException.
     */
    public void onFinished(int retCode, JSONObject data) {
        Log.d(TAG, "login finished, retCode=" + retCode);
        Log.d(TAG, "login finished, json: " + data);
        if (retCode != 1)
            return;

        try {
			
			Log.d(TAG, "login SUCCESS");
			SdkManager.setUid((String)data.get("uid"));
			SdkManager.setUserName((String)data.get("user_name"));
			SdkManager.setSessionId((String) data.get("session_id"));
			// Login is marked true only once the fields are parsed.
			SdkManager.setSdkLogin(true);
			
			LJavaBridge.runOnUiThread("loginJavaCallBack", LJavaBridge.assemStr("uid", SdkManager.getUid(), 
					"user_name", SdkManager.getUserName(), "session_id", SdkManager.getSessionId()));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parse login response exception");
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, " login  exception");
        }

    }
}
