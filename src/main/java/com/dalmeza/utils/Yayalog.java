/*
 * Writes debug-level messages to logcat under one fixed tag.
 */
package com.dalmeza.utils;

import android.util.Log;

public class Yayalog {
    private static final String TAG = "yayalog";

    public static void loger(String msg) {
        Log.d(TAG, msg);
    }
}
