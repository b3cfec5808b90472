// Stands in for the app's backend: one request to the server stand-in, with its fields decoded.
package stubserver;

import com.example.estewardslib.util.DESUtil;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Iterator;

/**
 * The request's fields in one JSON object: query parameters, form fields and, above them, the
 * fields of {@code param} (hex of the DES text made by Urls.setdatas/encString, or plain JSON).
 */
public final class Req {
    public final String path;
    public final String method;
    public final JSONObject p = new JSONObject();
    public byte[] body = new byte[0];
    public String contentType = "";
    /** The Cookie header ("" when none): web pages and the bank's services keep their session there. */
    public String cookies = "";
    /** The signed-in user's row (users table) when the route needs a session, else null. */
    public JSONObject user;

    Req(String path, String method) { this.path = path; this.method = method; }

    static Req parse(HttpExchange ex) throws Exception {
        Req q = new Req(ex.getRequestURI().getPath(), ex.getRequestMethod());
        q.fields(ex.getRequestURI().getRawQuery());
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        q.body = bo.toByteArray();
        String ck = ex.getRequestHeaders().getFirst("Cookie");
        q.cookies = ck == null ? "" : ck;
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        q.contentType = ct == null ? "" : ct;
        String text = new String(q.body, "UTF-8").trim();
        if (q.contentType.startsWith("multipart/")) {
            // uploads: later areas read q.body themselves
        } else if (text.startsWith("{")) {
            q.merge(new JSONObject(text));
        } else if (!text.isEmpty()) {
            q.fields(text);
        }
        return q;
    }

    private void fields(String raw) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = dec(i < 0 ? pair : pair.substring(0, i)), v = i < 0 ? "" : dec(pair.substring(i + 1));
            if ("param".equals(k)) merge(decodeParam(v));
            else p.put(k, v);
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; } // some callers do not encode
    }

    private void merge(JSONObject o) throws Exception {
        for (Iterator<String> it = o.keys(); it.hasNext(); ) { String k = it.next(); p.put(k, o.get(k)); }
    }

    /** {@code param}: plain JSON (also single-quoted), else hex of the Base64 DES text. */
    static JSONObject decodeParam(String v) throws Exception {
        v = v.trim();
        if (v.isEmpty()) return new JSONObject();
        if (v.startsWith("{")) { // also a map's toString, "{param=<hex>}", as WangDianFragment sends it
            JSONObject o = new JSONObject(v);
            return o.length() == 1 && o.opt("param") instanceof String ? decodeParam(o.getString("param")) : o;
        }
        return new JSONObject(DESUtil.decrypt(new String(DESUtil.parseHexStr2Byte(v), "UTF-8"), StubServer.KEY));
    }

    /** A cookie's value ("" when absent). */
    public String cookie(String name) {
        for (String c : cookies.split(";")) {
            int i = c.indexOf('=');
            if (i > 0 && c.substring(0, i).trim().equals(name)) return c.substring(i + 1).trim();
        }
        return "";
    }

    /** A field as text ("" when absent). */
    public String s(String k) {
        Object o = p.opt(k);
        return o == null || o == JSONObject.NULL ? "" : String.valueOf(o).trim();
    }

    /** The first non-empty of several field names. */
    public String any(String... keys) {
        for (String k : keys) if (!s(k).isEmpty()) return s(k);
        return "";
    }

    public int i(String k, int def) {
        try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; }
    }

    public int page() { return i("page", 1); }

    public int rows() { return i("rows", 10); }

    /** The shop: the signed-in user's, else the one the request names. */
    public String org() {
        if (user != null) return user.optString("orgid");
        return any("orgid", "orgId");
    }
}
