/*
 * Robolectric tests for the wallet: balance, top-up, withdrawal, bank cards, balance history and
 * deposit refund. wallet() registers a user over HTTP with pay password 123456, then sets
 * certification status, real name and balance on the store's live user record before launch.
 * Finally it opens the wallet from the personal centre. The tests then tap through fragments and
 * check toasts, dialogs, popups and the store's recharges, pendingPayments, withdrawals and cards.
 * Balances are in fen and the screens show yuan. @After only ends the process.
 */
package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralrinix.sharedparking.fragment.DialogFragmentVerify;
import com.ralrinix.sharedparking.fragment.FragmentAuthentication;
import com.ralrinix.sharedparking.fragment.FragmentMoneyDetail;
import com.ralrinix.sharedparking.fragment.FragmentMyBank;
import com.ralrinix.sharedparking.fragment.FragmentMyMoneyPackage;
import com.ralrinix.sharedparking.fragment.FragmentParkingDeposit;
import com.ralrinix.sharedparking.fragment.FragmentRecharge;
import com.ralrinix.sharedparking.fragment.FragmentWithdrawCash;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Scanner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet and payments (J24-J29), from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Static so that phone numbers stay unique across test instances. The 1372400 prefix keeps
     * these users apart from the other test class's 1371300 range.
     */
    private static int seq;
    private final AppDriver app = new AppDriver();

    @After
    public void endProcess() {
        AppDriver.endProcess();
    }
    private final Store store = AppDriver.backend().store();
    private JSONObject user;

    /**
     * Returns the raw response text, because callers parse it only when they need a field from it.
     */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** A new user (identity status as given, pay password 123456, balance in fen), logged in, at the wallet screen. */
    private Activity wallet(int certification, double balance) throws Exception {
        String phone = "1372400" + String.format("%04d", ++seq);
        String msgId = JSON.parseObject(post("/api/messageLogs/sendMessageLogs", "msgType=1&account=" + phone))
                .getJSONObject("data").getString("id");
        post("/api/userInfo/userRegist", "account=" + phone + "&password=abc123&payPassword=123456&msg_id=" + msgId
                + "&msg_code=" + store.lastSmsCode(phone));
        user = store.userByAccount(phone);
        // Set after registration but before launch, so the app's first load sees the given status
        // and balance. For example, 1250 fen shows as "12.5元".
        user.fluentPut("certificationStatus", certification).fluentPut("realName", "张三").fluentPut("balance", balance);
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("tutorial", true).commit();
        ctx.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("user_id", user.getString("id")).commit();
        app.launch();
        app.tap(R.id.ll_person);
        return app.tap(R.id.ll_my_money_package);
    }

    private Fragment top() {
        List<Fragment> f = AppDriver.fragments(app.top());
        return f.get(f.size() - 1);
    }

    /** Taps a view by id, past the screens' 500 ms double-tap guard. */
    private Activity tap(int id) throws Exception {
        // A fixed 520 ms wait before every tap, whatever was tapped last, which clears the 500 ms
        // guard.
        Thread.sleep(520);
        return app.tap(id);
    }

    /** Taps a view by id after checking it shows the label. */
    private Activity tap(int id, String label) throws Exception {
        // Makes sure the tap goes to the intended control. For example, tv_add is the withdraw
        // button.
        assertEquals(label, ((TextView) app.top().findViewById(id)).getText().toString());
        return tap(id);
    }

    private void type(int id, String text) {
        ((TextView) app.top().findViewById(id)).setText(text);
    }

    /** The latest toast's text, also from the custom view ToastUtil shows. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // ToastUtil toasts carry a view, so their text is the first TextView found in it. Plain
        // toasts fall back to Robolectric's recorded text.
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : find(t.getView(), TextView.class).getText().toString();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String dialogText() {
        // Throws if the latest dialog is not a MaterialDialog.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    private static void positive() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle(600);
    }

    /** The first view of a class inside v. */
    private static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first: if v itself matches, the loop does not run and v is returned. Otherwise the
        // first matching descendant in child order wins, and null is returned when none matches.
        for (int i = 0; !cls.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), cls);
            if (t != null) return t;
        }
        return cls.isInstance(v) ? cls.cast(v) : null;
    }

    /** Confirms a picker dialog (its "确定"). */
    private static void confirm(View v) {
        // Clicks every "确定" text in the tree, not only the first. A dialog with two such labels
        // would be confirmed twice.
        if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) confirm(((ViewGroup) v).getChildAt(i));
        // Runs pending main-thread work after each level of the walk, so a click's effects are
        // settled before the caller checks them.
        AppDriver.idle(0);
    }

    /** Types a pay password on the popup's key pad. */
    private static void payPassword(String digits) {
        View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (char c : digits.toCharArray()) {
            // Each key is looked up by resource name, btn_txt0 to btn_txt9. A non-digit character
            // finds no id, and the click then throws.
            pad.findViewById(pad.getResources().getIdentifier("btn_txt" + c, "id", pad.getContext().getPackageName())).performClick();
        }
        AppDriver.idle(600);
    }

    private static <T> T last(Collection<T> all) {
        // The last element in the collection's iteration order, which the tests take to be the
        // newest entry.
        return new ArrayList<>(all).get(all.size() - 1);
    }

    @Test
    public void j24WalletOverviewAndItsIdentityGate() throws Exception {
        Activity a = wallet(0, 1250);
        assertTrue(top() instanceof FragmentMyMoneyPackage);
        // The count in brackets must equal the number of coupon templates in the store's seed.
        assertTrue(AppDriver.texts(a).containsAll(Arrays.asList("我的钱包", "12.5元", "(" + store.seed.getJSONArray("couponTemplates").size() + ")")));
        tap(R.id.tv_add, "提现"); // withdrawing needs a verified identity
        // With certification 0, withdrawing opens the verify dialog instead of the withdraw page.
        assertTrue(top() instanceof DialogFragmentVerify);
        dialog().findViewById(R.id.message_detail_content).performClick();
        AppDriver.idle(600);
        assertTrue(top() instanceof FragmentAuthentication);
    }

    @Test
    public void j25TopUpStaysPendingUntilTheGatewayConfirms() throws Exception {
        wallet(2, 0);
        tap(R.id.bt_recharge, "充值");
        assertTrue(top() instanceof FragmentRecharge);
        tap(R.id.llWalletRecharge);
        assertEquals("请输入充值金额", toast());
        // Three decimals: the stored amount below shows 50.456 yuan kept as 5045 fen, not 5046.
        type(R.id.ed_balance, "50.456");
        ((RadioButton) app.top().findViewById(R.id.rb_zhi_fu_bao)).setChecked(true);
        tap(R.id.llWalletRecharge);
        // Alipay (payType "0") cannot complete under Robolectric. It reports a cancel, leaves the
        // recharge at status "0" and leaves the balance at 0.
        assertEquals("支付取消", toast());
        JSONObject recharge = last(store.recharges.values());
        assertEquals(Arrays.asList(5045.0, "0", "0"), Arrays.asList(recharge.getDouble("moneyNum"), recharge.getString("payType"), recharge.getString("status")));
        assertEquals(0, user.getDoubleValue("balance"), 0);
        // by WeChat: its server settles the payment, then WeChat hands the app its answer
        ((RadioButton) app.top().findViewById(R.id.rb_wei_xin)).setChecked(true);
        tap(R.id.llWalletRecharge);
        assertEquals("1", last(store.recharges.values()).getString("payType"));
        // The backend settles the newest pending WeChat payment first, so the balance is credited
        // before the app hears back.
        store.confirmPayment(last(store.pendingPayments.keySet()));
        // Starts WXPayEntryActivity with command type 5 and error code 0, the response the WeChat
        // SDK would deliver. That ends on the wallet page showing 50.45元.
        Activity a = app.start(new Intent().setClassName("com.ralrinix.sharedparking", "com.ralrinix.sharedparking.wxapi.WXPayEntryActivity")
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0));
        assertEquals("支付成功", toast());
        assertTrue(top() instanceof FragmentMyMoneyPackage);
        assertTrue(AppDriver.texts(a).contains("50.45元"));
    }

    @Test
    public void j26WithdrawOnlyWithTheRightPayPassword() throws Exception {
        wallet(2, 50000);
        // The card is bound through the API, so the withdraw page opens with a card already
        // selected.
        post("/api/bindCard/userBindCard", "userType=1&bankCardNo=6222020200112233445&cardType=1&bankCode=ICBC&userId=" + user.getString("id"));
        Activity a = tap(R.id.tv_add, "提现");
        assertTrue(top() instanceof FragmentWithdrawCash);
        // 50000 fen shows as "500.0元". The ICBC card is shown by bank name and its last four
        // digits.
        assertTrue(AppDriver.texts(a).containsAll(Arrays.asList("提现申请", "500.0元", "中国工商银行3445")));
        type(R.id.ed_balance, "500.01");
        tap(R.id.llWalletRecharge);
        // 500.01 is one fen over the 500.00 balance.
        assertEquals("已经超过您的的余额", toast());
        type(R.id.ed_balance, "200");
        tap(R.id.llWalletRecharge);
        payPassword("111111");
        assertEquals("支付密码错误", toast());
        // A wrong pay password leaves the balance untouched.
        assertEquals(50000, user.getDoubleValue("balance"), 0);
        tap(R.id.llWalletRecharge);
        payPassword("123456");
        assertEquals("提现申请已提交", toast());
        // 200 yuan is 20000 fen, so 50000 − 20000 = 30000.
        assertEquals(30000, user.getDoubleValue("balance"), 0);
        assertEquals("6222020200112233445", last(store.withdrawals.values()).getString("cardNo"));
    }

    @Test
    public void j27BindListAndUnbindACard() throws Exception {
        Activity a = wallet(2, 0);
        tap(R.id.ll_my_bank);
        assertTrue(top() instanceof FragmentMyBank);
        tap(R.id.ll_add);
        type(R.id.emobile, user.getString("account"));
        tap(R.id.llWalletRecharge);
        assertEquals("银行卡号不能为空", toast());
        type(R.id.eibankcardnum, "6225880112233446");
        tap(R.id.ll_back);
        // Picks the bank at list position 2; the checks below expect code "CMB" and the name 招商银行.
        find(dialog(), ListView.class).setItemChecked(2, true);
        confirm(dialog());
        // 2000 ms here plus tap's 520 ms gives 2520 ms, just past the 2.5 s guard.
        Thread.sleep(2000); // the submit button's guard is 2.5 s
        tap(R.id.llWalletRecharge);
        assertEquals("添加银行卡成功！", dialogText());
        positive();
        assertEquals(View.GONE, a.findViewById(R.id.ll_new_add_bank_card).getVisibility());
        JSONObject card = last(store.cards.values());
        assertEquals(Arrays.asList(user.getString("id"), "6225880112233446", "CMB"),
                Arrays.asList(card.getString("userId"), card.getString("cardNo"), card.getString("bankCode")));
        // The card number is masked down to its last four digits.
        assertTrue(AppDriver.texts(a).containsAll(Arrays.asList("招商银行", "**** **** **** 3446", "(储蓄卡)")));
        ((RecyclerView) a.findViewById(R.id.data_list)).getChildAt(0).performLongClick();
        assertEquals("确定解绑该卡尾号(3446)?", dialogText());
        positive();
        assertEquals("解绑成功", toast());
        // The card record itself must be gone from the store.
        assertFalse(store.cards.containsValue(card));
    }

    @Test
    public void j28BalanceHistoryByDate() throws Exception {
        Activity a = wallet(2, 0);
        // Tops up 20 over the API and settles it, so the history has one entry before the page
        // opens.
        post("/api/recharge/payRecharge", "userId=" + user.getString("id") + "&moneyNum=20&payType=0&tradeType=APP");
        store.confirmPayment(last(store.pendingPayments.keySet()));
        tap(R.id.header_edit_lay);
        assertTrue(top() instanceof FragmentMoneyDetail);
        assertTrue(AppDriver.texts(a).containsAll(Arrays.asList("余额明细", "余额充值", "+ 20")));
        tap(R.id.start_time_lay);
        NumberPicker year = find(dialog(), NumberPicker.class);
        // Moves the start year one year ahead, past the end date, and the page refuses it with a
        // toast.
        year.setValue(year.getValue() + 1);
        confirm(dialog());
        assertEquals("开始时间不能在结束时间之后", toast());
    }

    @Test
    public void j29ParkingDepositRefundAsksFirst() throws Exception {
        wallet(2, 0);
        tap(R.id.ll_parking_deposit);
        assertTrue(top() instanceof FragmentParkingDeposit);
        tap(R.id.btnRefund);
        assertEquals("退还押金后,您将无法继续使用停车。", dialogText());
        // Confirming the refund prompt leaves the user on the deposit page.
        positive();
        assertTrue(top() instanceof FragmentParkingDeposit);
    }
}
