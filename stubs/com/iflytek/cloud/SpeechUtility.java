package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's setup entry point. The cloud service it registers the app
 * with can't be had here, so there is nothing to set up: the recognizer stand-in works offline.
 */
public class SpeechUtility {

    public static void createUtility(Context context, String params) {
    }
}
