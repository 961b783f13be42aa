package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Stand-in for the iFlytek dictation callbacks, as VoiceHelper implements them. The recognizer
 * stand-in delivers them on the main looper.
 */
public interface RecognizerListener {

    void onBeginOfSpeech();

    void onError(SpeechError error);

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onVolumeChanged(int volume, byte[] data);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
