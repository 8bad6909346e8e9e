/*
 * Stand-in for the push SDK (plain stand-in: no push server). registerPush answers with a token
 * made from the app and the device id.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
    private static final String TAG = "XGPushManager";

    public static void setTag(Context context, String tag) {
        Log.d(TAG, "tag " + tag);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + account).getBytes())
                .toString();
        Log.d(TAG, "registered " + account);
        callback.onSuccess(token, 0);
    }

    /** The notification that opened the activity; none here. */
    public static Object onActivityStarted(Activity activity) {
        Log.d(TAG, "activity started " + activity.getLocalClassName());
        return null;
    }

    public static void onActivityStoped(Activity activity) {
        Log.d(TAG, "activity stopped " + activity.getLocalClassName());
    }
}
