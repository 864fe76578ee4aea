package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.shadows.ShadowToast;

/** Space owner and cars (J18-J23): from the start, logged in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OwnerJobsTest {
    private static int seq;
    private final AppDriver app = new AppDriver();
    private final Store store = AppDriver.backend().store();

    private static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JSON.parseObject(s.next());
        }
    }

    /** Registers a new user and starts the app with the prefs the login screen writes; returns the user id. */
    private String startLoggedIn() throws Exception {
        String phone = "1371400" + String.format("%04d", ++seq);
        String msgId = post("/api/messageLogs/sendMessageLogs", "msgType", "1", "account", phone).getJSONObject("data").getString("id");
        post("/api/userInfo/userRegist", "account", phone, "password", "abc123", "msg_id", msgId, "msg_code", store.lastSmsCode(phone));
        String id = store.userByAccount(phone).getString("id");
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("tutorial", true).commit();
        ctx.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("user_id", id).commit();
        app.launch();
        return id;
    }

    private Fragment top() {
        List<Fragment> f = AppDriver.fragments(app.top());
        return f.get(f.size() - 1);
    }

    @Test
    public void mySpaces() throws Exception {
        String uid = startLoggedIn();
        System.out.println("A " + app.top() + AppDriver.fragments(app.top()) + ShadowToast.getTextOfLatestToast());
        app.tap(R.id.chewei_lay);
        System.out.println("B " + AppDriver.fragments(app.top()) + AppDriver.texts(app.top()) + ShadowToast.getTextOfLatestToast());
        app.tap(R.id.add_car_btn);
        System.out.println("C " + AppDriver.fragments(app.top()) + AppDriver.texts(app.top()) + ShadowToast.getTextOfLatestToast());
    }
}
