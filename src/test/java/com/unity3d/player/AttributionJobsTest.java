/*
 * Checks that attribution reports reach the lists GDTAction.CALLS, TurboAgent.CALLS, AppLog.CALLS
 * and BaiduAction.CALLS with the values the code computed. The reports come from
 * UnityPlayerActivity's bridge methods and from BaiduActionUtils. Before each test the login
 * config is fetched and the lists are emptied; only then is the activity launched, so its start-up
 * reports are the only entries at the start. Tests that replace the config with
 * ZSLoginConfig.parse fetch it again in finally, because the reports read whatever config was
 * parsed last.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.solratec.model.ZSLoginConfig;
import com.solratec.plug.baiduaction.BaiduActionType;
import com.solratec.plug.baiduaction.BaiduActionUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The attribution reports, called as the game calls the bridge, reach their SDK stand-ins
 * with the values the code computed, under the login config the open-platform stand-in sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionJobsTest {
    /**
     * %d is the purchase value. GDT passes it unchanged, while RG multiplies it by 100, as the
     * expected values below show.
     */
    private static final String PURCHASE = "{\"type\":\"gold\",\"name\":\"60 gold\",\"id\":\"g60\",\"number\":1,"
            + "\"channel\":\"alipay\",\"currency\":\"CNY\",\"value\":%d,\"success\":1}";
    private UnityPlayerActivity activity;

    @Before
    public void launch() throws Exception {
        AppTestSupport.loginConfig();
        // The lists are emptied after the config fetch and before launch, so exactly the start-up
        // reports are recorded.
        for (List<String> calls : Arrays.asList(GDTAction.CALLS, TurboAgent.CALLS, AppLog.CALLS, BaiduAction.CALLS)) {
            calls.clear();
        }
        activity = AppTestSupport.launch();
    }

    /**
     * Returns null for an empty list, so an assertion shows the missing report instead of
     * throwing.
     */
    private static String last(List<String> calls) {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    private static int code(String key) throws Exception {
        return AppTestSupport.reply(key, 2000).getInt("Code");
    }

    /** A login config as the LoginConfig endpoint sends it, every report switch and cap alike. */
    private static void config(boolean on, int gdtMax, int ksMax, int rgMax, int baiduMax) {
        // %1$s sets one switch for all four sections. %2$d to %5$d are the caps for the
        // tencentAdverConfig, kuaiShouConfig, juLiangConfig and baiduSearch sections, in that
        // order.
        ZSLoginConfig.parse(String.format("{\"loginModeConfig\":{},\"productChannelSubpackageCustom\":{},"
                + "\"tencentAdverConfig\":{\"status\":%1$s,\"maxAmount\":%2$d},\"kuaiShouConfig\":{\"status\":%1$s,\"maxAmount\":%3$d},"
                + "\"juLiangConfig\":{\"status\":%1$s,\"maxAmount\":%4$d},\"baiduSearch\":{\"status\":%1$s,\"maxAmount\":%5$d}}",
                on, gdtMax, ksMax, rgMax, baiduMax));
    }

    @Test
    public void startReportsGdtStartAppAndKuaishouActive() {
        // The activity start reports START_APP to GDTAction, and init, onAppActive and the first
        // page resume to TurboAgent.
        assertEquals(Arrays.asList("logAction START_APP"), GDTAction.CALLS);
        assertEquals(Arrays.asList("init 63107,fishbattle", "onAppActive", "onPageResume UnityPlayerActivity"), TurboAgent.CALLS);
    }

    @Test
    public void pagePauseAndResumeReachKuaishou() {
        activity.onPause();
        assertEquals("onPagePause UnityPlayerActivity", last(TurboAgent.CALLS));
        activity.onResume();
        assertEquals("onPageResume UnityPlayerActivity", last(TurboAgent.CALLS));
    }

    @Test
    public void gdtReportsActionRegisterAndPurchase() throws Exception {
        activity.reportGdt("Lua", "reportGdt", "g1", "{\"key\":\"COMPLETE_ORDER\"}");
        assertEquals("logAction COMPLETE_ORDER", last(GDTAction.CALLS));
        activity.reportGdt_Regist("Lua", "reportGdt_Regist", "g2", "{\"method\":\"phone\",\"success\":1}");
        assertEquals("onRegister phone,true", last(GDTAction.CALLS));
        activity.reportGdt_Purchase("Lua", "reportGdt_Purchase", "g3", String.format(PURCHASE, 600));
        assertEquals("onPurchase gold,60 gold,g60,1,alipay,CNY,600,true", last(GDTAction.CALLS));
    }

    @Test
    public void kuaishouReportsRegisterPurchaseAndStays() throws Exception {
        activity.reportKS_Regist("Lua", "reportKS_Regist", "k1");
        assertEquals(0, code("k1"));
        assertEquals("onRegister", last(TurboAgent.CALLS));
        activity.reportKS_Purchase("Lua", "reportKS_Purchase", "k2", "6");
        assertEquals(0, code("k2"));
        // The string "6" reaches onPay as the double 6.0.
        assertEquals("onPay 6.0", last(TurboAgent.CALLS));
        activity.reportKS_NextDay("Lua", "reportKS_NextDay", "k3");
        assertEquals(0, code("k3"));
        assertEquals("onNextDayStay", last(TurboAgent.CALLS));
        activity.reportKS_WeekStay("Lua", "reportKS_WeekStay", "k4");
        assertEquals(0, code("k4"));
        assertEquals("onWeekStay", last(TurboAgent.CALLS));
    }

    @Test
    public void rangersAppLogReportsRegisterPurchaseUserAndEvents() throws Exception {
        activity.reportRG_Register("Lua", "reportRG_Register", "r1", "{\"method\":\"phone\",\"success\":1}");
        assertEquals(0, code("r1"));
        assertEquals("onEventRegister phone,true", last(AppLog.CALLS));
        activity.reportRG_Purchase("Lua", "reportRG_Purchase", "r2", String.format(PURCHASE, 6));
        assertEquals(0, code("r2"));
        // RG scales the value by 100: the value 6 is reported as 600.
        assertEquals("onEventPurchase gold,60 gold,g60,1,alipay,CNY,true,600", last(AppLog.CALLS));
        activity.reportRG_SetUniqueId("Lua", "reportRG_SetUniqueId", "r3", "player42");
        assertEquals(0, code("r3"));
        assertEquals("setUserUniqueID player42", last(AppLog.CALLS));
        activity.reportRG("Lua", "reportRG", "r4", "{\"key\":\"tutorial_done\"}");
        assertEquals(0, code("r4"));
        // One reportRG call reaches both lists, as a GDT logAction and as an AppLog onEventV3
        // carrying a "true" value.
        assertEquals("logAction tutorial_done", last(GDTAction.CALLS));
        assertEquals("onEventV3 tutorial_done,{\"value\":\"true\"}", last(AppLog.CALLS));
    }

    @Test
    public void baiduReportsActionAndPurchase() throws Exception {
        BaiduActionUtils.logAction(BaiduActionType.REGISTER);
        assertEquals("logAction REGISTER", last(BaiduAction.CALLS));
        BaiduActionUtils.onPurchase("gold", "60 gold", "g60", 1, "CNY", "6.00", 600, true);
        // Baidu's entry is "logAction PURCHASE,<json>". Splitting at the first comma only keeps
        // the JSON whole.
        assertEquals("logAction PURCHASE", last(BaiduAction.CALLS).split(",")[0]);
        assertEquals(600, new JSONObject(last(BaiduAction.CALLS).split(",", 2)[1]).getInt("purchase_money"));
    }

    @Test
    public void capsFromTheLoginConfigBoundEveryPurchase() throws Exception {
        try {
            config(true, 20, 648, 500, 30);
            activity.reportGdt_Purchase("Lua", "reportGdt_Purchase", "c1", String.format(PURCHASE, 2150));
            // The GDT cap of 20 bounds the value at 2000 (20 × 100), so 2150 becomes 2000.
            assertEquals("onPurchase gold,60 gold,g60,1,alipay,CNY,2000,true", last(GDTAction.CALLS));
            activity.reportKS_Purchase("Lua", "reportKS_Purchase", "c2", "1000");
            // The Kuaishou cap of 648 applies as it is, so 1000 becomes 648.0.
            assertEquals("onPay 648.0", last(TurboAgent.CALLS));
            activity.reportRG_Purchase("Lua", "reportRG_Purchase", "c3", String.format(PURCHASE, 6));
            // The RG value 6 scales to 600 and is then capped at the rg cap of 500.
            assertEquals("onEventPurchase gold,60 gold,g60,1,alipay,CNY,true,500", last(AppLog.CALLS));
            BaiduActionUtils.onPurchase("gold", "60 gold", "g60", 1, "CNY", "51.00", 5100, true);
            // The Baidu cap of 30 bounds purchase_money at 3000 (30 × 100), so 5100 becomes 3000.
            assertEquals(3000, new JSONObject(last(BaiduAction.CALLS).split(",", 2)[1]).getInt("purchase_money"));
        } finally {
            AppTestSupport.loginConfig();
        }
    }

    @Test
    public void nothingIsReportedWhileTheSwitchesAreOff() throws Exception {
        try {
            config(false, 0, 0, 0, 0);
            int gdt = GDTAction.CALLS.size(), ks = TurboAgent.CALLS.size(), rg = AppLog.CALLS.size();
            activity.reportGdt("Lua", "reportGdt", "o1", "{\"key\":\"COMPLETE_ORDER\"}");
            activity.reportGdt_Regist("Lua", "reportGdt_Regist", "o2", "{\"method\":\"phone\",\"success\":1}");
            activity.reportGdt_Purchase("Lua", "reportGdt_Purchase", "o3", String.format(PURCHASE, 600));
            activity.reportKS_Regist("Lua", "reportKS_Regist", "o4");
            activity.reportKS_Purchase("Lua", "reportKS_Purchase", "o5", "6");
            activity.reportKS_NextDay("Lua", "reportKS_NextDay", "o6");
            activity.reportKS_WeekStay("Lua", "reportKS_WeekStay", "o7");
            activity.reportRG_Register("Lua", "reportRG_Register", "o8", "{\"method\":\"phone\",\"success\":1}");
            activity.reportRG_Purchase("Lua", "reportRG_Purchase", "o9", String.format(PURCHASE, 6));
            activity.reportRG_SetUniqueId("Lua", "reportRG_SetUniqueId", "o10", "player42");
            activity.reportRG("Lua", "reportRG", "o11", "{\"key\":\"tutorial_done\"}");
            activity.onPause();
            activity.onResume();
            BaiduActionUtils.logAction(BaiduActionType.REGISTER);
            BaiduActionUtils.onPurchase("gold", "60 gold", "g60", 1, "CNY", "6.00", 600, true);
            // Waiting for the last bridge reply lets the queued report calls run before the counts
            // are taken. It also shows the bridge still answers 0 while reporting is off.
            assertEquals(0, code("o11"));
            // Baidu is compared with 0 because its list was emptied before launch and start-up
            // adds nothing to it. The other lists keep their start-up entries.
            assertEquals(Arrays.asList(gdt, ks, rg, 0),
                    Arrays.asList(GDTAction.CALLS.size(), TurboAgent.CALLS.size(), AppLog.CALLS.size(), BaiduAction.CALLS.size()));
        } finally {
            AppTestSupport.loginConfig();
        }
    }
}
