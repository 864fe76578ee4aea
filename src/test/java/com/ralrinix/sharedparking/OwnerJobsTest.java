/*
 * Robolectric tests that drive the app's owner screens through AppDriver against an in-process
 * backend reached over HTTP, and check toasts, visible text and the backend Store's JSON records.
 * Each test registers a fresh user with post(), sometimes seeds spaces, cars or orders the same
 * way, then calls start() to store the user id and launch. It then moves through screens by
 * tapping ids and visible text. Helpers share the uid field: spaceOf() and cars() filter by it, so
 * a test must assign uid before calling them, space() or start(). The static seq keeps phone
 * numbers distinct across tests, and endProcess runs after each one.
 */
package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;
import backend.Store;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Space owner and cars (J18-J23): from the start, logged in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OwnerJobsTest {
    /**
     * Static so it keeps counting across test instances; user() turns it into the last four digits
     * of a phone number.
     */
    private static int seq;
    private final AppDriver app = new AppDriver();

    @After
    public void endProcess() {
        AppDriver.endProcess();
    }
    private final Store store = AppDriver.backend().store();
    /**
     * Set by each test before any helper runs; spaceOf() and cars() call uid.equals, so a null uid
     * fails there.
     */
    private String uid;

    @Test
    public void j18MySpacesRevokeAndOpenTheLock() throws Exception {
        // Published for today, so the revoke and open actions have a released space to act on.
        String id = space(uid = user(), "Lock lot", true);
        start(R.id.chewei_lay);
        // The row label is fieldName followed by the floor and number seeded by space(): floorNo
        // -1 and spaceNo 8 give "-1楼8号位置".
        action("Lock lot-1楼8号位置", 1);
        // Toast and record field are joined so one assertEquals reports both on failure.
        assertEquals("撤销成功 0", toast() + " " + store.spaces.get(id).getString("releaseStatus"));
        action("Lock lot-1楼8号位置", 2);
        assertEquals("开锁指令已发送 open", toast() + " " + store.spaces.get(id).getString("lockStatus"));
    }

    @Test
    public void j19PublishASpace() throws Exception {
        String id = space(uid = user(), "Publish lot", false);
        start(R.id.chewei_lay);
        action("Publish lot-1楼8号位置", 4);
        // Publishing with no start date chosen is refused with a toast before anything reaches the
        // backend.
        tap(R.id.release_rentals);
        assertEquals("请选择开始日期", toast());
        tap(R.id.rl_choose);
        click("确定");
        tap(R.id.llModifyNick);
        // find() returns one NumberPicker; its parent holds the hour wheel at index 0 and the
        // minute wheel at index 1, so 20 and 0 select 20:00.
        ViewGroup wheels = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof NumberPicker).getParent();
        ((NumberPicker) wheels.getChildAt(0)).setValue(20);
        ((NumberPicker) wheels.getChildAt(1)).setValue(0);
        click("确定");
        tap(R.id.ll_length_of_lease_choosw);
        click("5");
        click("确定");
        // the end comes before the start time of day: it is shown on the next day
        assertTrue(screen(), screen().matches(".*当天 20:00:(\\d\\d) 到 第二天 01:00:\\1.*"));
        tap(R.id.release_rentals);
        JSONObject sp = store.spaces.get(id);
        // a one-off lease, from today
        assertEquals("发布成功 1 0 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 20:00 5", toast() + " " + sp.getString("releaseStatus") + " "
                + sp.getString("isLoopRelease") + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(sp.getLongValue("stareDate")) + " "
                + (sp.getLongValue("endDate") - sp.getLongValue("stareDate")) / 3600000);
    }

    /** The rental period shows as soon as the last of the three is chosen, here the date. */
    @Test
    public void j19TheDateChosenLastShowsThePeriod() throws Exception {
        // Same choices as j19PublishASpace, but the date is picked after time and length.
        space(uid = user(), "Date lot", false);
        start(R.id.chewei_lay);
        action("Date lot-1楼8号位置", 4);
        tap(R.id.llModifyNick);
        ViewGroup wheels = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof NumberPicker).getParent();
        ((NumberPicker) wheels.getChildAt(0)).setValue(20);
        ((NumberPicker) wheels.getChildAt(1)).setValue(0);
        click("确定");
        tap(R.id.ll_length_of_lease_choosw);
        click("5");
        click("确定");
        tap(R.id.rl_choose);
        click("确定");
        assertTrue(screen(), screen().matches(".*当天 20:00:(\\d\\d) 到 第二天 01:00:\\1.*"));
    }

    @Test
    public void j20AddASpaceThenSeeItListed() throws Exception {
        uid = user();
        start(R.id.ll_person, R.id.ll_my_car_position, R.id.add_car_btn);
        type(R.id.et_contact_number, "13912345678");
        tap(R.id.bt_confirm_change);
        // Validation runs in a fixed order: type, then area, then floor, then number; each missing
        // field blocks the later checks.
        assertEquals("请选择车位类型", toast());
        click("请选择");
        click("确定");
        tap(R.id.bt_confirm_change);
        assertEquals("请选择所在地区", toast());
        click("所在地区");
        // 北京市 is tapped twice because the province and its city carry the same name.
        click("北京市");
        click("北京市");
        click("东城区");
        type(R.id.tv_park1, "Owner lot");
        tap(R.id.bt_confirm_change);
        assertEquals("请输入楼层描述", toast());
        click("楼层描述");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("-2");
        click("确定");
        type(R.id.et_desc, "1 Road");
        type(R.id.et_location_path, "left of the lift");
        photo("车位照片");
        photo("产权材料");
        tap(R.id.bt_confirm_change);
        assertEquals("请输入车位号码", toast());
        type(R.id.et_car_number1, "A12");
        tap(R.id.bt_confirm_change);
        click("确定");
        assertTrue(screen(), screen().startsWith("[车位管理, 车位订单, Owner lot-2楼A12号位置"));
        JSONObject sp = store.spaces.get(spaceOf("Owner lot"));
        // fieldAreaId 110101 comes from picking 东城区, parkingSpaceType 0 from confirming the
        // default type, and the two photos from the two photo() calls.
        assertEquals("110101 0 13912345678 2", sp.getString("fieldAreaId") + " " + sp.getString("parkingSpaceType") + " " + sp.getString("mobile")
                + " " + sp.getJSONArray("parkingSpacePhotos").size());
        action("Owner lot-2楼A12号位置", 0);
        type(R.id.et_car_number1, "A13");
        tap(R.id.bt_confirm_change2);
        click("确定");
        // Reads sp again, so it expects the edit to have changed this same JSONObject in the
        // store.
        assertEquals("修改成功 A13", toast() + " " + sp.getString("spaceNo"));
        assertTrue(screen(), screen().contains("Owner lot-2楼A13号位置"));
    }

    @Test
    public void j20AddAPropertySpaceWithTwoPhotos() throws Exception {
        uid = user();
        start(R.id.ll_person, R.id.ll_my_car_position, R.id.add_car_btn);
        // Switches to the property form, whose fields have their own ids (et_property_phone,
        // tv_park2, et_desc2); the saved record carries identity 1.
        click("物业权属");
        type(R.id.et_property_phone, "13912345679");
        click("所在地区");
        click("北京市");
        click("北京市");
        click("东城区");
        type(R.id.tv_park2, "Property lot");
        type(R.id.et_desc2, "2 Road");
        photo("车位照片");
        photo("产权材料");
        tap(R.id.bt_propertu_confirm_change);
        click("确定");
        JSONObject sp = store.spaces.get(spaceOf("Property lot"));
        assertEquals("1 2", sp.getString("identity") + " " + sp.getJSONArray("parkingSpacePhotos").size());
    }

    /** The user backs out of the area list's loading; the city screen opened later shows its own loading. */
    @Test
    public void j20ACancelledLoadingStaysOffTheNextScreen() throws Exception {
        uid = user();
        start(R.id.ll_person, R.id.ll_my_car_position, R.id.add_car_btn);
        // Opens the area list, which shows a loading dialog that the next line backs out of.
        view(R.id.ll_city1).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        // view() returns null while the map screen's city button is not shown, so the loop backs
        // out one screen at a time until it is.
        while (view(R.id.ll_city_choose) == null) { // back to the map
            app.top().onBackPressed();
            AppDriver.idle(600);
        }
        com.ralrinix.sharedparking.util.AppConfig.cityList = null; // not loaded yet in this process
        tap(R.id.ll_city_choose);
        // The dialog's Context is a wrapper; its base context must be the current top activity, so
        // the loading belongs to the city screen and not the one left earlier.
        assertEquals(app.top(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void j20EditTheAddressOfAnOwnersSpace() throws Exception {
        String id = space(uid = user(), "Edit lot", false);
        start(R.id.chewei_lay);
        action("Edit lot-1楼8号位置", 0);
        type(R.id.et_desc, "3 Road");
        type(R.id.et_location_path, "by the gate");
        tap(R.id.bt_confirm_change2);
        click("确定");
        assertEquals("修改成功 3 Road", toast() + " " + store.spaces.get(id).getString("addressExplain"));
    }

    @Test
    public void j20EditAPropertySpace() throws Exception {
        uid = user();
        // A property space (identity 1) without floorNo or spaceNo, so its row label has nothing
        // in those slots: "Prop lot楼号位置".
        post("/api/parkingSpace/addParkingSpace", "userId", uid, "mobile", "13800000000", "identity", "1", "fieldName", "Prop lot", "fieldProvinceId", "110000",
                "fieldCityId", "110100", "fieldAreaId", "110101", "addressExplain", "2 Road", "fieldLatitude", "39.91", "fieldLongitude", "116.40");
        JSONObject sp = store.spaces.get(spaceOf("Prop lot"));
        start(R.id.chewei_lay);
        action("Prop lot楼号位置", 0);
        type(R.id.et_property_phone, "13912345670");
        type(R.id.et_desc2, "4 Road");
        tap(R.id.bt_propertu_confirm_change2);
        click("确定");
        assertEquals("修改成功 13912345670 4 Road", toast() + " " + sp.getString("mobile") + " " + sp.getString("addressExplain"));
        assertTrue(screen(), screen().contains("Prop lot楼号位置"));
    }

    @Test
    public void j21OrdersOnMySpaces() throws Exception {
        // A second user rents the owner's space; the 5000 balance lets the completed order be
        // paid.
        String renter = user();
        post("/api/userCarInfo/addVehicles", "userId", renter, "carNo", "沪B54321");
        store.users.get(renter).put("balance", 5000.0);
        String id = space(uid = user(), "Order lot", true);
        String car = store.cars.values().stream().filter(c -> renter.equals(c.getString("userId"))).findFirst().get().getString("id");
        // used for 115 minutes (two hours at 500 fen) and paid, then reserved again
        String used = post("/api/orderInfo/generateOrder", "userId", renter, "spaceId", id, "orderType", "1", "carId", car).getJSONObject("data").getString("id");
        // Backdating the start by 115 minutes gives a usage that bills as two started hours: 2 ×
        // 500 fen = 1000 fen, shown later as +10元.
        store.orders.get(used).put("startChargeTime", store.now() - 115 * 60000L);
        // The first completeOrder call ends the use; the second, with payType 2, pays for it.
        post("/api/orderInfo/completeOrder", "orderId", used);
        post("/api/orderInfo/completeOrder", "orderId", used, "payType", "2");
        // A second order of type 0 holds the space again; its orderNo must show in the owner's
        // order list.
        String orderNo = post("/api/orderInfo/generateOrder", "userId", renter, "spaceId", id, "orderType", "0", "carId", car)
                .getJSONObject("data").getString("orderNo");
        start();
        // The only space is now taken, so the home screen must not offer the my-spaces button.
        assertTrue("no my-spaces button without a free space", view(R.id.chewei_lay) == null);
        tap(R.id.ll_person);
        tap(R.id.ll_my_car_position);
        tap(R.id.header_right_tv);
        assertTrue(screen(), screen().matches("\\[车位订单, .*" + orderNo + ", Order lot-18号位置.*\\+10元.*"));
    }

    @Test
    public void j22MyCarsSetDefaultAndDelete() throws Exception {
        uid = user();
        post("/api/userCarInfo/addVehicles", "userId", uid, "carNo", "京A11111");
        post("/api/userCarInfo/addVehicles", "userId", uid, "carNo", "京A22222");
        start(R.id.ll_person, R.id.ll_my_car);
        // click() hits the last matching text, so this acts on the row of 京A22222, which becomes
        // the default (flag 1).
        click("设为默认");
        click("确定");
        assertEquals("[京A11111 0, 京A22222 1]", cars());
        // Again the last row: 京A22222 is deleted, and the remaining 京A11111 must then read as
        // default.
        click("删除");
        click("确定");
        assertEquals("[京A11111 1]", cars());
        assertTrue(screen(), screen().contains("京A11111") && !screen().contains("京A22222"));
    }

    @Test
    public void j23AddACarWithThePlateKeyboard() throws Exception {
        uid = user();
        start(R.id.ll_person, R.id.ll_my_car, R.id.add_car_btn);
        // 京 followed by a digit is not accepted as a plate, so tapping add must save no car.
        keys(R.id.et_pwd1, "京112345");
        tap(R.id.add_car_btn);
        assertEquals("a digit after the province is no plate", "[]", cars());
        // Typing A in the second box replaces the digit there, giving 京A12345.
        keys(R.id.et_pwd2, "A");
        tap(R.id.car_select_band);
        click("大众");
        click("朗逸");
        click("1.5L 自动");
        tap(R.id.add_car_btn);
        JSONObject car = store.cars.values().stream().filter(c -> uid.equals(c.getString("userId"))).findFirst().get();
        assertEquals("[京A12345 1] 大众 1.5L 自动", cars() + " " + car.getString("carBrand") + " " + car.getString("carModel"));
        assertTrue(screen(), screen().contains("京A12345"));
    }

    private static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // Builds a form body from key/value pairs, URL-encoding each value; an odd number of
        // arguments throws on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend().baseUrl() + path).openConnection();
        // Enabling output makes HttpURLConnection send a POST with the written body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes Scanner return the whole response as one token, which is parsed
        // as a JSON object.
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** Registers a new user; returns its id. */
    private String user() throws Exception {
        // For example, seq 3 gives 13714000003; past 9999 the number gains a digit.
        String phone = "1371400" + String.format("%04d", ++seq);
        String msgId = post("/api/messageLogs/sendMessageLogs", "msgType", "1", "account", phone).getJSONObject("data").getString("id");
        // The SMS code is read from the store rather than from any message, so registration
        // completes without a phone.
        post("/api/userInfo/userRegist", "account", phone, "password", "abc123", "msg_id", msgId, "msg_code", store.lastSmsCode(phone));
        return store.userByAccount(phone).getString("id");
    }

    /** Adds an owner's space through the backend (published for today when asked); returns its id. */
    private String space(String owner, String name, boolean published) throws Exception {
        // floorNo -1 and spaceNo 8 produce the "-1楼8号位置" row labels the tests click.
        post("/api/parkingSpace/addParkingSpace", "userId", owner, "mobile", "13800000000", "fieldName", name, "fieldProvinceId", "110000",
                "fieldCityId", "110100", "fieldAreaId", "110101", "floorNo", "-1", "spaceNo", "8", "fieldLatitude", "39.91", "fieldLongitude", "116.40");
        // Released for 24 hours from 00:00 on the store's own date, as a loop release
        // (isLoopRelease 1).
        if (published) post("/api/parkingSpace/releaseParkingSpace", "parkingSpaceId", spaceOf(name), "leaseTimeStare", "00:00:00",
                "leaseDateStare", new SimpleDateFormat("yyyy-MM-dd").format(store.now()), "leaseTimeLength", "24", "isLoopRelease", "1");
        // spaceOf() filters by the uid field, not by owner, so callers set uid first, as in
        // space(uid = user(), ...).
        return spaceOf(name);
    }

    private String spaceOf(String name) {
        // findFirst().get() throws NoSuchElementException when no space with that name belongs to
        // uid.
        return store.spaces.values().stream().filter(s -> uid.equals(s.getString("userId")) && name.equals(s.getString("fieldName"))).findFirst().get().getString("id");
    }

    /** The user's cars in the backend stand-in: plate and default flag. */
    private String cars() {
        List<String> out = new ArrayList<>();
        // isDefault is read as a string; the list prints as "[plate flag, ...]".
        for (JSONObject c : store.cars.values()) if (uid.equals(c.getString("userId"))) out.add(c.getString("carNo") + " " + c.getString("isDefault"));
        return out.toString();
    }

    /** Starts the app as the login screen leaves it (user id stored, permissions granted), then taps the way in. */
    private void start(int... taps) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        // commit() writes synchronously, so both preferences are in place before launch() reads
        // them.
        ctx.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("tutorial", true).commit();
        ctx.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("user_id", uid).commit();
        app.launch();
        // Each id is tapped in order, one screen after another.
        for (int id : taps) tap(id);
    }

    /** Taps a shown view by id (screens below the top one stay in the tree); waits out the 500 ms double-tap guard. */
    private void tap(int id) throws InterruptedException {
        // Sleeping 550 ms keeps each tap past the 500 ms guard against double taps.
        Thread.sleep(550);
        view(id).performClick();
        app.follow();
    }

    private View view(int id) {
        // Returns null when no shown view in the top activity has that id; the back-out loop in
        // j20ACancelledLoadingStaysOffTheNextScreen relies on this.
        return find(app.top().getWindow().getDecorView(), v -> v.getId() == id);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Opens a space row's actions and picks one (0 edit, 1 revoke, 2 open, 3 close, 4 publish). */
    private void action(String row, int which) {
        click(row);
        // Picks the item by index in the latest alert dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        AppDriver.idle(600);
    }

    /** Touches a plate box, then taps keys of the plate keyboard where they are drawn (each must be on the keyboard shown). */
    private void keys(int box, String text) {
        // An ACTION_UP at (1, 1) with zero times stands for touching the box, which brings up the
        // plate keyboard.
        view(box).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        KeyboardView kv = (KeyboardView) view(R.id.keyboard_view);
        for (char c : text.toCharArray()) {
            // Matches a key whose first code equals the character; get() throws if the shown
            // keyboard has no such key.
            Keyboard.Key k = kv.getKeyboard().getKeys().stream().filter(key -> key.codes[0] == c).findFirst().get();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                kv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, kv.getPaddingLeft() + k.x + k.width / 2f, kv.getPaddingTop() + k.y + k.height / 2f, 0));
            AppDriver.idle(50);
        }
    }

    /** Taps the labelled photo box and picks a picture from the album (the picker hands back the file). */
    private void photo(String label) throws Exception {
        // Writes a 20 × 20 PNG to the cache directory, overwritten on each call.
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "space.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(label);
        click("从相册选择");
        // The album choice started an activity for result; the test answers it with RESULT_OK and
        // the picture path in EXTRA_SELECTED_IMAGES.
        ShadowActivity.IntentForResult pick = shadowOf(app.top()).getNextStartedActivityForResult();
        shadowOf(app.top()).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", new ArrayList<>(List.of(pic.getPath()))));
        AppDriver.idle(600);
    }

    /** Taps the shown text (a button, a list row), in the latest dialog first, then on the screen. */
    private void click(String text) {
        Predicate<View> p = v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
        Dialog d = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first; only when it has no match is the top screen
        // searched.
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), p) : null;
        v = v != null ? v : find(app.top().getWindow().getDecorView(), p);
        assertTrue("no " + text + " in " + screen(), v != null);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            // List rows are clicked through performItemClick at the row's position, as a real tap
            // would.
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        }
        AppDriver.idle(600);
    }

    /** The last shown view that matches, in layout order. */
    private static View find(View v, Predicate<View> p) {
        // Hidden views and their subtrees never match.
        if (!v.isShown()) return null;
        // Children are searched from last to first and a parent is tested after them, so the match
        // returned is the last one in layout order.
        if (v instanceof ViewGroup) for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return p.test(v) ? v : null;
    }

    private String toast() {
        // String.valueOf turns a missing toast into the text "null" instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private String screen() {
        return AppDriver.texts(app.top()).toString();
    }
}
