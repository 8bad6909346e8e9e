/*
 * Keeps the game's Context and a Handler bound to the thread that called init, posts plug-in work
 * to that thread, and fans each activity lifecycle call out to every registered callback in
 * registration order. init must run before runOnMainThread, whose handler is null until then, and
 * before Wrapper reads the settings through sContext.
 */
package com.elravik.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the game activity for the plug-ins, runs their work on the main thread and forwards the
 * activity's lifecycle to every registered callback.
 */
public class PluginWrapper {

    static Context sContext = null;
    private static Handler sMainThreadHandler = null;
    private static final List<IActivityCallback> sCallbacks = new ArrayList<IActivityCallback>();

    /** Called from the game activity's onCreate, on the main thread. */
    public static void init(Context context) {
        sContext = context;
        // Binds to the calling thread's looper, so runOnMainThread targets whichever thread ran
        // init.
        sMainThreadHandler = new Handler(Looper.myLooper());
    }

    public static void runOnMainThread(Runnable r) {
        sMainThreadHandler.post(r);
    }

    public static void setActivityCallback(IActivityCallback callback) {
        // Duplicates are kept, so a callback registered twice gets each event twice.
        sCallbacks.add(callback);
    }

    private static List<IActivityCallback> callbacks() {
        // Iterating a snapshot lets a callback register another during a lifecycle call without a
        // ConcurrentModificationException; the new one receives only later events.
        return new ArrayList<IActivityCallback>(sCallbacks);
    }

    public static void onPause() {
        for (IActivityCallback callback : callbacks()) callback.onPause();
    }

    public static void onResume() {
        for (IActivityCallback callback : callbacks()) callback.onResume();
    }

    public static void onStop() {
        for (IActivityCallback callback : callbacks()) callback.onStop();
    }

    public static void onRestart() {
        for (IActivityCallback callback : callbacks()) callback.onRestart();
    }

    public static void onDestroy() {
        for (IActivityCallback callback : callbacks()) callback.onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        for (IActivityCallback callback : callbacks()) callback.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback callback : callbacks()) callback.onActivityResult(requestCode, resultCode, data);
    }
}
