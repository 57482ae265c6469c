package com.dalmeza.callback;

/**
 * Answers Kgame.anim, the SDK's start animation.
 */
public interface YYWAnimCallBack {
    void onAnimSuccess(String name, Object extra);

    void onAnimFailed(String name, Object extra);

    void onAnimCancel(String name, Object extra);
}
