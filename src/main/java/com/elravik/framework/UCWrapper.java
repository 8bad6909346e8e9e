/*
 * Connects the plugin framework to the UC game SDK through static state shared by every caller.
 * initSDK reads the developer config table, turns its strings into SDK enums and flags, starts the
 * SDK, and registers a logout listener and an activity-destroy hook. userLogin runs the SDK login.
 * On success it trades the SDK session id for a user id through UserWrapper.getAccessToken and
 * stores the outcome in sIsLogined and sUid. Init and login results go back through ILoginCallback
 * listeners, while logout notices go straight to UserUC.actionResult.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;

import com.elravik.Util.SdkHttpListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class UCWrapper {

    private static final String LOG_TAG = "UCWrapper";
    private static final String PLUGIN_VERSION = "2.1.6_3.5.3.1";
    private static final String SDK_VERSION = "3.5.3.1";
    private static final String PLUGIN_ID = "6";

    /**
     * Set by the access-token response and by the logout listener through setLogined. sUid keeps
     * its last value after logout, because only the flag is cleared.
     */
    private static boolean sIsLogined = false;
    private static String sUid = "";

    private static String mUCCpID = null; // 开发者ID
    private static String mUCGameID = null; // 游戏ID
    private static String mUCApiKey = null; // 游戏APIKey
    private static String mUCLogLevel = null; // 设置SDK日志级别
    private static String mUCDebugMode = null; // 设置使用沙箱测试,true 沙箱测试环境 ，false 线上正式环境
    private static String mUCRechargeHistory = null; // 设置SDK是否支持查询充值历史
    private static String mUCSwitchAccount = null; // 设置SDK是否支持游戏中切换帐号功能
    private static String mUCLoginUI = null; // 设置SDK游戏登录界面类型
    private static String mUCSeverId = null; // 设置用户选择的游戏发展商大区的ID
    private static String mUCOrientation = null; //设置SDK横竖屏
    /**
     * Read by UserUC through isInited to guard login and the user center; set and cleared by
     * initSDK and its init callback.
     */
    private static boolean mIsInited = false;
    private static boolean mIsDebug = false;
    /**
     * Kept for the destroy hook, which casts it to Activity, so initSDK needs an Activity here.
     */
    private static Context mContext = null;
    /**
     * Chooses which data field becomes the user id and whether getInfo sends "ver". A missing or
     * unknown UCGameTag leaves the previous value, which starts as false.
     */
    private static boolean isGameTag = false;
    /**
     * Returns false on incomplete config or when the try block throws. Otherwise it returns true
     * once the SDK init call has been made. The SDK later reports through listener with code 0 or
     * 1, and a non-zero SDK code clears mIsInited again.
     */
    public static boolean initSDK(Context act, Hashtable<String, String> curInfo,
            final ILoginCallback listener) {

        // The flag is set before any config is checked. Any later call returns true without
        // reading curInfo again. Incomplete config, the init failure callback or an exception in
        // the try below clears it.
        if (mIsInited) {
            return true;
        } else {
            mIsInited = true;
        }
        mContext = act;

        mUCCpID = curInfo.get("UCCpID");
        mUCGameID = curInfo.get("UCGameID");
        mUCApiKey = curInfo.get("UCApiKey");
        mUCLogLevel = curInfo.get("UCLogLevel");
        mUCDebugMode = curInfo.get("UCDebugMode");
        mUCRechargeHistory = curInfo.get("UCRechargeHistory");
        mUCSwitchAccount = curInfo.get("UCSwitchAccount");
        mUCLoginUI = curInfo.get("UCLoginUI");
        mUCSeverId = curInfo.get("UCSeverId");
        mUCOrientation = curInfo.get("UCOrientation");
        String gameTag = curInfo.get("UCGameTag");
        // Unrecognised levels fall back to ERROR, so "INFO" gives UCLogLevel.ERROR, the same as a
        // missing value would.
        UCLogLevel ucLogLevel = UCLogLevel.ERROR;
        if ("WARN".equals(mUCLogLevel)) {
        	ucLogLevel = UCLogLevel.WARN;
        } else if ("DEBUG".equals(mUCLogLevel)) {
        	ucLogLevel = UCLogLevel.DEBUG;
        } else if ("ERROR".equals(mUCLogLevel)) {
        	ucLogLevel = UCLogLevel.ERROR;
        }
        if ("old".equals(gameTag)) {
        	isGameTag = false;
        }else if("new".equals(gameTag)){
        	isGameTag = true;
        }

        // These defaults stay when a config string matches neither branch below. For example,
        // UCDebugMode "yes" keeps isDebugMode false and an unknown orientation keeps LANDSCAPE.
        boolean isDebugMode = false;
        boolean isQueryRecharge = false;
        boolean isSwitchAccount = false;
        UCLoginFaceType ucLoginFaceType = UCLoginFaceType.DEFAULT;
        UCOrientation ucOrientation = UCOrientation.LANDSCAPE;

        // UCSeverId and UCGameTag are not required here. A null server id fails later inside the
        // try, when parseInt rejects it.
        if (mUCCpID == null || mUCGameID == null || mUCApiKey == null || mUCLogLevel == null
                || mUCDebugMode == null || mUCRechargeHistory == null || mUCSwitchAccount == null
                || mUCLoginUI == null  || mUCOrientation == null) {
            LogD("DeveloperInfo something is null.");
            mIsInited = false;
            return false;
        }

        // Both ids must be decimal strings in int range, for example "550123" gives 550123.
        final int gameId = Integer.parseInt(mUCGameID);
        final int cpId = Integer.parseInt(mUCCpID);

        if ("false".equals(mUCDebugMode)) {
        	isDebugMode = false;
        } else if ("true".equals(mUCDebugMode)) {
        	isDebugMode = true;
        }
        if ("supportable".equals(mUCRechargeHistory)) {
        	isQueryRecharge = true;
        } else if ("unsupported".equals(mUCRechargeHistory)) {
        	isQueryRecharge = false;
        }
        if ("supportable".equals(mUCSwitchAccount)) {
        	isSwitchAccount = true;
        } else if ("unsupported".equals(mUCSwitchAccount)) {
        	isSwitchAccount = false;
        }
        // Any other login UI text keeps UCLoginFaceType.DEFAULT.
        if ("简版登录界面".equals(mUCLoginUI)) {
        	ucLoginFaceType = UCLoginFaceType.USE_WIDGET;
        } else if ("标准版登录界面".equals(mUCLoginUI)) {
        	ucLoginFaceType = UCLoginFaceType.USE_STANDARD;
        }
        if ("landscape".equals(mUCOrientation)) {
        	ucOrientation = UCOrientation.LANDSCAPE;
        } else if ("portrait".equals(mUCOrientation)) {
        	ucOrientation = UCOrientation.PORTRAIT;
        }
        try {
            // Same parsing rule as the ids above, but inside the try: a missing or non-numeric
            // server id fails the init.
            int serverId = Integer.parseInt(mUCSeverId);
            GameParamInfo gpi = new GameParamInfo();
            gpi.setCpId(cpId);
            gpi.setGameId(gameId);
            gpi.setServerId(serverId);
            gpi.setFeatureSwitch(new FeatureSwitch(isQueryRecharge, isSwitchAccount));
            // The login UI type and orientation are set on the shared defaultSDK instance before
            // initSDK is called with the same instance.
            UCGameSDK.defaultSDK().setLoginUISwitch(ucLoginFaceType);
            UCGameSDK.defaultSDK().setOrientation(ucOrientation);
            // The cast needs act to be an Activity. A ClassCastException is caught below and fails
            // the init.
            UCGameSDK.defaultSDK().initSDK((Activity)act, ucLogLevel, isDebugMode, gpi,
                    new UCCallbackListener<String>() {

                @Override
                public void callback(int code, String msg) {
                    // Only SDK code 0 counts as success. Any other code is passed on as failure
                    // code 1 together with the SDK message.
                    switch (code) {
                    case 0:

                        mIsInited = true;
                        listener.onSuccessed(0, msg);
                        break;
                    default:
                        mIsInited = false;
                        listener.onFailed(1,msg);
                        break;
                    }
                }
            });
            // Translates SDK logout codes into plugin result codes. 0 clears the login flag and
            // reports 7, -11 reports 8 with a fixed text, and any other code reports 8 with the
            // SDK message.
            UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {
                @Override
                public void callback(int code, String msg) {
                    LogD("logout callback("+code+","+msg+")");
                    switch (code) {
                    case 0:
                        setLogined(false);
                        UserUC.actionResult(7, msg);
                        break;
                    case -11:
                        UserUC.actionResult(8, "you have not logined");
                        break;
                    default:
                        UserUC.actionResult(8, msg);
                        break;
                    }
                }
            });
            // Registers the hook that destroys the float button when the activity is destroyed.
            setActivityCallback();

        } catch (Exception e) {
            LogE("init failed ", e);
            mIsInited = false;
        }
        return mIsInited;
    }

    public static boolean isInited() {
        return mIsInited;
    }

    public static void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    /**
     * Results reach listener asynchronously. SDK code 0 starts the token exchange, which reports
     * either code 2 or failure code 5. -10 fails with 5. Other codes report nothing.
     */
    public static void userLogin(Context act, final ILoginCallback listener) {
        try {
            UCGameSDK.defaultSDK().login((Activity)act, new UCCallbackListener<String>() {
                @Override
                public void callback(int code, String s) {
                    if (code == 0) {
                        getAccessToken(act, getInfo(), listener);
                    } else if (code == -600) {
                        // A -600 code fails only when the SDK holds no session id. With a
                        // non-empty sid the listener is not called.
                        if(TextUtils.isEmpty(UCGameSDK.defaultSDK().getSid())) {
                            listener.onFailed(5, s);
                        }
                    } else if (code == -10) {
                        listener.onFailed(5, s);
                    }
                }
            });
        } catch(UCCallbackListenerNullException e) {
            LogE("login error", e);
            listener.onFailed(5, e.getMessage());
        }
    }

    public static void setLogined(boolean value){
        sIsLogined = value;
    }

    /**
     * Lets outside code override the init flag without touching the SDK.
     */
    public static void setIsInited(boolean isInited){
    	mIsInited = isInited;
    }
    public static boolean isLogined(){
        return sIsLogined;
    }

    public static String getUserID(){
        return sUid;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static String getPluginVersion(){
        return PLUGIN_VERSION;
    }

    public static String getPluginId(){
        return PLUGIN_ID;
    }

    /**
     * Expects a JSON body such as {"status":"ok","data":{"ucid":"..."},"ext":"..."}. A missing
     * "status" or "data", or a missing id field, throws JSONException and is reported as failure
     * 5.
     */
    private static void getAccessToken(Context context,
            Hashtable<String, String> info, final ILoginCallback listener) {
        LogD("getAccessTokenParams:"+info.toString());
        UserWrapper.getAccessToken(context, info, new SdkHttpListener() {
            @Override
            public void onResponse(String response) {
                LogD("getAccessToken response:" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equals("ok")) {
                        sIsLogined = true;
                        JSONObject dataJsonObj = json.getJSONObject("data");
                        // With the "new" tag the id comes from accountId, otherwise from ucid.
                        if(isGameTag){
                        	sUid = dataJsonObj.getString("accountId");
                        }else {
                        	sUid = dataJsonObj.getString("ucid");
                        }
                        // ext is optional, and its text becomes the success message sent with code
                        // 2.
                        String ext = json.optString("ext");
                        if (ext == null) ext = "";
                        listener.onSuccessed(2, ext);
                    } else {
                        sIsLogined = false;
                        listener.onFailed(5, "status fail");
                    }
                } catch (JSONException e) {
                    LogE("getAccessToken response error", e);
                    sIsLogined = false;
                    listener.onFailed(5, "getAccessToken response error");
                }
            }

            @Override
            public void onError() {
                // A network or HTTP error clears the login flag so isLogined matches the failed
                // attempt.
                sIsLogined = false;
                listener.onFailed(5, "getAccessToken onError");
            }
        });
    }

    /**
     * Only onDestroy does work, removing the SDK float button created by UserUC.showToolBar. The
     * other lifecycle hooks are left empty.
     */
    private static void setActivityCallback() {

        PluginWrapper.setActivityCallback(new IActivityCallback() {

             @Override
             public void onDestroy() {
            	 UCGameSDK.defaultSDK().destoryFloatButton((Activity)mContext);
             }

             @Override
             public void onActivityResult(int requestCode, int resultCode, Intent data) {
             }

             @Override
             public void onNewIntent(Intent intent) {

             }

             @Override
             public void onPause() {

             }

             @Override
             public void onRestart() {

             }

             @Override
             public void onResume() {

             }

             @Override
             public void onStop() {

             }
         });
    }

    /**
     * Builds the token request parameters: a fixed channel, the current SDK session id, and
     * "ver"="new" only for the new game tag. Hashtable rejects null values, so the SDK must hold a
     * session id when this runs, which is after login code 0.
     */
    private static Hashtable<String, String> getInfo(){
        Hashtable<String,String> info = new Hashtable<String,String>();
        info.put("channel",CHANNEL);
        info.put("sid", UCGameSDK.defaultSDK().getSid());
        if(isGameTag){
            info.put("ver", "new");
        }
        return info;
    }

    private static final String CHANNEL = "uc";

    /**
     * Logs errors whether or not debug logging is on, and also prints the stack trace.
     */
    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    /**
     * Prints only after setIsDebug(true), which UserUC.setDebugMode calls.
     */
    protected static void LogD(String msg) {
        if (mIsDebug) {
            Log.d(LOG_TAG, msg);
        }
    }
}
