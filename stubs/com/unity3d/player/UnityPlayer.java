// Stand-in for the Unity engine's player view: it logs what the engine receives and takes every
// injected event.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    private final IUnityPlayerLifecycleEvents events;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        this.events = events;
        setFocusableInTouchMode(true);
    }

    public void pause() { Log.i(TAG, "pause"); }

    public void resume() { Log.i(TAG, "resume"); }

    public void configurationChanged(Configuration config) { Log.i(TAG, "configurationChanged " + config); }

    public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }

    /** Ends the engine, then tells the listener. */
    public void quit() {
        Log.i(TAG, "quit");
        events.onUnityPlayerQuitted();
    }

    /** The engine unloads the game, then tells the listener. */
    public void unload() {
        Log.i(TAG, "unload");
        events.onUnityPlayerUnloaded();
    }
}
