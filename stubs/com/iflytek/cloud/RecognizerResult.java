package com.iflytek.cloud;

/**
 * Stand-in for an iFlytek dictation result: the JSON text the recognizer stand-in hands back.
 */
public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
