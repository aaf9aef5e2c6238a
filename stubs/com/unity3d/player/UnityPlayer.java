// Stand-in for the Unity engine's player view: no engine runs here. It records the calls the
// activity forwards, and UnitySendMessage logs each message (tag "Unity") and keeps it.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the engine, as "object.method(arg)". */
    public static final List<String> messages = new ArrayList<String>();
    /** Every call the activity forwarded to this player, by name. */
    public final List<String> calls = new ArrayList<String>();

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String message = gameObject + "." + method + "(" + arg + ")";
        Log.i("Unity", message);
        messages.add(message);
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

    public void configurationChanged(Configuration config) {
        calls.add("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(KeyEvent event) {
        calls.add("key " + event.getKeyCode());
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        calls.add("motion " + event.getActionMasked());
        return true;
    }
}
