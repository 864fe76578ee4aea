package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.fragment.*;
import com.ralrinix.sharedparking.util.UserManager;
import com.tencent.smtt.sdk.WebView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Services home, merchants, mall orders and web pages (issue 14): J45–J54, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {
    private static int phones = 0;
    private final AppDriver app = new AppDriver();
    private final Store store = AppDriver.backend().store();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        UserManager.getInstance().userInfo.put("user_id", null);
        UserManager.getInstance().setUser(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ctx.getSharedPreferences("tutorial", 0).edit().putBoolean("tutorial", true).commit();
    }

    @After
    public void closeActivities() {
        for (int i = app.activities.size() - 1; i >= 0; i--) {
            if (!app.activities.get(i).get().isDestroyed()) app.activities.get(i).pause().stop().destroy();
        }
    }

    /** A user signed in through the backend (SMS login), stored the way the login screen stores it. */
    private JSONObject login(double balance, long integral) throws Exception {
        String phone = String.format("1370014%04d", ++phones);
        String msgId = post("sendMessageLogs", "account=" + phone + "&msgType=2").getString("id");
        String id = post("fastLoginLogin", "account=" + phone + "&msg_id=" + msgId + "&msg_code=" + store.lastSmsCode(phone)).getString("id");
        store.users.get(id).fluentPut("balance", balance).put("integral", integral);
        ctx.getSharedPreferences("cookie", 0).edit().putString("user_id", id).commit();
        return store.users.get(id);
    }

    private JSONObject post(String action, String form) throws Exception {
        String path = action.equals("sendMessageLogs") ? "/api/messageLogs/" : "/api/userInfo/";
        HttpURLConnection c = (HttpURLConnection) new URL(store.base + path + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
    }

    /** From the start, through the map's mall button, to the services home. */
    private void home() {
        app.launch();
        app.tap(R.id.bt_use_mall);
    }

    /** The innermost fragment of that class on screen. */
    private <T extends Fragment> T on(Class<T> screen) {
        List<Fragment> shown = AppDriver.fragments(app.top());
        for (int i = shown.size() - 1; i >= 0; i--) if (screen.isInstance(shown.get(i))) return screen.cast(shown.get(i));
        throw new AssertionError(screen.getSimpleName() + " not on screen: " + shown);
    }

    private View view(Class<? extends Fragment> screen, int id) {
        return on(screen).getView().findViewById(id);
    }

    private void tap(Class<? extends Fragment> screen, int id) {
        view(screen, id).performClick();
        app.follow();
    }

    private void tap(View v) {
        v.performClick();
        app.follow();
    }

    /** Row i of the list with that id on the screen. */
    private View row(Class<? extends Fragment> screen, int list, int i) {
        RecyclerView rv = (RecyclerView) view(screen, list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 10000);
        return rv.getChildAt(i);
    }

    /** The first view showing this text under root. */
    private static View text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String shown(Class<? extends Fragment> screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /** Picks the balance in the pay-type popup and confirms. */
    private void payByBalance() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) popup.getContentView().findViewById(R.id.rb_money)).setChecked(true);
        tap(popup.getContentView().findViewById(R.id.pay_btn));
        app.follow();
    }

    private JSONObject lastOrder(JSONObject user) {
        JSONObject last = null;
        for (JSONObject o : store.shopOrders.values()) if (o.getString("userId").equals(user.getString("id"))) last = o;
        return last;
    }

    @Test
    public void j45ServicesHome() throws Exception {
        login(0, 300);
        home();
        assertEquals("300分", shown(FragmentFrontPage.class, R.id.fp_integral_tv));
        assertTrue(AppDriver.texts(app.top()).contains("老北京炸酱面馆"));
    }
}
