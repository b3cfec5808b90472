package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.example.estewardslib.util.DESUtil;
import com.example.estewardslib.util.HttpNetRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

import stubserver.StubServer;

/** The server stand-in, reached the way the screens reach it: hosts file, wire format, envelope. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {

	@Rule
	public final ServerRule server = new ServerRule(true);

	/** What Urls.setdatas sends as "param": the fields plus the common ones, DES text in hex. */
	private static String param(JSONObject fields, String userno, String token) throws Exception {
		fields.put("userno", userno).put("token", token).put("orgid", "").put("operatorid", "")
				.put("platform", "android").put("channelType", "android").put("version", "1.0");
		return DESUtil.parseByte2HexStr(DESUtil.encrypt(fields.toString(), "YOUR_DES_KEY").getBytes());
	}

	/** A call as the screens make it, through the library's HttpNetRequest. */
	private static JSONObject call(String url, JSONObject fields, String userno, String token) throws Exception {
		String reply = new HttpNetRequest().connects(url, Collections.singletonMap("param", param(fields, userno, token)));
		return new JSONObject(reply);
	}

	private static JSONObject login(String name, String password) throws Exception {
		return call("http://app.example/login/login", new JSONObject().put("loginname", name).put("password", password), "", "");
	}

	@Test
	public void loginOverHttpAndHttpsGivesTokenAndUser() throws Exception {
		JSONObject r = login("13800000001", "123456");
		assertEquals("1", r.getString("status"));
		JSONObject user = r.getJSONObject("data");
		assertFalse(user.getString("token").isEmpty());
		assertEquals("1001", user.getString("orgid"));
		assertEquals("0", user.getString("isVIP"));

		// the raw wire over https: hex of the DES text, which Urls.decString's way decodes
		HttpURLConnection c = (HttpURLConnection) new URL("https://superboss.example/login/login").openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(("param=" + URLEncoder.encode(param(new JSONObject().put("loginname", "13800000001").put("password", "123456"), "", ""), "UTF-8")).getBytes("UTF-8"));
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			for (int n; (n = in.read()) >= 0; ) b.write(n);
		}
		JSONObject wire = new JSONObject(DESUtil.decrypt(new String(DESUtil.parseHexStr2Byte(b.toString("UTF-8"))), "YOUR_DES_KEY"));
		assertEquals("1", wire.getString("status"));
		assertFalse(wire.getJSONObject("data").getString("token").isEmpty());
	}

	@Test
	public void loopjCallGetsTheEncodedReplyThatUrlsDecodes() throws Exception {
		final android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("param", com.zensavan.superbossmb.url.Urls.encString(
				new JSONObject().put("loginname", "13800000001").put("password", "123456"), context));
		final String[] body = new String[1];
		new com.loopj.android.http.AsyncHttpClient().get(context, "http://app.example/login/login", params,
				new com.loopj.android.http.AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int status, String content) {
						body[0] = content;
					}

					@Override
					public void onFailure(Throwable error, String content) {
						body[0] = "failed: " + error;
					}
				});
		Screens.waitFor(() -> body[0] != null);
		JSONObject reply = new JSONObject(com.zensavan.superbossmb.url.Urls.decString(body[0]));
		assertEquals("1", reply.getString("status"));
		assertFalse(reply.getJSONObject("data").getString("token").isEmpty());
	}

	@Test
	public void vipOnlyCallAnswersNotPurchasedUntilTheTestMakesTheUserVip() throws Exception {
		String token = login("13800000001", "123456").getJSONObject("data").getString("token");
		String url = "http://service.example/vipDeals/queryVipOrderAuthority";
		assertEquals("-3", call(url, new JSONObject(), "13800000001", token).getString("status"));
		StubServer.setVip("13800000001", true);
		assertEquals("0", call(url, new JSONObject(), "13800000001", token).getString("status")); // VIP, nothing expiring
	}

	@Test
	public void sentCodeIsCheckedAndSetsTheNewPassword() throws Exception {
		String send = "https://superboss.example/retrieve/";
		assertEquals("1", call(send + "sendYZM", new JSONObject().put("mobile", "13800000001"), "", "").getString("status"));
		String code = StubServer.lastCode("13800000001");
		assertEquals("0", call(send + "checkYZM", new JSONObject().put("mobile", "13800000001").put("yzm", "x" + code), "", "").getString("status"));
		assertEquals("1", call(send + "checkYZM", new JSONObject().put("mobile", "13800000001").put("yzm", code), "", "").getJSONObject("data").getString("resultStatus"));
		JSONObject set = call(send + "retrievePwd", new JSONObject().put("mobile", "13800000001").put("yzm", code)
				.put("newpassword", "abc123").put("repassword", "abc123"), "", "");
		assertEquals("3", set.getJSONObject("data").getString("resultStatus"));
		assertEquals("1", login("13800000001", "abc123").getString("status"));
	}
}
