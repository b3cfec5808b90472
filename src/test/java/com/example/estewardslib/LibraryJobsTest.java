package com.example.estewardslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.DESUtil;
import com.example.estewardslib.util.DataParseFactory;
import com.example.estewardslib.util.HeaderLayout;
import com.example.estewardslib.util.HttpNetRequest;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.luqi.estewardslib.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryJobsTest {

	public static class Reply extends BaseBean {
		public Data data;

		public static class Data {
			public String name;
		}
	}

	/** A screen of the library's kind, with the title bar made in code. */
	public static class HostActivity extends BaseActivity {
		@Override
		protected int getLayoutId() {
			return 0;
		}

		@Override
		protected void initView() {
			HeaderLayout bar = new HeaderLayout(this);
			bar.setId(R.id.navi_bar);
			setContentView(bar);
			initHeader();
		}

		@Override
		protected void initData() {
		}

		@Override
		protected void setListener() {
		}
	}

	@Test
	public void beanComesBackThroughOptDataOnTheMainThread() throws Exception {
		HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		final AtomicReference<Reply> got = new AtomicReference<>();
		final AtomicBoolean shown = new AtomicBoolean();
		final AtomicReference<Thread> worker = new AtomicReference<>();
		new OptData<Reply>(activity).readData(new QueryData<Reply>() {
			@Override
			public String callData() {
				worker.set(Thread.currentThread());
				return "{\"status\":\"1\",\"msg\":\"ok\",\"data\":{\"name\":\"茶叶\",\"price\":3},\"total\":1}";
			}

			@Override
			public void showData(Reply reply) {
				assertTrue(Looper.myLooper() == Looper.getMainLooper());
				got.set(reply);
				shown.set(true);
			}
		}, Reply.class);
		for (long end = System.currentTimeMillis() + 5000; !shown.get() && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shown.get());
		assertTrue(worker.get() != Looper.getMainLooper().getThread());
		assertTrue(got.get().isok());
		assertEquals("茶叶", got.get().data.name);

		final AtomicBoolean rightTapped = new AtomicBoolean();
		activity.mHeader.initNaviBarForRight("订单", "保存", new HeaderLayout.onRightClickListener() {
			@Override
			public void onClick() {
				rightTapped.set(true);
			}
		});
		assertEquals("订单", ((TextView) activity.findViewById(R.id.lib_header_title)).getText().toString());
		activity.mHeader.mHeaderLayout.getmLayoutRightContainer().performClick();
		assertTrue(rightTapped.get());
	}

	@Test
	public void dataParseFactoryToleratesExtraFieldsAndGarbage() {
		Reply reply = DataParseFactory.newDataParse("json")
				.toBean("{\"status\":\"0\",\"msg\":\"无权限\",\"rows\":[1,2],\"data\":{\"x\":{}}}", Reply.class);
		assertEquals("无权限", reply.getMsg());
		assertTrue(!reply.isok());
		assertNull(DataParseFactory.newDataParse("json").toBean(null, Reply.class));
		assertNull(DataParseFactory.newDataParse("json").toBean("<html>502</html>", Reply.class));
	}

	@Test
	public void httpNetRequestPostsTheFormAndDecodesAnEncodedReply() throws Exception {
		final String json = "{\"status\":\"1\",\"msg\":\"成功\"}";
		final String encoded = DESUtil.parseByte2HexStr(DESUtil.encrypt(json, "YOUR_DES_KEY").getBytes());
		final AtomicReference<String> body = new AtomicReference<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1; ) {
				buf.write(b);
			}
			body.set(exchange.getRequestMethod() + " " + buf.toString("UTF-8"));
			byte[] out = encoded.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/login/login";
			Map<String, Object> form = new HashMap<>();
			form.put("param", "A1 B2&");
			assertEquals(json, new HttpNetRequest().connects(url, form));
			assertEquals("POST param=A1+B2%26", body.get());
			assertEquals(json, new HttpNetRequest().connect(url + "?token=t", ""));
			assertEquals("GET ", body.get());
		} finally {
			server.stop(0);
		}
		assertNull(new HttpNetRequest().connects("http://127.0.0.1:1/none", new HashMap<String, Object>()));
	}
}
