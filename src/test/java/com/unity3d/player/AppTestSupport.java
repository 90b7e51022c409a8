/*
 * Brings the app up under Robolectric in the order a device would. loginConfig first fetches the
 * login config through ZSOpenCore. prepare then starts OpenPlatformServer, grants PERMISSIONS,
 * fills in ANDROID_ID and telephony, and clears UnityPlayerActivity.mAppActivity and
 * UnityPlayer.MESSAGES, after which launch builds the activity. Tests then run the main looper
 * with idle, wait for started activities with runUntilStarted, search the view tree with find, and
 * take bridge replies out of UnityPlayer.MESSAGES with reply. Every wait polls in 20 ms rounds and
 * runs the queued main-looper tasks each time.
 */
package com.unity3d.player;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.ZSOpenCore.ZSOpenCore;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import openplatform.OpenPlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Joins the app as Android and Unity do: starts the open-platform stand-in, grants the
 * permissions a user accepted, creates UnityPlayerActivity and reads the replies the game gets.
 */
public final class AppTestSupport {
    /**
     * prepare grants these to the application before the activity exists, so permission checks
     * during creation pass.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * prepare writes this fixed value into both Settings.Secure and Settings.System.
     */
    public static final String ANDROID_ID = "5d3f9a0c2b7e4a16";

    private AppTestSupport() {
    }

    /** Starts the stand-in server, grants the permissions and creates the host activity. */
    public static UnityPlayerActivity launch() throws Exception {
        // The app asked for its login config at creation, before the stand-in ran; on a device
        // the answer arrives while the splash shows.
        loginConfig();
        prepare();
        // setup() takes the activity through create, start and resume, as a real launch does.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Lets the work posted during creation run, and lets worker replies arrive, before the
        // test calls in.
        idle(300);
        return activity;
    }

    /**
     * Android's part before the app's first screen: starts the stand-in server, grants the
     * permissions and gives the device its ANDROID_ID (with a lazy application, before it starts).
     */
    public static void prepare() throws Exception {
        OpenPlatformServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A device always has an ANDROID_ID, and Settings.System hands it on from Settings.Secure;
        // Robolectric's device starts without one and keeps the two tables apart.
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, ANDROID_ID);
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, ANDROID_ID);
        // A device's TelephonyManager answers for its data subscription; Robolectric's needs telling.
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        // The activity reference and reply list are static, so they are cleared here to keep a
        // test from seeing an activity or replies left by an earlier test.
        UnityPlayerActivity.mAppActivity = null;
        UnityPlayer.MESSAGES.clear();
    }

    /** Creates the activity an intent resolves to and takes it to resumed, as Android starts it. */
    public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // Resolves through the package manager's manifest data. An intent that resolves to nothing
        // gives a null info and throws on the next line.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
    }

    /** Runs the main looper until the activity starts another one; returns that intent (null after the timeout). */
    public static Intent runUntilStarted(Activity activity, long timeoutMillis) throws Exception {
        // Only a start made for a result ends the wait, so a plain startActivity keeps it looping
        // until the timeout.
        for (long end = System.currentTimeMillis() + timeoutMillis; System.currentTimeMillis() < end; ) {
            idle(20);
            if (shadowOf(activity).getNextStartedActivityForResult() != null) {
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        return null;
    }

    /** The first view of this type in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search in pre-order that counts the root itself. For example, find(frame,
        // FrameLayout.class) returns frame before looking at its children.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // A view that is not a ViewGroup ends the loop at once, so leaves only ever match
        // themselves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Starts the stand-in server and fetches the login config as MainApplication does at start,
     * waiting for the answer (on a device it arrives while the splash shows, before the host
     * activity's init reports the start).
     */
    public static void loginConfig() throws Exception {
        OpenPlatformServer.start();
        // A one-element array lets the anonymous callback set a flag that the enclosing method can
        // read.
        final boolean[] answered = {false};
        ZSOpenCore.getInstance().getLoginConfig(new OpenCoreCallback() {
            @Override
            public void onSuccess(int code, String desc) {
                answered[0] = true;
            }

            @Override
            public void onFailure(int code, String desc) {
                answered[0] = true;
            }
        });
        // The wait gives up silently after 5 s, and both success and failure count as answered.
        long end = System.currentTimeMillis() + 5000;
        while (!answered[0] && System.currentTimeMillis() < end) {
            idle(20);
        }
    }

    /** Runs the main looper for about the given time, so replies from worker threads arrive. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The do-while runs the looper at least once, even for 0 ms. The idle after the loop
        // drains tasks posted during the last sleep, so idle(300) ends with an empty queue.
        do {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until a CallCSharpFunc reply with this CbKey (or a CallPureCSharpFunc
     * reply with this EventName) arrives, and takes it out and returns it; null after the timeout.
     */
    public static JSONObject reply(String key, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Holds the list's lock while it scans and removes, so the index stays valid while the
            // list is changed.
            synchronized (UnityPlayer.MESSAGES) {
                for (int i = 0; i < UnityPlayer.MESSAGES.size(); i++) {
                    // Element 2 of each entry holds the message JSON. optString with a null
                    // default means a message that lacks the field never matches the key.
                    JSONObject message = new JSONObject(UnityPlayer.MESSAGES.get(i)[2]);
                    if (key.equals(message.optString("CbKey", null)) || key.equals(message.optString("EventName", null))) {
                        // The earliest match is removed, so a later call with the same key waits
                        // for a new reply rather than returning this one again.
                        UnityPlayer.MESSAGES.remove(i);
                        return message;
                    }
                }
            }
            // The timeout is checked after a scan, so even a timeout of 0 looks at the list once.
            if (System.currentTimeMillis() > end) {
                return null;
            }
            Thread.sleep(20);
        }
    }
}
