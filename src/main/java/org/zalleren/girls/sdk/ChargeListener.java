/*
 * Lazily created single listener for charge results. onFinished only logs the return code and the
 * JSON, and the same success line is logged for any retCode.
 */
package org.zalleren.girls.sdk;

import android.util.Log;

import org.json.JSONObject;

public class ChargeListener{
	
	private static final String TAG = "JNI_ChargeResuleListener";
	
	private static ChargeListener _instance = null;
	
	public static ChargeListener getInstance(){
		if(_instance == null){
			_instance = new ChargeListener();
		}
		return _instance;
	}

	public void onFinished(int retCode, JSONObject jsonObject) {

		Log.d(TAG, "charge return Code: " + retCode);
		Log.d(TAG, "charge json: " + jsonObject);

			Log.i(TAG, " charge SUCCESS");
		
	}
}
