/*
 * Runs the whole app under Robolectric as a walk-through: the launcher intent opens the splash,
 * the video's completion starts the game activity, and from then on the test plays the game's
 * side, creating the user, payment and analytics plug-ins on that activity and calling them.
 * Results come in through the two wrapper listeners, possibly from worker threads, so the shared
 * list is guarded, and await idles the main looper until an expected result shows up. It prints
 * instead of asserting, so a missing result only prints a line and the run goes on.
 */
package com.rallabex.zxy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.elravik.framework.AnalyticsBI;
import com.elravik.framework.IAPOnlineUC;
import com.elravik.framework.IAPWrapper;
import com.elravik.framework.UserUC;
import com.elravik.framework.UserWrapper;
import com.elravik.framework.Wrapper;
import com.valnetec.gameopen.CocoGameOpenActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import pluginserver.PluginServer;

/**
 * The start: launches the app from its launcher activity, lets the splash run into the game
 * activity, and then does the part of the game's native code and scripts (not in this project):
 * it loads the plug-ins with the activity as Context, calls their methods, ZXY's web view and push
 * calls and CocosBIHelper, and prints every result that the framework hands back.
 * Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Entries read "<plug-in> <code>", such as "UserUC 2"; listeners may run on worker threads,
     * hence the synchronized access.
     */
    private final List<String> results = new ArrayList<String>();

    private void result(String plugin, int code, String msg) {
        synchronized (results) {
            results.add(plugin + " " + code);
        }
        System.out.println("RESULT " + plugin + ": code " + code + " (" + msg + ")");
    }

    /** Lets the main thread run until the result has come, as the game's loop would. */
    private void await(String result) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds, before giving up.
        for (int i = 0; i < 500; i++) {
            // Runs whatever has been posted to the main looper, so results relayed there can
            // arrive.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (results) {
                if (results.contains(result)) return;
            }
            Thread.sleep(10);
        }
        // Giving up only prints, so later steps may run without the awaited state.
        System.out.println("no result " + result);
    }

    @Test
    public void run() throws Exception {
        // Sends Robolectric's captured Log output to standard output, so plug-in logs appear next
        // to the RESULT lines.
        ShadowLog.stream = System.out;
        // The app package's launcher intent, as a home screen would start it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jallevel.zxy");
        ActivityController<CocoGameOpenActivity> splash =
                Robolectric.buildActivity(CocoGameOpenActivity.class, launch).setup();
        VideoView video = splash.get().findViewById(com.jallevel.zxy.R.id.coco_video);
        System.out.println("SPLASH video " + shadowOf(video).getVideoURIString());
        // The intro video plays to its end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // The intent the splash started once the video ended; the game activity is built from it
        // below.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("SPLASH finished=" + splash.get().isFinishing() + ", opens " + next.getComponent());

        ActivityController<ZXY> controller = Robolectric.buildActivity(ZXY.class, next).setup();
        ZXY game = controller.get();
        // From here on, the part of the game's native code and scripts.
        PluginServer server = new PluginServer(Wrapper.getDeveloperInfo().get("PluginServer"));
        // Listeners are set before the plug-ins are created, because creation leads to the init
        // result awaited below.
        UserWrapper.setListener((code, msg) -> result("UserUC", code, msg));
        IAPWrapper.setListener((code, msg) -> result("IAPOnlineUC", code, msg));

        UserUC user = new UserUC(game);
        IAPOnlineUC iap = new IAPOnlineUC(game);
        AnalyticsBI analytics = new AnalyticsBI(game);
        // Creating the plug-ins leads to init success, reported as UserUC 0.
        await("UserUC 0");
        System.out.println("UserUC plug-in " + user.getPluginId() + " version "
                + user.getPluginVersion() + ", SDK " + user.getSDKVersion()
                + ", supports showToolBar: " + user.isSupportFunction("showToolBar"));
        user.login();
        // Login reports 2 after the token exchange with the local plug-in server.
        await("UserUC 2");
        System.out.println("UserUC logged in: " + user.isLogined() + ", user id " + user.getUserID());

        analytics.startSession();
        analytics.logEvent("open_shop");
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("shop", "weapons");
        analytics.logEvent("enter_shop", params);
        analytics.logTimedEventBegin("battle");
        analytics.logTimedEventEnd("battle");
        // Account_Operate '0' with the logged-in user id as account id.
        analytics.setAccount(new JSONObject("{Account_Id:'" + user.getUserID()
                + "',Account_Name:'hero',Account_Type:'uc',Account_Level:'12',Account_Age:'20',"
                + "Account_Operate:'0',Account_Gender:'1',Server_Id:'1'}"));

        Hashtable<String, String> product = new Hashtable<String, String>();
        product.put("Product_Id", "gem60");
        product.put("Product_Name", "60 gems");
        product.put("Product_Price", "6.00");
        product.put("Product_Count", "1");
        product.put("Role_Id", "r1");
        product.put("Role_Name", "hero");
        product.put("Role_Grade", "12");
        iap.payForProduct(product);
        // In the tests code 0 stands for both success and user exit, so this wait cannot tell them
        // apart.
        await("IAPOnlineUC 0");
        System.out.println("IAPOnlineUC order id " + iap.getOrderId());
        // Reusing the payment's order id ties this charge request to the success reported next.
        analytics.onChargeRequest(new JSONObject("{Order_Id:'" + iap.getOrderId()
                + "',Product_Name:'60 gems',Currency_Amount:'6.00',Currency_Type:'CNY',"
                + "Payment_Type:'uc',Virtual_Currency_Amount:'60'}"));
        analytics.onChargeSuccess(iap.getOrderId());
        analytics.onPurchase(new JSONObject("{Item_Id:'sword',Item_Type:'weapon',Item_Count:'1',"
                + "Vitural_Currency:'30',Currency_Type:'gem'}"));
        analytics.onUse(new JSONObject("{Item_Id:'potion',Item_Type:'item',Item_Count:'2',Use_Reason:'battle'}"));
        analytics.onReward(new JSONObject("{Item_Id:'gem',Item_Type:'gem',Item_Count:'10',Use_Reason:'mission'}"));

        // Neither tool bar call reports a result, so nothing is awaited.
        user.showToolBar(4);
        user.hideToolBar();
        user.enterPlatform();
        // The user centre reports 9 then 10; waiting for 10 covers both.
        await("UserUC 10");
        // dataType 1 is the case UserUCTest sees logged as loginGameRole.
        user.submitLoginGameRole(new JSONObject("{roleId:'r1',roleName:'hero',roleLevel:'12',zoneId:1,zoneName:'s1',dataType:1}"));
        user.enterVIP("vip");
        await("UserUC 17");

        game.displayWebView(40, 20, 640, 400, 960);
        game.updateURL("about:blank");
        // Runs work these calls posted to the main looper before the view tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the content view's second child as the overlay holding the web view.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
        System.out.println("WEB view loaded " + shadowOf((WebView) overlay.getChildAt(0)).getLastLoadedUrl());
        game.removeWebView();
        shadowOf(Looper.getMainLooper()).idle();
        // Prints how many views the overlay still has after removal.
        System.out.println("WEB views after removeWebView: " + overlay.getChildCount());
        ZXY.xgRegister("device-1", "players");
        // CocosBIHelper's static calls follow one account through login, a mission, a payment,
        // item use and a reward, to logout.
        CocosBIHelper.newAccount("player-1");
        CocosBIHelper.setAccountName("hero");
        CocosBIHelper.setAccountLevel(12);
        CocosBIHelper.setAccountGameServer("s1");
        CocosBIHelper.setAccountType("uc");
        CocosBIHelper.accountLogin();
        CocosBIHelper.onMissionBegin("m1");
        CocosBIHelper.onMissionCompleted("m1");
        // Values in the order of the chargeRequest report in AnalyticsBITest: order, product,
        // amount, currency type, virtual amount, payment type.
        CocosBIHelper.onPaymentRequest("o1", "60 gems", 6.0, "CNY", 60, "uc");
        CocosBIHelper.onPaymentSuccess("o1");
        CocosBIHelper.onPurchase("sword", 1, 30);
        CocosBIHelper.onUse("potion", 2);
        CocosBIHelper.onReward(10, "mission", "gem");
        CocosBIHelper.accountLogout();
        // Closes the session opened before the analytics calls.
        analytics.stopSession();

        user.logout();
        // Logout reports 7, exit 12.
        await("UserUC 7");
        user.exit();
        await("UserUC 12");
        // Pausing, stopping and destroying the activity lets the plug-ins react to the lifecycle,
        // as UserUCTest sees with the float button removed.
        controller.pause().stop().destroy();
        // Stopped only after logout and exit have been awaited.
        server.stop();
        Log.d("GameExample", "done");
    }
}
