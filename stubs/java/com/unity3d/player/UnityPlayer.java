// Stand-in for the Unity engine's player view (the engine is not rebuilt). It is an empty
// FrameLayout that keeps what the host hands to the game: every UnitySendMessage in order
// (also printed), and the intents, input events and lifecycle calls it receives.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the game, in order: {gameObject, method, message}. */
    public static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<String[]>());

    /** What this player received from its activity, in order, one word each (e.g. "pause"). */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public final List<InputEvent> events = Collections.synchronizedList(new ArrayList<InputEvent>());
    /**
     * lifecycleEvents is never called back here, while Unity's player reports unloading and
     * quitting to it.
     */
    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
    }

    /**
     * This only records and prints; Unity delivers the message to the named GameObject's method in
     * the running game.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        MESSAGES.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }

    public void newIntent(Intent intent) {
        calls.add("newIntent");
    }

    public void quit() {
        calls.add("quit");
    }

    public void pause() {
        calls.add("pause");
    }

    public void resume() {
        calls.add("resume");
    }

    public void lowMemory() {
        calls.add("lowMemory");
    }

    public void configurationChanged(Configuration configuration) {
        calls.add("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged");
    }

    public boolean injectEvent(InputEvent event) {
        events.add(event);
        return true;
    }
}
