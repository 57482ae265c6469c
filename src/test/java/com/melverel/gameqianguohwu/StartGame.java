/*
 * A walkthrough rather than a check: it resolves the launcher activity from the manifest and
 * builds it. If the agreement dialog is showing, it reads the page and agrees. It then builds the
 * game activity from the intent the splash started, and prints the loaded URL, whether GameApi is
 * registered and the visibility of four views. Nothing is asserted, so it fails only by throwing,
 * for example a NullPointerException when the splash started no activity.
 */
package com.melverel.gameqianguohwu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.melverel.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The README's start command: opens the launcher activity of the manifest as a user would, agrees
 * to the privacy agreement, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        // The launcher class is loaded by the name the manifest gives, not hardcoded; asSubclass
        // throws ClassCastException if that class is not an Activity.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        Dialog agreement = ShadowDialog.getLatestDialog();
        // The dialog is absent when a saved agreement or a settings value skips it; the splash
        // should then have started the game directly.
        if (agreement != null && agreement.isShowing()) {
            WebView page = agreement.findViewById(R.id.yinsiwebview);
            Object pageApi = shadowOf(page).getJavascriptInterface("GameApi");
            System.out.println("privacy agreement dialog: " + shadowOf(page).getLastLoadedUrl());
            System.out.println("  game name: " + call(pageApi, "getGameName"));
            System.out.println("  company: " + call(pageApi, "getCompanyInfo"));
            System.out.println("tap \"同意\"");
            agreement.findViewById(R.id.agree).performClick();
            System.out.println("agreement dialog showing: " + agreement.isShowing());
        }
        System.out.println("splash finishing: " + splash.isFinishing());

        // This is null if the splash started nothing, and the next line would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("opens: " + next.getComponent().getClassName());
        // The game activity is built from the very intent the splash sent, so any extras it
        // carries reach the game screen.
        Activity game = Robolectric.buildActivity(GamehwuActivity.class, next).setup().get();
        WebView webView = game.findViewById(R.id.webView1_hw);
        System.out.println("game page loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("page object GameApi: " + (shadowOf(webView).getJavascriptInterface("GameApi") != null ? "registered" : "missing"));
        System.out.println("background page: " + shown(game, R.id.rootbackground_hw));
        System.out.println("game view: " + shown(game, R.id.rl_webview_hw));
        System.out.println("start button: " + shown(game, R.id.im_startgame));
        System.out.println("reload button: " + shown(game, R.id.bt_networkerror));
    }

    /**
     * The same reflection helper as in LaunchTest: a public no-argument method invoked by name,
     * with setAccessible for non-public classes.
     */
    private static Object call(Object target, String name) throws Exception {
        Method method = target.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    /**
     * Both INVISIBLE and GONE read as "hidden"; an id missing from the layout makes findViewById
     * return null and this throws.
     */
    private static String shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }
}
