package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import backend.Store;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.acticity.LoginActivity;
import com.ralrinix.sharedparking.acticity.TutorialActivity;
import com.ralrinix.sharedparking.fragment.FragmentForget;
import com.ralrinix.sharedparking.fragment.FragmentLogin;
import com.ralrinix.sharedparking.fragment.FragmentMain;
import com.ralrinix.sharedparking.fragment.FragmentQuickLogin;
import com.ralrinix.sharedparking.fragment.FragmentRegister;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.wxapi.WXEntryActivity;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start-up and account jobs (issue 9): J01–J06, J61, J62, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static int phones = 0;
    private final AppDriver app = new AppDriver();
    private final Store store = AppDriver.backend().store();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        AppConfig.token = null;
        UserManager.getInstance().userInfo.put("user_id", null);
        UserManager.getInstance().setUser(null);
    }

    @After
    public void closeActivities() {
        for (int i = app.activities.size() - 1; i >= 0; i--) {
            if (!app.activities.get(i).get().isDestroyed()) {
                app.activities.get(i).pause().stop().destroy();
            }
        }
    }

    private static String newPhone() {
        return String.format("139%08d", 9000 + ++phones);
    }

    private SharedPreferences prefs(String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A user registered on the backend stand-in through its own endpoints. */
    private static String registered(String phone, String password) throws Exception {
        String id = post("api/messageLogs/sendMessageLogs", "account=" + phone + "&msgType=1").getJSONObject("data").getString("id");
        post("api/userInfo/userRegist", "account=" + phone + "&msg_id=" + id + "&msg_code="
                + AppDriver.backend().store().lastSmsCode(phone) + "&password=" + password + "&payPassword=123456");
        return AppDriver.backend().store().userByAccount(phone).getString("id");
    }

    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend().baseUrl() + "/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    private Activity loginScreen() {
        prefs("tutorial").edit().putBoolean("tutorial", true).commit();
        return app.start(new Intent(ctx, LoginActivity.class));
    }

    /** The view with this id on the innermost fragment of that class on screen. */
    private View on(Class<? extends Fragment> screen, int id) {
        View found = null;
        for (Fragment f : AppDriver.fragments(app.top())) {
            if (screen.isInstance(f)) {
                found = f.getView().findViewById(id);
            }
        }
        return found;
    }

    private void type(Class<? extends Fragment> screen, int id, String text) {
        ((EditText) on(screen, id)).setText(text);
    }

    private Activity tap(Class<? extends Fragment> screen, int id) {
        on(screen, id).performClick();
        return app.follow();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firstLaunchShowsTutorialFirstPage() {
        Activity a = app.launch();
        assertTrue(a instanceof TutorialActivity);
        assertEquals(0, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertFalse(a.findViewById(R.id.start).isEnabled());
    }

    @Test
    public void tutorialStartEndsOnFragmentMainAsGuest() {
        Activity a = app.launch();
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(2);
        a = app.tap(R.id.start);
        assertTrue(a instanceof MainActivity);
        assertTrue(AppDriver.fragments(a).get(0) instanceof FragmentMain);
        assertTrue(prefs("tutorial").getBoolean("tutorial", false));
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void storedUserIsFetchedAndAppOpensOnIt() throws Exception {
        String phone = newPhone();
        prefs("cookie").edit().putString("user_id", registered(phone, "secret1")).commit();
        prefs("tutorial").edit().putBoolean("tutorial", true).commit();
        assertTrue(app.launch() instanceof MainActivity);
        assertEquals(phone, UserManager.getInstance().getUser().getAccount());
    }

    @Test
    public void j01LoginWithAccountAndPassword() throws Exception {
        String phone = newPhone();
        String id = registered(phone, "secret1");
        loginScreen();
        type(FragmentLogin.class, R.id.login_user_et, phone);
        type(FragmentLogin.class, R.id.login_password_et, "secret1");
        on(FragmentLogin.class, R.id.login_show_iv).performClick();
        assertTrue(((TextView) on(FragmentLogin.class, R.id.login_password_et))
                .getTransformationMethod() instanceof HideReturnsTransformationMethod);
        Activity a = tap(FragmentLogin.class, R.id.login_login_btn);
        assertTrue(a instanceof MainActivity);
        assertEquals(id, prefs("cookie").getString("user_id", ""));
        assertEquals(phone, UserManager.getInstance().getUser().getAccount());
    }

    @Test
    public void loginChecksEmptyAccountAndWrongPassword() throws Exception {
        String phone = newPhone();
        registered(phone, "secret1");
        loginScreen();
        tap(FragmentLogin.class, R.id.login_login_btn);
        assertEquals("请输入账号", toast());
        type(FragmentLogin.class, R.id.login_user_et, phone);
        type(FragmentLogin.class, R.id.login_password_et, "secret2");
        assertTrue(tap(FragmentLogin.class, R.id.login_login_btn) instanceof LoginActivity);
        assertEquals("密码错误", toast());
    }

    @Test
    public void j02RegisterWithSmsCodeThenAutoLogin() {
        String phone = newPhone();
        ((ViewPager) loginScreen().findViewById(R.id.vp)).setCurrentItem(1);
        type(FragmentRegister.class, R.id.register_user_et, phone);
        tap(FragmentRegister.class, R.id.register_code_again);
        assertEquals("(60后获取)", ((TextView) on(FragmentRegister.class, R.id.register_code_again)).getText().toString());
        type(FragmentRegister.class, R.id.register_code_et, store.lastSmsCode(phone));
        type(FragmentRegister.class, R.id.register_password_et, "secret1");
        type(FragmentRegister.class, R.id.register_password2_et, "secret1");
        type(FragmentRegister.class, R.id.et_setting_pay_pwd, "654321");
        type(FragmentRegister.class, R.id.et_comfirt_pay_pwd, "654321");
        tap(FragmentRegister.class, R.id.register_register_btn);
        assertEquals("secret1", store.userByAccount(phone).getString("password"));
        AppDriver.idle(1000);
        assertTrue(app.follow() instanceof MainActivity);
        assertEquals(phone, UserManager.getInstance().getUser().getAccount());
    }

    @Test
    public void registerChecksPhonePasswordsAndSmsCode() {
        String phone = newPhone();
        ((ViewPager) loginScreen().findViewById(R.id.vp)).setCurrentItem(1);
        type(FragmentRegister.class, R.id.register_user_et, "12345");
        tap(FragmentRegister.class, R.id.register_code_again);
        assertEquals("请输入正确的手机号", toast());
        type(FragmentRegister.class, R.id.register_user_et, phone);
        type(FragmentRegister.class, R.id.register_password_et, "secret1");
        type(FragmentRegister.class, R.id.register_password2_et, "secret2");
        tap(FragmentRegister.class, R.id.register_register_btn);
        assertEquals("确认密码不一致", toast());
        type(FragmentRegister.class, R.id.register_password2_et, "secret1");
        type(FragmentRegister.class, R.id.et_setting_pay_pwd, "654321");
        type(FragmentRegister.class, R.id.et_comfirt_pay_pwd, "654321");
        type(FragmentRegister.class, R.id.register_code_et, "000000");
        tap(FragmentRegister.class, R.id.register_register_btn);
        assertEquals("请先获取验证码", toast());
        tap(FragmentRegister.class, R.id.register_code_again);
        String wrong = store.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        type(FragmentRegister.class, R.id.register_code_et, wrong);
        tap(FragmentRegister.class, R.id.register_register_btn);
        assertEquals("验证码错误", toast());
        assertNull(store.userByAccount(phone));
    }

    @Test
    public void j03QuickLoginBySmsCode() throws Exception {
        String phone = newPhone();
        String id = registered(phone, "secret1");
        loginScreen();
        tap(FragmentLogin.class, R.id.login_register_tv);
        type(FragmentQuickLogin.class, R.id.et_phone, phone);
        tap(FragmentQuickLogin.class, R.id.pay_code_again);
        type(FragmentQuickLogin.class, R.id.pay_code_et, store.lastSmsCode(phone));
        assertTrue(tap(FragmentQuickLogin.class, R.id.login_login_btn) instanceof MainActivity);
        assertEquals(id, prefs("cookie").getString("user_id", ""));
    }

    @Test
    public void quickLoginRefusesExpiredSmsCode() {
        String phone = newPhone();
        loginScreen();
        tap(FragmentLogin.class, R.id.login_register_tv);
        type(FragmentQuickLogin.class, R.id.et_phone, phone);
        tap(FragmentQuickLogin.class, R.id.pay_code_again);
        type(FragmentQuickLogin.class, R.id.pay_code_et, store.lastSmsCode(phone));
        store.advance(11 * 60 * 1000L);
        tap(FragmentQuickLogin.class, R.id.login_login_btn);
        assertEquals("验证码已失效，请重新获取", toast());
        assertNull(store.userByAccount(phone));
    }

    @Test
    public void j04WeChatLoginStopsAtNotInstalled() throws Exception {
        loginScreen();
        assertTrue(tap(FragmentLogin.class, R.id.login_wx_lay) instanceof LoginActivity);
        assertEquals("您还未安装微信客户端", toast());
        assertTrue(ctx.getPackageManager().getActivityInfo(new ComponentName(ctx, WXEntryActivity.class), 0).exported);
    }

    @Test
    public void j05ResetForgottenPassword() throws Exception {
        String phone = newPhone();
        registered(phone, "secret1");
        loginScreen();
        tap(FragmentLogin.class, R.id.login_forget_tv);
        type(FragmentForget.class, R.id.forget_user_et, phone);
        tap(FragmentForget.class, R.id.foget_code_again);
        type(FragmentForget.class, R.id.forget_code_et, store.lastSmsCode(phone));
        type(FragmentForget.class, R.id.forget_password_et, "newpass1");
        type(FragmentForget.class, R.id.forget_password2_et, "newpass2");
        tap(FragmentForget.class, R.id.forget_step3_btn);
        assertEquals("两次密码输入不一致", toast());
        type(FragmentForget.class, R.id.forget_password2_et, "newpass1");
        tap(FragmentForget.class, R.id.forget_step3_btn);
        assertEquals("修改成功，请使用新密码登录", toast());
        assertEquals("newpass1", store.userByAccount(phone).getString("password"));
        assertNull(on(FragmentForget.class, R.id.forget_step3_btn));
    }

    @Test
    public void j06LogOutFromInformation() throws Exception {
        prefs("cookie").edit().putString("user_id", registered(newPhone(), "secret1")).commit();
        prefs("tutorial").edit().putBoolean("tutorial", true).commit();
        app.launch();
        tap(FragmentMain.class, R.id.ll_person);
        tap(com.ralrinix.sharedparking.fragment.FragmentPerson.class, R.id.civAvtar);
        Activity a = tap(com.ralrinix.sharedparking.fragment.FragmentInformation.class, R.id.bt_back_log);
        assertTrue(a instanceof LoginActivity);
        assertEquals("", prefs("cookie").getString("user_id", ""));
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void j61UpdateCheckForcedAndOptional() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.CALL_PHONE);
        prefs("tutorial").edit().putBoolean("tutorial", true).commit();
        store.version.put("versionCode", 2);
        try {
            store.version.put("status", "1");
            app.launch();
            MaterialDialog forced = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("发现新版本,按确定升级", forced.getContentView().getText().toString());
            closeActivities();
            store.version.put("status", "0");
            app.launch();
            MaterialDialog optional = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("发现新版本,请升级体验", optional.getContentView().getText().toString());
        } finally {
            store.version.put("versionCode", 1);
            store.version.put("status", "0");
        }
    }

    @Test
    public void j62PushAliasRetriedAfter6002() {
        prefs("tutorial").edit().putBoolean("tutorial", true).commit();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.launch();
        assertFalse(prefs("cookie").getBoolean("setAlias", true));
        shadowOf(cm).setActiveNetworkInfo(online);
        AppDriver.idle(60 * 1000);
        assertTrue(prefs("cookie").getBoolean("setAlias", false));
    }
}
