/*
 * Stand-in for the Xiaomi game center SDK's exit listener.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    /**
     * @param code MiCommplatform.EXIT_CONFIRM when the user confirms, MiCommplatform.EXIT_CANCEL otherwise
     */
    void onExit(int code);
}
