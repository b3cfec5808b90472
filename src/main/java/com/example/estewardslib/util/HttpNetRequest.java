/*
 * Both connects forms turn their input into a form body or null and go through request, which
 * opens the connection, sends, checks the status and reads the whole reply before decode turns it
 * into JSON text. connect is the same as connects. No state is kept between calls, so one instance
 * can serve many threads.
 */
package com.example.estewardslib.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Blocking calls to the server, made from QueryData.callData() on a worker thread. The map is sent
 * as a POST of form fields (UTF-8, application/x-www-form-urlencoded), over http or https as the url
 * says. The server sends its replies either as plain JSON or encoded the way Urls.decString decodes
 * them (hex of the bytes of DESUtil.encrypt's Base64 text); both come back as the JSON text. Any
 * failure (no connection, a status other than 2xx, a reply that is neither) gives null.
 */
public class HttpNetRequest {
	private static final String TAG = "HttpNetRequest";
	private static final String DES_KEY = "YOUR_DES_KEY";
	/**
	 * Ten seconds to connect and thirty to read; either running out ends in null through the
	 * catch.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	public String connects(String url, Map<String, ?> map) {
		// A null map gives an empty body, which is still sent as a POST.
		return request(url, form(map));
	}

	/**
	 * A non-empty text is sent as the "param" field (as Urls.encString makes it); an empty one
	 * means the url already holds the whole query, and it is fetched with GET.
	 */
	public String connects(String url, String param) {
		if (param == null || param.length() == 0) {
			return request(url, null);
		}
		return request(url, form(Collections.<String, Object>singletonMap("param", param)));
	}

	public String connect(String url, Map<String, ?> map) {
		return connects(url, map);
	}

	public String connect(String url, String param) {
		return connects(url, param);
	}

	private static String form(Map<String, ?> map) {
		StringBuilder sb = new StringBuilder();
		if (map == null) {
			return "";
		}
		try {
			for (Map.Entry<String, ?> entry : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object value = entry.getValue();
				// Keys and values are URL-encoded as UTF-8, so {"a": "x y", "b": null} gives
				// "a=x+y&b="; the order follows the map's iteration.
				sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
			}
		} catch (Exception e) {
			// UTF-8 is a required charset, so the checked exception cannot occur and is only
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * body null: GET; otherwise POST of the form text.
	 */
	private String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// A fixed length lets the body stream without buffering and must be set before
				// getOutputStream.
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}
			int code = conn.getResponseCode();
			// Only 2xx replies are read; the body of any other status is not looked at.
			if (code < 200 || code >= 300) {
				Log.e(TAG, url + " answered " + code);
				return null;
			}
			return decode(read(conn.getInputStream()));
		} catch (Exception e) {
			Log.e(TAG, url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// The body is decoded as UTF-8 only after the last byte, so a multibyte character
			// split across two reads stays whole.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Plain JSON is returned as it is; otherwise the text is taken as hex of the DES Base64 text.
	 */
	static String decode(String reply) {
		if (reply == null) {
			return null;
		}
		String text = reply.trim();
		// Only the first character is checked, so text starting with { or [ passes through and
		// malformed JSON is left for the parser to reject.
		if (isJson(text)) {
			return text;
		}
		try {
			// Hex to bytes, bytes to the Base64 text, then DES decrypt. An empty reply makes
			// parseHexStr2Byte return null and the String constructor throw, which the catch turns
			// into null.
			String json = DESUtil.decrypt(new String(DESUtil.parseHexStr2Byte(text), "UTF-8"), DES_KEY).trim();
			if (isJson(json)) {
				return json;
			}
		} catch (Exception e) {
			Log.e(TAG, "reply is neither JSON nor encoded: " + e);
		}
		return null;
	}

	private static boolean isJson(String text) {
		return text.startsWith("{") || text.startsWith("[");
	}
}
