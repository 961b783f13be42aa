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
     * Each field is cast to String; if a key is missing, get throws a JSONException, and a
     * non-string value throws a ClassCastException.
     */
    public void onFinished(int retCode, JSONObject data) {
        Log.d(TAG, "login finished, retCode=" + retCode);
        Log.d(TAG, "login finished, json: " + data);

        try {
			
			Log.d(TAG, "login SUCCESS");
			// Login is marked true before the fields are parsed, so a parse failure leaves it true
			// and never calls back.
			SdkManager.setSdkLogin(true);
			SdkManager.setUid((String)data.get("uid"));
			SdkManager.setUserName((String)data.get("user_name"));
			SdkManager.setSessionId((String) data.get("session_id"));
			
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
