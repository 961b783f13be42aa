/*
 * Receives a finished purchase's originalJson and signature as a map.
 */
package com.example.android.trivialdrivesample.util;

import java.util.Map;

public interface PayListener {
    void onPayFinished(Map<String, String> info);
}
