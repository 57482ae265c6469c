/*
 * Receives a payment's outcome: the user and order on success, a message on failure or cancel.
 */
package com.dalmeza.callback;

import com.dalmeza.domain.YYWOrder;
import com.dalmeza.domain.YYWUser;

public interface YYWPayCallBack {
    void onPaySuccess(YYWUser user, YYWOrder order, Object extra);

    void onPayFailed(String msg, Object extra);

    void onPayCancel(String msg, Object extra);
}
