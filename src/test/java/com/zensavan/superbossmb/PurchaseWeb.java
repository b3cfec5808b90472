/*
 * Drives a Robolectric WebView the way a device's engine would. load() fetches whatever URL the
 * view last loaded and follows 3xx Location headers and script jumps by handing each one to
 * navigate(). On the final page it raises the clients' finished and title events. click() and
 * submit() pick a link, or the first form, out of the page's HTML and also go through navigate(),
 * so the app's WebViewClient sees every navigation. One static cookie jar is filled from
 * Set-Cookie headers and emptied by reset(). It is sent on every request together with the app's
 * CookieManager cookies, so a session carries across views and tests until reset() runs.
 */
package com.zensavan.superbossmb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web engine of a WebView, which Robolectric does not have: it fetches the page the view was
 * told to load from the server stand-in and hands the engine's events to the view's clients, as a
 * device's WebView does - a redirect or the page's script jump goes through
 * shouldOverrideUrlLoading, a loaded page raises onPageFinished and onReceivedTitle. A tap on a link
 * or a GET form's submit goes through shouldOverrideUrlLoading too. Cookies the pages set are kept
 * for all hosts: the placeholder host names stand for the one site of the purchase front end.
 */
final class PurchaseWeb {
	/**
	 * Insertion-ordered name to value jar: a later Set-Cookie with the same name overwrites the
	 * value but keeps its place in the Cookie header.
	 */
	private static final Map<String, String> COOKIES = new LinkedHashMap<>();
	/**
	 * Only a single-quoted location.href assignment counts as a script jump, and the first match
	 * on the page wins.
	 */
	private static final Pattern JUMP = Pattern.compile("location\\.href='([^']*)'");
	private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>");
	private static final Pattern FORM = Pattern.compile("<form action=\"([^\"]*)\"");

	private PurchaseWeb() {
	}

	/** Forgets the cookies (a new install's web view). */
	static void reset() {
		COOKIES.clear();
	}

	/**
	 * Shows the page the view was last told to load; returns its HTML, or null when following it
	 * made the app leave the view (another screen opened).
	 */
	static String load(WebView view) throws Exception {
		// Each hop is one request; a chain of more than ten redirects or jumps ends in the
		// AssertionError below.
		for (int hop = 0; hop < 10; hop++) {
			// The URL is read from the shadow on every hop, because navigate() may have made the
			// view load a different one.
			String url = shadowOf(view).getLastLoadedUrl();
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// The connection does not follow redirects itself, so that each one reaches
			// shouldOverrideUrlLoading as on a device.
			c.setInstanceFollowRedirects(false);
			String sent = cookies(url);
			if (!sent.isEmpty()) {
				c.setRequestProperty("Cookie", sent);
			}
			int code = c.getResponseCode();
			for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
				if (!"Set-Cookie".equalsIgnoreCase(h.getKey())) {
					continue;
				}
				for (String s : h.getValue()) {
					String kv = s.split(";")[0];
					// Only the name=value before the first ';' is kept, so attributes such as Path
					// or Expires are dropped and the jar is not scoped by host or path.
					COOKIES.put(kv.substring(0, kv.indexOf('=')).trim(), kv.substring(kv.indexOf('=') + 1).trim());
				}
			}
			String next = null, html = null;
			if (code / 100 == 3) {
				next = resolve(url, c.getHeaderField("Location"));
			} else {
				// Error bodies are read too, so a 4xx or 5xx page is returned and scanned for a
				// jump like any other page.
				html = read(code >= 400 ? c.getErrorStream() : c.getInputStream());
				Matcher m = JUMP.matcher(html);
				if (m.find()) {
					next = resolve(url, m.group(1));
				}
			}
			// No redirect and no jump: this is the page the view ends on.
			if (next == null) {
				WebViewClient client = shadowOf(view).getWebViewClient();
				if (client != null) {
					client.onPageFinished(view, url);
				}
				WebChromeClient chrome = shadowOf(view).getWebChromeClient();
				Matcher t = TITLE.matcher(html);
				if (chrome != null && t.find()) {
					chrome.onReceivedTitle(view, t.group(1));
				}
				// Runs what the clients posted to the main looper before the HTML is handed back.
				shadowOf(Looper.getMainLooper()).idle();
				return html;
			}
			navigate(view, next);
			// If the view's last loaded URL is not the jump target, the client took the navigation
			// over (for example by starting another screen), so there is no page to return.
			if (!next.equals(shadowOf(view).getLastLoadedUrl())) {
				return null;
			}
		}
		throw new AssertionError("too many redirects");
	}

	/** Taps the link with this text on the page the view shows. */
	static void click(WebView view, String html, String text) throws Exception {
		// Escaped the way the page writes link text, so "a&b" is looked for as "a&amp;b".
		String esc = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		// Matches only an anchor whose sole attribute is a double-quoted href and whose whole text
		// equals the escaped text.
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(esc) + "</a>").matcher(html);
		if (!m.find()) {
			throw new AssertionError("no link \"" + text + "\" on the page: " + html);
		}
		// &quot; and &amp; in the href are unescaped before resolving, so "x?a=1&amp;b=2" becomes
		// "x?a=1&b=2".
		navigate(view, resolve(shadowOf(view).getLastLoadedUrl(), m.group(1).replace("&quot;", "\"").replace("&amp;", "&")));
	}

	/** Fills the page's form with these name/value pairs and submits it (GET). */
	static void submit(WebView view, String html, String... fields) throws Exception {
		Matcher m = FORM.matcher(html);
		if (!m.find()) {
			throw new AssertionError("no form on the page: " + html);
		}
		StringBuilder q = new StringBuilder();
		// Fields come in name/value pairs, and a trailing name with no value is ignored. Values
		// are URL-encoded as UTF-8 but names are not, so "keyword", "a b" gives "?keyword=a+b".
		for (int i = 0; i + 1 < fields.length; i += 2) {
			q.append(q.length() == 0 ? "?" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		// Only the first form's action is used; its method attribute is never read, and the query
		// is appended to the action.
		navigate(view, resolve(shadowOf(view).getLastLoadedUrl(), m.group(1) + q));
	}

	/** A navigation of the page: the app's client may take it over, else the view loads it. */
	static void navigate(WebView view, String url) {
		WebViewClient client = shadowOf(view).getWebViewClient();
		// When shouldOverrideUrlLoading returns true the app has handled the URL, and the view
		// keeps its previous one.
		if (client == null || !client.shouldOverrideUrlLoading(view, url)) {
			view.loadUrl(url);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String cookies(String url) {
		StringBuilder b = new StringBuilder();
		// The app's own cookies for this URL come first, then the jar's, joined by "; ". For
		// example "a=1" plus a jar of {s=x} gives "a=1; s=x". An empty result means load() sends
		// no Cookie header.
		String app = CookieManager.getInstance().getCookie(url);
		if (app != null) {
			b.append(app);
		}
		for (Map.Entry<String, String> e : COOKIES.entrySet()) {
			b.append(b.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
		}
		return b.toString();
	}

	private static String resolve(String base, String href) {
		return URI.create(base).resolve(href).toString();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Reads to the end of the stream and decodes the whole body as UTF-8.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}
}
