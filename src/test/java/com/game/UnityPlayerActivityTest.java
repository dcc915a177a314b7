/*
 * Launches UnityPlayerActivity under Robolectric and checks what reaches UnityPlayer and UnityApi,
 * read back through their log lines: window setup on launch, lifecycle calls passed to the player,
 * the process ending on destroy, and the split of input between the exit flow and the player. logs
 * is also used by the other tests here.
 */
package com.game;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.common.UnityApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        // The listener is static and would survive an earlier test; nulling it lets the launch
        // test prove that setup registers one.
        UnityApi.listener = null;
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Joins the messages logged under the tag, oldest first, one per line; an empty string when
     * there are none.
     */
    public static String logs(String tag) {
        return String.join("\n", ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList());
    }

    @Test
    public void launchIsFullscreenWithThePlayerFocusedAndTheAdListenerRegistered() {
        assertSame(activity, UnityPlayerActivity.getActivity());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The decor view must carry exactly this set of immersive flags, no more.
        assertEquals(SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_LAYOUT_STABLE
            | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertSame(activity.mUnityPlayer, ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(activity.mUnityPlayer.isFocused());
        assertNotNull(UnityApi.listener);
    }

    @Test
    public void lifecycleReachesThePlayerAndDestroyEndsTheProcess() {
        controller.pause().resume().configurationChange(new Configuration()).windowFocusChanged(false);
        // The first resume comes from setup; pause, resume, the configuration change and the focus
        // loss follow in call order, with the configuration's text left open.
        assertTrue(logs("UnityPlayer").matches("resume\npause\nresume\nconfigurationChanged .*\nwindowFocusChanged false"));
        // Nothing so far ends the process; only the destroy below does, after the player's quit.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        controller.pause().stop().destroy();
        assertTrue(logs("UnityPlayer").endsWith("quit"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Once the process is gone, an unload from the engine moves the task to the back.
        activity.mUnityPlayer.unload();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void firstBackOpensTheExitFlowAndEverythingElseGoesToThePlayer() {
        // The first back press is consumed: it runs UnityApi.exitGame, which finishes the
        // activity.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        // A back with repeat count 1, a key up, a multi-character key event, a touch and a hover
        // make five events, and each reaches the player's injectEvent.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        assertEquals(5, logs("UnityPlayer").split("injectEvent").length - 1);
        // exitGame ran once, so only the first back opens the exit flow.
        assertEquals(1, ShadowLog.getLogsForTag("UnityApi").stream().filter(item -> item.msg.equals("exitGame")).count());
    }
}
