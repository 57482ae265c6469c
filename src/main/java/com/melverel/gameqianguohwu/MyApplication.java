/*
 * Installs MultiDex right after YYApplication attaches its base context, so classes in secondary
 * dex files can load before the app runs.
 */
package com.melverel.gameqianguohwu;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.dalmeza.impl.YYApplication;

public class MyApplication extends YYApplication {

    @Override
    protected void attachBaseContext(Context paramContext) {
        super.attachBaseContext(paramContext);
        //解决65535错误
        MultiDex.install(this);
        Log.e("huawei", "===============YYApplication attachBaseContext AGConnectServicesConfig==================");
    }
}
