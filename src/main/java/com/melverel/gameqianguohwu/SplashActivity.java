/*
 * Launch screen that may first show a privacy agreement, then plays the Kgame startup animation
 * and opens GamehwuActivity. The agreement appears only when the "h5_isneedhwprivacyagreement"
 * config value is "yes". Cancelling it finishes the activity, while confirming or having confirmed
 * before both lead to startAni. Every animation outcome (success, failure or cancel) starts
 * GamehwuActivity and finishes this screen.
 */
package com.melverel.gameqianguohwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dalmeza.callback.YYWAnimCallBack;
import com.dalmeza.main.Kgame;
import com.dalmeza.utils.DeviceUtil;

import jf.huaweiprivacyagreement.HuaweiJfprivacyagreementListen;
import jf.huaweiprivacyagreement.HuaweiJfprivacyagreementUtils;

public class SplashActivity extends Activity {

    int count=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Requested before any content is added; this screen sets no layout of its own.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		startPrivacy(this);
		GameInFoLog.log("h5game SplashActivity onCreate  anim");
	}
	
	public void startPrivacy(Activity activity) {
		System.out.println("=========================isneedcompanyinfo");
		String companyinfo=DeviceUtil.getGameInfoNeed(activity, "companyinfo");
		String ishwprivacy=DeviceUtil.getGameInfoNeed(activity, "h5_isneedhwprivacyagreement");
		// Exact match on "yes"; any other value skips the agreement and goes straight to the
		// animation.
		if(ishwprivacy.equals("yes")) {//如果从配置上读到yes自动弹出隐私协议

            new HuaweiJfprivacyagreementUtils().privacyAgreementShow(activity,companyinfo, new HuaweiJfprivacyagreementListen() {
                @Override
                public void onClickCancel() {
                    // Declining closes the splash without ever reaching the game.
                    activity.finish();
                }
                @Override
                public void onClickConfirm() {
                    System.out.println("========================="+"oncreate");
                    startAni(activity);
                }

                @Override
                public void onAlreadyConfirm() {
                    System.out.println("========================="+"onAlreadyConfirm");
                    startAni(activity);
                }
            });
        }else{
            startAni(activity);
        }
	}
	
	public void startAni(Activity activity){

	    // All three callbacks do the same thing, so a failed or cancelled animation still opens
	    // the game.
	    Kgame.getInstance().anim(this, new YYWAnimCallBack() {
			@Override
			public void onAnimSuccess(String name, Object extra) {

				Intent intent = new Intent(SplashActivity.this,
						GamehwuActivity.class);
				startActivity(intent);
				SplashActivity.this.finish();
			}

			@Override
			public void onAnimFailed(String name, Object extra) {

				Intent intent = new Intent(SplashActivity.this,
						GamehwuActivity.class);
				startActivity(intent);
				SplashActivity.this.finish();
			}

			@Override
			public void onAnimCancel(String name, Object extra) {

				Intent intent = new Intent(SplashActivity.this,
						GamehwuActivity.class);
				startActivity(intent);
				SplashActivity.this.finish();
			}
		});
	}
}
