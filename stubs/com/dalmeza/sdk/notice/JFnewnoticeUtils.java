/*
 * Stand-in for the account platform's announcement service, which can't be reached here: the
 * announcement is a plain dialog with a close button.
 */
package com.dalmeza.sdk.notice;

import android.app.Activity;
import android.app.AlertDialog;

public class JFnewnoticeUtils {
    public void getNotice(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("公告")
                .setMessage("暂无新公告")
                .setPositiveButton("关闭", null)
                .show();
    }
}
