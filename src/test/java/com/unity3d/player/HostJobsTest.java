/*
 * Checks what the host activity answers through the bridge: the launcher start through the splash
 * screen, channel, device and package info, helper methods, and the lifecycle and input handed to
 * UnityPlayer. Each call passes a key, and result reads the Result of the reply for that key
 * within 3 s. Because the application is created lazily, tests that start activities themselves
 * call AppTestSupport.prepare first, while the rest use AppTestSupport.launch. System service
 * shadows are set inside a test, and ZSChannelUtil.mProjectName is changed only inside a try whose
 * finally restores it.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solratec.ZSOpenCore.ZSSplashActivity;
import com.solratec.channel.ZSChannelUtil;
import com.solratec.util.ZSCore;
import com.solratec.util.ZSCoreUtil;
import com.unity3d.player.mytest.UnityPlayerTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The start, channel, device and package info, bridge helpers and lifecycle, each through the
 * bridge, as the app joins it. The application starts lazily, so the stand-in server is up
 * before it (as on a device).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HostJobsTest {
    /**
     * Read from the working directory; it serves as an APK with version code 2 and as the manifest
     * bytes of the zip built in channelCommentOfTheApkIsDecoded.
     */
    private static final String UPDATE_APK = "src/test/data/update.apk";

    private static String result(String key) throws Exception {
        // A missing reply comes back as null and getString then throws, failing the test.
        return AppTestSupport.reply(key, 3000).getString("Result");
    }

    @Test
    public void startsFromTheLauncherThroughTheSplash() throws Exception {
        AppTestSupport.prepare();
        Application app = RuntimeEnvironment.getApplication();
        long began = System.currentTimeMillis();
        ActivityController<? extends Activity> splash = AppTestSupport.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash.get() instanceof ZSSplashActivity);
        // The splash must start its next screen within 15000 ms of looper time.
        Intent main = AppTestSupport.runUntilStarted(splash.get(), 15000);
        // One image each 1.5 s, the last still showing when the next screen starts.
        assertTrue(System.currentTimeMillis() - began >= app.getAssets().list("splash").length * 1500L);
        // The last image is still set on the ImageView when the next screen starts.
        assertNotNull(((BitmapDrawable) AppTestSupport.find(splash.get().getWindow().getDecorView(), ImageView.class).getDrawable()).getBitmap());
        assertEquals("ZSSDK.MAIN", main.getAction());
        assertEquals(app.getPackageName(), main.getPackage());
        assertTrue(splash.get().isFinishing());
        // The ZSSDK.MAIN intent addressed to this package starts the activity that becomes
        // UnityPlayerActivity.mAppActivity; after 300 ms idle the logs show that init succeeded
        // and that the login settings were fetched.
        assertTrue(AppTestSupport.start(main).get() == UnityPlayerActivity.mAppActivity);
        AppTestSupport.idle(300);
        assertTrue(ShadowLog.getLogsForTag("UnityTag").stream().anyMatch(log -> log.msg.startsWith("onInitSuccess")));
        assertTrue(ShadowLog.getLogsForTag("UserBeanController").stream().anyMatch(log -> log.msg.startsWith("获取登录配置信息成功")));
    }

    @Test
    public void aSecondSplashHandsOffOnceAndALaterLaunchShowsItsOwn() throws Exception {
        AppTestSupport.prepare();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String project = ZSChannelUtil.mProjectName;
        // The channel on which a second splash hands its intent to the first one.
        ZSChannelUtil.mProjectName = "yingyongbao";
        try {
            Activity first = AppTestSupport.start(launcher).get();
            Activity second = AppTestSupport.start(launcher).get();
            // The second launch finishes at once and starts nothing within 2000 ms, while the
            // first one still starts the main screen; a launch after that is not finishing and
            // starts its own.
            assertTrue(second.isFinishing());
            assertNotNull(AppTestSupport.runUntilStarted(first, 15000));
            assertNull(AppTestSupport.runUntilStarted(second, 2000));
            Activity again = AppTestSupport.start(launcher).get();
            assertFalse(again.isFinishing());
            assertNotNull(AppTestSupport.runUntilStarted(again, 15000));
        } finally {
            ZSChannelUtil.mProjectName = project;
        }
    }

    @Test
    public void channelInfo() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        activity.getChannelNo("Lua", "getChannelNo", "no");
        assertEquals("100201", result("no"));
        activity.getChannelNo_CSharp("onChannelNo");
        assertEquals("100201", result("onChannelNo"));
        activity.getChannelName("Lua", "getChannelName", "name");
        assertEquals("fishbattle_xiaomi", result("name"));
        activity.getChannelType("Lua", "getChannelType", "type");
        // The channel values come from the build's own settings; getAPKComment answers "" while
        // the APK carries no comment.
        assertEquals("2", result("type"));
        activity.getAdvertCode("Lua", "getAdvertCode", "advert");
        assertEquals("", result("advert"));
        activity.getUserOrigin("Lua", "getUserOrigin", "origin");
        assertEquals("", result("origin"));
        activity.getAPKComment("Lua", "getAPKComment", "comment");
        assertEquals("", result("comment"));
        // setDebugMode always answers "0", whether it turns debug mode on or off;
        // ZSCore.getDebugMode follows the argument.
        activity.setDebugMode("Lua", "setDebugMode", "debug", "0");
        assertEquals("0", result("debug"));
        assertFalse(ZSCore.getDebugMode());
        activity.setDebugMode("Lua", "setDebugMode", "debug", "1");
        assertEquals("0", result("debug"));
        assertTrue(ZSCore.getDebugMode());
    }

    @Test
    public void channelCommentOfTheApkIsDecoded() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        String comment = "{\"package\":\"100299\",\"sign\":\"COMMENT_SIGN_PLACEHOLDER\"}";
        // A channel tool writes the comment as unpadded base64 with '.' and '_' for '+' and '/'.
        String written = Base64.getEncoder().withoutPadding().encodeToString(comment.getBytes(StandardCharsets.UTF_8))
                .replace('+', '.').replace('/', '_');
        File apk = new File(activity.getFilesDir(), "channel.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(Files.readAllBytes(new File(UPDATE_APK).toPath()));
            zip.setComment(written);
        }
        // The wrapper points getPackageResourcePath at the built zip, so init reads the comment
        // from that file instead of the app's own package.
        ZSCoreUtil.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageResourcePath() {
                return apk.getPath();
            }
        });
        activity.getAPKComment("Lua", "getAPKComment", "comment");
        assertEquals(comment, result("comment"));
    }

    @Test
    public void deviceInfo() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        Application app = RuntimeEnvironment.getApplication();
        // This device is on LTE and knows a Wi-Fi network named Home.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        activity.getNetworkType("Lua", "getNetworkType", "net");
        // An active mobile LTE network answers "3".
        assertEquals("3", result("net"));
        activity.getWifiName("Lua", "getWifiName", "wifi");
        assertEquals("Home", result("wifi"));
        activity.getDeviceIdentifier("Lua", "getDeviceIdentifier", "id");
        // The identifier joins the Android id and Build.SERIAL with "-", while the IMEI reply is
        // the Android id alone.
        assertEquals(AppTestSupport.ANDROID_ID + "-" + Build.SERIAL, result("id"));
        activity.getDeviceIMEI("Lua", "getDeviceIMEI", "imei");
        assertEquals(AppTestSupport.ANDROID_ID, result("imei"));
        activity.getDeviceModel("Lua", "getDeviceModel", "model");
        assertEquals(Build.MODEL, result("model"));
        activity.getOaid("Lua", "getOaid", "oaid");
        assertEquals(app.getSharedPreferences("msa_stand_in", Context.MODE_PRIVATE).getString("oaid", null), result("oaid"));
        activity.appVersionCodeLua("Lua", "appVersionCodeLua", "version");
        assertEquals("1", result("version"));
        activity.appVersionCode("onVersion");
        assertEquals("1", result("onVersion"));
        activity.getMarginSize("Lua", "getMarginSize", "margins");
        assertEquals(0, new JSONObject(result("margins")).getInt("screenTopMargin"));
        activity.checkPermissions("onPermission", "storage");
        assertEquals("0", result("onPermission"));
        // "0" while mobile data is on; "1" when the user turned it off in the settings screen.
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDataEnabled(true);
        activity.isDataAvailableLua("Lua", "isDataAvailableLua", "data");
        assertEquals("0", result("data"));
        // Opens the data roaming settings and answers only after that screen returns, so no reply
        // comes within 200 ms; data is turned off before the result is delivered, so the reply
        // read on return is "1".
        activity.setDataNetworkState("Lua", "setDataNetworkState", "state");
        shadowOf(telephony).setDataEnabled(false);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS, settings.getAction());
        assertNull(AppTestSupport.reply("state", 200));
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("1", result("state"));
        // The public address the IP service saw; here the stand-in on this machine.
        activity.getOpenIP("Lua", "getOpenIP", "ip");
        assertEquals("127.0.0.1", result("ip"));
    }

    @Test
    public void packages() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        activity.getApkVersion("Lua", "getApkVersion", "apk", UPDATE_APK);
        // Reads the version code of the given APK; a file that is not an APK answers Code -1, and
        // a zip gives no reply within 300 ms.
        assertEquals("2", result("apk"));
        File broken = new File(activity.getFilesDir(), "broken.apk");
        Files.write(broken.toPath(), "not an apk".getBytes(StandardCharsets.UTF_8));
        activity.getApkVersion("Lua", "getApkVersion", "broken", broken.getPath());
        JSONObject reply = AppTestSupport.reply("broken", 3000);
        assertEquals(-1, reply.getInt("Code"));
        activity.getApkVersion("Lua", "getApkVersion", "zip", "src/test/data/update.zip");
        assertNull(AppTestSupport.reply("zip", 300));

        activity.installApk("Lua", "installApk", "install", new File(activity.getFilesDir(), "update.apk").getPath());
        // The reply "0" comes first; the loop then skips any other started intents to reach the
        // ACTION_VIEW install intent, which carries a FileProvider content address, the package
        // archive type and a read grant.
        assertEquals("0", result("install"));
        Intent install;
        do {
            install = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(install.getAction()));
        assertEquals("content://com.valnovio.fishbattle.fileprovider/files/update.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.isAvailablePackage("Lua", "isAvailablePackage", "own", activity.getPackageName());
        // The app's own package answers "1" and an absent one "0".
        assertEquals("1", result("own"));
        activity.isAvailablePackage("Lua", "isAvailablePackage", "other", "com.example.absent");
        assertEquals("0", result("other"));
    }

    @Test
    public void bridgeHelpers() throws Exception {
        UnityPlayerActivity activity = AppTestSupport.launch();
        // An empty name answers "0" and getChannelNo answers "1", but getAPKComment, though a
        // bridge method, answers "0", so the answer follows a list rather than what the activity
        // declares.
        activity.isExistMethodName("Lua", "isExistMethodName", "empty", "");
        assertEquals("0", result("empty"));
        activity.isExistMethodName("Lua", "isExistMethodName", "listed", "getChannelNo");
        assertEquals("1", result("listed"));
        activity.isExistMethodName("Lua", "isExistMethodName", "unlisted", "getAPKComment");
        assertEquals("0", result("unlisted"));
        activity.Test("Lua", "Test", "test", "13800000000", "123456", "secret");
        assertEquals("123456789Test", result("test"));
        UnityPlayerActivity.TestStatic("Lua", "TestStatic", "static");
        assertEquals("123456789TestStatic", result("static"));
        new UnityPlayerTest().Test("Lua", "Test", "object");
        assertEquals("123456789UnityPlayerTest.Test", result("object"));
        UnityPlayerTest.TestStatic("Lua", "TestStatic", "class");
        // The static call on UnityPlayerTest reaches Unity through sCallCSharpFunc, the second
        // element of the newest message.
        assertEquals("sCallCSharpFunc", UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1)[1]);
        assertEquals("123456789UnityPlayerTest.TestStatic", result("class"));
    }

    @Test
    public void lifecycleAndInputReachUnity() throws Exception {
        AppTestSupport.prepare();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        UnityPlayer player = activity.mUnityPlayer;
        // Runs a full pause, stop, restart and resume cycle and then delivers a new ZSSDK.MAIN
        // intent to the running activity.
        controller.pause().stop().restart().start().resume().newIntent(new Intent("ZSSDK.MAIN"));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // One key event and one touch event, each handed on to UnityPlayer.
        assertEquals(2, player.events.size());
        activity.checkPermissions("onPermission", "storage");
        assertEquals("0", result("onPermission"));
        // Neither of these results answers the pending check: code 112 mixes a grant with a
        // denial, and code 7 is a denial.
        activity.onRequestPermissionsResult(112, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INSTALL_PACKAGES},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(AppTestSupport.reply("onPermission", 300));
        // An interrupted request (no results) is not a grant: the SDK asks the user to go to settings.
        activity.onRequestPermissionsResult(90000891, AppTestSupport.PERMISSIONS, new int[0]);
        assertNull(AppTestSupport.reply("onPermission", 300));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A grant for code 7 finally answers the pending check with "0".
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("0", result("onPermission"));
        controller.pause().stop().destroy();
        // windowFocusChanged is stripped in both of its positions so the comparison does not
        // depend on how many focus changes occurred.
        assertEquals("[resume, pause, resume, newIntent, pause, quit]", player.calls.toString()
                .replace("windowFocusChanged, ", "").replace(", windowFocusChanged", ""));
    }
}
