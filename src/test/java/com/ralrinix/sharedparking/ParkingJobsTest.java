/*
 * Exercises the home map and the parking flows end to end. Each test prepares data by posting form
 * requests to the local backend or by editing its Store, launches the app as a returning user or
 * as a guest, taps through real views, and then checks both the screen text and the Store's
 * objects. Phones, plates and space ids come from one rising counter, so no two tests share
 * records. Before each test, the static user, city and location state is reset and a media
 * provider is registered. After each test, every screen's fragments and activity leave the
 * EventBus.
 */
package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import backend.Store;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.obnolix.librarybaidumap.BaiduMapManager;
import com.ralrinix.sharedparking.acticity.LoginActivity;
import com.ralrinix.sharedparking.fragment.FragmentDetail;
import com.ralrinix.sharedparking.fragment.FragmentHaveUse;
import com.ralrinix.sharedparking.fragment.FragmentMain;
import com.ralrinix.sharedparking.fragment.FragmentMyOrderDetail;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home map and parking (J07–J17), from the start against the backend stand-in and the map stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobsTest {
    /**
     * Static, so it keeps rising across all tests in one JVM. Every phone, plate, space id and lot
     * id made from it is therefore unique.
     */
    private static int seq;
    private final AppDriver app = new AppDriver();
    private final Store st = AppDriver.backend().store();

    static JSONObject call(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // Form body such as account=13900100001&msgType=1: the keys are written as given and the
        // values are URL-encoded. kv must hold key/value pairs, or kv[i + 1] runs past the end.
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend().baseUrl() + path).openConnection();
        // Enabling output makes HttpURLConnection send the body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response as one token for fastjson to parse.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JSON.parseObject(s.next());
        }
    }

    /** A new user registered with an SMS code, with a car when asked. */
    JSONObject user(boolean withCar) throws Exception {
        // With seq at 7, the phone is 13900100007 and the car below is 京A00007; nothing between
        // the two lines moves seq.
        String phone = "1390010" + String.format("%04d", ++seq);
        String msgId = call("/api/messageLogs/sendMessageLogs", "account", phone, "msgType", "1").getJSONObject("data").getString("id");
        // The code is read back from the Store's record of what was sent to that phone, and is
        // paired with the message id from the previous call.
        call("/api/userInfo/userRegist", "account", phone, "password", "123456", "msg_id", msgId, "msg_code", st.lastSmsCode(phone));
        JSONObject u = st.userByAccount(phone);
        if (withCar) call("/api/userCarInfo/addVehicles", "userId", u.getString("id"), "carNo", "京A" + String.format("%05d", seq));
        return u;
    }

    /** A fresh free space in lot 1 (a copy of a seeded one), so tests don't compete for spaces. */
    String space() {
        // Holding the Store's monitor keeps the clone and the insert together while the backend
        // may be reading spaces.
        synchronized (st) {
            JSONObject sp = (JSONObject) st.spaces.get("11").clone();
            String id = String.valueOf(80000 + ++seq);
            // The clone keeps space 11's lot and other fields and replaces only the ids. For
            // example, seq 12 gives id 80012, equipmentNumber 980012 and spaceNo T80012, and
            // rentStatus 0 marks the space free, as j11 checks after a cancel.
            sp.putAll(new JSONObject().fluentPut("id", id).fluentPut("equipmentNumber", "9" + id).fluentPut("spaceNo", "T" + id).fluentPut("rentStatus", "0"));
            st.spaces.put(id, sp);
            return id;
        }
    }

    /** An order placed for the user: type "0" reserves, "1" uses (since 115 minutes: a fee of two hours, 1200 fen). */
    JSONObject order(JSONObject u, String type, boolean ended) throws Exception {
        String car = null;
        // The last car found for the user wins. The user must have been made with a car, because a
        // null carId cannot be URL-encoded by call.
        for (JSONObject c : st.cars.values()) if (c.getString("userId").equals(u.getString("id"))) car = c.getString("id");
        String id = call("/api/orderInfo/generateOrder", "orderType", type, "userId", u.getString("id"), "carId", car, "spaceId", space())
                .getJSONObject("data").getString("id");
        // Reservations are left as placed; j13 backdates its reservation itself after starting it.
        if (type.equals("1")) backdate(st.orders.get(id));
        // Completing the order leaves it ended but unpaid, which j15 to j17 then pay.
        if (ended) call("/api/orderInfo/completeOrder", "orderId", id);
        return st.orders.get(id);
    }

    void backdate(JSONObject order) {
        // Uses the Store's clock, st.now(), so the 115 minutes are measured the same way the
        // backend measures the charge.
        synchronized (st) { order.put("startChargeTime", st.now() - 115 * 60000L); }
    }

    void balance(JSONObject u, double fen) {
        synchronized (st) { u.put("balance", fen); }
    }

    static JSONObject openOrder(Store st, String userId) {
        // Open means status 0, 1 or 2 (reserved, in use, ended but unpaid), as the tests below
        // check. Paid orders (3) and cancelled ones (4) are not open.
        for (JSONObject o : st.orders.values()) if (o.getString("userId").equals(userId) && "012".contains(o.getString("status"))) return o;
        return null;
    }

    /** Starts the app as a returning user (or a guest): permissions allowed, tutorial seen, the user id the login screen stores. */
    Activity start(JSONObject u) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Granting the camera up front lets the capture button in j14 go straight to the camera
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ctx.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("tutorial", true).commit();
        // A guest gets an empty user_id, and loginGate shows that the app then treats the session
        // as logged out.
        ctx.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("user_id", u == null ? "" : u.getString("id")).commit();
        return app.launch();
    }

    /** A fresh process: no user in memory, no city chosen, location starts anew; the device's media scanner hands a camera's output file back. */
    @Before
    public void freshProcess() {
        // The user map, the chosen city and the location client live in statics that outlive one
        // test, so they are reset by hand.
        UserManager.getInstance().userInfo.clear();
        UserManager.getInstance().setUser(null);
        AppConfig.cityName = null;
        BaiduMapManager.getInstance().stop();
        // Answers every call, whatever its method, with a Bundle that holds the argument path as a
        // file Uri under EXTRA_STREAM. Query, insert and update return null or 0.
        ContentProvider scanner = new ContentProvider() {
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return out;
            }
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // attachInfo gives the provider its context and authority before Robolectric's resolver
        // routes media-store calls to it.
        scanner.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, scanner);
    }

    /** A finished test's screens stay behind like a backgrounded app, no longer hearing app-wide events. */
    @After
    public void background() {
        for (ActivityController<? extends Activity> c : app.activities) {
            // Only FragmentActivity screens have support fragments; any other activity is skipped
            // whole.
            if (!(c.get() instanceof FragmentActivity)) continue;
            List<Object> subscribers = new ArrayList<>(((FragmentActivity) c.get()).getSupportFragmentManager().getFragments());
            subscribers.add(c.get());
            // isRegistered is checked first because not every fragment or screen subscribes.
            for (Object o : subscribers) if (EventBus.getDefault().isRegistered(o)) EventBus.getDefault().unregister(o);
        }
        AppDriver.endProcess();
    }

    static MapView mapView(Activity a) {
        ViewGroup box = a.findViewById(R.id.map_container);
        // The MapView is looked up among map_container's children rather than by id; the test
        // fails if there is none.
        for (int i = 0; i < box.getChildCount(); i++) if (box.getChildAt(i) instanceof MapView) return (MapView) box.getChildAt(i);
        throw new AssertionError("no map");
    }

    static BaiduMap map(Activity a) { return mapView(a).getMap(); }

    /** Touches the map on the lot at that latitude, as a finger would: the marker drawn on top there takes the tap. */
    static void tapLot(Activity a, double lat) {
        // A marker matches when its latitude is within 1e-6 and it carries extra info. Each match
        // gets a down and an up one pixel above its projected point.
        for (Marker m : map(a).getMarkers()) if (Math.abs(m.getPosition().latitude - lat) < 1e-6 && m.getExtraInfo() != null) {
            Point p = map(a).getProjection().toScreenLocation(m.getPosition());
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                mapView(a).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p.x, p.y - 1, 0));
        }
        // Gives the map's click handling, and any request it starts, time to finish before the
        // caller reads the screen.
        AppDriver.idle(300);
    }

    /** The view with that id the user can see (screens under the top one are hidden but keep their views). */
    View view(int id) {
        View v = find(app.top().getWindow().getDecorView(), id);
        if (v == null) throw new AssertionError("not on screen: " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        return v;
    }

    private static View find(View v, int id) {
        // A hidden view hides its whole subtree, so the search stops there. This skips the screens
        // kept under the top one.
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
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
        // setText fires the field's watchers, and the idle lets any search they start answer.
        AppDriver.idle(300);
    }

    /** Taps row i of a list, or a view inside it. */
    Activity tapRow(int listId, int i, int viewId) {
        // i is a child index among the rows laid out, not an adapter position. viewId 0 taps the
        // row itself.
        View row = ((ViewGroup) view(listId)).getChildAt(i);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        return app.follow();
    }

    /** Taps the list row showing that text. */
    Activity tapRow(String text) {
        View v = view(R.id.fujin_merchant_rv);
        ArrayList<View> found = new ArrayList<>();
        v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Climbs from the first matching text view to the direct child of the RecyclerView, which
        // is the row that takes the click. found.get(0) throws if no row shows the text.
        for (v = found.get(0); !(v.getParent() instanceof RecyclerView); ) v = (View) v.getParent();
        v.performClick();
        return app.follow();
    }

    String text(int id) { return ((TextView) view(id)).getText().toString(); }

    /**
     * The last fragment the manager reports is taken to be the screen on top.
     */
    static Fragment top(Activity a) { return AppDriver.fragments(a).get(AppDriver.fragments(a).size() - 1); }

    static String dialog() { return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString(); }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    Activity confirm() {
        // Presses the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(com.afollestad.materialdialogs.R.id.md_buttonDefaultPositive).performClick();
        return app.follow();
    }

    /** Picks a way to pay in the pay-type popup and pays. */
    Activity payWith(int radioId) throws InterruptedException {
        // On the bill, bt_use_park opens the pay-type popup. The radio chooses the way to pay and
        // pay_btn sends it.
        tap(R.id.bt_use_park);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(radioId).performClick();
        p.getContentView().findViewById(R.id.pay_btn).performClick();
        return app.follow();
    }

    @Test
    public void j07LotsOnTheMap() throws Exception {
        // The free space is added before launch, so it is in the Store when the app loads the
        // lots.
        space();
        Activity a = start(user(true));
        assertTrue(map(a).getMarkers().size() > 3);
        // The first tap selects the lot at 39.9085 and the second switches the panel to the one at
        // 39.9152, whose name, address and price are then checked.
        tapLot(a, 39.9085);
        tapLot(a, 39.9152);
        assertTrue(AppDriver.texts(a).containsAll(List.of("王府井大街停车场", "北京市东城区王府井大街88号", "均价 :6元/60分钟")));
        a = tap(R.id.main_overall_lay);
        assertTrue(top(a) instanceof FragmentDetail);
        assertTrue(AppDriver.texts(a).contains("车位列表"));
    }

    /** J07 and J10 as a guest: the lot panel and the list ask for a login, and confirming leads to it. */
    @Test
    public void loginGate() throws Exception {
        Activity a = start(null);
        tapLot(a, 39.9085);
        assertTrue(AppDriver.texts(a).contains("东单停车场"));
        tap(R.id.main_overall_lay);
        assertEquals("请先登录!", dialog());
        // The first prompt is dismissed with the negative button, so that the list path has to
        // raise it a second time.
        ShadowDialog.getLatestDialog().findViewById(com.afollestad.materialdialogs.R.id.md_buttonDefaultNegative).performClick();
        tap(R.id.iv_list);
        tapRow("东单停车场");
        assertEquals("请先登录!", dialog());
        assertTrue(confirm() instanceof LoginActivity);
    }

    @Test
    public void j08ChooseACity() throws Exception {
        Activity main = start(null);
        Activity loc = tap(R.id.ll_city_choose);
        ((SearchView) view(R.id.searchview)).setQuery("guangzhou", false);
        AppDriver.idle(300);
        tapRow(R.id.recy, 0, 0);
        // The chooser's result is handed to the map activity by hand, as the system would do after
        // the chooser finishes.
        shadowOf(main).receiveResult(loc.getIntent(), shadowOf(loc).getResultCode(), shadowOf(loc).getResultIntent());
        AppDriver.idle(500);
        assertEquals("广州", ((TextView) main.findViewById(R.id.main_loc_tv)).getText().toString());
        // Choosing Guangzhou also moves the map's centre to latitude 23.1066.
        assertEquals(23.1066, map(main).getMapStatus().target.latitude, 1e-4);
    }

    @Test
    public void j09SearchAnAddress() throws Exception {
        start(null);
        tap(R.id.iv_search);
        type(R.id.fujin_search_et, "西单");
        Activity a = tapRow(R.id.search_list_lv, 0, R.id.rl_item);
        assertTrue(top(a) instanceof FragmentMain);
        assertEquals(39.9108, map(a).getMapStatus().target.latitude, 1e-4);
    }

    /** Twelve lots in the address search's list: a pull brings ten, scrolling down the other two, none twice. */
    @Test
    public void addressSearchPagesTheLots() throws Exception {
        List<String> added = new ArrayList<>();
        synchronized (st) {
            for (int i = 0; i < 9; i++) {
                // Nine clones of lot 1, each with a fresh id and name, are added to the seeded
                // lots.
                JSONObject lot = ((JSONObject) st.lots.get("1").clone()).fluentPut("id", "9" + ++seq).fluentPut("parkingName", "停车场" + seq);
                st.lots.put(lot.getString("id"), lot);
                added.add(lot.getString("id"));
            }
        }
        try {
            start(null);
            tap(R.id.iv_search);
            SwipeRefreshLayout pull = (SwipeRefreshLayout) view(R.id.pull_refresh);
            // One down, two moves and one up drag the list 990 px downward, far enough to start
            // the refresh spinner.
            for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}})
                pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
            assertTrue(pull.isRefreshing());
            // the spinner's settling animation, which tells the screen, is not drawn here
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
            app.follow();
            RecyclerView list = (RecyclerView) view(R.id.fujin_merchant_rv);
            // Scrolling to the last row makes the list ask for the next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            app.follow();
            // The list holds one row more than there are lots in the Store.
            assertEquals(st.lots.size() + 1, list.getAdapter().getItemCount());
        } finally {
            // Removes the clones even when an assertion fails, so other tests see the seeded lot
            // count.
            synchronized (st) { for (String id : added) st.lots.remove(id); }
        }
    }

    @Test
    public void j10LotsAsAList() throws Exception {
        space();
        start(user(true));
        Activity a = tap(R.id.iv_list);
        assertTrue(AppDriver.texts(a).containsAll(List.of("王府井大街停车场", "东单停车场")));
        assertTrue(top(tapRow("王府井大街停车场")) instanceof FragmentDetail);
    }

    /** Reserves a space from the lot panel, then cancels the reservation on the map. */
    @Test
    public void j11ReserveASpace() throws Exception {
        JSONObject u = user(true);
        space();
        Activity a = start(u);
        tapLot(a, 39.9152);
        tap(R.id.main_overall_lay);
        tapRow(R.id.fujin_merchant_rv, 0, R.id.root_lay);
        assertEquals("车位详情", text(R.id.header_title));
        tap(R.id.parking_space_lay);
        a = tap(R.id.appointment_conform_tv);
        JSONObject o = openOrder(st, u.getString("id"));
        assertEquals("0", o.getString("status"));
        // rentStatus 1 marks the reserved space as taken; cancelling returns it to 0 below.
        assertEquals("1", st.spaces.get(o.getString("spaceId")).getString("rentStatus"));
        assertTrue(top(a) instanceof FragmentMain);
        assertTrue(AppDriver.texts(a).contains("已预约"));
        tap(R.id.cancel_parking_date_tv);
        confirm();
        // A cancelled reservation gets status 4, which the order history then shows as cancelled.
        assertEquals("4", o.getString("status"));
        assertEquals("0", st.spaces.get(o.getString("spaceId")).getString("rentStatus"));
        tapLot(a, 39.9152);
        assertEquals("王府井大街停车场", text(R.id.parking_name));
        tap(R.id.ll_person);
        assertTrue(AppDriver.texts(tap(R.id.ll_my_order)).contains("已取消"));
    }

    void bookFromTheList() throws Exception {
        space();
        tap(R.id.iv_list);
        tapRow("王府井大街停车场");
        tapRow(R.id.fujin_merchant_rv, 0, R.id.root_lay);
        tap(R.id.parking_space_lay);
        tap(R.id.appointment_conform_tv);
    }

    @Test
    public void bookingNeedsACarAndNoOpenOrder() throws Exception {
        JSONObject noCar = user(false);
        start(noCar);
        bookFromTheList();
        assertEquals("请添加车辆", toast());
        // Ends the first user's process and unregisters its screens, so the second start runs like
        // a new process.
        background();
        JSONObject u = user(true);
        order(u, "0", false);
        start(u);
        bookFromTheList();
        assertEquals("您有订单正在进行中!", toast());
        // The first user's attempt, refused for want of a car, must not have left any order
        // behind.
        assertEquals(null, openOrder(st, noCar.getString("id")));
    }

    /** A typed space number: empty, unknown, then a real one used at once. */
    @Test
    public void j12UseASpaceByItsNumber() throws Exception {
        JSONObject u = user(true);
        String spaceId = space();
        start(u);
        tap(R.id.bt_use_park);
        tap(R.id.input_lay);
        // Confirms with nothing typed, to get the empty-input toast.
        tap(R.id.conform_tv);
        assertEquals("请输入车位号", toast());
        type(R.id.input_et, "77777");
        tap(R.id.conform_tv);
        assertEquals("错误的车位号", toast());
        tap(R.id.input_lay);
        // A fresh space's equipment number is 9 followed by its id.
        type(R.id.input_et, "9" + spaceId);
        assertTrue(top(tap(R.id.conform_tv)) instanceof FragmentDetail);
        tap(R.id.parking_space_lay);
        tap(R.id.appointment_conform_tv);
        JSONObject o = openOrder(st, u.getString("id"));
        // Opening a space by its number and confirming starts use at once: status 1, not the 0 of
        // a reservation.
        assertEquals("1", o.getString("status"));
        assertEquals(spaceId, o.getString("spaceId"));
    }

    /** A space opened by its number shows that space, with no word of an empty space list. */
    @Test
    public void aSpaceOpenedByItsNumberListsNoSpaces() throws Exception {
        String spaceId = space();
        start(user(true));
        tap(R.id.bt_use_park);
        tap(R.id.input_lay);
        type(R.id.input_et, "9" + spaceId);
        tap(R.id.conform_tv);
        assertEquals("使用该车位", text(R.id.parking_space_tv));
        assertFalse(ShadowToast.showedToast("暂无停车位"));
    }

    /** A reservation on the map: start using it, navigate, end it; the bill opens. */
    @Test
    public void j13ControlTheOrderOnTheMap() throws Exception {
        JSONObject u = user(true);
        JSONObject o = order(u, "0", false);
        Activity a = start(u);
        assertTrue(AppDriver.texts(a).containsAll(List.of("已预约", "(倒计时15分钟结束后取消订单)", "开始使用")));
        tap(R.id.open_lock);
        // Starting use from the map needs the confirm dialog, and after it the order is in use.
        a = confirm();
        assertEquals("1", o.getString("status"));
        assertTrue(AppDriver.texts(a).containsAll(List.of("使用并计费中...", "结束使用")));
        tap(R.id.order_nav_lay);
        tap(R.id.nav_baidu_lay);
        assertEquals("您貌似还未安装百度地图", toast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        // Installs a package with that name, so the nav_gaode_lay row starts an activity instead
        // of showing a toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        List<Uri> destinations = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            tap(R.id.order_nav_lay);
            view(R.id.nav_gaode_lay).performClick();
            // The intent is peeked before follow(), which would otherwise move to the started
            // screen. Two rounds must give the same destination Uri.
            destinations.add(shadowOf(app.top()).peekNextStartedActivity().getData());
            app.follow();
        }
        assertEquals(destinations.get(0), destinations.get(1));
        // Backdated now, after use started, so that ending it bills 115 minutes as two hours.
        backdate(o);
        tap(R.id.open_lock);
        confirm();
        // Gives the bill time to open by itself after the order ends.
        AppDriver.idle(1200);
        assertEquals("2", o.getString("status"));
        assertEquals(1200, o.getDoubleValue("totalAmt"), 1e-9);
        assertTrue(top(app.top()) instanceof FragmentMyOrderDetail);
    }

    @Test
    public void j14ReportAFaultySpace() throws Exception {
        JSONObject u = user(true);
        JSONObject o = order(u, "1", false);
        start(u);
        // While the order is in use, the start button turns into the fault-report entry.
        assertEquals("车位报修", text(R.id.start_tv));
        Activity a = tap(R.id.start_tv);
        tap(R.id.submit_btn);
        assertEquals("请上传现场照片", toast());
        photo(a);
        type(R.id.edFeedbackContent, "地锁打不开");
        tap(R.id.submit_btn);
        JSONObject r = repair(u);
        assertEquals(o.getString("spaceId"), r.getString("parkingSpaceId"));
        assertEquals("地锁打不开", r.getString("describe"));
        // repairPhoto holds URLs under st.base + /image/; removing that prefix gives the key of
        // the upload in st.images.
        assertTrue(st.images.containsKey(r.getString("repairPhoto").replace(st.base + "/image/", "")));
    }

    /** A fault report with two photos sends both. */
    @Test
    public void aFaultReportSendsEveryPhoto() throws Exception {
        JSONObject u = user(true);
        order(u, "1", false);
        start(u);
        Activity a = tap(R.id.start_tv);
        photo(a);
        photo(a);
        type(R.id.edFeedbackContent, "地锁打不开");
        tap(R.id.submit_btn);
        // Several photos travel comma-separated in the one repairPhoto field.
        String[] sent = repair(u).getString("repairPhoto").split(",");
        assertEquals(2, sent.length);
        for (String p : sent) assertTrue(st.images.containsKey(p.replace(st.base + "/image/", "")));
    }

    /** Taps the capture button; the camera writes a picture and returns. */
    void photo(Activity a) throws Exception {
        tap(R.id.capture_pic_lay);
        // The capture intent's EXTRA_OUTPUT names the file the app expects. The test writes the
        // seeded default image there before returning RESULT_OK.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(Base64.getDecoder().decode(st.seed.getString("defaultImage")));
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        AppDriver.idle(500);
    }

    JSONObject repair(JSONObject u) {
        JSONObject r = null;
        // If a user has several repairs, the last one found is kept.
        for (JSONObject x : st.repairs.values()) if (x.getString("userId").equals(u.getString("id"))) r = x;
        return r;
    }

    /** The unpaid bill opens by itself: the wallet is short, Alipay answers unpaid, WeChat never answers, then the wallet pays. */
    @Test
    public void j15PayTheBill() throws Exception {
        JSONObject u = user(true);
        JSONObject o = order(u, "1", true);
        start(u);
        // Waits for the unpaid bill to open on its own after launch.
        AppDriver.idle(1200);
        assertTrue(top(app.top()) instanceof FragmentMyOrderDetail);
        // The 1200 fen fee is shown as 12 yuan.
        assertEquals("12元", text(R.id.real_payment));
        payWith(R.id.rb_money);
        // A new user's balance is below the 1200 fen fee, so paying from the wallet is refused.
        assertEquals("余额不足", toast());
        payWith(R.id.rb_zhi_fu_bao);
        assertEquals("支付取消", toast());
        payWith(R.id.rb_wei_xin);
        // With no answer from WeChat, the order stays ended but unpaid (status 2).
        assertEquals("2", o.getString("status"));
        balance(u, 2000);
        payWith(R.id.rb_money);
        assertEquals("3", o.getString("status"));
        // 2000 - 1200 = 800 fen left after paying from the wallet.
        assertEquals(800, u.getDoubleValue("balance"), 1e-9);
        assertTrue(top(app.top()) instanceof FragmentMain);
    }

    /** The unpaid order from the history, paid with the 8/10 coupon chosen there: 9.6 yuan charged, the coupon used. */
    @Test
    public void j16PayFromTheOrderHistory() throws Exception {
        JSONObject u = user(true);
        JSONObject o = order(u, "1", true);
        balance(u, 5000);
        start(u);
        AppDriver.idle(1200);
        // Backs out of the bill that opened by itself, so the history can be reached from the map.
        app.top().onBackPressed();
        AppDriver.idle(500);
        tap(R.id.ll_person);
        Activity a = tap(R.id.ll_my_order);
        assertTrue(AppDriver.texts(a).containsAll(List.of("停车订单", "待支付", "12元")));
        tapRow(R.id.data_list, 0, 0);
        assertEquals("订单详情", text(R.id.header_title));
        tap(R.id.coupon);
        // Row 1 is the 8/10 coupon. 1200 × 0.8 = 960 fen, shown as 9.6 yuan; the 240 fen taken off
        // stays under the 10-yuan cap.
        tapRow(R.id.data_list, 1, 0);
        assertEquals("9.6元", text(R.id.real_payment));
        payWith(R.id.rb_money);
        assertEquals(960, o.getDoubleValue("totalAmt"), 1e-9);
        // 5000 - 960 = 4040 fen.
        assertEquals(4040, u.getDoubleValue("balance"), 1e-9);
        JSONObject used = null;
        // The used coupon is found through the orderId it was bound to.
        for (JSONObject c : st.coupons.values()) if (o.getString("id").equals(c.getString("orderId"))) used = c;
        assertEquals("1", used.getString("status"));
    }

    /** The bill's coupon row: the 20-yuan minimum refuses a 12-yuan fee, the 8/10 coupon takes 2.4 off; the wallet then lists it as used. */
    @Test
    public void j17ChooseACoupon() throws Exception {
        JSONObject u = user(true);
        JSONObject o = order(u, "1", true);
        balance(u, 5000);
        start(u);
        AppDriver.idle(1200);
        Activity a = tap(R.id.coupon);
        assertTrue(AppDriver.texts(a).containsAll(List.of("优惠券", "停车满20元减5元", "停车8折券(最高抵10元)")));
        // Row 0 needs a 20-yuan order, and the 12-yuan fee is below that, so the coupon is refused
        // with a toast.
        tapRow(R.id.data_list, 0, 0);
        assertEquals("订单金额未达到使用抵用券标准，无法使用", toast());
        assertTrue(top(tapRow(R.id.data_list, 1, 0)) instanceof FragmentMyOrderDetail);
        assertEquals("9.6元", text(R.id.real_payment));
        payWith(R.id.rb_money);
        assertEquals(960, o.getDoubleValue("totalAmt"), 1e-9);
        assertEquals(4040, u.getDoubleValue("balance"), 1e-9);
        tap(R.id.ll_person);
        tap(R.id.ll_my_money_package);
        ArrayList<View> used = new ArrayList<>();
        // The coupon screen holds its tabs as fragments. Only FragmentHaveUse is searched, and the
        // used coupon must appear there exactly once.
        for (Fragment f : AppDriver.fragments(tap(R.id.ll_coupon)))
            if (f instanceof FragmentHaveUse) f.getView().findViewsWithText(used, "停车8折券(最高抵10元)", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, used.size());
    }
}
