// Stands in for the shop's backend http://api.shop.example (gaps/api.md): a small HTTP server on the
// JDK's com.sun.net.httpserver. The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort), so
// requests arrive with absolute URIs and are routed by path. Answers {"errno":"0","err":"","rst":{...}};
// sessions by the PHPSESSID cookie; the login code is "sent" by printing "SMS to <phone>: <code>".
package com.rennenix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class StubServer {

    public static final String DEFAULT_SEED = "stubs/seed.json";

    interface Route {
        Object run(Shop.Session s, Map<String, String> p, Map<String, Object> top, HttpExchange ex);
    }

    private final HttpServer http;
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
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = start(port, args.length > 1 ? args[1] : DEFAULT_SEED);
        s.verbose = true;
        System.out.println("StubServer listening on 127.0.0.1:" + s.port());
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

    /** k=v&k=v; the app sends GET values unencoded, so a value that does not decode is kept raw. */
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
