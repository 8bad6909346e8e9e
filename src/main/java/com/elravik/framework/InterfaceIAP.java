/*
 * A payment plug-in: pays for a product given as key-value strings, and reports versions, id and
 * order id.
 */
package com.elravik.framework;

import java.util.Hashtable;

public interface InterfaceIAP {
    void payForProduct(Hashtable<String, String> info);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    String getPluginId();

    String getOrderId();
}
