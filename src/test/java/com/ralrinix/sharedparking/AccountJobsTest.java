/*
 * Drives the app through Robolectric against a backend whose Store the tests read and adjust: SMS
 * codes, users, version data and a clock. Each test starts from a cleared session and ends by
 * destroying its open activities and ending the process. Helpers register phone numbers through
 * the backend's HTTP endpoints, seed the tutorial and cookie preferences before launch, find shown
 * views in the top screen's fragments, and tap with a pause so click throttles let the tap
 * through. The tests then check the screen reached, the toasts, the stored preferences and the
 * Store's contents.
 */
package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import backend.Store;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.acticity.LoginActivity;
import com.ralrinix.sharedparking.acticity.TutorialActivity;
import com.ralrinix.sharedparking.fragment.FragmentMain;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.wxapi.WXEntryActivity;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.util.Scanner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start-up and account jobs: the start-up chain, J01–J06, J61, J62, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The counter is shared by every test in the class, so each call to phone gives a new number:
     * 13900009001, then 13900009002, and so on.
     */
    private static int phones;
    private final AppDriver app = new AppDriver();
    private final Store store = AppDriver.backend().store();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // Static session state outlives a single test in the same JVM, so it is cleared before
        // each one.
        AppConfig.token = null;
        UserManager.getInstance().userInfo.put("user_id", null);
        UserManager.getInstance().setUser(null);
    }

    @After
    public void closeActivities() {
        // Works from the newest activity back to the oldest and skips any already destroyed, so
        // each one goes through pause, stop and destroy once.
        for (int i = app.activities.size() - 1; i >= 0; i--) {
            if (!app.activities.get(i).get().isDestroyed()) app.activities.get(i).pause().stop().destroy();
        }
        AppDriver.endProcess();
    }

    private SharedPreferences prefs(String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A new phone number registered (password given, or none) on the backend stand-in through its endpoints. */
    private String phone(String password) throws Exception {
        String phone = String.format("139%08d", 9000 + ++phones);
        if (password != null) {
            // Requests an SMS code (msgType 1) to get its message id, then registers using the
            // code the Store recorded for that number. With a null password the number is left
            // unregistered, for the sign-up tests.
            String id = post("api/messageLogs/sendMessageLogs", "account=" + phone + "&msgType=1").getJSONObject("data").getString("id");
            post("api/userInfo/userRegist", "account=" + phone + "&msg_id=" + id + "&msg_code="
                    + store.lastSmsCode(phone) + "&password=" + password + "&payPassword=123456");
        }
        return phone;
    }

    private JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend().baseUrl() + "/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // The \A delimiter makes Scanner return the whole body as one token, which is parsed as a
        // JSON object.
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    private Activity launch(String userId) {
        // Marking the tutorial as seen makes launch skip it, and the stored user_id decides which
        // user start-up fetches.
        prefs("tutorial").edit().putBoolean("tutorial", true).commit();
        prefs("cookie").edit().putString("user_id", userId).commit();
        return app.launch();
    }

    private Activity loginScreen() {
        return app.start(new Intent(ctx, LoginActivity.class));
    }

    /** The view with this id on the innermost screen showing it. */
    private View on(int id) {
        View found = null;
        for (Fragment f : AppDriver.fragments(app.top())) {
            View v = f.getView().findViewById(id);
            // Fragments are checked in order and the last one with a shown match wins. Hidden
            // matches are skipped, and null comes back when no fragment shows the id.
            found = v != null && v.isShown() ? v : found;
        }
        return found;
    }

    /** Types into fields: id, text, id, text, ... */
    private void type(Object... idText) {
        // Arguments are read in pairs, an id and then its text.
        for (int i = 0; i < idText.length; i += 2) ((TextView) on((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    /** Taps as a user does: not within the 500 ms the screens' click throttles drop. */
    private Activity tap(int id) throws InterruptedException {
        // The pause comes before the click; the returned activity is app.follow's result, which
        // the tests check as the screen reached.
        Thread.sleep(500);
        on(id).performClick();
        return app.follow();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firstLaunchShowsTutorialThenGuestMain() throws Exception {
        Activity a = app.launch();
        assertTrue(a instanceof TutorialActivity);
        assertEquals(0, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        // The start button is hidden on the first page, so the pager is moved to index 2 before
        // tapping it.
        assertFalse(a.findViewById(R.id.start).isShown());
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(2);
        a = app.tap(R.id.start);
        // Leaving the tutorial marks it as seen and opens the main fragment with no user loaded.
        assertTrue(AppDriver.fragments(a).get(0) instanceof FragmentMain);
        assertTrue(prefs("tutorial").getBoolean("tutorial", false));
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void storedUserIsFetchedAndAppOpensOnIt() throws Exception {
        String phone = phone("secret1");
        // Only a stored user_id is given, so the app has to fetch that user on launch.
        assertTrue(launch(store.userByAccount(phone).getString("id")) instanceof MainActivity);
        assertEquals(phone, UserManager.getInstance().getUser().getAccount());
    }

    @Test
    public void j01LoginWithAccountAndPassword() throws Exception {
        String phone = phone("secret1");
        loginScreen();
        // Remember and auto-login both start checked, so a successful login stores the account and
        // password for the next visit.
        assertTrue(((CheckBox) on(R.id.login_remember_btn)).isChecked() && ((CheckBox) on(R.id.login_auto_btn)).isChecked());
        type(R.id.login_user_et, phone, R.id.login_password_et, "secret1");
        // The show toggle switches the password field to plain text.
        on(R.id.login_show_iv).performClick();
        assertTrue(((TextView) on(R.id.login_password_et)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(tap(R.id.login_login_btn) instanceof MainActivity);
        assertEquals(store.userByAccount(phone).getString("id"), prefs("cookie").getString("user_id", ""));
        assertEquals(phone, UserManager.getInstance().getUser().getAccount());
        // Reopening the login screen checks that the remembered account and password are filled
        // back in.
        loginScreen();
        assertEquals(phone, ((TextView) on(R.id.login_user_et)).getText().toString());
        assertEquals("secret1", ((TextView) on(R.id.login_password_et)).getText().toString());
    }

    @Test
    public void loginChecksEmptyAccountWrongPasswordAndGuest() throws Exception {
        String phone = phone("secret1");
        loginScreen();
        // With no account typed, the login tap only raises the empty-account toast. A wrong
        // password then keeps the login screen, and the guest button reaches main with no user.
        tap(R.id.login_login_btn);
        assertEquals("请输入账号", toast());
        type(R.id.login_user_et, phone, R.id.login_password_et, "secret2");
        assertTrue(tap(R.id.login_login_btn) instanceof LoginActivity);
        assertEquals("密码错误", toast());
        assertTrue(tap(R.id.login_anonymous_btn) instanceof MainActivity);
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void j02RegisterWithSmsCodeThenAutoLogin() throws Exception {
        String phone = phone(null);
        ((ViewPager) loginScreen().findViewById(R.id.vp)).setCurrentItem(1);
        type(R.id.register_user_et, phone);
        tap(R.id.register_code_again);
        // Once a code is requested, the button shows a two-digit countdown.
        assertTrue(((TextView) on(R.id.register_code_again)).getText().toString().matches("\\(\\d\\d后获取\\)"));
        type(R.id.register_code_et, store.lastSmsCode(phone), R.id.register_password_et, "secret1",
                R.id.register_password2_et, "secret1", R.id.et_setting_pay_pwd, "654321", R.id.et_comfirt_pay_pwd, "654321");
        tap(R.id.register_register_btn);
        assertEquals("secret1", store.userByAccount(phone).getString("password"));
        // Registration logs in after a delay, so the clock runs 1000 ms before the new screen is
        // followed.
        AppDriver.idle(1000);
        assertTrue(app.follow() instanceof MainActivity);
        assertEquals(phone, UserManager.getInstance().getUser().getAccount());
    }

    @Test
    public void registerChecksPhonePasswordsAndSmsCode() throws Exception {
        String phone = phone(null);
        ((ViewPager) loginScreen().findViewById(R.id.vp)).setCurrentItem(1);
        type(R.id.register_user_et, "12345");
        tap(R.id.register_code_again);
        assertEquals("请输入正确的手机号", toast());
        type(R.id.register_user_et, phone, R.id.register_password_et, "secret1", R.id.register_password2_et, "secret2");
        tap(R.id.register_register_btn);
        assertEquals("确认密码不一致", toast());
        type(R.id.register_password2_et, "secret1", R.id.et_setting_pay_pwd, "654321",
                R.id.et_comfirt_pay_pwd, "654321", R.id.register_code_et, "000000");
        tap(R.id.register_register_btn);
        assertEquals("请先获取验证码", toast());
        tap(R.id.register_code_again);
        // Picks a code that surely differs from the one sent, whatever that code was.
        type(R.id.register_code_et, store.lastSmsCode(phone).equals("000000") ? "111111" : "000000");
        tap(R.id.register_register_btn);
        assertEquals("验证码错误", toast());
        // After every refused step the number is still unregistered in the Store.
        assertNull(store.userByAccount(phone));
    }

    @Test
    public void j03QuickLoginBySmsCode() throws Exception {
        String phone = phone("secret1");
        loginScreen();
        // This link opens the SMS quick-login form.
        tap(R.id.login_register_tv);
        type(R.id.et_phone, phone);
        tap(R.id.pay_code_again);
        type(R.id.pay_code_et, store.lastSmsCode(phone));
        assertTrue(tap(R.id.login_login_btn) instanceof MainActivity);
        assertEquals(store.userByAccount(phone).getString("id"), prefs("cookie").getString("user_id", ""));
    }

    @Test
    public void quickLoginRefusesExpiredSmsCode() throws Exception {
        String phone = phone(null);
        loginScreen();
        tap(R.id.login_register_tv);
        type(R.id.et_phone, phone);
        tap(R.id.pay_code_again);
        type(R.id.pay_code_et, store.lastSmsCode(phone));
        // Moves the Store's clock 11 minutes ahead so the code has expired. The finally block
        // moves it back even if the tap throws, so later tests see the normal clock.
        store.advance(11 * 60 * 1000L);
        try {
            tap(R.id.login_login_btn);
        } finally {
            store.advance(-11 * 60 * 1000L);
        }
        assertEquals("验证码已失效，请重新获取", toast());
        assertNull(store.userByAccount(phone));
    }

    @Test
    public void j04WeChatLoginStopsAtNotInstalled() throws Exception {
        loginScreen();
        // With no WeChat client on the device, login stays on its screen and says so.
        // WXEntryActivity is still started directly to check its binding screen text.
        assertTrue(tap(R.id.login_wx_lay) instanceof LoginActivity);
        assertEquals("您还未安装微信客户端", toast());
        assertTrue(AppDriver.texts(app.start(new Intent(ctx, WXEntryActivity.class))).contains("微信绑定"));
    }

    @Test
    public void j05ResetForgottenPasswordAndMismatch() throws Exception {
        String phone = phone("secret1");
        loginScreen();
        tap(R.id.login_forget_tv);
        type(R.id.forget_user_et, phone);
        tap(R.id.foget_code_again);
        type(R.id.forget_code_et, store.lastSmsCode(phone), R.id.forget_password_et, "newpass1",
                R.id.forget_password2_et, "newpass2");
        // A mismatched confirmation is refused first. The matching one then changes the Store's
        // password and closes the reset form.
        tap(R.id.forget_step3_btn);
        assertEquals("两次密码输入不一致", toast());
        type(R.id.forget_password2_et, "newpass1");
        tap(R.id.forget_step3_btn);
        assertEquals("修改成功，请使用新密码登录", toast());
        assertEquals("newpass1", store.userByAccount(phone).getString("password"));
        // on returns null once the reset screen is no longer shown.
        assertNull(on(R.id.forget_step3_btn));
    }

    @Test
    public void j06LogOutFromInformation() throws Exception {
        launch(store.userByAccount(phone("secret1")).getString("id"));
        // The person tab and then the avatar open the information screen. Its logout button
        // returns to login and clears both the stored user_id and the user.
        tap(R.id.ll_person);
        tap(R.id.civAvtar);
        assertTrue(tap(R.id.bt_back_log) instanceof LoginActivity);
        assertEquals("", prefs("cookie").getString("user_id", ""));
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void j61UpdateCheckForcedAndOptional() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its storage in place
        // Raising the Store's versionCode from 1, which finally restores, makes launch show an
        // update dialog. Status "0" and then "1" give the two dialogs checked below.
        store.version.put("versionCode", 2);
        try {
            store.version.put("status", "0");
            launch("");
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("发现新版本,请升级体验", dialog.getContentView().getText().toString());
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // Running the clock 600 ms lets the download finish.
            AppDriver.idle(600);
            assertEquals("下载完成，请安装新版本", toast());
            Intent install = shadowOf(app.top()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // from Android 7 the installer takes the package through the app's provider, not a file:// uri
            assertEquals("content", install.getData().getScheme());
            // Reading one byte checks that the content uri opens a non-empty stream.
            assertTrue(ctx.getContentResolver().openInputStream(install.getData()).read() >= 0);
            // the finished download's notification opens the installer too
            Notification done = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
            assertEquals(install.getData(), shadowOf(done.contentIntent).getSavedIntent().getData());
            // Ends the first run's activities and process, so the second launch starts fresh.
            closeActivities();
            store.version.put("status", "1");
            Activity main = launch("");
            dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("发现新版本,按确定升级", dialog.getContentView().getText().toString());
            assertTrue(dialog.getActionButton(DialogAction.NEGATIVE).getText().toString().startsWith("退出"));
            // The negative button ends the process; exits catches that, and the main activity is
            // left finishing.
            assertTrue(exits(dialog.getActionButton(DialogAction.NEGATIVE)));
            assertTrue(main.isFinishing());
        } finally {
            store.version.put("versionCode", 1);
        }
    }

    /** Taps the view and lets the app settle; true when the app ended its process (the exit is stopped here). */
    private static boolean exits(View view) {
        // A security manager that throws on exitVM turns System.exit into a SecurityException.
        // Every other permission check returns normally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                if (perm.getName().startsWith("exitVM")) throw new SecurityException(perm.getName());
            }
        });
        try {
            view.performClick();
            AppDriver.idle(600);
            // Getting here means no exit happened within 600 ms.
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            // Removed in finally, so later tests run without the manager.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void j62PushAliasRetriedAfter6002() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The app launches with no network so the first alias attempt fails, and the network is
        // restored right after.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch("");
        shadowOf(cm).setActiveNetworkInfo(online);
        // The alias flag is still unset at 59 s and set by 61 s, which places the retry between
        // the two.
        AppDriver.idle(59 * 1000);
        assertFalse(prefs("cookie").getBoolean("setAlias", false));
        AppDriver.idle(2 * 1000);
        assertTrue(prefs("cookie").getBoolean("setAlias", false));
    }
}
