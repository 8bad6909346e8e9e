/*
 * Stand-in for the channel's sign-in and billing SDK (plain stand-in: no channel account, no
 * screens). It answers at once with the codes its callers handle: init 0; login 0, after which
 * getSid() gives the session id; logout 0 to the logout listener, or -11 when nobody is logged
 * in; exit -702; user centre (when closed) and enterUI 0. Billing answers unpaid: pay only reports that the user
 * left the pay screen (-500).
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
    private static final String TAG = "UCGameSDK";
    private static UCGameSDK sInstance = new UCGameSDK();

    private UCCallbackListener<String> mLogoutListener;
    private UCCallbackListener<String> mFloatButtonListener;
    private String mSid = "";

    protected UCGameSDK() {
    }

    public static UCGameSDK defaultSDK() {
        return sInstance;
    }

    private static void check(UCCallbackListener<?> listener)
            throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("listener is null");
        }
    }

    public void setLoginUISwitch(UCLoginFaceType type) {
        Log.d(TAG, "login UI " + type);
    }

    public void setOrientation(UCOrientation orientation) {
        Log.d(TAG, "orientation " + orientation);
    }

    public void initSDK(Activity activity, UCLogLevel logLevel, boolean debugMode,
            GameParamInfo gameParams, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        Log.d(TAG, "init " + gameParams + " logLevel=" + logLevel + " debug=" + debugMode);
        listener.callback(0, "init success");
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        mLogoutListener = listener;
    }

    public void login(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        mSid = UUID.randomUUID().toString();
        Log.d(TAG, "login sid=" + mSid);
        listener.callback(0, "login success");
    }

    public String getSid() {
        return mSid;
    }

    public void logout() throws UCCallbackListenerNullException {
        check(mLogoutListener);
        if (mSid.isEmpty()) {
            mLogoutListener.callback(-11, "not logged in");
        } else {
            mSid = "";
            mLogoutListener.callback(0, "logout success");
        }
    }

    public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
        Log.d(TAG, "exit");
        listener.callback(-702, "exit");
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        check(listener);
        mFloatButtonListener = listener;
        Log.d(TAG, "float button created");
    }

    /** The float button's listener comes with createFloatButton; without one this throws. */
    public void showFloatButton(Activity activity, double x, double y, boolean visible)
            throws UCCallbackListenerNullException {
        check(mFloatButtonListener);
        Log.d(TAG, "float button at " + x + "," + y + " visible=" + visible);
    }

    public void destoryFloatButton(Activity activity) {
        mFloatButtonListener = null;
        Log.d(TAG, "float button destroyed");
    }

    /** The user centre is a screen: its answer comes when the user closes it, later. */
    public void enterUserCenter(Context context, final UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        Log.d(TAG, "user centre");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.callback(0, "user centre closed");
            }
        });
    }

    public void enterUI(Context context, String ui, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        Log.d(TAG, "enter UI " + ui);
        listener.callback(0, ui);
    }

    public void submitExtendData(String type, JSONObject data) {
        Log.d(TAG, "extend data " + type + " " + data);
    }

    public void pay(Context context, PaymentInfo payment, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        Log.d(TAG, "pay " + payment);
        listener.callback(-500, null);
    }
}
