/*
 * Shows a privacy-agreement dialog until the user agrees, then remembers the answer in the
 * "jfprivacyagreement" SharedPreferences file. privacyAgreementShow reads that flag: "yes" reports
 * onAlreadyConfirm, and anything else makes createXieyiDialog build a dialog with a WebView page,
 * a JavaScript bridge named GameApi, and agree and disagree buttons. Agreeing saves the flag and
 * reports onClickConfirm, while leaving without agreeing reports onClickCancel. The dialog, the
 * disagree counter and the agree flag are instance fields, so a reused instance keeps the counter
 * and flag from its last prompt.
 */
package jf.huaweiprivacyagreement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.dalmeza.utils.DeviceUtil;
import com.melverel.game.R;

public class HuaweiJfprivacyagreementUtils {

    /**
     * Starts at 1; the first disagree tap raises it to 2, and the second tap, seeing a value above
     * 1, closes the dialog.
     */
    int disagreeCount = 1;
    private Dialog dialog;
    /**
     * Set only by the agree button; the dismiss listener reports a cancel whenever it is still
     * false.
     */
    boolean isagree = false;

    public void privacyAgreementShow(Activity activity, String companyinfo, HuaweiJfprivacyagreementListen listen) {

        // A missing key yields "no", so a fresh install shows the dialog, and so does any stored
        // value other than "yes".
        String privacyagreementtf = getSPstring("privacyagreement", "no", activity);
        System.out.print("privacyagreement:" + privacyagreementtf);
        if (privacyagreementtf.equals("yes")) {
            // Closes a dialog still open from an earlier call on this instance before reporting.
            disMissDiolog();
            listen.onAlreadyConfirm();
        } else {
            createXieyiDialog(activity, listen, companyinfo);
        }
    }

    private String getSPstring(String key, String defaultvalue, Context context) {
        // Reads and writes both add the "kk" prefix to the key, so the two stay consistent.
        SharedPreferences sharedPreferences = context.getSharedPreferences("jfprivacyagreement", Context.MODE_PRIVATE);
        return sharedPreferences.getString("kk" + key, defaultvalue);

    }

    private boolean putSPstring(String key, String value, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("jfprivacyagreement", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("kk" + key, value);
        // commit writes synchronously and returns whether the write succeeded; the agree handler
        // does not check the result.
        return editor.commit();

    }

    /**
     * Looks up the application's label resource. Any failure, such as a plain-text label that
     * leaves labelRes at 0, is printed and yields null, which then reaches the page through
     * getGameName.
     */
    public synchronized static String getAppName(Context context) {

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    // 隐私协议弹窗
    private void createXieyiDialog(final Activity activity, final HuaweiJfprivacyagreementListen listener, String comapnyInfo) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View createView = inflater.inflate(R.layout.yinsixieyihw, null);
        WebView webView = createView.findViewById(R.id.yinsiwebview);

        // JavaScript is enabled so the loaded page can call the GameApi object, which is built per
        // dialog from the app name and the company text passed in.
        webView.getSettings().setJavaScriptEnabled(true);
        JfprivacyAgreementJsApi jfprivacyAgreementJsApi = new JfprivacyAgreementJsApi(activity, getAppName(activity), comapnyInfo);
        webView.addJavascriptInterface(jfprivacyAgreementJsApi, "GameApi");

        Button agree = createView.findViewById(R.id.agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before dismissing. isagree is set in the same click handler,
                // before the dismiss callback that dismiss queues gets to run, so that callback
                // does not report a cancel.
                putSPstring("privacyagreement", "yes", activity);
                disMissDiolog();
                isagree = true;
                listener.onClickConfirm();

            }
        });
        Button noagree = createView.findViewById(R.id.noagree);
        noagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap, count 1 is not above 1, so it becomes 2 and a toast asks for a
                // second tap. On the second tap, 2 > 1, so the dialog closes and onClickCancel
                // fires once.
                if (disagreeCount > 1) {
                    // The cancel below is the only one, so the dismiss listener stays quiet.
                    dialog.setOnDismissListener(null);
                    disMissDiolog();
                    listener.onClickCancel();
                } else {
                    disagreeCount++;
                    Toast.makeText(activity, "您需要同意本隐私保护政策才能继续使用，再点一次“不同意”可退出。", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // 未配置协议地址时使用本地协议页面
        String privacyagreementurl = DeviceUtil.getGameInfoNeed(activity, "privacyagreementurl");
        if (TextUtils.isEmpty(privacyagreementurl)) {
            webView.loadUrl("file:///android_asset/qg_ysxy_hw.html");
        } else {
            // The value "no" is treated like an empty setting and loads the bundled asset page;
            // any other value is loaded as a URL.
            if (privacyagreementurl.equals("no")) {
                webView.loadUrl("file:///android_asset/qg_ysxy_hw.html");
            } else {
                webView.loadUrl(privacyagreementurl);
            }

        }

        dialog.setContentView(createView);
        Window window = dialog.getWindow();
        // 设置宽高
        WindowManager.LayoutParams params = window.getAttributes();
        // Base sizes are in units of a 1080-pixel short side: 1350 by 950 in landscape and 950 by
        // 1500 in portrait, each scaled by dealWihtSize.
        if (DeviceUtil.isLandscape(activity)) {
            params.width = dealWihtSize(1350, activity);
            params.height = dealWihtSize(950, activity);
        } else {
            params.width = dealWihtSize(950, activity);
            params.height = dealWihtSize(1500, activity);
        }
        // 设置位置
        window.setGravity(Gravity.CENTER);
        // 设置透明度
        params.alpha = 1.0f;
        // Dims the activity behind the dialog to half.
        params.dimAmount = 0.5f;
        // 设置背景变黑容易 0.0为完全透明
        window.setAttributes(params);
        // 设置外部不能取消
        dialog.setCanceledOnTouchOutside(false);
        // A BitmapDrawable with no bitmap draws nothing, so the window background is transparent
        // and only the inflated layout shows.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.show();
        // dismiss时
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (isagree == false) {
                    listener.onClickCancel();
                }
            }
        });
    }

    /**
     * Adding 0.5 before truncating rounds to nearest: at density 2.0, 10 dp gives 20.5, which
     * becomes 20 px.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px: at density 2.0, 21 px gives 10.5 + 0.5, which becomes 11 dp.
     */
    private int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    private int getWidthPx(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels; // 屏幕宽度（像素）
    }

    private int getWidthPx2(Activity activity) {
        // 获取屏幕分辨率
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    private int getHeightPx(Activity activity) {
        // 获取屏幕分辨率

        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    private int getHeightPx2(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    private int getDensityDpi(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.densityDpi;
    }

    /**
     * The top of the visible display frame is the space the status bar takes above the window
     * content.
     */
    private int getStatusHeight(Activity activity) {

        // 获取状态栏高度

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    // 按屏幕短边相对 1080 的比例缩放尺寸
    public int dealWihtSize(int bsSize, Activity activity) {
        int currentSize = 1080;
        float currentBaseSize;
        int screenWidth;
        // The shorter side is the base, and the division is in float because currentBaseSize is a
        // float. On a 720 by 1280 screen, b = 1080 / 720 = 1.5, so 950 becomes 633.3, which rounds
        // to 633, and 1500 becomes 1000.
        if (getHeightPx(activity) > getWidthPx(activity)) {
            screenWidth = getWidthPx(activity);
        } else {
            screenWidth = getHeightPx(activity);
        }
        currentBaseSize = screenWidth;
        float b = currentSize / currentBaseSize;
        float num = bsSize / b;
        return (int) (num + 0.5);

    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    public void disMissDiolog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Only methods marked JavascriptInterface are callable from the page, as GameApi.getToast,
     * getCompanyInfo and getGameName.
     */
    class JfprivacyAgreementJsApi {
        public Activity mGameApiActivity = null;
        private String mGameName;
        private String mCompanyInfo;

        public JfprivacyAgreementJsApi(Activity mActivity, String mGame, String mCompany) {
            this.mGameApiActivity = mActivity;
            this.mGameName = mGame;
            mCompanyInfo = mCompany;
        }

        @JavascriptInterface
        public void getToast(final String msg) {
            // Bridge calls arrive on a WebView background thread, so the toast is posted to the UI
            // thread.
            mGameApiActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mGameApiActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public String getCompanyInfo() {
            return mCompanyInfo;
        }

        @JavascriptInterface
        public String getGameName() {
            return mGameName;
        }
    }

}
