// Stands in for the shop's backend https://api.shop.example: a small HTTP server on the
// JDK's com.sun.net.httpserver. The app reaches it as the JVM's proxy (useAsProxy): plain HTTP requests
// arrive with absolute URIs; an HTTPS CONNECT is tunnelled to the same routes behind TLS, with a
// certificate for api.shop.example made by the JDK's keytool that only this JVM trusts. Routed by
// path. Answers {"errno":"0","err":"","rst":{...}}; sessions by the PHPSESSID cookie; the login code
// is "sent" by printing "SMS to <phone>: <code>".
package com.rennenix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManagerFactory;

/**
 * Each request, plain HTTP or through the CONNECT tunnel to the HTTPS server, reaches handle,
 * which merges query and POST form parameters, then under the Shop lock finds or makes the cookie
 * session, calls shop.sweep and runs the route for the path inside the errno envelope: unrouted
 * /user/ paths get 40400, paths registered by auth get 90001 while the session has no uid, and a
 * Shop.Fail sets its own errno. The test hooks take the same Shop lock, so they never run during a
 * request's work on the shop.
 */
public final class StubServer {

    public static final String DEFAULT_SEED = "stubs/seed.json";

    interface Route {
        Object run(Shop.Session s, Map<String, String> p, Map<String, Object> top, HttpExchange ex);
    }

    private static final char[] STORE_PASSWORD = "stubserver".toCharArray();
    private static SSLContext tls;

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final Shop shop;
    private final Map<String, Shop.Session> sessions = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> needUser = new HashSet<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private boolean verbose;

    private StubServer(int port, String seedPath) throws IOException {
        shop = new Shop(seedPath);
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    daemon(() -> connect(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** A key pair and self-signed certificate for api.shop.example, made once per JVM by keytool. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            try {
                File store = File.createTempFile("stubserver", ".p12");
                store.delete();
                store.deleteOnExit();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                        "-genkeypair", "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                        "-dname", "CN=api.shop.example", "-ext", "SAN=dns:api.shop.example",
                        "-storetype", "PKCS12", "-keystore", store.getPath(),
                        "-storepass", new String(STORE_PASSWORD)).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, STORE_PASSWORD);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(keys, STORE_PASSWORD);
                TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
                tmf.init(keys);
                tls = SSLContext.getInstance("TLS", "SunJSSE");
                tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
                // A first client hello sets up the JDK's TLS groups while its own providers lead;
                // Robolectric puts Conscrypt first later, which cannot describe all of them.
                SSLEngine hello = tls.createSSLEngine("api.shop.example", 443);
                hello.setUseClientMode(true);
                hello.wrap(ByteBuffer.allocate(0), ByteBuffer.allocate(hello.getSession().getPacketBufferSize()));
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("stub server certificate: " + e, e);
            }
        }
        return tls;
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    /** Answers a CONNECT with 200 and then carries the bytes both ways to the TLS server. */
    private void connect(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            int last4 = 0;
            while (last4 != 0x0d0a0d0a) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last4 = (last4 << 8) | b;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            c.getOutputStream().flush();
            daemon(() -> pipe(in, server));
            pipe(server.getInputStream(), c);
        } catch (IOException e) {
            // the app or the server closed the connection
        }
    }

    private static void pipe(InputStream in, Socket to) {
        byte[] buf = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    /**
     * Puts this server behind the app's own URLs in this JVM: the HTTP and HTTPS proxies point at it
     * and its certificate is trusted, as a phone that has it installed would.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** Starts the server on port (0 = a free port) with the seed file stubs/seed.json of the working dir. */
    public static StubServer start(int port) {
        return start(port, DEFAULT_SEED);
    }

    public static StubServer start(int port, String seedPath) {
        try {
            return new StubServer(port, seedPath);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = start(port, args.length > 1 ? args[1] : DEFAULT_SEED);
        s.verbose = true;
        System.out.println("StubServer listening on 127.0.0.1:" + s.port() + " (HTTPS proxy 127.0.0.1:" + s.tunnel.getLocalPort() + ")");
    }

    // ---------------------------------------------------------------- test hooks

    /** The last login code "sent" to phone, or null. */
    public String lastCode(String phone) {
        synchronized (shop) {
            return shop.lastCodes.get(phone);
        }
    }

    /** Payment notification stand-in: the pay order is paid online (status payed). */
    public boolean payOrder(String payorderId) {
        synchronized (shop) {
            return shop.markPaid(payorderId);
        }
    }

    /** The beautician finished the booked service: status success, the order can be commented. */
    public boolean finishService(String payorderId) {
        synchronized (shop) {
            return shop.finishService(payorderId);
        }
    }

    /** inviteePhone registers through inviterPhone's share link; false if the invitee is already a user. */
    public boolean invite(String inviterPhone, String inviteePhone) {
        synchronized (shop) {
            return shop.invite(inviterPhone, inviteePhone);
        }
    }

    /** Moves the server's clock (e.g. past the 10 minutes after which unpaid orders are cancelled). */
    public void advanceClock(long minutes) {
        synchronized (shop) {
            shop.clockOffset += minutes * Shop.MINUTE;
        }
    }

    /** Publishes a new app version: clients below newestVid are offered it, below minVid forced. */
    public void publishVersion(String newestVid, String minVid) {
        synchronized (shop) {
            shop.seed.getAsJsonObject("version").addProperty("newest_vid", newestVid);
            shop.seed.getAsJsonObject("version").addProperty("min_vid", minVid);
        }
    }

    // ---------------------------------------------------------------- routing

    private void pub(String path, Route r) {
        routes.put(path, r);
    }

    private void auth(String path, Route r) {
        routes.put(path, r);
        needUser.add(path);
    }

    private void routes() {
        pub("/user/version/updateApp", (s, p, t, ex) -> shop.updateApp(p, ex.getRequestHeaders().getFirst("Version")));
        pub("/user/city/cityList", (s, p, t, ex) -> shop.cityList());
        pub("/user/product/config", (s, p, t, ex) -> shop.config());
        pub("/user/product/productlist", (s, p, t, ex) -> shop.productList(p));
        pub("/user/product/carousel", (s, p, t, ex) -> shop.carousel(p));
        pub("/user/product/productinfo", (s, p, t, ex) -> shop.productInfo(p));
        pub("/user/product/producttag", (s, p, t, ex) -> shop.productTag(p));
        pub("/user/product/getCity", (s, p, t, ex) -> shop.getCity(p));
        auth("/user/address/addresslist", (s, p, t, ex) -> shop.addressList(s, p));
        auth("/user/address/addaddress", (s, p, t, ex) -> shop.addAddress(s, p));
        auth("/user/address/deladdress", (s, p, t, ex) -> shop.delAddress(s, p));
        pub("/user/beautician/beauticianlist", (s, p, t, ex) -> shop.beauticianList(p));
        pub("/user/beautician/beauticianinfo", (s, p, t, ex) -> shop.beauticianInfo(p));
        pub("/user/comment/list", (s, p, t, ex) -> shop.commentList(p));
        pub("/user/beautician/booktime", (s, p, t, ex) -> shop.bookTime(p));
        pub("/user/beautician/freeTimesList", (s, p, t, ex) -> shop.freeTimesList(p));
        pub("/user/beautician/freeBeauticianList", (s, p, t, ex) -> shop.freeBeauticianList(p));
        auth("/user/order/checkorder", (s, p, t, ex) -> shop.checkOrder(s, p));
        auth("/user/order/addorder", (s, p, t, ex) -> shop.addOrder(s, p));
        auth("/user/order/addSonOrder", (s, p, t, ex) -> shop.addSonOrder(s, p));
        auth("/user/order/orderlist", (s, p, t, ex) -> shop.orderList(s, p));
        auth("/user/order/orderDetail", (s, p, t, ex) -> shop.orderDetail(s, p));
        auth("/user/order/payHome2", (s, p, t, ex) -> shop.payHome(s, p));
        auth("/user/order/alipay", (s, p, t, ex) -> shop.alipay(s, p));
        auth("/user/order/prepay", (s, p, t, ex) -> shop.prepay(s, p));
        auth("/user/order/wxPay", (s, p, t, ex) -> shop.wxPay(s, p, t));
        auth("/user/coupon/available", (s, p, t, ex) -> shop.couponsAvailable(s, p));
        auth("/user/coupon/list", (s, p, t, ex) -> shop.couponList(s, p));
        auth("/user/coupon/add", (s, p, t, ex) -> shop.couponAdd(s, p));
        auth("/user/coupon/redenvelope", (s, p, t, ex) -> shop.redEnvelope(s, p));
        auth("/user/coupon/share", (s, p, t, ex) -> shop.share(s, p));
        auth("/user/recommend/info", (s, p, t, ex) -> shop.inviteInfo(s));
        auth("/user/recommend/list", (s, p, t, ex) -> shop.inviteList(s, p));
        pub("/user/user/register", (s, p, t, ex) -> shop.sendCode(s, p, false));
        pub("/user/user/voiceVerify", (s, p, t, ex) -> shop.sendCode(s, p, true));
        pub("/user/user/confirmRegisterVerify4Wx", (s, p, t, ex) -> shop.confirm(s, p));
        auth("/user/user/update", (s, p, t, ex) -> shop.updateUser(s, p));
        auth("/user/comment/newAdd", (s, p, t, ex) -> shop.newComment(s, p));
        auth("/user/order/getOrderComment", (s, p, t, ex) -> shop.orderComment(s, p));
        auth("/user/order/orderinfo", (s, p, t, ex) -> shop.legacyOrderInfo(s, p));
        auth("/user/comment/add", (s, p, t, ex) -> shop.legacyComment(s, p));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route == null && (path == null || !path.startsWith("/user/"))) {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                p.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            Map<String, Object> env = new LinkedHashMap<>();
            synchronized (shop) {
                Shop.Session s = session(ex);
                shop.sweep();
                env.put("errno", "0");
                env.put("err", "");
                if (route == null) {
                    env.put("errno", "40400");
                    env.put("err", "接口不存在");
                } else if (needUser.contains(path) && s.uid == null) {
                    env.put("errno", "90001");
                    env.put("err", "请先登录");
                } else {
                    try {
                        Map<String, Object> top = new LinkedHashMap<>();
                        Object rst = route.run(s, p, top, ex);
                        env.put("rst", rst);
                        env.putAll(top);
                    } catch (Shop.Fail f) {
                        env.put("errno", f.errno);
                        env.put("err", f.getMessage());
                    }
                }
            }
            String json = gson.toJson(env);
            if (verbose) {
                System.out.println(ex.getRequestMethod() + " " + path + " " + p + " -> " + json);
            }
            ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
            send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=UTF-8",
                    "{\"errno\":\"50000\",\"err\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The session of the PHPSESSID cookie; a new one (sent with Set-Cookie) when none or unknown. */
    private Shop.Session session(HttpExchange ex) {
        String id = null;
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("PHPSESSID")) {
                    id = kv[1].trim();
                }
            }
        }
        Shop.Session s = id == null ? null : sessions.get(id);
        if (s == null) {
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 26) {
                sb.append("0123456789abcdefghijklmnopqrstuv".charAt(random.nextInt(32)));
            }
            s = new Shop.Session(sb.toString());
            sessions.put(s.id, s);
            ex.getResponseHeaders().set("Set-Cookie", "PHPSESSID=" + s.id + "; path=/");
        }
        return s;
    }

    /** k=v&k=v, URL-encoded; a value that does not decode is kept raw. */
    private static Map<String, String> params(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            out.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
