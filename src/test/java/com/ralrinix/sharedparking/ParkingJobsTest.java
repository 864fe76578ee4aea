package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.view.ViewGroup;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home map and parking (J07–J17): from the start, against the backend stand-in and the map stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobsTest {
    private final AppDriver app = new AppDriver();

    /** Posts a form to the backend stand-in as the app would; returns the envelope. */
    static JSONObject call(String path, String... kv) throws Exception {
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

    /** Registers a phone through the SMS code, adds a car when given, and returns the user's record. */
    static JSONObject user(String phone, String carNo) throws Exception {
        Store st = AppDriver.backend().store();
        String msgId = call("/api/messageLogs/sendMessageLogs", "account", phone, "msgType", "1").getJSONObject("data").getString("id");
        call("/api/userInfo/userRegist", "account", phone, "password", "123456", "msg_id", msgId, "msg_code", st.lastSmsCode(phone));
        JSONObject u = st.userByAccount(phone);
        if (carNo != null) call("/api/userCarInfo/addVehicles", "userId", u.getString("id"), "carNo", carNo);
        return u;
    }

    /** Starts the app the way a returning user does: tutorial seen, user id stored by the login screen. */
    Activity start(JSONObject u) {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        ctx.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("tutorial", true).commit();
        ctx.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("user_id", u == null ? "" : u.getString("id")).commit();
        return app.launch();
    }

    /** The map stand-in inside FragmentMain's map_container. */
    static BaiduMap map(Activity a) {
        ViewGroup box = a.findViewById(R.id.map_container);
        for (int i = 0; i < box.getChildCount(); i++) if (box.getChildAt(i) instanceof MapView) return ((MapView) box.getChildAt(i)).getMap();
        throw new AssertionError("no map");
    }

    /** Taps the marker of the lot at that latitude, as the map stand-in's click hook does. */
    static void tapLot(Activity a, double lat) {
        for (Marker m : map(a).getMarkers())
            if (m.getExtraInfo() != null && Math.abs(m.getPosition().latitude - lat) < 1e-6) map(a).performMarkerClick(m);
        AppDriver.idle(300);
    }

    @Test
    public void homeMap() throws Exception {
        JSONObject u = user("13900100001", null);
        Activity a = start(u);
        for (Object c : app.activities) System.out.println(((org.robolectric.android.controller.ActivityController) c).get());
        System.out.println(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println(a + " " + AppDriver.fragments(a) + " " + AppDriver.texts(a));
        System.out.println(map(a).getMarkers().size());
        tapLot(a, 39.9152);
        System.out.println(AppDriver.texts(a));
        a = app.tap(R.id.main_overall_lay);
        System.out.println(AppDriver.fragments(a) + " " + AppDriver.texts(a));
    }
}
