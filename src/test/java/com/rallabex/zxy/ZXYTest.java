/*
 * Robolectric tests for the ZXY game activity. setup() builds the content view: the game view
 * first, then a LinearLayout that hosts a web view. Lifecycle calls reach the callback registered
 * with PluginWrapper, and back-key handling depends on whether a web view is showing. The tests
 * check what the stub SDKs log, read back through logs(tag).
 */
package com.rallabex.zxy;

import static com.elravik.framework.PluginTestBase.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elravik.framework.IActivityCallback;
import com.elravik.framework.PluginWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ZXYTest {

    /**
     * Sends a full back press, key down then key up, through the activity rather than a child
     * view, so the activity's own back handling decides whether it finishes.
     */
    private static void back(ZXY game) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void gameScreenStartsAndForwardsItsLifecycle() {
        ActivityController<ZXY> controller = Robolectric.buildActivity(ZXY.class).setup();
        ZXY game = controller.get();
        final List<String> events = new ArrayList<String>();
        // Registered after setup(), so create, start and resume from setup are never recorded, and
        // the expected list begins with "pause".
        PluginWrapper.setActivityCallback(new IActivityCallback() {
            public void onPause() { events.add("pause"); }
            public void onResume() { events.add("resume"); }
            public void onStop() { events.add("stop"); }
            public void onRestart() { events.add("restart"); }
            public void onDestroy() { events.add("destroy"); }
            public void onNewIntent(Intent intent) { events.add("newIntent"); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                events.add("result " + requestCode);
            }
        });

        // Index 0 holds the game view and index 1 the web view's LinearLayout; the web view test
        // relies on this order.
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LuaGLSurfaceView);
        assertTrue(content.getChildAt(1) instanceof LinearLayout);
        // The init line carries the package name, com.jallevel.zxy, while the session and push
        // lines carry the local class name. That name stays fully qualified because the class's
        // package, com.rallabex.zxy, does not start with the package name.
        assertTrue(logs("CCAnalyse").contains("init com.jallevel.zxy"));
        assertTrue(logs("CCAnalyse").contains("sessionStart com.rallabex.zxy.ZXY"));
        assertTrue(logs("XGPushManager").contains("activity started com.rallabex.zxy.ZXY"));

        game.sendBroadcast(new Intent("com.rallabex.zxy.uc.activity.UPDATE_LISTVIEW").putExtra("msg", "refresh"));
        // The receiver runs only once the main looper is idled, so the TPush line is checked after
        // this call.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("TPush").contains("msg为：refresh"));

        // Nothing is expected for start(), because the callback has no onStart. The callback
        // records pause, stop, restart, resume and newIntent in call order.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        Intent request = new Intent("pick");
        game.startActivityForResult(request, 5);
        // Delivers the result for request code 5, which the callback records as "result 5".
        shadowOf(game).receiveResult(request, 0, null);
        controller.pause().stop().destroy();
        assertEquals(List.of("pause", "stop", "restart", "resume", "newIntent", "result 5", "pause",
                "stop", "destroy"), events);
        assertTrue(logs("XGPushManager").contains("activity stopped com.rallabex.zxy.ZXY"));
        assertTrue(logs("CCAnalyse").contains("sessionEnd com.rallabex.zxy.ZXY"));
    }

    @Test
    public void backOnTheGameViewEndsTheProcess() {
        ZXY game = Robolectric.setupActivity(ZXY.class);
        FrameLayout content = game.findViewById(android.R.id.content);
        content.getChildAt(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Only a key down on the game view itself is sent, and that alone kills the process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void webViewIsPlacedLoadedAndRemovedAndHoldsBack() {
        ZXY game = Robolectric.setupActivity(ZXY.class);
        FrameLayout content = game.findViewById(android.R.id.content);
        LinearLayout webLayout = (LinearLayout) content.getChildAt(1);
        // The margins 40 and 20 and the size 640 by 400 are read back from the layout params. The
        // logged scale 66 is 640 as a percentage of 960 (66.67) with the fraction dropped.
        game.displayWebView(40, 20, 640, 400, 960);
        game.updateURL("about:blank");
        // The web view and the URL load are only checked after the main looper runs its queued
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) webLayout.getChildAt(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
        assertEquals(List.of(40, 20, 640, 400),
                List.of(params.leftMargin, params.topMargin, params.width, params.height));
        assertTrue(logs("Cocos2dxActivity").contains("init scale:66 width:640 bestWidth:960"));
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        back(game);
        // While a web view is shown, a back press does not finish the activity.
        assertFalse(game.isFinishing());

        game.removeWebView();
        // The second removal runs when the layout is already empty, and the test expects it to do
        // nothing harmful.
        game.removeWebView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, webLayout.getChildCount());
        back(game);
        // With the web view gone, back finishes the activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void xgRegisterRegistersTheDeviceWithItsTag() {
        // xgRegister is static, but it runs after an activity is set up.
        Robolectric.setupActivity(ZXY.class);
        ZXY.xgRegister("device-7", "vip");
        assertTrue(logs("XGPushManager").contains("tag vip"));
        assertTrue(logs("XGPushManager").contains("registered device-7"));
        // The registration result is the last TPush line; only its fixed prefix is compared,
        // because the token is not.
        assertTrue(logs("TPush").get(logs("TPush").size() - 1).startsWith("注册成功，设备token为："));
    }

    @Test
    public void scriptAnalyticsReachTheSdkAndAccountCallsNeedAnAccount() {
        // Account calls made before any newAccount log nothing: the name "nobody" and the first
        // login leave no trace.
        CocosBIHelper.setAccountName("nobody");
        CocosBIHelper.accountLogin();
        CocosBIHelper.newAccount("u1");
        CocosBIHelper.setAccountName("hero");
        CocosBIHelper.setAccountLevel(12);
        CocosBIHelper.setAccountGameServer("s1");
        CocosBIHelper.setAccountType("uc");
        CocosBIHelper.accountLogin();
        // Creating u2 while u1 is logged in first logs u1 out, then logs debugMode and the
        // creation again.
        CocosBIHelper.newAccount("u2");
        CocosBIHelper.accountLogout();
        // The first logout records null, because u2 was never logged in. The second logout and the
        // login after it record nothing, because the helper no longer holds an account.
        CocosBIHelper.accountLogout();
        CocosBIHelper.accountLogin();
        CocosBIHelper.onMissionFailed("m1", "boss");
        CocosBIHelper.onPaymentRequest("o1", "gems", 6.0, "CNY", 60, "uc");
        CocosBIHelper.onPaymentFailed("o1", "cancel");
        CocosBIHelper.onPurchase("sword", 2, 30);
        CocosBIHelper.onUse("potion", 3);
        CocosBIHelper.onReward(10, "mission", "gem");
        // Integer amounts show as 60.0, 30.0 and 10.0 because the analytics methods take doubles.
        assertEquals(List.of("debugMode true", "accountCreate u1", "accountLogin u1 hero 12 s1 uc",
                "accountLogout u1", "debugMode true", "accountCreate u2", "accountLogout null",
                "missionFailed m1 boss", "chargeRequest o1 gems 6.0 CNY 60.0 uc",
                "chargeFailed o1 cancel", "purchase sword 2 30.0", "use potion 3",
                "reward 10.0 mission gem"), logs("CCAnalyse"));
    }
}
