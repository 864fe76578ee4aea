package com.ralrinix.sharedparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralrinix.sharedparking.fragment.FragmentFpTab4;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import android.support.v4.app.Fragment;
import backend.Store;
import com.alibaba.fastjson.JSON;
import com.ralrinix.sharedparking.fragment.FragmentPerson;
import java.io.InputStream;
import java.io.OutputStream;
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
import org.robolectric.shadows.ShadowDialog;

/** Profile, settings, support, messages and ranking (J30-J44). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private static int seq;
    private final AppDriver app = new AppDriver();
    private final Store store = AppDriver.backend().store();
    private String phone;

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Registers a new user (password "abc123") and starts the app with the prefs the login screen writes. */
    private Activity startLoggedIn() throws Exception {
        phone = "1371300" + String.format("%04d", ++seq);
        String msgId = JSON.parseObject(post("/api/messageLogs/sendMessageLogs", "msgType=1&account=" + phone))
                .getJSONObject("data").getString("id");
        post("/api/userInfo/userRegist", "account=" + phone + "&password=abc123&msg_id=" + msgId + "&msg_code=" + store.lastSmsCode(phone));
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("tutorial", true).commit();
        ctx.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit().putString("user_id", store.userByAccount(phone).getString("id")).commit();
        return app.launch();
    }

    private Fragment top() {
        List<Fragment> f = AppDriver.fragments(app.top());
        return f.get(f.size() - 1);
    }

    /** The personal centre, opened from the main screen's person button. */
    private Activity person() throws Exception {
        startLoggedIn();
        return app.tap(R.id.ll_person);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view showing text inside v (a dialog row, a button). */
    private static boolean tapText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private void positive() {
        ((MaterialDialog) dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle(600);
    }

    private void type(int id, String text) {
        ((TextView) app.top().findViewById(id)).setText(text);
    }

    @Test
    public void j30PersonalCentreBothHubs() throws Exception {
        Activity a = person();
        assertTrue(top() instanceof FragmentPerson);
        assertTrue(AppDriver.texts(a).containsAll(Arrays.asList(phone, "信用分100", "立即认证", "0元")));
        a.onBackPressed();
        app.tap(R.id.bt_use_mall);
        ViewGroup bar = a.findViewById(R.id.mBottomBar);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(3).performClick();
        AppDriver.idle(600);
        assertTrue(top() instanceof FragmentFpTab4);
        assertTrue(AppDriver.texts(a).containsAll(Arrays.asList(phone, "信用分100", "立即认证")));
    }

    @Test
    public void j31EditNicknameAndAvatar() throws Exception {
        Activity a = person();
        app.tap(R.id.civAvtar);
        assertTrue(AppDriver.texts(a).contains("未设置昵称"));
        app.tap(R.id.ll_make_nike_change);
        ((MaterialDialog) dialog()).getInputEditText().setText("小明");
        positive();
        assertEquals("小明", store.userByAccount(phone).getString("nickName"));
        assertTrue(AppDriver.texts(a).contains("小明"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap(R.id.iv_photo);
        tapText(dialog().getWindow().getDecorView(), "从相册选择");
        File picture = new File(a.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES,
                new ArrayList<>(Arrays.asList(picture.getPath())));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked);
        AppDriver.idle(600);
        assertTrue(store.userByAccount(phone).getString("userPhoto").contains("/image/"));
        Activity again = new AppDriver().launch();
        again.findViewById(R.id.ll_person).performClick();
        AppDriver.idle(600);
        again.findViewById(R.id.civAvtar).performClick();
        AppDriver.idle(600);
        assertTrue(AppDriver.texts(again).contains("小明"));
    }
}
