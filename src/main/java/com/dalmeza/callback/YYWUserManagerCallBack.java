package com.dalmeza.callback;

/**
 * Listener that a channel adaptor takes in YYWUserManager.setUserListener.
 */
public interface YYWUserManagerCallBack {
}
