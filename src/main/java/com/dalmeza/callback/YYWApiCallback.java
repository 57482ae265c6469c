package com.dalmeza.callback;

/**
 * Answers the real-name query with the verified data as JSON text.
 */
public interface YYWApiCallback {
    void onVerifySuccess(String data);

    void onVerifyCancel();
}
