/*
 * Tests IAPOnlineUC against the channel SDK and plug-in server prepared by PluginTestBase,
 * checking the "pay <code> <message>" results handed to the game. Each test expects one init
 * success (code 5) before any other result. A first pay also logs the user in, then orders through
 * the server and opens the channel's pay screen; the tests cover success, user exit, an incomplete
 * product, an unreachable server, no network and a failed login.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

public class IAPOnlineUCTest extends PluginTestBase {

    private final List<String> payments = new ArrayList<String>();

    private static Hashtable<String, String> product() {
        Hashtable<String, String> product = new Hashtable<String, String>();
        product.put("Product_Id", "gem60");
        product.put("Product_Name", "60 gems");
        product.put("Product_Price", "6.00");
        product.put("Product_Count", "3");
        product.put("Role_Id", "r1");
        product.put("Role_Name", "hero");
        product.put("Role_Grade", "12");
        return product;
    }

    /** A channel SDK whose pay screen answers these codes (paid: 0 then -500). */
    private void payScreenAnswers(final int... codes) throws Exception {
        useSDK(new UCGameSDK() {
            @Override
            public void pay(Context context, PaymentInfo payment,
                    UCCallbackListener<OrderInfo> listener) {
                payments.add(payment.getCustomInfo() + " " + payment.getAmount());
                for (int code : codes) {
                    // Code 0 comes with an OrderInfo and any other code with null, one callback
                    // per code in the order given.
                    listener.callback(code, code == 0 ? new OrderInfo() : null);
                }
            }
        });
    }

    @Test
    public void payLogsInFirstThenOrdersAndLeavesUnpaid() throws Exception {
        IAPOnlineUC iap = new IAPOnlineUC(game);
        iap.payForProduct(product());
        // The default SDK's pay screen reports user exit, still with code 0.
        await("pay 5 init success", "pay 0 UCGameSDKStatusCode.PAY_USER_EXIT");
        assertTrue(UCWrapper.isLogined());
        // Order ids start with the logged-in user id and a dash.
        assertTrue(iap.getOrderId().startsWith(UCWrapper.getUserID() + "-"));
        String first = iap.getOrderId();
        iap.payForProduct(product());
        await("pay 5 init success", "pay 0 UCGameSDKStatusCode.PAY_USER_EXIT",
                "pay 0 UCGameSDKStatusCode.PAY_USER_EXIT");
        // Each payment gets a new order id.
        assertNotEquals(first, iap.getOrderId());
    }

    @Test
    public void channelPayResults() throws Exception {
        IAPOnlineUC iap = new IAPOnlineUC(game);
        payScreenAnswers(0, -500);
        iap.payForProduct(product());
        await("pay 5 init success", "pay 0 UCGameSDKStatusCode.SUCCESS");
        // The pay screen got the order id as custom info and 18.0 as amount: price 6.00 times
        // count 3.
        assertEquals(List.of(iap.getOrderId() + " 18.0"), payments);
        payScreenAnswers(-2);
        iap.payForProduct(product());
        await("pay 5 init success", "pay 0 UCGameSDKStatusCode.SUCCESS",
                "pay 1 UCGameSDKStatusCode.PAY_USER_EXIT");
        payScreenAnswers(-500);
        iap.payForProduct(product());
        // -500 on its own gives code 0 with PAY_USER_EXIT.
        await("pay 5 init success", "pay 0 UCGameSDKStatusCode.SUCCESS",
                "pay 1 UCGameSDKStatusCode.PAY_USER_EXIT", "pay 0 UCGameSDKStatusCode.PAY_USER_EXIT");
    }

    @Test
    public void payRefusals() throws Exception {
        IAPOnlineUC iap = new IAPOnlineUC(game);
        Hashtable<String, String> incomplete = product();
        incomplete.remove("Product_Name");
        iap.payForProduct(incomplete);
        // A missing Product_Name is refused with code 4.
        await("pay 5 init success", "pay 4 something is null");
        server.stop();
        iap.payForProduct(product());
        // With the server down the order request fails and reports code 1.
        await("pay 5 init success", "pay 4 something is null", "pay 1 getPayOrderId->onError");
        // Without an active network both later pays are refused with code 1, also after init is
        // marked undone.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        iap.payForProduct(product());
        UCWrapper.setIsInited(false);
        iap.payForProduct(product());
        await("pay 5 init success", "pay 4 something is null", "pay 1 getPayOrderId->onError",
                "pay 1 Network not available!", "pay 1 Network not available!");
    }

    @Test
    public void failedLoginStopsThePayment() throws Exception {
        server.stop();
        IAPOnlineUC iap = new IAPOnlineUC(game);
        iap.payForProduct(product());
        // With the server down the login fails, and the pay stops with code 1 before any order.
        await("pay 5 init success", "pay 1 Login failed");
    }
}
