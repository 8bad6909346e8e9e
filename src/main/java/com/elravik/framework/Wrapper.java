/*
 * Reads the plug-in settings from the app's assets into a table, tells whether a connected network
 * is active, and sends form-encoded POSTs to the server named by the PluginServer setting.
 * getDeveloperInfo re-reads the file on every call, so replaceNotifyURL and each post read it
 * anew. post answers its listener on the worker thread it starts, not on the main thread, so
 * callers that touch the UI must switch threads themselves, for instance through
 * PluginWrapper.runOnMainThread.
 */
package com.elravik.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * The plug-ins' settings (assets/developerInfo.properties), the network state and the requests to
 * the plug-in server whose address the settings give under PluginServer.
 */
public class Wrapper {

    private static final String LOG_TAG = "Wrapper";
    private static final String SETTINGS_FILE = "developerInfo.properties";

    public static Hashtable<String, String> getDeveloperInfo() {
        Hashtable<String, String> info = new Hashtable<String, String>();
        // Needs PluginWrapper.init to have stored a Context first; the stream is closed when the
        // block ends.
        try (InputStream in = PluginWrapper.sContext.getAssets().open(SETTINGS_FILE)) {
            Properties settings = new Properties();
            settings.load(new InputStreamReader(in, "UTF-8"));
            for (String key : settings.stringPropertyNames()) {
                info.put(key, settings.getProperty(key));
            }
        } catch (IOException e) {
            // A missing or unreadable file is only logged, and the caller gets an empty table,
            // since entries are copied only after load succeeds.
            Log.e(LOG_TAG, "cannot read " + SETTINGS_FILE, e);
        }
        return info;
    }

    public static boolean networkReachable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as unreachable.
        return network != null && network.isConnected();
    }

    /** The settings' "<plug-in class>.notifyURL", else the URL passed in. */
    public static String replaceNotifyURL(Class<?> pluginClass, String notifyURL) {
        // The key uses the simple class name, so a plug-in class UserUC looks up
        // "UserUC.notifyURL".
        String configured = getDeveloperInfo().get(pluginClass.getSimpleName() + ".notifyURL");
        return configured != null ? configured : notifyURL;
    }

    /**
     * Posts the parameters form-encoded to the plug-in server on a worker thread, and answers
     * there: onResponse with the body of a 200 answer, else onError.
     */
    static void post(final String path, final Hashtable<String, String> params,
            final SdkHttpListener listener) {
        // Read on the caller's thread before the worker starts; without the setting the URL
        // becomes "null" plus the path, which throws MalformedURLException, an IOException, and so
        // ends in onError.
        final String server = getDeveloperInfo().get("PluginServer");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    // Hashtable iteration order is unspecified, so the field order varies; {a=1,
                    // b=x y} becomes a=1&b=x+y or b=x+y&a=1.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection =
                            (HttpURLConnection) new URL(server + path).openConnection();
                    // Ten-second limits on connecting and on reading; a timeout is an IOException
                    // and ends in onError.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    // Any status but 200, other 2xx codes included, becomes an IOException so it
                    // shares the onError path.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        // Copies up to 4 KB per read until read returns -1 at end of stream.
                        for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
                    }
                    // Decoded as UTF-8 whatever charset the server declares.
                    body = bytes.toString("UTF-8");
                } catch (IOException e) {
                    Log.e(LOG_TAG, "request " + path + " failed", e);
                    listener.onError();
                    // Returning here keeps onError and onResponse from both being called for one
                    // request.
                    return;
                }
                // Called outside the try, so an exception thrown by the listener's onResponse is
                // not turned into an onError call.
                listener.onResponse(body);
            }
        }).start();
    }
}
