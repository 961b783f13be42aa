package org.zalleren.girls.sdk;

import android.util.Log;

import base.org.zalleren.girls.LjavaFunc;

import org.zalleren.girls.LJavaBridge;
import org.json.JSONObject;

public class LogoutListener{

	private static final String TAG = "JNI_LogoutListener";

	private static LogoutListener _instance = null;

	/**
	 * Creates the one instance on the first call.
	 */
	public static LogoutListener getInstance(){
		if(_instance == null){
			_instance = new LogoutListener();
		}
		return _instance;
	}

	/**
	 * Every retCode is treated as a finished logout: the SDK is marked logged out and Lua is told.
	 */
	public void onFinished(int retCode, JSONObject jsonObject) {

		Log.d(TAG, "logout retCode:" + retCode);
		Log.d(TAG, "logout json: " + jsonObject);
		// The flag is cleared first, so the state is already logged out by the time Lua is told.
		SdkManager.setSdkLogin(false);
		LJavaBridge.runOnUiThread(LjavaFunc.LOGOUT_FUNC, "");
	}

}
