package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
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

    @Test
    public void personalCentre() throws Exception {
        Activity a = startLoggedIn();
        for (Object c : app.activities) System.out.println("ACT " + ((org.robolectric.android.controller.ActivityController) c).get());
        System.out.println("URL " + com.ralrinix.sharedparking.util.AppConfig.BASE_URL);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        app.tap(R.id.ll_person);
        System.out.println(AppDriver.fragments(app.top()) + "" + AppDriver.texts(app.top()));
        assertTrue(top() instanceof FragmentPerson);
    }
}
