/*
 * Hosts the H5 game in a WebView behind a splash background and forwards each lifecycle callback
 * to the Kgame SDK. onCreate initializes the SDK, replaces mHomeUrl with the configured "GameUrl"
 * value, and calls init(), which binds views, installs the WebView clients and the GameApi
 * JavaScript bridge, then loads the page through initUrl(). Every load posts message 1314 to the
 * static uiHandler. The handler polls the static GameApi.isloginsuc flag and swaps the background
 * for the WebView container once login succeeds, or on the first check when the config says no
 * background is needed. Static fields for the activity, WebView and layouts let that handler reach
 * the views, and GameApi.isloginisshow is reset before each load and gates the start-game button.
 */
package com.melverel.gameqianguohwu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalmeza.callback.YYWExitCallback;
import com.dalmeza.main.Kgame;
import com.dalmeza.sdk.main.DgameSdk;
import com.dalmeza.utils.DeviceUtil;
import com.dalmeza.utils.Yayalog;
import com.melverel.game.R;

import java.net.URL;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class GamehwuActivity extends Activity {

	public static final int	  MSG_OPEN_TEST_URL	   = 0;
	public static final int	  MSG_INIT_UI	       = 1;

	private static final int	MAX_LENGTH	         = 14;
	private final int	      disable	             = 120;
	private final int	      enable	             = 255;
	private static final String	TAG	                 = "SdkDemo";
	private ProgressBar	        mPageLoadingProgressBar	= null;
	public	String	              msgerr	         = "";
	private Timer	              mTimer;
	private boolean	              mNeedTestPage	     = false;
	private	           URL	mIntentUrl;
	private	GameApi	 gameApi;
	boolean[]	      m_selected	         = new boolean[] {
	    true,
	    true,
	    true,
	    true,
	    false,
	    false,
	true							    };

	/**
	 * Default only: onCreate overwrites it with the "GameUrl" game-info value before init() loads
	 * anything, and isGameUrl compares incoming hosts against whatever it then holds.
	 */
	private static String	mHomeUrl	   = "https://api.gamehost.example/h5/m_dpdzzandroidmubao/?apilogin=android&hideball=1";
															
	private final int	mUrlStartNum	   = 0;
	private int	      mCurrentUrl	       = mUrlStartNum;
	ProgressDialog	  progressDialog	   = null;
	/**
	 * Static so the static uiHandler can reach it; assigned in init().
	 */
	private static	X5WebView	mWebView;
	/**
	 * Static reference the handler uses to read game config; set first thing in onCreate.
	 */
	public static	Activity	mActivity;
	/**
	 * Swapped by uiHandler: rootbackground is hidden and rl_webview shown once the login check
	 * passes.
	 */
	static RelativeLayout		      rl_webview;
	Button			          bt_reloading;
	
	static RelativeLayout	rootbackground;
	public static ImageView	im_startgamebt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Assigned before anything else because the static handler and the click listeners read
		// mActivity.
		mActivity = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		hideBottomUIMenu();// 添加隐藏底部虚拟按键
				
		setContentView(R.layout.activity_x5view_hw);
		GameInFoLog.log("h5game sdk 临时去掉悬浮窗 DgameSdk.closewindowhelp=true");
		DgameSdk.closewindowhelp = true;
		
		// initSdk runs before the SDK's onCreate hook, and both run before init() starts loading
		// the page.
		Kgame.getInstance().initSdk(this);
		
		Kgame.getInstance().onCreate(this);
		
		// Read before init(), whose last step loads mHomeUrl.
		mHomeUrl = DeviceUtil.getGameInfo(mActivity, "GameUrl");
		GameInFoLog.log("当前h链接"+mHomeUrl);
		init();
	}

	public void showToast(String para) {
		Toast.makeText(this, para, Toast.LENGTH_LONG).show();
	}

	private void init() {

		rl_webview = findViewById(R.id.rl_webview_hw);
		mWebView = findViewById(R.id.webView1_hw);
		rootbackground= findViewById(R.id.rootbackground_hw);
		bt_reloading = findViewById(R.id.bt_networkerror);
		im_startgamebt=findViewById(R.id.im_startgame);
		if (DeviceUtil.isLandscape(this)) {
			rootbackground.setBackgroundResource(R.drawable.logolan);
		} else {
			rootbackground.setBackgroundResource(R.drawable.logopor);
		}
		// Tapping the background retries login through initUrl2 after clearing isloginisshow.
		rootbackground.setClickable(true);
		rootbackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Yayalog.loger("rootviewonclick");
				Toast.makeText(mActivity,"正在加载资源，请耐心等候...", Toast.LENGTH_LONG).show();
				GameApi.isloginisshow=false;
				GameInFoLog.log("点击了背景，重新加载游戏链接 GameApi.isloginisshow=false;");
				initUrl2();
			}
		});
		
		gameApi=new GameApi(this, mWebView);
		// Exposes a GameApi object to page JavaScript under the name "GameApi"; JavaScript itself
		// is enabled further down, before the first load.
		mWebView.addJavascriptInterface(new GameApi(this, mWebView), "GameApi");
		
		bt_reloading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// initUrl also restarts the 1314 login polling, then the retry button is hidden.
				initUrl();
				bt_reloading.setVisibility(View.INVISIBLE);
			}
		});
		im_startgamebt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reloads only while isloginisshow is false; once GameApi sets it true, further
				// taps do nothing.
				if(!GameApi.isloginisshow) {
					mWebView.reload();
					Toast.makeText(GamehwuActivity.this, "正在登录，请勿多次点击", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request,
					WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				
				int code =errorResponse.getStatusCode();
				System.out.println("onReceivedHttpError code = "+code);
				
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				System.out.println("开始的登陆："+url);
				// Returning true stops the WebView from loading the URL itself; the URL goes to
				// whichever app handles ACTION_VIEW instead.
				if(url.contains("OPENURL")) {//交给外部应用打开
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				}
				if(url.contains("www.gamesite.example/?page_id")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				}
				
				// All other URLs get the default handling and load inside this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
});
		mWebView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				System.out.println("ConsoleMessage" + consoleMessage.message());					
				return true;
			}
		
			public void onShowCustomView(View view, CustomViewCallback callback) {
				
			}
	
			public void onHideCustomView() {
			}
		});
		
		WebSettings webSetting = mWebView.getSettings();
		webSetting.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		// Blocks HTTP subresources on HTTPS pages from Lollipop on; older versions keep the
		// platform default.
		webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setSupportZoom(false);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(false);
		// Needed for page scripts, including calls to the GameApi bridge registered above.
		webSetting.setJavaScriptEnabled(true);
		initUrl();

	}

	public void initUrl() {
		GameInFoLog.log("加載的url："+mHomeUrl);
		// Reset before each load so the start-game button can reload again until the new page sets
		// it.
		GameApi.isloginisshow=false;

		// In debug builds both the system WebView and X5WebView get remote debugging; KitKat is
		// the first level where the call exists.
		if (DeviceUtil.isDebug(this)) {
			Yayalog.loger("启动webviewdebug");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				WebView.setWebContentsDebuggingEnabled(true);
				X5WebView.setWebContentsDebuggingEnabled(true);
			}
		}
		// Debugging follows the same debug check, so a release build keeps it off.
		WebView.setWebContentsDebuggingEnabled(DeviceUtil.isDebug(this));
		mWebView.loadUrl(mHomeUrl);
		GameInFoLog.log("两秒后检查是否加载登陆成功。登陆成功将登陆页移除");
		// The first login check runs 1000 ms after the load starts; uiHandler then reschedules
		// itself until login succeeds.
		uiHandler.sendEmptyMessageDelayed(1314,1000);
	}
	/**
	 * Same reload as initUrl without the debug setup, but the first login check waits 6000 ms
	 * instead of 1000 ms.
	 */
	public void initUrl2() {
		GameInFoLog.log("点击背景页，重新发起了登录 mHomeUrl="+mHomeUrl);
		GameApi.isloginisshow=false;
		mWebView.loadUrl(mHomeUrl);
		uiHandler.sendEmptyMessageDelayed(1314,6000);
	}
	
	/**
	 * Removes session cookies first, then all cookies, and leaves cookie acceptance on.
	 * CookieSyncManager.createInstance has to exist before CookieManager is used on pre-Lollipop
	 * platforms.
	 */
	@SuppressWarnings("deprecation")
	public void clearWebViewCache(){

        //清理Cookies
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//移除
        cookieManager.removeAllCookie();

    }


	public void afterPermission() {

	}

	public void hasPerMissson() {

	}

	




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed here; the activity finishes only when the SDK's exit flow calls
		// onExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Kgame.getInstance().exit(this, new YYWExitCallback() {

				@Override
				public void onExit() {
					finish();
				}
			});
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Kgame.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		
		// The SDK sees every new intent; the WebView loads the intent's data URI only when
		// isGameUrl accepts it.
		Kgame.getInstance().onNewIntent(intent);

		if (intent != null) {
			if (mWebView != null && isGameUrl(intent.getData())) {
				mWebView.loadUrl(intent.getData().toString());
			}
		}
	}

	private static boolean isGameUrl(Uri uri) {
		if (uri == null || mHomeUrl == null) {
			return false;
		}
		String scheme = uri.getScheme();
		String host = uri.getHost();
		String homeHost = Uri.parse(mHomeUrl).getHost();
		return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
				&& host != null && host.equalsIgnoreCase(homeHost);
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.destroy();
		}
		// Drops pending 1314 checks, which would otherwise keep rescheduling themselves and touch
		// the views of a destroyed activity.
		uiHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		// 结束游戏时调用此函数
		Kgame.getInstance().onDestroy(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mWebView!=null) {
			Yayalog.loger("mWebView onResume");
			// Undoes the WebView.onPause call made in onPause.
			mWebView.onResume();
		}
		Kgame.getInstance().onResume(this);
	}

	protected void onRestart() {
		super.onRestart();
		Kgame.getInstance().onRestart(this);
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		if(mWebView!=null) {
			Yayalog.loger("mWebView.onPause");
			mWebView.onPause();
		}
		Kgame.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		
		super.onStop();
		Kgame.getInstance().onStop(this);
	}

	/*
	 * 隐藏 虚拟按键，并且全屏
	 */
	@SuppressLint("InlinedApi")
	protected void hideBottomUIMenu() {
		// Only API levels above Honeycomb and below KitKat get plain fullscreen. Android P and
		// later get immersive sticky mode with content drawn into the short-edge display cutout.
		// Levels 19 to 27 match neither branch and only get the listener below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN );
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		View decorView = getWindow().getDecorView();
		// Reapplies the flags whenever system UI visibility changes; onWindowFocusChanged does the
		// same when focus returns.
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				hideBottomUIMenu();
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		hideBottomUIMenu();
	}

	/**
	 * Static handler driving the login check; it reaches the activity only through the static
	 * mActivity, rootbackground, rl_webview and mWebView fields.
	 */
	private static Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1314:
				Yayalog.loger("进来了");
				// Any config value other than "no" keeps the background until GameApi reports
				// login success.
				String isNeedLoginBackground= DeviceUtil.getGameInfoNeed(mActivity, "isneedlogoinbackground");
				if(!isNeedLoginBackground.equals("no")) {//需要背景页
					if(!GameApi.isloginsuc) {//登录不成功
						// Not logged in yet: recheck after 2000 ms, repeating until success or
						// until onDestroy clears the queue.
						uiHandler.sendEmptyMessageDelayed(1314,2000);
						GameInFoLog.log("循环判断是否登录成功，没有登录成功，4秒后尝试判断 ");
						break;
					}else {//登录成功
						Yayalog.loger("进来了,登陆成功");
						// Login done: the background is hidden, the WebView container is shown,
						// and no further check is scheduled.
						rootbackground.setVisibility(View.INVISIBLE);
						rl_webview.setVisibility(View.VISIBLE);
						GameInFoLog.log("登录成功，移除背景页 ");
						break;
					}
				}else  {//不需要背景页，第一次就进行移除
					GameInFoLog.log("不需要游戏背景页，第一次就进行移除：isneedlogoinbackground ="+isNeedLoginBackground);
					// With "no", the first check swaps the views whatever the login state.
					rootbackground.setVisibility(View.INVISIBLE);
					rl_webview.setVisibility(View.VISIBLE);
					break;
				}
			case 1315:
				// Message 1315 reloads the home URL only while login has not succeeded.
				if (!GameApi.isloginsuc) {
					mWebView.loadUrl(mHomeUrl);
				}
				break;
			}
		}
	};

	/**
	 * Shows a non-cancelable spinner. A failure in show() is swallowed, leaving the dialog
	 * unshown, so disprogress skips dismiss.
	 */
	private void progress(Activity activity) {

		progressDialog = new ProgressDialog(activity);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("订单处理中");
		progressDialog.setIndeterminate(true);

		progressDialog.setCancelable(false);
		try {
			progressDialog.show();
		} catch (Exception e) {
		}

	}

	private void disprogress() {

		// Null and not-showing dialogs are ignored, so calling this without a prior progress()
		// does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	private void goTogame() {

	}

	
}
