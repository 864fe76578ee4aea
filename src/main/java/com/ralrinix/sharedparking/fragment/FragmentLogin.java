/*
 * Drives the login screen: afterEnterAnimation restores the remember and auto-login boxes and the
 * saved credentials from cookiePrefs, then wires throttled clicks and listeners to the handlers.
 * Password login builds a signed TreeMap and calls localStore.login, and the replies come back
 * through onSuccess and onFailure, which needs initData to have attached this fragment first. A
 * successful login stores the returned id and saves the preferences, then requests user info; that
 * reply stores a UserBean and opens MainActivity. WeChat login only sends an auth request after
 * setting AppConfig.wxBindState, and anonymous entry goes straight to MainActivity.
 */
package com.ralrinix.sharedparking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.MainActivity;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.TCWApplication;
import com.ralrinix.sharedparking.bean.UserBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.socks.library.KLog;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import es.dmoral.toasty.Toasty;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 登录界面Fragment
 */
public class FragmentLogin extends BaseFragment implements ResultCallback{
    @BindView(R.id.login_user_et)
    EditText login_user_et;
    @BindView(R.id.login_password_et)
    EditText login_password_et;
    @BindView(R.id.login_login_btn)
    Button login_login_btn;
    @BindView(R.id.login_remember_btn)
    CheckBox login_remember_btn;
    @BindView(R.id.login_auto_btn)
    CheckBox login_auto_btn;
    @BindView(R.id.login_wx_lay)
    LinearLayout login_wx_lay;
    @BindView(R.id.login_register_tv)
    TextView login_register_tv;
    @BindView(R.id.login_forget_tv)
    TextView login_forget_tv;
    /**
     * login_show_iv is a CheckBox, so its checked state switches password visibility through
     * onShowPasswordChanged, not a click.
     */
    @BindView(R.id.login_show_iv)
    CheckBox login_show_iv;
    @BindView(R.id.login_anonymous_btn)
    Button login_anonymous_btn;

    /**
     * Single shared instance handed out by getInstance; onDestroy resets it.
     */
    static FragmentLogin instance;

    /**
     * Creates the fragment on the first call and returns that same object on later calls until
     * onDestroy clears instance.
     */
    static FragmentLogin getInstance() {
        if (instance == null) {
            instance = new FragmentLogin();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from rootView; every handler wired in afterEnterAnimation
        // depends on this having run.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        // Both boxes default to ticked when nothing is stored, so on a first launch remember is on
        // and the fields below receive empty strings.
        login_remember_btn.setChecked(cookiePrefs.getBoolean("remember", true));
        login_auto_btn.setChecked(cookiePrefs.getBoolean("auto_login", true));

        //判断是否记住用户名和密码
        if (cookiePrefs.getBoolean("remember", true)) {
            login_user_et.setText(cookiePrefs.getString("user_name", ""));
            login_password_et.setText(cookiePrefs.getString("user_pw", ""));
        }

        //点击登录
        RxView.clicks(login_login_btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onLoginClicked);

        //点击微信登录
        RxView.clicks(login_wx_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onWxLoginClicked);

        // Like the two streams above, each click stream passes only the first click in any 500 ms
        // window, so a double tap sends one request or opens one screen; the handlers are declared
        // throws Exception to fit RxJava's Consumer.
        RxView.clicks(login_anonymous_btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onAnonymousClicked);

        RxView.clicks(login_register_tv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onRegisterClicked);

        RxView.clicks(login_forget_tv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onForgetClicked);

        // 密码框按软键盘上的完成键时登录
        login_password_et.setOnEditorActionListener(this::onEditorAction);

        // Checked shows the password in clear text, unchecked masks it.
        login_show_iv.setOnCheckedChangeListener(this::onShowPasswordChanged);

        login_auto_btn.setOnCheckedChangeListener(this::onAutoLoginChanged);
    }


    /**
     * These click handlers receive the emitted event object and ignore it.
     */
    private void onLoginClicked(Object o) throws Exception {
        doLogin();
    }

    private void onWxLoginClicked(Object o) throws Exception {
        doWxLogin();
    }

    /**
     * Anonymous entry skips every request and opens the main screen with no user id stored.
     */
    private void onAnonymousClicked(Object o) throws Exception {
        goToMain();
    }

    private void onRegisterClicked(Object o) throws Exception {
        toQuickLogin();
    }

    private void onForgetClicked(Object o) throws Exception {
        toForgetPassword();
    }

    /**
     * Only the Done action logs in; returning false leaves the action unconsumed, so the editor's
     * default handling still runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doLogin();
        }
        return false;
    }

    private void onShowPasswordChanged(CompoundButton button, boolean isChecked) {
        setPasswordVisible(isChecked);
    }

    /**
     * Auto-login needs stored credentials, and saveUserId writes the account and password only
     * when remember is ticked, so ticking auto forces remember on; unticking auto leaves remember
     * as it is.
     */
    private void onAutoLoginChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            login_remember_btn.setChecked(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initData() {
        super.initData();
        // This fragment receives localStore results through onSuccess and onFailure.
        localStore.attachView(this);
        // The service is initialised here and again before every request below, each time with the
        // same base URL and false.
        localStore.initService(AppConfig.BASE_URL, false);
    }

    /**
     * Checks run in the order network, account, password, and only the first failure is toasted;
     * whitespace-only input counts as empty because the text is trimmed before comparing.
     */
    private void doLogin() {
        //判断网络是否连接
        if (!appHelper.isNetworkAvailable(appContext)) {
            Toasty.info(appContext, "没有网络连接", Toast.LENGTH_SHORT)
                    .show();
        } else if (login_user_et.getText().toString().trim().equals("")) {
            Toasty.info(appContext, "请输入账号", Toast.LENGTH_SHORT)
                    .show();
        } else if (login_password_et.getText().toString().trim().equals("")) {
            Toasty.info(appContext, "请输入密码", Toast.LENGTH_SHORT)
                    .show();
        } else {
            showToast("正在登录");
            localStore.initService(AppConfig.BASE_URL, false);

            // A TreeMap keeps its keys sorted, so the map getSign receives iterates account,
            // password, registration_id in that order; sign is put only after getSign returns, so
            // it is not part of its own input.
            TreeMap<String,String> map = new TreeMap<>();
            map.put("account", login_user_et.getText().toString().trim());
            // The trimmed password is encrypted before it is signed or sent.
            map.put("password", appHelper.encrypt(login_password_et.getText().toString().trim()));
            // registration_id is added only when JPush returns a non-empty id; otherwise map.get
            // yields null and login receives null for it.
            if (JPushInterface.getRegistrationID(appContext) != null &&
                    !JPushInterface.getRegistrationID(appContext).equals("")) {
                map.put("registration_id", JPushInterface.getRegistrationID(appContext));
            }
            KLog.a("REGISTRATION_ID--"+ JPushInterface.getRegistrationID(appContext));
            map.put("sign", appHelper.getSign(map));
            localStore.login(map.get("account"),map.get("password"),map.get("registration_id"),map.get("sign"));
        }
    }

    /**
     * 微信登录
     */
    private void doWxLogin(){
        // Without the WeChat app installed, the method toasts and stops before wxBindState is
        // touched.
        if(!TCWApplication.wxApi.isWXAppInstalled()){
            Toasty.info(appContext, "您还未安装微信客户端",Toast.LENGTH_SHORT).show();
            return;
        } else {
            // wxBindState is set before sendReq, so it already reads 101 when the asynchronous
            // auth reply comes back.
            AppConfig.wxBindState = 101;
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks WeChat for user-info access; this method only sends the
            // request, and no method in this class handles the auth reply.
            req.scope = "snsapi_userinfo";
            req.state = "jktc_wx_login";
            TCWApplication.wxApi.sendReq(req);
        }

    }

    private void toQuickLogin() {
        // The parent fragment must be a SupportFragment: the cast throws ClassCastException for
        // another type, and a null parent gives NullPointerException.
        FragmentQuickLogin fragmentQuickLogin = FragmentQuickLogin.newInstance("");
        ((SupportFragment)getParentFragment()).start(fragmentQuickLogin);
    }

    private void toForgetPassword() {
        FragmentForget fragmentForget = FragmentForget.newInstance("");
        ((SupportFragment)getParentFragment()).start(fragmentForget);
    }

    /**
     * 设置是否显示密码.
     *
     * @param isVisible   是否显示
     */
    private void setPasswordVisible(Boolean isVisible) {
        // HideReturnsTransformationMethod shows the characters, and PasswordTransformationMethod
        // masks them.
        if (isVisible) {
            login_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            login_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        login_password_et.postInvalidate();
        // Switching the transformation method can move the cursor, so it is put back at the end;
        // Editable is a Spannable, so the cast always holds, and the length check skips empty
        // text.
        Editable text = login_password_et.getText();
        int len = text.length();
        if (len > 0) {
            Selection.setSelection((Spannable) text, len);
        }
    }

    /**
     * Logs in with the given credentials, skipping doLogin's network and empty checks and not
     * trimming; the values are also written into the fields because saveUserId reads them from
     * there after a successful login.
     */
    public void loginWith(String username, String password) {
        login_user_et.setText(username);
        login_password_et.setText(password);
        showToast("正在登录");
        localStore.initService(AppConfig.BASE_URL, false);

        TreeMap<String,String> map = new TreeMap<>();
        map.put("account", username);
        map.put("password", appHelper.encrypt(password));
        if (JPushInterface.getRegistrationID(appContext) != null &&
                !JPushInterface.getRegistrationID(appContext).equals("")) {
            map.put("registration_id", JPushInterface.getRegistrationID(appContext));
        }
        map.put("sign", appHelper.getSign(map));
        localStore.login(map.get("account"),map.get("password"),map.get("registration_id"),map.get("sign"));

    }

    /**
     * 处理获取的数据
     */
    @Override
    public void onSuccess(String path, String result) {
        hideLoading();
        // login and userInfo form a chain: a login success starts the user-info request, and only
        // the userInfo success opens the main screen.
        if (path.equals("login")) {
            //登录成功
            KLog.a("login====" + result);
            // The login reply must parse as a JSON object; its id goes into the field read by
            // fetchUserInfo and into the UserManager map read by saveUserId.
            userId = JSON.parseObject(result).getString("id");
            UserManager.getInstance().userInfo.put("user_id", userId);
            // Saving comes before fetching, so the id and credentials are stored even if the
            // user-info request later fails.
            saveUserId();
            fetchUserInfo();
        }
        if (path.equals("userInfo")) {
            UserBean userBean = JSON.parseObject(result, UserBean.class);
            UserManager.getInstance().setUser(userBean);
            goToMain();
        }
    }

    /**
     * Empty until a login succeeds; fetchUserInfo sends whatever it holds.
     */
    String userId = "";

    /**
     * 请求失败
     */
    @Override
    public void onFailure(String path, JSONObject result) {
        // Any other path only hides the loading indicator; both known paths show the server's
        // resultMsg.
        hideLoading();
        if (path.equals("login")) {
            Toasty.error(appContext, result.getString("resultMsg"), Toast.LENGTH_SHORT)
                    .show();
        }
        if (path.equals("userInfo")) {
            Toasty.error(appContext, result.getString("resultMsg"), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 保存用户ID
     */
    private void saveUserId() {
        // apply() writes in the background; the stored id is the one just put into userInfo.
        // The boxes' states go with it, and the account and password when remember is ticked.
        cookiePrefs.edit()
                .putString("user_id", UserManager.getInstance().userInfo.get("user_id"))
                .putBoolean("remember", login_remember_btn.isChecked())
                .putBoolean("auto_login", login_auto_btn.isChecked())
                .putString("user_name", login_remember_btn.isChecked() ? login_user_et.getText().toString().trim() : "")
                .putString("user_pw", login_remember_btn.isChecked() ? login_password_et.getText().toString().trim() : "")
                .apply();
    }

    /**
     * Signs only userId, with sign added after getSign runs, then requests user info; onSuccess
     * opens the main screen when the reply path is userInfo.
     */
    private void fetchUserInfo() {
        showToast("正在获取用户信息");
        localStore.initService(AppConfig.BASE_URL, false);

        TreeMap<String,String> map = new TreeMap<>();
        map.put("userId", userId);
        map.put("sign", appHelper.getSign(map));
        localStore.getUserInfo(map.get("userId"),map.get("sign"));
    }

    /**
     * 进入主界面
     */
    private void goToMain() {
        // token is kept as the string "false", not a boolean.
        AppConfig.token = "false";
        // The fromLogin extra is set to true for MainActivity; finishing _mActivity closes the
        // activity that holds this fragment, so back does not return to login.
        Intent it = new Intent(appContext, MainActivity.class);
        it.putExtra("fromLogin", true);
        startActivity(it);
        _mActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing instance makes getInstance build a new fragment instead of returning a
        // destroyed one.
        instance = null;
        // toolHelper may be null here, hence the check before stop().
        if (toolHelper != null)
            toolHelper.stop();
    }
}
