package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.check;
import static backend.BackendServer.fail;

/**
 * The backend stand-in's in-memory state. Records are fastjson objects keyed by id, holding the
 * keys the app reads. Public so tests can look at (and arrange) what the server holds.
 */
public class Store {
    public final Map<String, JSONObject> users = new LinkedHashMap<>(), cars = new LinkedHashMap<>(),
            cards = new LinkedHashMap<>(), lots = new LinkedHashMap<>(), spaces = new LinkedHashMap<>(),
            orders = new LinkedHashMap<>(), coupons = new LinkedHashMap<>(), messages = new LinkedHashMap<>(),
            feedbacks = new LinkedHashMap<>(), repairs = new LinkedHashMap<>(), shops = new LinkedHashMap<>(),
            products = new LinkedHashMap<>(), shopOrders = new LinkedHashMap<>(), inquiries = new LinkedHashMap<>(),
            violations = new LinkedHashMap<>(), violationOrders = new LinkedHashMap<>(), recharges = new LinkedHashMap<>(),
            withdrawals = new LinkedHashMap<>();
    /** Balance, credit and points history; each entry has userId, operbType (0 +, 1 -), remark, createTime. */
    public final List<JSONObject> moneyLogs = new ArrayList<>(), creditLogs = new ArrayList<>(),
            integralLogs = new ArrayList<>(), sms = new ArrayList<>();
    /** Uploaded (and seeded) images by file name, served at /image/{name}. */
    public final Map<String, byte[]> images = new HashMap<>();
    /** Alipay/WeChat payments waiting for the gateway's confirmation: payment number -> what it settles. */
    public final Map<String, Runnable> pendingPayments = new LinkedHashMap<>();
    /** Reference data from the seed: provinces, cities, areas, productTypes, banks, ads, news, ... */
    public final JSONObject seed;
    /** The settings served by getOtherByKey (APPIONTMENT_TIME, ORDER_PAY_OUT_TIME, ...) and the version record. */
    public final JSONObject others, version;
    /** Added to the real clock: tests move time forward with {@link #advance}. */
    public long clockOffset;
    public final String base;
    private long seq = 1000;
    private final Random random = new Random();

    Store(String base) {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            check(in != null, "999999", "seed.json missing");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            seed = JSON.parseObject(out.toString("UTF-8").replace("{base}", base));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        others = seed.getJSONObject("others");
        version = seed.getJSONObject("version");
        images.put("default.png", Base64.getDecoder().decode(seed.getString("defaultImage")));
        long dayStart = now() - (now() + java.util.TimeZone.getDefault().getOffset(now())) % 86400000L;
        for (JSONObject lot : list(seed.getJSONArray("lots"))) {
            JSONArray seedSpaces = (JSONArray) lot.remove("spaces");
            lot.put("createTime", now());
            lots.put(lot.getString("id"), lot);
            for (JSONObject s : list(seedSpaces)) {
                fieldOf(s, lot);
                s.putAll(map("userId", "", "identity", "1", "status", "1", "releaseStatus", "1", "rentStatus", "0",
                        "isLoopRelease", "1", "stareDate", dayStart, "endDate", dayStart + 7 * 86400000L, "isSurcharge", "0",
                        "isEquipmentCost", "1", "mobile", "", "createTime", now(), "parkingSpacePhotos", new JSONArray()));
                spaces.put(s.getString("id"), s);
            }
        }
        for (JSONObject shop : list(seed.getJSONArray("shops"))) {
            for (JSONObject p : list((JSONArray) shop.remove("products"))) {
                p.put("shopId", shop.getString("id"));
                p.put("productId", p.getString("id"));
                products.put(p.getString("id"), p);
            }
            shops.put(shop.getString("id"), shop);
        }
        for (JSONObject v : list(seed.getJSONArray("violations"))) violations.put(v.getString("recordId"), v);
    }

    // ---- time, ids, helpers ----

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public void advance(long millis) {
        clockOffset += millis;
    }

    String id() {
        return String.valueOf(++seq);
    }

    String no(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + (++seq);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(random.nextInt(10));
        return b.toString();
    }

    String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static JSONObject map(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        return c;
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        if (array != null) for (int i = 0; i < array.size(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Metres between two points (haversine). */
    static int distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies a lot's place and prices onto a space record. */
    void fieldOf(JSONObject space, JSONObject lot) {
        space.putAll(map("fieldId", lot.getString("id"), "fieldName", lot.getString("parkingName"),
                "addressExplain", space.containsKey("addressExplain") ? space.get("addressExplain") : lot.getString("address"),
                "fieldProvinceId", lot.getString("provinceId"), "fieldCityId", lot.getString("cityId"), "fieldAreaId", lot.getString("areaId"),
                "fieldLatitude", lot.getDouble("latitude"), "fieldLongitude", lot.getDouble("longitude"),
                "rentalCost", lot.getDouble("rentalCost"), "timeOutCost", lot.getDouble("timeOutCost"), "fieldImg", lot.getString("fieldImg")));
        space.putAll(map("provinceName", regionName("provinces", lot.getString("provinceId"), "provinceName"),
                "cityName", regionName("cities", lot.getString("cityId"), "cityName"),
                "areaName", regionName("areas", lot.getString("areaId"), "areaName")));
    }

    String regionName(String kind, String id, String key) {
        for (JSONObject o : list(seed.getJSONArray(kind))) if (o.getString("id").equals(id)) return o.getString(key);
        return "";
    }

    // ---- users ----

    /** The user named by the request (userId, or the other names the app gives it). */
    JSONObject user(BackendServer.Req r) {
        String id = r.get("userId", r.get("userOrShopId", r.get("userShopId", r.get("user_id"))));
        JSONObject u = id == null ? null : users.get(id);
        if (u == null) throw fail("100002", "用户不存在");
        return u;
    }

    public JSONObject userByAccount(String account) {
        for (JSONObject u : users.values()) if (account != null && account.equals(u.getString("account"))) return u;
        return null;
    }

    JSONObject newUser(String account) {
        String id = id();
        JSONObject u = map("id", id, "account", account, "nickName", null, "sex", "0", "certificationStatus", 0,
                "creditScore", "100", "balance", 0.0, "integral", 0L, "bandType", "0", "cleanTips", others.getString("CLEAN_TIPS"),
                "createTime", now());
        users.put(id, u);
        for (JSONObject t : list(seed.getJSONArray("couponTemplates"))) {
            JSONObject c = copy(t);
            c.putAll(map("id", id(), "userId", id, "status", "0", "endTime", now() + t.getLongValue("validDays") * 86400000L));
            coupons.put(c.getString("id"), c);
        }
        push(id, 1, "欢迎加入", "账号" + (account == null ? "" : account) + "注册成功，已赠送停车优惠券。");
        return u;
    }

    /** Login check: the password as stored, or its MD5 hex (either case). */
    static boolean passwordMatches(String stored, String sent) {
        return stored != null && sent != null && (stored.equals(sent) || md5(stored).equalsIgnoreCase(sent));
    }

    // ---- SMS codes ----

    JSONObject sendSms(String account, String type) {
        check(account != null && account.matches("1\\d{10}"), "100001", "请输入正确的手机号");
        String code = digits(6);
        JSONObject m = map("id", id(), "account", account, "msgType", type, "code", code, "createTime", now(), "used", false);
        sms.add(m);
        System.out.println("[backend] SMS code for " + account + ": " + code);
        return m;
    }

    /** Checks (and uses up) an SMS code sent to the account within the last 10 minutes. */
    void checkSms(String account, String msgId, String code) {
        for (JSONObject m : sms) {
            if (!m.getString("id").equals(msgId) || !m.getString("account").equals(account)) continue;
            check(!m.getBooleanValue("used") && now() - m.getLongValue("createTime") < 600000L, "100004", "验证码已失效，请重新获取");
            check(m.getString("code").equals(code), "100004", "验证码错误");
            m.put("used", true);
            return;
        }
        throw fail("100004", "请先获取验证码");
    }

    /** The last code sent to a phone, or null. */
    public String lastSmsCode(String phone) {
        for (int i = sms.size() - 1; i >= 0; i--) if (sms.get(i).getString("account").equals(phone)) return sms.get(i).getString("code");
        return null;
    }

    // ---- money, credit, points, messages ----

    /** Moves the balance by amount (fen, signed) and logs it. */
    void money(JSONObject u, double amount, String remark) {
        if (amount == 0) return;
        u.put("balance", round2(u.getDoubleValue("balance") + amount));
        moneyLogs.add(map("userId", u.getString("id"), "operbType", amount >= 0 ? 0 : 1, "moneyNum", round2(Math.abs(amount)),
                "remark", remark, "createTime", now()));
    }

    /** Takes amount (fen) from the balance, refusing when it is short. */
    void pay(JSONObject u, double amount, String remark) {
        check(u.getDoubleValue("balance") + 1e-9 >= amount, "100006", "余额不足");
        money(u, -amount, remark);
    }

    void credit(JSONObject u, int fraction, String remark) {
        u.put("creditScore", String.valueOf(Integer.parseInt(u.getString("creditScore")) + fraction));
        creditLogs.add(map("userId", u.getString("id"), "operbType", fraction >= 0 ? 0 : 1, "fraction", String.valueOf(Math.abs(fraction)),
                "remark", remark, "createTime", now()));
    }

    void integral(JSONObject u, long num, String remark) {
        if (num == 0) return;
        u.put("integral", u.getLongValue("integral") + num);
        integralLogs.add(map("userId", u.getString("id"), "operbType", num >= 0 ? 0 : 1, "opersType", num >= 0 ? 0 : 1,
                "integralNum", Math.abs(num), "remark", remark, "createTime", now()));
    }

    /** A message for the user's message lists: type 0 order, 1 system. */
    void push(String userId, int type, String title, String content) {
        String id = id();
        messages.put(id, map("id", id, "userId", userId, "type", String.valueOf(type), "title", title, "content", content, "createTime", now()));
    }

    /** Where a payment (amount in fen) goes through Alipay (0) or WeChat (1): registers it and returns what the app hands to the SDK. */
    JSONObject gateway(String channel, double amount, String subject, Runnable onPaid) {
        String payNo = no("PAY");
        pendingPayments.put(payNo, onPaid);
        JSONObject out = map("payType", channel, "payNo", payNo);
        if (channel.equals("0")) out.put("payStr", "out_trade_no=" + payNo + "&subject=" + subject + "&total_amount=" + round2(amount / 100));
        else out.put("data", map("noncestr", md5(payNo).substring(0, 16), "partnerid", "0000000000", "prepayid", payNo,
                "timestamp", String.valueOf(now() / 1000), "sign", md5(payNo + amount).toUpperCase()));
        return out;
    }

    /** The gateway's notice that a pending payment went through; false when there is none with that number. */
    public boolean confirmPayment(String payNo) {
        Runnable settle = pendingPayments.remove(payNo);
        if (settle != null) settle.run();
        return settle != null;
    }

    /** An operator's reply to a feedback entry. */
    public void replyFeedback(String feedbackId, String text) {
        JSONObject f = feedbacks.get(feedbackId);
        f.putAll(map("REPLY_STATUS", 1, "REPLY_CONTEXT", text, "replyTime", time(now()), "ADMIN_ID", "1"));
        push(f.getString("userId"), 1, "反馈回复", text);
    }

    /** Lapses what time ends: unused reservations, unpaid bills past the pay limit (they resume charging). */
    void tick() {
        ParkingApi.expire(this);
    }
}
