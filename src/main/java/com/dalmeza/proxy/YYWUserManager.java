/*
 * Lists the calls a channel adaptor must answer. Login and logout take a message key and an
 * untyped extension value; the others cover role data, a manager screen, the game's role details,
 * exit confirmation and a user listener.
 */
package com.dalmeza.proxy;

import android.app.Activity;

import com.dalmeza.callback.YYWExitCallback;
import com.dalmeza.callback.YYWUserManagerCallBack;

/**
 * What a channel adaptor answers for the SDK.
 */
public interface YYWUserManager {
    void login(Activity activity, String messageKey, Object extensionValue);

    void logout(Activity activity, String messageKey, Object extensionValue);

    void setRoleData(Activity activity);

    void manager(Activity activity);

    void setData(Activity activity, String serverId, String roleId, String roleName, String roleLevel,
                 String serverName, String type, String typeName);

    void exit(Activity activity, YYWExitCallback callback);

    /**
     * The listener type declares no methods, so whatever it carries depends on the adaptor.
     */
    void setUserListener(Activity activity, YYWUserManagerCallBack listener);
}
