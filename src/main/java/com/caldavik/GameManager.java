/*
 * Routes mini-game switch callbacks to ad placements by id, sizing and positioning native ad slots
 * from the activity's display metrics. post_show_inter chooses by game number: 201 only closes the
 * free ad, 4 and 6 show placement 172 and pause the 50s ad, 101 and 102 show small slot 202 and
 * schedule a redraw through handler message 1001, and other values show large slot 201 once or on
 * a TimeThreadUtils timer. handler runs on the main looper; 1001 redraws the small slot, and any
 * other what value goes to the native showAward. That is how the index stored by post_show_video
 * reaches the reward once the activity's ad listener sees state "5".
 */
package com.caldavik;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.common.UnityApi;
import com.game.UnityPlayerActivity;
import com.utils.TimeThreadUtils;

public class GameManager {
    /**
     * Holds the refresh timer for placement 201; it is created only in the large-slot branch of
     * post_show_inter.
     */
    private static TimeThreadUtils timeThread201;
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Log.d("coins", "what==" + msg.what);
            // Message 1001 is queued once per small-slot game switch; redrawing here does not
            // queue it again, so the slot is redrawn at most once per switch.
            if (msg.what == 1001) {
                UnityApi.closeFreeAd();
                //游戏内展示用自定义去代替
                DisplayMetrics dm = UnityPlayerActivity.getActivity().getResources().getDisplayMetrics();
                int widthPixels = dm.widthPixels;
                int heightPixels = dm.heightPixels;
                // The small slot is a square whose side is 8% of screen height, e.g. on 1080x2340
                // it is 187x187 (2340 * 0.08 = 187.2, truncated).
                int width = (int) (heightPixels * 0.08);
                int height = (int) (heightPixels * 0.08);
                //根据设计宽高计算比例
                int wRate = width / widthPixels;
                int hRate = height / heightPixels;
                Log.e("coins", "游戏内展示小挖孔 widthPixels==" + widthPixels + "\nheightPixels=" + heightPixels + "  width比例==" + wRate + "  height比例==" + hRate);
                //设计的位置 x_view x坐标  y_view y坐标
                //根据位置换算 x坐标
                double y_view = heightPixels * 0.18;
                // The slot's top-left sits at 80% of width and 18% of height, e.g. 864 and 421 on
                // 1080x2340.
                double x_view = widthPixels * 0.8;
                String ad_stylejson = "{\"width\":%s,\"height\":%s,\"x\":%s,\"y\":%s,\"alpha\":1.0,\"scene_name\":\"\"}";
                // The coordinates are truncated to int and then cast to float, so %s prints them
                // as "864.0" and "421.0" while width and height print as plain integers.
                String ad_stylejson2 = String.format(ad_stylejson, width, height, (float) ((int)x_view), (float) ((int)y_view));
                Log.e("ysw", ad_stylejson2);
                UnityApi.showAd(UnityPlayerActivity.getActivity(),"202",ad_stylejson2,"");
            } else {
                // Any other what is taken as a reward index, so a video index of 1001 would redraw
                // the small slot instead of paying out.
                showAward(msg.what);
            }
        }
    };

    public static boolean isInMenu = true;

    /**
     * Set by post_show_video and sent back by the activity's ad listener as the message what when
     * the video reports state "5".
     */
    public static int index = 0;

    /**
     * Indexed by game number 1 to 11 for log labels; entries 0 and 6 carry no name.
     */
    static String[] EventName = {"", "乒乓球", "旋转战争", "桌球", "XXOO", "相扑", " ", "点球", "贪吃蛇", "金钱争夺", "弹珠", "赛车"};

    public static void post_show_toast(String msg) {
        Log.d("coins", msg);
    }

    public static void post_show_inter(int i) {
        Log.d("coins", "inter==" + i);
        // Only game numbers below 12 have a label, so ids such as 101, 102 and 201 skip the
        // upload.
        if (i < 12) {
            UnityApi.uploadLog("进入小游戏",EventName[i]);
        }
        //游戏切换close小挖孔
        handler.removeMessages(1001);
        // Every game switch stops the "201" refresh timer, so at most one exists.
        if(timeThread201 != null){
            timeThread201.destroyTimer();
            timeThread201 = null;
        }
        //游戏内展示用自定义去代替
        if(i==201){
            // Game 201 closes the free ad and returns, so it ends with no slot and no timer.
            UnityApi.closeFreeAd();
            return;
        }
        // Game 2 asks the activity handler for message 1 after 8 s when switch "302" is on, then
        // falls through to the large slot.
        if(i == 2){
            boolean isOpenGame = UnityApi.getSwitchStatus("302");
            if(isOpenGame){UnityPlayerActivity.handler.sendEmptyMessageDelayed(1, 8000);}
        }

        // Games 4 and 6 call the same two methods in opposite order and return before any slot
        // code, so neither gets a native slot.
        if (i == 4) {
            UnityApi.showAd(UnityPlayerActivity.getActivity(),"172");
            UnityApi.pause50sAd();
            return;
        } else if (i == 6) {
            UnityApi.pause50sAd();
            UnityApi.showAd(UnityPlayerActivity.getActivity(),"172");
            return;
        }

        if (i != 101 && i != 102) {//大原生挖孔
            UnityApi.closeFreeAd();
            //游戏内展示用自定义去代替
            DisplayMetrics dm = UnityPlayerActivity.getActivity().getResources().getDisplayMetrics();
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            // The large slot is 60% of width by 17% of height at (20%, 40%), which centres it
            // horizontally; on 1080x2340 the JSON holds 648x397 at x 216.0, y 936.0.
            int width = (int) (widthPixels * 0.6);
            int height = (int) (heightPixels * 0.17);
            //根据设计宽高计算比例
            int wRate = width / widthPixels;
            int hRate = height / heightPixels;
            Log.e("coins", "展示大原生挖孔 widthPixels==" + widthPixels + "\nheightPixels=" + heightPixels + "  width比例==" + wRate + "  height比例==" + hRate);
            //设计的位置 x_view x坐标  y_view y坐标
            //根据位置换算 x坐标
            double x_view = widthPixels * 0.2;
            double y_view = heightPixels * 0.4;
            String ad_stylejson = "{\"width\":%s,\"height\":%s,\"x\":%s,\"y\":%s,\"alpha\":1.0,\"scene_name\":\"\"}";
            String ad_stylejson2 = String.format(ad_stylejson, width, height, (float) ((int) x_view), (float) ((int) y_view));
            Log.e("ysw", ad_stylejson2);
            int refreshTime = UnityApi.getRefreshTime("201");
            // A refresh time of zero or less shows the slot once. A positive one hands the display
            // to the timer, whose handler reuses the JSON computed here.
            if(refreshTime<=0){
                UnityApi.showAd(UnityPlayerActivity.getActivity(),"201",ad_stylejson2,"");
            }else {
                timeThread201 = new TimeThreadUtils(refreshTime, 0, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        UnityApi.showAd(UnityPlayerActivity.getActivity(),"201",ad_stylejson2,"");
                    }
                });
                timeThread201.start();
            }
            return;
        }
        //小挖孔
        UnityApi.closeFreeAd();
        //游戏内展示用自定义去代替
        DisplayMetrics dm = UnityPlayerActivity.getActivity().getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        int width = (int) (heightPixels * 0.08);
        int height = (int) (heightPixels * 0.08);
        //根据设计宽高计算比例
        int wRate = width / widthPixels;
        int hRate = height / heightPixels;
        Log.e("coins", "游戏内展示小挖孔 widthPixels==" + widthPixels + "\nheightPixels=" + heightPixels + "  width比例==" + wRate + "  height比例==" + hRate);
        //设计的位置 x_view x坐标  y_view y坐标
        //根据位置换算 x坐标
        double y_view = heightPixels * 0.18;
        double x_view = widthPixels * 0.8;
        String ad_stylejson = "{\"width\":%s,\"height\":%s,\"x\":%s,\"y\":%s,\"alpha\":1.0,\"scene_name\":\"\"}";
        String ad_stylejson2 = String.format(ad_stylejson, width, height, (float) ((int) x_view), (float) ((int) y_view));
        Log.e("ysw", ad_stylejson2);
        // After this show, the next line queues message 1001 after getRefreshTime("202") times
        // 1000 ms; a refresh time of 0 queues it at once.
        UnityApi.showAd(UnityPlayerActivity.getActivity(), "202", ad_stylejson2, "");
        //按刷新时间重新展示小挖孔
        handler.sendEmptyMessageDelayed(1001, UnityApi.getRefreshTime("202") * 1000);
        //进入小游戏请求50s广告
        UnityApi.show50sAd(UnityPlayerActivity.getActivity(),"171");
        // Only game 102 adds placement 170 on top of the small slot and the 50s ad.
        if (i == 102) {
            UnityApi.showAd(UnityPlayerActivity.getActivity(),"170");
        }
    }

    public static void post_show_float_windows( ) {
    }

    /**
     * Implemented in native code; GameManager calls it only from handler on the main thread.
     */
    public static native void showAward(int award);

    public static void post_show_video(int i) {
        // The index must be stored before the ad is shown so the listener can send it back when
        // the video completes.
        GameManager.index = i;

        UnityApi.showAd(UnityPlayerActivity.getActivity(),"51");
    }

    public static void on_app_exit() {
    }

    public static void post_show_banner(int i) {

    }

    public static void do_pay(String s) {

    }
}
