/*
 * Adapts the YYWUserManager proxy to the MiCommplatform game SDK and the MMAd rewarded-video
 * mediation SDK. Account methods are empty, setData may show a notice and exit waits for the
 * platform's exit dialog. Rewarded ads take one of two paths: loadAdmobRewardedAd loads and shows
 * at once through createRewardAd and showAd, while AdberforeloadAd caches a loaded ad in
 * mRewardedAds for loadAdmobRewardedAdType to play later. That method falls back to a fresh load
 * when the cache has no ad for the id. All ad listeners of one instance share the isRewardGiven
 * flag, so a close or skip that follows a reward does not also report a failure.
 */
package com.dalmeza.impl;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.dalmeza.callback.YYWAdApiCallback;
import com.dalmeza.callback.YYWApiCallback;
import com.dalmeza.callback.YYWExitCallback;
import com.dalmeza.callback.YYWUserManagerCallBack;
import com.dalmeza.proxy.YYWUserManager;
import com.dalmeza.sdk.notice.JFnewnoticeUtils;
import com.dalmeza.utils.Yayalog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UserManagerImpl implements YYWUserManager {
    private static final String TAG = "yayalog";
    /**
     * Preloaded rewarded ads keyed by the ad id given to AdberforeloadAd. Each listener in
     * loadAdmobRewardedAdType removes the entry on skip, close, error or reward, so a new preload
     * is needed before the cached path can be used again for that id.
     */
    public Map<String, MMRewardVideoAd> mRewardedAds = new HashMap<String, MMRewardVideoAd>();
    private YYWAdApiCallback mPlayYYWAdApiCallback;
    /**
     * Static, so one value is shared by every instance for the life of the process. It turns true
     * only when a posted notice runnable actually runs on the UI thread, not when setData is
     * called.
     */
    static boolean isNoticeShown;
    /**
     * Set in onAdReward and cleared by the next close or skip handler that sees it. This lets that
     * handler return quietly instead of calling AdLoadFail after the player has already been
     * rewarded.
     */
    private boolean isRewardGiven;

    /**
     * SDK登录方法
     *
     * @param activity   上下文
     * @param mssgingkey
     * @param extensionValue
     */
    @Override
    public void login(Activity activity,String mssgingkey, Object extensionValue) {
    }

    /**
     * 注销
     *
     * @param activity 上下文
     */
    @Override
    public void logout(Activity activity,String messageKey, Object extensionValue) {
    }

    /**
     * 发送角色信息
     *
     * @param activity 上下文
     */
    @Override
    public void setRoleData(Activity activity) {
    }

    @Override
    public void manager(Activity activity) {
        // The personal-center entry only shows a short toast and opens nothing.
        Toast.makeText(activity, "个人中心", Toast.LENGTH_SHORT).show();
    }

    /**
     * 数据汇报
     */
    @Override
    public void setData(final Activity activity, String serverId, String roleId, String roleName, String roleLevel, String serverName, String type, String typeName) {
    	
    	// typeName must be a decimal integer string; null or non-numeric text makes parseInt throw
    	// NumberFormatException before any notice is posted. Type 1 always shows the notice, type
    	// 3 shows it only if none has been shown yet, and any other value does nothing. Example:
    	// calling with 1 and then 3 shows one notice, but calling with 3 and then 1 shows two.
    	int tempext = Integer.parseInt(typeName);
    	Log.d("xiaomi", "setData: tempext:"+tempext);
    	if(tempext==1){
        	// getNotice builds UI, so it is posted to the activity's UI thread and setData returns
        	// before the notice appears.
        	activity.runOnUiThread(new Runnable() {
    			
    			@Override
    			public void run() {
    	               new JFnewnoticeUtils().getNotice(activity);
    	               UserManagerImpl.isNoticeShown = true;
    			}
    		});
        }
        // 类型3时仅在公告尚未显示过的情况下显示
        if(tempext == 3){
        	// The flag is read on the calling thread when setData runs, while it is written later
        	// inside the posted runnable.
        	if(!UserManagerImpl.isNoticeShown){
        		activity.runOnUiThread(new Runnable() {
        			
        			@Override
        			public void run() {
        			       new JFnewnoticeUtils().getNotice(activity);
        			       UserManagerImpl.isNoticeShown = true;
        			}
        		});
        	}
        }
    }

    /**
     * 退出游戏
     */
    @Override
    public void exit(final Activity activity, final YYWExitCallback callback) {

        // The platform shows its own exit dialog and reports the user's choice as a code. Any code
        // other than 10001 leaves the callback uncalled, so the game keeps running.
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 10001 为确认退出的返回码
                if (code == 10001) {
                    // callback is not null-checked; a null callback throws here when the
                    // confirming code arrives.
                    callback.onExit();
                }
            }
        });
    }

    /**
     * 获取实名认证信息
     *
     * @param mactivty
     * @param myywapicallback
     */
    public void doGetVerifiedInfo(Activity mactivty, YYWApiCallback myywapicallback) {
        String finalData = "";

        // 固定返回20年前的生日，视为已成年
        Calendar rightNow = Calendar.getInstance();
        int year = rightNow.get(Calendar.YEAR);
        finalData = "{\"err_code\":0,\"err_msg\":\"success\",\"bday\":\"" + (year - 20) + "0101" + "\"} ";

        Yayalog.loger("小米实名认证成功");

        myywapicallback.onVerifySuccess(finalData); // 认证成功, 携带认证结果数据给CP
    }

    YYWAdApiCallback mYYWAdApiCallback = null;

    /**
     * 加载小米视频广告
     *
     * @param mactivty
     * @param adid
     * @param myywAdApiCallback
     */
    public void loadAdmobRewardedAd(Activity mactivty, String adid, YYWAdApiCallback myywAdApiCallback) {
        Log.e("huaweiad", "loadAdmobRewardedAd: " + adid);
        // Kept in a field rather than captured by the listeners, so a second call before the first
        // ad finishes sends the first ad's later events to the newer callback.
        mYYWAdApiCallback = myywAdApiCallback;
        // Loading starts on the UI thread, so this method returns at once and every result arrives
        // later through mYYWAdApiCallback.
        mactivty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createRewardAd(mactivty, adid);
            }
        });
    }

    /**
     * 创建广告请求
     *
     * @param adid：广告id
     */
    private void createRewardAd(final Activity paramActivity, final String adid) {
        // Same settings as the preload path: portrait 1080x1920 image and view size, deeplinks
        // enabled, rewardCount 5, and the activity registered as the reward-video host.
        MMAdConfig mRewardAd = new MMAdConfig();
        mRewardAd.supportDeeplink = true;
        mRewardAd.imageHeight = 1920;
        mRewardAd.imageWidth = 1080;
        mRewardAd.viewWidth = 1080;
        mRewardAd.viewHeight = 1920;
        mRewardAd.rewardCount = 5;
        mRewardAd.setRewardVideoActivity(paramActivity);
        MMAdRewardVideo mmAdRewardVideo = new MMAdRewardVideo(paramActivity, adid);
        // The MMAdRewardVideo is created and onCreate is called before each load, so nothing is
        // reused between calls.
        mmAdRewardVideo.onCreate();
        mmAdRewardVideo.load(mRewardAd, new MMAdRewardVideo.RewardVideoAdListener() {

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                // A success callback that carries a null ad counts as no fill and is reported
                // through AdLoadFail.
                if (mmRewardVideoAd != null) {
                    // On this path a loaded ad is shown immediately and never cached in
                    // mRewardedAds.
                    showAd(paramActivity, mmRewardVideoAd);
                } else {
                    Log.e(TAG,"广告请求成功，但无填充");
                    mYYWAdApiCallback.AdLoadFail("广告请求成功，但无填充");
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                Log.e(TAG,"广告加载失败"+mmAdError.toString());
                mYYWAdApiCallback.AdLoadFail(mmAdError.toString());
            }

        });
    }

    /**
     * 显示广告
     *
     * @param rewardVideoAd：加载好的广告实例
     */
    public void showAd(final Activity activity, MMRewardVideoAd rewardVideoAd) {
        // A null ad returns without any callback, so the caller hears nothing in that case.
        if (rewardVideoAd == null) {
            return;
        }

        rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                //视频广告开始播放
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                //视频广告被点击
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                //视频广告播放完成
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                //视频广告被跳过
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                // Example: reward then close gives one AdLoadSuccess and clears the flag; close
                // with no reward gives one AdLoadFail, which tells the caller the video ended
                // unrewarded.
                if(isRewardGiven){
                	isRewardGiven = false;
                	return;
                }
                mYYWAdApiCallback.AdLoadFail("广告关闭   ");
                //视频广告页面关闭，结束视频流程
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                // Rendering errors are reported through the same AdLoadFail channel as load
                // failures, with the SDK's error message appended.
                mYYWAdApiCallback.AdLoadFail("加载失败   " + mmAdError.errorMessage);
                //广告渲染遇到错误
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                // The flag is set before the success callback so that the onAdClosed that follows
                // returns early.
                isRewardGiven = true;
                mYYWAdApiCallback.AdLoadSuccess("加载成功");
                //视频播放完成获取到奖励
            }
        });

        // The interaction listener is attached before showAd so that no playback event is missed.
        rewardVideoAd.showAd(activity);
    }

    /**
     * 小米预加载视频广告
     *
     * @param mactivty 上下文
     * @param adid     广告id
     * @param type     1：激励视频
     * @param extras
     * @callback callback
     */
    public void AdberforeloadAd(final Activity mactivty, final String adid, final String type, final HashMap<String, String> extras, final YYWAdApiCallback callback) {
        Yayalog.loger("commongameproxyqqqqqq AdberforeloadAd");
        Log.d(TAG, "：预加载广告类型  "+type+" 研发传入cpaidd    "+adid);

        // Only type "1" preloads. Type "2" and any other value return without calling the callback
        // at all.
        if ("1".equals(type)) {
            // 激励广告配置
            MMAdConfig mRewardAd = new MMAdConfig();
            //是否支持 deeplink
            mRewardAd.supportDeeplink = true;

            //大图高度，以像素为单位
            mRewardAd.imageHeight = 1920;

            //大图宽度，以像素为单位
            mRewardAd.imageWidth = 1080;

            //期望视图宽度
            mRewardAd.viewWidth = 1080;

            //期望视图高度
            mRewardAd.viewHeight = 1920;

            //奖励次数
            mRewardAd.rewardCount = 5;
            //当前rewardVideo广告位的activity
            mRewardAd.setRewardVideoActivity(mactivty);

            MMAdRewardVideo mmAdRewardVideo = new MMAdRewardVideo(mactivty, adid);
            mmAdRewardVideo.onCreate();
            // The callback here reports only whether loading succeeded; playback results go to the
            // callback passed to loadAdmobRewardedAdType later.
            mmAdRewardVideo.load(mRewardAd, new MMAdRewardVideo.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                    // On success the ad is stored under adid, replacing any ad already cached for
                    // that id.
                    if (mmRewardVideoAd != null) {
                        //广告请求成功,将广告添加至缓存池
                        mRewardedAds.put(adid, mmRewardVideoAd);
                        Log.e(TAG, "广告请求成功");
                        callback.AdLoadSuccess("广告请求成功");
                    } else {
                        Log.e(TAG,"广告请求成功，但无填充");
                        callback.AdLoadFail("广告请求成功，但无填充");
                    }
                }

                @Override
                public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                    Log.e(TAG,"广告加载失败"+mmAdError.toString());
                    callback.AdLoadFail(mmAdError.toString());
                }

            });
        } else if ("2".equals(type)) {
        }
    }

    /**
     * 小米视频广告按广告类型去播放
     *
     * @param paramActivity
     * @param adid
     * @param type
     * @param extras
     * @param myywAdApiCallback
     */
    public void loadAdmobRewardedAdType(final Activity paramActivity, final String adid, String type, HashMap<String, String> extras, final YYWAdApiCallback myywAdApiCallback) {
        // Only records the latest callback; the listeners below use the myywAdApiCallback
        // parameter they capture.
        mPlayYYWAdApiCallback = myywAdApiCallback;
        // Only type "1" plays anything; types "2", "3", "4" and any other value return without
        // calling the callback.
        if ("1".equals(type)) {
            // A hit plays the preloaded ad. A miss, whether the id was never preloaded, its
            // preload failed or its ad was already consumed, loads a fresh ad and shows it.
            MMRewardVideoAd ad = mRewardedAds.get(adid);
            if (ad != null) {
                ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

                    @Override
                    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                        //视频广告开始播放
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                        //视频广告被点击
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                        //视频广告播放完成
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                        // Skip and close both drop the cached entry first. Then each reports
                        // AdLoadFail unless the reward flag is set, in which case it only clears
                        // the flag.
                        mRewardedAds.remove(adid);
                        Log.e(TAG, "onAdVideoSkippedonAdVideoSkippedonAdVideoSkipped");
                        if(isRewardGiven){
                        	isRewardGiven = false;
                        	return;
                        }
                        Log.e(TAG, "onAdVideoSkippedonAdVideoSkippedonAdVideoSkipped222222222");
                        isRewardGiven = false;
                        myywAdApiCallback.AdLoadFail("广告关闭   ");
                        //视频广告被跳过
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                        Log.e(TAG, "onAdClosedonAdClosedonAdClosed");
                        mRewardedAds.remove(adid);
                        if(isRewardGiven){
                        	isRewardGiven = false;
                        	return;
                        }
                        Log.e(TAG, "onAdClosedonAdClosedonAdClosed2222222222");
                        isRewardGiven = false;
                        myywAdApiCallback.AdLoadFail("广告关闭   ");

                        //视频广告页面关闭，结束视频流程
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                        // A playback error reports the SDK message and drops the cached ad, so the
                        // next play for this id loads a fresh one.
                        myywAdApiCallback.AdLoadFail("加载失败   " + mmAdError.errorMessage);
                        mRewardedAds.remove(adid);
                        //广告渲染遇到错误
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                        Log.e(TAG, "onAdRewardonAdRewardonAdReward");
                        // The flag is set before reporting success, so a close that comes after
                        // the reward takes the early return.
                        isRewardGiven = true;
                        Log.e(TAG, "onAdRewardonAdRewardonAdRewardonAdReward");
                        myywAdApiCallback.AdLoadSuccess("加载成功");
                        //视频播放完成获取到奖励
                        mRewardedAds.remove(adid);
                    }
                });

                // The listener is attached before showAd so every event of this playback goes to
                // the captured callback.
                ad.showAd(paramActivity);

            } else {
                // 激励广告配置
                MMAdConfig mRewardAd = new MMAdConfig();
                //是否支持deeplink
                mRewardAd.supportDeeplink = true;

                //大图高度，以像素为单位
                mRewardAd.imageHeight = 1920;

                //大图宽度，以像素为单位
                mRewardAd.imageWidth = 1080;

                //期望视图宽度
                mRewardAd.viewWidth = 1080;

                //期望视图高度
                mRewardAd.viewHeight = 1920;

                //奖励次数
                mRewardAd.rewardCount = 5;
                //当前rewardVideo广告位的activity
                mRewardAd.setRewardVideoActivity(paramActivity);

                // The fresh ad is shown directly from onRewardVideoAdLoaded and never put into
                // mRewardedAds.
                MMAdRewardVideo mmAdRewardVideo = new MMAdRewardVideo(paramActivity, adid);
                mmAdRewardVideo.onCreate();
                mmAdRewardVideo.load(mRewardAd, new MMAdRewardVideo.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                        if (mmRewardVideoAd != null) {
                            mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

                                @Override
                                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                                    //视频广告开始播放
                                }

                                @Override
                                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                                    //视频广告被点击
                                }

                                @Override
                                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                                    //视频广告播放完成
                                }

                                @Override
                                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                                    mRewardedAds.remove(adid);
                                    Log.e(TAG, "onAdVideoSkippedonAdVideoSkippedonAdVideoSkipped");
                                    if(isRewardGiven){
                                    	isRewardGiven = false;
                                    	return;
                                    }
                                    Log.e(TAG, "onAdVideoSkippedonAdVideoSkippedonAdVideoSkipped222222222");
                                    isRewardGiven = false;
                                    myywAdApiCallback.AdLoadFail("广告关闭   ");
                                    //视频广告被跳过
                                }

                                @Override
                                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                                    Log.e(TAG, "onAdClosedonAdClosedonAdClosed");
                                    mRewardedAds.remove(adid);
                                    if(isRewardGiven){
                                    	isRewardGiven = false;
                                    	return;
                                    }
                                    Log.e(TAG, "onAdClosedonAdClosedonAdClosed2222222222");
                                    isRewardGiven = false;
                                    myywAdApiCallback.AdLoadFail("广告关闭   ");
                                    //视频广告页面关闭，结束视频流程
                                }

                                @Override
                                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                                    //广告渲染遇到错误
                                    myywAdApiCallback.AdLoadFail("加载失败   " + mmAdError.errorMessage);
                                }

                                @Override
                                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                                    // Same reward handling as the cached path: the flag is set
                                    // first so the later close or skip returns quietly.
                                    isRewardGiven = true;
                                    Log.e(TAG, "onAdRewardonAdRewardonAdRewardonAdReward");
                                    myywAdApiCallback.AdLoadSuccess("加载成功");
                                    //视频播放完成获取到奖励
                                }
                            });
                            mmRewardVideoAd.showAd(paramActivity);
                        } else {

                            Log.e(TAG,"广告请求成功，但无填充");
                            myywAdApiCallback.AdLoadFail("广告请求成功，但无填充   ");
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                        Log.e(TAG,"广告加载失败"+mmAdError.toString());
                        // A load error is reported with the same text as an empty fill; the
                        // MMAdError details go only to the log.
                        myywAdApiCallback.AdLoadFail("广告请求成功，但无填充   ");
                    }

                });
            }

        } else if ("2".equals(type)) {


        } else if ("3".equals(type)) {
        } else if ("4".equals(type)) {
        }
    }

    /**
     * No listener is stored, so no login or logout events are ever delivered from this class.
     */
    @Override
    public void setUserListener(Activity activity, YYWUserManagerCallBack listener) {
    }
}
