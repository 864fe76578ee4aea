/*
 * Drives the traffic-violation pages reached from the services home. Each test signs in a new user
 * by SMS login posts and gives it a large balance. It seeds a new car with two open violations
 * straight into the backend store, and stores a query either by post or through the plate
 * keyboard. Tests then walk the pages in their order: picking a violation, contact details, a
 * document from the album, and paying from the balance. Checks cover the screen text and the
 * store's inquiry, violation and violation-order records.
 */
package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.fragment.DialogFragmentPeccancySample;
import com.ralrinix.sharedparking.fragment.FragmentPeccancyAddResearch;
import com.ralrinix.sharedparking.fragment.FragmentPeccancyInputExtraInfo;
import com.ralrinix.sharedparking.fragment.FragmentPeccancyPay;
import com.ralrinix.sharedparking.fragment.FragmentPeccancyPayStatus;
import com.ralrinix.sharedparking.fragment.FragmentPeccancyResearchResult;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Traffic violations (J55-J60): queries, picking, documents, paying from the balance, orders. */
@RunWith(RobolectricTestRunner.class)
public class PeccancyJobsTest {
    /**
     * Static counters, so each test's phone and plate differ from every other test's in the JVM.
     */
    private static int phones = 0, cars = 0;
    private final AppDriver app = new AppDriver();

    @After
    public void endProcess() {
        AppDriver.endProcess();
    }
    private JSONObject user;

    /** Signs a new user in through the backend (SMS login) and stores it the way the login screen does. */
    private void login() throws Exception {
        String phone = "1390015" + String.format("%04d", ++phones);
        // post returns only the data member, so id here is the message id that the fast login
        // pairs with the code the store recorded.
        String msgId = post("/api/messageLogs/sendMessageLogs", "account", phone, "msgType", "2").getString("id");
        String id = post("/api/userInfo/fastLoginLogin", "account", phone, "msg_id", msgId,
                "msg_code", AppDriver.backend().store().lastSmsCode(phone)).getString("id");
        user = AppDriver.backend().store().users.get(id);
        // 100000 fen is enough for any payment here; j59 checks 100000 - 21000 = 79000.
        user.put("balance", 100000.0);
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("tutorial", 0).edit().putBoolean("tutorial", true).commit();
        c.getSharedPreferences("cookie", 0).edit().putString("user_id", id).commit();
    }

    private static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Only the data member is returned; callers read ids from it directly.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /** A new car with two open violations in the backend (fen): 20000, and 10000 with 3 points (fee 1000, late fee 300 each). */
    private static String car() {
        String carNo = "京B" + (10000 + ++cars);
        for (int i = 0; i < 2; i++) {
            JSONObject v = JSON.parseObject("{behavior:'违章停车',address:'长安街',cityName:'北京',time:1700000000000,zhinajin:300,"
                    + "serviceFee:1000,canHandle:true,archiveno:'1',code:'1039',deductPointType:0,note:''}");
            // recordId is the plate plus the index. Record 0 has a 20000 fen fine and no points;
            // record 1 has a 10000 fen fine and 3 points. Both have a late fee of 300 and a
            // service fee of 1000.
            v.fluentPut("recordId", carNo + i).fluentPut("carNo", carNo).fluentPut("fine", 20000 - 10000 * i).put("deductPoint", 3 * i);
            AppDriver.backend().store().violations.put(carNo + i, v);
        }
        return carNo;
    }

    /** The car's query, stored as the add-query screen stores it. */
    private void inquiry(String carNo) throws Exception {
        // The same engine and frame numbers that the add-query test types, so stored and typed
        // queries look alike.
        post("/api/carViolation/addViolationInquiry", "carNo", carNo, "engineNumber", "EN1234",
                "frameNumber", "LSVAB2BM0KN123456", "userId", user.getString("id"));
    }

    /** From the start: services home (FragmentMain's mall button), then the violations button. */
    private Activity peccancy() {
        app.launch();
        app.tap(R.id.bt_use_mall);
        return app.tap(R.id.fp_btn7_lay);
    }

    private Fragment screen() {
        List<Fragment> list = AppDriver.fragments(app.top());
        return list.get(list.size() - 1);
    }

    /** A view of the screen on top (the views of the screens below stay in the activity, hidden). */
    private <V extends View> V view(int id) {
        // Searches only the top fragment's own view, so views of fragments below are never
        // reached.
        return screen().getView().findViewById(id);
    }

    /** Taps a view; waits out the half second in which the screens drop repeated taps. */
    private void tap(View v) throws InterruptedException {
        Thread.sleep(500);
        v.performClick();
        app.follow();
    }

    private void tap(int id) throws InterruptedException {
        tap(view(id));
    }

    /** A view in the first row of the screen's list. */
    private View row(int id) {
        return ((ViewGroup) view(R.id.data_list)).getChildAt(0).findViewById(id);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        AppDriver.idle(50);
    }

    private String toastAfterTap(int id) throws InterruptedException {
        // Reset first, so that a toast left from an earlier step cannot pass as this tap's answer;
        // if the tap shows none, the result is null.
        ShadowToast.reset();
        tap(id);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types a plate on the plate keyboard: a touch on the first field brings it up, each key is tapped where it is drawn. */
    private void plate(String carNo) {
        // Only an up event is sent to the first plate field.
        view(R.id.et_pwd1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        KeyboardView kv = view(R.id.keyboard_view);
        for (char c : carNo.toCharArray()) {
            // Finds the key whose first code equals the character. A character with no key makes
            // get() throw.
            Keyboard.Key k = kv.getKeyboard().getKeys().stream().filter(key -> key.codes[0] == c).findFirst().get();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                kv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, kv.getPaddingLeft() + k.x + k.width / 2f, kv.getPaddingTop() + k.y + k.height / 2f, 0));
            AppDriver.idle(50);
        }
    }

    /** J55: the stored query of a new car opened from the list (its violations, J57). */
    private String openQuery() throws Exception {
        String carNo = car();
        inquiry(carNo);
        peccancy();
        // Tapping the row's front layer opens the stored query's violations.
        tap(row(R.id.slide_id_front_view));
        return carNo;
    }

    /** J57: the first violation chosen and sent on. */
    private void pickFirst() throws Exception {
        tap(row(R.id.root_lay));
        tap(R.id.deal_tv);
    }

    /** J58 step 1: contact and licence data. */
    private void details() throws InterruptedException {
        type(R.id.contact_et, "张三");
        type(R.id.tel_et, "13800000000");
        type(R.id.license_et, "110101199001011234");
        type(R.id.archives_et, "110100123456");
        tap(R.id.submit_btn);
    }

    /** J58 step 2: a picture from the album for the one document asked for. */
    private void upload() throws Exception {
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(R.id.photo_click_lay);
        // The chooser dialog's first content child holds the options, and child 1 is the album
        // entry.
        ViewGroup items = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        items.getChildAt(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(app.top()).getNextStartedActivityForResult();
        // The picker answers with the chosen paths under EXTRA_SELECTED_IMAGES.
        Intent picked = new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", new ArrayList<>(Collections.singletonList(pic.getPath())));
        shadowOf(app.top()).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        AppDriver.idle(500);
    }

    private JSONObject order(String carNo) {
        // Returns the first order found for the plate, or null if there is none.
        for (JSONObject o : AppDriver.backend().store().violationOrders.values()) if (o.getString("carNo").equals(carNo)) return o;
        return null;
    }

    @Test
    public void j55MyQueriesListAndDelete() throws Exception {
        login();
        String carNo = car();
        inquiry(carNo);
        Activity a = peccancy();
        // The row sums the car's two records: it counts both, and the 3 points come from the
        // second.
        assertTrue(AppDriver.texts(a).containsAll(List.of(carNo, "未处理2条", "罚款300元", "扣3分")));
        tap(row(R.id.delete));
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertTrue(AppDriver.backend().store().inquiries.values().stream().noneMatch(q -> q.getString("carNo").equals(carNo)));
        assertTrue(AppDriver.texts(app.top()).contains("暂无记录"));
    }

    @Test
    public void j56AddQueryShowsTheCarsViolations() throws Exception {
        login();
        String carNo = car();
        peccancy();
        tap(R.id.add_car_btn);
        tap(R.id.wenhao_lay1);
        Fragment sample = ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag("sample");
        assertTrue(sample instanceof DialogFragmentPeccancySample);
        tap(sample.getView().findViewById(R.id.shut_btn));
        plate(carNo);
        // The plate's first character fills in the city.
        assertEquals("北京", ((TextView) view(R.id.car_city_tv)).getText().toString());
        type(R.id.car_frame_et, "LSVAB2BM0KN123456");
        type(R.id.car_engine_et, "EN1234");
        tap(R.id.add_car_btn);
        assertTrue(screen() instanceof FragmentPeccancyResearchResult);
        // 200 and 100 are the two fines in yuan (20000 and 10000 fen).
        assertTrue(AppDriver.texts(app.top()).containsAll(List.of(carNo, "2", "300", "3", "违章停车", "200", "100")));
        assertTrue(AppDriver.backend().store().inquiries.values().stream().anyMatch(q -> q.getString("carNo").equals(carNo)
                && q.getString("userId").equals(user.getString("id")) && q.getString("engineNumber").equals("EN1234")));
    }

    /** The add-query screen's checks, in the order it makes them. */
    @Test
    public void addQueryChecksPlateFrameAndEngine() throws Exception {
        login();
        peccancy();
        tap(R.id.add_car_btn);
        assertEquals("请输入车牌号", toastAfterTap(R.id.add_car_btn));
        // 京B1000 is one character short for an ordinary plate, but the screen first complains
        // about the missing frame and engine numbers.
        plate("京B1000");
        assertEquals("请输入车架号", toastAfterTap(R.id.add_car_btn));
        // A 15-character frame number is refused; the 17-character one below passes.
        type(R.id.car_frame_et, "LSVAB2BM0KN1234");
        assertEquals("请输入正确的车架号", toastAfterTap(R.id.add_car_btn));
        type(R.id.car_frame_et, "LSVAB2BM0KN123456");
        assertEquals("请输入发动机号", toastAfterTap(R.id.add_car_btn));
        type(R.id.car_engine_et, "EN1234");
        assertEquals("普通车牌号应该为6位", toastAfterTap(R.id.add_car_btn));
        // Filling et_pwd7 fixes the length, which moves the complaint on to the plate's format.
        type(R.id.et_pwd7, "I");
        assertEquals("请输入正确的车牌号", toastAfterTap(R.id.add_car_btn));
        ((TextView) view(R.id.add_new_chk)).performClick();
        assertEquals("新能源车牌号应该为7位", toastAfterTap(R.id.add_car_btn));
        assertTrue(screen() instanceof FragmentPeccancyAddResearch);
    }

    @Test
    public void j57PickViolationsToHandle() throws Exception {
        login();
        openQuery();
        // delay_tv shows the 300 fen late fee as 3.
        assertEquals("3", ((TextView) row(R.id.delay_tv)).getText().toString());
        assertEquals("请选择要处理的订单", toastAfterTap(R.id.deal_tv));
        pickFirst();
        assertTrue(screen() instanceof FragmentPeccancyInputExtraInfo);
        // The 20000 fen fine plus the 1000 fen service fee gives 21000 fen, shown as ￥210.
        assertTrue(AppDriver.texts(app.top()).containsAll(List.of("补充信息", "1", "￥210")));
    }

    @Test
    public void j58DetailsAndDocuments() throws Exception {
        login();
        String carNo = openQuery();
        pickFirst();
        details();
        // After the details step the order has stateCode 13; after the documents it is 0, and
        // after paying it is 5.
        assertEquals(13, order(carNo).getIntValue("stateCode"));
        assertTrue(AppDriver.texts(app.top()).containsAll(List.of("上传证件", "请上传行驶证正副本扫描件或照片")));
        assertEquals("请上传行驶证正副本扫描件或照片", toastAfterTap(R.id.confirm_btn));
        upload();
        tap(R.id.confirm_btn);
        assertTrue(screen() instanceof FragmentPeccancyPay);
        assertEquals(0, order(carNo).getIntValue("stateCode"));
        // The one picture is stored under certificate key A.
        assertEquals(1, order(carNo).getJSONObject("certificates").getJSONArray("A").size());
        assertEquals("13800000000", order(carNo).getString("tel"));
    }

    @Test
    public void j59PayTheFinesFromTheBalance() throws Exception {
        login();
        String carNo = openQuery();
        pickFirst();
        details();
        upload();
        tap(R.id.confirm_btn);
        tap(R.id.buy_btn);
        PopupWindow payType = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        payType.getContentView().findViewById(R.id.rb_money).performClick();
        tap(payType.getContentView().findViewById(R.id.pay_btn));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof FragmentPeccancyPayStatus);
        assertTrue(AppDriver.texts(app.top()).containsAll(List.of("1条违章", "￥210", carNo, "已收款")));
        // 100000 - 21000 = 79000 fen.
        assertEquals(79000.0, user.getDoubleValue("balance"), 0.001);
        assertEquals(5, order(carNo).getIntValue("stateCode"));
        // Only the chosen record 0 is marked paid; record 1 keeps no status.
        assertEquals("1", AppDriver.backend().store().violations.get(carNo + "0").getString("status"));
        assertNull(AppDriver.backend().store().violations.get(carNo + "1").getString("status"));
    }

    @Test
    public void j60ViolationOrders() throws Exception {
        login();
        String carNo = car();
        // Builds a whole order for record 1 by posts: the 10000 fen fine plus the 1000 fen fee
        // gives 11000 fen, shown as ￥110.
        String id = post("/api/carViolation/submitIrregularities", "userId", user.getString("id"), "recordIds", carNo + "1",
                "carNo", carNo, "contactName", "张三", "tel", "13800000000").getString("userOrderId");
        post("/api/carViolation/uploadCertificates", "userOrderId", id, "imagesData", "{'A':['1'],'H':['2']}");
        post("/api/carViolation/payIrregularities", "userOrderId", id, "channelType", "2");
        peccancy();
        // header_edit_lay opens the list of violation orders.
        tap(R.id.header_edit_lay);
        assertTrue(AppDriver.texts(app.top()).containsAll(List.of("代缴订单", id, "已收款")));
        tap(((ViewGroup) view(R.id.data_list)).getChildAt(0));
        assertTrue(AppDriver.texts(app.top()).containsAll(List.of("1条违章", "￥110", carNo, "已收款")));
        tap(R.id.count_lay);
        assertTrue(AppDriver.texts(app.top()).containsAll(List.of("违章详情", "违章停车", "北京 长安街")));
        // The late fee of 300 fen is shown as 3.
        assertEquals("3", ((TextView) row(R.id.delay_tv)).getText().toString());
    }

}
