/*
 * Splash activity shown before the game: it plays a bundled animation video, or on very small
 * screens and Android 3.x shows a static logo for 1.5 seconds instead, then opens the game
 * activity and finishes itself. Resources are looked up by name through MResource, with landscape
 * or portrait assets chosen from the requested orientation. Video completion and the logo timer
 * both end in intent2Game, and a video error swaps in the logo, whose timer then leads to the
 * game. onDestroy cancels the timer so a closed splash does not still launch the game.
 */
package com.valnetec.gameopen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class CocoGameOpenActivity extends Activity {
	private DisplayMetrics dm;
	private ImageView cocoLogo;
	private LinearLayout viewGroup;
	private VideoView cocoVideo;
	// 屏幕宽高
	private int SCREEN_WIDTH = 0;
	private int SCREEN_HEIGHT = 0;
	private String gameNameTag = "coco_game_activity_name";
	private int SYSVERSION; // 系统版本号
	private boolean versionTag = false; // 固件版本号11-13(android 3.x)
	private String videoName; // 视频广告名
	private String logoName; // logo名称
	private TimeCount timeCount; // logo计时

	/** 获取屏幕尺寸. */
	private void getMetrics() {
		this.dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(this.dm);
		this.SCREEN_WIDTH = dm.widthPixels;
		this.SCREEN_HEIGHT = dm.heightPixels;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, which is why it sits above the
		// layout call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MResource.getIdByName(this, "layout", "cocoa_gameopen_activity"));

		this.viewGroup = this.findViewById(MResource.getIdByName(this, "id", "coco_layout"));
		this.getMetrics();
        
		// Any requested orientation other than landscape, including unspecified, uses the portrait
		// assets.
		if(this.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			this.videoName = "coco_animation_landscape";
			this.logoName = "coco_logo_landscape";
		}else {
			this.videoName = "coco_animation_portrait";
			this.logoName = "coco_logo_portrait";
		}
		
		// Build.VERSION.SDK is the API level as a string; levels 11 to 13 are the Android 3.x
		// range that gets the logo.
		this.SYSVERSION = Integer.parseInt(Build.VERSION.SDK);
		if (this.SYSVERSION >= Build.VERSION_CODES.HONEYCOMB && this.SYSVERSION <= Build.VERSION_CODES.HONEYCOMB_MR2) { //兼容android 3.x
			this.versionTag = true;
		}
		
		// Checked in both orientations: 320x240 or 240x320 gets the logo, while 480x320 fails both
		// tests and plays the video.
		if ((this.SCREEN_WIDTH < 480 && this.SCREEN_HEIGHT < 320) 
                || (this.SCREEN_HEIGHT < 480 && this.SCREEN_WIDTH < 320)
                || this.versionTag) {
			this.setImageLogo(this, this.logoName);
        }else{ 
        	this.setVideoPlayer(this, this.videoName);
        }
	}
	
	private void intent2Game() {
		String gameName = this.getString(MResource.getIdByName(this, "string", this.gameNameTag));
		if (gameName != null) {
			Intent intent = new Intent();
			intent.setClass(this, MResource.getClassByName(gameName));
			// Finishing the splash removes it, so pressing back in the game does not return here.
			this.startActivity(intent);
			this.finish();
		}
	}
	
	private void setImageLogo(Context ctx, String logoName) {
		// Clears whatever viewGroup holds before adding the full-screen logo.
		this.viewGroup.removeAllViews();
		this.cocoLogo = new ImageView(ctx);
        this.cocoLogo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        this.cocoLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.cocoLogo.setImageResource(MResource.getIdByName(ctx, "drawable", logoName));
        this.viewGroup.addView(this.cocoLogo);
        // A single 1500 ms interval, so onTick never does useful work and onFinish launches the
        // game, unless the splash is destroyed first.
        this.timeCount = new TimeCount(1500, 1500);
        this.timeCount.start();
	}

	@Override
	protected void onDestroy() {
		if (this.timeCount != null) {
			this.timeCount.cancel();
		}
		super.onDestroy();
	}
	
	private void setVideoPlayer(Context ctx, String videoName) {
		this.cocoVideo = this.findViewById(MResource.getIdByName(ctx, "id", "coco_video"));
        MediaController controller = new MediaController(ctx);
        controller.setVisibility(View.INVISIBLE); // 设置播放器控制栏不可视化
        this.cocoVideo.setMediaController(controller);
        // The video is addressed by package name and raw resource ID in an android.resource URI.
        this.cocoVideo.setVideoURI(Uri.parse("android.resource://" + this.getPackageName() + "/" + MResource.getIdByName(ctx, "raw", videoName)));
        this.cocoVideo.setOnCompletionListener(this.videoCompletionListener);
        this.cocoVideo.setOnErrorListener(this.videoErrorListener);
        this.cocoVideo.start();
	}
	
	class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() { // 计时完毕时触发
        	intent2Game();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
	
	private MediaPlayer.OnCompletionListener videoCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			intent2Game();
		}
		
	};
	
	private MediaPlayer.OnErrorListener videoErrorListener = new MediaPlayer.OnErrorListener() {
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			setImageLogo(CocoGameOpenActivity.this, logoName);
			// Returning true marks the error handled, so VideoView neither shows its error dialog
			// nor calls the completion listener, and the logo timer takes over.
			return true;
		}
	};
	
}
