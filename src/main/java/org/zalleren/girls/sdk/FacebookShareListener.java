/*
 * Lazily created single callback for Facebook shares. Only a successful share is passed back to
 * the game, while cancel and error do nothing.
 */
package org.zalleren.girls.sdk;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.zalleren.girls.LJavaBridge;

public class FacebookShareListener implements FacebookCallback<Sharer.Result>{

	private static final String TAG = "JNI_FacebookShareListener";
	
	private static FacebookShareListener _instance = null;
	
	public static FacebookShareListener getInstance(){
		if(_instance == null){
			_instance = new FacebookShareListener();
		}
		return _instance;
	}

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        // Dispatches facebookShareCallBack with an empty argument, on each success.
        LJavaBridge.runOnUiThread("facebookShareCallBack", "");
    }
	
}
