/*
 * Serves as one process-wide entry point. The eager INSTANCE is built when the class loads, and
 * its single UserManagerImpl keeps channel state, such as preloaded rewarded ads, across every
 * call the game makes. Each method passes its arguments on unchanged and returns nothing, so
 * results reach the game only through the callback it passes in. The anim call is the only one
 * that answers by itself, and it does so before it returns.
 */
package com.dalmeza.main;

import android.app.Activity;
import android.content.Intent;

import com.dalmeza.callback.YYWAccountLogOffApiCallback;
import com.dalmeza.callback.YYWAdApiCallback;
import com.dalmeza.callback.YYWAnimCallBack;
import com.dalmeza.callback.YYWApiCallback;
import com.dalmeza.callback.YYWExitCallback;
import com.dalmeza.callback.YYWPayCallBack;
import com.dalmeza.callback.YYWUserCallBack;
import com.dalmeza.domain.YYWOrder;
import com.dalmeza.impl.UserManagerImpl;
import com.dalmeza.sdk.main.DgameSdk;

import java.util.HashMap;

/**
 * The SDK facade the game calls. Account, pay and log-off requests go to the account platform;
 * exit, role data, real name and ads go to the channel adaptor.
 */
public class Kgame {
    private static final Kgame INSTANCE = new Kgame();
    /**
     * Created once per Kgame and never replaced, since it is final. Tests read this field by
     * reflection under this exact name, so renaming it breaks them.
     */
    private final UserManagerImpl mUserManager = new UserManagerImpl();

    public static Kgame getInstance() {
        return INSTANCE;
    }

    public void initSdk(Activity activity) {
    }

    /**
     * No start animation ships with the game, so the animation ends at once.
     */
    public void anim(Activity activity, YYWAnimCallBack callback) {
        // The callback runs on the caller's thread before anim returns. A null callback throws
        // NullPointerException here.
        callback.onAnimSuccess("anim", null);
    }

    public void login(Activity activity, YYWUserCallBack callback) {
        // Login, pay and log-off go to static DgameSdk methods, so they share none of
        // mUserManager's state.
        DgameSdk.login(activity, callback);
    }

    public void pay(Activity activity, YYWOrder order, YYWPayCallBack callback) {
        DgameSdk.pay(activity, order, callback);
    }

    public void accountLogOff(Activity activity, String account, String extra, YYWAccountLogOffApiCallback callback) {
        DgameSdk.accountLogOff(activity, account, extra, callback);
    }

    public void exit(Activity activity, YYWExitCallback callback) {
        // Exit, role data, real name and the three ad calls below all use the same mUserManager,
        // so any state it keeps is shared among them.
        mUserManager.exit(activity, callback);
    }

    public void setData(Activity activity, String serverId, String roleId, String roleName, String roleLevel,
                        String serverName, String type, String typeName) {
        mUserManager.setData(activity, serverId, roleId, roleName, roleLevel, serverName, type, typeName);
    }

    public void doGetVerifiedInfo(Activity activity, YYWApiCallback callback) {
        mUserManager.doGetVerifiedInfo(activity, callback);
    }

    public void loadAdmobRewardedAdType(Activity activity, String adId, String type, HashMap<String, String> extras,
                                        YYWAdApiCallback callback) {
        // The three ad calls differ only in the arguments they pass on; the type and extras map
        // reach mUserManager as given.
        mUserManager.loadAdmobRewardedAdType(activity, adId, type, extras, callback);
    }

    public void AdberforeloadAd(Activity activity, String adId, String type, HashMap<String, String> extras,
                                YYWAdApiCallback callback) {
        mUserManager.AdberforeloadAd(activity, adId, type, extras, callback);
    }

    public void loadAdmobRewardedAd(Activity activity, String adId, YYWAdApiCallback callback) {
        mUserManager.loadAdmobRewardedAd(activity, adId, callback);
    }

    public void onCreate(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
