package com.iflytek.cloud;

/**
 * Stand-in for an iFlytek speech error: why the recognizer stand-in could not record.
 */
public class SpeechError {
    private final String description;

    public SpeechError(String description) {
        this.description = description;
    }

    /**
     * The stand-in's errors carry no code, so the text is the same with or without withCode.
     */
    public String getPlainDescription(boolean withCode) {
        return description;
    }
}
