/*
 * Hosts the Unity player as the whole content view in an immersive full-screen window and forwards
 * lifecycle, focus, configuration, key and touch events to it. onCreate publishes the instance in
 * the static app field, which GameManager reads through getActivity to size ads and pass a
 * context. Those calls therefore need an activity to have been created first. onCreate also
 * registers the ad listener that turns a completed ad into a GameManager reward message. Back
 * presses go to UnityApi.exitGame instead of Unity, and Unity's quit callback ends the process.
 */
package com.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.UnityApi;
import com.caldavik.GameManager;
import com.listener.AdMessageListener;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
	/**
	 * Set in onCreate and not cleared anywhere in this class, so getActivity returns the most
	 * recently created instance, or null before the first.
	 */
	public static UnityPlayerActivity app = null;

	public static UnityPlayerActivity getActivity() {
		return app;
	}

	protected UnityPlayer mUnityPlayer;
	int currentapiVersion = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and cutout flags are applied before setContentView, since
		// requestWindowFeature is accepted only before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fullScreen();
		app = this;
		super.onCreate(savedInstanceState);
		// updateUnityCommandLineArguments returns its input unchanged here; writing the result
		// back into the "unity" extra lets an override alter the arguments before the player is
		// built.
		String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		getIntent().putExtra("unity", cmdLine);

		mUnityPlayer = new UnityPlayer(this, this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		currentapiVersion = Build.VERSION.SDK_INT;
		this.getWindow().setFormat(PixelFormat.RGBX_8888);
		hideLine();

		// State "5" posts the video's GameManager.index to GameManager.handler, which hands it to
		// showAward.
		UnityApi.setAdMessage(new AdMessageListener() {
			@Override
			public void onAdState( String placeId , String tradePlaceId, String state) {
				if ("5".equals(state)) {
					GameManager.handler.sendEmptyMessage(GameManager.index);
				}
			}
		});

	}

	private static boolean fristUpLogJump = true;
	/**
	 * What 1 is sent by GameManager 8 s after entering game 2 when switch "302" is on, and it only
	 * opens the "game" SharedPreferences; other values do nothing.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				getActivity().getSharedPreferences("game", Context.MODE_PRIVATE);
			}
		}
	};

	private void fullScreen() {
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Log.i("yswsdk","sdkversion:"+currentapiVersion);
		// From API 28, content may extend into the display cutout along short edges; below that,
		// fullScreen only records and logs the version.
		if (currentapiVersion >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);


			int option = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			option |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(option);
		}
	}

	/**
	 * IMMERSIVE_STICKY lets the user swipe the system bars in briefly, after which they hide
	 * again; the LAYOUT flags keep the content laid out as if the bars were absent.
	 */
	private void hideLine() {

		//沉浸式全屏，隐藏状态栏和导航栏
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

	}

	protected void onDestroy ()
	{
		// The player is shut down before the activity's own teardown.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// onPause()/onResume() must be sent to UnityPlayer to enable pause and resource recreation on resume.
	protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
	}

	protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE key events go to Unity here; others follow normal dispatch, which
		// reaches onKeyDown and onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)  { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, with a repeat count of 0, is consumed by exitGame; repeats from a
		// held back key fall through to Unity.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			UnityApi.exitGame(this);
			return true;
		}
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override protected void onStart()
	{
		super.onStart();
	}

	@Override protected void onStop()
	{
		super.onStop();
	}

	public void onUnityPlayerQuitted()
	{
		// Ends the whole process, so no state survives Unity quitting.
		Process.killProcess(Process.myPid());
	}

	@Override public void onUnityPlayerUnloaded()
	{
		// Unloading keeps the activity alive and only sends its task to the background.
		moveTaskToBack(true);
	}

	protected String updateUnityCommandLineArguments(String cmdLine)
	{
		return cmdLine;
	}
}
