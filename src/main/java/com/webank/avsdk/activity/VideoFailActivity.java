/*
 * Screen shown after a failed video check that lets the user retry or give up. Retry finishes with
 * VIDEO_CHECK_RETRY as the result code, while quit and the back key finish with AVManager's
 * current error code. All three pass AVManager's shared result data back to the caller. The
 * lifecycle overrides only log.
 */
package com.webank.avsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.webank.avsdk.AVManager;
import com.webank.avsdk.R;
import com.webank.mbank.common.utils.Logger;

public class VideoFailActivity extends Activity {
	private TextView checkAgainButton;
	private TextView quitButton;
	/**
	 * Singleton set in onCreate before the listeners that read it are attached.
	 */
	private AVManager avManager;

	private void bindViews() {
		checkAgainButton = (TextView) findViewById(R.id.btn_check_again);
		quitButton = (TextView) findViewById(R.id.btn_quit_check);
	}

	private void setListeners() {
		checkAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// A distinct result code lets the caller tell a retry from a quit while still
				// receiving the same shared result data.
				setResult(AVManager.VIDEO_CHECK_RETRY, avManager.getResultData());
				finish();
			}
		});

		quitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				setResult(avManager.getErrorCode(), avManager.getResultData());
				finish();
			}
		});
	}

	/**
	 * The back key behaves exactly like the quit button.
	 */
	@Override
	public void onBackPressed() {
		setResult(avManager.getErrorCode(), avManager.getResultData());
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Logger.d(VideoFailActivity.class.getSimpleName(), "onCreate");
		setContentView(R.layout.activity_result_failed);

		avManager = AVManager.getInstance();

		// Views must be bound after setContentView and before setListeners, which reads them.
		bindViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(VideoFailActivity.class.getSimpleName(), "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(VideoFailActivity.class.getSimpleName(), "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(VideoFailActivity.class.getSimpleName(), "onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.d(VideoFailActivity.class.getSimpleName(), "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.d(VideoFailActivity.class.getSimpleName(), "onStop");
	}
}
