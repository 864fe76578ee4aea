/*
 * Decides where a launch goes. onCreate first closes any duplicate launch. It then calls init,
 * which sets up the NetworkManager with this activity as its ResultCallback, and posts
 * routeOnLaunch to run 500 ms later. routeOnLaunch either opens the tutorial or reads a stored
 * user id. With a stored id it calls fetchUserInfo, and the reply comes back through onSuccess or
 * onFailure, keyed by action name, ending in goToMain or goToLogin. userId is shared between the
 * login replies and fetchUserInfo, which signs and sends it. The handler holds the delayed routing
 * step, so onDestroy and onBackPressed clear it.
 */
package com.ralrinix.sharedparking.acticity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.MainActivity;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.TCWApplication;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.bean.UserBean;
import com.ralrinix.sharedparking.network.NetworkManager;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.AppHelper;
import com.ralrinix.sharedparking.util.UserManager;
import com.obnolix.librarythird.utils.LoadingDialog;

import es.dmoral.toasty.Toasty;

import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Launch screen that routes to the tutorial, main or login. Network results arrive through
 * onSuccess/onFailure, keyed by action name.
 */
public class SplashActivity extends Activity implements ResultCallback {

    protected Executor executor;
    protected final String cookiePrefName = "cookie";
    /**
     * Source of the stored user_id that routeOnLaunch reads; it is set in init, so it stays null
     * on the early-finish paths in onCreate.
     */
    SharedPreferences cookiePrefs;
    private final String tutorialPrefName = "tutorial";
    SharedPreferences tutorialPrefs;
    AppHelper commonUtil;
    NetworkManager presenter;
    /**
     * Empty until a login reply or the cookie store supplies an id; fetchUserInfo sends whatever
     * value it holds at call time.
     */
    String userId = "";

    @Override
    protected void onDestroy() {
        // Drops the pending routeOnLaunch post, so a destroyed splash cannot start another screen
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        TCWApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void showLoading(String message) {

    }

    protected void dismissLoading() {
        LoadingDialog.closeDialog();
    }

    /**
     * Both login replies (login and QueryLoginWeixin) store the returned id and chain to
     * fetchUserInfo. The userInfo reply becomes the UserBean held by UserManager and leads to the
     * main screen.
     */
    @Override
    public void onSuccess(String action, String data) {
        dismissLoading();
        if (action.equals("login")) {
            com.socks.library.KLog.a("login====" + data);
            JSONObject jsonObject = JSON.parseObject(data);
            // The id goes into the userId field because fetchUserInfo signs and sends that field,
            // not the parsed object.
            userId = jsonObject.getString("id");
            UserManager.getInstance().userInfo.put("user_id", userId);
            fetchUserInfo();
        }

        if (action.equals("userInfo")) {
            com.socks.library.KLog.a(data);
            UserBean user = JSON.parseObject(data, UserBean.class);
            UserManager.getInstance().setUser(user);
            goToMain();
        }

        if (action.equals("QueryLoginWeixin")) {
            JSONObject jsonObject = JSON.parseObject(data);
            userId = jsonObject.getString("id");
            UserManager.getInstance().userInfo.put("user_id", userId);
            com.socks.library.KLog.a("user_id" + userId);
            fetchUserInfo();
        }

    }

    @Override
    public void onFailure(String action, JSONObject error) {
        dismissLoading();
        if (action.equals("login")) {
            goToLogin();
            Toasty.error(getApplicationContext(), error.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (action.equals("userInfo")) {
            goToLogin();
            Toasty.error(getApplicationContext(), error.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (action.equals("QueryLoginWeixin")) {
            goToLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Do not start a second splash when the existing task is brought back to the front
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            com.socks.library.KLog.a("FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            finish();
            return;
        }
        // A splash that is not the root of its task was started on top of an app that is already
        // running, so it closes instead of routing again.
        if (!isTaskRoot()) {
            com.socks.library.KLog.a("FLAG_ACTIVITY_BROUGHT_TO_FRONT-isTaskRoot");
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        init();
        // Routing waits 500 ms on handler. The post is the one that onDestroy and onBackPressed
        // cancel.
        handler.postDelayed(() -> this.routeOnLaunch(), 500);
    }

    private void goToLogin() {
        // finish is called before startActivity so the splash leaves the back stack. The next
        // screen still starts, because finish only schedules the close.
        finish();
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
    }

    private void goToMain() {
        finish();
        // Sets the shared AppConfig.token before MainActivity starts.
        AppConfig.token = "false";
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("fromLogin",true);
        startActivity(intent);
    }

    /**
     * Created during construction on the activity's main thread, so the posted routing step runs
     * on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    public void onBackPressed() {
        // Cancels pending routing before leaving, then asks TCWApplication to exit the application
        // instead of returning to an earlier screen.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
        TCWApplication.getInstance().exitApplication();

    }

    private void init() {
        executor = Executors.newSingleThreadScheduledExecutor();
        presenter = NetworkManager.getInstance(this);
        commonUtil = AppHelper.getInstance();
        cookiePrefs = getSharedPreferences(cookiePrefName, MODE_PRIVATE);
        // Gives this activity to the presenter as the ResultCallback whose onSuccess and onFailure
        // receive request results.
        presenter.attachView(this);
        presenter.initService(AppConfig.BASE_URL, false);
        // Registers the activity in the application's list; onDestroy removes it again.
        TCWApplication.getInstance().addActivity(this);

    }

    private void routeOnLaunch() {
        tutorialPrefs = getSharedPreferences(tutorialPrefName, MODE_PRIVATE);
        // A missing flag counts as false, so the first launch goes to TutorialActivity. That
        // activity stores true when its start button is tapped.
        if (!tutorialPrefs.getBoolean("tutorial", false)) {
            finish();
            startActivity(new Intent(SplashActivity.this, TutorialActivity.class));
            return;
        } else {
            userId = cookiePrefs.getString("user_id", "");
            // An empty stored id skips the user fetch and opens the main screen directly.
            if (!TextUtils.isEmpty(userId)) {
                UserManager.getInstance().userInfo.put("user_id", userId);
                fetchUserInfo();
            } else
                goToMain();
        }

    }

    public void fetchUserInfo() {
        showLoading("正在获取用户信息");
        presenter.initService(AppConfig.BASE_URL, false);
        // A TreeMap keeps its keys sorted, so getSign sees a fixed key order. When getSign runs,
        // the map holds only userId; sign is added afterwards.
        TreeMap map = new TreeMap();
        map.put("userId", userId);
        map.put("sign", commonUtil.getSign(map));
        presenter.getUserInfo((String) map.get("userId"), (String) map.get("sign"));
    }
}
