package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.check;
import static backend.BackendServer.fail;
import static backend.BackendServer.msg;
import static backend.Store.copy;
import static backend.Store.list;
import static backend.Store.map;

/** Accounts, SMS codes, profile, WeChat binding, wallet, bank cards, cars, logs, messages, reference data. */
final class AccountApi {
    private AccountApi() {
    }

    /** The user as the app reads it (no passwords), with the count of usable coupons. */
    static JSONObject view(Store st, JSONObject u) {
        JSONObject v = copy(u);
        v.remove("password");
        v.remove("payPassword");
        int n = 0;
        for (JSONObject c : st.coupons.values())
            if (c.getString("userId").equals(u.getString("id")) && couponStatus(st, c).equals("0")) n++;
        v.put("couponNum", n);
        return v;
    }

    static String couponStatus(Store st, JSONObject c) {
        return c.getString("status").equals("0") && c.getLongValue("endTime") < st.now() ? "2" : c.getString("status");
    }

    static List<JSONObject> mine(Iterable<JSONObject> all, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all) if (u.getString("id").equals(o.getString("userId"))) out.add(o);
        return out;
    }

    static List<JSONObject> newestFirst(List<JSONObject> list) {
        list.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed());
        return list;
    }

    static void register(BackendServer s, Store st) {
        // ---- sign-up, sign-in ----
        s.on("/api/messageLogs/sendMessageLogs", r -> map("id", st.sendSms(r.get("account"), r.get("msgType")).getString("id")));
        s.on("/api/userInfo/userRegist", r -> {
            String account = r.need("account");
            check(st.userByAccount(account) == null, "100005", "该手机号已注册");
            check(r.get("password") != null && r.get("password").length() >= 6, "100001", "请输入至少6位密码");
            st.checkSms(account, r.get("msg_id"), r.get("msg_code"));
            JSONObject u = st.newUser(account);
            u.putAll(map("password", r.get("password"), "payPassword", r.get("payPassword"), "registrationId", r.get("registration_id")));
            return msg("注册成功");
        });
        s.on("/api/userInfo/accountLogin", r -> {
            JSONObject u = st.userByAccount(r.need("account"));
            check(u != null, "100002", "账号不存在");
            check(Store.passwordMatches(u.getString("password"), r.get("password")), "100003", "密码错误");
            u.put("registrationId", r.get("registration_id"));
            return view(st, u);
        });
        s.on("/api/userInfo/fastLoginLogin", r -> {
            String account = r.need("account");
            st.checkSms(account, r.get("msg_id"), r.get("msg_code"));
            JSONObject u = st.userByAccount(account);
            if (u == null) u = st.newUser(account);
            u.put("registrationId", r.get("registration_id"));
            return view(st, u);
        });
        s.on("/api/userInfo/findUserModel", r -> view(st, st.user(r)));
        s.on("/api/userInfo/getUserInfoByAccount", r -> {
            JSONObject u = st.userByAccount(r.need("account"));
            check(u != null, "100002", "用户不存在");
            return view(st, u);
        });
        s.on("/api/userInfo/userRetrievalPassword", r -> {
            JSONObject u = st.userByAccount(r.need("account"));
            check(u != null, "100002", "账号不存在");
            st.checkSms(u.getString("account"), r.get("msg_id"), r.get("msg_code"));
            u.put("password", r.need("password"));
            return msg("密码修改成功");
        });
        s.on("/api/userInfo/updateUserPassword", r -> {
            JSONObject u = st.user(r);
            check(Store.passwordMatches(u.getString("password"), r.need("oldPassword")), "100003", "原密码错误");
            u.put("password", r.need("newPassword"));
            return msg("密码修改成功");
        });
        s.on("/api/userInfo/userUpdatePayPassword", r -> {
            JSONObject u = st.userByAccount(r.need("account"));
            check(u != null, "100002", "账号不存在");
            st.checkSms(u.getString("account"), r.get("msg_id"), r.get("msg_code"));
            u.put("payPassword", r.need("password"));
            return msg("支付密码设置成功");
        });
        s.on("/api/userInfo/userUpdateNickName", r -> {
            st.user(r).put("nickName", r.get("nickName", ""));
            return msg("昵称修改成功");
        });
        s.on("/api/userInfo/updateUserPhoto", r -> {
            st.user(r).put("userPhoto", r.need("photoUrl"));
            return msg("头像修改成功");
        });
        s.on("/api/userInfo/userUpdateAccount", r -> {
            JSONObject u = st.user(r);
            String account = r.need("account");
            check(st.userByAccount(account) == null, "100005", "该手机号已被使用");
            st.checkSms(account, r.get("msg_id"), r.get("msg_code"));
            u.put("account", account);
            return msg("手机号修改成功");
        });
        s.on("/api/userInfo/identityAuthentication", r -> {
            JSONObject u = st.user(r);
            String no = r.need("personNo").toUpperCase(), name = r.need("realName");
            check(idCardValid(no), "100001", "身份证号码不正确");
            for (JSONObject o : st.users.values())
                check(o == u || !no.equals(o.getString("personNo")), "100005", "该身份证已被认证");
            u.putAll(map("personNo", no, "realName", name, "certificationStatus", 2, "sex", (no.charAt(16) - '0') % 2 == 1 ? "1" : "2"));
            return msg("认证成功");
        });

        // ---- WeChat sign-in and binding (ids come from WeChat's own OAuth) ----
        s.on("/api/userInfo/thirdPartylogin", r -> {
            String band = r.need("band_id");
            JSONObject u = null;
            for (JSONObject o : st.users.values()) if (band.equals(o.getString("bandId"))) u = o;
            if (u == null) {
                u = st.newUser(null);
                u.putAll(map("bandId", band, "unionId", r.get("band_unionid"), "bandType", "2",
                        "nickName", r.get("nick_name"), "userPhoto", r.get("user_photo")));
            }
            u.put("registrationId", r.get("registration_id"));
            return view(st, u);
        });
        s.on("/api/userInfo/userBandWatch", r -> {
            JSONObject u = st.user(r);
            String band = r.need("band_id");
            for (JSONObject o : new ArrayList<>(st.users.values())) {
                if (o == u || !band.equals(o.getString("bandId"))) continue;
                check(o.getString("account") == null, "100005", "此微信已经绑定其他账号");
                st.users.remove(o.getString("id"));
            }
            u.putAll(map("bandId", band, "unionId", r.get("band_unionid"), "bandType", "2"));
            if (u.getString("nickName") == null) u.put("nickName", r.get("nick_name"));
            if (u.getString("userPhoto") == null) u.put("userPhoto", r.get("user_photo"));
            return msg("绑定成功");
        });
        s.on("/api/userInfo/userBandPhone", r -> {
            JSONObject u = st.user(r);
            String account = r.need("account");
            check(st.userByAccount(account) == null, "100005", "该手机号已注册");
            st.checkSms(account, r.get("msgId", r.get("msg_id")), r.get("msgCode", r.get("msg_code")));
            u.put("account", account);
            return msg("绑定成功");
        });

        // ---- uploads, version, settings ----
        s.on("/image/upload", r -> {
            byte[] image = r.files.get("image");
            if (image == null && !r.files.isEmpty()) image = r.files.values().iterator().next();
            check(image != null && image.length > 0, "100001", "请选择图片");
            check(image.length <= 5 * 1024 * 1024, "413", "图片太大");
            String name = st.id() + (image.length > 1 && image[0] == (byte) 0x89 && image[1] == 'P' ? ".png" : ".jpg");
            st.images.put(name, image);
            return map("imageId", st.base + "/image/" + name);
        });
        s.on("/api/version/getVersionInfo", r -> st.version);
        s.on("/api/other/getOtherByKey", r -> {
            String key = r.need("otherKey");
            check(st.others.containsKey(key), "100002", "配置不存在:" + key);
            return map("otherKey", key, "otherValue", st.others.getString(key));
        });

        // ---- regions ----
        s.on("/api/other/getProvinceList", r -> st.seed.getJSONArray("provinces"));
        s.on("/api/other/getCityList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : list(st.seed.getJSONArray("cities"))) {
                if (r.get("provinceId") != null && !r.get("provinceId").equals(c.getString("provinceId"))) continue;
                JSONObject v = copy(c);
                v.put("provinceName", st.regionName("provinces", c.getString("provinceId"), "provinceName"));
                out.add(v);
            }
            return out;
        });
        s.on("/api/other/getAreaList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : list(st.seed.getJSONArray("areas"))) if (a.getString("cityId").equals(r.need("cityId"))) out.add(a);
            return out;
        });
        s.on("/api/other/getPosition", r -> {
            double lat = r.num("latitude"), lng = r.num("longitude");
            JSONObject best = null;
            for (JSONObject c : list(st.seed.getJSONArray("cities")))
                if (best == null || Store.distance(lat, lng, c.getDoubleValue("latitude"), c.getDoubleValue("longitude"))
                        < Store.distance(lat, lng, best.getDoubleValue("latitude"), best.getDoubleValue("longitude"))) best = c;
            JSONObject v = copy(best);
            v.put("provinceName", st.regionName("provinces", best.getString("provinceId"), "provinceName"));
            return v;
        });

        // ---- messages, feedback, ranking ----
        s.on("/api/other/getPushList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : mine(st.messages.values(), st.user(r)))
                if (r.get("type") == null || r.get("type").equals(m.getString("type"))) out.add(m);
            return r.page(newestFirst(out));
        });
        s.on("/api/feedBack/addFeedBack", r -> {
            JSONObject u = st.user(r);
            String id = st.id();
            st.feedbacks.put(id, map("id", id, "userId", u.getString("id"), "CONTENT", r.need("content"),
                    "MOBILE", r.get("mobile", u.getString("account")), "createTime", st.time(st.now()), "sortTime", st.now(), "REPLY_STATUS", 0));
            return msg("提交成功");
        });
        s.on("/api/feedBack/queryListFeedBack", r -> {
            List<JSONObject> out = mine(st.feedbacks.values(), st.user(r));
            out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("sortTime")).reversed());
            return r.page(out);
        });
        s.on("/api/other/getRankingList", r -> {
            boolean income = "1".equals(r.get("rankType"));
            long from = "2".equals(r.get("classification")) ? st.now() - 86400000L : "1".equals(r.get("classification")) ? st.now() - 7 * 86400000L : 0;
            Map<String, Double> sums = new HashMap<>();
            for (JSONObject o : st.orders.values()) {
                if (!o.getString("status").equals("3") || o.getLongValue("payTime") < from) continue;
                String who = income ? o.getString("ownerId") : o.getString("userId");
                if (who != null && st.users.containsKey(who))
                    sums.merge(who, income ? o.getDoubleValue("orderRealIncome") : o.getDoubleValue("totalAmt"), Double::sum);
            }
            List<JSONObject> out = new ArrayList<>();
            for (Map.Entry<String, Double> e : sums.entrySet())
                out.add(map("account", st.users.get(e.getKey()).getString("account"), "totalNum", Store.round2(e.getValue())));
            out.sort(Comparator.comparingDouble((JSONObject o) -> o.getDoubleValue("totalNum")).reversed());
            return out.subList(0, Math.min(20, out.size()));
        });

        // ---- wallet ----
        s.on("/api/recharge/payRecharge", r -> {
            JSONObject u = st.user(r);
            double amount = Math.round(r.num("moneyNum") * 100);
            String channel = r.need("payType");
            check(amount > 0, "100001", "请输入充值金额");
            check(channel.equals("0") || channel.equals("1"), "100001", "不支持的支付方式");
            String id = st.id();
            JSONObject rc = map("id", id, "userId", u.getString("id"), "moneyNum", amount, "payType", channel, "status", "0", "createTime", st.now());
            st.recharges.put(id, rc);
            return st.gateway(channel, amount, "钱包充值", () -> {
                rc.put("status", "1");
                st.money(u, amount, "余额充值");
                st.push(u.getString("id"), 1, "充值成功", "钱包充值" + Store.round2(amount / 100) + "元已到账");
            });
        });
        s.on("/api/wdclsInfo/withdrawals", r -> {
            JSONObject u = st.user(r);
            JSONObject card = null;
            for (JSONObject c : mine(st.cards.values(), u)) if (c.getString("cardNo").equals(r.need("cardNo"))) card = c;
            check(card != null, "100002", "请先绑定银行卡");
            check(u.getString("payPassword") != null, "100003", "请先设置支付密码");
            check(Store.passwordMatches(u.getString("payPassword"), r.get("payPassword")), "100003", "支付密码错误");
            // The withdraw screen sends the typed amount in yuan; balances are kept in fen.
            double amount = Math.round(r.num("money") * 100);
            check(amount > 0, "100001", "请输入提现金额");
            st.pay(u, amount, "余额提现");
            String id = st.id();
            st.withdrawals.put(id, map("id", id, "userId", u.getString("id"), "cardNo", card.getString("cardNo"),
                    "cardName", r.get("cardName", card.getString("bankName")), "money", amount, "status", "0", "createTime", st.now()));
            return msg("提现申请已提交");
        });
        s.on("/api/bindCard/getSupportBankList", r -> st.seed.getJSONArray("banks"));
        s.on("/api/bindCard/getBindCardList", r -> mine(st.cards.values(), st.user(r)));
        s.on("/api/bindCard/userBindCard", r -> {
            JSONObject u = st.user(r);
            String no = r.need("bankCardNo").replace(" ", "");
            check(no.matches("\\d{16,19}"), "100001", "银行卡号不正确");
            for (JSONObject c : st.cards.values()) check(!c.getString("cardNo").equals(no), "100005", "该银行卡已绑定");
            JSONObject bank = null;
            for (JSONObject b : list(st.seed.getJSONArray("banks"))) if (b.getString("bankCode").equals(r.get("bankCode"))) bank = b;
            check(bank != null, "100002", "不支持该银行");
            String id = st.id();
            st.cards.put(id, map("id", id, "userId", u.getString("id"), "cardNo", no, "cardType", r.need("cardType"),
                    "bankName", bank.getString("bankName"), "bankCode", bank.getString("bankCode"), "bankIco", bank.getString("bankIco"),
                    "mobile", r.get("mobile"), "createTime", st.now()));
            return msg("绑定成功");
        });
        s.on("/api/bindCard/deleteBindCard", r -> {
            JSONObject u = st.user(r);
            boolean removed = st.cards.values().removeIf(c -> c.getString("userId").equals(u.getString("id"))
                    && c.getString("cardNo").equals(r.need("bankCardNo")));
            check(removed, "100002", "银行卡不存在");
            return msg("解绑成功");
        });
        s.on("/api/userMoneyLog/getUserMoneyList", r -> {
            long from = day(r.get("startTime"), 0), to = day(r.get("endTime"), Long.MAX_VALUE - 86400000L) + 86400000L;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : mine(st.moneyLogs, st.user(r)))
                if (l.getLongValue("createTime") >= from && l.getLongValue("createTime") < to) out.add(l);
            return r.page(newestFirst(out));
        });
        s.on("/api/userCreditLog/getUserCreditLogList", r -> r.page(newestFirst(mine(st.creditLogs, st.user(r)))));
        s.on("/api/integral/getUserIntegralLogs", r -> r.page(newestFirst(mine(st.integralLogs, st.user(r)))));

        // ---- cars ----
        s.on("/api/userCarInfo/getCarList", r -> st.seed.getJSONArray("carBrands"));
        s.on("/api/userCarInfo/getVehiclesList", r -> mine(st.cars.values(), st.user(r)));
        s.on("/api/userCarInfo/addVehicles", r -> {
            JSONObject u = st.user(r);
            String no = r.need("carNo").toUpperCase();
            List<JSONObject> mine = mine(st.cars.values(), u);
            for (JSONObject c : mine) check(!c.getString("carNo").equals(no), "100005", "该车辆已添加");
            String id = st.id();
            st.cars.put(id, map("id", id, "userId", u.getString("id"), "carNo", no, "carBrand", r.get("carBrand"), "carModel", r.get("carModel"),
                    "isEnergy", r.get("isEnergy", "0"), "isDefault", mine.isEmpty() || "1".equals(r.get("isDefault")) ? 1 : 0, "createTime", st.now()));
            if ("1".equals(r.get("isDefault"))) setDefault(st, u, id);
            return msg("添加成功");
        });
        s.on("/api/userCarInfo/delVehicles", r -> {
            JSONObject car = st.cars.get(r.need("carId"));
            check(car != null, "100002", "车辆不存在");
            for (JSONObject o : st.orders.values())
                check(!(o.getString("carId").equals(car.getString("id")) && "012".contains(o.getString("status"))), "100005", "该车辆有进行中的订单");
            st.cars.remove(car.getString("id"));
            List<JSONObject> rest = mine(st.cars.values(), st.users.get(car.getString("userId")));
            if (car.getIntValue("isDefault") == 1 && !rest.isEmpty()) rest.get(0).put("isDefault", 1);
            return msg("删除成功");
        });
        s.on("/api/userCarInfo/setDefault", r -> {
            JSONObject u = st.user(r);
            JSONObject car = st.cars.get(r.need("carId"));
            check(car != null && car.getString("userId").equals(u.getString("id")), "100002", "车辆不存在");
            setDefault(st, u, car.getString("id"));
            return map("carId", car.getString("id"), "isDefault", 1);
        });
    }

    private static void setDefault(Store st, JSONObject u, String carId) {
        for (JSONObject c : mine(st.cars.values(), u)) c.put("isDefault", c.getString("id").equals(carId) ? 1 : 0);
    }

    /** Start of a yyyyMMdd day in millis, or def when absent. */
    private static long day(String yyyyMMdd, long def) {
        try {
            return yyyyMMdd == null ? def : new SimpleDateFormat("yyyyMMdd").parse(yyyyMMdd).getTime();
        } catch (ParseException e) {
            throw fail("100001", "日期格式错误");
        }
    }

    /** An 18-character resident ID: 17 digits, then a digit or X. */
    static boolean idCardValid(String no) {
        return no.matches("\\d{17}[\\dX]");
    }
}
