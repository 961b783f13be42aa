/*
 * Receives Google purchase results as a single lazily created listener and passes the purchase
 * JSON and its signature on to LJavaBridge.
 */
package org.zalleren.girls.sdk;

import android.util.Log;

import com.example.android.trivialdrivesample.util.PayListener;

import java.util.Map;

import org.zalleren.girls.LJavaBridge;

public class BuyListener implements PayListener{

	private static final String TAG = "GPBACK(BuyListener)";

	private static BuyListener _instance = null;
	
	public static BuyListener getInstance(){
		if(_instance == null){
			_instance = new BuyListener();
		}
		return _instance;
	}
	
	@Override
	public void onPayFinished(Map<String, String> paramMap) {
		// The values start as empty strings, so if reading the map throws, empty strings are
		// forwarded instead of nothing.
		String originalJson = "";
		String signature    = "";
		try{

			// On a standard Map, a missing key returns null rather than the empty default.
			originalJson = paramMap.get("originalJson");
			signature = paramMap.get("signature");
		}
		catch (Exception e){
			e.printStackTrace();
			Log.e(TAG, " GPBACK  exception");
		}
		// 充值成功 
		Log.d(TAG,"originalJson:" + originalJson + ";signature:" + signature);
		// Both values are handed to LJavaBridge.setkeyValue before googlePayCallBack is dispatched
		// with an empty argument.
		LJavaBridge.setkeyValue("originalJson",originalJson);
		LJavaBridge.setkeyValue("signature",signature);
		LJavaBridge.runOnUiThread("googlePayCallBack", "");
	}

}
