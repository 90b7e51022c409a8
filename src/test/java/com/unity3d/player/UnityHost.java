/*
 * Runs the app under Robolectric as a scriptable Unity host. host routes printed lines through
 * LineRouter, starts the launcher and the screen it opens, and waits for the init log. It then
 * turns each input line into a reflective call through call and lets the looper settle after it.
 * settle and answer share the activity's shadow queues: each idle step of settle lets answer drain
 * the screens the app started, so replies that come only after a screen or permission result are
 * still caught. UnityPlayer.MESSAGES is the reply count that settle watches.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Unity host example (the start; not a test: surefire's default includes leave it out). It
 * plays Android's part (the launcher, a user who accepted the permissions and leaves each screen
 * the app opens with back) and Unity's part: each line of standard input is one call, a JSON array
 * ["methodName", "arg1", ...], made on the running UnityPlayerActivity by name with string
 * arguments as AndroidJavaObject.Call does ("some.Class.method" calls a new object of that class;
 * "{persistentDataPath}" in an argument is Unity's Application.persistentDataPath). Standard
 * output carries what the game and its player see: each UnitySendMessage, each SMS code the
 * stand-in server sends, and the host's lines; everything else the app prints or logs goes to
 * standard error. End of input finishes the activity.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UnityHost {
    /**
     * These are the extras of Android's permission-request intent: the permission names asked for
     * and, in the result, the matching grant codes.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /**
     * Holds the real standard output, kept before System.out is replaced, so host lines reach it
     * directly instead of going through LineRouter.
     */
    private PrintStream console;

    @Test
    public void host() throws Exception {
        console = System.out;
        console.println();
        // From here every System.out print goes through LineRouter; autoflush pushes each println
        // into it at once.
        System.setOut(new PrintStream(new LineRouter(console, System.err), true, "UTF-8"));
        // Robolectric's log output goes to standard error, which keeps standard output for what
        // the game sees.
        ShadowLog.stream = System.err;
        AppTestSupport.prepare();

        // Android starts the launcher, which shows the splash until it starts its next screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<? extends Activity> splash = AppTestSupport.start(launch);
        // main is the intent the splash started, with 15000 as the wait limit; it is started below
        // as the host screen.
        Intent main = AppTestSupport.runUntilStarted(splash.get(), 15000);
        ImageView image = AppTestSupport.find(splash.get().getWindow().getDecorView(), ImageView.class);
        console.println("host: " + splash.get().getClass().getSimpleName() + " showed "
                + (image != null && image.getDrawable() != null ? "the splash images" : "no image"));
        // The splash is paused first, as Android pauses the old screen before the new one runs,
        // and it is destroyed only if it called finish.
        splash.pause();
        ActivityController<? extends Activity> host = AppTestSupport.start(main);
        console.println("host: " + main.getAction() + " -> " + host.get().getClass().getName());
        if (splash.get().isFinishing()) {
            splash.stop().destroy();
        }
        // Unity waits for the SDK's init result, which the activity logs.
        String init = null;
        // Polls for at most 10000 ms of wall time, running AppTestSupport.idle(50) between scans.
        // Each pass rescans every UnityTag log and keeps the last message starting with onInit; if
        // none came, init stays null and prints as "host: null".
        for (long end = System.currentTimeMillis() + 10000; init == null && System.currentTimeMillis() < end; ) {
            AppTestSupport.idle(50);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityTag")) {
                init = item.msg.startsWith("onInit") ? item.msg : init;
            }
        }
        console.println("host: " + init);
        // Lets whatever the app sends after init arrive, and answers its start-up screens and
        // permission requests, before any input is read.
        settle(host.get(), UnityPlayer.MESSAGES.size());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // The reply count is taken before the call, so settle notices even the first reply the
            // call causes.
            int replies = UnityPlayer.MESSAGES.size();
            try {
                // The placeholder is replaced in the raw line with the app's files directory,
                // before the line is parsed as JSON.
                call(host.get(), new JSONArray(line.replace("{persistentDataPath}",
                        RuntimeEnvironment.getApplication().getFilesDir().getPath())));
            } catch (InvocationTargetException e) {
                // A method that threw is reported with its own exception; other failures, such as
                // bad JSON or an unknown class or method, are reported as they are. Reading goes
                // on either way.
                console.println("AndroidJavaException: " + e.getCause());
            } catch (Exception e) {
                console.println("AndroidJavaException: " + e);
            }
            settle(host.get(), replies);
        }
        // At end of input the activity finishes itself, and then its lifecycle is driven down to
        // destroyed.
        host.get().finish();
        host.pause().stop().destroy();
        console.println("host: " + host.get().getClass().getSimpleName() + " destroyed");
    }

    /** Calls the named public method with the string arguments, as AndroidJavaObject.Call does. */
    private static void call(Activity activity, JSONArray call) throws Exception {
        String name = call.getString(0);
        Object target = activity;
        // Only a dot after the first character splits off a class: "a.b.C.m" makes a new a.b.C
        // through its public no-argument constructor and calls m on it. A plain name, or one whose
        // only dot comes first, is looked up on the activity.
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            target = Class.forName(name.substring(0, dot)).getConstructor().newInstance();
            name = name.substring(dot + 1);
        }
        Object[] args = new Object[call.length() - 1];
        for (int i = 0; i < args.length; i++) {
            args[i] = call.getString(i + 1);
        }
        // getMethods includes inherited public methods. The first method with this name, this many
        // parameters and only String parameter types is called, with no receiver when it is
        // static.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length
                    && Arrays.stream(method.getParameterTypes()).allMatch(String.class::equals)) {
                method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, args);
                return;
            }
        }
        // Reached when nothing matched; host catches this and prints it as an
        // AndroidJavaException.
        throw new NoSuchMethodException(name + " with " + args.length + " string arguments");
    }

    /**
     * Runs the main looper until no reply came for a while (at most a few seconds) since there
     * were count, answering as Android and its user what the app asks meanwhile.
     */
    private void settle(Activity activity, int count) throws Exception {
        // The quiet window starts at 2000 ms, drops to 500 ms after each new reply, and is capped
        // at 8000 ms from the start. One reply at 300 ms and none after ends the wait near 800 ms;
        // no reply ends it near 2000 ms; a steady stream of replies stops at 8000 ms.
        long last = System.currentTimeMillis();
        long end = last + 8000;
        for (long quiet = 2000; System.currentTimeMillis() < end && System.currentTimeMillis() - last < quiet; ) {
            AppTestSupport.idle(20);
            // Screens and permission requests are answered on every pass, so a call that waits on
            // them can still reply inside the window.
            answer(activity);
            if (UnityPlayer.MESSAGES.size() != count) {
                count = UnityPlayer.MESSAGES.size();
                last = System.currentTimeMillis();
                quiet = 500;
            }
        }
    }

    /**
     * Shows each screen the app started (its own screens for real) and comes back from it with back; a permission request
     * comes back with the permissions as granted so far (a user who accepted them).
     */
    private void answer(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Plain starts arrive here too, with a request code below 0. Each entry is paired with the
        // next entry of the started-activity queue, so both queues drain together.
        for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
            Intent intent = shadow.getNextStartedActivity();
            // Only explicit intents for this package are shown for real; they finish at once, and
            // no result is delivered from here.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                // One of the app's own screens: Android shows it, and the user leaves it with back.
                console.println("host: started " + intent.getComponent().getShortClassName());
                ActivityController<? extends Activity> screen = AppTestSupport.start(intent);
                screen.get().finish();
                screen.pause().stop().destroy();
                continue;
            }
            console.println("host: started " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData())
                    + (intent.getType() == null ? "" : " " + intent.getType()));
            // A permission request is answered with each permission's current checkSelfPermission
            // code. For example, one granted permission asked alone gives [0]
            // (PERMISSION_GRANTED), and one that is not granted gives [-1].
            String[] asked = intent.getStringArrayExtra(PERMISSION_NAMES);
            if (asked != null) {
                int[] results = new int[asked.length];
                for (int i = 0; i < asked.length; i++) {
                    results[i] = activity.checkSelfPermission(asked[i]);
                }
                shadow.receiveResult(intent, Activity.RESULT_OK,
                        new Intent().putExtra(PERMISSION_NAMES, asked).putExtra(PERMISSION_RESULTS, results));
            } else if (started.requestCode >= 0) {
                // Any other screen started for a result is cancelled with no data, as when a user
                // presses back; plain starts of outside screens get no answer.
                shadow.receiveResult(intent, Activity.RESULT_CANCELED, null);
            }
        }
    }

    /** Sends each printed line that the game or its player sees to the console, the rest to the log. */
    private static final class LineRouter extends OutputStream {
        private final PrintStream console;
        private final PrintStream log;
        /**
         * Holds the bytes of the line being printed; they are decoded only when the newline
         * arrives, so a UTF-8 character split across write calls stays whole.
         */
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();

        LineRouter(PrintStream console, PrintStream log) {
            this.console = console;
            this.log = log;
        }

        /**
         * Synchronized so that bytes printed from different threads cannot interleave within the
         * one shared buffer.
         */
        @Override
        public synchronized void write(int b) {
            line.write(b);
            // The text keeps its newline, so it is printed without adding one; a last line that
            // has no newline stays in the buffer and is never passed on.
            if (b == '\n') {
                String text = line.toString(StandardCharsets.UTF_8);
                line.reset();
                (text.startsWith("UnitySendMessage ") || text.startsWith("SMS to ") ? console : log).print(text);
            }
        }
    }
}
