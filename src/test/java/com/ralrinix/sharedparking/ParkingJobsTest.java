package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.obnolix.librarybaidumap.BaiduMapManager;
import com.ralrinix.sharedparking.acticity.LoginActivity;
import com.ralrinix.sharedparking.fragment.FragmentDetail;
import com.ralrinix.sharedparking.fragment.FragmentMain;
import com.ralrinix.sharedparking.fragment.FragmentMyOrderDetail;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home map and parking (J07–J17): from the start, against the backend stand-in and the map stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobsTest {
    private static int seq;
    private final AppDriver app = new AppDriver();
    private final Store st = AppDriver.backend().store();

    /** Posts a form to the backend stand-in; returns the envelope. */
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

    /** A new user registered with an SMS code, with a car when asked. */
    JSONObject user(boolean withCar) throws Exception {
        String phone = "1390010" + String.format("%04d", ++seq);
        String msgId = call("/api/messageLogs/sendMessageLogs", "account", phone, "msgType", "1").getJSONObject("data").getString("id");
        call("/api/userInfo/userRegist", "account", phone, "password", "123456", "msg_id", msgId, "msg_code", st.lastSmsCode(phone));
        JSONObject u = st.userByAccount(phone);
        if (withCar) call("/api/userCarInfo/addVehicles", "userId", u.getString("id"), "carNo", "京A" + String.format("%05d", seq));
        return u;
    }

    /** A fresh free space in lot 1 (a copy of a seeded one), so tests don't compete for spaces. */
    String space() {
        synchronized (st) {
            JSONObject sp = (JSONObject) st.spaces.get("11").clone();
            String id = String.valueOf(80000 + ++seq);
            sp.putAll(new JSONObject().fluentPut("id", id).fluentPut("equipmentNumber", "9" + id).fluentPut("spaceNo", "T" + id).fluentPut("rentStatus", "0"));
            st.spaces.put(id, sp);
            return id;
        }
    }

    /** An order placed for the user: type "0" reserves, "1" uses at once; an in-use order can be ended after 115 minutes (a fee of two hours). */
    JSONObject order(JSONObject u, String type, boolean ended) throws Exception {
        String car = null;
        for (JSONObject c : st.cars.values()) if (c.getString("userId").equals(u.getString("id"))) car = c.getString("id");
        String id = call("/api/orderInfo/generateOrder", "orderType", type, "userId", u.getString("id"), "carId", car, "spaceId", space())
                .getJSONObject("data").getString("id");
        synchronized (st) {
            st.orders.get(id).put("startChargeTime", st.now() - 115 * 60000L);
        }
        if (ended) call("/api/orderInfo/completeOrder", "orderId", id);
        return st.orders.get(id);
    }

    /** Starts the app as a returning user (or a guest): tutorial seen, the user id the login screen stores. */
    Activity start(JSONObject u) {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        ctx.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("tutorial", true).commit();
        ctx.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("user_id", u == null ? "" : u.getString("id")).commit();
        return app.launch();
    }

    /** A fresh process: no user in memory, no city chosen, location starts anew. */
    @Before
    public void freshProcess() {
        UserManager.getInstance().userInfo.clear();
        UserManager.getInstance().setUser(null);
        AppConfig.cityName = null;
        BaiduMapManager.getInstance().stop();
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** The screens of a finished test stay behind like a backgrounded app; they stop hearing app-wide events. */
    @After
    public void background() {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : app.activities) {
            if (!(c.get() instanceof FragmentActivity)) continue;
            List<Object> subscribers = new ArrayList<>(((FragmentActivity) c.get()).getSupportFragmentManager().getFragments());
            subscribers.add(c.get());
            for (Object o : subscribers) if (EventBus.getDefault().isRegistered(o)) EventBus.getDefault().unregister(o);
        }
    }

    /** The device's media scanner, which a camera intent with a file output goes through: it hands the file back. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri u) {
            return null;
        }

        @Override
        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    static BaiduMap map(Activity a) {
        ViewGroup box = a.findViewById(R.id.map_container);
        for (int i = 0; i < box.getChildCount(); i++) if (box.getChildAt(i) instanceof MapView) return ((MapView) box.getChildAt(i)).getMap();
        throw new AssertionError("no map");
    }

    /** Taps the marker of the lot at that latitude through the map stand-in's click hook. */
    static void tapLot(Activity a, double lat) {
        for (Marker m : map(a).getMarkers())
            if (m.getExtraInfo() != null && Math.abs(m.getPosition().latitude - lat) < 1e-6) map(a).performMarkerClick(m);
        AppDriver.idle(300);
    }

    /** The view with that id the user can see (screens below the top one are hidden but still hold their views). */
    View view(int id) {
        View v = find(app.top().getWindow().getDecorView(), id);
        if (v == null) throw new AssertionError("not on screen: " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        return v;
    }

    private static View find(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    Activity tap(int id) throws InterruptedException {
        Thread.sleep(550); // the screens drop a second tap on one view within 500 ms
        view(id).performClick();
        return app.follow();
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        AppDriver.idle(300);
    }

    /** Taps row i of a list, or a view inside it. */
    Activity tapRow(int listId, int i, int viewId) {
        View row = ((ViewGroup) view(listId)).getChildAt(i);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        return app.follow();
    }

    static Fragment top(Activity a) {
        List<Fragment> f = AppDriver.fragments(a);
        return f.get(f.size() - 1);
    }

    static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Confirms the latest dialog. */
    Activity confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(com.afollestad.materialdialogs.R.id.md_buttonDefaultPositive).performClick();
        return app.follow();
    }

    /** Chooses a way to pay in the pay-type popup and pays. */
    Activity payWith(int radioId) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(radioId).performClick();
        p.getContentView().findViewById(R.id.pay_btn).performClick();
        return app.follow();
    }

    void dump(String tag) {
        Activity a = app.top();
        System.out.println("DUMP " + tag + " " + a.getClass().getSimpleName() + " " + AppDriver.fragments(a) + " " + AppDriver.texts(a) + " toast=" + toast());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void j07LotsOnTheMapOpenALot() throws Exception {
        Activity a = start(user(true));
        assertTrue(map(a).getMarkers().size() > 3);
        tapLot(a, 39.9152);
        assertTrue(AppDriver.texts(a).containsAll(List.of("王府井大街停车场", "北京市东城区王府井大街88号", "均价 :6元/60分钟")));
        a = tap(R.id.main_overall_lay);
        assertTrue(top(a) instanceof FragmentDetail);
        assertTrue(AppDriver.texts(a).contains("车位列表"));
    }

    @Test
    public void loginGateAsGuest() throws Exception {
        Activity a = start(null);
        tapLot(a, 39.9085);
        assertTrue(AppDriver.texts(a).contains("东单停车场"));
        tap(R.id.main_overall_lay);
        assertTrue(dialogTexts().contains("请先登录!"));
        ShadowDialog.getLatestDialog().findViewById(com.afollestad.materialdialogs.R.id.md_buttonDefaultNegative).performClick();
        tap(R.id.iv_list);
        tapRow(R.id.fujin_merchant_rv, 0, 0);
        assertTrue(dialogTexts().contains("请先登录!"));
        a = confirm();
        assertTrue(a instanceof LoginActivity);
    }

    @Test
    public void j08ChooseCity() throws Exception {
        Activity main = start(null);
        Activity loc = tap(R.id.ll_city_choose);
        ((android.support.v7.widget.SearchView) view(R.id.searchview)).setQuery("guangzhou", false);
        AppDriver.idle(300);
        tapRow(R.id.recy, 0, 0);
        assertTrue(loc.isFinishing());
        shadowOf(main).receiveResult(loc.getIntent(), shadowOf(loc).getResultCode(), shadowOf(loc).getResultIntent());
        AppDriver.idle(500);
        assertEquals("广州", ((TextView) main.findViewById(R.id.main_loc_tv)).getText().toString());
        assertEquals(23.1, map(main).getMapStatus().target.latitude, 0.1);
    }

    @Test
    public void j09SearchAnAddress() throws Exception {
        Activity a = start(null);
        a = tap(R.id.iv_search);
        type(R.id.fujin_search_et, "西单");
        assertTrue(AppDriver.texts(a).contains("西单大悦城(西城区西单北大街131号)"));
        a = tapRow(R.id.search_list_lv, 0, R.id.rl_item);
        assertTrue(top(a) instanceof FragmentMain);
        assertEquals(39.9108, map(a).getMapStatus().target.latitude, 1e-4);
    }

    @Test
    public void j10LotsAsAList() throws Exception {
        start(user(true));
        Activity a = tap(R.id.iv_list);
        assertTrue(AppDriver.texts(a).contains("王府井大街停车场"));
        a = tapRow(R.id.fujin_merchant_rv, 0, 0);
        assertTrue(top(a) instanceof FragmentDetail);
    }

    @Test
    public void j11ReserveASpace() throws Exception {
        JSONObject u = user(true);
        Activity a = start(u);
        tapLot(a, 39.9152);
        tap(R.id.main_overall_lay);
        a = tapRow(R.id.fujin_merchant_rv, 0, R.id.root_lay);
        assertTrue(AppDriver.texts(a).contains("车位详情"));
        tap(R.id.parking_space_lay);
        a = tap(R.id.appointment_conform_tv);
        JSONObject o = open(st, u.getString("id"));
        assertEquals("0", o.getString("status"));
        assertEquals("1", st.spaces.get(o.getString("spaceId")).getString("rentStatus"));
        assertTrue(top(a) instanceof FragmentMain);
        assertTrue(AppDriver.texts(a).contains("已预约"));
    }

    static JSONObject open(Store st, String userId) {
        for (JSONObject o : st.orders.values()) if (o.getString("userId").equals(userId) && "012".contains(o.getString("status"))) return o;
        return null;
    }

    @Test
    public void bookingChecksNoCarAndOpenOrder() throws Exception {
        start(user(false));
        tap(R.id.iv_list);
        tapRow(R.id.fujin_merchant_rv, 0, 0);
        tapRow(R.id.fujin_merchant_rv, 0, R.id.root_lay);
        tap(R.id.parking_space_lay);
        tap(R.id.appointment_conform_tv);
        assertEquals("请添加车辆", toast());
        background();
        JSONObject u = user(true);
        order(u, "0", false);
        start(u);
        tap(R.id.iv_list);
        tapRow(R.id.fujin_merchant_rv, 0, 0);
        tapRow(R.id.fujin_merchant_rv, 0, R.id.root_lay);
        tap(R.id.parking_space_lay);
        tap(R.id.appointment_conform_tv);
        assertEquals("您有订单正在进行中!", toast());
    }

    @Test
    public void j12UseASpaceByItsNumber() throws Exception {
        JSONObject u = user(true);
        String spaceId = space();
        start(u);
        Activity a = tap(R.id.bt_use_park);
        tap(R.id.input_lay);
        tap(R.id.conform_tv);
        assertEquals("请输入车位号", toast());
        type(R.id.input_et, "77777");
        tap(R.id.conform_tv);
        assertEquals("错误的车位号", toast());
        tap(R.id.input_lay);
        type(R.id.input_et, "9" + spaceId);
        a = tap(R.id.conform_tv);
        assertTrue(top(a) instanceof FragmentDetail);
        tap(R.id.parking_space_lay);
        tap(R.id.appointment_conform_tv);
        JSONObject o = open(st, u.getString("id"));
        assertEquals("1", o.getString("status"));
        assertEquals(spaceId, o.getString("spaceId"));
    }

    @Test
    public void j13EndTheOrderOnTheMap() throws Exception {
        JSONObject u = user(true);
        JSONObject o = order(u, "1", false);
        Activity a = start(u);
        assertTrue(AppDriver.texts(a).contains("使用并计费中..."));
        tap(R.id.open_lock);
        a = confirm();
        AppDriver.idle(1200);
        assertEquals("2", o.getString("status"));
        assertEquals(12.0, o.getDoubleValue("totalAmt"), 1e-9);
        assertTrue(top(app.top()) instanceof FragmentMyOrderDetail);
    }

    @Test
    public void j14ReportAFaultySpace() throws Exception {
        JSONObject u = user(true);
        JSONObject o = order(u, "1", false);
        start(u);
        Activity a = tap(R.id.start_tv);
        tap(R.id.submit_btn);
        assertEquals("请上传现场照片", toast());
        tap(R.id.capture_pic_lay);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream out = new FileOutputStream(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()))) {
            out.write(java.util.Base64.getDecoder().decode(st.seed.getString("defaultImage")));
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        AppDriver.idle(500);
        type(R.id.edFeedbackContent, "地锁打不开");
        tap(R.id.submit_btn);
        JSONObject r = null;
        for (JSONObject x : st.repairs.values()) if (x.getString("userId").equals(u.getString("id"))) r = x;
        assertEquals(o.getString("spaceId"), r.getString("parkingSpaceId"));
        assertEquals("地锁打不开", r.getString("describe"));
        assertTrue(r.getString("repairPhoto") != null);
    }

    @Test
    public void j15PayTheBill() throws Exception {
        JSONObject u = user(true);
        JSONObject o = order(u, "1", true);
        Activity a = start(u);
        AppDriver.idle(1200);
        assertTrue(top(app.top()) instanceof FragmentMyOrderDetail);
        assertEquals("12元", ((TextView) view(R.id.real_payment)).getText().toString());
        tap(R.id.bt_use_park);
        payWith(R.id.rb_money);
        assertEquals("余额不足", toast());
        tap(R.id.bt_use_park);
        payWith(R.id.rb_zhi_fu_bao);
        assertEquals("支付取消", toast());
        assertEquals("2", o.getString("status"));
        synchronized (st) {
            u.put("balance", 20.0);
        }
        tap(R.id.bt_use_park);
        payWith(R.id.rb_money);
        assertEquals("3", o.getString("status"));
        assertEquals(8.0, u.getDoubleValue("balance"), 1e-9);
        assertTrue(top(app.top()) instanceof FragmentMain);
    }

    @Test
    public void j16PayFromTheOrderHistory() throws Exception {
        JSONObject u = user(true);
        JSONObject o = order(u, "1", true);
        synchronized (st) {
            u.put("balance", 50.0);
        }
        start(u);
        AppDriver.idle(1200);
        app.top().onBackPressed();
        AppDriver.idle(500);
        tap(R.id.ll_person);
        Activity a = tap(R.id.ll_my_order);
        assertTrue(AppDriver.texts(a).contains("停车订单"));
        tapRow(R.id.data_list, 0, 0);
        assertTrue(AppDriver.texts(a).contains("订单详情"));
        tap(R.id.bt_use_park);
        payWith(R.id.rb_money);
        assertEquals("3", o.getString("status"));
        assertEquals(38.0, u.getDoubleValue("balance"), 1e-9);
    }

    @Test
    public void j17ChooseACoupon() throws Exception {
        JSONObject u = user(true);
        JSONObject o = order(u, "1", true);
        synchronized (st) {
            u.put("balance", 50.0);
        }
        start(u);
        AppDriver.idle(1200);
        Activity a = tap(R.id.coupon);
        assertTrue(AppDriver.texts(a).contains("优惠券"));
        tapRow(R.id.data_list, 0, 0);
        assertEquals("订单金额未达到使用抵用券标准，无法使用", toast());
        a = tapRow(R.id.data_list, 1, 0);
        assertTrue(top(a) instanceof FragmentMyOrderDetail);
        assertEquals("9.6元", ((TextView) view(R.id.real_payment)).getText().toString());
        tap(R.id.bt_use_park);
        payWith(R.id.rb_money);
        assertEquals(9.6, o.getDoubleValue("totalAmt"), 1e-9);
        assertEquals(40.4, u.getDoubleValue("balance"), 1e-9);
    }
}
