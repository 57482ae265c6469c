/*
 * Sets up each test on a newly built game activity. Before each test it clears the static login
 * flags and the signed-in user so nothing carries over between tests, runs the activity through
 * setup, and takes the web view and the bridge object registered under the name GameApi. After
 * each test it drops the cached settings. Helpers read the last loaded URL, parse the JSON
 * argument of a callback URL, and click dialog buttons.
 */
package com.melverel.gameqianguohwu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.dalmeza.sdk.main.AgentApp;
import com.dalmeza.utils.Settings;
import com.melverel.game.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Opens GamehwuActivity and reaches the GameApi object it registers for the page.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameScreenCase {
    protected ActivityController<GamehwuActivity> controller;
    protected GamehwuActivity activity;
    protected WebView webView;
    protected GameApi api;

    @Before
    public void openGameScreen() {
        GameApi.isloginisshow = false;
        GameApi.isloginsuc = false;
        AgentApp.mUser = null;
        open();
    }

    @After
    public void resetSettings() {
        Settings.reset();
    }

    protected void open() {
        controller = Robolectric.buildActivity(GamehwuActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView1_hw);
        // Yields null if the activity registers no interface under exactly this name, and every
        // later api call would then fail.
        api = (GameApi) shadowOf(webView).getJavascriptInterface("GameApi");
    }

    protected String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * The object handed to ApiGameCallBack.name in the last javascript: URL.
     */
    protected JSONObject callback(String name) throws JSONException {
        String url = lastUrl();
        String prefix = "javascript:ApiGameCallBack." + name + "(";
        // Any other last URL means the expected callback never came, so this fails with that URL
        // shown.
        if (!url.startsWith(prefix)) {
            throw new AssertionError("last URL: " + url);
        }
        // The JSON runs from just after the opening parenthesis to the last closing one. For
        // example, javascript:ApiGameCallBack.loginSuc({"uid":"1"}) gives {"uid":"1"}.
        return new JSONObject(url.substring(prefix.length(), url.lastIndexOf(')')));
    }

    protected static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // A click can post work to the main looper, and idling it runs that work before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }
}
