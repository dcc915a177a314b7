// Stand-in for the refresh timer: once started, it sends its handler an empty message after delay
// seconds and then every seconds seconds, until destroyTimer.
package com.utils;

import android.os.Handler;

public class TimeThreadUtils {
    private final int seconds;
    private final int delay;
    private final Handler handler;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, seconds * 1000L);
        }
    };

    public TimeThreadUtils(int seconds, int delay, Handler handler) {
        this.seconds = seconds;
        this.delay = delay;
        this.handler = handler;
    }

    public void start() { handler.postDelayed(tick, delay * 1000L); }

    public void destroyTimer() { handler.removeCallbacksAndMessages(null); }
}
