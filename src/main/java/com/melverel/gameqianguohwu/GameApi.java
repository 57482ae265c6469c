/*
 * Bridges an H5 game in an X5WebView to the Kgame SDK. The page calls the @JavascriptInterface
 * methods, and each one forwards to a Kgame call with a callback. The callback answers the page by
 * loading a javascript: URL that invokes a function on the page's ApiGameCallBack object. The two
 * static login flags are shared by every instance: login() sets isloginisshow before opening the
 * SDK login, and a 4000 ms timer or a login callback clears it. The start-game button in
 * GamehwuActivity is hidden on login success and shown again on logout, failure or cancel.
 */
package com.melverel.gameqianguohwu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalmeza.callback.YYWAccountLogOffApiCallback;
import com.dalmeza.callback.YYWAdApiCallback;
import com.dalmeza.callback.YYWAnimCallBack;
import com.dalmeza.callback.YYWApiCallback;
import com.dalmeza.callback.YYWExitCallback;
import com.dalmeza.callback.YYWPayCallBack;
import com.dalmeza.callback.YYWUserCallBack;
import com.dalmeza.domain.YYWOrder;
import com.dalmeza.domain.YYWUser;
import com.dalmeza.main.Kgame;
import com.dalmeza.sdk.main.AgentApp;
import com.dalmeza.utils.DeviceUtil;
import com.dalmeza.utils.Yayalog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * H5部分 浏览器 SDK入口
 */
public class GameApi
{


    /**
     * Host activity, used as the context for Kgame calls and for posting work to the UI thread.
     */
    public Activity mActivity;
    /**
     * Static, so shared across GameApi instances; true while a login started by login() is
     * pending, and it makes further login() calls return early until a callback or the timer
     * clears it.
     */
    public static boolean isloginisshow = false;

    /**
     * Set true in onLoginSuccess and false on logout, failure or cancel, in both login() and
     * relogin().
     */
    public static boolean isloginsuc = false;
    /**
     * Target of every javascript: callback string sent back to the page.
     */
    public X5WebView mWebView;

    public GameApi(Activity activity, X5WebView x5WebView)
    {
        mActivity = activity;
        mWebView = x5WebView;
    }


    //动画
    @JavascriptInterface
    public void anmi()
    {
        GameInFoLog.log("h5game anmi");
        // Starts the SDK animation; all three outcome callbacks are empty, so the page receives no
        // answer.
        Kgame.getInstance().anim(mActivity, new YYWAnimCallBack()
        {
            @Override
            public void onAnimSuccess(String msg, Object data)
            {

            }

            @Override
            public void onAnimFailed(String msg, Object data)
            {


            }

            @Override
            public void onAnimCancel(String msg, Object data)
            {


            }
        });


    }


    /**
     * @param adType
     * @param adId
     */
    @JavascriptInterface
    public void  adShow(String adType, String adId) {
        // Delegates with adId only to the load-and-show path, so the page hears the result through
        // ApiGameCallBack.onRewardVerify.
        loadAdmobAndShowAdmobRewardedAd(adId);
    }
    //读取json示例
    public static String findValueForName(String jsonString, String name) throws JSONException {
        // 解析 JSON 字符串
        JSONObject jsonObject = new JSONObject(jsonString);
        // Expects an object with a "data" array of objects, each carrying string "name" and
        // "ad_id"; a missing "data" key, a non-object element or an item without "name" throws
        // JSONException instead of being skipped.
        JSONArray dataArray = jsonObject.getJSONArray("data");

        // 遍历 data 数组
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject item = dataArray.getJSONObject(i);
            String itemName = item.getString("name");

            // 找到匹配的 name，返回对应的 ad_id
            if (name.equals(itemName)) {
                return item.getString("ad_id");
            }
        }
        return null; // 如果没有找到，则返回 null
    }

    //加载广告方法
    @JavascriptInterface
    public void loadAdmobRewardedAd(String adid) {
        Log.e("HUAWEI","1loadAdmobRewardedAd");
        // Bridge calls arrive on a background thread, so the load request is started from the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("HUAWEI","loadAdmobRewardedAd");
                Kgame.getInstance().loadAdmobRewardedAd(mActivity, adid, new YYWAdApiCallback() {
                    @Override
                    public void AdLoadSuccess(String adType) {
                        // A successful load is reported to the page as a verified reward with code
                        // 0.
                        postSucceedToWebView(mWebView);
                    }

                    @Override
                    public void AdLoadFail(String msg) {
                        // A failed load is reported as rewardVerify false with code 1.
                        postFailToWebView(mWebView);
                    }
                });
            }
        });
    }
    //加载广告方法
    public void loadAdmobRewardedAdType( String adid) {
        // Same request as loadAdmobAndShowAdmobRewardedAd but made on the caller's thread, and
        // both callbacks are empty, so nothing reaches the page; without @JavascriptInterface the
        // page cannot call it.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Kgame.getInstance().loadAdmobRewardedAdType(mActivity,adid, "1",hashMap,new YYWAdApiCallback(){
            @Override
            public void AdLoadSuccess(String adType) {

            }

            @Override
            public void AdLoadFail(String msg) {

            }
        });
    }

//加载广告方法
    @JavascriptInterface
    public void loadAdmobAndShowAdmobRewardedAd(final String adid) {
        Log.e("HUAWEI","1loadAdmobAndShowAdmobRewardedAd");

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("HUAWEI","loadAdmobAndShowAdmobRewardedAd");
                Yayalog.loger("loadAdmobAndShowAdmobRewardedAd");
                // The "1" argument and the empty map are passed unchanged to
                // loadAdmobRewardedAdType; both outcomes answer the page through the static post
                // helpers.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                Kgame.getInstance().loadAdmobRewardedAdType(mActivity,adid, "1",hashMap,new YYWAdApiCallback(){
                    @Override
                    public void AdLoadSuccess(String adType) {
                        postSucceedToWebView(mWebView);
                    }

                    @Override
                    public void AdLoadFail(String msg) {
                        postFailToWebView(mWebView);
                    }
                });
            }
        });


    }


    /**
     * Builds the success payload with every value as a string, e.g.
     * {"rewardVerify":"true","rewardAmount":"1",...}, and puts the JSON text straight into a
     * javascript: URL so the page receives it as an object literal argument.
     */
    private static void postSucceedToWebView(WebView mWebView) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rewardVerify", "true");
            jsonObject.put("rewardAmount", "1");
            jsonObject.put("rewardName", "1");
            jsonObject.put("code", "0");
            jsonObject.put("msg", "onUserEarnedReward");
            System.out.println("admob onUserEarnedReward："+jsonObject.toString());
            mWebView.loadUrl("javascript:ApiGameCallBack.onRewardVerify(" + jsonObject.toString() + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Mirror of the success payload with rewardVerify "false", rewardAmount "0" and code "1"; msg
     * is the same in both, so the page must read rewardVerify or code to tell the outcomes apart.
     */
    private static void postFailToWebView(WebView mWebView) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rewardVerify", "false");
            jsonObject.put("rewardAmount", "0");
            jsonObject.put("rewardName", "1");
            jsonObject.put("code", "1");
            jsonObject.put("msg", "onUserEarnedReward");
            System.out.println("admob onUserEarnedReward："+jsonObject.toString());
            mWebView.loadUrl("javascript:ApiGameCallBack.onRewardVerify(" + jsonObject.toString() + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void login()
    {
        GameInFoLog.log("h5game login");
        // The start-game button is made visible before the guard check, so even a call the guard
        // ignores still shows it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamehwuActivity.im_startgamebt.setVisibility(View.VISIBLE);
            }
        });
        // A second call within the guard window returns here and never reaches Kgame.login.
        if(isloginisshow)
        {
            GameInFoLog.log("h5game login已经展示了登陆登录 isloginisshow = true");
            return;
        }
        isloginisshow = true;
        // The timer clears the guard after 4000 ms even if no callback arrives; cancelling inside
        // run ends the timer thread after its single task.
        final Timer guardTimer = new Timer();
        guardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                guardTimer.cancel();
                isloginisshow = false;
                GameInFoLog.log("h5game login 恢复登录控制 isloginisshow = False");

            }
        }, 4000);
        GameInFoLog.log("h5game login start  调用登陆了");


                 Kgame.getInstance().login(mActivity, new YYWUserCallBack()
        {
                    @Override
                    public void onLogout(Object o)
                    {

                        // Logout tells the page through loginOut and resets both flags, so a new
                        // login() is accepted at once.
                        mWebView.loadUrl("javascript:ApiGameCallBack.loginOut()");
                        isloginsuc = false;
                        isloginisshow = false;
                        GamehwuActivity.im_startgamebt.setVisibility(View.VISIBLE);
                        GameInFoLog.log("h5game login onLogout  " );

                    }

                    @Override
                    public void onLoginSuccess(YYWUser user, Object o)
                    {
                        checkPermissionNoNeedPermission();
                        GamehwuActivity.im_startgamebt.setVisibility(View.GONE);
                        GameInFoLog.log("h5game login 登陆成功  " );
                        // Clearing the guard here lets a later login() run without waiting for the
                        // timer.
                        isloginisshow = false;
                        isloginsuc = true;

                        // The payload always carries uid, username and token; age and birthday are
                        // added only when AgentApp.mUser is set.
                        final JSONObject userjson = new JSONObject();
                        try
                        {
                            userjson.put("uid", user.uid);
                            userjson.put("username", user.userName);
                            userjson.put("token", user.token);
                            if(AgentApp.mUser != null)
                            {
                                // With an empty birthday, the SDK-provided age is sent as is;
                                // otherwise age is recomputed from the yyyyMMdd birthday, and a
                                // parse failure leaves out the age key while birthday is still
                                // sent.
                                if(TextUtils.isEmpty(AgentApp.mUser.birthday)){
                                    userjson.put("age", AgentApp.mUser.age);
                                    userjson.put("birthday",AgentApp.mUser.birthday );
                                }else{
                                    try{
                                        int age = calculateAge(AgentApp.mUser.birthday);
                                        userjson.put("age", age);
                                    }catch (Exception e){

                                    }
                                    userjson.put("birthday",AgentApp.mUser.birthday );
                                }

                            }
                            GameInFoLog.log("h5game login 登陆成功  " + userjson.toString());

                            System.out.println("Gameapi登陆成功："+userjson.toString());

                            // Posted to the UI thread because WebView.loadUrl must run there;
                            // loginSuc receives the JSON as an object literal.
                            mActivity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mWebView.loadUrl("javascript:ApiGameCallBack.loginSuc(" + userjson.toString() + ")");

                                }
                            });

                        } catch (JSONException e)
                        {
                            GameInFoLog.log("h5game login 登陆成功异常  " + e.getMessage());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onLoginFailed(String msg, Object o)
                    {GamehwuActivity.im_startgamebt.setVisibility(View.VISIBLE);
                        isloginsuc = false;
                        isloginisshow = false;
                        GameInFoLog.log("h5game login onLoginFailed  " );


                    }

                    @Override
                    public void onCancel()
                    {GameInFoLog.log("h5game login onCancel  " );
                        GamehwuActivity.im_startgamebt.setVisibility(View.VISIBLE);
                        isloginsuc = false;isloginisshow = false;

                    }
        });
    }

    @JavascriptInterface
    public  void relogin()
    {
        GameInFoLog.log("h5game relogin onCancel  " );
        // Runs the same login flow as login() but without the guard or the timer; failure and
        // cancel call relogin() again, so the prompt reopens until the player logs in or logs out.
        Kgame.getInstance().login(mActivity, new YYWUserCallBack()
        {
            @Override
            public void onLogout(Object o)
            {
                mWebView.loadUrl("javascript:ApiGameCallBack.loginOut()");
                isloginsuc = false;isloginisshow = false;
                GamehwuActivity.im_startgamebt.setVisibility(View.VISIBLE);
                GameInFoLog.log("h5game login onLogout  " );
            }

            @Override
            public void onLoginSuccess(YYWUser user, Object o)
            {
                GameInFoLog.log("h5game login 登陆成功  " );
                isloginisshow = false;
                isloginsuc = true;

                final JSONObject userjson = new JSONObject();
                try
                {
                    userjson.put("uid", user.uid);
                    userjson.put("username", user.userName);
                    userjson.put("token", user.token);
                    if(AgentApp.mUser != null)
                    {
                        if(TextUtils.isEmpty(AgentApp.mUser.birthday)){
                            userjson.put("age",AgentApp.mUser.age );
                            userjson.put("birthday",AgentApp.mUser.birthday );
                        }else{
                            try{
                                int age = calculateAge(AgentApp.mUser.birthday);
                                userjson.put("age", age);
                            }catch (Exception e){

                            }

                            userjson.put("birthday",AgentApp.mUser.birthday );
                        }

                    }


                    GameInFoLog.log("h5game login 登陆成功  " + userjson.toString());

                    System.out.println("Gameapi登陆成功："+userjson.toString());

                    mActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Unlike login(), the button is hidden inside the UI-thread runnable,
                            // together with the page callback.
                            GamehwuActivity.im_startgamebt.setVisibility(View.GONE);
                            mWebView.loadUrl("javascript:ApiGameCallBack.loginSuc(" + userjson.toString() + ")");

                        }
                    });

                } catch (JSONException e)
                {
                    GameInFoLog.log("h5game login 登陆成功异常  " + e.getMessage());
                    e.printStackTrace();
                }



            }

            @Override
            public void onLoginFailed(String msg, Object o)
            {
                GamehwuActivity.im_startgamebt.setVisibility(View.VISIBLE);
                isloginsuc = false;isloginisshow = false;
                GameInFoLog.log("h5game login onLoginFailed  " );
                // Reopens login immediately; each failure issues a new Kgame.login call.
                relogin();

            }

            @Override
            public void onCancel()
            {

                GameInFoLog.log("h5game login onCancel  " );
                relogin();
                GamehwuActivity.im_startgamebt.setVisibility(View.VISIBLE);
                isloginsuc = false;isloginisshow = false;
            }
        });
    }

    //计算年龄
    public static int calculateAge(String birthDateString) throws ParseException {
        // 解析生日字符串
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls
        // over instead of failing; text it cannot parse throws ParseException, which both login
        // paths catch.
        Date birthDate = dateFormat.parse(birthDateString);

        // 获取当前日期
        Calendar birthCalendar = Calendar.getInstance();
        birthCalendar.setTime(birthDate);

        Calendar nowCalendar = Calendar.getInstance();

        // 计算年龄
        int year = nowCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based in both calendars, so the difference is unaffected.
        int month = nowCalendar.get(Calendar.MONTH) - birthCalendar.get(Calendar.MONTH);
        int day = nowCalendar.get(Calendar.DAY_OF_MONTH) - birthCalendar.get(Calendar.DAY_OF_MONTH);

        // 如果当前月份小于出生月份，或者当前月份等于出生月份但当前日期小于出生日期，则年龄减一
        if (month < 0 || (month == 0 && day < 0)) {
            year--;
        }

        return year;
    }

    /**
     * Not a bridge method; Toast needs a thread with a Looper, normally the UI thread.
     */
    public void showToast(final  String str) {
        Toast.makeText(this.mActivity, str, Toast.LENGTH_LONG).show();
    }


    @JavascriptInterface
    public void gameloaded()
    {
        Yayalog.loger("gameloaded");

    }
    public void checkPermissionNoNeedPermission(){
    }


    @JavascriptInterface
    public void pay(String orderId,String goods,String money,String ext,String productId)
    {
        // money must be a whole-number string; otherwise Long.parseLong throws
        // NumberFormatException before any Kgame call. productId is attached as the goods id.
        final YYWOrder order = new YYWOrder(orderId, goods, Long.parseLong(money),ext);
        order.setGoods_id(productId);


        Kgame.getInstance().pay(mActivity, order, new YYWPayCallBack()
        {
            @Override
            public void onPaySuccess(YYWUser user, YYWOrder order, Object o)
            {

                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Payment results are reported with shareSuc and shareFail; cancel sends
                        // the same shareFail as failure, so the page cannot tell them apart.
                        mWebView.loadUrl("javascript:ApiGameCallBack.shareSuc()");

                    }
                });



            }

            @Override
            public void onPayFailed(String msg, Object o)
            {
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        mWebView.loadUrl("javascript:ApiGameCallBack.shareFail()");
                    }
                });



            }

            @Override
            public void onPayCancel(String s, Object o)
            {
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        mWebView.loadUrl("javascript:ApiGameCallBack.shareFail()");
                    }
                });

            }
        });
    }

    @JavascriptInterface
    public void exit()
    {
        // Only onExit is overridden, and it answers the page with exitSuc.
        Kgame.getInstance().exit(mActivity, new YYWExitCallback()  {
            @Override
            public void onExit()
            {

                mWebView.loadUrl("javascript:ApiGameCallBack.exitSuc()");
            }
        });
    }

    @JavascriptInterface
    public void setdata(String serverId,String gameRoleID,String gameRoleName,String gameRoleLevel,
                        String serverName,String type,String type_name)
    {

        Yayalog.loger("gameapisetdata:roleId="+serverId+" ext="+type_name);

        // All seven values are forwarded in a fixed order to Kgame.setData; nothing is sent back
        // to the page.
        Kgame.getInstance().setData(mActivity,serverId,gameRoleID, gameRoleName,gameRoleLevel, serverName,type,type_name);
    }



    @JavascriptInterface
    public void openUrl(String url)
    {

        openGameForum(mActivity);
    }
    @JavascriptInterface
    public void logoffacount()
    {
        //注销账号
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

                // Empty strings are passed as both middle arguments; on success the WebView reload
                // restarts the page, and a failure leaves the page unchanged.
                Kgame.getInstance().accountLogOff(mActivity, "", "", new YYWAccountLogOffApiCallback()  {
                    @Override
                    public void accountLogOffSuccess(String msg)
                    {
                        mWebView.reload();
                    }

                    @Override
                    public void accountLogOffFail(String msg)
                    {

                    }
                });
            }
        });
    }
    @JavascriptInterface
    public void realName()
    {


         // s is spliced into the JavaScript source as is, so it must already be a valid JavaScript
         // expression, such as JSON text, for onVerifySuccess to receive it.
         Kgame.getInstance().doGetVerifiedInfo(mActivity, new YYWApiCallback()
       {
           @Override
           public void onVerifySuccess(final String s)
           {
               Yayalog.loger(s);
               mActivity.runOnUiThread(new Runnable()
               {
                   @Override
                   public void run()
                   {
                       mWebView.loadUrl("javascript:ApiGameCallBack.onVerifySuccess("+s+")");

                   }
               });
           }

           @Override
           public void onVerifyCancel()
           {
               mActivity.runOnUiThread(new Runnable()
               {
                   @Override
                   public void run()
                   {
                       mWebView.loadUrl("javascript:ApiGameCallBack.onVerifyCancel()");

                   }
               });
           }
       });
    }

    public void openGameForum(Activity activity)
    {


        // When GameForumUrl is empty, a toast confirms the call and a fixed deep link is tried
        // instead; the method then returns without opening a configured URL.
        String  url = DeviceUtil.getGameInfoNeed(activity, "GameForumUrl");
        try {
            if(TextUtils.isEmpty(url)){
                Toast.makeText(activity,"游戏调用论坛成功，看到此提示代表接入成功!",Toast.LENGTH_LONG).show();
                try {
                    String tid = "1000903";
                    String pkg = "YOUR_APP_ID";
                    Uri uri = Uri.parse("higame://com.huawei.gamebox?activityName=activityModule|Section@@@section_detail_activity&params={\"params\":[{\"name\":\"Uri\",\"type\":\"String\",\"value\":\"forum|forum_detail|" + tid + "\"}]}&thirdId=" + pkg);
                    Intent intent = new Intent();

                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    // A null from resolveActivity means no installed app handles the link, so the
                    // intent is skipped instead of throwing ActivityNotFoundException.
                    if(intent.resolveActivity(activity.getPackageManager()) != null){
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // A configured URL is opened with ACTION_VIEW by whichever app handles it; any
            // exception is only printed.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            if(intent.resolveActivity(activity.getPackageManager()) != null){
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @JavascriptInterface
    public void ceshi(){

    }
    @JavascriptInterface
    public void AdberforeloadAd(String str) {
        // Passes str with the same "1" and empty map as the load calls; both callbacks are empty,
        // so the page gets no result.
        Kgame.getInstance().AdberforeloadAd(mActivity, str, "1", new HashMap<String, String>(), new YYWAdApiCallback() {
            @Override
            public void AdLoadSuccess(String adType) {
            }

            @Override
            public void AdLoadFail(String msg) {
            }
        });
    }
}
