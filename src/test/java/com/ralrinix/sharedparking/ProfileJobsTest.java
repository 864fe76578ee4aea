package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import com.ralrinix.sharedparking.fragment.FragmentFpTab4;
import com.ralrinix.sharedparking.fragment.FragmentInformation;
import com.ralrinix.sharedparking.fragment.FragmentMall;
import com.ralrinix.sharedparking.fragment.FragmentMessage;
import com.ralrinix.sharedparking.fragment.FragmentMyCredit;
import com.ralrinix.sharedparking.util.AppHelper;
import com.ralrinix.sharedparking.util.UserManager;
import java.util.Map;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import android.support.v4.app.Fragment;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.ralrinix.sharedparking.fragment.FragmentPerson;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile, settings, support, messages and ranking (J30-J44). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private static int seq;
    private final AppDriver app = new AppDriver();
    private final Store store = AppDriver.backend().store();
    private String phone;

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Registers a new user (password "abc123") and starts the app with the prefs the login screen writes. */
    private Activity startLoggedIn() throws Exception {
        phone = "1371300" + String.format("%04d", ++seq);
        String msgId = JSON.parseObject(post("/api/messageLogs/sendMessageLogs", "msgType=1&account=" + phone))
                .getJSONObject("data").getString("id");
        post("/api/userInfo/userRegist", "account=" + phone + "&password=abc123&msg_id=" + msgId + "&msg_code=" + store.lastSmsCode(phone));
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("tutorial", true).commit();
        ctx.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("user_id", store.userByAccount(phone).getString("id")).commit();
        return app.launch();
    }

    private Fragment top() {
        List<Fragment> f = AppDriver.fragments(app.top());
        return f.get(f.size() - 1);
    }

    /** The personal centre, opened from the main screen's person button. */
    private Activity person() throws Exception {
        startLoggedIn();
        return app.tap(R.id.ll_person);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view showing text inside v (a dialog row, a button). */
    private static boolean tapText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private void positive() {
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle(600);
    }

    /** Finds a view of the screen on top (views of the pages below stay in the activity). */
    private View view(int id) {
        return top().getView().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        app.follow();
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** The text of the latest toast (the app's toasts carry their own views). */
    private static String toast() {
        View v = ShadowToast.getLatestToast().getView();
        while (v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void j30PersonalCentreBothHubs() throws Exception {
        Activity a = person();
        assertTrue(top() instanceof FragmentPerson);
        assertTrue(AppDriver.texts(a).containsAll(Arrays.asList(phone, "信用分100", "立即认证", "0元")));
        a.onBackPressed();
        app.tap(R.id.bt_use_mall);
        ViewGroup bar = a.findViewById(R.id.mBottomBar);
        bar.getChildAt(3).performClick();
        AppDriver.idle(600);
        assertTrue(top() instanceof FragmentFpTab4);
        assertTrue(AppDriver.texts(a).containsAll(Arrays.asList(phone, "信用分100", "立即认证")));
    }

    @Test
    public void j31EditNicknameAndAvatar() throws Exception {
        Activity a = person();
        app.tap(R.id.civAvtar);
        assertTrue(AppDriver.texts(a).contains("未设置昵称"));
        app.tap(R.id.ll_make_nike_change);
        ((MaterialDialog) dialog()).getInputEditText().setText("小明");
        positive();
        assertEquals("小明", store.userByAccount(phone).getString("nickName"));
        assertTrue(AppDriver.texts(a).contains("小明"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap(R.id.iv_photo);
        tapText(dialog().getWindow().getDecorView(), "从相册选择");
        File picture = new File(a.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES,
                new ArrayList<>(Arrays.asList(picture.getPath())));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked);
        AppDriver.idle(600);
        String fromAlbum = store.userByAccount(phone).getString("userPhoto");
        assertTrue(fromAlbum.contains("/image/"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.tap(R.id.iv_photo);
        tapText(dialog().getWindow().getDecorView(), "使用相机拍照");
        AppDriver.idle(600);
        Intent capture = shadowOf(a).getNextStartedActivity();
        Files.copy(picture.toPath(), new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        AppDriver.idle(600);
        assertNotEquals(fromAlbum, store.userByAccount(phone).getString("userPhoto"));
        Activity again = new AppDriver().launch();
        again.findViewById(R.id.ll_person).performClick();
        AppDriver.idle(600);
        again.findViewById(R.id.civAvtar).performClick();
        AppDriver.idle(600);
        assertTrue(AppDriver.texts(again).contains("小明"));
    }

    @Test
    public void j32BindWeChatStopsWhenWeChatIsMissing() throws Exception {
        person();
        tap(R.id.civAvtar);
        tap(R.id.weixin_bind_lay);
        assertEquals("您还未安装微信客户端", toast());
    }

    @Test
    public void j33ChangePhoneAfterSmsCode() throws Exception {
        person();
        tap(R.id.civAvtar);
        tap(R.id.ll_phone);
        String newPhone = "1381300" + String.format("%04d", seq);
        type(R.id.et_phone_code, newPhone);
        tap(R.id.tv_code_again);
        type(R.id.et_new_pwd, store.lastSmsCode(newPhone));
        tap(R.id.bt_confirm_change);
        assertEquals("手机号修改成功", toast());
        assertTrue(top() instanceof FragmentInformation);
        assertEquals(newPhone, store.users.get(UserManager.getInstance().userInfo.get("user_id")).getString("account"));
    }

    @Test
    public void j34VerifyIdentity() throws Exception {
        person();
        tap(R.id.ll_id_authentication);
        type(R.id.edt_name, "张三");
        type(R.id.edt_idcard, "11010519491231002X");
        tap(R.id.llWalletRecharge);
        assertEquals("认证成功", toast());
        assertEquals(2, store.userByAccount(phone).getIntValue("certificationStatus"));
        assertTrue(top() instanceof FragmentPerson);
        assertTrue(AppDriver.texts(app.top()).contains("已认证"));
    }

    @Test
    public void j35CreditScoreAndHistory() throws Exception {
        person();
        JSONObject log = new JSONObject();
        log.putAll(Map.of("userId", UserManager.getInstance().userInfo.get("user_id"), "operbType", 1, "fraction", "5",
                "remark", "超时停车", "createTime", System.currentTimeMillis()));
        store.creditLogs.add(log);
        tap(R.id.tv_credit_score);
        assertTrue(top() instanceof FragmentMyCredit);
        assertTrue(AppDriver.texts(app.top()).containsAll(Arrays.asList("我的信用分", "100", "超时停车")));
    }

    @Test
    public void j36Settings() throws Exception {
        person();
        tap(R.id.setting);
        assertTrue(AppDriver.texts(app.top()).contains("当前版本" + AppHelper.getVersionName(app.top())));
        tap(R.id.llCleanCache);
        positive();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        tap(R.id.llUserProtocol);
        assertTrue(top() instanceof FragmentMall);
    }

    @Test
    public void j37ChangeLoginPasswordRefusesTheOldOne() throws Exception {
        person();
        tap(R.id.setting);
        tap(R.id.ll_setting_login_pwd);
        type(R.id.et_old_password, "abc123");
        type(R.id.et_new_password, "xyz789");
        type(R.id.et_make_sure_new_log_pwd, "xyz789");
        tap(R.id.forget_step3_btn);
        assertEquals("xyz789", store.userByAccount(phone).getString("password"));
        Activity login = app.follow();
        ((TextView) login.findViewById(R.id.login_user_et)).setText(phone);
        ((TextView) login.findViewById(R.id.login_password_et)).setText("abc123");
        app.tap(R.id.login_login_btn);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j38SetPayPassword() throws Exception {
        person();
        tap(R.id.setting);
        tap(R.id.ll_setting_pay_pwd);
        tap(R.id.pay_code_again);
        type(R.id.pay_code_et, store.lastSmsCode(phone));
        type(R.id.et_new_pay_pwd, "246810");
        type(R.id.et_confirm_pwd, "246810");
        tap(R.id.confirm_the_change_btn);
        assertEquals("支付密码设置成功", toast());
        assertEquals("246810", store.userByAccount(phone).getString("payPassword"));
    }

    @Test
    public void j39FeedbackAndReply() throws Exception {
        person();
        tap(R.id.ll_user_feedback);
        type(R.id.edFeedbackContent, "车位锁打不开");
        tap(R.id.btnFeedback);
        positive();
        String id = store.feedbacks.keySet().stream().filter(k -> phone.equals(store.feedbacks.get(k).getString("MOBILE"))).findFirst().get();
        store.replyFeedback(id, "已派人维修");
        System.out.println("J39 " + AppDriver.fragments(app.top()));
        tap(R.id.ll_user_feedback);
        tap(R.id.header_edit_lay);
        assertTrue(AppDriver.texts(app.top()).containsAll(Arrays.asList("车位锁打不开", "已派人维修")));
    }

    @Test
    public void j40ShareQrCode() throws Exception {
        person();
        tap(R.id.ll_invite_friends);
        assertTrue(((ImageView) view(R.id.qr_qcode_iv)).getDrawable() != null);
        tap(R.id.save_qr_lay);
        AppDriver.idle(1600);
        assertEquals("二维码已经保存到相册", ShadowToast.getTextOfLatestToast());
        tap(R.id.header_setting_lay);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llShareWx).performClick();
        assertEquals("您还未安装微信客户端", toast());
    }

    @Test
    public void j41CallAndJ42Investor() throws Exception {
        Activity a = person();
        tap(R.id.tv_customer_telephone);
        positive();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01234567890", call.getDataString());
        tap(R.id.ll_investor);
        assertTrue(top() instanceof FragmentMall);
    }

    @Test
    public void j43Messages() throws Exception {
        startLoggedIn();
        app.tap(R.id.ll_message);
        assertTrue(top() instanceof FragmentMessage);
        ((ViewPager) view(R.id.view_page)).setCurrentItem(1);
        AppDriver.idle(600);
        System.out.println("J43 " + AppDriver.fragments(app.top()) + AppDriver.texts(app.top()));
        assertTrue(AppDriver.texts(app.top()).contains("欢迎加入"));
    }

    @Test
    public void j44NationalRanking() throws Exception {
        startLoggedIn();
        JSONObject order = new JSONObject();
        order.putAll(Map.of("id", "r" + seq, "userId", UserManager.getInstance().userInfo.get("user_id"), "status", "3",
                "payTime", System.currentTimeMillis(), "totalAmt", 12.5));
        store.orders.put("r" + seq, order);
        app.tap(R.id.rank_lay);
        tap(R.id.submit_btn_day);
        System.out.println("J44 " + AppDriver.fragments(app.top()) + AppDriver.texts(app.top()));
        assertTrue(AppDriver.texts(app.top()).contains("日排行榜"));
        assertTrue(AppDriver.texts(app.top()).contains("12.50"));
    }
}
