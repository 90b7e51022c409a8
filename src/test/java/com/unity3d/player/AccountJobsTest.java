/*
 * Runs the account bridge methods against a launched UnityPlayerActivity and checks each answer by
 * the key it was sent under. Each call posts a reply that reply() waits for. Accounts and Reports
 * let the tests read the SMS codes that were sent and the reports that were received. Names and
 * mobiles are random so repeated runs do not collide with earlier accounts. Helpers build JSON
 * arguments, fetch the current account info and poll for reports.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSUserBeanCallback;
import com.solratec.channel.ZSChannelUtil;
import com.solratec.model.ZSUserBeanMgr;
import com.solratec.util.ZSCoreUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Random;

import openplatform.Accounts;
import openplatform.Reports;

/**
 * The account jobs (visitors, accounts, SMS, other SDKs, real name, reports), called as the game
 * calls the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final Random RANDOM = new Random();

    /**
     * Waits up to 8 seconds for the reply under the key, and fails the test, naming the key, when
     * none arrives.
     */
    private static JSONObject reply(String key) throws Exception {
        JSONObject reply = AppTestSupport.reply(key, 8000);
        assertNotNull("no reply for " + key, reply);
        return reply;
    }

    private static int code(String key) throws Exception {
        return reply(key).getInt("Code");
    }

    /**
     * Account info comes back as a JSON string inside Result, so it is parsed a second time.
     */
    private static JSONObject info(UnityPlayerActivity activity) throws Exception {
        activity.getAccountInfo("Lua", "getAccountInfo", "info");
        return new JSONObject(reply("info").getString("Result"));
    }

    private static String mobile() {
        // Always 11 digits: e.g. nextInt 42 gives "139" + "00000042" = "13900000042".
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** Sends an SMS code to the mobile under the key and returns the code the stand-in sent. */
    private static String sms(UnityPlayerActivity activity, String mobile, String smsKey) throws Exception {
        activity.sendSMS("Lua", "sendSMS", "sms", json("mobile", mobile, "type", "1", "smsProvider", "1", "smsKey", smsKey));
        // The send must succeed with Code 0 before the code can be read back from Accounts.
        assertEquals(0, code("sms"));
        return Accounts.smsCode(mobile);
    }

    private static String json(String... pairs) throws Exception {
        JSONObject json = new JSONObject();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            json.put(pairs[i], pairs[i + 1]);
        }
        return json.toString();
    }

    /** Whether the stand-in got (within 3 s) a report of that name with that field value. */
    private static boolean received(String name, String key, String value) throws Exception {
        // idle runs in the loop's update, so it waits 100 ms only after a round that found
        // nothing, for at most 30 rounds.
        for (int i = 0; i < 30; i++, AppTestSupport.idle(100)) {
            for (JSONObject report : Reports.received(name)) {
                if (value.equals(report.optString(key))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void visitorIsMadeOnceAndClearedForANewOne() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        // Clearing first makes the test start with no visitor, whatever earlier tests left.
        activity.doClearVisitor("Lua", "doClearVisitor", "c1");
        assertEquals(0, code("c1"));
        activity.doRegistVisitor("Lua", "doRegistVisitor", "v1");
        assertEquals(0, code("v1"));
        String visitor = info(activity).getString("openId");
        activity.doRegistVisitor("Lua", "doRegistVisitor", "v2");
        assertEquals(0, code("v2"));
        // A second registration keeps the existing visitor rather than making another.
        assertEquals(visitor, info(activity).getString("openId"));
        activity.doClearVisitor("Lua", "doClearVisitor", "c2");
        assertEquals(0, code("c2"));
        activity.doRegistVisitor("Lua", "doRegistVisitor", "v3");
        assertEquals(0, code("v3"));
        // After a clear, registration makes a new visitor with a different openId.
        assertNotEquals(visitor, info(activity).getString("openId"));
    }

    @Test
    public void accountSignsInOutLocallyAndRefreshes() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        String name = "fish" + RANDOM.nextInt(1000000);
        activity.doRegistAccount("Lua", "doRegistAccount", "r", json("account", name, "password", "pw1"));
        assertEquals(0, code("r"));
        String openId = info(activity).getString("openId");
        activity.doLogout("Lua", "doLogout", "out");
        assertEquals(0, code("out"));
        activity.getAccessToken("Lua", "getAccessToken", "t0");
        // After logout there is no token. getAccessToken answers 2090107, and recharge stops with
        // 2090805 and its own message.
        assertEquals(2090107, code("t0"));
        activity.recharge("Lua", "recharge", "pay0", "{\"amount\":6,\"productId\":\"g1001\",\"quantity\":1,\"name\":\"60\",\"orderNO\":\"cp0\",\"typeCode\":\"alipay\",\"device\":1}");
        JSONObject noToken = reply("pay0");
        assertEquals(2090805, noToken.getInt("Code"));
        assertEquals("获取Token失败", noToken.getString("Result"));
        activity.doLoginUsername("Lua", "doLoginUsername", "in", json("username", name, "password", "pw1"));
        JSONObject login = reply("in");
        assertEquals(0, login.getInt("Code"));
        activity.getAccessToken("Lua", "getAccessToken", "t1");
        // The username login's Result is the access token, which getAccessToken then returns
        // unchanged.
        assertEquals(login.getString("Result"), reply("t1").getString("Result"));
        activity.refreshToken("Lua", "refreshToken", "rt");
        JSONObject refreshed = reply("rt");
        assertEquals(0, refreshed.getInt("Code"));
        // A refresh must yield a token different from the login's.
        assertNotEquals(login.getString("Result"), refreshed.getString("Result"));
        activity.doLoginLocal("Lua", "doLoginLocal", "local", json("openId", openId));
        // Local login by openId answers with the refreshed token, so the refresh was stored for
        // that account.
        assertEquals(refreshed.getString("Result"), reply("local").getString("Result"));
        activity.changeAccount("Lua", "changeAccount", "ch", json("openId", openId));
        assertEquals(0, code("ch"));
        activity.getAccountInfos("Lua", "getAccountInfos", "all");
        assertTrue(reply("all").getString("Result").contains(openId));
        // Registration and login must each send a ReYun report carrying this account's OpenId; the
        // startup report may come under either name.
        assertTrue(received("ReYun/ReYunRecordUserRegister", "OpenId", openId));
        assertTrue(received("ReYun/ReYunRecordUserLogin", "OpenId", openId));
        assertTrue(Reports.received("ReYun/ReYunRecordUserFirstStartup").size() + Reports.received("ReYun/ReYunRecordUserStartup").size() > 0);
    }

    @Test
    public void mobileAccountWithSmsCodes() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        String mobile = mobile();
        // Each SMS uses a fresh smsKey, and the code read back from Accounts is used for exactly
        // one operation.
        String code = sms(activity, mobile, "k1");
        activity.doRegistMobile("Lua", "doRegistMobile", "reg", json("mobile", mobile, "smsCode", code, "smsKey", "k1", "password", "pw1"));
        assertEquals(0, code("reg"));
        code = sms(activity, mobile, "k2");
        activity.doLoginMobile("Lua", "doLoginMobile", "in", json("mobile", mobile, "smsCode", code, "smsKey", "k2"));
        assertEquals(0, code("in"));
        code = sms(activity, mobile, "k3");
        activity.doUpdatePassword("Lua", "doUpdatePassword", "up", json("mobile", mobile, "smsCode", code, "smsKey", "k3", "password", "pw2"));
        assertEquals(0, code("up"));
        // The stored password is the MD5 of the new one, not the plain text.
        assertEquals(ZSCoreUtil.md5("pw2"), ZSUserBeanMgr.getInstance().getLastAccount().getPassword());
        code = sms(activity, mobile, "k4");
        activity.doResetPassword("Lua", "doResetPassword", "reset", json("mobile", mobile, "smsCode", code, "smsKey", "k4", "password", "pw3"));
        assertEquals(0, code("reset"));
        // The mobile number works as a username with the password set by the reset.
        activity.doLoginUsername("Lua", "doLoginUsername", "pw", json("username", mobile, "password", "pw3"));
        assertEquals(0, code("pw"));

        // A new visitor is made for the promotion, which binds a second mobile not yet registered.
        activity.doClearVisitor("Lua", "doClearVisitor", "c");
        activity.doRegistVisitor("Lua", "doRegistVisitor", "v");
        assertEquals(0, code("v"));
        String other = mobile();
        code = sms(activity, other, "k5");
        activity.doPromoteByMobile("Lua", "doPromoteByMobile", "pro", json("mobile", other, "smsCode", code, "smsKey", "k5", "password", "pw4"));
        assertEquals(0, code("pro"));
        // The short wait lets the promotion reach the stored account info before isFormal is read.
        AppTestSupport.idle(500);
        assertTrue(info(activity).getBoolean("isFormal"));
    }

    @Test
    public void xiaomiUserSignsInToOneAccount() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        // The same uid and session on both calls must map to one openId.
        String user = json("identification", "xiaomi", "uid", "" + RANDOM.nextInt(1000000), "session", "s" + RANDOM.nextInt());
        activity.doLoginOtherSDK("Lua", "doLoginOtherSDK", "mi1", user);
        assertEquals(0, code("mi1"));
        String openId = info(activity).getString("openId");
        activity.doLoginOtherSDK("Lua", "doLoginOtherSDK", "mi2", user);
        assertEquals(0, code("mi2"));
        assertEquals(openId, info(activity).getString("openId"));
    }

    @Test
    public void bindIDCardMakesTheRealNameKnown() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        activity.doRegistVisitor("Lua", "doRegistVisitor", "v");
        assertEquals(0, code("v"));
        // The ID's check character X matches the one IDCardValidate computes, so this number
        // passes local validation.
        activity.bindIDCard("Lua", "bindIDCard", "id", json("realName", "张三", "ID", "11010519491231002X"));
        JSONObject bound = reply("id");
        assertEquals(0, bound.getInt("Code"));
        // realNameState 3 must appear both in the bind reply and in the account info read
        // afterwards.
        assertEquals(3, new JSONObject(bound.getString("Result")).getInt("realNameState"));
        assertEquals(3, info(activity).getInt("realNameState"));
    }

    @Test
    public void productReportsReachTheService() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        activity.getReportBatchID("Lua", "getReportBatchID", "b", "1");
        String batch = reply("b").getString("Result");
        // The C# variant replies under its method name, here OnBatch, and with argument "0"
        // returns the same batch ID the Lua call got with "1".
        activity.getReportBatchID_CSharp("OnBatch", "0");
        assertEquals(batch, reply("OnBatch").getString("Result"));
        activity.reportProduct("Lua", "reportProduct", "p", json("batchID", batch, "nodeType", "300", "nodeState", "1", "errorMsg", "", "extendField", "{\"level\":3}"));
        assertEquals(0, code("p"));
        // The C# report omits extendField and still succeeds.
        activity.reportProduct_CSharp("OnReport", json("batchID", "b2" + batch, "nodeType", "301", "nodeState", "0", "errorMsg", "x"));
        assertEquals(0, reply("OnReport").getInt("Code"));
        assertTrue(received("Product/report", "batchID", batch));
        assertTrue(received("Product/report", "batchID", "b2" + batch));
        // Without batchID the Lua call throws JSONException to the caller instead of replying.
        assertThrows(JSONException.class, () -> activity.reportProduct("Lua", "reportProduct", "q", json("nodeType", "1", "nodeState", "1", "errorMsg", "")));
    }

    @Test
    public void refusalsReachTheGameWithTheirCodes() throws Exception {
        String name = "fish" + RANDOM.nextInt(1000000);
        String mobile = mobile();
        // A newly generated RSA public key is set as ZSChannelUtil.platformPublicKey before the
        // activity launches.
        ZSChannelUtil.platformPublicKey = Base64.getEncoder().encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
        UnityPlayerActivity activity = AppTestSupport.launch();
        activity.doRegistAccount("Lua", "doRegistAccount", "r1", json("account", name, "password", "pw1"));
        assertEquals(0, code("r1"));
        activity.doRegistAccount("Lua", "doRegistAccount", "r2", json("account", name, "password", "pw2"));
        // A duplicate account name answers 4003, a wrong password 4002 and an unknown username
        // 4001.
        assertEquals(4003, code("r2"));
        activity.doLoginUsername("Lua", "doLoginUsername", "wrong", json("username", name, "password", "nope"));
        assertEquals(4002, code("wrong"));
        // The wrong password must also produce a Log/report with businessType 2002.
        assertTrue(received("Log/report", "businessType", "2002"));
        activity.doLoginUsername("Lua", "doLoginUsername", "unknown", json("username", name + "x", "password", "pw1"));
        assertEquals(4001, code("unknown"));
        activity.doRegistMobile("Lua", "doRegistMobile", "phone", json("mobile", "1390000", "smsCode", "123456", "smsKey", "k", "password", "p"));
        // A 7-digit mobile is refused with 2090203.
        assertEquals(2090203, code("phone"));
        activity.doLoginUsername("Lua", "doLoginUsername", "in", json("username", name, "password", "pw1"));
        assertEquals(0, code("in"));
        activity.doPromoteByMobile("Lua", "doPromoteByMobile", "short", json("mobile", mobile, "smsCode", "12345", "smsKey", "k", "password", "p"));
        // A 5-digit SMS code is refused with 2090204, even for a valid mobile.
        assertEquals(2090204, code("short"));
        activity.bindIDCard("Lua", "bindIDCard", "id", json("realName", "张三", "ID", "110105194912310021"));
        JSONObject id = reply("id");
        assertEquals(2090206, id.getInt("Code"));
        // This ID ends in 1 where the check character should be X. IDCardValidate's message comes
        // back as the Result with code 2090206, and a Log/report with businessType 5000 is sent.
        assertEquals("身份证无效，不是合法的身份证号码", id.getString("Result"));
        assertTrue(received("Log/report", "businessType", "5000"));
        activity.recharge("Lua", "recharge", "pay", "{\"amount\":6,\"productId\":\"g1001\",\"quantity\":1,\"name\":\"60\",\"orderNO\":\"cp1\",\"typeCode\":\"alipay\",\"device\":1}");
        assertEquals(5001, code("pay"));
        // A reply that is not the service's JSON still answers the caller.
        int[] failed = {0};
        // An HTML body handed to onSuccess must still reach the caller as failure 2090100. The
        // one-element array lets the anonymous callback hand the code back to the test.
        new ZSUserBeanCallback(new OpenCoreCallback() {
            @Override
            public void onFailure(int code, String desc) {
                failed[0] = code;
            }
        }, null).onSuccess(9, "<html>502 Bad Gateway</html>");
        // The failure may be delivered asynchronously, so the test idles before checking.
        AppTestSupport.idle(100);
        assertEquals(2090100, failed[0]);
    }
}
