/*
 * Stand-in for the account platform's SDK (a sign-in and billing service, not available here).
 * Sign-in is a plain dialog that signs in the account typed into it; billing answers unpaid.
 */
package com.dalmeza.sdk.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalmeza.callback.YYWAccountLogOffApiCallback;
import com.dalmeza.callback.YYWPayCallBack;
import com.dalmeza.callback.YYWUserCallBack;
import com.dalmeza.domain.YYWOrder;
import com.dalmeza.domain.YYWUser;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DgameSdk {
    /**
     * Set by the game to keep the platform's floating help window closed; the stand-in has none.
     */
    public static boolean closewindowhelp;
    /**
     * No billing service can be reached, so payments fail. Only tests set this.
     */
    static boolean paid;

    public static void login(final Activity activity, final YYWUserCallBack callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout form = new LinearLayout(activity);
                form.setOrientation(LinearLayout.VERTICAL);
                final EditText account = new EditText(activity);
                account.setHint("账号");
                final EditText birthday = new EditText(activity);
                birthday.setHint("生日 yyyyMMdd（可不填）");
                form.addView(account);
                form.addView(birthday);
                new AlertDialog.Builder(activity)
                        .setTitle("登录")
                        .setView(form)
                        .setCancelable(false)
                        .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                signIn(account.getText().toString().trim(), birthday.getText().toString().trim(), callback);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onCancel();
                            }
                        })
                        .show();
            }
        });
    }

    private static void signIn(String account, String birthday, YYWUserCallBack callback) {
        if (account.isEmpty()) {
            callback.onLoginFailed("no account", null);
            return;
        }
        YYWUser user = new YYWUser();
        user.uid = UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString();
        user.userName = account;
        user.token = UUID.randomUUID().toString();
        user.birthday = birthday;
        AgentApp.mUser = user;
        callback.onLoginSuccess(user, null);
    }

    public static void pay(Activity activity, YYWOrder order, YYWPayCallBack callback) {
        if (paid && AgentApp.mUser != null) {
            callback.onPaySuccess(AgentApp.mUser, order, null);
        } else {
            callback.onPayFailed("unpaid", null);
        }
    }

    public static void accountLogOff(Activity activity, String account, String extra, YYWAccountLogOffApiCallback callback) {
        if (AgentApp.mUser == null) {
            callback.accountLogOffFail("no account signed in");
            return;
        }
        AgentApp.mUser = null;
        callback.accountLogOffSuccess("account removed");
    }
}
