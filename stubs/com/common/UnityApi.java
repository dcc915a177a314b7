// Stand-in for the ad SDK: it logs every call with its arguments, keeps the app's listener for the
// ad network, and reads the ad server's settings from two maps that start empty (off / 0).
package com.common;

import android.app.Activity;
import android.util.Log;
import com.listener.AdMessageListener;
import java.util.HashMap;
import java.util.Map;

public class UnityApi {
    private static final String TAG = "UnityApi";
    /** The listener the app registered; the ad network reports states to it. */
    public static AdMessageListener listener;
    /** The ad server's settings by placement: switches and refresh times in seconds. */
    public static final Map<String, Boolean> switches = new HashMap<>();
    public static final Map<String, Integer> refreshTimes = new HashMap<>();

    public static void showAd(Activity activity, String placeId) { Log.i(TAG, "showAd " + placeId); }

    public static void showAd(Activity activity, String placeId, String styleJson, String sceneName) {
        Log.i(TAG, "showAd " + placeId + " " + styleJson);
    }

    public static void show50sAd(Activity activity, String placeId) { Log.i(TAG, "show50sAd " + placeId); }

    public static void closeFreeAd() { Log.i(TAG, "closeFreeAd"); }

    public static void pause50sAd() { Log.i(TAG, "pause50sAd"); }

    public static void uploadLog(String event, String value) { Log.i(TAG, "uploadLog " + event + " " + value); }

    public static void setAdMessage(AdMessageListener adMessageListener) {
        Log.i(TAG, "setAdMessage");
        listener = adMessageListener;
    }

    public static boolean getSwitchStatus(String placeId) { return switches.getOrDefault(placeId, false); }

    public static int getRefreshTime(String placeId) { return refreshTimes.getOrDefault(placeId, 0); }

    /** The SDK's exit flow: it ends the activity. */
    public static void exitGame(Activity activity) {
        Log.i(TAG, "exitGame");
        activity.finish();
    }
}
