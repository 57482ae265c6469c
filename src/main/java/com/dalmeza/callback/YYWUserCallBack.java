/*
 * Receives login results, logouts and cancellation from the account sign-in flow.
 */
package com.dalmeza.callback;

import com.dalmeza.domain.YYWUser;

public interface YYWUserCallBack {
    void onLogout(Object extra);

    void onLoginSuccess(YYWUser user, Object extra);

    void onLoginFailed(String msg, Object extra);

    void onCancel();
}
