/*
 * Plays a video passed in the intent, full width under a transparent status bar, with media
 * controls. onCreate closes the screen at once when the video URL is empty. Otherwise initView
 * sets up the status bar and setListener starts playback, which restarts after each completion.
 * The close button and the back key both leave with the same exit animation.
 */
package cn.tellefen.app.activity.mendian;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.BaseActivity;
import cn.tellefen.app.entity.mendian.VideoInfo;
import cn.tellefen.app.utils.ZUtil;

/**
 * 视频播放界面
 */
public class VideoShowActivity extends BaseActivity implements OnClickListener{
	public static final String PARAMS_VIDEO_INFO = "video_info";
	private DisplayMetrics dm;
	private VideoInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_video);
		applyLightStatusBar(false);
		dm = getResources().getDisplayMetrics();
		info = (VideoInfo) getIntent().getSerializableExtra(PARAMS_VIDEO_INFO);
		// With an empty URL, the screen closes without setting up any views.
		if(ZUtil.isNullOrEmpty(info.getUrl())){
			goback();
		}else{
			initView();
		}
	}
	
	private void initView() {
		if (Build.VERSION.SDK_INT >= 21) {// 5.0以上全透状态栏
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			int stateId = getResources().getIdentifier("status_bar_height","dimen","android");
			int statusBarHeight = getResources().getDimensionPixelSize(stateId);
			// Pushes the top bar below the transparent status bar by the system's status bar
			// height.
			findViewById(R.id.layout_top).setPadding(0, statusBarHeight, 0, 0);
		}
		setListener();
	}

	private void setListener() {
		findViewById(R.id.ibtn_ai_close).setOnClickListener(this);
		fillVideoInPage(info.getUrl());
	}
	
	private void fillVideoInPage(String imgUrl) {
		float scale = Float.parseFloat(ZUtil.isNullOrEmpty(info.getWidth())?"1":info.getWidth())/
				Float.parseFloat(ZUtil.isNullOrEmpty(info.getHeight())?"1":info.getHeight());
		
	    final int w = dm.widthPixels;
	    final int h = (int)(w/scale);
		VideoView mVideoView = (VideoView) findViewById(R.id.videoView);
		mVideoView.setVideoURI(Uri.parse(imgUrl));
		MediaController mediaController;
		mediaController = new MediaController(this);
		mediaController.setMediaPlayer(mVideoView);
		mediaController.setVisibility(View.VISIBLE);
		mVideoView.setMediaController(mediaController);
		mVideoView.requestFocus();
		// Playback starts right away; the media controller only adds user controls on top.
		mVideoView.start();
		// 播放结束后循环播放
		mVideoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
		    public void onCompletion(MediaPlayer mp){
		        // Restarting after each completion makes the video loop until the user leaves.
		        mVideoView.start();
		    }
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_ai_close:
			goback();
			overridePendingTransition(0, R.anim.dialog_center_exit);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the back key is consumed here; every other key returns false.
		boolean _handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goback();
			overridePendingTransition(0, R.anim.dialog_center_exit);
			_handled = true;
			break;
		}
		return _handled;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();	
	}
	
}
