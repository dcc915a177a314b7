/*
 * Runs the app under Robolectric as an interactive console: it launches the manifest's launcher
 * activity, echoes every Log line to standard output, and turns each typed line into one call on
 * the activity, UnityApi, the analytics connector or the Firebase event bus. run reads lines until
 * input ends or the process is killed, passes each to command, then drains the main looper and
 * completes the lifecycle of an activity that has finished itself. Words are split on whitespace,
 * while rest keeps the text after the first word, spaces included, for GameManager calls.
 */
package com.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.caldavik.GameManager;
import com.common.UnityApi;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.a_2;
import com.google.firebase.analytics.connector.b_2;
import com.google.firebase.b.c;
import com.google.firebase.b.d;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Starts the app under Robolectric as Android does, prints every Log line, and plays the outside
 * world from typed lines, one call a line (README lists them). Not a test: main runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private ActivityController<? extends Activity> controller;
    private UnityPlayerActivity activity;
    /**
     * The same bus is handed to the connector at start, so collection changes published on it
     * later reach that connector.
     */
    private final c bus = new c();
    private a_2 analytics;

    /**
     * JUnitCore runs the class so that RobolectricTestRunner builds the Android environment; the
     * exit code is 0 only when run finished without failure.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        analytics = b_2.a(new FirebaseApp(FirebaseApp.DEFAULT_APP_NAME, true), context, bus);
        // Resolving the launch intent starts whichever activity the manifest marks as launcher, as
        // Android would; the cast below then requires it to be a UnityPlayerActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(
            (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup();
        activity = (UnityPlayerActivity) controller.get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reading stops at end of input or once the process has been killed, which destroying the
        // activity does.
        for (String line; (line = in.readLine()) != null && !ShadowProcess.wasKilled(Process.myPid()); ) {
            String[] w = line.trim().split("\\s+");
            try {
                // A blank line trims and splits to a single empty word, which command ignores.
                command(w, line.trim().substring(w[0].length()).trim());
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                System.out.println("missing or bad argument: " + line);
            }
            shadowOf(getMainLooper()).idle();
            // A finish from inside the app, such as UnityApi.exitGame on back, only marks the
            // activity; this drives pause, stop and destroy as Android would.
            if (activity.isFinishing() && !activity.isDestroyed()) controller.pause().stop().destroy();
        }
    }

    private void command(String[] w, String rest) throws Exception {
        switch (w[0]) {
            case "": break;
            // "ad placement state": the placement id is sent as both ids.
            case "ad": UnityApi.listener.onAdState(w[1], w[1], w[2]); break;
            // Any word other than "on" turns the switch off.
            case "switch": UnityApi.switches.put(w[1], w[2].equals("on")); break;
            case "refresh": UnityApi.refreshTimes.put(w[1], Integer.parseInt(w[2])); break;
            case "key":
                int code = Integer.parseInt(w[1]);
                // "key code [repeat]": a down with the optional repeat count, then an up for the
                // same code.
                activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, w.length > 2 ? Integer.parseInt(w[2]) : 0));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            case "touch":
                // Only the down of a touch at x y is sent.
                activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0));
                break;
            case "pause": controller.pause(); break;
            case "resume": controller.resume(); break;
            case "focus": controller.windowFocusChanged(w[1].equals("on")); break;
            // Reports a change carrying a copy of the current configuration, so none of its values
            // differ.
            case "config": controller.configurationChange(new Configuration(activity.getResources().getConfiguration())); break;
            case "destroy": controller.pause().stop().destroy(); break;
            case "unload": activity.mUnityPlayer.unload(); break;
            case "wait": shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(w[1]))); break;
            case "event": analytics.a(w[1], w[2], bundle(w)); break;
            case "property":
                analytics.b(w[1], w[2], bundle(w));
                // Prints all user properties, internal ones included, after the set.
                System.out.println(analytics.a(true));
                break;
            case "conditional":
                a_2.a_3 property = new a_2.a_3();
                property.a = w[1];
                property.b = w[2];
                // The value is always a String, which b_2's value check accepts.
                property.c = w[3];
                analytics.a(property);
                // An empty prefix matches every name, so this lists all of the origin's
                // conditional properties, then its limit.
                for (a_2.a_3 found : analytics.a(w[1], "")) System.out.println(found.a + " " + found.b + " " + found.c);
                System.out.println("max " + analytics.a(w[1]));
                break;
            case "collection": bus.b(new d.a<>(new com.google.firebase.a_2(w[1].equals("on")))); break;
            default:
                // Any other word names a public GameManager method; the first with that name is
                // invoked statically.
                for (Method entry : GameManager.class.getMethods()) {
                    if (entry.getName().equals(w[0])) {
                        Class<?>[] types = entry.getParameterTypes();
                        // Thrown so a missing argument gets the same message as a line with too
                        // few words.
                        if (types.length > 0 && rest.isEmpty()) throw new ArrayIndexOutOfBoundsException();
                        // Only the first parameter is filled: an int is parsed from rest, any
                        // other type gets rest as text, so "post_show_toast hello world" passes
                        // "hello world".
                        entry.invoke(null, types.length == 0 ? new Object[0]
                            : new Object[] {types[0] == int.class ? (Object) Integer.parseInt(rest) : rest});
                        return;
                    }
                }
                System.out.println("unknown command: " + w[0]);
        }
    }

    /**
     * Turns the words from the fourth on, as key=value, into String params; splitting at the first
     * "=" only lets values hold "=", so "a=1=2 b" gives a="1=2" and b="".
     */
    private static Bundle bundle(String[] w) {
        Bundle bundle = new Bundle();
        for (int i = 3; i < w.length; i++) {
            String[] pair = w[i].split("=", 2);
            bundle.putString(pair[0], pair.length > 1 ? pair[1] : "");
        }
        return bundle;
    }
}
