package com.dalmeza.callback;

/**
 * Answers an ad request: success once the reward is earned or the ad is loaded, failure otherwise.
 */
public interface YYWAdApiCallback {
    void AdLoadSuccess(String adType);

    void AdLoadFail(String msg);
}
