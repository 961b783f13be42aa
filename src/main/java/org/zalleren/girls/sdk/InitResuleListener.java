/*
 * Lazily created single listener for the SDK init result. It logs the return code and JSON,
 * updates SdkManager's init flags, then notifies the game.
 */
package org.zalleren.girls.sdk;

import android.util.Log;

import org.zalleren.girls.LJavaBridge;
import org.json.JSONObject;

public class InitResuleListener{

	private static final String TAG = "JNI_InitResuleListener";

	private static InitResuleListener _instance = null;


	public static InitResuleListener getInstance(){
		if(_instance == null){
			_instance = new InitResuleListener();
		}
		return _instance;
	}
	
	
	public void onFinished(int retCode, JSONObject jsonObject) {

		Log.d(TAG, "init retCode:" + retCode);
		Log.d(TAG, "init json: " + jsonObject);
		// The request flag is cleared and the init flag set for every call, whatever retCode is,
		// before initSdkJavaCallBack is dispatched.
		SdkManager.setReqSdkInit(false);
			Log.i(TAG, "init ok");
			SdkManager.setSdkInt(true);
			LJavaBridge.runOnUiThread("initSdkJavaCallBack", "");
		
	}

}
