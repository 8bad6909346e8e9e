/*
 * Tests UserUC through the "user <code>" results and logs: init success 0, login 2, logout 7, exit
 * 12, VIP 17, user centre 9 then 10, and 5 or 1 when a precondition is missing. They also check
 * the user id derived from the SDK session id, that debug mode makes logout log,
 * UCWrapper.initSDK's refusal of incomplete settings, and what the tool bar and role data calls
 * log to the SDK.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import cn.uc.gamesdk.UCGameSDK;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class UserUCTest extends PluginTestBase {

    /**
     * Logs a user in and clears results, so callers await only their own codes.
     */
    private UserUC loggedIn() throws Exception {
        UserUC user = new UserUC(game);
        user.login();
        await("user 0", "user 2");
        results.clear();
        return user;
    }

    @Test
    public void initAndLoginThroughTheTokenExchange() throws Exception {
        UserUC user = new UserUC(game);
        assertFalse(user.isLogined());
        user.login();
        await("user 0", "user 2");
        assertTrue(user.isLogined());
        String sid = UCGameSDK.defaultSDK().getSid();
        // The user id is the session id's hashCode with the sign bit cleared, in decimal; a hash
        // of -5 becomes 2147483643.
        assertEquals(String.valueOf(sid.hashCode() & 0x7fffffff), user.getUserID());
        assertTrue(user.isSupportFunction("enterVIP"));
        assertFalse(user.isSupportFunction("pay"));
        user.setDebugMode(true);
        // Debug mode on its own logs nothing under UserUc; the logout after it does.
        assertTrue(ShadowLog.getLogsForTag("UserUc").isEmpty());
        user.logout();
        await("user 0", "user 2", "user 7");
        assertTrue(ShadowLog.getLogsForTag("UserUc").size() > 0);
    }

    @Test
    public void failedTokenExchangeOrMissingInitGives5() throws Exception {
        server.stop();
        UserUC user = new UserUC(game);
        user.login();
        // Server down: the token exchange fails, login reports 5 and the user stays logged out.
        await("user 0", "user 5");
        assertFalse(user.isLogined());
        UCWrapper.setIsInited(false);
        user.login();
        // With init marked undone, login reports 5 at once, without a new init result.
        await("user 0", "user 5", "user 5");
    }

    @Test
    public void incompleteConfigFailsEveryInit() throws Exception {
        Hashtable<String, String> config = new Hashtable<String, String>(Wrapper.getDeveloperInfo());
        config.remove("UCSeverId");
        // Removing UCSeverId alone fails init; with UCApiKey also gone, repeated calls keep
        // failing and never mark it inited.
        assertFalse(UCWrapper.initSDK(game, config, null));
        config.remove("UCApiKey");
        assertFalse(UCWrapper.initSDK(game, config, null));
        assertFalse(UCWrapper.initSDK(game, config, null));
        assertFalse(UCWrapper.isInited());
    }

    @Test
    public void logoutExitAndVip() throws Exception {
        UserUC user = loggedIn();
        user.logout();
        user.logout();
        user.exit();
        user.enterVIP("vip3");
        // A second logout while logged out reports 8 instead of 7.
        await("user 7", "user 8", "user 12", "user 17");
        assertFalse(user.isLogined());
    }

    @Test
    public void userCentreNeedsInitAndLogin() throws Exception {
        UserUC user = new UserUC(game);
        user.enterPlatform();
        // Before login the user centre reports 5, after init's 0.
        await("user 0", "user 5");
        user.login();
        await("user 0", "user 5", "user 2");
        results.clear();
        user.enterPlatform();
        // Logged in, the user centre reports 9 then 10.
        await("user 9", "user 10");
        UCWrapper.setIsInited(false);
        user.enterPlatform();
        // With init marked undone the user centre reports 1.
        await("user 9", "user 10", "user 1");
    }

    @Test
    public void toolBarPlacesRoleDataAndFloatButtonRemovalOnDestroy() throws Exception {
        UserUC user = loggedIn();
        user.hideToolBar();
        user.showToolBar(2);
        user.showToolBar(5);
        user.showToolBar(9);
        user.hideToolBar();
        JSONObject role = new JSONObject("{roleId:'r1',roleName:'hero',dataType:1,ext:'x'}");
        user.submitLoginGameRole(role);
        // Runs pending main-thread work; no result is expected from these calls.
        await();
        controller.pause().stop().destroy();
        List<String> log = logs("UCGameSDK");
        // containsAll ignores order, so only the presence of each float-button line is checked;
        // role data reaches the SDK with just roleId and roleName, and destroying the activity
        // removes the float button.
        assertTrue(log.containsAll(List.of("float button at 100.0,0.0 visible=true",
                "float button at 0.0,100.0 visible=true", "float button at 0.0,0.0 visible=true",
                "float button at 100.0,50.0 visible=false",
                "extend data loginGameRole {\"roleId\":\"r1\",\"roleName\":\"hero\"}",
                "float button destroyed")));
        // Exactly one error is logged under UserUc across these calls.
        assertEquals(1, ShadowLog.getLogsForTag("UserUc").stream().filter(i -> i.type == Log.ERROR).count());
        // The caller's own JSONObject is also left with only roleId and roleName.
        assertEquals("{\"roleId\":\"r1\",\"roleName\":\"hero\"}", role.toString());
    }
}
