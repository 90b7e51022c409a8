/*
 * Robolectric tests that the app starts from its own manifest and that the host activity answers a
 * bridge call. The first test checks the application class, the channel object the core picked and
 * one meta-data value. The second launches UnityPlayerActivity through AppTestSupport and reads
 * the reply to getChannelNo.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.channel.xiaomi.XiaoMiSDK;
import com.solratec.util.ZSCoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void bootsFromItsOwnManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(ZSOpenCore.getInstance().getChannel() instanceof XiaoMiSDK);
        assertEquals("nc", ZSCoreUtil.getMetaData("ZSCORE_SERVER_TYPE"));
    }

    @Test
    public void hostActivityAnswersTheGame() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        // The same key k1 is handed to AppTestSupport.reply below to fetch the answer to this
        // call, with 2000 as its wait argument.
        activity.getChannelNo("Lua", "getChannelNo", "k1");
        org.json.JSONObject reply = AppTestSupport.reply("k1", 2000);
        assertEquals("100201", reply.getString("Result"));
    }
}
