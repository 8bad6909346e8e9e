/*
 * Implements the framework's user-plugin interface on top of UCWrapper and the UC game SDK. The
 * constructor stores the Context and the instance in static fields, then schedules SDK init on the
 * main thread using developer info from Wrapper. Each action (login, logout, exit, float button,
 * user center, VIP page, role data) posts its SDK call to the main thread and reports back later
 * through actionResult. actionResult sends a numeric code and message to
 * UserWrapper.onActionResult. The login flag, user id and version strings are read from UCWrapper
 * rather than kept here.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;

public class UserUC implements InterfaceUser {

    /**
     * Also copied into UCWrapper by setDebugMode, so one switch controls logging in both classes.
     */
    private static boolean mDebug = false;
    /**
     * Static and set by each constructor call, so the last built instance is the one passed to
     * UserWrapper. It is null until an instance exists, even though the static actionResult can
     * run from UCWrapper's logout listener.
     */
    private static InterfaceUser mAdapter = null;
    private void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    private static void LogD(String msg) {
        if (mDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    /**
     * mContext and mAdapter are set before init is scheduled, so the init callbacks and
     * actionResult can use them.
     */
    public UserUC(Context context){
        mContext = context;
        mAdapter = this;
        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }


    /**
     * Init success reports code 0 and failure reports code 1. A false return from initSDK also
     * reports 1 right away. If UCWrapper was already initialised, initSDK returns true without
     * calling the listener, so nothing is reported.
     */
    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        LogD("configDeveloperInfo("+cpInfo.toString()+")invoked!");
        //初始化SDK
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                ILoginCallback listener = new ILoginCallback() {

                    @Override
                    public void onSuccessed(int code, String msg) {
                        actionResult(0,msg);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        actionResult(1,msg);
                    }
                };
                if(!UCWrapper.initSDK(mContext, cpInfo,listener))
                {
                    actionResult(1,"UCWrapper.initSDK return false");
                }
            }
        });
    }

    @Override
    public void login() {
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // Without a completed init, login reports 5 and never reaches the SDK.
                if (!UCWrapper.isInited()) {
                    actionResult(5,"initSDK fail!");
                }else{
                    // Success is always reported as 2 whatever code UCWrapper passes, while
                    // failures forward UCWrapper's own code.
                    ILoginCallback listener = new ILoginCallback() {

                        @Override
                        public void onSuccessed(int code, String msg) {
                            actionResult(2,msg);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            actionResult(code,msg);
                        }
                    };
                    UCWrapper.userLogin(mContext, listener);
                }
            }
        });

    }

    @Override
    public boolean isLogined() {
        return UCWrapper.isLogined();
    }

    @Override
    public String getUserID() {
        return UCWrapper.getUserID();
    }

    /**
     * Matches by name against every public method, including inherited Object methods and the
     * static actionResult. So "login" and "toString" give true, while any name not declared
     * publicly gives false.
     */
    @Override
    public boolean isSupportFunction(String functionName) {
        LogD("isSupportFunction("+functionName+") invoked!");
        Method[] arFunction = UserUC.class.getMethods();
        for(int i = 0; i < arFunction.length;i++){
            if (arFunction[i].getName().equals(functionName)) {
                return true;
            }
         }
        return false;
    }

    @Override
    public String getPluginId() {
        return UCWrapper.getPluginId();
    }

    /**
     * Shared by all instances; the SDK calls below cast it to Activity, so the constructor needs
     * an Activity.
     */
    private static Context mContext = null;
    private static final String LOG_TAG = "UserUc";
    @Override
    public void setDebugMode(boolean debug) {
        mDebug = debug;
        UCWrapper.setIsDebug(mDebug);
    }

    @Override
    public String getSDKVersion() {
        return UCWrapper.getSDKVersion();
    }

    @Override
    public String getPluginVersion() {
        return UCWrapper.getPluginVersion();
    }

    /**
     * A successful logout is reported by the logout listener registered in UCWrapper.initSDK, not
     * here. Only an exception thrown by the call is reported here, as 8.
     */
    public void logout() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSDK.defaultSDK().logout();
                } catch(Exception e) {
                    actionResult(8,e.getMessage());
                }
            }
        });

    }

    /**
     * Only status -702 is reported, as 12. Other exit codes produce no result.
     */
    public void exit() {
        LogD("exit() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UCGameSDK.defaultSDK().exitSDK((Activity)mContext, new UCCallbackListener<String>() {
                    @Override
                    public void callback(int statusCode, String data) {
                        // -702: SDK 已退出
                        if (-702 == statusCode) {
                            actionResult(12,"SDK_EXIT");
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the float button, then shows it at an edge position chosen by place. Exceptions are
     * only logged, with no action result.
     */
    public void showToolBar(int place) {
        LogD("showToolBar(" + place + ") invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                try {
                    UCGameSDK.defaultSDK().createFloatButton((Activity)mContext, new UCCallbackListener<String>() {
                        @Override
                        public void callback(int statuscode, String data) {
                        }
                    });

                    // place 1 to 6 covers left/right at top, middle and bottom; for example 4
                    // gives x=100, y=50, the right edge halfway down. Any other value keeps 0,0,
                    // the same as 1.
                    double x = 0;
                    double y = 0;
                    switch(place){
                    case 1:
                        x = 0;
                        y = 0;
                        break;
                    case 2:
                        x = 100;
                        y = 0;
                        break;
                    case 3:
                        x = 0;
                        y = 50;
                        break;
                    case 4:
                        x = 100;
                        y = 50;
                        break;
                    case 5:
                        x = 0;
                        y = 100;
                        break;
                    case 6:
                        x = 100;
                        y = 100;
                        break;
                    }

                    UCGameSDK.defaultSDK().showFloatButton((Activity)mContext, x, y, true);
                    // x、y：浮标位于游戏画面边界上的位置百分比
                    // 最后一个参数：是否显示出场动画
                } catch (UCCallbackListenerNullException e) {
                    LogE("UCCallbackListenerNullException", e);
                } catch (UCFloatButtonCreateException e) {
                    LogE("UCFloatButtonCreateException", e);
                }
            }
        });
    }

    /**
     * Hides the button by calling show with visibility false rather than destroying it;
     * destruction happens in UCWrapper's onDestroy hook.
     */
    public void hideToolBar() {
        LogD("hideToolBar() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSDK.defaultSDK().showFloatButton((Activity)mContext, 100, 50, false);
                } catch (UCCallbackListenerNullException e) {
                    LogE("UCCallbackListenerNullException", e);
                }
            }
        });

    }

    /**
     * Checks init first and then login, so an uninitialised SDK reports 1 even when no user is
     * logged in.
     */
    public void enterPlatform() {
        LogD("enterPlatform() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!UCWrapper.isInited()) {
                        actionResult(1,"no inited");
                    } else if (!isLogined()){
                        actionResult(5,"no login");
                    } else {
                        UCGameSDK.defaultSDK().enterUserCenter(mContext,new UCCallbackListener<String>(){
                            @Override
                            public void callback(int statusCode, String s) {
                                if(statusCode == 0) {
                                    LogD(statusCode + s);
                                    actionResult(10,"");
                                }
                            }
                        });
                        // 9 is sent as soon as the user center is requested, before and apart from
                        // the SDK callback. 10 follows only when that callback returns 0.
                        actionResult(9,"");
                    }
                } catch (UCCallbackListenerNullException e) {
                    LogE("enterPlatform error", e);
                }
            }
        });

    }

    /**
     * Removes the dataType and ext keys from the caller's own JSONObject before submitting. isNull
     * is true for an absent key or a JSON null, so only keys with a real value are removed. Errors
     * are logged and produce no action result.
     */
    public void submitLoginGameRole(final JSONObject jsonExData) {
        LogD("submitLoginGameRole("+jsonExData.toString()+")invoked");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(!jsonExData.isNull("dataType")){
                        jsonExData.remove("dataType");
                    }
                    if(!jsonExData.isNull("ext")){
                        jsonExData.remove("ext");
                    }
                    LogD(jsonExData.toString());
                    UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
                } catch(Exception e) {
                    LogE("submitExtendData", e);
                }
            }
        });

    }

    /**
     * vip is passed to enterUI unchanged. Status 0 reports 17, -10 and -2 report 18, other codes
     * report nothing, and a listener exception also reports 18.
     */
    public void enterVIP(final String vip) {
        LogD("enterVIP( "+vip+" )invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try{
                    UCGameSDK.defaultSDK().enterUI(mContext, vip, new UCCallbackListener<String>() {
                        @Override
                        public void callback(int statusCode, String data) {
                            if(statusCode ==  -10) {
                                actionResult(18,data);
                            } else if (statusCode == -2) {
                                actionResult(18,data);
                            } else if (statusCode ==  0) {
                                actionResult(17,data);
                            }
                        }
                    });
                }catch(UCCallbackListenerNullException e){
                    actionResult(18,e.getMessage());
                }

            }
        });
    }

    /**
     * Static so that UCWrapper's logout listener can report codes 7 and 8 through the same path as
     * this class's own callbacks.
     */
    public static void actionResult(int code,String msg) {
        LogD("actionResult( "+code+", "+msg+") invoked!");
        UserWrapper.onActionResult(mAdapter,code,msg);
    }
}
