package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;
import backend.Store;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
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
import com.ralrinix.sharedparking.fragment.FragmentMyCarPosition;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Space owner and cars (J18-J23): from the start, logged in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OwnerJobsTest {
    private static int seq;
    private final AppDriver app = new AppDriver();
    private final Store store = AppDriver.backend().store();
    private String uid;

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

    /** Registers a new user; returns its id. */
    private String user() throws Exception {
        String phone = "1371400" + String.format("%04d", ++seq);
        String msgId = post("/api/messageLogs/sendMessageLogs", "msgType", "1", "account", phone).getJSONObject("data").getString("id");
        post("/api/userInfo/userRegist", "account", phone, "password", "abc123", "msg_id", msgId, "msg_code", store.lastSmsCode(phone));
        return store.userByAccount(phone).getString("id");
    }

    /** Starts the app with the prefs the login screen writes and the permissions granted, then taps the entry. */
    private void start(int... taps) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        ctx.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("tutorial", true).commit();
        ctx.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("user_id", uid).commit();
        app.launch();
        for (int id : taps) tap(id);
    }

    /** Adds a space through the backend as the add page does; returns its id. */
    private String space(String name) throws Exception {
        post("/api/parkingSpace/addParkingSpace", "userId", uid, "mobile", "13800000000", "fieldName", name, "fieldProvinceId", "110000",
                "fieldCityId", "110100", "fieldAreaId", "110101", "floorNo", "-1", "spaceNo", "8", "identity", "0", "fieldLatitude", "39.91", "fieldLongitude", "116.40");
        return spaceOf(name);
    }

    private Fragment top() {
        List<Fragment> f = AppDriver.fragments(app.top());
        return f.get(f.size() - 1);
    }

    /** Taps a view by id; waits out the screens' 500 ms double-tap guard first. */
    private void tap(int id) throws InterruptedException {
        Thread.sleep(550);
        byId(id).performClick();
        app.follow();
    }

    /** The shown view with this id (the screens below the top one stay in the tree, hidden). */
    private View byId(int id) {
        return shown(app.top().getWindow().getDecorView(), id);
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    private void type(int id, String text) {
        ((TextView) byId(id)).setText(text);
    }

    /** Taps the visible text (a button, a list row), in the latest dialog first, then on the screen. */
    private void click(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        if (v == null) v = find(app.top().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " in " + AppDriver.texts(app.top()));
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (!v.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int row = list.getPositionForView(v);
            list.performItemClick(v, row, list.getItemIdAtPosition(row));
        } else {
            v.performClick();
        }
        AppDriver.idle(600);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private String screen() {
        return AppDriver.texts(app.top()).toString();
    }

    @Test
    public void addSpaceThenSeeItListed() throws Exception {
        uid = user();
        start(R.id.ll_person, R.id.ll_my_car_position, R.id.add_car_btn);
        type(R.id.et_contact_number, "13912345678");
        tap(R.id.ll_car1);
        click("确定");
        tap(R.id.bt_confirm_change);
        assertEquals("请选择所在地区", toast());
        tap(R.id.ll_city1);
        click("北京市");
        click("北京市");
        click("东城区");
        type(R.id.tv_park1, "Owner lot");
        tap(R.id.ll_car_floor1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("-2");
        click("确定");
        type(R.id.et_desc, "1 Road");
        type(R.id.et_location_path, "left of the lift");
        tap(R.id.bt_confirm_change);
        assertEquals("请输入车位号码", toast());
        type(R.id.et_car_number1, "A12");
        tap(R.id.bt_confirm_change);
        click("确定");
        assertTrue(top() instanceof FragmentMyCarPosition);
        assertTrue(screen(), screen().contains("Owner lot-2楼A12号位置"));
        JSONObject sp = store.spaces.get(spaceOf("Owner lot"));
        assertEquals("110101 A12 0 13912345678", sp.getString("fieldAreaId") + " " + sp.getString("spaceNo") + " " + sp.getString("parkingSpaceType") + " " + sp.getString("mobile"));
    }

    @Test
    public void publishRevokeAndOpenASpace() throws Exception {
        uid = user();
        String id = space("Publish lot");
        start(R.id.chewei_lay);
        click("Publish lot-1楼8号位置");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        AppDriver.idle(600);
        tap(R.id.release_rentals);
        assertEquals("请选择开始日期", toast());
        tap(R.id.rl_choose);
        click("确定");
        tap(R.id.llModifyNick);
        ViewGroup wheels = (ViewGroup) findAll(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).getParent();
        ((NumberPicker) wheels.getChildAt(0)).setValue(20);
        ((NumberPicker) wheels.getChildAt(1)).setValue(0);
        click("确定");
        tap(R.id.ll_length_of_lease_choosw);
        click("5");
        click("确定");
        assertTrue(screen(), screen().matches(".*当天 20:00:(\\d\\d) 到 第二天 01:00:\\1.*"));
        tap(R.id.yes);
        tap(R.id.release_rentals);
        assertEquals("发布成功", toast());
        assertEquals("1 1 5", store.spaces.get(id).getString("releaseStatus") + " " + store.spaces.get(id).getString("isLoopRelease") + " "
                + (store.spaces.get(id).getLongValue("endDate") - store.spaces.get(id).getLongValue("stareDate")) / 3600000);
        click("Publish lot-1楼8号位置");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.idle(600);
        assertEquals("0", store.spaces.get(id).getString("releaseStatus"));
        click("Publish lot-1楼8号位置");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AppDriver.idle(600);
        assertEquals("open", store.spaces.get(id).getString("lockStatus"));
    }

    @Test
    public void ordersOnMySpaces() throws Exception {
        String renter = user();
        post("/api/userCarInfo/addVehicles", "userId", renter, "carNo", "沪B54321");
        uid = user();
        String id = space("Order lot");
        post("/api/parkingSpace/releaseParkingSpace", "parkingSpaceId", id, "leaseDateStare", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(store.now())),
                "leaseTimeStare", "00:00:00", "leaseTimeLength", "24", "isLoopRelease", "1");
        String carId = null;
        for (JSONObject c : store.cars.values()) if (renter.equals(c.getString("userId"))) carId = c.getString("id");
        System.out.println(post("/api/orderInfo/generateOrder", "userId", renter, "spaceId", id, "carId", carId, "orderType", "0"));
        start(R.id.chewei_lay, R.id.header_right_tv);
        System.out.println(top() + screen());
    }

    @Test
    public void myCarsSetDefaultAndDelete() throws Exception {
        uid = user();
        post("/api/userCarInfo/addVehicles", "userId", uid, "carNo", "京A11111");
        post("/api/userCarInfo/addVehicles", "userId", uid, "carNo", "京A22222");
        start(R.id.ll_person, R.id.ll_my_car);
        click("设为默认");
        click("确定");
        assertEquals("[京A11111 0, 京A22222 1]", cars());
        click("删除");
        click("确定");
        assertEquals("[京A11111 1]", cars());
        assertTrue(screen(), screen().contains("京A11111") && !screen().contains("京A22222"));
    }

    @Test
    public void addCarWithThePlateKeyboard() throws Exception {
        uid = user();
        start(R.id.ll_person, R.id.ll_my_car, R.id.add_car_btn);
        touch(R.id.et_pwd1);
        keys("京112345");
        tap(R.id.add_car_btn);
        assertEquals("[]", cars());
        touch(R.id.et_pwd2);
        keys("A");
        tap(R.id.car_select_band);
        click("大众");
        click("朗逸");
        click("1.5L 自动");
        tap(R.id.add_car_btn);
        assertEquals("[京A12345 1 大众 1.5L 自动]", cars() + " " + car("carBrand") + " " + car("carModel"));
        assertTrue(screen(), screen().contains("京A12345"));
    }

    private void touch(int id) {
        View v = byId(id);
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        AppDriver.idle(100);
    }

    /** Presses keys of the plate keyboard on screen (each must be on the keyboard shown). */
    private void keys(String text) throws Exception {
        KeyboardView kv = (KeyboardView) byId(R.id.keyboard_view);
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        for (char c : text.toCharArray()) {
            boolean shown = false;
            for (Keyboard.Key k : kv.getKeyboard().getKeys()) shown |= k.codes[0] == c;
            assertTrue(c + " not on the keyboard", shown);
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(kv)).onKey(c, new int[]{c});
            AppDriver.idle(50);
        }
    }

    /** The user's cars in the backend stand-in: plate and default flag. */
    private String cars() {
        List<String> out = new java.util.ArrayList<>();
        for (JSONObject c : store.cars.values()) if (uid.equals(c.getString("userId"))) out.add(c.getString("carNo") + " " + c.getString("isDefault"));
        return out.toString();
    }

    private String car(String field) {
        for (JSONObject c : store.cars.values()) if (uid.equals(c.getString("userId"))) return c.getString(field);
        return null;
    }

    private String spaceOf(String name) {
        for (JSONObject sp : store.spaces.values()) if (uid.equals(sp.getString("userId")) && name.equals(sp.getString("fieldName"))) return sp.getString("id");
        throw new AssertionError(name);
    }

    private static View findAll(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findAll(((ViewGroup) v).getChildAt(i), cls);
            if (f != null) return f;
        }
        return null;
    }
}
