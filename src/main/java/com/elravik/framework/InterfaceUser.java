/*
 * A user plug-in: logs in, reports login state, user id, feature support, debug mode and versions.
 */
package com.elravik.framework;

public interface InterfaceUser {
    void login();

    boolean isLogined();

    String getUserID();

    boolean isSupportFunction(String functionName);

    String getPluginId();

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();
}
