/*
 * Main Cocos2d-x activity: it loads the native libraries, installs LuaGLSurfaceView, and forwards
 * lifecycle callbacks to PluginWrapper, with push and analytics hooks in pause and resume. It
 * keeps a static self-reference and application context for static callers such as getJavaActivity
 * and xgRegister, which therefore need onCreate to have run. A full-screen LinearLayout added over
 * the game hosts at most one WebView; displayWebView, updateURL and removeWebView each post their
 * work to the UI thread, so their effects happen in call order.
 */
package com.rallabex.zxy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.elravik.framework.PluginWrapper;
import com.valnetec.CCAnalyse;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.rallabex.zxy.uc.common.NotificationService;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ZXY extends Cocos2dxActivity{
	
	// Used to load the 'fmodex' and 'zxy' libraries on application startup.
    static {
         // Both libraries load when the class is first initialised, before any activity method
         // runs; a missing library makes class loading fail with UnsatisfiedLinkError.
         System.loadLibrary("fmodex");
         System.loadLibrary("zxy");
    }

	public static Activity actInstance;
	private static final String TAG = Cocos2dxActivity.class.getSimpleName();
	private LinearLayout _webLayout;
	private WebView _webView;
	
	public static Object getJavaActivity() {
		return actInstance;
	}
	
	private MsgReceiver updateListViewReceiver;
	private static Context context;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// antiestop 
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	    super.onCreate(savedInstanceState);
	    PluginWrapper.init(this);
	    actInstance =this;
	    _webLayout = new  LinearLayout(this);
		// The layout is added over the game's content at full size, so a WebView placed in it with
		// margins draws on top of the game.
		actInstance.addContentView(_webLayout, new  LinearLayout.LayoutParams (LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		
		CCAnalyse.init(this);	// 初始化统计分析SDK
		// Stored statically for xgRegister; until this line runs, context is null.
		context = getApplicationContext();
     	updateListViewReceiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rallabex.zxy.uc.activity.UPDATE_LISTVIEW");
        // Registered here and unregistered in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(updateListViewReceiver, filter);

		
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
	    return new LuaGLSurfaceView(this);
	}
	
	public static void xgRegister(String deviceID, String tag) {	
		Log.d("TPush","传入的ID号"+deviceID);	
		Log.d("TPush","传入的tag"+tag);	
		
		// The tag is set before the device is registered with the given ID; the outcome only
		// reaches the log through the callback below.
		XGPushManager.setTag(context, tag);
		XGPushManager.registerPush(context, deviceID,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.d("TPush", "注册成功，设备token为：" + data);
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
					}
				});
	}

	@Override
	protected void onPause() {
        // Here and in onResume, PluginWrapper is notified before the base class, and push and
        // analytics after it.
        PluginWrapper.onPause();
        super.onPause();
        
        XGPushManager.onActivityStoped(this);
        CCAnalyse.onPause(this);
        
	}

	@Override
    protected void onResume() {
        PluginWrapper.onResume();
        super.onResume();
        
        //统计解析 stat
        Log.d("TPush","onResumeXGPushClickedResult:"+XGPushManager.onActivityStarted(this));
        
        CCAnalyse.onResume(this);

	}

    @Override
    protected void onDestroy() {
        Log.d("TPush","onDestroy");
        unregisterReceiver(updateListViewReceiver);
        PluginWrapper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        PluginWrapper.onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        PluginWrapper.onRestart();
        super.onRestart();
    }
    
    @Override
	protected void onNewIntent(Intent  intent) {
		// 在Activity保存Intent getIntent 方法才能获取到最新的intent
		PluginWrapper.onNewIntent(intent);
        super.onNewIntent(intent);
		setIntent(intent);
	}

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        PluginWrapper.onActivityResult( reqCode, resultCode, data);
        super.onActivityResult(reqCode, resultCode, data);
    }
    
	
	/**
	 * Receives the UPDATE_LISTVIEW broadcast registered in onCreate and only logs the msg extra,
	 * the context and the intent.
	 */
	class MsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("TPush", "msg为：" + intent.getStringExtra("msg"));
			Log.d("TPush", "context为：" + context);
			Log.d("TPush", "intent为：" + intent);
		}

	}
	
	 private int allRecorders = 0;
	 private String id = "";
	 private int number = 0;

	 private List saveTag = new ArrayList();

	 private NotificationService notificationService;
	
	 private PowerManager.WakeLock wl;
	 private PowerManager pm;
	
	private void getNotificationswithouthint(String Skey) {
		if (allRecorders != 0) {
		}

		return;
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While a WebView is shown the back key is consumed and does nothing; otherwise it
			// goes to the base activity.
			if (_webView != null) {
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Posted to the UI thread. Each call removes the earlier WebView, if any, and creates and adds
	 * a new one in _webView.
	 */
	public void displayWebView(final int x, final int y, final int w, final int h, final int bestWidth){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// runOnUiThread runs a Runnable at once when already on the UI thread, so the old
				// view is gone before the new one is added.
				removeWebView();
				_webView = new WebView(actInstance);
				_webLayout.addView(_webView);
				// addView gave the WebView default LinearLayout params, which is why this cast
				// holds; they are changed in place and set back.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _webView.getLayoutParams();
				params.leftMargin = x;
				params.topMargin = y;
				params.width = w;
				params.height = h;
				_webView.setLayoutParams(params);
				_webView.setBackgroundColor(Color.TRANSPARENT);
				_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				_webView.getSettings().setAppCacheEnabled(false);
				_webView.getSettings().setJavaScriptEnabled(true);
				
				// Initial zoom as a truncated percentage: w 640 and bestWidth 960 give 66.67, so
				// 66. A bestWidth of 0 gives an infinite float, which the int cast turns into
				// Integer.MAX_VALUE.
				int scale = (int) ((float)w/bestWidth * 100);
				Log.d(TAG, "init scale:"+scale+" width:"+w+" bestWidth:"+bestWidth);
				_webView.setInitialScale(scale);
				
				_webView.setWebViewClient(new WebViewClient(){
			        // Returning false keeps link navigation inside this WebView instead of handing
			        // it to another app.
			        public boolean shouldOverrideUrlLoading(WebView view, String url){
			        	return false;
			        }
			    });
				
			}
		});
	}
	public void updateURL( final String url){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Needs a WebView from an earlier displayWebView; both post to the UI thread, so a
				// later call on the same thread finds it, but after removeWebView _webView is null
				// and this throws NullPointerException.
				_webView.loadUrl(url);
			}
		});
	}
	public void removeWebView(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// When no WebView exists the call does nothing, so it can be repeated.
				if (_webView != null) {
					_webLayout.removeView(_webView);
					_webView.removeAllViews();
					_webView.destroy();
					_webView = null;
				}
			}
		});
	}
}
