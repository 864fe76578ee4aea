/*
 * Logs a user in with a phone number and SMS code, loads the profile, then opens MainActivity.
 * requestLoginCode asks for a code, and the "code" reply stores msgId and runs a 60-second
 * countdown on mPayCodeAgain. submitQuickLogin sends the number, msgId, the code and any push
 * registration id. Its "fastLoginLogin" reply stores the returned id in userId and UserManager,
 * then fetchUserInfo requests the profile. The "userInfo" reply sets the user, saves its id to
 * cookiePrefs and starts MainActivity, so each reply triggers the next step in that fixed order.
 */
package com.ralrinix.sharedparking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.MainActivity;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.UserBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;
import com.obnolix.librarythird.utils.ToastUtil;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentQuickLogin extends BaseFragment implements ResultCallback {

    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;
    @BindView(R.id.header_edit_lay)
    LinearLayout mHeaderEditLay;
    @BindView(R.id.header_setting_iv)
    ImageView mHeaderSettingIv;
    @BindView(R.id.header_setting_lay)
    LinearLayout mHeaderSettingLay;
    @BindView(R.id.header_check_iv)
    CheckBox mHeaderCheckIv;
    @BindView(R.id.header_check_lay)
    LinearLayout mHeaderCheckLay;
    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;
    @BindView(R.id.login_content_lay)
    LinearLayout mLoginContentLay;
    @BindView(R.id.login_login_btn)
    Button mLoginLoginBtn;
    @BindView(R.id.login_wx_lay)
    LinearLayout mLoginWxLay;
    @BindView(R.id.login_login_activity)
    RelativeLayout mLoginLoginActivity;
    /**
     * Its trimmed text is the account number: it is checked with isMobile and sent in both the
     * code and the login request.
     */
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.pay_step1_lay)
    LinearLayout mPayStep1Lay;
    /**
     * Its trimmed text is sent as msg_code; it is cleared whenever a new code arrives.
     */
    @BindView(R.id.pay_code_et)
    EditText mPayCodeEt;
    @BindView(R.id.pay_code_again)
    TextView mPayCodeAgain;

    /**
     * Empty until a "code" reply stores the server's id; submitQuickLogin will not send while it
     * is empty or null.
     */
    private String msgId = "";
    /**
     * Holds the live countdown subscription, or null before the first code reply; it is disposed
     * in onDestroyView.
     */
    private Disposable countdownDisposable;
    /**
     * Set from the "fastLoginLogin" reply and read by fetchUserInfo; null until that reply
     * arrives.
     */
    private String userId;

    public static FragmentQuickLogin newInstance(String from) {
        Bundle args = new Bundle();
        FragmentQuickLogin fragment = new FragmentQuickLogin();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quick_login;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("快捷登录");
    }

    @Override
    public void onDestroyView() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        // throttleFirst lets only the first tap within 500 ms through, so a double tap sends one
        // request.
        com.jakewharton.rxbinding2.view.RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onBackClicked(o));

        com.jakewharton.rxbinding2.view.RxView.clicks(mLoginLoginBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onLoginClicked(o));

        com.jakewharton.rxbinding2.view.RxView.clicks(mPayCodeAgain)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onGetCodeClicked(o));
    }

    private void onBackClicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onLoginClicked(Object o) throws Exception {
        submitQuickLogin();
    }

    private void onGetCodeClicked(Object o) throws Exception {
        requestLoginCode();
    }

    /**
     * Checks run in order (network, number, msgId, non-empty code), toasting and returning at the
     * first one that fails.
     */
    private void submitQuickLogin() {
        if (!AppHelper.isNetworkAvailable(appContext)) {
            ToastUtil.showToast(appContext,"没有网络连接");
            return;
        }
        if (!AppHelper.isMobile(mEtPhone.getText().toString().trim())) {
            ToastUtil.showToast(appContext,"请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(msgId)) {
            ToastUtil.showToast(appContext,"请先获取验证码");
            return;
        }
        if (mPayCodeEt.getText().toString().trim().equals("")) {
            ToastUtil.showToast(appContext,"请输入验证码");
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("account", mEtPhone.getText().toString().trim());
        params.put("msg_id", msgId);
        params.put("msg_code", mPayCodeEt.getText().toString().trim());
        // When the registration id is null or empty the key is left out, so params.get returns
        // null for it below and the sign covers only account, msg_code and msg_id.
        if (JPushInterface.getRegistrationID(appContext) != null && !JPushInterface.getRegistrationID(appContext).equals("")) {
            params.put("registration_id", JPushInterface.getRegistrationID(appContext));
        }
        // sign is added last, after getSign has read every other entry, so it is not part of its
        // own input.
        params.put("sign", AppHelper.getSign(params));
        localStore.initService(AppConfig.BASE_URL, false);
        localStore.fastLogin(
                params.get("account"),
                params.get("msg_id"),
                params.get("msg_code"),
                params.get("registration_id"),
                params.get("sign")
        );
    }

    private void requestLoginCode() {
        if (!AppHelper.isNetworkAvailable(appContext)) {
            ToastUtil.showToast(appContext,"没有网络连接");
            return;
        }
        if (!AppHelper.isMobile(mEtPhone.getText().toString().trim())) {
            ToastUtil.showToast(appContext,"请输入正确的手机号");
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("account", mEtPhone.getText().toString().trim());
        // Appending "" turns the message type into a String for the map.
        params.put("msgType", AppConfig.quickLoginMsgType + "");
        params.put("sign", AppHelper.getSign(params));
        localStore.initService(AppConfig.BASE_URL, false);
        localStore.verifyCode(
                params.get("account"),
                params.get("msgType"),
                params.get("sign")
        );

    }

    @Override
    protected void initData() {
        super.initData();

        localStore.attachView(this);
        // Each request method calls initService again before its own call, so it does not depend
        // on this one alone.
        localStore.initService(AppConfig.BASE_URL, false);
    }

    private void startCountdown() {

        final int countdown = 60;

        // interval emits 0, 1, 2 and so on each second from the start; take(61) keeps 61 values
        // and map gives 60 - n, so the label counts 60 down to 0 and then completes.
        Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdown + 1)
                .map(aLong -> countdown - aLong.intValue())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::onCountdownComplete)
                .subscribe(this::onCountdownTick);
        // cancel any previous countdown before keeping the new one
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = disposable;

    }

    private void onCountdownComplete() throws Exception {
        resetCountdown();
    }

    /**
     * Called on completion, after the subscription has finished; it re-enables mPayCodeAgain,
     * which the "code" reply disabled.
     */
    private void resetCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }

        mPayCodeAgain.setEnabled(true);
        mPayCodeAgain.setText("重新获取");
    }

    private void onCountdownTick(Integer integer) throws Exception {
        onCardDelete(integer);
    }

    /**
     * The count gets the same 重新获取 prefix that resetCountdown sets, padded to two digits: 45 shows
     * "(45)" and 7 shows "(07)".
     */
    private void onCardDelete(int item) {
        if (item >= 10) {
            mPayCodeAgain.setText("重新获取(" + item + ")");
        } else {
            mPayCodeAgain.setText("重新获取(0" + item + ")");
        }

    }

    @Override
    public void onSuccess(String url, String jsonStr) {
        hideLoading();
        if (url.equals("code")) {
            com.socks.library.KLog.a("code===" + jsonStr);
            mPayCodeEt.setText("");
            // A reply without "id" leaves msgId null, which submitQuickLogin treats like empty and
            // so still asks for a code.
            msgId = JSON.parseObject(jsonStr).getString("id");
            startCountdown();
            mPayCodeAgain.setEnabled(false);
        }
        // Login reply: the id goes to userInfo under "user_id" and into userId before fetchUserInfo
        // reads it.
        if (url.equals("fastLoginLogin")) {
            com.socks.library.KLog.a("fastLoginLogin===" + jsonStr);
            userId = JSON.parseObject(jsonStr).getString("id");
            UserManager.getInstance().userInfo.put("user_id", userId);
            fetchUserInfo();
        }
        if (url.equals("userInfo")) {
            // setUser must run before saveUserId, which reads the id back through getUser();
            // goToMain comes last, so the user is in place when the next screen opens.
            UserBean user = JSON.parseObject(jsonStr, UserBean.class);
            UserManager.getInstance().setUser(user);
            saveUserId();
            goToMain();
        }
    }

    private void saveUserId() {
        // apply writes asynchronously. The key matches the userInfo key "user_id".
        cookiePrefs.edit().putString("user_id", UserManager.getInstance().getUser().getId()).apply();
    }

    /**
     * Runs only from the "fastLoginLogin" branch, after userId is set; the reply is handled by the
     * "userInfo" branch of onSuccess.
     */
    private void fetchUserInfo() {
        showToast("正在获取用户信息");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", userId);
        params.put("sign", AppHelper.getSign(params));
        localStore.getUserInfo(
                params.get("userId"),
                params.get("sign")
        );
    }

    private void goToMain() {
        // token is a String flag, so it is set to "false", not a boolean.
        AppConfig.token = "false";
        // The fromLogin extra is the boolean true; finishing the host activity afterwards removes
        // it from the back stack, so back does not return to login.
        Intent it = new Intent(appContext, MainActivity.class);
        it.putExtra("fromLogin", true);
        startActivity(it);
        getActivity().finish();
    }

    /**
     * Every tag toasts the server's resultMsg. A failed "userInfo" leaves user_id already stored
     * in userInfo.
     */
    @Override
    public void onFailure(String url, JSONObject jsonObject) {
        hideLoading();
        // msgId, userId and the countdown are left unchanged, so after a failed login the same
        // code can be sent again while it is still accepted.
        if (url.equals("code")) {
            Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (url.equals("fastLoginLogin")) {
            Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (url.equals("userInfo")) {
            Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
    }
}
