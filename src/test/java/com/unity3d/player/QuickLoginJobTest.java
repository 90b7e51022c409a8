/*
 * Drives doLoginQuick twice through UnityPlayerActivity, as the game would. A call with an empty
 * openId must sign in the phone number QuickLogin reports and store an account with a masked
 * mobile and the returned token. A second call with that account's openId must hand back a fresh
 * token without another QuickLogin call.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.netease.nis.quicklogin.QuickLogin;
import com.solratec.model.UserBean;
import com.solratec.model.ZSUserBeanMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** doLoginQuick, as the game calls the bridge. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginJobTest {

    @Test
    public void emptyOpenIdSignsInThePhoneAndAKnownOneRefreshesItsToken() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        activity.doLoginQuick("Lua", "doLoginQuick", "q1", "{\"openId\":\"\"}");
        JSONObject first = AppTestSupport.reply("q1", 8000);
        assertEquals(first.toString(), 0, first.getInt("Code"));
        UserBean account = ZSUserBeanMgr.getInstance().getLastAccount();
        String phone = QuickLogin.phone();
        // The stored mobile keeps the first three characters and everything from index 7 on, so
        // 12345678901 becomes 123****8901.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), account.getMobile());
        assertEquals(first.getString("Result"), account.getToken());

        // Counted before the second call so that the last assertion can show the refresh made no
        // QuickLogin call at all.
        int quickLogins = QuickLogin.CALLS.size();
        activity.doLoginQuick("Lua", "doLoginQuick", "q2", new JSONObject().put("openId", account.getOpenId()).toString());
        JSONObject second = AppTestSupport.reply("q2", 8000);
        assertEquals(second.toString(), 0, second.getInt("Code"));
        // A refresh must issue a new token, and the stored account must then hold that new token
        // rather than the first one.
        assertNotEquals(first.getString("Result"), second.getString("Result"));
        assertEquals(second.getString("Result"), ZSUserBeanMgr.getInstance().getAccount(account.getOpenId()).getToken());
        assertEquals(quickLogins, QuickLogin.CALLS.size());
    }
}
