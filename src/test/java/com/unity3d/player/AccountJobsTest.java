package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account jobs (J4-J7, J10, J12 and the records), called as the game calls the bridge. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static String openId(UnityPlayerActivity activity, String key) throws Exception {
        activity.getAccountInfo("Lua", "getAccountInfo", key);
        return new JSONObject(AppTestSupport.reply(key, 8000).getString("Result")).getString("openId");
    }

    @Test
    public void visitorIsMadeOnceAndClearedForANewOne() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        activity.doClearVisitor("Lua", "doClearVisitor", "c1");
        assertEquals(0, AppTestSupport.reply("c1", 2000).getInt("Code"));
        activity.doRegistVisitor("Lua", "doRegistVisitor", "v1");
        JSONObject first = AppTestSupport.reply("v1", 8000);
        assertEquals(first.toString(), 0, first.getInt("Code"));
        String visitor = openId(activity, "i1");
        activity.doRegistVisitor("Lua", "doRegistVisitor", "v2");
        assertEquals(0, AppTestSupport.reply("v2", 8000).getInt("Code"));
        assertEquals(visitor, openId(activity, "i2"));
        activity.doClearVisitor("Lua", "doClearVisitor", "c2");
        AppTestSupport.reply("c2", 2000);
        activity.doRegistVisitor("Lua", "doRegistVisitor", "v3");
        assertEquals(0, AppTestSupport.reply("v3", 8000).getInt("Code"));
        assertNotEquals(visitor, openId(activity, "i3"));
    }
}
