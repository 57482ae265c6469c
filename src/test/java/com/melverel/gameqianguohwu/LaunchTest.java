/*
 * Robolectric tests that start the app through the manifest's launcher intent and check the
 * privacy agreement dialog on the splash screen. Agreeing saves a preference and starts the game
 * activity. Disagreeing twice closes the splash. A saved agreement or a settings value skips the
 * dialog, and a configured URL replaces the bundled page. Each test launches through launch(),
 * presses dialog buttons with tap() so posted work runs, and resetSettings runs after every test.
 */
package com.melverel.gameqianguohwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dalmeza.utils.Settings;
import com.melverel.game.R;

import jf.huaweiprivacyagreement.HuaweiJfprivacyagreementListen;
import jf.huaweiprivacyagreement.HuaweiJfprivacyagreementUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The Robolectric application, shared by the helpers and tests; its SharedPreferences and
     * Settings values are what the splash screen reads at launch.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void resetSettings() {
        // Tests below call Settings.set. Clearing here keeps those values from reaching later
        // tests; for example, "no" for h5_isneedhwprivacyagreement would hide the dialog in every
        // test after it.
        Settings.reset();
    }

    private Activity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails fast if the manifest's launcher is not SplashActivity, so every test follows the
        // path a user's tap takes; setup() then drives the activity through create, start and
        // resume.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // A click can post work to the main looper (dismissing, toasting, starting an activity);
        // idling runs it so the assertions that follow see the result.
        ShadowLooper.idleMainLooper();
    }

    private static void assertOpensGame(Activity splash) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so a second call in
        // the same test would give null.
        assertEquals(GamehwuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchAgreesAndOpensTheGame() {
        assertEquals(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
        Activity splash = launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // Nothing is started while the dialog waits for an answer.
        assertNull(shadowOf(splash).getNextStartedActivity());

        tap(agreement, R.id.agree);
        assertFalse(agreement.isShowing());
        assertOpensGame(splash);
        // The agreement is stored as "yes" under kkprivacyagreement in the jfprivacyagreement
        // preferences; savedAgreementOrNoAgreementSettingSkipsTheDialog writes the same key to
        // skip the dialog.
        assertEquals("yes", app.getSharedPreferences("jfprivacyagreement", Context.MODE_PRIVATE).getString("kkprivacyagreement", null));
    }

    @Test
    public void agreementPageShowsGameNameAndCompany() throws Exception {
        launch();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.yinsiwebview);
        // With no privacyagreementurl set, the bundled asset page is loaded;
        // configuredAgreementUrlIsLoadedInstead covers the other case.
        assertEquals("file:///android_asset/qg_ysxy_hw.html", shadowOf(page).getLastLoadedUrl());
        // The page object registered for the page's script is called by reflection, since its
        // class is not visible to the test.
        Object pageApi = shadowOf(page).getJavascriptInterface("GameApi");
        assertEquals(app.getString(R.string.app_name), call(pageApi, "getGameName"));
        assertEquals("示例网络科技有限公司", call(pageApi, "getCompanyInfo"));
    }

    /**
     * Looks up a public no-argument method by name and invokes it. setAccessible is needed when
     * the declaring class is not public, such as an anonymous class. A missing method throws
     * NoSuchMethodException.
     */
    private static Object call(Object target, String name) throws Exception {
        java.lang.reflect.Method method = target.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    @Test
    public void secondDisagreeClosesTheSplash() {
        Activity splash = launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        tap(agreement, R.id.noagree);
        // The first disagree only warns with a toast: the dialog stays open and the splash stays
        // alive.
        assertTrue(agreement.isShowing());
        assertFalse(splash.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("再点一次“不同意”可退出"));

        tap(agreement, R.id.noagree);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A one-element array, so the anonymous listener can count calls through a captured final
        // variable.
        final int[] cancels = {0};
        // Repeats the two-tap case directly on the utility, with a plain activity and an empty
        // string, to count how often onClickCancel fires.
        new HuaweiJfprivacyagreementUtils().privacyAgreementShow(Robolectric.setupActivity(Activity.class), "", new HuaweiJfprivacyagreementListen() {
            public void onClickConfirm() {
            }

            public void onClickCancel() {
                cancels[0]++;
            }

            public void onAlreadyConfirm() {
            }
        });
        agreement = ShadowDialog.getLatestDialog();
        tap(agreement, R.id.noagree);
        tap(agreement, R.id.noagree);
        // Two taps give exactly one cancel: the first tap only warns.
        assertEquals("the second disagree cancels once", 1, cancels[0]);
    }

    @Test
    public void savedAgreementOrNoAgreementSettingSkipsTheDialog() {
        app.getSharedPreferences("jfprivacyagreement", Context.MODE_PRIVATE).edit().putString("kkprivacyagreement", "yes").commit();
        assertOpensGame(launch());
        // No dialog was created during this test, so the saved "yes" skipped it entirely.
        assertNull(ShadowDialog.getLatestDialog());

        // The saved answer is removed first, so the second launch shows that the setting alone
        // skips the dialog.
        app.getSharedPreferences("jfprivacyagreement", Context.MODE_PRIVATE).edit().clear().commit();
        Settings.set(app, "h5_isneedhwprivacyagreement", "no");
        assertOpensGame(launch());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void configuredAgreementUrlIsLoadedInstead() {
        Settings.set(app, "privacyagreementurl", "https://www.gamesite.example/privacy.html");
        launch();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.yinsiwebview);
        assertEquals("https://www.gamesite.example/privacy.html", shadowOf(page).getLastLoadedUrl());
    }
}
