/*
 * Drives the activity's bridge methods as the Lua side calls them, each with a reply key, and
 * reads the JSON reply for that key through AppTestSupport.reply to check its Code and Result.
 * Most tests first sign in through the channel with signIn, which keeps the launched activity in
 * the activity field that later calls use. Static switches such as MiCommplatform.setPayResult,
 * PayTask.setResultStatus, ZSChannelUtil.ChannelType and OpenPlatformServer routes are changed
 * inside try blocks and put back in finally, so other tests see the defaults. Calls that take an
 * OpenCoreCallback directly go through Answer, which idles the looper until one of its callbacks
 * fires.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.channel.ZSChannelUtil;
import com.solratec.channel.xiaomi.XiaoMiSDK;
import com.solratec.model.ZSPayInfoV;
import com.solratec.model.ZSUserBeanMgr;
import com.solratec.pay.ZSPay;
import com.solratec.util.ZSCore;
import com.alipay.sdk.app.PayTask;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;

import openplatform.OpenPlatformServer;
import openplatform.Pay;

/** Xiaomi sign-in and pay, recharge, WeChat, real name, role data. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayJobsTest {
    /**
     * A format with two %s slots: the order number, then a JSON tail placed before the closing
     * brace. With "" as the tail it is a plain pay order; String.format(PAY, "G-paid", "") ends
     * with "orderNO":"G-paid",...,"quantity":1}.
     */
    private static final String PAY = "{\"amount\":6,\"appVersion\":\"1.0\",\"desc\":\"60 pearls\",\"extData\":\"room 1\","
            + "\"name\":\"pearls\",\"notifyUrl\":\"\",\"orderNO\":\"%s\",\"productId\":\"pearl60\",\"quantity\":1%s}";

    /**
     * Set by signIn or by a test's own launch; tests that call signIn rely on it for every later
     * bridge call.
     */
    private UnityPlayerActivity activity;

    /** Starts the app and signs in through the Xiaomi channel as the game does. */
    private JSONObject signIn() throws Exception {
        activity = AppTestSupport.launch();
        // The reply for key "in" is awaited for up to 8000 ms; callers check its Code themselves
        // where it matters.
        activity.login("Lua", "login", "in", "{}");
        return AppTestSupport.reply("in", 8000);
    }

    /**
     * Fills PAY's tail with the recharge fields, e.g. recharge("R-wx", "wechat") ends with
     * "quantity":1,"device":1,"isPloy":0,"platformType":0,"typeCode":"wechat"}; typeCode is joined
     * in unescaped, so it must not hold a quote.
     */
    private static String recharge(String orderNO, String typeCode) {
        return String.format(PAY, orderNO, ",\"device\":1,\"isPloy\":0,\"platformType\":0,\"typeCode\":\"" + typeCode + "\"");
    }

    /**
     * The listeners are registered before login, so every later answer must reach both the call's
     * own key and the listener key: login gives Code 0 and ZSCore.access_token to both, logout
     * gives 2090804 to both, exit gives 0 to both.
     */
    @Test
    public void signInLogoutAndExitAnswerCallerAndListeners() throws Exception {
        activity = AppTestSupport.launch();
        activity.registLoginNotify("Lua", "onLogin", "loginL");
        activity.registLogoutNotify("Lua", "onLogout", "logoutL");
        activity.registExitNotify("Lua", "onExit", "exitL");
        activity.login("Lua", "login", "in", "{}");
        JSONObject in = AppTestSupport.reply("in", 8000);
        assertEquals(0, in.getInt("Code"));
        assertEquals(ZSCore.access_token, in.getString("Result"));
        assertEquals(in.getString("Result"), AppTestSupport.reply("loginL", 1000).getString("Result"));
        activity.logout("Lua", "logout", "out");
        assertEquals(2090804, AppTestSupport.reply("out", 2000).getInt("Code"));
        assertEquals(2090804, AppTestSupport.reply("logoutL", 1000).getInt("Code"));
        activity.exit("Lua", "exit", "bye");
        assertEquals(0, AppTestSupport.reply("bye", 2000).getInt("Code"));
        assertEquals(0, AppTestSupport.reply("exitL", 1000).getInt("Code"));
    }

    @Test
    public void channelPayMakesPlatformOrderThenXiaomiPays() throws Exception {
        // The order is first recorded by the platform (Pay.ORDERS holds its cpOrderNO) and then
        // handed to MiCommplatform, whose newest payment carries the same cp order id; with the
        // default pay result the reply code is 2030001.
        assertEquals(0, signIn().getInt("Code"));
        activity.pay("Lua", "pay", "p1", String.format(PAY, "G-unpaid", ""));
        assertEquals(2030001, AppTestSupport.reply("p1", 8000).getInt("Code"));
        assertTrue(Pay.ORDERS.toString().contains("\"cpOrderNO\":\"G-unpaid\""));
        assertEquals("G-unpaid", MiCommplatform.getInstance().payments.get(MiCommplatform.getInstance().payments.size() - 1).getCpOrderId());
        // setPayResult changes shared static state; the finally puts PAY_UNPAID back so later
        // tests get the default result again.
        MiCommplatform.setPayResult(0);
        try {
            activity.pay("Lua", "pay", "p2", String.format(PAY, "G-paid", ""));
            assertEquals(0, AppTestSupport.reply("p2", 8000).getInt("Code"));
        } finally {
            MiCommplatform.setPayResult(MiCommplatform.PAY_UNPAID);
        }
    }

    @Test
    public void payWaysGoodsRechargeAndQueryPurchases() throws Exception {
        signIn();
        activity.getPayWay("Lua", "getPayWay", "ways");
        JSONObject ways = AppTestSupport.reply("ways", 4000);
        assertEquals(0, ways.getInt("Code"));
        assertTrue(ways.getString("Result").contains("alipay"));
        activity.getGoodsList("Lua", "getGoodsList", "goods", "{\"pageSize\":2,\"pageIndex\":1,\"currencyId\":\"\"}");
        assertEquals(0, AppTestSupport.reply("goods", 4000).getInt("Code"));
        // A currencyId holding a space gives an empty list rather than an error code.
        activity.getGoodsList("Lua", "getGoodsList", "spaced", "{\"pageSize\":2,\"pageIndex\":1,\"currencyId\":\"gold coin\"}");
        assertEquals("[]", AppTestSupport.reply("spaced", 4000).getString("Result"));
        // A refused goods request leaves later calls free (the recharges below).
        activity.getGoodsList("Lua", "getGoodsList", "bad", "{\"pageSize\":\"x\",\"pageIndex\":1,\"currencyId\":\"\"}");
        assertEquals(5002, AppTestSupport.reply("bad", 4000).getInt("Code"));
        // With PayTask's default status "6001" the Alipay recharge answers 2030001; status "9000"
        // makes the next one answer 0, and the finally sets "6001" back.
        activity.recharge("Lua", "recharge", "ali", recharge("R-ali", "alipay"));
        assertEquals(2030001, AppTestSupport.reply("ali", 8000).getInt("Code"));
        PayTask.setResultStatus("9000");
        try {
            activity.recharge("Lua", "recharge", "aliPaid", recharge("R-ali-paid", "alipay"));
            assertEquals(0, AppTestSupport.reply("aliPaid", 8000).getInt("Code"));
        } finally {
            PayTask.setResultStatus("6001");
        }
        // The WeChat recharge's reply is awaited only after followWeChat has created the entry
        // activity that the WeChat flow started.
        activity.recharge("Lua", "recharge", "wx", recharge("R-wx", "wechat"));
        followWeChat();
        assertEquals(2030001, AppTestSupport.reply("wx", 4000).getInt("Code"));
        activity.thirdQueryPurchases("Lua", "thirdQueryPurchases", "query");
        assertEquals("0", AppTestSupport.reply("query", 1000).getString("Result"));
        // An order the platform pays through a web page: the page opens, and the caller learns
        // through onSuccess that the result is not known yet.
        String path = "/openplatformstrategypayapi/pay";
        // A one-element array lets the lambda reach the route it replaces: route returns the
        // previous route, whose handle still makes the real order, and the wrapper adds behavior 1
        // and a cashier page address built from that order's orderNO.
        OpenPlatformServer.Route[] platform = new OpenPlatformServer.Route[1];
        platform[0] = OpenPlatformServer.route(path, call -> {
            JSONObject order = new JSONObject(platform[0].handle(call).body);
            return OpenPlatformServer.ok(order.put("behavior", 1).put("data", "http://nopenapi.beta.example/cashier?orderNO=" + order.getString("orderNO")));
        });
        try {
            // The order skips the bridge and goes straight to ZSOpenCore.recharge with an Answer,
            // so the test can see that onSuccess, not onFailure, fired with code 2030002.
            ZSPayInfoV order = new Gson().fromJson(recharge("R-web", "alipay"), ZSPayInfoV.class);
            Answer web = new Answer().call(a -> ZSOpenCore.getInstance().recharge(order, a));
            assertEquals(2030002, web.code);
            assertTrue(web.succeeded);
            // The page opens as an ACTION_VIEW intent whose address carries the platform's own
            // order number, which starts with OP, not the game's R-web.
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString().startsWith("http://nopenapi.beta.example/cashier?orderNO=OP"));
        } finally {
            OpenPlatformServer.route(path, platform[0]);
        }
    }

    @Test
    public void weChatRefusedInChannelBuildAndRunsThroughZSWXApiInOfficialBuild() throws Exception {
        signIn();
        // In the channel build both WeChat calls are refused without opening WeChat: the bind
        // answers 2030119 and the login, asked first, answers 2030120.
        activity.doWXLogin("Lua", "doWXLogin", "wxIn");
        activity.doPromoteByWX("Lua", "doPromoteByWX", "wxBind");
        assertEquals(2030119, AppTestSupport.reply("wxBind", 2000).getInt("Code"));
        assertEquals(2030120, AppTestSupport.reply("wxIn", 500).getInt("Code"));
        // Kept from the channel sign-in to show that the later WeChat login comes back to the same
        // account.
        String openId = ZSUserBeanMgr.getInstance().getLastAccount().getOpenId();
        int channelType = ZSChannelUtil.ChannelType;
        // OFFICIAL makes both calls run through the WeChat entry activity; the finally restores
        // the channel type for other tests.
        ZSChannelUtil.ChannelType = ZSChannelUtil.OFFICIAL;
        try {
            activity.doPromoteByWX("Lua", "doPromoteByWX", "wxBind");
            followWeChat();
            assertEquals(0, AppTestSupport.reply("wxBind", 4000).getInt("Code"));
            assertTrue(ZSUserBeanMgr.getInstance().getLastAccount().getIsBindWechat());
            activity.doWXLogin("Lua", "doWXLogin", "wxIn");
            followWeChat();
            JSONObject in = AppTestSupport.reply("wxIn", 8000);
            assertEquals(0, in.getInt("Code"));
            assertEquals(openId, ZSUserBeanMgr.getInstance().getLastAccount().getOpenId());
        } finally {
            ZSChannelUtil.ChannelType = channelType;
        }
        // An 8x8 bitmap is enough for both shares; each share is followed through the entry
        // activity inside the Answer's call, before await starts polling.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        assertEquals(0, new Answer().call(a -> {
            ZSOpenCore.getInstance().doWXShare("Fish Battle", "Come and play", "https://example.com/fish", "1", picture, a);
            followWeChat();
        }).code);
        assertEquals(0, new Answer().call(a -> {
            ZSOpenCore.getInstance().doWXShareImg("0", picture, a);
            followWeChat();
        }).code);
    }

    @Test
    public void thirdReNameVerifiesOnceThroughXiaomi() throws Exception {
        AppTestSupport.launch();
        // The first real-name check answers 0; a second call in the same app answers 2090110
        // instead.
        assertEquals(0, new Answer().call(a -> ZSOpenCore.getInstance().thirdReName(a)).code);
        assertEquals(2090110, new Answer().call(a -> ZSOpenCore.getInstance().thirdReName(a)).code);
    }

    @Test
    public void reportDataReachesXiaomiRoleData() throws Exception {
        signIn();
        HashMap<String, Object> role = new HashMap<String, Object>();
        role.put("roleid", "r-7");
        role.put("rolename", "Captain");
        role.put("rolelevel", "12");
        role.put("zoneid", "3");
        ZSOpenCore.getInstance().reportData(activity, role);
        RoleData kept = MiCommplatform.getInstance().roleData.get(MiCommplatform.getInstance().roleData.size() - 1);
        assertEquals("{level=12, roleId=r-7, roleName=Captain, zoneId=3}", kept.values.toString());
    }

    @Test
    public void payRefusedBeforeSignInAndOnATamperedSign() throws Exception {
        activity = AppTestSupport.launch();
        // The static accountInfo is cleared by reflection so the pay starts with no signed-in
        // account and must be refused with 2030005.
        Field account = XiaoMiSDK.class.getDeclaredField("accountInfo");
        account.setAccessible(true);
        account.set(null, null);
        activity.pay("Lua", "pay", "early", String.format(PAY, "G-early", ""));
        assertEquals(2030005, AppTestSupport.reply("early", 2000).getInt("Code"));

        activity.login("Lua", "login", "in", "{}");
        AppTestSupport.reply("in", 8000);
        ZSPayInfoV order = new Gson().fromJson(recharge("R-tamper", "alipay"), ZSPayInfoV.class);
        // The first recharge signs the order and answers 2030001 as usual.
        Answer first = new Answer().call(a -> ZSOpenCore.getInstance().recharge(order, a));
        assertEquals(2030001, first.code);
        // The signed order goes out again with its amount changed after signing: no order is made.
        int orders = Pay.ORDERS.size();
        order.setAmount(new BigDecimal("0.01"));
        // ZSPay.pay gets no callback here and its answer still reaches first, so done is cleared
        // for await to wait for that second answer.
        first.done = false;
        ZSPay.pay(order);
        int refused = first.await().code;
        // Any code other than 0 and 2030001 passes, but the platform's order count must not grow.
        assertTrue(refused != 0 && refused != 2030001);
        assertEquals(orders, Pay.ORDERS.size());
    }

    /** Android's part: opens the WeChat entry page that WeChat started in this app. */
    private static void followWeChat() throws Exception {
        // Idles 100 ms so queued activity starts are recorded, then drains started intents until
        // one whose component lies in a .wxapi. package; if none was started the loop ends on null
        // and the next line throws, failing the test.
        AppTestSupport.idle(100);
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !String.valueOf(intent.getComponent()).contains(".wxapi."));
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
    }

    /** The one answer an OpenCoreCallback gets. */
    private static final class Answer extends OpenCoreCallback {
        /**
         * Volatile so that a callback run on another thread is seen by await's polling loop.
         */
        volatile int code;
        volatile boolean done;
        volatile boolean succeeded;
        volatile String data;

        interface Call {
            void run(Answer answer) throws Exception;
        }

        /**
         * Runs the action with this Answer as its callback, then waits for the answer.
         */
        Answer call(Call call) throws Exception {
            call.run(this);
            return await();
        }

        /**
         * At most 400 rounds of 20 ms idle, about 8 s; after that it returns with the fields as
         * they are, so callers must not assume done is true.
         */
        Answer await() throws Exception {
            for (int i = 0; i < 400 && !done; i++) {
                AppTestSupport.idle(20);
            }
            return this;
        }

        @Override
        public void onSuccess(int code, String data) {
            // succeeded is set only here, which lets a test tell onSuccess from onFailure when
            // both give the same code; done is set last so code and data are in place once await
            // sees it.
            succeeded = true;
            this.data = data;
            this.code = code;
            done = true;
        }

        @Override
        public void onFailure(int code, String data) {
            this.data = data;
            this.code = code;
            done = true;
        }
    }
}
