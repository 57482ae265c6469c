package com.dalmeza.utils;

import android.content.Context;

/**
 * Lets a test change one value of the shipped settings; reset() has them read again from the file.
 */
public class Settings {
    public static void set(Context context, String key, String value) {
        DeviceUtil.getGameInfo(context, key);
        DeviceUtil.sGameInfo.setProperty(key, value);
    }

    public static void reset() {
        DeviceUtil.sGameInfo = null;
    }
}
