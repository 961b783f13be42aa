package com.example.android.trivialdrivesample.util;

/**
 * Stand-in for the billing helper's result of one operation, part of the Google Play billing
 * stand-in (see IabHelper), which answers unpaid unless a purchase result is handed to it.
 */
public class IabResult {
    private final boolean mSuccess;
    private final String mMessage;

    /**
     * Real IabResult takes a response code.
     */
    IabResult(boolean success, String message) {
        mSuccess = success;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public boolean isFailure() {
        return !mSuccess;
    }

    @Override
    public String toString() {
        return (mSuccess ? "Success: " : "Failure: ") + mMessage;
    }
}
