/*
 * Plays one media link in a VideoView with the framework's MediaController. initView sets the
 * header title and attaches the controller, initData hands the trimmed link to the view, and
 * setListener starts playback once the player is prepared and turns errors into a toast. The
 * lifecycle overrides save the position on pause, seek back to it on resume, and stop playback on
 * destroy.
 */
package com.zensavan.superbossmb.xueyuan;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;

/**
 * 学院视频/音频播放：plays the mp4 (or mp3/wav) link a course page opened (extra "mp4url") with
 * the framework's VideoView and its play controls, under the title given in extra "title".
 */
public class JzVideoActivity extends BaseActivity {
	private VideoView vv_jz_video;
	/**
	 * Stays 0 until a pause comes while the video is playing, and 0 means there is nothing to
	 * restore.
	 */
	private int position = 0;//暂停时的播放位置

	@Override
	protected int getLayoutId() {
		return R.layout.activity_jz_video;
	}

	@Override
	protected void initView() {
		String title = getIntent().getStringExtra("title");
		Header header = new Header(this, this);
		header.initNaviBar(title == null ? "" : title);
		vv_jz_video = (VideoView) findViewById(R.id.vv_jz_video);
		MediaController controller = new MediaController(this);
		controller.setAnchorView(vv_jz_video);
		vv_jz_video.setMediaController(controller);
	}

	@Override
	protected void initData() {
		String url = getIntent().getStringExtra("mp4url");
		// A missing or blank link only shows a toast and sets no URI, so the prepared listener
		// never fires and nothing plays.
		if (url == null || url.trim().equals("")) {
			ShowUtil.showToast(this, "播放地址为空");
			return;
		}
		vv_jz_video.setVideoURI(Uri.parse(url.trim()));
		vv_jz_video.requestFocus();
	}

	@Override
	protected void setListener() {
		vv_jz_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				vv_jz_video.start();
			}
		});
		vv_jz_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ShowUtil.showToast(JzVideoActivity.this, "播放失败");
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own and does not go on to its completion listener.
				return true;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (vv_jz_video != null && vv_jz_video.isPlaying()) {
			position = vv_jz_video.getCurrentPosition();
			vv_jz_video.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The view only restarts when a pause saved a position; a pause while nothing was playing
		// leaves position at 0, so resume does nothing.
		if (vv_jz_video != null && position > 0) {
			vv_jz_video.seekTo(position);
			vv_jz_video.start();
		}
	}

	@Override
	protected void onDestroy() {
		if (vv_jz_video != null) {
			// Playback is stopped before super.onDestroy so the media player is released while the
			// view is still in place.
			vv_jz_video.stopPlayback();
		}
		super.onDestroy();
	}
}
