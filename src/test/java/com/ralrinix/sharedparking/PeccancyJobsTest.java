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

    private static int cars = 0;

    /** A new car with two open violations in the backend: 200 yuan (fee 10), and 100 yuan with 3 points (fee 10). */
    private static String car() {
        String carNo = "京B" + (10000 + ++cars);
        for (int i = 0; i < 2; i++) {
            JSONObject v = JSON.parseObject("{behavior:'违章停车',address:'长安街',cityName:'北京',time:1700000000000,zhinajin:0,"
                    + "serviceFee:10,canHandle:true,archiveno:'1',code:'1039',deductPointType:0,note:''}");
            v.put("recordId", carNo + i);
            v.put("carNo", carNo);
            v.put("fine", 200 - 100 * i);
            v.put("deductPoint", 3 * i);
            AppDriver.backend().store().violations.put(carNo + i, v);
        }
        return carNo;
    }

    /** A view of the screen on top (views of the screens below stay in the activity, hidden). */
    private <V extends android.view.View> V view(int id) {
        List<Fragment> list = AppDriver.fragments(app.top());
        return list.get(list.size() - 1).getView().findViewById(id);
    }

    private Activity tap(int id) {
        view(id).performClick();
        return app.follow();
    }

    private Activity type(int id, String text) {
        ((android.widget.TextView) view(id)).setText(text);
        AppDriver.idle(100);
        return app.top();
    }

    /** Types a plate the way the plate keyboard fills the one-letter fields. */
    private void plate(String carNo) {
        android.view.View first = view(R.id.et_pwd1);
        first.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        int[] ids = {R.id.et_pwd1, R.id.et_pwd2, R.id.et_pwd3, R.id.et_pwd4, R.id.et_pwd5, R.id.et_pwd6, R.id.et_pwd7};
        for (int i = 0; i < 7; i++) type(ids[i], carNo.substring(i, i + 1));
    }

    private void dump(String what) {
        Activity a = app.top();
        System.out.println("=== " + what + ": " + AppDriver.fragments(a) + " toast=" + ShadowToast.getTextOfLatestToast());
        System.out.println(AppDriver.texts(a));
    }

    @Test
    public void chain() throws Exception {
        JSONObject user = login(1000);
        String carNo = car();
        peccancy();
        dump("peccancy");
        tap(R.id.add_car_btn);
        dump("add");
        plate(carNo);
        dump("plate");
        type(R.id.car_frame_et, "LSVAB2BM0KN123456");
        type(R.id.car_engine_et, "EN1234");
        tap(R.id.add_car_btn);
        dump("result");
        android.support.v7.widget.RecyclerView list = view(R.id.data_list);
        System.out.println("rows " + list.getChildCount());
        tap(R.id.deal_tv);
        dump("deal none");
        list.getChildAt(0).findViewById(R.id.root_lay).performClick();
        AppDriver.idle(100);
        dump("row tapped");
        tap(R.id.deal_tv);
        dump("extra");
        type(R.id.contact_et, "张三");
        type(R.id.tel_et, "13800000000");
        type(R.id.license_et, "110101199001011234");
        type(R.id.archives_et, "110100123456");
        tap(R.id.submit_btn);
        dump("step2");
        tap(R.id.confirm_btn);
        dump("confirm no photo");
        java.io.File pic = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(pic));
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(R.id.photo_click_lay).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        android.view.ViewGroup items = (android.view.ViewGroup) ((android.view.ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        items.getChildAt(1).performClick();
        AppDriver.idle(100);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(app.top()).getNextStartedActivityForResult();
        System.out.println("pick " + pick.intent + " " + pick.requestCode);
        android.content.Intent data = new android.content.Intent();
        data.putStringArrayListExtra("EXTRA_SELECTED_IMAGES", new java.util.ArrayList<>(java.util.Arrays.asList(pic.getPath())));
        org.robolectric.Shadows.shadowOf(app.top()).receiveResult(pick.intent, Activity.RESULT_OK, data);
        AppDriver.idle(1000);
        dump("uploaded");
        tap(R.id.confirm_btn);
        dump("pay");
        System.out.println(AppDriver.backend().store().violationOrders);
        tap(R.id.buy_btn);
        android.widget.PopupWindow pw = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.RadioButton) pw.getContentView().findViewById(R.id.rb_money)).setChecked(true);
        pw.getContentView().findViewById(R.id.pay_btn).performClick();
        app.follow();
        dump("paid");
        System.out.println(AppDriver.backend().store().violationOrders + " balance " + user.get("balance"));
        AppDriver.idle(1000);
        dump("paid2");
    }
}
