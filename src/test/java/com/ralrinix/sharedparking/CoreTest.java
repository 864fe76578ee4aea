package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.acticity.LoginActivity;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The own core as the screens use it: NetworkManager's 555 answer with the server down and its failure on a web page, HttpUtil's answers.
 * A request's success and its error with resultMsg are shown by the job tests (AccountJobsTest's login).
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private static int phones;
    private final AppDriver app = new AppDriver();
    private final Store store = AppDriver.backend().store();

    @Before
    public void freshProcess() {
        AppConfig.token = null;
        UserManager.getInstance().userInfo.put("user_id", null);
        UserManager.getInstance().setUser(null);
        prefs("tutorial").edit().putBoolean("tutorial", true).commit();
    }

    @After
    public void closeActivities() {
        for (int i = app.activities.size() - 1; i >= 0; i--) {
            if (!app.activities.get(i).get().isDestroyed()) app.activities.get(i).pause().stop().destroy();
        }
        AppDriver.endProcess();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A base URL on a local port nobody listens on. */
    private static String serverDown() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
    }

    private JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /** A new user signed in by SMS code on the backend and stored as the login screen stores it. */
    private void login() throws Exception {
        String phone = String.format("1376600%04d", ++phones);
        String msgId = post("/api/messageLogs/sendMessageLogs", "msgType=1&account=" + phone).getString("id");
        String id = post("/api/userInfo/fastLoginLogin", "account=" + phone + "&msg_id=" + msgId + "&msg_code="
                + store.lastSmsCode(phone)).getString("id");
        prefs("cookie").edit().putString("user_id", id).commit();
    }

    private View view(int id) {
        List<Fragment> shown = AppDriver.fragments(app.top());
        return shown.get(shown.size() - 1).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Types one plate character, as the plate keyboard fills its one-letter fields. */
    private void type(int id, String ch) {
        ((TextView) view(id)).setText(ch);
        AppDriver.idle(50);
    }

    @Test
    public void networkManagerAnswers555WhenTheServerIsDown() throws Exception {
        prefs("cookie").edit().putString("user_id", "1").commit();
        String base = AppConfig.BASE_URL;
        AppConfig.BASE_URL = serverDown();
        Activity a;
        try {
            a = app.launch();
        } finally {
            AppConfig.BASE_URL = base;
        }
        assertTrue(a instanceof LoginActivity);
        assertTrue(ShadowToast.showedToast("网络错误(10035)"));
        assertNull(UserManager.getInstance().getUser());
    }

    /** A server that answers every request with a web page instead of the app's JSON, as a Wi-Fi login page does. */
    @Test
    public void networkManagerAnswersAWebPageAsAFailure() throws Exception {
        prefs("cookie").edit().putString("user_id", "1").commit();
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html><body>Sign in to the Wi-Fi</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        String base = AppConfig.BASE_URL;
        AppConfig.BASE_URL = "http://127.0.0.1:" + page.getAddress().getPort() + "/";
        Activity a;
        try {
            a = app.launch();
        } finally {
            AppConfig.BASE_URL = base;
            page.stop(0);
        }
        assertTrue(a instanceof LoginActivity);
        assertTrue(ShadowToast.showedToast("transfer error"));
        assertNull(UserManager.getInstance().getUser());
    }

    /** The add-query screen's plate lookup through HttpUtil: the city shown, then cleared on a refusal and with the server down. */
    @Test
    public void httpUtilAnswersReachTheScreen() throws Exception {
        login();
        app.launch();
        app.tap(R.id.bt_use_mall);
        app.tap(R.id.fp_btn7_lay);
        Thread.sleep(500);
        view(R.id.add_car_btn).performClick();
        app.follow();
        view(R.id.et_pwd1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        int[] fields = {R.id.et_pwd1, R.id.et_pwd2, R.id.et_pwd3, R.id.et_pwd4, R.id.et_pwd5, R.id.et_pwd6, R.id.et_pwd7};
        for (int i = 0; i < 7; i++) type(fields[i], "京B12345".substring(i, i + 1));
        assertEquals("北京", text(R.id.car_city_tv));
        type(R.id.et_pwd1, "藏");
        type(R.id.et_pwd7, "5");
        assertEquals("", text(R.id.car_city_tv));
        type(R.id.et_pwd1, "沪");
        type(R.id.et_pwd7, "5");
        assertEquals("上海", text(R.id.car_city_tv));
        String base = AppConfig.BASE_URL;
        AppConfig.BASE_URL = serverDown();
        try {
            type(R.id.et_pwd7, "6");
        } finally {
            AppConfig.BASE_URL = base;
        }
        assertEquals("", text(R.id.car_city_tv));
    }

    /** An ID number with a letter among its first 17 characters is refused by its form (error 3). */
    @Test
    public void idCardCheckerRefusesALetterBeforeTheLastPlace() {
        assertEquals(3, new com.obnolix.librarythird.utils.IdCardChecker("1101051949A231002X").checkError());
    }
}
