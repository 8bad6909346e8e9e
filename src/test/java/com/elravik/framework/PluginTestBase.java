package com.elravik.framework;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import com.rallabex.zxy.ZXY;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import pluginserver.PluginServer;

/**
 * The game activity with a fresh channel SDK stand-in and the plug-in server, and the results
 * that the framework hands to the game: "user <code>" and "pay <code> <message>".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {

    protected ActivityController<ZXY> controller;
    protected ZXY game;
    protected PluginServer server;
    protected final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startGame() throws Exception {
        controller = Robolectric.buildActivity(ZXY.class).setup();
        game = controller.get();
        useSDK(new UCGameSDK() {
        });
        UCWrapper.setIsInited(false);
        UCWrapper.setLogined(false);
        UserWrapper.setListener((code, msg) -> results.add("user " + code));
        IAPWrapper.setListener((code, msg) -> results.add("pay " + code + " " + msg));
        server = new PluginServer(Wrapper.getDeveloperInfo().get("PluginServer"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The messages logged under the tag. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Puts the SDK in place of the channel SDK stand-in's single instance. */
    protected static void useSDK(UCGameSDK sdk) throws Exception {
        Field instance = UCGameSDK.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, sdk);
    }

    /** Runs the main thread until the results are these. */
    protected void await(String... expected) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < expected.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!results.equals(List.of(expected))) {
            fail("results " + results + ", expected " + List.of(expected));
        }
    }
}
