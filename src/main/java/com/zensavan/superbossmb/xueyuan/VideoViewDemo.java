/*
 * Activity that locks the screen to landscape before inflating the videoview layout, with no
 * further setup in onCreate.
 */
package com.zensavan.superbossmb.xueyuan;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.zensavan.superbossmb.R;

public class VideoViewDemo extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
		setContentView(R.layout.videoview);
	}
	void playfunction(){
	}

}
