package com.elravik.framework;

import android.content.Context;
import android.util.Log;

import com.elravik.Util.SdkHttpListener;

import java.util.Hashtable;
import java.util.function.BiConsumer;

/**
 * The payment plug-in's order requests to the plug-in server, and its results on their way to the
 * game.
 */
public class IAPWrapper {

    private static final String LOG_TAG = "IAPWrapper";
    private static final String[] ORDER_KEYS = { "Product_Id", "Product_Name", "Product_Price",
            "Product_Count", "Role_Id", "Role_Name", "Role_Grade" };
    private static BiConsumer<Integer, String> sListener = null;

    /** The game's receiver of the payment plug-in's result codes and messages. */
    public static void setListener(BiConsumer<Integer, String> listener) {
        sListener = listener;
    }

    /** The order request for the product and the user, or null when a value is missing. */
    public static Hashtable<String, String> getOrderInfo(Hashtable<String, String> productInfo,
            String uid) {
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        Hashtable<String, String> order = new Hashtable<String, String>();
        for (String key : ORDER_KEYS) {
            String value = productInfo.get(key);
            if (value == null || value.isEmpty()) {
                return null;
            }
            order.put(key, value);
        }
        order.put("uid", uid);
        return order;
    }

    public static void getPayOrderId(Context context, Hashtable<String, String> orderInfo,
            SdkHttpListener listener) {
        Wrapper.post("/order", orderInfo, listener);
    }

    public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
        Log.d(LOG_TAG, "onPayResult(" + code + ", " + msg + ")");
        if (sListener != null) {
            sListener.accept(code, msg);
        }
    }
}
