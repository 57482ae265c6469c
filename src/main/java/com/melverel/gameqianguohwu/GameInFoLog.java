/*
 * Writes info-level messages to logcat under the fixed h5game tag.
 */
package com.melverel.gameqianguohwu;

import android.util.Log;

public class GameInFoLog {
    private static final String TAG = "h5game";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
