/*
 * Exercises each method the page can call on the GameApi bridge, and checks what the page gets
 * back by reading the javascript: URL the web view loaded last. Sign-in is driven through the
 * account dialog: the test fills its two text fields and presses a button. Birthdays are built
 * relative to today, so the age checks hold on any run date. Some tests reach private fields by
 * reflection, so renaming paid in DgameSdk or mUserManager in Kgame breaks them.
 */
package com.melverel.gameqianguohwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalmeza.impl.UserManagerImpl;
import com.dalmeza.main.Kgame;
import com.dalmeza.sdk.main.AgentApp;
import com.dalmeza.sdk.main.DgameSdk;
import com.dalmeza.utils.Settings;
import com.melverel.game.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GameApiTest extends GameScreenCase {

    /** Fills the account platform's sign-in dialog and taps one of its buttons. */
    private void answerSignIn(String account, String birthday, int button) {
        // Takes the newest alert dialog, so no other dialog may open between the login call and
        // this one. The form's first child takes the account and the second the birthday.
        AlertDialog dialog = latestDialog();
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText(account);
        ((EditText) form.getChildAt(1)).setText(birthday);
        click(dialog, button);
    }

    /** The page's calls arrive on the WebView's bridge thread, not the UI thread. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // Runs the call on a new thread and waits for it to end, so the bridge method must hand
        // its UI work to the main thread. Idling the main looper then runs that posted work.
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
    }

    private JSONObject signIn(String account, String birthday) throws Exception {
        // The dialog is opened from a background thread, as it is when the page calls in.
        fromPage(api::login);
        assertTrue("the sign-in dialog is open", latestDialog().isShowing());
        answerSignIn(account, birthday, AlertDialog.BUTTON_POSITIVE);
        // The positive button with a non-empty account reports loginSuc, and this reads that
        // report's JSON.
        return callback("loginSuc");
    }

    /**
     * Moves back whole years, then forward by days. yearsAgo(20, -3) is three days before the date
     * twenty years ago, so the 20th birthday has passed; yearsAgo(20, 1) is one day later, so it
     * has not. Locale.US keeps the yyyyMMdd digits ASCII.
     */
    private static String yearsAgo(int years, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -years);
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
    }

    @Test
    public void loginReportsTheAccountAndHidesStartButton() throws Exception {
        // With a birthday three days past twenty years, the age is 20 and the birthday comes back
        // unchanged. Success also hides the start button and sets the static isloginsuc.
        String birthday = yearsAgo(20, -3);
        JSONObject user = signIn("player1", birthday);
        assertEquals("player1", user.getString("username"));
        assertEquals(AgentApp.mUser.uid, user.getString("uid"));
        assertEquals(AgentApp.mUser.token, user.getString("token"));
        assertEquals(20, user.getInt("age"));
        assertEquals(birthday, user.getString("birthday"));
        assertEquals(View.GONE, activity.findViewById(R.id.im_startgame).getVisibility());
        assertTrue(GameApi.isloginsuc);

        // Signing in again with the same account keeps the uid but issues a new token. An empty
        // birthday comes back empty, and the age key is left out entirely.
        JSONObject again = signIn("player1", "");
        assertEquals(user.getString("uid"), again.getString("uid"));
        assertNotEquals(user.getString("token"), again.getString("token"));
        assertEquals("", again.getString("birthday"));
        assertFalse(again.has("age"));
    }

    @Test
    public void ageCountsOnlyPassedBirthdays() throws Exception {
        // A birthday falling on today's date counts as reached (20). One day or 40 days ahead
        // counts as not yet reached (19).
        assertEquals(20, GameApi.calculateAge(yearsAgo(20, 0)));
        assertEquals(19, GameApi.calculateAge(yearsAgo(20, 1)));
        assertEquals(19, GameApi.calculateAge(yearsAgo(20, 40)));
        // A birthday that is not a date gives no age key, but its text still comes back as sent.
        JSONObject user = signIn("player2", "unknown");
        assertFalse(user.has("age"));
        assertEquals("unknown", user.getString("birthday"));
    }

    @Test
    public void failedOrCancelledLoginKeepsStartButtonAndAllowsRetry() throws Exception {
        // This is called directly on the test thread, so the dialog appears at once. The second
        // call, while that dialog is open, adds no dialog.
        api.login();
        int shown = ShadowDialog.getShownDialogs().size();
        api.login();
        assertEquals("a second login while one is open is dropped", shown, ShadowDialog.getShownDialogs().size());

        // An empty account with the positive button fails: the start button stays visible and
        // isloginsuc stays false.
        answerSignIn("", "", AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_startgame).getVisibility());
        assertFalse(GameApi.isloginsuc);
        // The negative button cancels and clears isloginisshow, which lets the next login open its
        // dialog.
        api.login();
        answerSignIn("x", "", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(GameApi.isloginisshow);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_startgame).getVisibility());

        // relogin shows the dialog again after a failed attempt, unlike the plain login flow
        // above. The second, valid answer then reports loginSuc.
        api.relogin();
        AlertDialog first = latestDialog();
        answerSignIn("", "", AlertDialog.BUTTON_POSITIVE);
        assertNotSame("relogin asks again after a failure", first, latestDialog());
        answerSignIn("player3", "", AlertDialog.BUTTON_POSITIVE);
        assertEquals("player3", callback("loginSuc").getString("username"));
    }

    @Test
    public void payFailsWhileBillingAnswersUnpaid() throws Exception {
        // Paying before any sign-in reports shareFail to the page.
        api.pay("order1", "60 gems", "600", "ext", "gem60");
        assertEquals("javascript:ApiGameCallBack.shareFail()", lastUrl());

        signIn("payer", "");
        // paid is a private static of DgameSdk that is forced true by reflection. The finally
        // block restores it, because a static value would leak into later tests.
        Field paid = DgameSdk.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            api.pay("order2", "60 gems", "600", "ext", "gem60");
            assertEquals("javascript:ApiGameCallBack.shareSuc()", lastUrl());
        } finally {
            paid.set(null, false);
        }
    }

    @Test
    public void exitReportsToThePageOnConfirm() {
        // Declining the exit dialog reports nothing: the last load is still the startup game URL.
        api.exit();
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("https://api.gamehost.example/h5/m_dpdzzandroidmubao/?apilogin=android&hideball=1", lastUrl());
        api.exit();
        // Confirming reports exitSuc to the page.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("javascript:ApiGameCallBack.exitSuc()", lastUrl());
    }

    @Test
    public void realNameGivesAnAdultBirthday() throws Exception {
        api.realName();
        JSONObject verified = callback("onVerifySuccess");
        // bday is January 1 of the year twenty years before the current one, so the account counts
        // as adult; err_code 0 marks success.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 20) + "0101", verified.getString("bday"));
        assertEquals(0, verified.getInt("err_code"));
    }

    @Test
    public void rewardedAdReportsWhetherItWasWatched() throws Exception {
        // Watching to the end reports rewardVerify "true". That report is still the last URL, so
        // closing the ad adds no later call.
        api.adShow("1", "ad1");
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("the close after the reward reports nothing more", "true", callback("onRewardVerify").getString("rewardVerify"));

        // Dismissing this ad's dialog with the negative button reports "false".
        api.loadAdmobAndShowAdmobRewardedAd("ad1");
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("false", callback("onRewardVerify").getString("rewardVerify"));

        // A blank page is loaded first, so the check proves a new "false" report rather than an
        // old one. An empty ad id fails without any click.
        webView.loadUrl("about:blank");
        api.adShow("1", "");
        assertEquals("false", callback("onRewardVerify").getString("rewardVerify"));
    }

    @Test
    public void preloadedAdIsTheOneShownNext() throws Exception {
        // Reads the UserManagerImpl held by the Kgame singleton to inspect its rewarded-ad cache.
        Field manager = Kgame.class.getDeclaredField("mUserManager");
        manager.setAccessible(true);
        UserManagerImpl channel = (UserManagerImpl) manager.get(Kgame.getInstance());

        // Preloading stores the ad under its id. Showing and watching it removes that entry, so
        // the same preload is not shown twice.
        api.AdberforeloadAd("ad2");
        assertTrue(channel.mRewardedAds.containsKey("ad2"));
        api.adShow("1", "ad2");
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("true", callback("onRewardVerify").getString("rewardVerify"));
        assertFalse(channel.mRewardedAds.containsKey("ad2"));
    }

    @Test
    public void loadedAdReportsTheRewardOrItsLoss() throws Exception {
        // A loaded ad opens its dialog at once; the positive button reports true and the negative
        // reports false.
        api.loadAdmobRewardedAd("ad3");
        AlertDialog ad = latestDialog();
        assertTrue(ad.isShowing());
        click(ad, AlertDialog.BUTTON_POSITIVE);
        assertEquals("true", callback("onRewardVerify").getString("rewardVerify"));

        api.loadAdmobRewardedAd("ad3");
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("false", callback("onRewardVerify").getString("rewardVerify"));

        // The blank page makes the "false" report for an empty id a fresh one, reached without any
        // dialog click.
        webView.loadUrl("about:blank");
        api.loadAdmobRewardedAd("");
        assertEquals("false", callback("onRewardVerify").getString("rewardVerify"));
    }

    @Test
    public void logOffRemovesTheAccountAndReloads() throws Exception {
        // With no signed-in user, log-off does not reload the page.
        api.logoffacount();
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        signIn("leaver", "");
        // After sign-in, log-off clears AgentApp.mUser and reloads the page exactly once.
        api.logoffacount();
        assertNull(AgentApp.mUser);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void forumOpensConfiguredUrlOrFallsBack() {
        // Registers a resolvable viewer so a VIEW intent has a target and startActivity can record
        // it.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "com.example.viewer.View";
        // With no forum URL configured, openUrl ignores its argument, shows the toast and opens
        // this fixed deep link.
        String gamebox = "higame://com.huawei.gamebox?activityName=activityModule|Section@@@section_detail_activity&params={\"params\":[{\"name\":\"Uri\",\"type\":\"String\",\"value\":\"forum|forum_detail|1000903\"}]}&thirdId=YOUR_APP_ID";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(gamebox)), viewer);
        api.openUrl("ignored");
        assertEquals("游戏调用论坛成功，看到此提示代表接入成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(gamebox, shadowOf(activity).getNextStartedActivity().getDataString());

        // Once GameForumUrl is set, openUrl opens that URL with ACTION_VIEW instead.
        Settings.set(activity, "GameForumUrl", "https://forum.example/board");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://forum.example/board")), viewer);
        api.openUrl("ignored");
        Intent forum = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals("https://forum.example/board", forum.getDataString());
    }

    @Test
    public void pageReachesEveryBridgeMethod() {
        // Each listed name that GameApi exposes publicly must carry @JavascriptInterface; on API
        // 17 and later a web view hides unannotated methods from the page. A listed name that
        // GameApi lacks fails nothing.
        for (java.lang.reflect.Method method : GameApi.class.getMethods()) {
            if (java.util.Arrays.asList("login", "relogin", "pay", "exit", "setdata", "realName", "adShow", "anmi", "openUrl",
                    "loadAdmobAndShowAdmobRewardedAd", "AdberforeloadAd", "loadAdmobRewardedAd", "logoffacount").contains(method.getName())) {
                assertTrue(method.getName(), method.isAnnotationPresent(android.webkit.JavascriptInterface.class));
            }
        }
    }

    @Test
    public void anmiRunsTheStartAnimationCall() {
        // Checks only that the start-animation call leaves the activity running.
        api.anmi();
        assertFalse(activity.isFinishing());
    }
}
