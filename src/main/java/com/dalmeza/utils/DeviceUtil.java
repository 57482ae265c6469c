package com.dalmeza.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class DeviceUtil {
    /**
     * The game's settings, shipped in assets as UTF-8 properties.
     */
    private static final String GAME_INFO = "gameinfo.properties";
    /**
     * Read once, on the first lookup.
     */
    static Properties sGameInfo;

    /**
     * The setting's value, or null when the key is missing.
     */
    public static String getGameInfo(Context context, String key) {
        return gameInfo(context).getProperty(key);
    }

    /**
     * The setting's value, or "" when the key is missing.
     */
    public static String getGameInfoNeed(Context context, String key) {
        return gameInfo(context).getProperty(key, "");
    }

    private static synchronized Properties gameInfo(Context context) {
        if (sGameInfo == null) {
            Properties info = new Properties();
            try (Reader reader = new InputStreamReader(context.getAssets().open(GAME_INFO), StandardCharsets.UTF_8)) {
                info.load(reader);
            } catch (IOException e) {
                Yayalog.loger("no " + GAME_INFO + ": " + e.getMessage());
            }
            sGameInfo = info;
        }
        return sGameInfo;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True when the app is built debuggable.
     */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
