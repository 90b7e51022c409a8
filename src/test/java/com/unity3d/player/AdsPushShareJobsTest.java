/*
 * Drives the ad, push, QQ and Weibo share, and account SDK calls through their public methods
 * under Robolectric, and checks the answers they give. Each test first gets a running
 * UnityPlayerActivity from AppTestSupport.launch. Answers come back in one of three ways: through
 * an OpenCoreCallback captured by Result, through proxy listeners built by recorder, or through
 * activity results that answer feeds back. Answers may arrive from other threads, so until and
 * Result.await run the main looper in 20 ms rounds for up to 8 seconds. SDK singletons keep their
 * state between calls, so the order of calls in each test matters.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.controller.UserBeanController;
import com.solratec.model.UserBean;
import com.solratec.model.ZSUserBeanMgr;
import com.solratec.plug.ad.ZSAdvertisingManager;
import com.solratec.plug.ad.ZSRewardVideoAdListener;
import com.solratec.plug.push.PushLocalNotification;
import com.solratec.plug.push.PushMessageReceiverInterfaces;
import com.solratec.plug.push.ZSPushNotificationCenter;
import com.solratec.plug.qq.BaseUiListener;
import com.solratec.plug.qq.QQUtils;
import com.solratec.plug.weibo.WBShareData;
import com.solratec.plug.weibo.WBShareListener;
import com.solratec.plug.weibo.WBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import openplatform.Accounts;
import openplatform.Ads;

/** Ads, push, QQ and Weibo share and the other SDK calls, through their public methods. */
@RunWith(RobolectricTestRunner.class)
public class AdsPushShareJobsTest {

    /** Keeps the last answer an SDK call gives. */
    static class Result extends OpenCoreCallback {
        /**
         * Both fields stay null until a callback arrives, and a later callback overwrites the
         * earlier one. They are volatile because they may be written off the test thread while
         * await polls them.
         */
        volatile Integer code;
        volatile String desc;

        @Override
        public void onSuccess(int code, String desc) {
            // desc is written before code, so once await sees a non-null code, the matching desc
            // is already visible through the volatile write order.
            this.desc = desc;
            this.code = code;
        }

        @Override
        public void onFailure(int code, String desc) {
            this.desc = desc;
            this.code = code;
        }

        /**
         * Works for success and failure alike and returns whichever code came last. It fails with
         * "timed out" if no callback arrives within 8 seconds.
         */
        int await() throws Exception {
            until(() -> code != null);
            return code;
        }
    }

    /**
     * Each round runs the queued main-looper tasks, so posted callbacks can fire, then sleeps 20
     * ms. The last assertTrue re-checks once, so a condition that turns true right at the deadline
     * still passes, and one that never does fails.
     */
    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /** Records every call the SDK makes on a listener interface as "name:arg,arg". */
    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, List<String> calls) {
        // Every interface method is logged with its name and Arrays.toString of its arguments. For
        // example, (6, true, "13800138000") becomes "onMobileNumberOperatorResult:[6, true,
        // 13800138000]", and a call with no arguments gives "onWbShareSuccess:".
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + ":" + (args == null ? "" : Arrays.toString(args)));
            // A boolean method needs a non-null return, because a null for a primitive return type
            // throws when the proxy unboxes it.
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    /**
     * Tags each callback with a short prefix, so QQ results and Weibo results can be compared in
     * one ordered list.
     */
    static BaseUiListener qqListener(List<String> calls) {
        return new BaseUiListener() {
            public void onCancel() { calls.add("cancel"); }
            public void onComplete(Object response) { calls.add("complete:" + response); }
            public void onError(String errorMsg) { calls.add("error:" + errorMsg); }
            public void onWarning(int status) { calls.add("warning:" + status); }
        };
    }

    /**
     * A startActivityForResult must be pending; otherwise request is null and the next line
     * throws. Idling after delivery lets the listener callbacks run before the caller checks them.
     * The request is returned so the caller can check its requestCode and intent.
     */
    static ShadowActivity.IntentForResult answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void rewardedVideoBannerAndInterstitialShowOnTheRunningActivity() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        // The size is taken before the call, so the wait below needs a new reward entry, not one
        // left by an earlier test.
        int rewards = Ads.REWARDS.size();
        List<String> events = Collections.synchronizedList(new ArrayList<String>());
        Result video = new Result();
        ZSAdvertisingManager.loadRewardedVideoAdWithRewardName("gold", 5, activity, video, new ZSRewardVideoAdListener() {
            public void onReward() { events.add("reward"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onADClose() { events.add("close"); }
        });
        // Waits for both signals, because the listener's close event and the stored reward entry
        // are separate results.
        until(() -> events.contains("close") && Ads.REWARDS.size() > rewards);
        assertEquals(events.toString(), 3, events.size());
        assertEquals("close", events.get(2));
        Map<String, String> reward = Ads.REWARDS.get(Ads.REWARDS.size() - 1);
        assertEquals("5", reward.get("reward_amount"));
        assertEquals("gold", reward.get("reward_name"));
        assertTrue(reward.get("extra"), reward.get("extra").startsWith("packageNo=100201&identity="));
        // The rewarded flow answers only through the listener: a finished video leaves the
        // OpenCoreCallback without any answer.
        assertNull(video.code);

        FrameLayout container = new FrameLayout(activity);
        Result banner = new Result();
        ZSAdvertisingManager.loadBannerWithLocationType(activity, container, banner);
        assertEquals(0, banner.await());
        // The banner view is added into the container the caller passed, as its only child.
        assertEquals(1, container.getChildCount());

        Result interstitial = new Result();
        ZSAdvertisingManager.loadInterstitialAdWithViewController(activity, interstitial);
        assertEquals(0, interstitial.await());
        // A dialog must have been created, since a null latest dialog would throw here, and it is
        // no longer showing once the answer is in.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adsWithoutAnActivityAreRefused() throws Exception {
        AppTestSupport.launch();
        Result video = new Result();
        Result banner = new Result();
        Result interstitial = new Result();
        // Even with a null activity and listener, each call still answers through its callback
        // with the same refusal code, checked below.
        ZSAdvertisingManager.loadRewardedVideoAdWithRewardName("gold", 5, null, video, null);
        ZSAdvertisingManager.loadBannerWithLocationType(null, null, banner);
        ZSAdvertisingManager.loadInterstitialAdWithViewController(null, interstitial);
        assertEquals(2090102, video.await());
        assertEquals(2090102, banner.await());
        assertEquals(2090102, interstitial.await());
    }

    @Test
    public void pushAnswersAliasTagsAndMobileAndPostsLocalNotifications() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        ZSPushNotificationCenter.setReceiver(recorder(PushMessageReceiverInterfaces.class, calls));
        // Push starts from the running state. pushRefusesWhatJPushRefuses shows that an operation
        // made while push is stopped fails.
        ZSPushNotificationCenter.resumePush(activity);
        assertFalse(ZSPushNotificationCenter.isPushStopped(activity));
        ZSPushNotificationCenter.setAlias(activity, 1, "player_42");
        ZSPushNotificationCenter.setTags(activity, 2, new LinkedHashSet<>(Arrays.asList("vip", "cn")));
        ZSPushNotificationCenter.addTags(activity, 3, new LinkedHashSet<>(Collections.singletonList("s1")));
        ZSPushNotificationCenter.deleteTags(activity, 4, new LinkedHashSet<>(Collections.singletonList("cn")));
        ZSPushNotificationCenter.getAllTags(activity, 5);
        ZSPushNotificationCenter.setMobileNumber(activity, 6, "13800138000");
        ZSPushNotificationCenter.cleanTags(activity, 7);
        ZSPushNotificationCenter.deleteAlias(activity, 8);
        // There is one result per sequence number from 1 to 8, and each is checked by its position
        // in calls.
        until(() -> calls.size() >= 8);
        assertTrue(calls.get(0), calls.get(0).matches("onAliasOperatorResult:\\[1, true, .*alias=player_42.*"));
        // The tags are traced as follows: set {vip, cn}, add s1, delete cn, which leaves [vip,
        // s1]. The LinkedHashSet arguments keep this insertion order.
        assertTrue(calls.get(4), calls.get(4).matches("onTagOperatorResult:\\[5, true, .*tags=\\[vip, s1\\].*"));
        assertEquals("onMobileNumberOperatorResult:[6, true, 13800138000]", calls.get(5));
        assertTrue(calls.get(6), calls.get(6).matches("onTagOperatorResult:\\[7, true, .*tags=\\[\\].*"));
        assertTrue(calls.get(7), calls.get(7).matches("onAliasOperatorResult:\\[8, true, .*alias=null.*"));

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each broadcast time is now, so all three notifications (ids 71 to 73) are due at once.
        // The idle below lets any posting that was put on the looper run.
        for (int id = 71; id <= 73; id++) {
            PushLocalNotification local = new PushLocalNotification();
            local.setNotificationId(id);
            local.setTitle("Daily reward " + id);
            local.setContent("Your boat is waiting");
            local.setBroadcastTime(System.currentTimeMillis());
            ZSPushNotificationCenter.addLocalNotification(activity, local);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Daily reward 72", shadowOf(manager).getNotification(72).extras.getCharSequence("android.title").toString());
        ZSPushNotificationCenter.removeLocalNotification(activity, 72);
        assertNull(shadowOf(manager).getNotification(72));
        // Removing id 72 leaves 71 and 73, and clearLocalNotifications then removes both.
        assertEquals(2, shadowOf(manager).size());
        ZSPushNotificationCenter.clearLocalNotifications(activity);
        assertEquals(0, shadowOf(manager).size());

        ZSPushNotificationCenter.stopPush(activity);
        assertTrue(ZSPushNotificationCenter.isPushStopped(activity));
        ZSPushNotificationCenter.resumePush(activity);
        assertFalse(ZSPushNotificationCenter.isPushStopped(activity));
        // isNotificationEnabled answers with an int: 1 here, and 0 after notifications are
        // switched off at the end of the next test.
        assertEquals(1, ZSPushNotificationCenter.isNotificationEnabled(activity));
    }

    @Test
    public void pushRefusesWhatJPushRefuses() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        ZSPushNotificationCenter.setReceiver(recorder(PushMessageReceiverInterfaces.class, calls));
        ZSPushNotificationCenter.resumePush(activity);
        // The alias contains a space, the tag contains a slash, and the mobile number has no
        // digits. Each one must be refused through the receiver.
        ZSPushNotificationCenter.setAlias(activity, 1, "has space");
        ZSPushNotificationCenter.addTags(activity, 2, new LinkedHashSet<>(Collections.singletonList("t/1")));
        ZSPushNotificationCenter.setMobileNumber(activity, 3, "mobile");
        // An alias set while push is stopped is refused with its own error code. Push is resumed
        // afterwards, so the stopped state does not carry over.
        ZSPushNotificationCenter.stopPush(activity);
        ZSPushNotificationCenter.setAlias(activity, 4, "player_42");
        ZSPushNotificationCenter.resumePush(activity);
        until(() -> calls.size() >= 4);
        assertTrue(calls.get(0), calls.get(0).matches("onAliasOperatorResult:\\[1, false, .*errorCode=6003.*"));
        assertTrue(calls.get(1), calls.get(1).matches("onTagOperatorResult:\\[2, false, .*errorCode=6005.*"));
        assertTrue(calls.get(2), calls.get(2).startsWith("onMobileNumberOperatorResult:[3, false"));
        assertTrue(calls.get(3), calls.get(3).matches("onAliasOperatorResult:\\[4, false, .*errorCode=6012.*"));

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Turns notifications off in Robolectric's NotificationManager, which makes
        // isNotificationEnabled answer 0.
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals(0, ZSPushNotificationCenter.isNotificationEnabled(activity));
    }

    @Test
    public void qqAndWeiboShareAnswerThroughTheirListeners() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        // One list is shared by the QQ and Weibo listeners, so later indices count the entries of
        // both.
        List<String> calls = new ArrayList<String>();
        Bundle share = new Bundle();
        // A complete share bundle. sharesThatFailOrAreCancelledSaySo shows that a bundle without
        // targetUrl never starts an activity.
        share.putInt("req_type", 1);
        share.putString("title", "Fish Battle");
        share.putString("targetUrl", "https://fishbattle.example/share");
        QQUtils.share(activity, share, qqListener(calls));
        // With RESULT_OK, the key_response JSON is passed to onComplete as it is.
        ShadowActivity.IntentForResult request = answer(activity, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":0}"));
        // Share and shareZone each start with their own request code, checked here and on the
        // shareZone call.
        assertEquals(10103, request.requestCode);
        assertEquals("Fish Battle", request.intent.getData().getQueryParameter("title"));
        QQUtils.shareZone(activity, share, qqListener(calls));
        assertEquals(10104, answer(activity, Activity.RESULT_CANCELED, null).requestCode);
        assertEquals(Arrays.asList("complete:{\"ret\":0}", "cancel"), calls);

        WBShareData data = new WBShareData();
        data.setText("My catch today");
        data.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        WBUtils.share(activity, data, recorder(WBShareListener.class, calls));
        request = answer(activity, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals("My catch today", request.intent.getStringExtra("_weibo_message_text"));
        // Index 2 follows the two QQ entries. The Weibo listener got a success call with no
        // arguments.
        assertEquals("onWbShareSuccess:", calls.get(2));
    }

    @Test
    public void sharesThatFailOrAreCancelledSaySo() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        List<String> calls = new ArrayList<String>();
        Bundle share = new Bundle();
        share.putString("title", "Fish Battle");
        QQUtils.share(activity, share, qqListener(calls));
        // The incomplete bundle is refused through onError before any activity starts, so nothing
        // is pending here.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        share.putString("targetUrl", "https://fishbattle.example/share");
        QQUtils.share(activity, share, qqListener(calls));
        // The msg text from a response with a non-zero ret becomes the onError argument,
        // "blocked".
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"ret\":-2,\"msg\":\"blocked\"}"));

        WBUtils.share(activity, new WBShareData(), recorder(WBShareListener.class, calls));
        ShadowActivity.IntentForResult weibo = shadowOf(activity).getNextStartedActivityForResult();
        // A result with an unrelated request code, routed through ZSOpenCore.onActivityResult,
        // must not reach the pending Weibo listener. The final list has no entry for it.
        ZSOpenCore.getInstance().onActivityResult(activity, 4321, Activity.RESULT_OK, new Intent());
        shadowOf(activity).receiveResult(weibo.intent, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 2));
        WBUtils.share(activity, new WBShareData(), recorder(WBShareListener.class, calls));
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 1));
        // Weibo maps errcode 0 to success, 2 to fail and 1 to cancel. The list records the four
        // failures in call order.
        assertEquals(Arrays.asList("error:share parameters are incomplete", "error:blocked", "onWbShareFail:", "onWbShareCancel:"), calls);
    }

    @Test
    public void cancellationTicketFloatViewAndVersion() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        ZSOpenCore core = ZSOpenCore.getInstance();
        // Registers a visitor the way the game does through the bridge. It then waits up to 8 s
        // for the reply keyed "v" before reading the stored account.
        activity.doRegistVisitor("Lua", "doRegistVisitor", "v");
        assertEquals(0, AppTestSupport.reply("v", 8000).getInt("Code"));
        UserBean visitor = ZSUserBeanMgr.getInstance().getLastAccount();

        Result appId = new Result();
        core.doCancellationAppId(appId);
        assertEquals(0, appId.await());
        Result cancel = new Result();
        core.doCancellation(cancel);
        assertEquals(0, cancel.await());
        // After cancellation, looking up the visitor's openId yields an account with a different
        // openId, and the session is logged out.
        assertNotEquals(visitor.getOpenId(), ZSUserBeanMgr.getInstance().getAccount(visitor.getOpenId()).getOpenId());
        assertFalse(UserBeanController.getInstance().isLogin());
        Result login = new Result();
        // Signing in with the cancelled visitor's old account and password must now fail. The desc
        // is shown if it does not.
        UserBeanController.getInstance().requestTokenByPassword(visitor.getAccount(), visitor.getPassword(), login, null);
        assertTrue(login.desc, login.await() != 0);

        Result sms = new Result();
        // The ticket needs the same phone number and key as sendSMS, with the code
        // Accounts.smsCode gives for that number. On success, desc holds a 24-character ticket.
        core.sendSMS("13900139000", 1, 1, "ticket-key", sms);
        assertEquals(0, sms.await());
        Result ticket = new Result();
        core.getTicket("13900139000", Accounts.smsCode("13900139000"), "ticket-key", ticket);
        assertEquals(0, ticket.await());
        assertEquals(24, ticket.desc.length());

        // The float view calls are checked only for not throwing on the running activity.
        core.showFloatView(activity);
        core.dismissFloatView(activity);
        assertEquals("1.0.4", core.getSDKVersion());
    }

    @Test
    public void cancellationNeedsASignedInAccountAndTicketARightCode() throws Exception {
        AppTestSupport.launch();
        // Clearing the token leaves no signed-in account, so both cancellation calls answer with
        // the same refusal code.
        UserBeanController.getInstance().clearToken();
        Result appId = new Result();
        ZSOpenCore.getInstance().doCancellationAppId(appId);
        Result cancel = new Result();
        ZSOpenCore.getInstance().doCancellation(cancel);
        assertEquals(2090107, appId.await());
        assertEquals(2090107, cancel.await());

        Result ticket = new Result();
        // A code that is not the one Accounts.smsCode gives for this number must fail.
        ZSOpenCore.getInstance().getTicket("13900139001", "000000", "ticket-key", ticket);
        assertTrue(ticket.desc, ticket.await() != 0);
    }
}
