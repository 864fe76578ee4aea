/*
 * Hosts a signed-in session: onCreate sends the user to SplashActivity when AppConfig.token is
 * empty, and otherwise binds views, runs initialize and then initPush, which loads FragmentMain as
 * the root fragment. initPush registers the JPush registration ID as the alias once per install.
 * It hands the ID to a main-looper Handler that is built when first needed, and mAliasCallback
 * either records success in the "cookie" preferences or posts the request again after a timeout.
 * The back key either exits the whole app on a quick second press or leaves the press to the top
 * fragment.
 */
package com.ralrinix.sharedparking;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralrinix.sharedparking.event.RestartEvent;
import com.ralrinix.sharedparking.event.SwitchUserEvent;
import com.ralrinix.sharedparking.acticity.BaseActivity;
import com.ralrinix.sharedparking.acticity.SplashActivity;
import com.ralrinix.sharedparking.fragment.BaseFragment;
import com.ralrinix.sharedparking.fragment.FragmentMain;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.AppHelper;
import com.socks.library.KLog;
import com.obnolix.librarythird.utils.ToastUtil;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {
    protected Context context;
    SharedPreferences preferences;
    AppHelper config;

    private final String preferenceName = "cookie";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.a("savedInstanceState-" + savedInstanceState);
        // Without a token the activity finishes and starts SplashActivity, and NEW_TASK with
        // CLEAR_TASK empties the task. initialize and initPush are skipped, so context and
        // preferences stay null.
        if (TextUtils.isEmpty(AppConfig.token)) {
            finish();
            Intent notifyIntent = new Intent(MainActivity.this, SplashActivity.class);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(notifyIntent);
        } else {
            ButterKnife.bind(this);
            // initialize must run before initPush, because initPush reads preferences, which
            // initialize assigns.
            initialize();
            initPush();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Only this persistable overload writes the onKilled flag; the single-argument overload
        // further down sets AppConfig.stateSaved instead.
        outState.putBoolean("onKilled", true);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 puts the first press
     * outside the window.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressedSupport() {
        ISupportFragment frag = getTopFragment();
        if (frag instanceof FragmentMain) {
            // Exiting takes two presses within 2000 ms. A press at 10000 ms stores that time, and
            // a press at 11500 ms (1500 < 2000) exits, while a press at 12500 ms shows the toast
            // again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                TCWApplication.getInstance().exitApplication();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtil.showToast(context, getResources().getString(R.string.msg_exit));
            }
        } else {
            // Any other top fragment is cast to BaseFragment, so those fragments must extend it. A
            // true result from handleBackPressed lets the default handling pop the fragment or
            // finish.
            BaseFragment fragment = (BaseFragment) frag;
            boolean toFinish = fragment.handleBackPressed();
            if (toFinish) {
                super.onBackPressedSupport();
            }
        }
    }


    private void initialize() {
        setContentView(getLayoutId());
        TCWApplication.getInstance().addActivity(this);
        context = getApplicationContext();
        executor = Executors.newSingleThreadScheduledExecutor();
        config = AppHelper.getInstance();
        // Mode 0 is MODE_PRIVATE; the "cookie" file holds the setAlias flag that initPush reads.
        preferences = getSharedPreferences(preferenceName, 0);
    }

    private int getLayoutId() {
        return R.layout.activity_fore_lay;
    }

    private Executor executor;

    /**
     * Preference key whose true value means the alias was accepted, so initPush does not register
     * it again.
     */
    private String aliasKey = "setAlias";

    public MainActivity() {
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return super.onCreateFragmentAnimator();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        KLog.a("finalize--MAIN");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Global flag that other code can read to learn that this activity's state has been saved.
        AppConfig.stateSaved = true;
        KLog.a("onSaveInstanceState");
    }

    public void initPush() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为点击后自动消失
        // Registers the builder under id 6; the flags make a notification clear itself on tap and
        // use the lights.
        JPushInterface.setPushNotificationBuilder(6, builder);
        // The alias request is sent only while the flag is false, that is, until a callback
        // reports code 0.
        if (!preferences.getBoolean(aliasKey, false)) {
            KLog.a("MSG_SET_ALIAS");
            getHandler().sendMessage(getHandler().obtainMessage(MSG_SET_ALIAS, JPushInterface.getRegistrationID(getApplicationContext())));
        }

        loadRootFragment(R.id.fragment_container, FragmentMain.newInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes this activity off the application list so exitApplication no longer finishes it,
        // then clears every notification that JPush posted.
        TCWApplication.getInstance().removeActivity(this);
        JPushInterface.clearAllNotifications(getApplicationContext());
    }

    private Handler handler;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.a("onNewIntent");
        // A new intent that arrives with a token posts RestartEvent; without a token it posts
        // SwitchUserEvent, whose bundle has isSwitchUser set to true.
        if (!TextUtils.isEmpty(AppConfig.token)) {
            EventBus.getDefault().post(new RestartEvent());
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSwitchUser", true);
            EventBus.getDefault().post(new SwitchUserEvent(true, bundle));
        }

    }

    /**
     * Builds the handler on first use, on the main looper, so setAliasAndTags and the delayed
     * retries run on the main thread.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_SET_ALIAS:
                            KLog.a("Set alias in handler." + msg.obj);
                            // msg.obj carries the alias string, and tags are passed as null.
                            JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                            break;

                        default:
                            KLog.c("Unhandled msg - " + msg.what);
                    }
                }
            };
        }
        return handler;
    }

    private static final int MSG_SET_ALIAS = 1001;

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    KLog.c("Set tag and alias success");
                    // commit writes synchronously, so the flag is stored before the next launch
                    // checks it.
                    preferences.edit().putBoolean(aliasKey, true).commit();
                    break;

                case 6002:
                    KLog.c("Failed to set alias and tags due to timeout. Try again after 60s.");
                    // Code 6002 posts the same alias again after 1000 * 60 = 60000 ms. Other
                    // failure codes are only logged and the flag stays false, so the next onCreate
                    // tries again.
                    getHandler().sendMessageDelayed(getHandler().obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    KLog.e("Failed with errorCode = " + code);
            }
        }
    };

}
