// Stands in for the shop's backend (https://api.shop.example): its data and rules, kept in memory from
// stubs/seed.json. StubServer does the HTTP side and calls the endpoint methods below by path.
package com.rennenix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Shop {

    static final long MINUTE = 60 * 1000L;
    static final long DAY = 24 * 60 * MINUTE;
    static final int SLOT = 30;

    /** A failed call: answered with this errno and the message as err. */
    static final class Fail extends RuntimeException {
        final String errno;

        Fail(String errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    static final class Session {
        final String id;
        String uid;
        String phone;
        String code;
        long codeExpiry;

        Session(String id) {
            this.id = id;
        }
    }

    static final class User {
        String uid, phone, name = "", avatar, inviteCode, inviterUid;
        long created;
        final Set<String> giftcards = new HashSet<>();
        final List<String[]> invites = new ArrayList<>();
        int sumCoupon;
    }

    static final class Address {
        String aid, uid, name, phone, address, addrnum, citycode, lon, lat, choice, isDefault;
        long created;
    }

    static final class Booking {
        String oid, bid, btime;
        int minutes;
        List<String> pdids;
        Address addr;
        boolean done;
    }

    static final class Order {
        String id, packageId, uid, status, waitPayStatus, payHomeSwitch, payType = "", couponId = "",
                isComment = "0", cityCode, insType, insName, insCard, note, paymentId = "", amount;
        List<String> pdids;
        int pdprice, discount, couponPrice, packageNum, subscribeNum;
        long ctime, utime;
        boolean shared;
        final List<Booking> bookings = new ArrayList<>();
    }

    static final class Coupon {
        String id, couponId, uid, name, value, desc, lowPrice, pdid, status, scene, source, orderId;
        long expire, created, updated;
    }

    static final class Comment {
        String cid, bid, uid, phone, avatar, status, tech, polite, specialty, btime, late, note, orderId, oid;
        long ctime;
    }

    static final class Payment {
        String id, orderId, uid, channel, tradeNo, price;
    }

    final JsonObject seed;
    final Random random = new Random();
    long clockOffset;
    int seq = 100;

    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, JsonObject> beauticians = new LinkedHashMap<>();
    final Map<String, JsonObject> giftcards = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, Payment> payments = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();

    Shop(String seedPath) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            products.put(str(e, "pdid"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("beauticians")) {
            beauticians.put(str(e, "bid"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("giftcards")) {
            giftcards.put(str(e, "code").toUpperCase(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.cid = next();
            c.bid = str(o, "bid");
            c.uid = "";
            c.phone = str(o, "phone");
            c.avatar = avatarOf(c.phone);
            c.status = str(o, "c_status");
            c.tech = str(o, "b_tech_total");
            c.polite = str(o, "b_polite_total");
            c.specialty = str(o, "b_specialty_total");
            c.btime = str(o, "b_time");
            c.late = str(o, "late_time");
            c.note = str(o, "c_note");
            c.orderId = "";
            c.oid = "";
            c.ctime = now() - o.get("days_ago").getAsInt() * DAY;
            comments.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = userFor(str(o, "phone"));
            u.name = str(o, "name");
            for (JsonElement a : o.getAsJsonArray("addresses")) {
                Map<String, String> p = new HashMap<>();
                for (Map.Entry<String, JsonElement> f : a.getAsJsonObject().entrySet()) {
                    p.put(f.getKey().equals("citycode") ? "city_code" : f.getKey(), f.getValue().getAsString());
                }
                saveAddress(u, p);
            }
            for (JsonElement g : o.getAsJsonArray("giftcards")) {
                redeem(u, g.getAsString());
            }
            for (JsonElement c : o.getAsJsonArray("coupons")) {
                grant(u, c.getAsJsonObject(), "system", "seed");
            }
            for (JsonElement i : o.getAsJsonArray("invitees")) {
                invite(u.phone, i.getAsString());
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    String next() {
        return String.valueOf(++seq);
    }

    static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static String fmt(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    static long parse(String pattern, String text) {
        if (text == null || text.length() != pattern.length()) {
            throw new Fail("40003", "时间格式不正确");
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            return f.parse(text).getTime();
        } catch (ParseException e) {
            throw new Fail("40003", "时间格式不正确");
        }
    }

    static List<String> list(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty() && !s.trim().equals("null")) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static String avatarOf(String phone) {
        return "http://img.shop.example/avatar/" + (Math.abs(phone.hashCode()) % 8) + ".png";
    }

    static int page(Map<String, String> p) {
        return Math.max(1, num(p.getOrDefault("pageId", "1")));
    }

    static int count(Map<String, String> p, int def) {
        int c = num(p.getOrDefault("count", ""));
        return c > 0 ? c : def;
    }

    static <T> List<T> slice(List<T> all, int page, int count) {
        int from = Math.min(all.size(), (page - 1) * count);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    static Map<String, Object> pageInfo(int total, int page, int count) {
        int maxPage = (total + count - 1) / count;
        return m("hasNext", page < maxPage, "hasPrev", page > 1, "totalNum", total, "maxPage", maxPage,
                "page", String.valueOf(page), "num", String.valueOf(count));
    }

    String today() {
        return fmt("yyyyMMdd", now());
    }

    /** Midnight of today plus offset days. */
    long dayStart(int offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis();
    }

    static int minutesOf(String hhmm) {
        String t = hhmm.replace(":", "");
        return num(t.substring(0, 2)) * 60 + num(t.substring(2, 4));
    }

    static String hhmm(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    static String planTime(String btime) {
        return btime.substring(0, 4) + "-" + btime.substring(4, 6) + "-" + btime.substring(6, 8) + " "
                + btime.substring(8, 10) + ":" + btime.substring(10, 12);
    }

    // ---------------------------------------------------------------- catalogue

    JsonObject product(String pdid) {
        return products.get(pdid);
    }

    static boolean onSale(JsonObject p) {
        return p != null && p.get("on_sale").getAsBoolean();
    }

    static boolean soldIn(JsonObject p, String city) {
        for (JsonElement c : p.getAsJsonArray("cities")) {
            if (c.getAsString().equals(city)) {
                return true;
            }
        }
        return false;
    }

    static int minutes(JsonObject p) {
        int sum = 0;
        for (JsonElement s : p.getAsJsonArray("process")) {
            sum += num(str(s, "pr_time"));
        }
        return sum;
    }

    int minutes(List<String> pdids) {
        int sum = 0;
        for (String id : pdids) {
            sum += minutes(product(id));
        }
        return sum;
    }

    List<Object> tags(JsonArray ids, String dictionary) {
        List<Object> out = new ArrayList<>();
        JsonObject dict = seed.getAsJsonObject(dictionary);
        for (JsonElement t : ids) {
            out.add(m("tid", t.getAsString(), "tag_name", str(dict, t.getAsString())));
        }
        return out;
    }

    Map<String, Object> card(JsonObject p) {
        return m("pdid", str(p, "pdid"), "pd_photo", str(p, "pd_photo"), "pd_name", str(p, "pd_name"),
                "pd_price", str(p, "pd_price"), "pd_st_price", str(p, "pd_st_price"),
                "pd_time", String.valueOf(minutes(p)));
    }

    /** The products as they must be sold together: all exist and are on sale, else fails. */
    List<String> sellable(String csv) {
        List<String> pdids = list(csv);
        if (pdids.isEmpty()) {
            throw new Fail("40001", "请选择服务项目");
        }
        for (String id : pdids) {
            if (!onSale(product(id))) {
                throw new Fail("40002", "该项目已下架");
            }
        }
        return pdids;
    }

    /** Discount of the add-ons: those listed in the first product's add-on groups. */
    int addonDiscount(List<String> pdids) {
        JsonObject main = product(pdids.get(0));
        int sum = 0;
        if (main.has("addons")) {
            for (String id : pdids.subList(1, pdids.size())) {
                for (JsonElement g : main.getAsJsonArray("addons")) {
                    for (JsonElement it : g.getAsJsonObject().getAsJsonArray("items")) {
                        if (str(it, "pdid").equals(id)) {
                            sum += num(str(it, "pd_discount"));
                        }
                    }
                }
            }
        }
        return sum;
    }

    int packageNum(List<String> pdids) {
        JsonObject main = product(pdids.get(0));
        return main.has("package_num") ? main.get("package_num").getAsInt() : 0;
    }

    String cityName(String code) {
        for (JsonElement c : seed.getAsJsonArray("cities")) {
            if (str(c, "city_code").equals(code)) {
                return str(c, "city_name");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- beauticians and slots

    JsonObject beautician(String bid) {
        JsonObject b = beauticians.get(bid);
        if (b == null) {
            throw new Fail("40004", "美容师不存在");
        }
        return b;
    }

    static boolean serves(JsonObject b, List<String> pdids) {
        JsonElement own = b.get("pdids");
        if (own == null || own.isJsonNull()) {
            return true;
        }
        Set<String> set = new HashSet<>();
        for (JsonElement e : own.getAsJsonArray()) {
            set.add(e.getAsString());
        }
        return set.containsAll(pdids);
    }

    static boolean inArea(JsonObject b, Address a) {
        if (a == null || !str(b, "city_code").equals(a.citycode)) {
            return false;
        }
        JsonArray areas = b.getAsJsonArray("areas");
        for (JsonElement area : areas) {
            if (a.address.contains(area.getAsString())) {
                return true;
            }
        }
        return areas.size() == 0;
    }

    /** Taken intervals [from, to) in minutes of the day yyyyMMdd: seed busy times and booked orders. */
    List<int[]> taken(String bid, String day) {
        List<int[]> out = new ArrayList<>();
        for (JsonElement e : beautician(bid).getAsJsonArray("busy")) {
            if (fmt("yyyyMMdd", dayStart(e.getAsJsonObject().get("day").getAsInt())).equals(day)) {
                int from = minutesOf(str(e, "from"));
                out.add(new int[]{from, from + e.getAsJsonObject().get("minutes").getAsInt()});
            }
        }
        for (Order o : orders) {
            if (isLive(o)) {
                for (Booking k : o.bookings) {
                    if (k.bid.equals(bid) && k.btime.startsWith(day)) {
                        int from = minutesOf(k.btime.substring(8));
                        out.add(new int[]{from, from + k.minutes});
                    }
                }
            }
        }
        return out;
    }

    static boolean isLive(Order o) {
        return !o.status.equals("syscancel") && !o.status.equals("canceled") && !o.status.equals("refund");
    }

    int dayIndex(String day) {
        long start = parse("yyyyMMdd", day);
        return (int) Math.round((start - dayStart(0)) / (double) DAY);
    }

    /** Whether the beautician can start a service of the given length at day/start. */
    boolean free(JsonObject b, String day, int start, int length) {
        int idx = dayIndex(day);
        JsonArray work = b.getAsJsonArray("work");
        if (idx < 0 || idx >= b.get("timerange").getAsInt()) {
            return false;
        }
        if (start < minutesOf(work.get(0).getAsString()) || start + length > minutesOf(work.get(1).getAsString())) {
            return false;
        }
        if (parse("yyyyMMdd", day) + start * MINUTE <= now()) {
            return false;
        }
        for (int[] t : taken(str(b, "bid"), day)) {
            if (start < t[1] && t[0] < start + length) {
                return false;
            }
        }
        return true;
    }

    /** Slot start times (minutes) of a beautician's working day. */
    static List<Integer> slots(JsonObject b) {
        List<Integer> out = new ArrayList<>();
        JsonArray work = b.getAsJsonArray("work");
        for (int t = minutesOf(work.get(0).getAsString()); t < minutesOf(work.get(1).getAsString()); t += SLOT) {
            out.add(t);
        }
        return out;
    }

    double score(String bid, int which) {
        double sum = 0;
        int n = 0;
        for (Comment c : comments) {
            if (c.bid.equals(bid)) {
                sum += num(which == 0 ? c.tech : which == 1 ? c.polite : c.specialty);
                n++;
            }
        }
        return n == 0 ? 5.0 : sum / n;
    }

    Map<String, Object> beauticianCard(JsonObject b) {
        String bid = str(b, "bid");
        return m("bid", bid, "b_name", str(b, "b_name"), "b_photo", str(b, "b_photo"), "b_info", str(b, "b_info"),
                "b_cert", str(b, "b_cert"), "b_tech_total", String.format(Locale.US, "%.1f", score(bid, 0)),
                "b_polite_total", String.format(Locale.US, "%.1f", score(bid, 1)),
                "b_specialty_total", String.format(Locale.US, "%.1f", score(bid, 2)), "b_stime", str(b, "b_stime"),
                "b_tag", tags(b.getAsJsonArray("tags"), "beautician_tags"));
    }

    Address addressById(String aid) {
        for (Address a : addresses) {
            if (a.aid.equals(aid)) {
                return a;
            }
        }
        return null;
    }

    Address address(String aid) {
        Address a = addressById(aid);
        if (a == null) {
            throw new Fail("40005", "请选择服务地址");
        }
        return a;
    }

    Address ownAddress(Session s, String aid) {
        Address a = addressById(aid);
        if (a == null || !a.uid.equals(s.uid)) {
            throw new Fail("40005", "请选择服务地址");
        }
        return a;
    }

    // ---------------------------------------------------------------- users, coupons, invites

    User userFor(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        User u = new User();
        u.uid = next();
        u.phone = phone;
        u.avatar = avatarOf(phone);
        u.inviteCode = Integer.toString(Integer.parseInt(u.uid) * 7919, 36);
        u.created = now();
        users.put(u.uid, u);
        return u;
    }

    User user(Session s) {
        return users.get(s.uid);
    }

    Coupon grant(User u, JsonObject def, String scene, String source) {
        Coupon c = new Coupon();
        c.id = next();
        c.couponId = "C" + (10000 + Integer.parseInt(c.id));
        c.uid = u.uid;
        c.name = str(def, "name");
        c.value = str(def, "value");
        c.desc = str(def, "desc");
        c.lowPrice = str(def, "low_price");
        c.pdid = str(def, "pdid");
        c.status = "nouse";
        c.scene = scene;
        c.source = source;
        c.created = c.updated = now() / 1000;
        c.expire = def.has("expire") ? (parse("yyyy-MM-dd", str(def, "expire")) + DAY) / 1000 - 1
                : (dayStart(def.get("days").getAsInt() + 1) / 1000) - 1;
        coupons.add(c);
        return c;
    }

    String couponStatus(Coupon c) {
        if (c.status.equals("nouse") && c.expire * 1000 < now()) {
            return "expire";
        }
        return c.status;
    }

    boolean usable(Coupon c, List<String> pdids, int price) {
        if (!couponStatus(c).equals("nouse") || price < num(c.lowPrice)) {
            return false;
        }
        if (c.pdid.isEmpty()) {
            return true;
        }
        for (String id : list(c.pdid)) {
            if (pdids.contains(id)) {
                return true;
            }
        }
        return false;
    }

    Map<String, Object> couponJson(Coupon c) {
        return m("id", c.id, "coupon_id", c.couponId, "user_id", c.uid, "name", c.name, "value", c.value,
                "desc", c.desc, "low_price", c.lowPrice, "pdid", c.pdid, "status", couponStatus(c),
                "expire_time", c.expire, "create_time", c.created, "update_time", c.updated,
                "scene", c.scene, "source", c.source);
    }

    Coupon redeem(User u, String code) {
        JsonObject card = giftcards.get(code.trim().toUpperCase());
        if (card == null) {
            throw new Fail("30001", "礼品卡编号无效，请核对后重新输入");
        }
        if (u.giftcards.contains(str(card, "code"))) {
            throw new Fail("30002", "您已经使用过该礼品卡");
        }
        if (card.has("expire") && parse("yyyy-MM-dd", str(card, "expire")) + DAY < now()) {
            throw new Fail("30003", "该礼品卡已过期");
        }
        u.giftcards.add(str(card, "code"));
        return grant(u, card, "giftcard", str(card, "code"));
    }

    /** Records that inviteePhone registered through inviterPhone's share link; false if already a user. */
    boolean invite(String inviterPhone, String inviteePhone) {
        for (User u : users.values()) {
            if (u.phone.equals(inviteePhone)) {
                return false;
            }
        }
        User inviter = userFor(inviterPhone);
        User invitee = userFor(inviteePhone);
        invitee.inviterUid = inviter.uid;
        JsonObject inv = seed.getAsJsonObject("invite");
        grant(invitee, inv.getAsJsonObject("gift"), "invite", inviter.uid);
        Coupon reward = grant(inviter, inv.getAsJsonObject("reward"), "invite", invitee.uid);
        inviter.sumCoupon += num(reward.value);
        inviter.invites.add(0, new String[]{mask(inviteePhone), fmt("yyyy-MM-dd", now())});
        return true;
    }

    // ---------------------------------------------------------------- orders

    void sweep() {
        for (Order o : orders) {
            if (o.status.equals("wait_pay") && o.waitPayStatus.equals("0") && now() - o.ctime > 10 * MINUTE) {
                setStatus(o, "syscancel");
                releaseCoupon(o);
            }
        }
    }

    void setStatus(Order o, String status) {
        o.status = status;
        o.utime = now();
    }

    void releaseCoupon(Order o) {
        for (Coupon c : coupons) {
            if (o.id.equals(c.orderId) && c.status.equals("used")) {
                c.status = "nouse";
                c.orderId = null;
                c.updated = now() / 1000;
            }
        }
    }

    Order ownOrder(Session s, String id) {
        for (Order o : orders) {
            if ((o.id.equals(id) || id.equals(o.packageId)) && o.uid.equals(s.uid)) {
                return o;
            }
        }
        throw new Fail("50001", "订单不存在");
    }

    Order orderById(String id) {
        for (Order o : orders) {
            if (o.id.equals(id) || id.equals(o.packageId)) {
                return o;
            }
        }
        return null;
    }

    static String statusShow(String status) {
        switch (status) {
            case "wait_pay": return "待支付";
            case "home": return "服务后付款";
            case "payed": return "已支付";
            case "success": return "已完成";
            case "refund": return "已退款";
            case "syscancel": return "已取消";
            default: return "已取消";
        }
    }

    static String statusInfo(String status) {
        switch (status) {
            case "wait_pay": return "订单待支付，请在10分钟内完成支付";
            case "home": return "服务完成后付款";
            case "payed": return "支付成功，美容师将按时上门";
            case "success": return "服务已完成";
            case "refund": return "订单已退款";
            case "syscancel": return "超时未支付，订单已自动取消";
            default: return "订单已取消";
        }
    }

    /** Checks a booking request: products, address, beautician and that the time can be booked. */
    Booking booking(Session s, Map<String, String> p, List<String> pdids) {
        Address a = ownAddress(s, p.getOrDefault("aid", ""));
        for (String id : pdids) {
            if (!soldIn(product(id), a.citycode)) {
                throw new Fail("40006", "该项目仅适用于部分城市，请修改地址");
            }
        }
        JsonObject b = beautician(p.getOrDefault("bid", ""));
        if (!serves(b, pdids) || !inArea(b, a)) {
            throw new Fail("40007", "该美容师不在您的服务区");
        }
        String btime = p.getOrDefault("btime", "");
        parse("yyyyMMddHHmm", btime);
        Booking k = new Booking();
        k.bid = str(b, "bid");
        k.btime = btime;
        k.minutes = minutes(pdids);
        k.pdids = pdids;
        k.addr = a;
        return k;
    }

    void book(Order o, Booking k) {
        if (!free(beautician(k.bid), k.btime.substring(0, 8), minutesOf(k.btime.substring(8)), k.minutes)) {
            throw new Fail("40008", "该时间已被预约，请重新选择服务时间");
        }
        k.oid = "S" + o.id.substring(1) + (o.bookings.size() + 1);
        o.bookings.add(k);
    }

    Coupon bestCoupon(User u, List<String> pdids, int price) {
        Coupon best = null;
        for (Coupon c : coupons) {
            if (c.uid.equals(u.uid) && usable(c, pdids, price)
                    && (best == null || num(c.value) > num(best.value)
                    || num(c.value) == num(best.value) && c.expire < best.expire)) {
                best = c;
            }
        }
        return best;
    }

    static String amount(int pdprice, int discount) {
        return pdprice - discount <= 0 ? "0.01" : String.valueOf(pdprice - discount);
    }

    Map<String, Object> orderGroup(Order o) {
        List<Object> items = new ArrayList<>();
        for (Booking k : o.bookings) {
            JsonObject b = beautician(k.bid);
            for (String id : k.pdids) {
                JsonObject p = product(id);
                items.add(m("oid", k.oid, "pdid", id, "pd_name", str(p, "pd_name"), "pd_photo", str(p, "pd_photo"),
                        "pd_price", str(p, "pd_price"), "b_name", str(b, "b_name"), "b_photo", str(b, "b_photo"),
                        "o_status", !isLive(o) ? "已取消" : k.done ? "已完成" : "待服务",
                        "plan_time", planTime(k.btime)));
            }
        }
        return m("payorder_id", o.id, "create_time", fmt("yyyy-MM-dd HH:mm", o.ctime), "status", o.status,
                "status_show", statusShow(o.status), "amount", o.amount, "discount", String.valueOf(o.discount),
                "coupon_price", String.valueOf(o.couponPrice), "wait_pay_status", o.waitPayStatus,
                "pay_home_switch", o.payHomeSwitch, "orderlist", items);
    }

    Map<String, Object> orderDetail(Order o) {
        Booking k = o.bookings.get(o.bookings.size() - 1);
        JsonObject b = beautician(k.bid);
        List<Object> items = new ArrayList<>();
        for (String id : o.pdids) {
            JsonObject p = product(id);
            items.add(m("pd_id", id, "pd_name", str(p, "pd_name"), "pd_price", str(p, "pd_price")));
        }
        String coupon = "";
        for (Coupon c : coupons) {
            if (c.couponId.equals(o.couponId)) {
                coupon = c.name;
            }
        }
        return m("id", o.id, "package_id", o.packageId == null ? "" : o.packageId, "user_id", o.uid,
                "order_type", o.packageId == null ? "0" : "1", "status", o.status, "statusinfo", statusInfo(o.status),
                "is_comment", o.isComment, "ctime", fmt("yyyy-MM-dd HH:mm", o.ctime),
                "create_time", fmt("yyyy-MM-dd HH:mm:ss", o.ctime), "update_time", fmt("yyyy-MM-dd HH:mm:ss", o.utime),
                "citycode", o.cityCode, "serverItem", items,
                "orderDetail", m("u_name", k.addr.name, "u_phone", k.addr.phone, "u_address", k.addr.address,
                        "u_addrnum", k.addr.addrnum, "b_name", str(b, "b_name"), "b_photo", str(b, "b_photo"),
                        "plan_time", planTime(k.btime)),
                "totalPrice", String.valueOf(o.pdprice), "discount", String.valueOf(o.discount),
                "coupon_id", o.couponId, "coupon_name", coupon, "coupon_price", String.valueOf(o.couponPrice),
                "amount", o.amount, "wait_pay_status", o.waitPayStatus, "pay_home_switch", o.payHomeSwitch,
                "pay_type", o.payType, "payment_id", o.paymentId,
                "subscribeNum", String.valueOf(o.subscribeNum), "package_num", String.valueOf(o.packageNum),
                "server_num", String.valueOf(o.bookings.size()));
    }

    Comment commentOf(Order o) {
        for (Comment c : comments) {
            if (o.id.equals(c.orderId)) {
                return c;
            }
        }
        return null;
    }

    static Map<String, Object> commentJson(Comment c) {
        return m("cid", c.cid, "phone", mask(c.phone), "avatar_url", c.avatar, "uid", c.uid, "bid", c.bid,
                "oid", c.oid, "c_status", c.status, "c_note", c.note, "c_ctime", fmt("yyyy-MM-dd HH:mm", c.ctime),
                "b_tech_total", c.tech, "b_polite_total", c.polite, "b_specialty_total", c.specialty,
                "b_time", c.btime, "late_time", c.late, "TS", String.valueOf(c.ctime / 1000));
    }

    Map<String, Object> addComment(Session s, Order o, String oid, Map<String, String> p) {
        if (o.isComment.equals("2")) {
            throw new Fail("50005", "该订单已评论");
        }
        if (!o.isComment.equals("1")) {
            throw new Fail("50006", "服务完成后才能评论");
        }
        String status = p.getOrDefault("c_status", "");
        if (!Arrays.asList("good", "noraml", "bad").contains(status)) {
            throw new Fail("50007", "请选择评价");
        }
        String note = p.getOrDefault("c_note", "").trim();
        if (note.isEmpty()) {
            throw new Fail("50008", "请填写评论");
        }
        Comment c = new Comment();
        c.tech = score(p, "b_tech_total");
        c.polite = score(p, "b_polite_total");
        c.specialty = score(p, "b_specialty_total");
        c.btime = "late".equals(p.get("b_time")) ? "late" : "ontime";
        c.late = c.btime.equals("late") ? String.valueOf(Math.max(1, Math.min(6, num(p.getOrDefault("late_time", "1"))))) : "0";
        Booking k = o.bookings.get(o.bookings.size() - 1);
        User u = user(s);
        c.cid = next();
        c.bid = k.bid;
        c.uid = u.uid;
        c.phone = u.phone;
        c.avatar = u.avatar;
        c.status = status;
        c.note = note.length() > 140 ? note.substring(0, 140) : note;
        c.orderId = o.id;
        c.oid = oid == null ? k.oid : oid;
        c.ctime = now();
        comments.add(c);
        o.isComment = "2";
        return m("data", m("cid", c.cid));
    }

    static String score(Map<String, String> p, String key) {
        int v = num(p.getOrDefault(key, "1"));
        return String.valueOf(Math.max(1, Math.min(5, v)));
    }

    Payment pay(Session s, String orderId, String channel) {
        Order o = ownOrder(s, orderId);
        if (!o.status.equals("wait_pay") && !o.status.equals("home")) {
            throw new Fail("50002", isLive(o) ? "订单已支付" : "订单已取消");
        }
        Payment pm = new Payment();
        pm.id = (channel.equals("wx") ? "W" : "A") + fmt("yyyyMMddHHmmss", now()) + next();
        pm.orderId = o.id;
        pm.uid = s.uid;
        pm.channel = channel;
        pm.tradeNo = "T" + o.id.substring(1) + pm.id.substring(pm.id.length() - 3);
        pm.price = o.amount;
        payments.put(pm.id, pm);
        o.paymentId = pm.id;
        return pm;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.US, "%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- addresses

    Map<String, Object> addressJson(Address a) {
        return m("aid", a.aid, "uid", a.uid, "u_name", a.name, "u_phone", a.phone, "u_address", a.address,
                "u_addrnum", a.addrnum, "citycode", a.citycode, "is_default", a.isDefault, "is_choice", a.choice,
                "u_longitude", a.lon, "u_latitude", a.lat, "u_status", "1", "u_province", "", "u_city",
                cityName(a.citycode), "u_street", "", "TS", fmt("yyyy-MM-dd HH:mm:ss", a.created));
    }

    Address saveAddress(User u, Map<String, String> p) {
        String[] need = {"u_name", "名字不能为空", "u_phone", "手机号不能为空", "u_address", "地址不能为空",
                "u_addrnum", "门牌号不能为空", "city_code", "城市不能为空"};
        for (int i = 0; i < need.length; i += 2) {
            if (p.getOrDefault(need[i], "").trim().isEmpty()) {
                throw new Fail("20001", need[i + 1]);
            }
        }
        if (cityName(p.get("city_code")) == null) {
            throw new Fail("20002", "该城市暂未开通服务");
        }
        Address a = null;
        // The aid of one of the user's own addresses makes this an edit of that address.
        Address edited = addressById(p.getOrDefault("aid", ""));
        edited = edited != null && edited.uid.equals(u.uid) ? edited : null;
        List<Address> mine = new ArrayList<>();
        for (Address x : addresses) {
            if (x.uid.equals(u.uid)) {
                mine.add(x);
                if (x.name.equals(p.get("u_name").trim()) && x.phone.equals(p.get("u_phone").trim())
                        && x.address.equals(p.get("u_address").trim()) && x.addrnum.equals(p.get("u_addrnum").trim())
                        && x.citycode.equals(p.get("city_code"))) {
                    a = x;
                }
            }
        }
        if (edited != null || a == null) {
            a = edited != null ? edited : new Address();
            a.uid = u.uid;
            a.name = p.get("u_name").trim();
            a.phone = p.get("u_phone").trim();
            a.address = p.get("u_address").trim();
            a.addrnum = p.get("u_addrnum").trim();
            a.citycode = p.get("city_code");
            a.lon = p.getOrDefault("u_longitude", "");
            a.lat = p.getOrDefault("u_latitude", "");
            a.choice = p.getOrDefault("is_choice", "0");
            if (edited == null) {
                a.aid = next();
                a.isDefault = "0";
                a.created = now();
                addresses.add(a);
            }
        }
        if ("1".equals(p.get("is_default")) || mine.isEmpty()) {
            for (Address x : mine) {
                x.isDefault = "0";
            }
            a.isDefault = "1";
        }
        return a;
    }

    // ================================================================ endpoints

    /** GET /user/version/updateApp: 0 = newest, 1 = optional, 2 = forced (below min_vid). */
    Object updateApp(Map<String, String> p, String versionHeader) {
        JsonObject v = seed.getAsJsonObject("version");
        String client = p.get("version_id");
        if (client == null || client.isEmpty() || client.equals("null")) {
            client = versionHeader == null ? "" : versionHeader;
        }
        String status = compareVersions(client, str(v, "newest_vid")) >= 0 ? "0"
                : compareVersions(client, str(v, "min_vid")) < 0 ? "2" : "1";
        return m("data", m("updateStatus", status, "newest_vid", str(v, "newest_vid"),
                "appUrl", str(v, "appUrl"), "content", str(v, "content")));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** GET /user/city/cityList */
    Object cityList() {
        return m("data", seed.getAsJsonArray("cities"));
    }

    /** GET /user/product/config */
    Object config() {
        return m("data", seed.getAsJsonObject("config"));
    }

    /** GET /user/product/productlist: listed products on sale in city_code, paged. */
    Object productList(Map<String, String> p) {
        String city = p.getOrDefault("city_code", "110");
        List<Object> all = new ArrayList<>();
        for (JsonObject pr : products.values()) {
            if (onSale(pr) && pr.get("listed").getAsBoolean() && soldIn(pr, city)) {
                Map<String, Object> card = card(pr);
                card.put("pd_tag", tags(pr.getAsJsonArray("tags"), "product_tags"));
                all.add(card);
            }
        }
        int page = page(p), count = count(p, 10);
        return m("data", slice(all, page, count), "pageInfo", pageInfo(all.size(), page, count));
    }

    /** GET /user/product/carousel */
    Object carousel(Map<String, String> p) {
        String city = p.getOrDefault("city_code", "110");
        List<Object> out = new ArrayList<>();
        for (JsonElement b : seed.getAsJsonArray("banners")) {
            if (soldIn(b.getAsJsonObject(), city)) {
                out.add(m("hc_photo", str(b, "hc_photo"), "hc_url", str(b, "hc_url")));
            }
        }
        return m("data", out);
    }

    /** GET /user/product/productinfo: data null when the product is unknown or off sale. */
    Object productInfo(Map<String, String> p) {
        JsonObject pr = product(p.getOrDefault("pdid", ""));
        if (!onSale(pr)) {
            return m("data", null);
        }
        Map<String, Object> d = card(pr);
        String[] keys = {"pd_url", "pd_abs", "pd_intro", "pd_range", "pd_freq", "pd_season", "mproduct_switch"};
        for (String k : keys) {
            d.put(k, str(pr, k));
        }
        d.put("pd_note", pr.getAsJsonArray("pd_note"));
        d.put("mproduct_note", pr.getAsJsonArray("mproduct_note"));
        d.put("pd_process", pr.getAsJsonArray("process"));
        d.put("pd_tag", tags(pr.getAsJsonArray("tags"), "product_tags"));
        d.put("maquillage", pr.getAsJsonArray("maquillage"));
        return m("data", d);
    }

    /** GET /user/product/producttag: the product's add-on groups, items on sale in city_code. */
    Object productTag(Map<String, String> p) {
        JsonObject pr = product(p.getOrDefault("pdid", ""));
        if (!onSale(pr)) {
            return m("data", null);
        }
        String city = p.getOrDefault("city_code", "110");
        List<Object> groups = new ArrayList<>();
        if (pr.has("addons")) {
            for (JsonElement g : pr.getAsJsonArray("addons")) {
                List<Object> items = new ArrayList<>();
                for (JsonElement it : g.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject add = product(str(it, "pdid"));
                    if (onSale(add) && soldIn(add, city)) {
                        Map<String, Object> card = card(add);
                        card.put("pd_discount", str(it, "pd_discount"));
                        items.add(card);
                    }
                }
                if (!items.isEmpty()) {
                    groups.add(m("tid", str(g, "tid"), "tag_name", str(g, "tag_name"), "plist", items));
                }
            }
        }
        return m("data", m("plist", groups));
    }

    /** GET /user/product/getCity: the cities where all pdids are sold, and is_use for city_code. */
    Object getCity(Map<String, String> p) {
        List<String> pdids = sellable(p.get("pdid"));
        Map<String, Object> data = new LinkedHashMap<>();
        for (JsonElement c : seed.getAsJsonArray("cities")) {
            boolean all = true;
            for (String id : pdids) {
                all &= soldIn(product(id), str(c, "city_code"));
            }
            if (all) {
                data.put(str(c, "city_code"), str(c, "city_name"));
            }
        }
        data.put("is_use", String.valueOf(data.containsKey(p.getOrDefault("city_code", "110"))));
        return m("data", data);
    }

    /** GET /user/address/addresslist: the user's addresses, the default first. */
    Object addressList(Session s, Map<String, String> p) {
        List<Address> mine = new ArrayList<>();
        for (Address a : addresses) {
            if (a.uid.equals(s.uid)) {
                mine.add(a);
            }
        }
        Collections.reverse(mine);
        mine.sort(Comparator.comparing((Address a) -> !a.isDefault.equals("1")));
        int page = page(p), count = count(p, 10);
        List<Object> out = new ArrayList<>();
        for (Address a : slice(mine, page, count)) {
            out.add(addressJson(a));
        }
        return m("data", out, "pageInfo", pageInfo(mine.size(), page, count));
    }

    /** POST /user/address/addaddress */
    Object addAddress(Session s, Map<String, String> p) {
        return m("aid", saveAddress(user(s), p).aid);
    }

    /** POST /user/address/deladdress */
    Object delAddress(Session s, Map<String, String> p) {
        Address a = addressById(p.getOrDefault("aid", ""));
        if (a == null || !a.uid.equals(s.uid)) {
            throw new Fail("20003", "地址不存在");
        }
        addresses.remove(a);
        if (a.isDefault.equals("1")) {
            for (int i = addresses.size() - 1; i >= 0; i--) {
                if (addresses.get(i).uid.equals(s.uid)) {
                    addresses.get(i).isDefault = "1";
                    break;
                }
            }
        }
        return m();
    }

    /** GET /user/beautician/beauticianlist: the city's beauticians for pdid, in-area ones first. */
    Object beauticianList(Map<String, String> p) {
        List<String> pdids = sellable(p.get("pdid"));
        Address a = addressById(p.getOrDefault("aid", ""));
        String city = a != null ? a.citycode : p.getOrDefault("city_code", "110");
        int length = minutes(pdids);
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonObject b : beauticians.values()) {
            if (str(b, "city_code").equals(city) && serves(b, pdids)) {
                Map<String, Object> card = beauticianCard(b);
                card.put("local_area", a == null || inArea(b, a) ? "1" : "0");
                int range = b.get("timerange").getAsInt();
                Map<String, String> timelist = new LinkedHashMap<>();
                for (int d = 0; d < range; d++) {
                    String day = fmt("yyyyMMdd", dayStart(d));
                    String v = "1";
                    for (int t : slots(b)) {
                        if (free(b, day, t, length)) {
                            v = "0";
                            break;
                        }
                    }
                    timelist.put(day, v);
                }
                card.put("timerange", String.valueOf(range));
                card.put("timelist", timelist);
                all.add(card);
            }
        }
        all.sort(Comparator.comparing((Map<String, Object> c) -> !"1".equals(c.get("local_area")))
                .thenComparing(c -> -Double.parseDouble((String) c.get("b_tech_total"))));
        int page = page(p), count = count(p, 10);
        return m("data", slice(all, page, count), "pageInfo", pageInfo(all.size(), page, count));
    }

    /** GET /user/beautician/beauticianinfo */
    Object beauticianInfo(Map<String, String> p) {
        return m("data", beauticianCard(beautician(p.getOrDefault("bid", ""))));
    }

    /** GET /user/comment/list: a beautician's comments, newest first. */
    Object commentList(Map<String, String> p) {
        String bid = p.getOrDefault("bid", "");
        List<Comment> all = new ArrayList<>();
        for (Comment c : comments) {
            if (c.bid.equals(bid)) {
                all.add(c);
            }
        }
        all.sort(Comparator.comparing((Comment c) -> -c.ctime));
        int page = page(p), count = count(p, 10);
        List<Object> out = new ArrayList<>();
        for (Comment c : slice(all, page, count)) {
            out.add(commentJson(c));
        }
        return m("data", m("commentList", out, "pageInfo", pageInfo(all.size(), page, count)));
    }

    /** GET /user/beautician/booktime: one day's slots of a beautician, "0" bookable, "1" taken. */
    Object bookTime(Map<String, String> p) {
        List<String> pdids = sellable(p.get("pdid"));
        JsonObject b = beautician(p.getOrDefault("bid", ""));
        String day = p.getOrDefault("btime", "");
        parse("yyyyMMdd", day);
        int length = minutes(pdids);
        Map<String, String> times = new LinkedHashMap<>();
        for (int t : slots(b)) {
            times.put(hhmm(t), free(b, day, t, length) ? "0" : "1");
        }
        return m("data", m(day, times));
    }

    /** Beauticians of the address's area who serve pdids. */
    List<JsonObject> localBeauticians(Address a, List<String> pdids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : beauticians.values()) {
            if (serves(b, pdids) && inArea(b, a)) {
                out.add(b);
            }
        }
        return out;
    }

    /** GET /user/beautician/freeTimesList: 7 days of slots, "可约" if any local beautician is free. */
    Object freeTimesList(Map<String, String> p) {
        List<String> pdids = sellable(p.get("pdid"));
        List<JsonObject> local = localBeauticians(address(p.getOrDefault("aid", "")), pdids);
        int length = minutes(pdids);
        int from = 24 * 60, to = 0;
        for (JsonObject b : local) {
            List<Integer> slots = slots(b);
            from = Math.min(from, slots.get(0));
            to = Math.max(to, slots.get(slots.size() - 1));
        }
        List<Object> days = new ArrayList<>();
        for (int d = 0; d < 7 && !local.isEmpty(); d++) {
            String day = fmt("yyyyMMdd", dayStart(d));
            List<Object> lots = new ArrayList<>();
            for (int t = from; t <= to; t += SLOT) {
                boolean any = false;
                for (JsonObject b : local) {
                    any |= free(b, day, t, length);
                }
                lots.add(m("b_time", hhmm(t) + "," + (any ? "可约" : "满"), "b_status", any ? "0" : "1"));
            }
            days.add(m("date", fmt("yyyy-MM-dd", dayStart(d)), "timelots", lots));
        }
        return m("data", days);
    }

    /** GET /user/beautician/freeBeauticianList: local beauticians free at serviceTime, best first. */
    Object freeBeauticianList(Map<String, String> p) {
        List<String> pdids = sellable(p.get("pdid"));
        String time = p.getOrDefault("serviceTime", "");
        parse("yyyyMMddHHmm", time);
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject b : localBeauticians(address(p.getOrDefault("aid", "")), pdids)) {
            if (free(b, time.substring(0, 8), minutesOf(time.substring(8)), minutes(pdids))) {
                free.add(b);
            }
        }
        free.sort(Comparator.comparing((JsonObject b) -> -score(str(b, "bid"), 0)));
        List<String> bids = new ArrayList<>();
        for (JsonObject b : free) {
            bids.add(str(b, "bid"));
        }
        return m("data", bids);
    }

    /** GET /user/order/checkorder: the price of the booking with the best usable coupon. */
    Object checkOrder(Session s, Map<String, String> p) {
        List<String> pdids = sellable(p.get("pdid"));
        Booking k = booking(s, p, pdids);
        JsonObject b = beautician(k.bid);
        List<Object> pdlist = new ArrayList<>();
        int pdprice = 0;
        for (String id : pdids) {
            JsonObject pr = product(id);
            pdprice += num(str(pr, "pd_price"));
            pdlist.add(card(pr));
        }
        int discount = addonDiscount(pdids);
        boolean couponOk = packageNum(pdids) == 0;
        Coupon c = couponOk ? bestCoupon(user(s), pdids, pdprice - discount) : null;
        int couponValue = c == null ? 0 : num(c.value);
        Map<String, Object> d = m("pdlist", pdlist, "pdprice", String.valueOf(pdprice),
                "storeprice", String.valueOf(storePrice(pdids)), "discount", String.valueOf(discount),
                "coupon_id", c == null ? "" : c.couponId, "coupon_name", c == null ? "" : c.name,
                "coupon_value", c == null ? "" : c.value, "coupon_switch", couponOk ? "1" : "0",
                "amount", amount(pdprice, discount + couponValue), "b_name", str(b, "b_name"),
                "b_photo", str(b, "b_photo"), "u_name", k.addr.name, "u_phone", k.addr.phone,
                "u_address", k.addr.address, "u_addrnum", k.addr.addrnum, "plan_time", planTime(k.btime),
                "aid", k.addr.aid, "btime", k.btime, "bid", k.bid);
        return m("data", d);
    }

    int storePrice(List<String> pdids) {
        int sum = 0;
        for (String id : pdids) {
            sum += num(str(product(id), "pd_st_price"));
        }
        return sum;
    }

    /** POST /user/order/addorder: books the slot and creates the pay order (wait_pay). */
    Object addOrder(Session s, Map<String, String> p) {
        List<String> pdids = sellable(p.get("pdid"));
        Booking k = booking(s, p, pdids);
        for (Order o : orders) {
            Booking first = o.bookings.get(0);
            if (o.uid.equals(s.uid) && o.status.equals("wait_pay") && first.bid.equals(k.bid)
                    && first.btime.equals(k.btime) && o.pdids.equals(pdids)) {
                return m("data", m("payorder_id", o.id, "oid", first.oid));
            }
        }
        User u = user(s);
        Order o = new Order();
        o.id = "P" + fmt("yyyyMMdd", now()) + next();
        o.uid = u.uid;
        o.pdids = pdids;
        o.cityCode = k.addr.citycode;
        o.pdprice = 0;
        for (String id : pdids) {
            o.pdprice += num(str(product(id), "pd_price"));
        }
        o.discount = addonDiscount(pdids);
        o.packageNum = packageNum(pdids);
        String couponId = p.getOrDefault("coupon_id", "").trim();
        Coupon coupon = null;
        if (!couponId.isEmpty()) {
            for (Coupon c : coupons) {
                if (c.couponId.equals(couponId) && c.uid.equals(u.uid)) {
                    coupon = c;
                }
            }
            if (coupon == null || o.packageNum > 0 || !usable(coupon, pdids, o.pdprice - o.discount)) {
                throw new Fail("30004", "该美丽券不可用");
            }
        }
        if ("1".equals(p.get("type")) && (p.getOrDefault("u_name", "").trim().length() < 2
                || p.getOrDefault("u_card", "").trim().isEmpty())) {
            throw new Fail("50003", "请填写投保人姓名和身份证号码");
        }
        o.ctime = o.utime = now();
        book(o, k);
        if (coupon != null) {
            coupon.status = "used";
            coupon.orderId = o.id;
            coupon.updated = now() / 1000;
            o.couponId = coupon.couponId;
            o.couponPrice = num(coupon.value);
        }
        o.amount = amount(o.pdprice, o.discount + o.couponPrice);
        o.status = "wait_pay";
        o.waitPayStatus = "0";
        if (o.packageNum > 0) {
            o.packageId = "K" + o.id.substring(1);
            o.subscribeNum = 1;
        }
        o.payHomeSwitch = "1";
        o.insType = "1".equals(p.get("type")) ? "1" : "2";
        o.insName = p.getOrDefault("u_name", "");
        o.insCard = p.getOrDefault("u_card", "");
        o.note = p.getOrDefault("u_note", "");
        orders.add(o);
        return m("data", m("payorder_id", o.id, "oid", k.oid));
    }

    /** POST /user/order/addSonOrder: books the next session of a paid package. */
    Object addSonOrder(Session s, Map<String, String> p) {
        Order o = ownOrder(s, p.getOrDefault("pay_order_id", ""));
        List<String> pdids = sellable(p.get("pdid"));
        if (o.packageId == null || !pdids.equals(o.pdids)) {
            throw new Fail("50004", "该订单不能预约此项目");
        }
        if (!o.status.equals("payed") && !o.status.equals("success")) {
            throw new Fail("50004", "套餐支付后才能预约");
        }
        for (Booking k : o.bookings) {
            if (!k.done) {
                throw new Fail("50004", "上次预约的服务尚未完成");
            }
        }
        if (o.subscribeNum >= o.packageNum) {
            throw new Fail("50004", "套餐次数已用完");
        }
        Booking k = booking(s, p, pdids);
        book(o, k);
        o.subscribeNum++;
        setStatus(o, "payed");
        return m("data", m("payorder_id", o.id, "oid", k.oid));
    }

    /** GET /user/order/orderlist (without order_type): the user's pay orders, newest first. */
    Object orderList(Session s, Map<String, String> p) {
        String type = p.get("order_type");
        List<Order> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.uid.equals(s.uid) && (type == null || type.equals(o.packageId == null ? "0" : "1"))) {
                mine.add(o);
            }
        }
        int page = page(p), count = count(p, 10);
        List<Object> out = new ArrayList<>();
        for (Order o : slice(mine, page, count)) {
            out.add(orderGroup(o));
        }
        return m("data", out, "pageInfo", pageInfo(mine.size(), page, count));
    }

    /** GET /user/order/orderDetail */
    Object orderDetail(Session s, Map<String, String> p) {
        return orderDetail(ownOrder(s, p.getOrDefault("pay_order_id", "")));
    }

    /** POST /user/order/payHome2: pay after the service. */
    Object payHome(Session s, Map<String, String> p) {
        Order o = ownOrder(s, p.getOrDefault("payorder_id", ""));
        if (o.status.equals("home")) {
            return m();
        }
        if (!o.status.equals("wait_pay")) {
            throw new Fail("50002", isLive(o) ? "订单已支付" : "订单已取消");
        }
        setStatus(o, "home");
        o.waitPayStatus = "1";
        o.payType = "offline";
        return m();
    }

    /** POST /user/order/alipay */
    Object alipay(Session s, Map<String, String> p) {
        Payment pm = pay(s, p.getOrDefault("pay_order_id", ""), "alipay");
        return m("payment_id", pm.id, "trade_no", pm.tradeNo, "price", pm.price, "num", "1");
    }

    /** POST /user/order/prepay */
    Object prepay(Session s, Map<String, String> p) {
        Payment pm = pay(s, p.getOrDefault("pay_order_id", ""), "wx");
        return m("payment_id", pm.id, "trade_no", pm.tradeNo, "price", pm.price, "num", "1");
    }

    /** POST /user/order/wxPay: the signed WeChat prepay parameters (+ top-level timestamp). */
    Object wxPay(Session s, Map<String, String> p, Map<String, Object> top) {
        Payment pm = payments.get(p.getOrDefault("payment_id", ""));
        if (pm == null || !pm.uid.equals(s.uid) || !pm.channel.equals("wx")) {
            throw new Fail("50009", "支付单不存在");
        }
        long timestamp = now() / 1000;
        String nonce = Long.toHexString(random.nextLong());
        String prepayId = "wx" + md5(pm.id).substring(0, 24).toLowerCase();
        String sign = md5("appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1230000109"
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=stubkey");
        top.put("timestamp", timestamp);
        return m("mch_id", "1230000109", "nonce_str", nonce, "package_s", "Sign=WXPay", "prepay_id", prepayId,
                "sign", sign);
    }

    /** GET /user/coupon/available: the user's coupons usable for pdids. */
    Object couponsAvailable(Session s, Map<String, String> p) {
        List<String> pdids = sellable(p.get("pdids"));
        int price = 0;
        for (String id : pdids) {
            price += num(str(product(id), "pd_price"));
        }
        price -= addonDiscount(pdids);
        List<Coupon> mine = new ArrayList<>();
        for (Coupon c : coupons) {
            if (c.uid.equals(s.uid) && packageNum(pdids) == 0 && usable(c, pdids, price)) {
                mine.add(c);
            }
        }
        return couponPage(mine, p);
    }

    Object couponPage(List<Coupon> list, Map<String, String> p) {
        list.sort(Comparator.comparing((Coupon c) -> c.expire));
        int page = page(p), count = count(p, 20);
        List<Object> out = new ArrayList<>();
        for (Coupon c : slice(list, page, count)) {
            out.add(couponJson(c));
        }
        return m("coupons", out, "pageInfo", pageInfo(list.size(), page, count));
    }

    /** GET /user/coupon/list by status nouse / used / expire. */
    Object couponList(Session s, Map<String, String> p) {
        String status = p.getOrDefault("status", "nouse");
        List<Coupon> mine = new ArrayList<>();
        for (Coupon c : coupons) {
            if (c.uid.equals(s.uid) && couponStatus(c).equals(status)) {
                mine.add(c);
            }
        }
        return couponPage(mine, p);
    }

    /** POST /user/coupon/add: redeems a gift-card code, once per user. */
    Object couponAdd(Session s, Map<String, String> p) {
        String code = p.getOrDefault("coupon_id", "").trim();
        if (code.isEmpty()) {
            throw new Fail("30001", "礼品卡编号不能为空");
        }
        Coupon c = redeem(user(s), code);
        return m("msg", "添加成功，获得" + c.value + "元美丽券");
    }

    Order paidOrder(Session s, Map<String, String> p) {
        Order o = ownOrder(s, p.getOrDefault("payorder_id", ""));
        if (!o.status.equals("home") && !o.status.equals("payed") && !o.status.equals("success")) {
            throw new Fail("30005", "订单未完成支付");
        }
        return o;
    }

    /** POST /user/coupon/redenvelope: the share page of a paid order's red envelope. */
    Object redEnvelope(Session s, Map<String, String> p) {
        Order o = paidOrder(s, p);
        JsonObject r = seed.getAsJsonObject("redenvelope");
        return m("data", m("url", str(r, "url") + md5(o.id).substring(0, 12).toLowerCase(), "title", str(r, "title"),
                "summary", str(r, "summary"), "content", str(r, "content")));
    }

    /** POST /user/coupon/share: one coupon per shared order. */
    Object share(Session s, Map<String, String> p) {
        Order o = paidOrder(s, p);
        if (o.shared) {
            throw new Fail("30006", "该订单已领取过分享红包");
        }
        o.shared = true;
        Coupon c = grant(user(s), seed.getAsJsonObject("share_reward"), "share", o.id);
        return m("price", c.value);
    }

    /** GET /user/recommend/info */
    Object inviteInfo(Session s) {
        User u = user(s);
        JsonObject inv = seed.getAsJsonObject("invite");
        return m("coupon", str(inv, "coupon"), "shareurl", str(inv, "shareurl") + u.inviteCode,
                "sum_coupon", String.valueOf(u.sumCoupon));
    }

    /** GET /user/recommend/list */
    Object inviteList(Session s, Map<String, String> p) {
        List<String[]> all = user(s).invites;
        int page = page(p), count = count(p, 10);
        List<Object> out = new ArrayList<>();
        for (String[] r : slice(all, page, count)) {
            out.add(m("name", r[0], "ctime", r[1]));
        }
        return m("data", out, "pageInfo", pageInfo(all.size(), page, count));
    }

    /** POST /user/user/register and POST /user/user/voiceVerify: a code for the phone, kept in the session. */
    Object sendCode(Session s, Map<String, String> p, boolean voice) {
        String phone = p.getOrDefault("phone", "").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("10001", "请输入正确的手机号");
        }
        if (!voice || !phone.equals(s.phone) || s.code == null || s.codeExpiry < now()) {
            s.code = String.valueOf(1000 + random.nextInt(9000));
        }
        s.phone = phone;
        s.codeExpiry = now() + 10 * MINUTE;
        lastCodes.put(phone, s.code);
        System.out.println("SMS to " + phone + ": " + s.code);
        return m();
    }

    /** POST /user/user/confirmRegisterVerify4Wx: checks the session's code, binds the user. */
    Object confirm(Session s, Map<String, String> p) {
        String code = p.getOrDefault("verify_code", "").trim();
        if (s.code == null) {
            throw new Fail("10003", "请先获取验证码");
        }
        if (s.codeExpiry < now()) {
            throw new Fail("10004", "验证码已过期，请重新获取");
        }
        if (!s.code.equals(code)) {
            throw new Fail("10002", "验证码错误");
        }
        User u = userFor(s.phone);
        s.uid = u.uid;
        s.code = null;
        return m("user", m("uid", u.uid, "phone", u.phone, "name", u.name, "avatar_url", u.avatar));
    }

    /** POST /user/user/update: the nickname (or, from ServiceInfoAct, an order's service info). */
    Object updateUser(Session s, Map<String, String> p) {
        if (!p.containsKey("name") && p.containsKey("orderid")) {
            Order o = ownOrder(s, p.get("orderid"));
            return m("status", o.status, "statusinfo", statusInfo(o.status));
        }
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            throw new Fail("10005", "没有输入昵称");
        }
        user(s).name = name;
        return m();
    }

    /** POST /user/comment/newAdd: the comment of a finished pay order (or package). */
    Object newComment(Session s, Map<String, String> p) {
        Order o = ownOrder(s, p.getOrDefault("pay_order_id", p.getOrDefault("oid", "")));
        return addComment(s, o, null, p);
    }

    /** GET /user/order/getOrderComment */
    Object orderComment(Session s, Map<String, String> p) {
        Comment c = commentOf(ownOrder(s, p.getOrDefault("pay_order_id", "")));
        if (c == null) {
            throw new Fail("50010", "该订单还没有评论");
        }
        return m("commentinfo", commentJson(c));
    }

    /** The user's booking oid, or the first booking of the user's pay order oid. */
    Object[] bookingOf(Session s, String oid) {
        for (Order o : orders) {
            for (Booking k : o.bookings) {
                if ((k.oid.equals(oid) || o.id.equals(oid)) && o.uid.equals(s.uid)) {
                    return new Object[]{o, k};
                }
            }
        }
        throw new Fail("50001", "订单不存在");
    }

    /** GET /user/order/orderinfo (legacy): the pay order of oid (a booking or pay order), answered as orderDetail answers it. */
    Object legacyOrderInfo(Session s, Map<String, String> p) {
        return orderDetail((Order) bookingOf(s, p.getOrDefault("oid", ""))[0]);
    }

    /** POST /user/comment/add (legacy): the comment by booking oid. */
    Object legacyComment(Session s, Map<String, String> p) {
        Object[] ok = bookingOf(s, p.getOrDefault("oid", ""));
        return addComment(s, (Order) ok[0], ((Booking) ok[1]).oid, p);
    }

    // ================================================================ test hooks

    /** Payment notification: the order is paid online. */
    boolean markPaid(String orderId) {
        Order o = orderById(orderId);
        if (o == null || !(o.status.equals("wait_pay") || o.status.equals("home"))) {
            return false;
        }
        Payment pm = payments.get(o.paymentId);
        o.payType = pm == null ? "wx" : pm.channel;
        o.waitPayStatus = "1";
        setStatus(o, "payed");
        return true;
    }

    /** The beautician finished the latest booked service. */
    boolean finishService(String orderId) {
        Order o = orderById(orderId);
        if (o == null || !(o.status.equals("payed") || o.status.equals("home"))) {
            return false;
        }
        for (Booking k : o.bookings) {
            k.done = true;
        }
        if (o.status.equals("home")) {
            o.payType = "offline";
        }
        setStatus(o, "success");
        if (o.isComment.equals("0")) {
            o.isComment = "1";
        }
        return true;
    }
}
