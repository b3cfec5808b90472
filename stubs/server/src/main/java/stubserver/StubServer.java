// Stands in for the app's backend: HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, routing by path whatever the host.
package stubserver;

import com.example.estewardslib.util.DESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The server stand-in. {@link #start()} is idempotent for the whole JVM (also across Robolectric
 * sandboxes, whose class loaders each have their own copy of this class): the running instance
 * registers a JMX hook, and the static test calls ({@link #markPaid}, {@link #setVip},
 * {@link #lastCode}, {@link #reset}) go through it. Those calls are the only way to confirm a
 * payment or make a user VIP; no HTTP endpoint does it.
 *
 * Areas add their endpoints with {@link #route}: one class per area, each with a register().
 */
public final class StubServer {
    /** The DES key of Urls.setdatas / Urls.decString. */
    public static final String KEY = "YOUR_DES_KEY";
    public static final int HTTP_PORT = 80, HTTPS_PORT = 443;

    /** What a handler answers: an envelope encoded as the callers decode it, or plain content. */
    public interface Handler { Object handle(Req q) throws Exception; }

    /** Plain reply (not DES-encoded): JSON for the gateways, HTML pages, images. */
    public static final class Plain {
        final String type; final byte[] bytes;
        int status = 200;
        final Map<String, String> headers = new HashMap<>();
        public Plain(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
        /** Adds a reply header (e.g. Set-Cookie). */
        public Plain header(String k, String v) { headers.put(k, v); return this; }
        /** A 302 to another page, as a web front end's actions answer. */
        public static Plain redirect(String location) { Plain p = new Plain("text/plain;charset=UTF-8", new byte[0]).header("Location", location); p.status = 302; return p; }
        public static Plain json(JSONObject o) { return new Plain("application/json;charset=UTF-8", utf8(o.toString())); }
        public static Plain html(String s) { return new Plain("text/html;charset=UTF-8", utf8(s)); }
    }

    /** A route: by default it needs a session (userno/token) and is not VIP-only. */
    public static final class Route {
        final Handler h; boolean auth = true, vip;
        Route(Handler h) { this.h = h; }
        /** Callable without a session. */
        public Route open() { auth = false; return this; }
        /** Needs isVIP "1", else status "-3". */
        public Route vip() { vip = true; return this; }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Map<String, Route> PREFIXES = new HashMap<>();
    private static final Map<String, Consumer<JSONObject>> ON_PAID = new HashMap<>();
    private static final String HOOK = "stubserver:type=Hook";
    private static HttpServer http;
    private static HttpsServer https;
    private static final ExecutorService FRONT = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver-front"); t.setDaemon(true); return t; });

    private StubServer() {}

    /** Adds an endpoint; a path ending in "/" matches every path under it. */
    public static Route route(String path, Handler h) {
        Route r = new Route(h);
        (path.endsWith("/") ? PREFIXES : ROUTES).put(path, r);
        return r;
    }

    /** What happens to a row of {@code table} when a test marks it paid. */
    public static void onPaid(String table, Consumer<JSONObject> c) { ON_PAID.put(table, c); }

    private static void registerAreas() {
        AuthArea.register();
        HomeArea.register();
        ShopArea.register();
        SchoolArea.register();
        MeArea.register();
        VipArea.register();
        FinanceArea.register();
        BooksArea.register();
        ServiceArea.register();
        TransportArea.register();
        DebtArea.register();
        OrderArea.register();
        MarketingArea.register();
        PurchaseArea.register();
        PrepayArea.register();
        WebankArea.register();
        ProductArea.register();
        ShopSetupArea.register();
        FansArea.register();
        IncomeArea.register();
        GuideArea.register();
        CashLoanArea.register();
    }

    // ---------------------------------------------------------------- start

    /** Starts the stand-in once per JVM; later calls (from any class loader) do nothing. */
    public static synchronized void start() {
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(HOOK);
            if (mbs.isRegistered(name)) return;
            if (ROUTES.isEmpty()) registerAreas();
            loadSeed();
            http = bind(null, 0);
            front(HTTP_PORT, http.getAddress().getPort());
            File ks = keystore();
            if (ks.isFile()) https = (HttpsServer) bind(ssl(ks), HTTPS_PORT);
            else System.err.println("stubserver: no keystore at " + ks + " (run the build's server-key step); HTTPS is off");
            mbs.registerMBean(new StandardMBean(new HookImpl(), Hook.class), name);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: cannot start: " + e, e);
        }
    }

    private static HttpServer bind(SSLContext ssl, int port) throws Exception {
        InetSocketAddress a = new InetSocketAddress("127.0.0.1", port);
        for (int attempt = 0; ; attempt++) {
            try {
                HttpServer s;
                if (ssl == null) s = HttpServer.create(a, 64);
                else { HttpsServer t = HttpsServer.create(a, 64); t.setHttpsConfigurator(new HttpsConfigurator(ssl)); s = t; }
                s.createContext("/", StubServer::serve);
                s.setExecutor(Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; }));
                s.start();
                return s;
            } catch (BindException e) { // another JVM's stand-in (a parallel build) may still hold it
                if (attempt >= 60) throw new IllegalStateException("stubserver: port " + port + " is taken", e);
                Thread.sleep(500);
            }
        }
    }

    /**
     * Port 80: the JDK server refuses a request line whose target holds characters that a URI may
     * not ("400 Bad request URI"), which browsers send as they are (the guide pages' param={...}).
     * This front percent-escapes them and hands the connection on to the server, one request per
     * connection ("Connection: close", so that no later request line goes by unescaped).
     */
    private static void front(int port, int inner) throws Exception {
        ServerSocket s = new ServerSocket();
        for (int attempt = 0; ; attempt++) {
            try {
                s.bind(new InetSocketAddress("127.0.0.1", port), 64);
                break;
            } catch (BindException e) { // another JVM's stand-in (a parallel build) may still hold it
                if (attempt >= 60) throw new IllegalStateException("stubserver: port " + port + " is taken", e);
                Thread.sleep(500);
            }
        }
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket c = s.accept();
                    FRONT.execute(() -> pass(c, inner));
                } catch (Exception e) {
                    return;
                }
            }
        }, "stubserver-front");
        t.setDaemon(true);
        t.start();
    }

    private static void pass(Socket c, int inner) {
        try (Socket client = c; Socket server = new Socket("127.0.0.1", inner)) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = server.getOutputStream();
            StringBuilder line = new StringBuilder();
            for (int b; (b = in.read()) >= 0 && b != '\n'; )
                line.append(b > 0x7e || "\"<>\\^`{|}".indexOf(b) >= 0 ? String.format("%%%02X", b) : String.valueOf((char) b));
            out.write((line + "\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            FRONT.execute(() -> {
                try { in.transferTo(out); server.shutdownOutput(); } catch (Exception e) { /* the exchange is over */ }
            });
            server.getInputStream().transferTo(client.getOutputStream());
        } catch (Exception e) {
            // the client went away
        }
    }

    static File keystore() {
        return new File(System.getProperty("javax.net.ssl.trustStore", "target/server.jks"));
    }

    private static SSLContext ssl(File f) throws Exception {
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(f)) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        // whatever TLS provider comes first: under Robolectric that is Conscrypt, after which the
        // JDK's own TLS cannot start in this JVM any more
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        c.createSSLEngine(); // sets the JDK's TLS up now, before Robolectric may put Conscrypt first
        return c;
    }

    /** stubs/server/seed.json and seed-*.json, found from the working directory upwards (or -Dstubserver.seed). */
    static void loadSeed() throws Exception {
        String p = System.getProperty("stubserver.seed");
        File f = p != null ? new File(p) : null;
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); f == null && d != null; d = d.getParentFile()) {
            File c = new File(d, "stubs/server/seed.json");
            if (c.isFile()) f = c;
        }
        if (f == null) throw new IllegalStateException("stubserver: stubs/server/seed.json not found");
        // seed.json, then each area's seed-<area>.json beside it, rows appended table by table
        JSONObject seed = new JSONObject();
        File[] areas = f.getParentFile().listFiles((dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        java.util.List<File> files = new java.util.ArrayList<>(java.util.Arrays.asList(areas == null ? new File[0] : areas));
        java.util.Collections.sort(files);
        files.add(0, f);
        for (File file : files) {
            JSONObject part = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            for (java.util.Iterator<String> it = part.keys(); it.hasNext(); ) {
                String table = it.next();
                org.json.JSONArray rows = part.getJSONArray(table), all = seed.optJSONArray(table);
                if (all == null) seed.put(table, all = new org.json.JSONArray());
                for (int i = 0; i < rows.length(); i++) all.put(rows.get(i));
            }
        }
        synchronized (Store.LOCK) { Store.load(seed); }
    }

    // ---------------------------------------------------------------- serving

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Route r = ROUTES.get(path);
            if (r == null) for (Map.Entry<String, Route> e : PREFIXES.entrySet()) if (path.startsWith(e.getKey())) r = e.getValue();
            if (r == null) { send(ex, 404, new Plain("text/plain;charset=UTF-8", utf8("no such path: " + path))); return; }
            Object reply;
            try {
                Req q = Req.parse(ex);
                synchronized (Store.LOCK) { reply = call(r, q); }
            } catch (Exception e) {
                e.printStackTrace();
                reply = fail("服务器异常: " + e);
            }
            Plain p = reply instanceof Plain ? (Plain) reply : encoded((JSONObject) reply);
            send(ex, p.status, p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Object call(Route r, Req q) throws Exception {
        if (r.auth) {
            JSONObject s = Store.one("sessions", "token", q.s("token"));
            q.user = s == null || q.s("token").isEmpty() ? null : Store.one("users", "userno", s.optString("userno"));
            String no = q.s("userno"); // the user's number or login name, as the app stored it
            if (q.user == null || (!no.isEmpty() && !no.equals(q.user.optString("userno")) && !no.equals(q.user.optString("loginname"))))
                return envelope("-2", "登录失效，请重新登录！");
            if (r.vip && !"1".equals(q.user.optString("isVIP"))) return envelope("-3", "您还未开通该功能");
        }
        return r.h.handle(q);
    }

    private static Plain encoded(JSONObject o) throws Exception {
        return new Plain("text/plain;charset=UTF-8", utf8(DESUtil.parseByte2HexStr(DESUtil.encrypt(o.toString(), KEY).getBytes("UTF-8"))));
    }

    private static void send(HttpExchange ex, int code, Plain p) throws Exception {
        ex.getResponseHeaders().set("Content-Type", p.type);
        if ("close".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Connection"))) ex.getResponseHeaders().set("Connection", "close");
        for (Map.Entry<String, String> h : p.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        ex.sendResponseHeaders(code, p.bytes.length == 0 ? -1 : p.bytes.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(p.bytes); }
    }

    static byte[] utf8(String s) {
        try { return s.getBytes("UTF-8"); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---------------------------------------------------------------- envelopes

    public static JSONObject envelope(String status, String msg) {
        try { return new JSONObject().put("status", status).put("msg", msg); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** {"status":"1","msg":"成功"} plus data (left out when null). */
    public static JSONObject ok(Object data) { return with(envelope("1", "成功"), "data", data); }

    /** {"status":"0","msg":msg}: a refusal. */
    public static JSONObject fail(String msg) { return envelope("0", msg); }

    public static JSONObject with(JSONObject o, String k, Object v) {
        try { return v == null ? o : o.put(k, v); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---------------------------------------------------------------- test calls (never HTTP)

    /** Marks the order, deal or recharge numbered {@code no} paid (any table), as a payment would. */
    public static void markPaid(String no) { hook("markPaid", no, null); }

    /** Makes a user (userno, loginname, telephone or operatorid) VIP or not. */
    public static void setVip(String user, boolean vip) { hook("setVip", user, vip ? "1" : "0"); }

    /** The last verification code sent to {@code mobile} (what the SMS would carry), or null. */
    public static String lastCode(String mobile) { return hook("lastCode", mobile, null); }

    /** The user row with this telephone, as JSON text (tests read what a call left there). */
    public static String user(String telephone) { return hook("user", telephone, null); }

    /** Reloads the seed and forgets every session and code. */
    public static void reset() { hook("reset", null, null); }

    private static String hook(String op, String a, String b) {
        start();
        try {
            return (String) ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(HOOK), "call",
                    new Object[]{op, a, b}, new String[]{String.class.getName(), String.class.getName(), String.class.getName()});
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: " + op + " failed: " + e.getCause(), e);
        }
    }

    /** The JMX face of the running instance: plain strings only, so any class loader can call it. */
    public interface Hook { String call(String op, String a, String b) throws Exception; }

    static final class HookImpl implements Hook {
        @Override public String call(String op, String a, String b) throws Exception {
            synchronized (Store.LOCK) {
                switch (op) {
                    case "markPaid": {
                        int n = 0;
                        for (String t : Store.names())
                            for (JSONObject r : Store.table(t))
                                for (String k : new String[]{"orderno", "orderNo", "dealsNo", "tradeNo", "billNo"})
                                    if (a.equals(r.optString(k, null))) {
                                        r.put("paid", "1");
                                        if (ON_PAID.containsKey(t)) ON_PAID.get(t).accept(r);
                                        n++;
                                        break;
                                    }
                        if (n == 0) throw new IllegalArgumentException("no order " + a);
                        return String.valueOf(n);
                    }
                    case "setVip": {
                        JSONObject u = AuthArea.findUser(a);
                        if (u == null) throw new IllegalArgumentException("no user " + a);
                        u.put("isVIP", b);
                        return b;
                    }
                    case "lastCode": {
                        JSONObject c = Store.one("sms_code", "mobile", a);
                        return c == null ? null : c.optString("code");
                    }
                    case "reset": loadSeed(); return null;
                    case "user": {
                        JSONObject u = Store.one("users", "telephone", a);
                        return u == null ? null : u.toString();
                    }
                    default: throw new IllegalArgumentException(op);
                }
            }
        }
    }
}
