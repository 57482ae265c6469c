/*
 * Stand-in for the account platform's SDK (a sign-in and billing service, not available here):
 * holds the signed-in account.
 */
package com.dalmeza.sdk.main;

import com.dalmeza.domain.YYWUser;

public class AgentApp {
    /**
     * The signed-in account, or null.
     */
    public static YYWUser mUser;
}
