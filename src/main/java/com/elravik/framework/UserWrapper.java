package com.elravik.framework;

import android.content.Context;
import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import java.util.Hashtable;
import java.util.function.BiConsumer;

/**
 * The user plug-in's token exchange with the plug-in server, and its results on their way to the
 * game.
 */
public class UserWrapper {

    private static final String LOG_TAG = "UserWrapper";
    private static BiConsumer<Integer, String> sListener = null;

    /** The game's receiver of the user plug-in's result codes and messages. */
    public static void setListener(BiConsumer<Integer, String> listener) {
        sListener = listener;
    }

    public static void getAccessToken(Context context, Hashtable<String, String> info,
            SdkHttpListener listener) {
        Wrapper.post("/login", info, listener);
    }

    public static void onActionResult(InterfaceUser plugin, int code, String msg) {
        Log.d(LOG_TAG, "onActionResult(" + code + ", " + msg + ")");
        if (sListener != null) {
            sListener.accept(code, msg);
        }
    }
}
