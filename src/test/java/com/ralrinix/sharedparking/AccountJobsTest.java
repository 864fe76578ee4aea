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
}
