/*
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not available here): an ad request's settings.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageHeight;
    public int imageWidth;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;

    /**
     * The stand-in shows its ad on the activity handed to MMRewardVideoAd.showAd.
     */
    public void setRewardVideoActivity(Activity activity) {
    }
}
