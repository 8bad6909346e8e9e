/*
 * Stand-in for the analytics SDK (a small working replacement): every call records its event with
 * its values through android.util.Log, tag CCAnalyse, instead of sending it to an analytics
 * server.
 */
package com.valnetec;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CCAnalyse {
    private static final String TAG = "CCAnalyse";
    private static final Map<String, Long> sTimedEvents = new HashMap<String, Long>();

    /** Records one event with its values. */
    public static void record(String event, Object... values) {
        StringBuilder line = new StringBuilder(event);
        for (Object value : values) {
            line.append(' ').append(value);
        }
        Log.i(TAG, line.toString());
    }

    public static void init(Activity activity) {
        record("init", activity.getPackageName());
    }

    public static void onResume(Activity activity) {
        record("sessionStart", activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        record("sessionEnd", activity.getLocalClassName());
    }

    public static void setDebugMode(boolean debugMode) {
        record("debugMode", debugMode);
    }

    public static void onEvent(String eventId, boolean immediately) {
        record("event", eventId);
    }

    public static void onEvent(String eventId, Map<String, Object> params, boolean immediately) {
        record("event", eventId, params);
    }

    public static void onEventBegin(String eventId, boolean immediately) {
        sTimedEvents.put(eventId, System.currentTimeMillis());
        record("eventBegin", eventId);
    }

    public static void onEventEnd(String eventId) {
        Long begin = sTimedEvents.remove(eventId);
        record("eventEnd", eventId, begin == null ? "not begun"
                : (System.currentTimeMillis() - begin) + "ms");
    }
}
