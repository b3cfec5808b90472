package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.webank.avsdk.AVManager;
import com.webank.avsdk.R;
import com.webank.avsdk.activity.VerifyCustomerActivity;
import com.webank.avsdk.activity.VideoQueueActivity;
import com.webank.avsdk.activity.VideoServiceActivity;
import com.webank.avsdk.api.IQueryHtdServiceState;
import com.webank.avsdk.htdConstants;
import com.webank.mbank.common.api.base.WbRestAdapterBuilder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The bank partner's video service as AVManager.launch starts it (nothing in the app calls it):
 * its token, customer check and queue calls answered by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoQueueTest {

	@Rule
	public final ServerRule server = new ServerRule(true);

	@Before
	public void permissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		ShadowSettings.setCanDrawOverlays(true);
	}

	/** Launches the service from a plain host screen, with a token pull, for a business type. */
	static Activity launch(String bizType, boolean infoCheck) {
		Bundle b = new Bundle();
		b.putString(htdConstants.EXTRA_URL, "https://open.webank.com");
		b.putString(htdConstants.EXTRA_USER_ID, "10010001");
		b.putString(AVManager.EXTRA_BIZTYPE, bizType);
		b.putBoolean(htdConstants.EXTRA_PULL_TOKEN, true);
		b.putBoolean(htdConstants.EXTRA_INFO_CHECK_PAGE, infoCheck);
		b.putString(htdConstants.EXTRA_OPENAPI_APP_ID, "APP1");
		b.putString(htdConstants.EXTRA_OPENAPI_VERSION, "1.0.0");
		b.putString(htdConstants.EXTRA_OPENAPI_NONCE, "n0nce0123456789abcdef0123456789ab");
		b.putString(htdConstants.EXTRA_OPENAPI_USER_ID, "10010001");
		b.putString(htdConstants.EXTRA_OPENAPI_SIGN, "5f0c1e2d");
		b.putString(htdConstants.EXTRA_AGREEMENT_NO, "AG1001");
		b.putString(htdConstants.EXTRA_ID_TYPE, "01");
		b.putString(htdConstants.EXTRA_ID_NO, "310101198001011234");
		b.putString(htdConstants.EXTRA_USER_NAME, "王老板");
		b.putString(htdConstants.EXTRA_CHANNEL_TYPE, "APP");
		b.putString(htdConstants.EXTRA_HTD_USER_ID, "H1001");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AVManager.getInstance().launch(RuntimeEnvironment.getApplication(), true, false, host, b);
		return host;
	}

	/** How many wait for the business type, as the service's state call tells. */
	static int waiting(String bizType) throws Exception {
		final AtomicReference<Integer> n = new AtomicReference<>();
		IQueryHtdServiceState.RequestModel req = new IQueryHtdServiceState.RequestModel();
		req.setBizType(bizType);
		WbRestAdapterBuilder.create(IQueryHtdServiceState.class).queryQueueNumber(req, new Callback<IQueryHtdServiceState.ResponseModel>() {
			public void success(IQueryHtdServiceState.ResponseModel r, Response response) {
				n.set(r.getResult().getPosition());
			}

			public void failure(RetrofitError e) {
				n.set(-1);
			}
		});
		Screens.waitFor(() -> n.get() != null);
		return n.get();
	}

	@Test
	public void queueAndLeave() throws Exception {
		Activity host = launch("loan", false);
		final VideoQueueActivity queue = Screens.next(host);
		assertEquals("APP H1001", AVManager.getInstance().getChannelType() + " " + AVManager.getInstance().getHtdUserId());
		// no agent for loans is free: the customer waits, and the screen says so
		Screens.waitFor(() -> "请稍候".equals(Screens.text(queue, R.id.text_start)));
		assertEquals(View.GONE, queue.findViewById(R.id.text_number).getVisibility());
		assertEquals(1, waiting("loan"));

		queue.onBackPressed();
		assertTrue(queue.isFinishing());
		assertEquals(AVManager.CODE_USER_QUIT_QUEUE, shadowOf(queue).getResultCode());
		Screens.waitFor(() -> waiting("loan") == 0);
	}

	/** Sent to the settings for the overlay permission, the customer comes back to the queue and joins it. */
	@Test
	public void settingsAndBack() throws Exception {
		ShadowSettings.setCanDrawOverlays(false);
		final Screens.Opened<VideoQueueActivity> queue = Screens.open(launch("loan", false), VideoQueueActivity.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		ShadowSettings.setCanDrawOverlays(true);
		queue.comeBack();
		assertFalse(queue.activity.isFinishing());
		Screens.waitFor(() -> "请稍候".equals(Screens.text(queue.activity, R.id.text_start)));
	}

	/** The page's card check (a wrong card fails on the page), then a free agent takes the call at once. */
	@Test
	public void customerCheckThenFreeAgent() throws Exception {
		Activity host = launch("card", true);
		VerifyCustomerActivity verify = Screens.next(host);
		final WebView page = (WebView) verify.findViewById(R.id.customer_verify_wv);
		post(page, "6222000000000000000");
		Screens.waitFor(() -> "javascript:getResult('fail')".equals(shadowOf(page).getLastLoadedUrl()));

		post(page, "6222020200001234567");
		VideoQueueActivity queue = Screens.next(verify);
		VideoServiceActivity call = Screens.next(queue);
		assertEquals(8801, AVManager.getInstance().getAvUser().roomId);
		assertEquals("客服小微", AVManager.getInstance().getAvUser().name);
		assertTrue(AVManager.getInstance().getQavsdkControl().isInRoom());
		assertEquals(0, waiting("card"));
		call.onBackPressed();
		assertTrue(call.isFinishing());
	}

	/** What the verification page sends when the customer submits his card (WeBridgeWebView's bridge). */
	static void post(WebView page, String card) {
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"WebankH5:{\"regCardNo\":\"" + card + "\",\"regCardBrName\":\"工商银行\",\"regCardBrNo\":\"102100099996\"}");
	}
}
