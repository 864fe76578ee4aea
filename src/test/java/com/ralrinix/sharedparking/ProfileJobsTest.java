/*
 * Robolectric tests that start the app, log in and check the personal centre, profile, settings,
 * support, messages and ranking screens against an in-process backend store. Each test first calls
 * startLoggedIn, which registers a new user over HTTP and writes the login prefs before launch. It
 * then moves through screens with the tap, type and back helpers, which act on the last fragment
 * of the top activity. Assertions read visible texts, toasts and dialogs, and also the store's
 * user record, which changes as the app calls the backend. After each test, closeActivities tears
 * down what is left and ends the process.
 */
package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import backend.Store;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.fragment.FragmentAuthentication;
import com.ralrinix.sharedparking.fragment.FragmentFpTab4;
import com.ralrinix.sharedparking.fragment.FragmentInformation;
import com.ralrinix.sharedparking.fragment.FragmentMessage;
import com.ralrinix.sharedparking.fragment.FragmentMyCredit;
import com.ralrinix.sharedparking.fragment.FragmentPerson;
import com.ralrinix.sharedparking.util.AppHelper;
import com.ralrinix.sharedparking.util.UserManager;
import com.tencent.smtt.sdk.WebView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile, settings, support, messages and ranking (J30-J44), each from the app's start, logged in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Static, so it keeps counting across the fresh instance JUnit makes for each test. That gives
     * every test its own phone suffix, for example 13713000001, then 13713000002. Past 9999,
     * "%04d" gives five digits and the number grows to twelve characters.
     */
    private static int seq;
    /**
     * Not final: j31 replaces the driver with a new one to simulate a restart.
     */
    private AppDriver app = new AppDriver();
    /**
     * The user record is read again after app actions (nickName, account, password), so these
     * checks depend on the store handing out the record the backend itself updates.
     */
    private final Store store = AppDriver.backend().store();
    private String phone;
    private JSONObject user;
    /**
     * The time each view was last tapped, used by tap to wait out the app's per-view throttle.
     */
    private final Map<View, Long> tapped = new HashMap<>();

    /**
     * Sends the form as the request body, then reads the whole response as one token, because the
     * "\A" delimiter matches only at input start. An empty response makes next() throw.
     */
    private JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(store.base + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes("UTF-8")); }
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    @After
    public void closeActivities() {
        // Walks from the newest activity down, so upper screens are torn down before the ones
        // under them. Already destroyed activities are skipped, so a second call (j31 calls this,
        // then @After calls it again) does not fail on them.
        for (int i = app.activities.size() - 1; i >= 0; i--)
            if (!app.activities.get(i).get().isDestroyed()) app.activities.get(i).pause().stop().destroy();
        AppDriver.endProcess();
    }

    /** Registers a user (password abc123) and starts the app with the prefs the login screen writes. */
    private Activity startLoggedIn() throws Exception {
        // The suffix is seq after the increment, so j33 and checksRefuseBadInput can build related
        // numbers from the same seq without incrementing it.
        phone = "1371300" + String.format("%04d", ++seq);
        // Registration needs the id of the SMS record as well as its code, so the id is taken from
        // data.id here and the code is read straight from the store on the next line.
        String msgId = post("/api/messageLogs/sendMessageLogs", "msgType=1&account=" + phone).getJSONObject("data").getString("id");
        post("/api/userInfo/userRegist", "account=" + phone + "&password=abc123&msg_id=" + msgId + "&msg_code=" + store.lastSmsCode(phone));
        user = store.userByAccount(phone);
        Context ctx = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both prefs are stored before launch reads them.
        ctx.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("tutorial", true).commit();
        ctx.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("user_id", user.getString("id")).commit();
        return app.launch();
    }

    /** The personal centre, from the main screen's person button. */
    private Activity person() throws Exception {
        startLoggedIn();
        return app.tap(R.id.ll_person);
    }

    private Fragment top() {
        List<Fragment> f = AppDriver.fragments(app.top());
        return f.get(f.size() - 1);
    }

    private List<String> texts() {
        return AppDriver.texts(app.top());
    }

    /** A view of the page on top (the pages below keep theirs in the activity). */
    private View view(int id) {
        // Throws if the top fragment has no view.
        return top().getView().findViewById(id);
    }

    /** Taps a view of the page on top; a view takes one tap per 500 ms (the app's throttle), so a second one waits. */
    private void tap(int id) throws InterruptedException {
        View v = view(id);
        // Sleeps until 550 ms after this view's last tap, 50 ms past the 500 ms throttle. Example:
        // last tap at 1000 and now 1200 gives 550 − 1200 + 1000 = 350 ms. A view never tapped
        // defaults to 0, so the result is negative and max() makes it 0.
        Thread.sleep(Math.max(0, 550 - System.currentTimeMillis() + tapped.getOrDefault(v, 0L)));
        // The time is recorded before the click, so a click that takes long does not shorten the
        // next wait.
        tapped.put(v, System.currentTimeMillis());
        v.performClick();
        // follow() returns an Activity; j37 uses it to get the screen a tap leads to.
        app.follow();
    }

    /** Types into fields of the page on top: id, text, id, text, ... */
    private void type(Object... idsAndTexts) {
        // Arguments go in (Integer id, String text) pairs. An odd count throws at the missing
        // text, and wrong types fail the casts.
        for (int i = 0; i < idsAndTexts.length; i += 2) ((TextView) view((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    private void back() {
        app.top().onBackPressed();
        AppDriver.idle(600);
    }

    /**
     * Fails with ClassCastException if the latest dialog is not a MaterialDialog. The idle
     * afterwards lets the button's work finish before the next check.
     */
    private static void positive() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle(600);
    }

    /** The text of the latest toast (most of the app's toasts carry their own view). */
    private static String toast() {
        View v = ShadowToast.getLatestToast().getView();
        while (v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
        // Falls back to the plain toast text when the leaf is not a TextView.
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void j30PersonalCentreFromMainAndFromTheMallTabs() throws Exception {
        Activity a = person();
        assertTrue(top() instanceof FragmentPerson);
        // A new user shows their phone, a credit score of 100, the "verify now" prompt and a zero
        // balance.
        assertTrue(texts().containsAll(Arrays.asList(phone, "信用分100", "立即认证", "0元")));
        assertEquals("返回", ((TextView) ((ViewGroup) view(R.id.ll_comback)).getChildAt(0)).getText().toString());
        tap(R.id.ll_comback);
        app.tap(R.id.bt_use_mall);
        ((ViewGroup) a.findViewById(R.id.mBottomBar)).getChildAt(3).performClick();
        AppDriver.idle(600);
        assertTrue(top() instanceof FragmentFpTab4);
        assertTrue(texts().containsAll(Arrays.asList(phone, "信用分100", "立即认证")));
    }

    @Test
    public void j31NicknameAndAvatarStayAfterARestart() throws Exception {
        Activity a = person();
        tap(R.id.civAvtar);
        // A new user has no nickname yet, so the placeholder is shown.
        assertTrue(texts().contains("未设置昵称"));
        tap(R.id.ll_make_nike_change);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("小明");
        positive();
        assertEquals("小明", user.getString("nickName"));
        tap(R.id.iv_photo);
        ArrayList<View> rows = new ArrayList<>();
        // The photo source choice is a dialog row found by its text, not by id.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, "从相册选择", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        // Writes a real 8×8 PNG so that the upload step has a readable file.
        File picture = new File(a.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the picked path to the activity, as if it came from the picker that the row
        // click started.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES, new ArrayList<>(Arrays.asList(picture.getPath()))));
        AppDriver.idle(600);
        // The uploaded image's key is the userPhoto URL with everything up to "/image/" removed.
        assertTrue(store.images.containsKey(user.getString("userPhoto").replaceAll(".*/image/", "")));
        closeActivities();
        // Clears the in-memory user so that the relaunch must load the profile again from the
        // prefs and the backend, and cannot reuse the cached one.
        UserManager.getInstance().setUser(null);
        app = new AppDriver();
        app.launch();
        app.tap(R.id.ll_person);
        tap(R.id.civAvtar);
        assertTrue(texts().contains("小明"));
    }

    @Test
    public void j32BindWeChatStopsWithoutWeChat() throws Exception {
        person();
        tap(R.id.civAvtar);
        tap(R.id.weixin_bind_lay);
        assertEquals("您还未安装微信客户端", toast());
    }

    @Test
    public void j33ChangePhoneWithAnSmsCode() throws Exception {
        person();
        tap(R.id.civAvtar);
        tap(R.id.ll_phone);
        // Same suffix as this test's phone but a different prefix, so the new number differs from
        // the current one.
        String newPhone = "1381300" + String.format("%04d", seq);
        // The hints confirm which field takes the phone and which takes the code, because
        // et_phone_code holds the new number and et_new_pwd holds the SMS code.
        assertEquals("新手机号", ((TextView) view(R.id.et_phone_code)).getHint().toString());
        assertEquals("验证码", ((TextView) view(R.id.et_new_pwd)).getHint().toString());
        type(R.id.et_phone_code, newPhone);
        tap(R.id.tv_code_again);
        // The code is read from the store only after tv_code_again asked the backend to send it.
        type(R.id.et_new_pwd, store.lastSmsCode(newPhone));
        tap(R.id.bt_confirm_change);
        assertEquals("手机号修改成功", toast());
        assertEquals(newPhone, user.getString("account"));
        assertTrue(top() instanceof FragmentInformation);
    }

    @Test
    public void j34VerifyIdentityFromTheWalletPrompt() throws Exception {
        person();
        tap(R.id.ll_my_money_package);
        tap(R.id.ll_my_bank);
        TextView verify = ShadowDialog.getLatestDialog().findViewById(R.id.message_detail_content);
        // Checks that the dialog's link is laid out and visible, not only present.
        assertTrue(verify.isShown() && verify.getWidth() > 0);
        assertEquals("去认证", verify.getText().toString());
        verify.performClick();
        app.follow();
        assertTrue(top() instanceof FragmentAuthentication);
        // Passes the ID check; checksRefuseBadInput changes only the last character, to A, and is
        // refused.
        type(R.id.edt_name, "张三", R.id.edt_idcard, "11010519491231002X");
        tap(R.id.llWalletRecharge);
        assertEquals("认证成功", toast());
        // Status 2 is the value the store holds after a successful verification.
        assertEquals(2, user.getIntValue("certificationStatus"));
        back();
        tap(R.id.ll_id_authentication);
        // A second attempt is turned away with a toast instead of opening the form again.
        assertEquals("您已经认证成功!", toast());
    }

    @Test
    public void j35CreditScoreAndHistory() throws Exception {
        person();
        // The log is added before the credit page opens, so the page's first load includes it. The
        // score still reads 100 next to the entry.
        store.creditLogs.add(new JSONObject().fluentPut("userId", user.getString("id")).fluentPut("operbType", 1)
                .fluentPut("fraction", "5").fluentPut("remark", "超时停车").fluentPut("createTime", System.currentTimeMillis()));
        tap(R.id.tv_credit_score);
        assertTrue(top() instanceof FragmentMyCredit);
        assertTrue(texts().containsAll(Arrays.asList("我的信用分", "100", "超时停车")));
    }

    @Test
    public void j36SettingsVersionCacheAgreement() throws Exception {
        person();
        tap(R.id.setting);
        assertTrue(texts().contains("当前版本" + AppHelper.getVersionName(app.top())));
        tap(R.id.llCleanCache);
        positive();
        assertEquals("清除缓存成功", toast());
        tap(R.id.llUserProtocol);
        // The agreement is checked by the end of the WebView URL, so the base host does not
        // matter.
        assertTrue(((WebView) view(R.id.tbsContent)).getUrl().endsWith("/html/park_agreement.html"));
    }

    @Test
    public void j37NewLoginPasswordAndTheOldOneRefused() throws Exception {
        person();
        tap(R.id.setting);
        tap(R.id.ll_setting_login_pwd);
        type(R.id.et_old_password, "abc123", R.id.et_new_password, "xyz789", R.id.et_make_sure_new_log_pwd, "xyz789");
        tap(R.id.forget_step3_btn);
        // The store has the new password before the app leaves the page.
        assertEquals("xyz789", user.getString("password"));
        // After the change the app ends on the login screen, which follow() returns.
        Activity login = app.follow();
        ((TextView) login.findViewById(R.id.login_user_et)).setText(phone);
        ((TextView) login.findViewById(R.id.login_password_et)).setText("abc123");
        app.tap(R.id.login_login_btn);
        assertEquals("密码错误", toast());
    }

    @Test
    public void j38PayPasswordWithAnSmsCode() throws Exception {
        person();
        tap(R.id.setting);
        tap(R.id.ll_setting_pay_pwd);
        // Asks for the SMS code first, so lastSmsCode has a code for this phone.
        tap(R.id.pay_code_again);
        type(R.id.pay_code_et, store.lastSmsCode(phone), R.id.et_new_pay_pwd, "246810", R.id.et_confirm_pwd, "246810");
        tap(R.id.confirm_the_change_btn);
        assertEquals("支付密码设置成功", toast());
        assertEquals("246810", user.getString("payPassword"));
    }

    @Test
    public void j39FeedbackAndItsReply() throws Exception {
        person();
        tap(R.id.ll_user_feedback);
        type(R.id.edFeedbackContent, "车位锁打不开");
        tap(R.id.btnFeedback);
        positive();
        // The store keeps feedback under upper-case field names and links it to the user by
        // MOBILE.
        JSONObject sent = store.feedbacks.values().stream().filter(f -> phone.equals(f.getString("MOBILE"))).findFirst().get();
        assertEquals("车位锁打不开", sent.getString("CONTENT"));
        // The reply goes straight into the store, so the history page must fetch it again to show
        // it.
        store.replyFeedback(sent.getString("id"), "已派人维修");
        tap(R.id.ll_user_feedback);
        tap(R.id.header_edit_lay);
        assertTrue(texts().containsAll(Arrays.asList("我的反馈", "车位锁打不开", "已派人维修")));
    }

    @Test
    public void j40InviteQrCodeSaveAndShare() throws Exception {
        person();
        tap(R.id.ll_invite_friends);
        assertTrue(((ImageView) view(R.id.qr_qcode_iv)).getDrawable() != null);
        tap(R.id.save_qr_lay);
        // A longer idle than the usual 600 ms before the toast is read.
        AppDriver.idle(1600);
        assertEquals("二维码已经保存到相册", toast());
        assertTrue(AppDriver.labels(view(R.id.header_setting_lay)).contains("分享"));
        tap(R.id.header_setting_lay);
        // Share targets sit in a popup window, so they are reached through the application's
        // latest popup and not through the page.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llShareWxMoment).performClick();
        assertEquals("您还未安装微信客户端", toast());
    }

    @Test
    public void j41CallServiceAndJ42InvestorPage() throws Exception {
        Activity a = person();
        tap(R.id.tv_customer_telephone);
        // The call needs a confirming dialog before any intent is started.
        positive();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number on the call intent must match this exact string.
        assertEquals("tel:01234567890", call.getDataString());
        tap(R.id.ll_investor);
        assertTrue(((WebView) view(R.id.tbsContent)).getUrl().endsWith("/api/investor/inToaddInvestor"));
    }

    @Test
    public void j41CallServiceWithoutTheCallPermissionAsksForIt() throws Exception {
        Activity a = person();
        // With the permission denied, the confirmed call starts no activity and shows the
        // permission toast instead. The test repeats this from the mall's fourth tab.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CALL_PHONE);
        tap(R.id.tv_customer_telephone);
        positive();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals("请打开拨打电话权限", toast());
        tap(R.id.ll_comback);
        app.tap(R.id.bt_use_mall);
        ((ViewGroup) a.findViewById(R.id.mBottomBar)).getChildAt(3).performClick();
        AppDriver.idle(600);
        tap(R.id.tv_customer_telephone);
        positive();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void j43OrderAndSystemMessages() throws Exception {
        Activity a = startLoggedIn();
        // Seeds one order message (type "0"). The test expects "系统消息" and "欢迎加入" alongside it
        // without seeding them.
        store.messages.put("m" + seq, new JSONObject().fluentPut("id", "m" + seq).fluentPut("userId", user.getString("id")).fluentPut("type", "0")
                .fluentPut("title", "订单已完成").fluentPut("content", "停车费12.50元").fluentPut("createTime", System.currentTimeMillis()));
        assertTrue(AppDriver.labels(a.findViewById(R.id.ll_message)).contains("消息"));
        app.tap(R.id.ll_message);
        assertTrue(AppDriver.fragments(a).stream().anyMatch(f -> f instanceof FragmentMessage));
        assertTrue(texts().containsAll(Arrays.asList("订单消息", "订单已完成", "系统消息", "欢迎加入")));
    }

    @Test
    public void j44NationalRanking() throws Exception {
        startLoggedIn();
        // Status "3" with orderRealIncome 1250 appears in the ranking as "12.5", that is 1250 /
        // 100.
        store.orders.put("rank" + seq, new JSONObject().fluentPut("id", "rank" + seq).fluentPut("status", "3").fluentPut("userId", user.getString("id"))
                .fluentPut("ownerId", user.getString("id")).fluentPut("orderRealIncome", 1250).fluentPut("payTime", System.currentTimeMillis()));
        try {
            app.tap(R.id.rank_lay);
            tap(R.id.submit_btn_day);
            // The phone is masked: the first three digits, four stars, then digits 7 onward. For
            // example, 13713000005 becomes 137****0005.
            assertTrue(texts().containsAll(Arrays.asList("日排行榜", "收益榜", phone.substring(0, 3) + "****" + phone.substring(7), "12.5")));
        } finally {
            store.orders.remove("rank" + seq); // an order with no space: only the ranking reads it
        }
    }

    @Test
    public void checksRefuseBadInput() throws Exception {
        person();
        tap(R.id.ll_id_authentication);
        // The same number as in j34 with its last character changed, which the form refuses.
        type(R.id.edt_name, "张三", R.id.edt_idcard, "11010519491231002A");
        tap(R.id.llWalletRecharge);
        assertEquals("请正确的身份证号码", toast());
        back();
        tap(R.id.ll_user_feedback);
        tap(R.id.btnFeedback);
        assertEquals("请输入反馈内容", toast());
        back();
        tap(R.id.setting);
        tap(R.id.ll_setting_login_pwd);
        // Both the old password and the confirmation are wrong, but the mismatch is reported
        // first. Fixing the confirmation alone then brings out the old-password error.
        type(R.id.et_old_password, "wrong1", R.id.et_new_password, "xyz789", R.id.et_make_sure_new_log_pwd, "xyz780");
        tap(R.id.forget_step3_btn);
        assertEquals("两次密码输入不一致", toast());
        type(R.id.et_make_sure_new_log_pwd, "xyz789");
        tap(R.id.forget_step3_btn);
        assertEquals("原密码错误", toast());
        // Two backs: from the password page to settings, then to the personal centre.
        back();
        back();
        tap(R.id.civAvtar);
        tap(R.id.ll_phone);
        String other = "1391300" + String.format("%04d", seq);
        type(R.id.et_phone_code, other);
        tap(R.id.tv_code_again);
        // Adding a digit makes the code wrong, and the account must stay unchanged.
        type(R.id.et_new_pwd, store.lastSmsCode(other) + "9");
        tap(R.id.bt_confirm_change);
        assertEquals("验证码错误", toast());
        assertEquals(phone, user.getString("account"));
    }
}
