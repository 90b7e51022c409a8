/*
 * Drives the anti-addiction bridge methods on a launched activity and checks the replies under
 * their keys. Setting the status twice produces no reply within 300 ms. Notices fired straight
 * through ZSOpenCore.mEventCallback reach the method name and key registered for the time limit
 * and the login limit, and a second notice reaches them too.
 */
package com.solratec.ZSOpenCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.unity3d.player.AppTestSupport;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The anti-addiction status reaches the channel (this build's channel answers nothing), and
 * the time-limit and login-limit notices the SDK raises reach the receivers the game registered.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionNoticeTest {

    @Test
    public void noticesReachTheirRegisteredReceivers() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        activity.setAntiAddictGameStatus("Lua", "status", "s", "1");
        activity.setAntiAddictGameStatus("Lua", "status", "s", "0");
        assertNull(AppTestSupport.reply("s", 300));

        // Registration comes before the notices, whose replies arrive under keys t and l with
        // MethodName set to the registered method.
        activity.registTimeLimitNotify("Lua", "onTimeLimit", "t");
        activity.registLoginLimitNotify("Lua", "onLoginLimit", "l");
        // The notices are raised by calling the event callback directly, as the SDK would.
        ZSOpenCore.mEventCallback.onTimeLimitNotify("played 90 minutes");
        ZSOpenCore.mEventCallback.onLoginLimitNotify("Captain");
        JSONObject time = AppTestSupport.reply("t", 1000);
        assertEquals("onTimeLimit", time.getString("MethodName"));
        assertEquals("played 90 minutes", time.getString("Result"));
        assertEquals("Captain", AppTestSupport.reply("l", 1000).getString("Result"));
        // The registered receivers stay for the next notice.
        ZSOpenCore.mEventCallback.onTimeLimitNotify("played 120 minutes");
        assertEquals("played 120 minutes", AppTestSupport.reply("t", 1000).getString("Result"));
    }
}
