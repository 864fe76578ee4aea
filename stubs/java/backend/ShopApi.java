/*
 * Registers request handlers on the given server and keeps every record as a JSONObject in the
 * Store's maps, so handlers change shared state in place. Listings filter the seed or store data
 * by whichever request parameters are present and pass the result through r.page. Both payment
 * paths build a settle callback that checks the unpaid status first, so running it again changes
 * nothing. Channel "2" charges the user through st.pay and settles at once; any other accepted
 * channel hands the amount and the callback to st.gateway.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import static backend.AccountApi.mine;
import static backend.AccountApi.newestFirst;
import static backend.BackendServer.check;
import static backend.BackendServer.fail;
import static backend.Store.copy;
import static backend.Store.list;
import static backend.Store.map;

/**
 * Home content (banners, recommended shops, news), merchants and their products, mall orders
 * (points count as fen), and traffic-violation queries, orders and payments. All amounts are in fen.
 * Mall order status: 0 paid, 1 used, 2 refunded, 3 unpaid. Violation order stateCode: 13 papers
 * missing, 0 new, 5 paid.
 */
final class ShopApi {
    private ShopApi() {
    }

    static JSONObject shopView(Store st, JSONObject shop, BackendServer.Req r) {
        JSONObject v = copy(shop);
        v.remove("recommend");
        if (r.get("latitude") != null && r.get("longitude") != null)
            v.put("distance", Store.distance(r.num("latitude"), r.num("longitude"), shop.getDoubleValue("latitude"), shop.getDoubleValue("longitude")));
        return v;
    }

    static List<JSONObject> productsOf(Store st, String shopId, String typeId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : st.products.values())
            if (p.getString("shopId").equals(shopId) && (typeId == null || typeId.equals(p.getString("productTypeId")))) out.add(p);
        return out;
    }

    static JSONObject inquiryView(Store st, JSONObject q) {
        JSONObject v = copy(q);
        JSONArray detail = new JSONArray();
        long fine = 0, points = 0;
        for (JSONObject rec : st.violations.values())
            if (rec.getString("carNo").equals(q.getString("carNo")) && !"1".equals(rec.getString("status"))) {
                detail.add(rec);
                fine += rec.getLongValue("fine");
                points += rec.getLongValue("deductPoint");
            }
        v.putAll(map("isSurrender", 0, "pendingNum", detail.size(), "totalFine", fine, "totalDeduction", points, "violationDetail", detail));
        return v;
    }

    static JSONObject violationOrder(Store st, String id) {
        JSONObject o = id == null ? null : st.violationOrders.get(id);
        if (o == null) throw fail("100002", "订单不存在");
        return o;
    }

    /** A PNG picture of the QR code of text (drawn by zxing), as a voucher's. */
    static byte[] qrPicture(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void register(BackendServer s, Store st) {
        // ---- home content ----
        s.on("/api/advertisement/getAdvertisementList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject ad : list(st.seed.getJSONArray("ads")))
                if (r.get("advertisementType") == null || r.get("advertisementType").equals(ad.getString("advertisementType"))) out.add(ad);
            return r.page(out);
        });
        s.on("/api/recommendShop/getRecommendShopList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject shop : st.shops.values())
                if (shop.getBooleanValue("recommend")) out.add(map("shopId", shop.getString("id"), "photoUrl", shop.getString("photoUrl")));
            return out;
        });
        s.on("/api/newsInfo/getNewsTypeList", r -> st.seed.getJSONArray("newsTypes"));
        s.on("/api/newsInfo/getNewsInfoList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject n : list(st.seed.getJSONArray("news")))
                if (r.get("newsTypeId") == null || r.get("newsTypeId").equals(n.getString("newsTypeId"))) {
                    if (!n.containsKey("createTime")) n.put("createTime", st.now());
                    out.add(n);
                }
            return r.page(out);
        });
        s.on("/api/newsInfo/increaseCount", r -> {
            for (JSONObject n : list(st.seed.getJSONArray("news")))
                if (n.getString("id").equals(r.need("newsInfoId"))) {
                    n.put("readCount", n.getIntValue("readCount") + 1);
                    return map("id", n.getString("id"), "readCount", n.getIntValue("readCount"));
                }
            throw fail("100002", "资讯不存在");
        });

        // ---- merchants and products ----
        s.on("/api/shopProduct/getProductTypes", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : list(st.seed.getJSONArray("productTypes")))
                if (r.get("parentId") == null || r.get("parentId").equals(t.getString("parentId"))) out.add(t);
            return out;
        });
        s.on("/api/shopProduct/searchProduct", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject shop : st.shops.values()) {
                if (r.get("shopTypeId") != null && !r.get("shopTypeId").equals(shop.getString("shopTypeId"))) continue;
                if (r.get("areaId") != null && !r.get("areaId").equals(shop.getString("areaId"))) continue;
                if (r.get("cityId") != null && !r.get("cityId").equals(shop.getString("cityId"))) continue;
                List<JSONObject> products = productsOf(st, shop.getString("id"), r.get("productTypeId"));
                if (r.get("productTypeId") != null && products.isEmpty()) continue;
                JSONObject v = shopView(st, shop, r);
                v.put("searchProducts", products);
                out.add(v);
            }
            Comparator<JSONObject> byDistance = Comparator.comparingInt(o -> o.getIntValue("distance"));
            Comparator<JSONObject> byPopularity = Comparator.comparingInt((JSONObject o) -> o.getIntValue("popularity")).reversed();
            String sort = r.get("sortType", "1");
            out.sort(sort.equals("2") ? byDistance : sort.equals("3") ? byPopularity
                    : Comparator.comparingDouble(o -> -o.getIntValue("popularity") / (1 + o.getIntValue("distance") / 1000.0)));
            return r.page(out);
        });
        s.on("/api/shopInfo/shopProductPage", r -> {
            JSONObject shop = st.shops.get(r.need("shopId"));
            check(shop != null, "100002", "商家不存在");
            JSONObject v = shopView(st, shop, r);
            v.put("searchProducts", productsOf(st, shop.getString("id"), null));
            return v;
        });
        s.on("/api/shopProduct/toProductBuyPage", r -> {
            JSONObject p = st.products.get(r.need("productId"));
            check(p != null, "100002", "商品不存在");
            JSONObject shop = shopView(st, st.shops.get(p.getString("shopId")), r), v = copy(p);
            for (String k : new String[]{"shopName", "address", "distance", "popularity", "shopLog"}) v.put(k, shop.get(k));
            return v;
        });

        // ---- mall orders ----
        s.on("/api/shopOrderPay/payShopOrder", r -> {
            JSONObject u = st.user(r), shop = st.shops.get(r.need("shopId"));
            check(shop != null, "100002", "商家不存在");
            boolean product = r.need("payType").equals("1");
            String channel = r.need("channelType");
            check(Arrays.asList("0", "1", "2").contains(channel), "100001", "不支持的支付方式");
            JSONObject p = product ? st.products.get(r.need("shopProductId")) : null;
            check(!product || p != null && p.getString("shopId").equals(shop.getString("id")), "100002", "商品不存在");
            int num = product ? (int) Math.max(1, r.get("productNum") == null ? 1 : r.num("productNum")) : 1;
            long money = product ? Math.round(p.getDoubleValue("discountPrice") * num) : Math.round(r.num("orderMoney"));
            check(money > 0, "100001", "消费金额不能为0");
            long points = Math.min(Math.round(money * shop.getDoubleValue("discountArea")),
                    Math.min(u.getLongValue("integral"), shop.getLongValue("advertisementIntegral")));
            long after = money - points, discount = 0;
            if (!product) for (JSONObject c : list(shop.getJSONArray("shopCoupons")))
                if (c.getDoubleValue("couponNeedAmt") <= after)
                    discount = Math.max(discount, c.getIntValue("couponType") == 0
                            ? Math.round(after - after * c.getDoubleValue("couponRate") * 0.1) : c.getLongValue("couponAmt"));
            long cash = Math.max(0, after - discount);
            String id = st.id(), code = st.digits(12);
            if (product) st.images.put("voucher" + code + ".png", qrPicture(code));
            JSONObject o = map("id", id, "orderNo", st.no("S"), "userId", u.getString("id"), "shopId", shop.getString("id"),
                    "shopName", shop.getString("shopName"), "shopTypeId", shop.getString("shopTypeId"), "payType", product ? 1 : 2,
                    "productId", product ? p.getString("id") : null, "productName", product ? p.getString("productName") : null,
                    "productContent", product ? p.getString("productContent") : null, "carefulMatters", product ? p.getString("carefulMatters") : null,
                    "productNum", num, "orderRemark", r.get("orderRemark"), "orderMoney", money, "orderIntegral", points, "orderDiscount", discount,
                    "orderCash", cash, "status", 3, "isScavenging", 0, "voucherCode", code,
                    "voucherUrl", product ? st.base + "/image/voucher" + code + ".png" : null,
                    "createTime", String.valueOf(st.now()), "channelType", channel);
            st.shopOrders.put(id, o);
            Runnable settle = () -> {
                if (o.getIntValue("status") != 3) return;
                o.putAll(map("status", 0, "payTime", st.now()));
                st.integral(u, -Math.min(points, u.getLongValue("integral")), "商户消费积分抵扣");
                if (p != null) p.put("monthlySales", p.getIntValue("monthlySales") + num);
                shop.put("popularity", shop.getIntValue("popularity") + 1);
                st.push(u.getString("id"), 0, "支付成功", shop.getString("shopName") + "订单" + o.getString("orderNo") + "已支付");
            };
            if (channel.equals("2")) {
                st.pay(u, cash, "商户消费:" + shop.getString("shopName"));
                settle.run();
                return map("orderId", id, "payType", "2");
            }
            JSONObject out = st.gateway(channel, cash, shop.getString("shopName"), settle);
            out.put("orderId", id);
            return out;
        });
        s.on("/api/shopOrder/shopOrderList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : newestFirst(mine(st.shopOrders.values(), st.user(r))))
                if (r.get("status") == null || r.get("status").equals(o.getString("status"))) out.add(o);
            return r.page(out);
        });
        s.on("/api/shopOrder/shopOrderDetail", r -> {
            JSONObject o = st.shopOrders.get(r.need("orderId"));
            check(o != null, "100002", "订单不存在");
            return o;
        });
        s.on("/api/shopOrder/userRefund", r -> {
            JSONObject u = st.user(r), o = st.shopOrders.get(r.need("orderId"));
            check(o != null && o.getString("userId").equals(u.getString("id")), "100002", "订单不存在");
            check(o.getIntValue("status") == 0 && o.getIntValue("isScavenging") == 0, "100005", "该订单不能退款");
            o.putAll(map("status", 2, "refundsGrounds", r.get("refundsGrounds"), "refundTime", st.now()));
            st.money(u, o.getLongValue("orderCash"), "商户订单退款");
            st.integral(u, o.getLongValue("orderIntegral"), "退款返还积分");
            return map("orderId", o.getString("id"), "status", 2);
        });

        // ---- traffic violations ----
        s.on("/api/carViolation/queryCarCityName", r -> {
            String carNo = r.need("carNo");
            String city = st.seed.getJSONObject("platePrefixes").getString(carNo.substring(0, 1));
            check(city != null, "100002", "暂不支持该地区车辆");
            return map("cityName", city);
        });
        s.on("/api/carViolation/addViolationInquiry", r -> {
            JSONObject u = st.user(r);
            String carNo = r.need("carNo").toUpperCase();
            JSONObject q = null;
            for (JSONObject o : mine(st.inquiries.values(), u)) if (o.getString("carNo").equals(carNo)) q = o;
            if (q == null) {
                q = map("id", st.id(), "userId", u.getString("id"), "carNo", carNo, "createTime", st.now());
                st.inquiries.put(q.getString("id"), q);
            }
            q.putAll(map("engineNumber", r.need("engineNumber"), "frameNumber", r.need("frameNumber")));
            return inquiryView(st, q);
        });
        s.on("/api/carViolation/violationInquiryList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject q : mine(st.inquiries.values(), st.user(r))) out.add(inquiryView(st, q));
            return out;
        });
        s.on("/api/carViolation/selectIrregularities", r -> {
            JSONObject q = st.inquiries.get(r.need("violationInquiryId"));
            check(q != null, "100002", "查询记录不存在");
            return inquiryView(st, q);
        });
        s.on("/api/carViolation/delViolationInquiry", r -> {
            check(st.inquiries.remove(r.need("violationInquiryId")) != null, "100002", "查询记录不存在");
            return map("id", r.need("violationInquiryId"));
        });
        s.on("/api/carViolation/submitIrregularities", r -> {
            JSONObject u = st.user(r);
            JSONArray detail = new JSONArray();
            double total = 0, fee = 0, late = 0;
            boolean points = false;
            for (String recordId : r.need("recordIds").split(",")) {
                JSONObject rec = st.violations.get(recordId.trim());
                check(rec != null && rec.getString("carNo").equals(r.need("carNo")), "100002", "违章记录不存在");
                check(rec.getBooleanValue("canHandle") && !"1".equals(rec.getString("status")), "100005", "该违章不能代办");
                detail.add(rec);
                total += rec.getDoubleValue("fine") + rec.getDoubleValue("serviceFee");
                fee += rec.getDoubleValue("serviceFee");
                late += rec.getDoubleValue("zhinajin");
                points |= rec.getIntValue("deductPoint") > 0;
            }
            String id = st.no("V"), files = points ? "A,H" : "A";
            st.violationOrders.put(id, map("orderId", id, "userOrderId", id, "userId", u.getString("id"), "carNo", r.need("carNo"),
                    "contactName", r.need("contactName"), "tel", r.need("tel"), "dirNo", r.get("dirNo"), "dirFileNo", r.get("dirFileNo"),
                    "total", Store.round2(total), "serviceFee", Store.round2(fee), "overdueFine", Store.round2(late), "files", files,
                    "stateCode", 13, "createTime", st.time(st.now()), "violationDetail", detail));
            return map("userOrderId", id, "orderId", id, "files", files);
        });
        s.on("/api/carViolation/uploadCertificates", r -> {
            JSONObject o = violationOrder(st, r.need("userOrderId"));
            JSONObject images = JSON.parseObject(r.need("imagesData"));
            for (String code : o.getString("files").split(","))
                check(images.getJSONArray(code) != null && !images.getJSONArray(code).isEmpty(), "100001", "请上传证件:" + code);
            o.putAll(map("certificates", images, "ownerName", r.get("ownerName")));
            if (o.getIntValue("stateCode") == 13) o.put("stateCode", 0);
            return map("userOrderId", o.getString("userOrderId"), "stateCode", o.getIntValue("stateCode"));
        });
        s.on("/api/carViolation/payIrregularities", r -> {
            JSONObject o = violationOrder(st, r.need("userOrderId")), u = st.users.get(o.getString("userId"));
            check(o.getIntValue("stateCode") == 0, "100005", o.getIntValue("stateCode") == 13 ? "请先上传证件" : "订单状态不可支付");
            String channel = r.need("channelType");
            check(Arrays.asList("0", "1", "2").contains(channel), "100001", "不支持的支付方式");
            Runnable settle = () -> {
                if (o.getIntValue("stateCode") != 0) return;
                o.putAll(map("stateCode", 5, "payTime", st.now(), "channelType", channel));
                for (JSONObject rec : list(o.getJSONArray("violationDetail"))) st.violations.get(rec.getString("recordId")).put("status", "1");
                st.push(u.getString("id"), 0, "违章代缴", "订单" + o.getString("userOrderId") + "已收款，正在办理");
            };
            if (channel.equals("2")) {
                st.pay(u, o.getDoubleValue("total"), "违章代缴:" + o.getString("carNo"));
                settle.run();
                return map("userOrderId", o.getString("userOrderId"), "stateCode", 5, "payType", "2");
            }
            return st.gateway(channel, o.getDoubleValue("total"), "违章代缴", settle);
        });
        s.on("/api/carViolation/irregularitiesOrders", r -> {
            List<JSONObject> out = mine(st.violationOrders.values(), st.user(r));
            Collections.reverse(out);
            return r.page(out);
        });
        s.on("/api/carViolation/irregularitiesOrderDetail", r -> violationOrder(st, r.need("userOrderId")));
    }
}
