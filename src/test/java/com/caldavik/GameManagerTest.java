/*
 * Drives GameManager's static entry points inside a launched UnityPlayerActivity and checks the ad
 * calls they cause, read back from UnityApi's log lines. Each test sets UnityApi's switch and
 * refresh-time maps first, then moves the main looper's clock with waitSeconds so that delayed and
 * repeating work comes due. Only the order and count of logged calls is asserted, plus one handler
 * message and the award logged by ShadowGameManager.
 */
package com.caldavik;

import static android.os.Looper.getMainLooper;
import static com.game.UnityPlayerActivityTest.logs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.common.UnityApi;
import com.game.UnityPlayerActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The pinned screen size, at mdpi so one dp is one pixel, fixes the pixel values in the style JSON
 * below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h2340dp-mdpi")
public class GameManagerTest {
    /**
     * Expected call for the large slot; on the 1080-wide screen its x of 216 is (1080 - 648) / 2.
     */
    private static final String LARGE = "showAd 201 {\"width\":648,\"height\":397,\"x\":216.0,\"y\":936.0,\"alpha\":1.0,\"scene_name\":\"\"}";
    private static final String SMALL = "showAd 202 {\"width\":187,\"height\":187,\"x\":864.0,\"y\":421.0,\"alpha\":1.0,\"scene_name\":\"\"}";

    @Before
    public void launch() {
        // Both maps are static and outlive a test, so they are emptied before each launch; the log
        // is cleared after setup so the launch's own setAdMessage line is not counted.
        UnityApi.switches.clear();
        UnityApi.refreshTimes.clear();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ShadowLog.clear();
    }

    /**
     * Moves Robolectric's clock forward and runs every main-looper task due by then; zero seconds
     * runs only what is already due.
     */
    private static void waitSeconds(long seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void otherGamesShowTheLargeSlotOnce() {
        GameManager.post_show_inter(5);
        waitSeconds(60);
        assertEquals("uploadLog 进入小游戏 相扑\ncloseFreeAd\n" + LARGE, logs("UnityApi"));
    }

    @Test
    public void theRefreshTimerShowsTheLargeSlotAgainIsReplacedNotDoubledAndStopsOnSwitch() {
        UnityApi.refreshTimes.put("201", 30);
        GameManager.post_show_inter(3);
        waitSeconds(0);
        GameManager.post_show_inter(3);
        waitSeconds(30);
        // Pieces after the split minus one is the number of showAd 201 calls: two direct shows and
        // one timer tick at 30 seconds make three, where a doubled timer would add a fourth.
        assertEquals(3, logs("UnityApi").split("showAd 201").length - 1);
        GameManager.post_show_inter(101);
        waitSeconds(60);
        // The count staying at three for another minute shows that game 101 stopped the timer.
        assertEquals(3, logs("UnityApi").split("showAd 201").length - 1);
    }

    @Test
    public void smallSlotsShowTheFiftySecondAdAndReshowAfterTheirRefreshTime() {
        UnityApi.refreshTimes.put("202", 10);
        GameManager.post_show_inter(101);
        // No wait comes before this check, so these three calls happen during post_show_inter
        // itself.
        assertEquals("closeFreeAd\n" + SMALL + "\nshow50sAd 171", logs("UnityApi"));
        GameManager.post_show_inter(102);
        // Nine seconds is one short of the 10-second refresh time, so the small slot has not
        // reshown yet; the tenth second brings it back.
        waitSeconds(9);
        assertTrue(logs("UnityApi").endsWith("show50sAd 171\nshowAd 170"));
        waitSeconds(1);
        assertTrue(logs("UnityApi").endsWith("showAd 170\ncloseFreeAd\n" + SMALL));
    }

    @Test
    public void gamesFourAndSixPauseTheFiftySecondAdInOppositeOrderAnd201OnlyClosesTheFreeAd() {
        GameManager.post_show_inter(4);
        GameManager.post_show_inter(6);
        GameManager.post_show_inter(201);
        waitSeconds(60);
        // Games 4 and 6 make the same calls with showAd 172 and pause50sAd swapped, and 201 adds
        // only closeFreeAd.
        assertEquals("uploadLog 进入小游戏 XXOO\nshowAd 172\npause50sAd\nuploadLog 进入小游戏  \npause50sAd\nshowAd 172\ncloseFreeAd", logs("UnityApi"));
    }

    @Test
    public void gameTwoOpensTheGamePreferencesAfterEightSecondsWhenSwitch302IsOn() {
        GameManager.post_show_inter(2);
        // With switch 302 off no message 1 is queued; once on, it is still pending at seven
        // seconds and delivered by eight.
        assertFalse(UnityPlayerActivity.handler.hasMessages(1));
        UnityApi.switches.put("302", true);
        GameManager.post_show_inter(2);
        waitSeconds(7);
        assertTrue(UnityPlayerActivity.handler.hasMessages(1));
        waitSeconds(1);
        assertFalse(UnityPlayerActivity.handler.hasMessages(1));
        assertTrue(logs("UnityApi").endsWith(LARGE));
    }

    @Test
    public void theVideoRewardsTheGameWithItsIndex() {
        GameManager.post_show_video(3);
        assertEquals("showAd 51", logs("UnityApi"));
        UnityApi.listener.onAdState("51", "51", "4");
        UnityApi.listener.onAdState("51", "51", "5");
        // Runs work posted by the two state reports before ShadowGameManager's Game log is read;
        // it holds the index 3 that post_show_video was given.
        waitSeconds(0);
        assertEquals("showAward 3", logs("Game"));
    }

    @Test
    public void toastsAreLoggedAndTheEmptyEntryPointsDoNothing() {
        GameManager.post_show_toast("hello");
        GameManager.post_show_float_windows();
        GameManager.on_app_exit();
        GameManager.post_show_banner(1);
        GameManager.do_pay("x");
        // Only the toast leaves a trace, under the coins tag; the other four calls make no
        // UnityApi call.
        assertEquals("hello", logs("coins"));
        assertEquals("", logs("UnityApi"));
    }
}
