/*
 * Robolectric tests for AnalyticsBI: each drives the plug-in and compares, in order, the messages
 * it logs under the CCAnalyse tag with the expected reports. They cover sessions, events and debug
 * mode, account reports chosen by Account_Operate, and charge, purchase, use and reward reports
 * built from JSON objects, including inputs that yield no report at all.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallabex.zxy.ZXY;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBITest {

    private AnalyticsBI analytics;

    @Before
    public void setUp() {
        // A fresh activity per test; clearing ShadowLog afterwards drops what setup logged, so
        // reported() sees only the test's own calls.
        analytics = new AnalyticsBI(Robolectric.setupActivity(ZXY.class));
        ShadowLog.clear();
    }

    private static List<String> reported() {
        List<String> messages = PluginTestBase.logs("CCAnalyse");
        // Strips a trailing duration so timing does not affect the comparison; "eventEnd battle
        // 12ms" becomes "eventEnd battle".
        messages.replaceAll(msg -> msg.replaceAll(" \\d+ms$", ""));
        return messages;
    }

    @Test
    public void sessionsAndEvents() {
        analytics.setDebugMode(true);
        analytics.startSession();
        analytics.logEvent("open");
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("shop", "arms");
        analytics.logEvent("shop", params);
        analytics.logTimedEventBegin("battle");
        analytics.logTimedEventEnd("battle");
        analytics.logError("e1", "boom");
        analytics.stopSession();
        analytics.setDebugMode(false);
        // Nine calls, eight messages: logError adds nothing under this tag, while both debugMode
        // calls do.
        assertEquals(List.of("debugMode true", "sessionStart com.rallabex.zxy.ZXY", "event open",
                "event shop {shop=arms}", "eventBegin battle", "eventEnd battle",
                "sessionEnd com.rallabex.zxy.ZXY", "debugMode false"), reported());
        // The same calls log seven messages under the AnalyticsDataEye tag.
        assertEquals(7, ShadowLog.getLogsForTag("AnalyticsDataEye").size());
        assertTrue(analytics.isFunctionSupported("onReward"));
        // Function names match case-sensitively.
        assertFalse(analytics.isFunctionSupported("onreward"));
    }

    @Test
    public void accountLoginLogoutAndIncompleteAccount() throws Exception {
        String account = "Account_Id:'a1',Account_Name:'hero',Account_Type:'uc',Account_Level:'12',"
                + "Account_Age:'20',Account_Gender:'1',Server_Id:'s1'";
        analytics.setAccount(new JSONObject("{Account_Operate:'0'," + account + "}"));
        analytics.setAccount(new JSONObject("{Account_Operate:'1'," + account + "}"));
        analytics.setAccount(new JSONObject("{Account_Operate:'2'," + account + "}"));
        analytics.setAccount(new JSONObject("{Account_Operate:'0'," + account.replace("'12'", "'12.0'") + "}"));
        analytics.setAccount(new JSONObject("{" + account + "}"));
        // Six messages for five calls; only the login line carries id, name, level, server and
        // type, in that order.
        assertEquals(List.of("accountCreate a1", "accountLogin a1 hero 12 s1 uc", "accountCreate a1",
                "accountLogout a1", "accountCreate a1", "accountCreate a1"),
                reported());
    }

    @Test
    public void chargePurchaseUseAndRewardReports() throws Exception {
        String charge = "Order_Id:'o1',Product_Name:'gems',Currency_Type:'CNY',Payment_Type:'uc',"
                + "Virtual_Currency_Amount:'60',";
        analytics.onChargeRequest(new JSONObject("{" + charge + "Currency_Amount:'6.00'}"));
        analytics.onChargeOnlySuccess(new JSONObject("{" + charge + "Currency_Amount:'6 CNY'}"));
        analytics.onChargeOnlySuccess(new JSONObject("{" + charge.replace("o1", "o2") + "Currency_Amount:'6'}"));
        analytics.onChargeSuccess("o1");
        analytics.onPurchase(new JSONObject("{Item_Id:'sword',Item_Type:'arm',Item_Count:'3',"
                + "Vitural_Currency:'1.5',Currency_Type:'gem'}"));
        analytics.onUse(new JSONObject("{Item_Id:'potion',Item_Type:'item',Item_Count:'2',Use_Reason:'heal'}"));
        analytics.onUse(new JSONObject("{Item_Id:'potion',Item_Type:'item',Item_Count:'2'}"));
        analytics.onReward(new JSONObject("{Item_Id:'gem',Item_Type:'gem',Item_Count:'10',Use_Reason:'quest'}"));
        // Amounts print as doubles (6.00 gives 6.0, 60 gives 60.0). The only-success call with
        // Currency_Amount '6 CNY' reports nothing, while the one with '6' reports both a request
        // and a success for o2, which is why o2's success precedes o1's. Two onUse calls yield a
        // single use line.
        assertEquals(List.of("chargeRequest o1 gems 6.0 CNY 60.0 uc",
                "chargeRequest o2 gems 6.0 CNY 60.0 uc", "chargeSuccess o2", "chargeSuccess o1",
                "purchase sword 3 1.5", "use potion 2", "reward 10.0 quest gem"), reported());
    }
}
