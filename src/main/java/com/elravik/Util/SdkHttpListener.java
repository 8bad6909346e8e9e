package com.elravik.Util;

/**
 * Answer of a request to the plug-in server: the response body, or an error when the server could
 * not be reached or did not answer 200.
 */
public interface SdkHttpListener {
    void onResponse(String response);

    void onError();
}
