package com.ralrinix.sharedparking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import backend.Store;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.acticity.LoginActivity;
import com.ralrinix.sharedparking.fragment.*;
import com.ralrinix.sharedparking.util.UserManager;
import com.tencent.smtt.sdk.WebView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Services home, merchants, mall orders and web pages: J45–J54, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {
    /**
     * Counter shared by all tests of the class, so each login() uses a new phone number and thus a
     * new backend user.
     */
    private static int phones = 0;
    private final AppDriver app = new AppDriver();
    private final Store store = AppDriver.backend().store();
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs before each launch: clears the user id and user held by UserManager's instance, so a
     * test starts signed out unless login() stored a cookie id, and sets the "tutorial" preference
     * to true.
     */
    @Before
    public void freshProcess() {
        UserManager.getInstance().userInfo.put("user_id", null);
        UserManager.getInstance().setUser(null);
        ctx.getSharedPreferences("tutorial", 0).edit().putBoolean("tutorial", true).commit();
    }

    @After
    public void closeActivities() {
        // Destroys activities newest first, skipping ones the app already destroyed, then drops
        // the default EventBus so the next test's application installs its own.
        for (int i = app.activities.size() - 1; i >= 0; i--)
            if (!app.activities.get(i).get().isDestroyed()) app.activities.get(i).pause().stop().destroy();
        AppDriver.endProcess();
    }

    /** A user signed in through the backend (SMS login), kept the way the login screen keeps it. */
    private JSONObject login(double balance, long integral) throws Exception {
        // With phones at 1 this gives "13700140001"; the %04d part keeps the number the same
        // length up to 9999 logins.
        String phone = String.format("1370014%04d", ++phones);
        String msgId = post("/api/messageLogs/sendMessageLogs", "account=" + phone + "&msgType=2").getString("id");
        // The SMS code is read back from the Store, as the login screen would receive it, and the
        // answer's data.id is the new user's id.
        String id = post("/api/userInfo/fastLoginLogin", "account=" + phone + "&msg_id=" + msgId + "&msg_code=" + store.lastSmsCode(phone)).getString("id");
        // Writes into the Store's own record, so the backend sees this balance and integral on the
        // user's next request.
        store.users.get(id).fluentPut("balance", balance).put("integral", integral);
        // The login screen keeps the user id in the "cookie" preferences; storing it here makes
        // the app start signed in.
        ctx.getSharedPreferences("cookie", 0).edit().putString("user_id", id).commit();
        // Returns the live Store record, so a test can change the balance mid-journey (j51) or
        // read it after the app's payments.
        return store.users.get(id);
    }

    private JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(store.base + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes("UTF-8")); }
        // The "\\A" delimiter makes Scanner return the whole body as one token; only the answer's
        // "data" object is kept.
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
    }

    /** From the start, through the map's mall button, to the services home. */
    private void home() {
        app.launch();
        app.tap(R.id.bt_use_mall);
    }

    /**
     * Searches from the last, innermost fragment backwards, so when a screen class appears twice
     * the one shown most recently wins.
     */
    private View view(Class<? extends Fragment> screen, int id) {
        List<Fragment> shown = AppDriver.fragments(app.top());
        for (int i = shown.size() - 1; i >= 0; i--) if (screen.isInstance(shown.get(i))) return shown.get(i).getView().findViewById(id);
        // Failing with the list of shown fragments makes a wrong screen visible in the test
        // report; calling view() alone thus works as an assertion that a screen is shown.
        throw new AssertionError(screen.getSimpleName() + " not on screen: " + shown);
    }

    private String shown(Class<? extends Fragment> screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private void tap(Class<? extends Fragment> screen, int id) {
        tap(view(screen, id));
    }

    /** Taps the view after checking it shows the label. */
    private void tap(Class<? extends Fragment> screen, int id, String label) {
        // Checks the label first so a tap on a reused id on the wrong screen fails with the
        // expected label rather than doing something else.
        assertTrue(label, AppDriver.labels(view(screen, id)).contains(label));
        tap(screen, id);
    }

    private void back() {
        // Goes through the activity's back handling, which pops the fragment on top, then settles
        // like a tap.
        app.top().onBackPressed();
        app.follow();
    }

    /** Taps the view, or the nearest parent listening for taps, and lets the app settle. */
    private void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // Images and texts inside rows often have no listener of their own, so the walk climbs to
        // the row or frame that does; if nothing up to the root listens, the loop ends in an
        // exception rather than tapping nothing.
        v.performClick();
        app.follow();
    }

    /** Row i of the list with that id on the screen. */
    private View row(Class<? extends Fragment> screen, int list, int i) {
        RecyclerView rv = (RecyclerView) view(screen, list);
        // RecyclerView creates its row views only during layout; measuring and laying out on a
        // tall 1080-wide frame makes the first rows exist, so getChildAt(i) returns the i-th
        // laid-out row.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 10000);
        return rv.getChildAt(i);
    }

    private static View dialog() {
        // The decor view of the last dialog shown, so AppDriver.text can find its message and
        // buttons by their texts.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private boolean showing(String... texts) {
        // True only if each given text appears somewhere on the top activity's visible views, in
        // any order.
        return AppDriver.texts(app.top()).containsAll(Arrays.asList(texts));
    }

    /** Picks the balance in the pay-type popup and confirms. */
    private void payByBalance() {
        // The pay-type choice is a PopupWindow, not a fragment, so it is reached through the
        // application shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) popup.getContentView().findViewById(R.id.rb_money)).setChecked(true);
        tap(popup.getContentView().findViewById(R.id.pay_btn));
        // Settles once more after the pay button's own follow, so later assertions see the balance
        // and order the payment answer left.
        app.follow();
    }

    private JSONObject lastOrder(JSONObject user) {
        JSONObject last = null;
        // Keeps overwriting, so the result is the user's last order in the map's iteration order,
        // or null if the user has none.
        for (JSONObject o : store.shopOrders.values()) if (o.getString("userId").equals(user.getString("id"))) last = o;
        return last;
    }

    /** From the start to the bill of the first repair merchant, remark typed. */
    private void billOfRepairShop(JSONObject user, String carNo) throws Exception {
        // The car is added on the backend before the start so the home screen and bill already
        // know it.
        post("/api/userCarInfo/addVehicles", "userId=" + user.getString("id") + "&carNo=" + carNo);
        home();
        tap(FragmentFrontPage.class, R.id.fp_btn2_lay, "维修保养");
        tap(row(FragmentMaintain.class, R.id.data_list, 0));
        tap(FragmenMerchantDetail.class, R.id.buy_with_coupon_tv);
        // The quick-input chip "保养" fills the bill's remark, which j52 later finds as the order's
        // orderRemark.
        tap(FragmenMerchantPayWithCoupon.class, R.id.quick_input_2_tv, "保养");
    }

    @Test
    public void j45ServicesHome() throws Exception {
        // 30000 stored points show as "300分" on the home screen, so the screen shows the stored
        // value divided by 100.
        JSONObject u = login(0, 30000);
        post("/api/userCarInfo/addVehicles", "userId=" + u.getString("id") + "&carNo=京A54321");
        home();
        assertEquals("300分", shown(FragmentFrontPage.class, R.id.fp_integral_tv));
        assertEquals("京A54321", shown(FragmentFrontPage.class, R.id.fp_car_no_tv));
        assertTrue(showing("老北京炸酱面馆", "西单小吃铺", "441m", "2km"));
    }

    @Test
    public void j46PointsRecord() throws Exception {
        JSONObject u = login(0, 30000);
        store.integralLogs.add(new JSONObject().fluentPut("userId", u.getString("id")).fluentPut("operbType", 0)
                .fluentPut("integralNum", 30000).fluentPut("remark", "停车奖励").fluentPut("createTime", store.now()));
        home();
        tap(FragmentFrontPage.class, R.id.integral_lay);
        // The same 30000 shows as "300" here, and the log row of 30000 as "+300".
        assertEquals("300", shown(FragmentIntegralRecord.class, R.id.integral_tv));
        assertTrue(showing("停车奖励", "+300"));
    }

    @Test
    public void j47PointsMall() throws Exception {
        JSONObject u = login(1250, 30000);
        home();
        tap(FragmentFrontPage.class, R.id.fp_btn4_lay, "积分商城");
        // The mall page gets the account, the balance formatted as a double (1250 becomes
        // "1250.0") and the points unscaled.
        assertEquals("http://shop.mall.example/member/register/mologin?username=" + u.getString("account") + "&balance=1250.0&point=30000",
                ((WebView) view(FragmentMallCenter.class, R.id.tbsContent)).getUrl());
    }

    @Test
    public void j48RepairMerchants() throws Exception {
        login(0, 0);
        home();
        tap(FragmentFrontPage.class, R.id.fp_btn2_lay, "维修保养");
        assertTrue(showing("车友汽车维修中心", "339m"));
        tap(FragmentMaintain.class, R.id.header_setting_lay, "附近");
        // Only checks that the nearby screen is shown; back() then returns to the list.
        view(FragmentNearby.class, R.id.header_title);
        back();
        tap(row(FragmentMaintain.class, R.id.data_list, 0));
        assertEquals("车友汽车维修中心", shown(FragmenMerchantDetail.class, R.id.detail_name_tv));
    }

    @Test
    public void j49FoodMerchants() throws Exception {
        login(0, 0);
        home();
        tap(FragmentFrontPage.class, R.id.fp_btn3_lay, "美食商家");
        assertTrue(showing("老北京炸酱面馆", "西单小吃铺"));
        tap(FragmentMerchantListOther.class, R.id.header_setting_lay, "附近");
        view(FragmentNearby2.class, R.id.header_title);
        back();
        tap(row(FragmentMerchantListOther.class, R.id.data_list, 1));
        assertEquals("西单小吃铺", shown(FragmenMerchantOtherDetail.class, R.id.detail_name_tv));
    }

    /** A food shop nearer than a kilometre shows metres, a farther one kilometres. */
    @Test
    public void foodMerchantDistances() throws Exception {
        login(0, 0);
        home();
        tap(FragmentFrontPage.class, R.id.fp_btn3_lay, "美食商家");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) shown.add(((TextView) row(FragmentMerchantListOther.class, R.id.data_list, i).findViewById(R.id.distance_tv)).getText().toString());
        assertEquals(Arrays.asList("441m", "2km"), shown);
    }

    @Test
    public void j50Merchant() throws Exception {
        login(0, 0);
        home();
        // The first recommended merchant opens the other-merchant detail, whose logo leads on to
        // the thumbnails screen.
        tap(FragmentFrontPage.class, R.id.recommend1_iv);
        assertTrue(showing("车友汽车维修中心", "北京市东城区东长安街5号", "满100减10", "标准洗车"));
        tap(FragmenMerchantOtherDetail.class, R.id.detail_logo_iv);
        tap(row(FragmenMerchantThumb.class, R.id.data_list, 0));
        assertEquals(View.VISIBLE, view(FragmenMerchantThumb.class, R.id.step_2_lay).getVisibility());
    }

    /** Without the call permission, calling a shop asks for it instead of dialling. */
    @Test
    public void callingAShopWithoutTheCallPermissionAsksForIt() throws Exception {
        login(0, 0);
        home();
        // launch() granted CALL_PHONE, so it is denied only after the start, before the call
        // buttons are reached.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CALL_PHONE);
        tap(FragmentFrontPage.class, R.id.fp_btn2_lay, "维修保养");
        tap(row(FragmentMaintain.class, R.id.data_list, 0));
        tap(FragmenMerchantDetail.class, R.id.dial_lay, "电话");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle(600);
        // No started activity after confirming the call dialog means no dialling screen was
        // opened.
        assertEquals(null, shadowOf(app.top()).getNextStartedActivity());
        back();
        // Two backs return from the merchant detail and the list to the home screen.
        back();
        tap(FragmentFrontPage.class, R.id.recommend1_iv);
        tap(FragmenMerchantOtherDetail.class, R.id.dial_lay, "电话");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle(600);
        assertEquals(null, shadowOf(app.top()).getNextStartedActivity());
    }

    @Test
    public void j51BuyProduct() throws Exception {
        JSONObject u = login(1000, 30000);
        home();
        tap(FragmentFrontPage.class, R.id.fp_btn2_lay, "维修保养");
        tap(AppDriver.text(row(FragmentMaintain.class, R.id.data_list, 0), "标准洗车"));
        assertEquals("外观清洗+内饰吸尘", shown(FragmenProductBuy.class, R.id.p_content_tv));
        tap(FragmenProductBuy.class, R.id.buy_btn);
        assertEquals("￥27", shown(FragmenMerchantPay.class, R.id.p_final_price_tv));
        tap(FragmenMerchantPay.class, R.id.buy_btn);
        payByBalance();
        // Price ￥27 against a balance of 1000 is refused, so amounts are kept in hundredths: 27
        // becomes 2700.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        u.put("balance", 10000.0);
        Thread.sleep(600);
        tap(FragmenMerchantPay.class, R.id.buy_btn);
        payByBalance();
        // 10000 minus 2700 leaves 7300, and the order is stored with status 0.
        assertEquals(7300.0, u.getDoubleValue("balance"), 0.001);
        assertEquals(0, lastOrder(u).getIntValue("status"));
        assertEquals(lastOrder(u).getString("voucherCode"), shown(FragmentPaySuccess.class, R.id.cert_code_tv));
    }

    @Test
    public void j52PayBillWithDiscount() throws Exception {
        JSONObject u = login(50000, 30000);
        billOfRepairShop(u, "京A12345");
        ((EditText) view(FragmenMerchantPayWithCoupon.class, R.id.count_et)).setText("200");
        assertEquals("(满100减10)  -￥10", shown(FragmenMerchantPayWithCoupon.class, R.id.discount_tv));
        tap(FragmenMerchantPayWithCoupon.class, R.id.buy_btn);
        payByBalance();
        JSONObject o = lastOrder(u);
        // Traced in hundredths: 200 becomes 20000; 2000 is paid by points and 1000 by the offer,
        // leaving 20000 − 2000 − 1000 = 17000 in cash.
        assertEquals(Arrays.asList(20000L, 2000L, 1000L, 17000L),
                Arrays.asList(o.getLong("orderMoney"), o.getLong("orderIntegral"), o.getLong("orderDiscount"), o.getLong("orderCash")));
        assertEquals("保养", o.getString("orderRemark"));
        // The balance of 50000 drops by the 17000 cash part only, giving 33000.
        assertEquals(33000.0, u.getDoubleValue("balance"), 0.001);
        view(FragmentPaySuccess.class, R.id.cert_code_tv);
    }

    @Test
    public void j53MallOrderRefund() throws Exception {
        JSONObject u = login(10000, 0);
        // Two orders for shop 2 are made straight on the backend, so the order list shows both;
        // orderId is the second, the product order.
        post("/api/shopOrderPay/payShopOrder", "userId=" + u.getString("id") + "&shopId=2&payType=2&channelType=0&orderMoney=1000&orderRemark=打包");
        String orderId = post("/api/shopOrderPay/payShopOrder", "userId=" + u.getString("id")
                + "&shopId=2&payType=1&channelType=2&shopProductId=201").getString("orderId");
        home();
        tap(FragmentFrontPage.class, R.id.person_lay);
        tap(FragmentPerson.class, R.id.ll_other_order);
        assertTrue(showing("老北京炸酱面馆 炸酱面", "老北京炸酱面馆 优惠买单"));
        tap(AppDriver.text(view(FragmentOtherOrderList.class, R.id.data_list), "老北京炸酱面馆 炸酱面"));
        ImageView qr = (ImageView) view(FragmentPaySuccess.class, R.id.qr_code_iv);
        // Waits for the QR image, up to 50 rounds of 100 ms, before decoding it against the shown
        // voucher code.
        for (int i = 0; i < 50 && qr.getDrawable() == null; i++) app.idle(100);
        assertEquals(shown(FragmentPaySuccess.class, R.id.cert_code_tv), QRCodeDecoder.syncDecodeQRCode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        tap(FragmentPaySuccess.class, R.id.back_btn, "申请退款");
        tap(FragmentPayBack.class, R.id.back_reason_lay);
        View picker = dialog();
        ((ListView) AppDriver.text(picker, "不想买了").getParent()).setItemChecked(1, true);
        tap(AppDriver.text(picker, "确定"));
        tap(FragmentPayBack.class, R.id.back_btn, "提交退款");
        assertEquals("不想买了", store.shopOrders.get(orderId).getString("refundsGrounds"));
        assertNotNull(AppDriver.text(dialog(), "退款成功!"));
        // After the refund the balance is back at its starting 10000.
        assertEquals(10000.0, u.getDoubleValue("balance"), 0.001);
    }

    @Test
    public void j54WebPage() throws Exception {
        login(0, 0);
        home();
        // The first page of the banner holds the tappable image as its first child.
        tap(((ViewGroup) ((ViewGroup) view(FragmentFrontPage.class, R.id.fp_banner)).getChildAt(0)).getChildAt(0));
        WebView web = (WebView) view(FragmentMall.class, R.id.tbsContent);
        assertEquals(store.base + "/html/about.html", web.getUrl());
        assertNotNull(web.getJavascriptInterface("JSInterface"));
    }

    @Test
    public void loginGates() {
        home();
        tap(FragmentFrontPage.class, R.id.fp_btn2_lay, "维修保养");
        assertNotNull(AppDriver.text(dialog(), "请先登录!"));
        tap(AppDriver.text(dialog(), "取消"));
        // The bottom bar's third tab also asks the signed-out user to sign in; confirming should
        // lead to the login screen.
        tap(((ViewGroup) view(FragmentFrontPageRoot.class, R.id.mBottomBar)).getChildAt(2));
        tap(AppDriver.text(dialog(), "确定"));
        // Extra settling before follow lets the confirmed dialog start LoginActivity, which
        // follow() then builds.
        app.idle(600);
        assertTrue(app.follow() instanceof LoginActivity);
    }

    @Test
    public void billChecks() throws Exception {
        JSONObject u = login(100, 0);
        billOfRepairShop(u, "京B54321");
        tap(FragmenMerchantPayWithCoupon.class, R.id.buy_btn);
        assertEquals("请输入消费金额", ShadowToast.getTextOfLatestToast());
        ((EditText) view(FragmenMerchantPayWithCoupon.class, R.id.count_et)).setText("50");
        // 50 stays under the offer's threshold, so no discount applies.
        assertEquals("无优惠", shown(FragmenMerchantPayWithCoupon.class, R.id.discount_tv));
        Thread.sleep(600);
        tap(FragmenMerchantPayWithCoupon.class, R.id.buy_btn);
        payByBalance();
        assertEquals(100.0, u.getDoubleValue("balance"), 0.001);
        // 50 becomes 5000, more than the balance of 100, so the balance is untouched and the order
        // is left with status 3.
        assertEquals(3, lastOrder(u).getIntValue("status"));
        // The bill screen must still be shown after the refused payment.
        view(FragmenMerchantPayWithCoupon.class, R.id.count_et);
    }

    @Test
    public void productQuantityChecks() throws Exception {
        JSONObject u = login(10000, 0);
        home();
        tap(FragmentFrontPage.class, R.id.fp_btn3_lay, "美食商家");
        tap(AppDriver.text(row(FragmentMerchantListOther.class, R.id.data_list, 1), "豆汁焦圈"));
        tap(FragmenMerchantOtherPay.class, R.id.dec_iv, "减少");
        // Decreasing at 1 keeps the count at 1.
        assertEquals("1", shown(FragmenMerchantOtherPay.class, R.id.p_count_tv));
        tap(FragmenMerchantOtherPay.class, R.id.p_count_tv);
        MaterialDialog count = (MaterialDialog) ShadowDialog.getLatestDialog();
        count.getInputEditText().setText("0");
        tap(count.getActionButton(DialogAction.POSITIVE));
        // A count of 0 typed in the dialog is refused and the count stays 1; one increase then
        // makes the order's productNum 2.
        assertEquals("1", shown(FragmenMerchantOtherPay.class, R.id.p_count_tv));
        tap(FragmenMerchantOtherPay.class, R.id.add_iv, "增加");
        tap(FragmenMerchantOtherPay.class, R.id.buy_btn);
        payByBalance();
        assertEquals(2, lastOrder(u).getIntValue("productNum"));
    }

}
