/*
 * Stand-in for the Xiaomi ad mediation SDK (an ad service, not available here): a loaded rewarded
 * video, shown as a plain dialog. "Watched" plays it to the end and earns the reward; "close"
 * closes it early.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private RewardVideoAdInteractionListener listener;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The stub never raises onAdClicked, onAdVideoSkipped or onAdError, which a real ad video can
     * report. The listener must be set before this call, since it is used without a null check.
     */
    public void showAd(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("激励视频")
                .setCancelable(false)
                .setPositiveButton("看完", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAdVideoComplete(MMRewardVideoAd.this);
                        listener.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                        listener.onAdClosed(MMRewardVideoAd.this);
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAdClosed(MMRewardVideoAd.this);
                    }
                })
                .show();
        listener.onAdShown(this);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }
}
