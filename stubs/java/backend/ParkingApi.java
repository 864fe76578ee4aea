/*
 * Registers the parking endpoints on a BackendServer, and each handler reads and changes the
 * shared Store's JSON maps in place. free() offers a space to drivers only while it is approved,
 * published, not rented and inside its lease window, which roll() first moves forward when it
 * loops daily. generateOrder takes a free space, as a reservation (status 0) or straight into use
 * (status 1), and marks the space rented. completeOrder acts on the order's current status: it
 * cancels a reservation, bills a use through bill(), or pays a bill from the balance or through
 * the gateway into settle(). settle() frees the space, pays the owner and adds credit and points.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.AccountApi.couponStatus;
import static backend.AccountApi.mine;
import static backend.AccountApi.newestFirst;
import static backend.BackendServer.check;
import static backend.BackendServer.fail;
import static backend.BackendServer.msg;
import static backend.Store.copy;
import static backend.Store.map;
import static backend.Store.round2;

/**
 * Parking lots and spaces, owners' spaces, parking orders (reserve, use, end, pay), coupons,
 * repairs. Order status: 0 reserved, 1 in use, 2 ended and unpaid, 3 paid, 4 cancelled.
 */
final class ParkingApi {
    private static final long DAY = 86400000L;

    private ParkingApi() {
    }

    /** Moves a daily-repeating lease window forward until it has not ended. */
    static void roll(Store st, JSONObject sp) {
        long end = sp.getLongValue("endDate");
        if ("1".equals(sp.getString("isLoopRelease")) && end <= st.now()) {
            long days = (st.now() - end) / DAY + 1;
            sp.put("stareDate", sp.getLongValue("stareDate") + days * DAY);
            sp.put("endDate", end + days * DAY);
        }
    }

    /** Approved, published, not taken, and inside its lease window. */
    static boolean free(Store st, JSONObject sp) {
        roll(st, sp);
        return "1".equals(sp.getString("status")) && "1".equals(sp.getString("releaseStatus")) && "0".equals(sp.getString("rentStatus"))
                && sp.getLongValue("stareDate") <= st.now() && st.now() < sp.getLongValue("endDate");
    }

    static JSONObject spaceView(Store st, JSONObject sp) {
        roll(st, sp);
        JSONObject v = copy(sp);
        int count = 0;
        double profit = 0;
        for (JSONObject o : st.orders.values())
            if (o.getString("spaceId").equals(sp.getString("id")) && o.getString("status").equals("3")) {
                count++;
                profit += o.getDoubleValue("orderRealIncome");
            }
        v.putAll(map("remainingTime", String.valueOf(Math.max(0, (sp.getLongValue("endDate") - st.now()) / 60000)),
                "surcharge", String.valueOf("1".equals(sp.getString("isSurcharge"))), "spaceImgNo", sp.getString("equipmentNumber"),
                "rentCount", String.valueOf(count), "rentProfit", round2(profit)));
        return v;
    }

    static JSONObject lotView(Store st, JSONObject lot, Double lat, Double lng) {
        JSONObject v = copy(lot);
        int total = 0, free = 0;
        for (JSONObject sp : st.spaces.values())
            if (sp.getString("fieldId").equals(lot.getString("id"))) {
                total++;
                if (free(st, sp)) free++;
            }
        v.putAll(map("spaceNum", free, "totalSpaceNum", total));
        if (lat != null && lng != null) v.put("distance", Store.distance(lat, lng, lot.getDoubleValue("latitude"), lot.getDoubleValue("longitude")));
        return v;
    }

    /** The lot of that name in that area, or a new one at the given place. */
    static JSONObject lotFor(Store st, String name, String provinceId, String cityId, String areaId, String address, Double lat, Double lng) {
        for (JSONObject lot : st.lots.values())
            if (lot.getString("parkingName").equals(name) && lot.getString("areaId").equals(areaId)) return lot;
        check(lat != null && lng != null, "100001", "未能获取车场位置");
        JSONObject prices = st.seed.getJSONObject("newLotPrices");
        JSONObject lot = map("id", st.id(), "parkingName", name, "address", address, "latitude", lat, "longitude", lng,
                "provinceId", provinceId, "cityId", cityId, "areaId", areaId, "rentalCost", prices.getDouble("rentalCost"),
                "timeOutCost", prices.getDouble("timeOutCost"), "introduction", "", "fieldImg", st.base + "/image/default.png", "createTime", st.now());
        st.lots.put(lot.getString("id"), lot);
        return lot;
    }

    static JSONArray photos(Store st, String spaceId, String contract, String property) {
        JSONArray out = new JSONArray();
        String[][] kinds = {{contract, "1"}, {property, "2"}};
        for (String[] kind : kinds)
            if (kind[0] != null) for (String url : kind[0].split(","))
                out.add(map("id", Integer.parseInt(st.id()), "parkingSpaceId", Integer.parseInt(spaceId), "parkingSpacePhoto", url.trim(),
                        "photoType", kind[1], "createTime", st.now()));
        return out;
    }

    static JSONObject space(Store st, String id) {
        JSONObject sp = id == null ? null : st.spaces.get(id);
        if (sp == null) throw fail("100002", "车位不存在");
        return sp;
    }

    static JSONObject order(Store st, String id) {
        JSONObject o = id == null ? null : st.orders.get(id);
        if (o == null) throw fail("100002", "订单不存在");
        return o;
    }

    static JSONObject openOrder(Store st, String userId) {
        for (JSONObject o : st.orders.values()) if (o.getString("userId").equals(userId) && "012".contains(o.getString("status"))) return o;
        return null;
    }

    static JSONObject orderView(Store st, JSONObject o) {
        JSONObject v = copy(o);
        long now = st.now();
        switch (o.getString("status")) {
            case "0":
                v.put("appointmentTime", String.valueOf((now - o.getLongValue("createTime")) / 1000));
                break;
            case "1":
                v.put("appointmentTime", String.valueOf((now - o.getLongValue("startChargeTime")) / 1000));
                break;
            case "2":
                v.put("payOverdue", String.valueOf((now - o.getLongValue("endChargeTime")) / 1000));
                break;
        }
        return v;
    }

    /** Ends the use: minutes, in-window and overtime fees. The first 15 minutes are free; each hour begun counts whole. */
    static void bill(Store st, JSONObject o) {
        long start = o.getLongValue("startChargeTime"), end = st.now(), spaceEnd = o.getLongValue("spaceEndTime");
        long total = (long) Math.ceil((end - start) / 60000.0);
        long timeout = end > spaceEnd ? (long) Math.ceil((end - Math.max(start, spaceEnd)) / 60000.0) : 0;
        double length = total <= 15 ? 0 : Math.ceil((total - timeout) / 60.0) * o.getDoubleValue("rentalCost");
        double over = total <= 15 ? 0 : Math.ceil(timeout / 60.0) * o.getDoubleValue("timeOutCost");
        o.putAll(map("status", "2", "endChargeTime", end, "totalLength", String.valueOf(total), "timeoutLength", String.valueOf(timeout),
                "isTimeout", timeout > 0 ? "1" : "0", "lengthAmt", String.valueOf(round2(length)), "timeoutAmt", round2(over),
                "couponAmt", 0.0, "totalAmt", round2(length + over)));
    }

    /** Called before every request: reservations past APPIONTMENT_TIME lapse, bills past ORDER_PAY_OUT_TIME resume charging. */
    static void expire(Store st) {
        long keep = st.others.getLongValue("APPIONTMENT_TIME") * 1000, payIn = st.others.getLongValue("ORDER_PAY_OUT_TIME") * 1000;
        for (JSONObject o : st.orders.values()) {
            JSONObject u = st.users.get(o.getString("userId"));
            if (o.getString("status").equals("0") && st.now() - o.getLongValue("createTime") > keep) {
                o.put("status", "4");
                st.spaces.get(o.getString("spaceId")).put("rentStatus", "0");
                if (u != null) st.credit(u, -2, "预约超时未使用");
                st.push(o.getString("userId"), 0, "预约已取消", "订单" + o.getString("orderNo") + "预约超时，已自动取消");
            } else if (o.getString("status").equals("2") && st.now() - o.getLongValue("endChargeTime") > payIn) {
                for (String k : new String[]{"endChargeTime", "totalLength", "timeoutLength", "lengthAmt", "timeoutAmt", "totalAmt", "isTimeout"}) o.remove(k);
                o.put("status", "1");
                st.push(o.getString("userId"), 0, "订单恢复计时", "订单" + o.getString("orderNo") + "未在规定时间内支付，已恢复计时");
            }
        }
    }

    /** Marks an unpaid order paid: frees the space, uses the coupon, pays the owner, adds credit and points. */
    static void settle(Store st, JSONObject o, String payType, JSONObject coupon, double amount) {
        if (!o.getString("status").equals("2")) return;
        double income = round2(Double.parseDouble(o.getString("lengthAmt")) + o.getDoubleValue("timeoutAmt"));
        o.putAll(map("status", "3", "payType", payType, "payTime", st.now(), "totalAmt", amount,
                "couponAmt", round2(o.getDoubleValue("totalAmt") - amount), "orderRealIncome", income));
        if (coupon != null) coupon.putAll(map("status", "1", "orderId", o.getString("id")));
        st.spaces.get(o.getString("spaceId")).put("rentStatus", "0");
        JSONObject u = st.users.get(o.getString("userId")), owner = st.users.get(o.getString("ownerId"));
        if (owner != null && income > 0) st.money(owner, income, "车位出租收入");
        st.credit(u, "1".equals(o.getString("isTimeout")) ? -5 : 1, "1".equals(o.getString("isTimeout")) ? "停车超时" : "按时完成停车订单");
        st.integral(u, (long) Math.floor(amount / 100) * 100, "停车消费赠送积分");
        st.push(u.getString("id"), 0, "支付成功", "订单" + o.getString("orderNo") + "已支付" + round2(amount / 100) + "元");
    }

    static void register(BackendServer s, Store st) {
        // ---- lots and spaces for drivers ----
        s.on("/api/parkingField/searchParkingField", r -> {
            Double lat = r.get("latitude") == null ? null : r.num("latitude"), lng = r.get("longitude") == null ? null : r.num("longitude");
            String name = r.get("parkingFieldName");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject lot : st.lots.values()) {
                if (!matches(r.get("provinceId"), lot.getString("provinceId")) || !matches(r.get("cityId"), lot.getString("cityId"))
                        || !matches(r.get("areaId"), lot.getString("areaId"))) continue;
                if (name != null && !lot.getString("parkingName").contains(name) && !lot.getString("address").contains(name)) continue;
                out.add(lotView(st, lot, lat, lng));
            }
            if (lat != null && lng != null) out.sort(Comparator.comparingInt(o -> o.getIntValue("distance")));
            return r.page(out);
        });
        s.on("/api/parkingSpace/searchParkingSpace", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject sp : st.spaces.values())
                if (sp.getString("fieldId").equals(r.need("spaceFieldId")) && free(st, sp)) out.add(spaceView(st, sp));
            return r.page(out);
        });
        s.on("/api/parkingSpace/getParkingSpaceDetail", r -> spaceView(st, space(st, r.need("parkingSpaceId"))));
        s.on("/api/parkingSpace/scavengingIn", r -> {
            String no = r.need("equipmentNumber");
            for (JSONObject sp : st.spaces.values())
                if (no.equals(sp.getString("equipmentNumber")) || no.equals(sp.getString("id"))) {
                    check(free(st, sp), "100005", "该车位暂不可用");
                    return spaceView(st, sp);
                }
            throw fail("100002", "错误的车位号");
        });
        // What a space's QR code points at: {base}/api/parkingSpace/qrCode?equipmentNumber=...
        s.on("/api/parkingSpace/qrCode", r -> {
            for (JSONObject sp : st.spaces.values())
                if (r.need("equipmentNumber").equals(sp.getString("equipmentNumber"))) return map("spaceImgNo", sp.getString("equipmentNumber"));
            throw fail("100002", "错误的车位号");
        });

        // ---- owners' spaces ----
        s.on("/api/parkingSpace/getParkingSpaceList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject sp : mine(st.spaces.values(), st.user(r))) out.add(spaceView(st, sp));
            return r.page(out);
        });
        s.on("/api/parkingSpace/addParkingSpace", r -> {
            JSONObject u = st.user(r);
            JSONObject lot = lotFor(st, r.need("fieldName"), r.need("fieldProvinceId"), r.need("fieldCityId"), r.need("fieldAreaId"),
                    r.get("addressExplain", ""), r.get("fieldLatitude") == null ? null : r.num("fieldLatitude"),
                    r.get("fieldLongitude") == null ? null : r.num("fieldLongitude"));
            String id = st.id();
            JSONObject sp = map("id", id, "userId", u.getString("id"), "floorNo", r.get("floorNo", ""), "spaceNo", r.get("spaceNo", ""),
                    "mobile", r.need("mobile"), "identity", r.get("identity", "0"), "introduction", r.get("introduction", ""),
                    "addressExplain", r.get("addressExplain", ""), "isEquipmentCost", r.get("isEquipmentCost", "0"),
                    "parkingSpaceType", r.get("parkingSpaceType", "0"), "status", "1", "releaseStatus", "0", "rentStatus", "0",
                    "isLoopRelease", "0", "isSurcharge", "0", "stareDate", st.now(), "endDate", st.now(), "createTime", st.now(),
                    "equipmentNumber", "2" + id, "parkingSpacePhotos", photos(st, id, r.get("contract_photo_listStr"), r.get("property_photo_listStr")));
            st.fieldOf(sp, lot);
            st.spaces.put(id, sp);
            return msg("提交成功");
        });
        s.on("/api/parkingSpace/updateParkingSpaceDetail", r -> {
            JSONObject sp = space(st, r.need("parkingSpaceId"));
            check(sp.getString("userId").equals(st.user(r).getString("id")), "100003", "无权修改该车位");
            for (String k : new String[]{"floorNo", "spaceNo", "mobile", "identity", "introduction", "isEquipmentCost", "parkingSpaceType", "addressExplain"})
                if (r.get(k) != null) sp.put(k, r.get(k));
            if (r.get("contract_photo_listStr") != null || r.get("property_photo_listStr") != null)
                sp.put("parkingSpacePhotos", photos(st, sp.getString("id"), r.get("contract_photo_listStr"), r.get("property_photo_listStr")));
            JSONObject lot = lotFor(st, r.get("fieldName", sp.getString("fieldName")), r.get("fieldProvinceId", sp.getString("fieldProvinceId")),
                    r.get("fieldCityId", sp.getString("fieldCityId")), r.get("fieldAreaId", sp.getString("fieldAreaId")), sp.getString("addressExplain"),
                    r.get("fieldLatitude") == null ? sp.getDouble("fieldLatitude") : r.num("fieldLatitude"),
                    r.get("fieldLongitude") == null ? sp.getDouble("fieldLongitude") : r.num("fieldLongitude"));
            st.fieldOf(sp, lot);
            return msg("修改成功");
        });
        s.on("/api/parkingSpace/releaseParkingSpace", r -> {
            JSONObject sp = space(st, r.need("parkingSpaceId"));
            check("0".equals(sp.getString("rentStatus")), "100005", "车位使用中，无法发布");
            int hours = (int) r.num("leaseTimeLength");
            check(hours >= 1 && hours <= 24, "100001", "租用时长为1-24小时");
            long start;
            try {
                start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.need("leaseDateStare") + " " + r.need("leaseTimeStare")).getTime();
            } catch (ParseException e) {
                throw fail("100001", "出租时间格式错误");
            }
            sp.putAll(map("stareDate", start, "endDate", start + hours * 3600000L, "isLoopRelease", r.get("isLoopRelease", "0"), "releaseStatus", "1"));
            return msg("发布成功");
        });
        s.on("/api/parkingSpace/revokeParkingSpace", r -> {
            JSONObject sp = space(st, r.need("parkingSpaceId"));
            check("0".equals(sp.getString("rentStatus")), "100005", "车位使用中，无法撤销");
            sp.put("releaseStatus", "0");
            return msg("撤销成功");
        });
        s.on("/api/parkingSpace/ownerDeviceInstruction", r -> {
            JSONObject sp = space(st, r.need("spaceId"));
            check(sp.getString("userId").equals(st.user(r).getString("id")), "100003", "无权操作该车位");
            String cmd = r.need("instructionType").toLowerCase();
            check(cmd.equals("open") || cmd.equals("close"), "100001", "未知指令");
            sp.put("lockStatus", cmd);
            return msg(cmd.equals("open") ? "开锁指令已发送" : "关锁指令已发送");
        });

        // ---- orders ----
        s.on("/api/orderInfo/generateOrder", r -> {
            JSONObject u = st.user(r), sp = space(st, r.need("spaceId"));
            String type = r.need("orderType");
            JSONObject open = openOrder(st, u.getString("id"));
            if (open != null && type.equals("1") && open.getString("status").equals("0") && open.getString("spaceId").equals(sp.getString("id"))) {
                open.putAll(map("status", "1", "startChargeTime", st.now()));
                st.push(u.getString("id"), 0, "开始计费", "订单" + open.getString("orderNo") + "已开始使用车位");
                return orderView(st, open);
            }
            check(open == null, "100005", "您有订单正在进行中!");
            JSONObject car = st.cars.get(r.need("carId"));
            check(car != null && car.getString("userId").equals(u.getString("id")), "100002", "请添加车辆");
            check(free(st, sp), "100005", "该车位已被占用");
            String id = st.id();
            JSONObject o = map("id", id, "orderNo", st.no("P"), "userId", u.getString("id"), "carId", car.getString("id"),
                    "carNo", car.getString("carNo"), "spaceId", sp.getString("id"), "ownerId", sp.getString("userId"),
                    "fieldName", sp.getString("fieldName"), "spaceName", sp.getString("fieldName"), "floorNo", sp.getString("floorNo"),
                    "spaceNo", sp.getString("spaceNo"), "introduction", sp.getString("introduction"), "addressExplain", sp.getString("addressExplain"),
                    "rentalCost", sp.getString("rentalCost"), "timeOutCost", sp.getString("timeOutCost"),
                    "spaceStarTime", sp.getString("stareDate"), "spaceEndTime", sp.getString("endDate"),
                    "status", type.equals("1") ? "1" : "0", "createTime", st.now(), "appointmentDate", st.now());
            if (type.equals("1")) o.put("startChargeTime", st.now());
            st.orders.put(id, o);
            sp.put("rentStatus", "1");
            st.push(u.getString("id"), 0, type.equals("1") ? "开始计费" : "预约成功", sp.getString("fieldName") + sp.getString("floorNo") + sp.getString("spaceNo") + "号车位");
            return orderView(st, o);
        });
        s.on("/api/orderInfo/getUserHaveOrder", r -> {
            JSONObject o = openOrder(st, st.user(r).getString("id"));
            return o == null ? null : orderView(st, o);
        });
        s.on("/api/orderInfo/completeOrder", r -> {
            JSONObject o = order(st, r.need("orderId"));
            JSONObject u = st.users.get(o.getString("userId"));
            String payType = r.get("payType");
            switch (o.getString("status")) {
                case "0":
                    o.put("status", "4");
                    st.spaces.get(o.getString("spaceId")).put("rentStatus", "0");
                    st.push(u.getString("id"), 0, "订单已取消", "订单" + o.getString("orderNo") + "已取消预约");
                    return null;
                case "1":
                    bill(st, o);
                    st.push(u.getString("id"), 0, "订单待支付", "订单" + o.getString("orderNo") + "应付" + round2(o.getDoubleValue("totalAmt") / 100) + "元");
                    return null;
                case "2":
                    if (payType == null) return null;
                    double fee = o.getDoubleValue("totalAmt"), amount = fee;
                    JSONObject coupon = r.get("couponId") == null ? null : st.coupons.get(r.get("couponId"));
                    if (r.get("couponId") != null) {
                        check(coupon != null && coupon.getString("userId").equals(u.getString("id")) && couponStatus(st, coupon).equals("0"), "100005", "优惠券不可用");
                        check(fee >= coupon.getDoubleValue("couponNeedAmt"), "100005", "订单金额未达到使用抵用券标准");
                        amount = coupon.getIntValue("couponType") == 1 ? fee - coupon.getDoubleValue("couponAmt")
                                : fee - Math.min(fee * (1 - coupon.getDoubleValue("couponRate")), coupon.getDoubleValue("couponAmt"));
                        amount = round2(Math.max(0, amount));
                    }
                    if (payType.equals("2")) {
                        st.pay(u, amount, "停车费");
                        settle(st, o, "2", coupon, amount);
                        return map("payType", "2", "orderId", o.getString("id"));
                    }
                    check(payType.equals("0") || payType.equals("1"), "100001", "不支持的支付方式");
                    double due = amount;
                    return st.gateway(payType, amount, "停车费", () -> settle(st, o, payType, coupon, due));
                default:
                    throw fail("100005", "订单已结束");
            }
        });
        s.on("/api/orderInfo/getUserOrders", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : newestFirst(mine(st.orders.values(), st.user(r)))) out.add(orderView(st, o));
            return r.page(out);
        });
        s.on("/api/orderInfo/getUserParkingSpaceOrder", r -> {
            String owner = st.user(r).getString("id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : st.orders.values()) if (owner.equals(o.getString("ownerId"))) out.add(orderView(st, o));
            return r.page(newestFirst(out));
        });

        // ---- coupons, repairs ----
        s.on("/api/coupon/getUserCoupons", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : mine(st.coupons.values(), st.user(r))) {
                JSONObject v = copy(c);
                v.put("status", couponStatus(st, c));
                if (r.get("status") == null || r.get("status").equals(v.getString("status"))) out.add(v);
            }
            return r.page(out);
        });
        s.on("/api/repair/saveRepair", r -> {
            JSONObject u = st.user(r), sp = space(st, r.need("parkingSpaceId"));
            String id = st.id();
            st.repairs.put(id, map("id", id, "userId", u.getString("id"), "parkingSpaceId", sp.getString("id"), "describe", r.need("describe"),
                    "repairPhoto", r.get("repairPhoto"), "status", "0", "createTime", st.now()));
            if (st.users.containsKey(sp.getString("userId")))
                st.push(sp.getString("userId"), 1, "车位报修", sp.getString("fieldName") + sp.getString("spaceNo") + "号车位：" + r.need("describe"));
            return msg("报修成功");
        });
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }
}
