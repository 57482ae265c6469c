/*
 * Drives the game screen as a whole: the startup URL, when the login background gives way to the
 * web view, the debugging setting, backgrounds that follow orientation, the reload controls, which
 * links open outside the web view, which new intents load, and the back-key exit flow. Timed
 * behavior is tested by advancing the main looper's clock instead of waiting.
 */
package com.melverel.gameqianguohwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmeza.utils.Settings;
import com.melverel.game.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class GameScreenTest extends GameScreenCase {
    /**
     * The first URL the screen loads. Several tests load about:blank and compare against this to
     * detect a reload.
     */
    private static final String GAME_URL = "https://api.gamehost.example/h5/m_dpdzzandroidmubao/?apilogin=android&hideball=1";

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void loadsGameUrlAndKeepsBackgroundUntilLogin() {
        assertEquals(GAME_URL, lastUrl());
        // After 3000 ms of looper time with no login, the background stays visible and the web
        // view area stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, visibility(R.id.rootbackground_hw));
        assertEquals(View.INVISIBLE, visibility(R.id.rl_webview_hw));

        // Sets the static login flag directly instead of signing in. Within 2000 ms more of looper
        // time, the screen swaps the background for the web view.
        GameApi.isloginsuc = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.INVISIBLE, visibility(R.id.rootbackground_hw));
        assertEquals(View.VISIBLE, visibility(R.id.rl_webview_hw));
    }

    @Test
    public void backgroundSettingNoRemovesBackgroundAtFirstCheck() {
        // With the setting at no, the first check within 1000 ms hides the background. Loading
        // about:blank first shows that this check does not reload the game URL.
        Settings.set(activity, "isneedlogoinbackground", "no");
        webView.loadUrl("about:blank");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("the page is not loaded again", "about:blank", lastUrl());
        assertEquals(View.INVISIBLE, visibility(R.id.rootbackground_hw));
        assertEquals(View.VISIBLE, visibility(R.id.rl_webview_hw));
    }

    /** Records what the game screen asks of WebView debugging. */
    @Implements(WebView.class)
    public static class DebuggingShadow extends ShadowWebView {
        /**
         * Boxed so that null means setWebContentsDebuggingEnabled was never called, which the
         * assertion would catch. It is static, so it keeps its value across tests.
         */
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    @Test
    @Config(shadows = DebuggingShadow.class)
    public void releaseBuildKeepsWebViewDebuggingOff() {
        // FALSE rather than null means the activity called the method with false while it was set
        // up.
        assertEquals(Boolean.FALSE, DebuggingShadow.enabled);
    }

    @Test
    public void backgroundFollowsOrientation() {
        assertEquals(R.drawable.logopor, shadowOf(activity.findViewById(R.id.rootbackground_hw).getBackground()).getCreatedFromResId());
        // The background is chosen when the activity is built, so after switching to landscape the
        // activity is built again through open().
        RuntimeEnvironment.setQualifiers("+land");
        open();
        assertEquals(R.drawable.logolan, shadowOf(activity.findViewById(R.id.rootbackground_hw).getBackground()).getCreatedFromResId());
    }

    @Test
    public void backgroundTapAndButtonsReload() {
        // Tapping the background reloads the game URL, clears isloginisshow and shows the loading
        // toast.
        webView.loadUrl("about:blank");
        GameApi.isloginisshow = true;
        activity.findViewById(R.id.rootbackground_hw).performClick();
        assertEquals(GAME_URL, lastUrl());
        assertFalse(GameApi.isloginisshow);
        assertEquals("正在加载资源，请耐心等候...", ShadowToast.getTextOfLatestToast());

        // The network-error button reloads the game URL and hides itself.
        webView.loadUrl("about:blank");
        activity.findViewById(R.id.bt_networkerror).performClick();
        assertEquals(GAME_URL, lastUrl());
        assertEquals(View.INVISIBLE, visibility(R.id.bt_networkerror));

        // The start button calls reload once. While isloginisshow is true a second tap does
        // nothing, so the count stays at 1.
        activity.findViewById(R.id.im_startgame).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        GameApi.isloginisshow = true;
        activity.findViewById(R.id.im_startgame).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void openUrlAndPageIdLinksLeaveTheWebView() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A link carrying OPENURL, as here, is handed to an outside viewer with ACTION_VIEW, and
        // true keeps the web view from loading it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://pay.example/?OPENURL=1"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://pay.example/?OPENURL=1", out.getDataString());

        // A page_id link is also sent outside the web view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.gamesite.example/?page_id=12"));
        assertEquals("https://www.gamesite.example/?page_id=12", shadowOf(activity).getNextStartedActivity().getDataString());

        // Other links stay inside the web view: false is returned and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://api.gamehost.example/h5/next"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newIntentLoadsOnlySameHostWebLinks() {
        // The host matches regardless of case, and http is accepted although the game URL uses
        // https.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://API.gamehost.example/h5/event")));
        assertEquals("http://API.gamehost.example/h5/event", lastUrl());

        // Another host, the ftp scheme and a file URI all leave the last URL unchanged, and so
        // does an intent with no data.
        for (String link : new String[] {"https://other.example/h5/", "ftp://api.gamehost.example/h5/", "file:///sdcard/a.html"}) {
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            assertEquals("http://API.gamehost.example/h5/event", lastUrl());
        }
        controller.newIntent(new Intent());
        assertEquals("http://API.gamehost.example/h5/event", lastUrl());
    }

    @Test
    public void backKeyAsksExitAndFinishesOnlyOnConfirm() {
        // onKeyDown returns true, so the back key is consumed and only opens the exit dialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The negative button keeps the activity, and the positive button below finishes it.
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
