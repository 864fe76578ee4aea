package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.fragment.FragmentPeccancy;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Traffic violations (J55-J60): queries, picking, documents, paying from the balance, orders. */
@RunWith(RobolectricTestRunner.class)
public class PeccancyJobsTest {
    private static int phones = 0;
    private final AppDriver app = new AppDriver();

    /** Signs a new user in through the backend (SMS login) and stores it the way the login screen does. */
    private JSONObject login(double balance) throws Exception {
        String phone = "1390015" + String.format("%04d", ++phones);
        String msgId = post("/api/messageLogs/sendMessageLogs", "account=" + phone + "&msgType=2").getString("id");
        JSONObject user = post("/api/userInfo/fastLoginLogin", "account=" + phone + "&msg_id=" + msgId
                + "&msg_code=" + AppDriver.backend().store().lastSmsCode(phone));
        JSONObject stored = AppDriver.backend().store().users.get(user.getString("id"));
        stored.put("balance", balance);
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("tutorial", 0).edit().putBoolean("tutorial", true).commit();
        c.getSharedPreferences("cookie", 0).edit().putString("user_id", user.getString("id")).commit();
        return stored;
    }

    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /** From the start: services home (FragmentMain's mall button), then the violations button. */
    private Activity peccancy() {
        Activity s = app.launch();
        System.out.println(s + " " + ShadowToast.getTextOfLatestToast() + AppDriver.texts(s));
        app.tap(R.id.bt_use_mall);
        return app.tap(R.id.fp_btn7_lay);
    }

    private <T extends Fragment> T top(Class<T> cls) {
        List<Fragment> list = AppDriver.fragments(app.top());
        for (int i = list.size() - 1; i >= 0; i--) {
            if (cls.isInstance(list.get(i))) return cls.cast(list.get(i));
        }
        throw new AssertionError(cls.getSimpleName() + " not on screen: " + list);
    }

    @Test
    public void myQueries() throws Exception {
        login(0);
        Activity a = peccancy();
        System.out.println(AppDriver.fragments(a));
        System.out.println(AppDriver.texts(a));
        top(FragmentPeccancy.class);
    }
}
