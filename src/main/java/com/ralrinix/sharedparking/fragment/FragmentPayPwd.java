/*
 * Lets a signed-in user set a payment password in two steps: request an SMS code for the account
 * phone, then submit that code with a new password typed twice. Click streams wired in
 * afterEnterAnimation call sendPayCode and submitPayPassword, which build sorted, signed parameter
 * maps and hand them to localStore. Results come back through onSuccess and onFailure, keyed by
 * call tag. A "code" success stores the message id in msgId and starts a 60-second countdown on
 * the resend label, and that id is later sent with the password. timerDisposable holds the live
 * countdown, which is replaced on restart and disposed when the view is destroyed.
 */
package com.ralrinix.sharedparking.fragment;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;
import com.obnolix.librarythird.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentPayPwd extends BaseFragment implements ResultCallback {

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
    @BindView(R.id.et_new_pay_pwd)
    EditText mEtNewPayPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText mEtConfirmPwd;
    @BindView(R.id.pay_code_et)
    EditText mPayCodeEt;
    @BindView(R.id.pay_code_again)
    TextView mPayCodeAgain;
    @BindView(R.id.confirm_the_change_btn)
    Button mConfirmTheChangeBtn;
    @BindView(R.id.pay_step1_lay)
    LinearLayout mPayStep1Lay;
    @BindView(R.id.register_activity)
    LinearLayout mRegisterActivity;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    /**
     * Id from the latest successful "code" response; it starts empty and is sent as msg_id with
     * the new password.
     */
    private String msgId = "";
    /**
     * The running countdown subscription, or null before the first code arrives; kept so a restart
     * or view teardown can stop it.
     */
    private Disposable timerDisposable;

    public static FragmentPayPwd newInstance(String type) {

        Bundle args = new Bundle();

        FragmentPayPwd fragment = new FragmentPayPwd();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the view the base class returned; every bound field is
        // null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops any countdown so no further tick writes to the resend label once the view is gone.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_pwd;
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("设置支付密码");
        // throttleFirst passes the first click and drops further clicks for 500 ms, so a quick
        // double tap gives only one back, submit or code request.
        com.jakewharton.rxbinding2.view.RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onBackClicked(o));

        com.jakewharton.rxbinding2.view.RxView.clicks(mConfirmTheChangeBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onConfirmClicked(o));

        com.jakewharton.rxbinding2.view.RxView.clicks(mPayCodeAgain)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onSendCodeClicked(o));

        // Filled from the signed-in user's account. sendPayCode still checks it with
        // isMobile before sending.
        mEtPhone.setText(UserManager.getInstance().getUser().getAccount());



    }


    private void onBackClicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onConfirmClicked(Object o) throws Exception {
        submitPayPassword();
    }

    private void onSendCodeClicked(Object o) throws Exception {
        sendPayCode();
    }

    private void sendPayCode() {
        // Nothing is sent when offline or when the trimmed phone text fails isMobile; each
        // case only shows a toast.
        if (!AppHelper.isNetworkAvailable(appContext)) {
            ToastUtil.showToast(appContext, "没有网络连接");
        } else if (!AppHelper.isMobile(mEtPhone.getText().toString().trim())) {
            ToastUtil.showToast(appContext, "请输入正确的手机号");
        } else {
            // TreeMap keeps keys in sorted order (account, msgType); the sign is computed from the
            // map before "sign" is put, so it covers only the other two entries.
            TreeMap<String, String> para = new TreeMap<>();
            para.put("account", mEtPhone.getText().toString().trim());
            para.put("msgType", AppConfig.PAY_PWD_MSG_TYPE + "");
            para.put("sign", AppHelper.getSign(para));
            // The service is set up again with the same base URL before each request, as in
            // initData.
            localStore.initService(AppConfig.BASE_URL, false);
            localStore.verifyCode(para.get("account"), para.get("msgType"), para.get("sign"));
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment as the receiver of onSuccess and onFailure for requests made
        // through localStore.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);

    }

    //提交支付密码
    private void submitPayPassword() {
        // Checks run in order, and each failure shows one toast and stops: offline first, then
        // either password field empty, then the two fields differing.
        if (!AppHelper.isNetworkAvailable(appContext)) {
            ToastUtil.showToast(appContext, "没有网络连接");
            return;
        } else if (TextUtils.isEmpty(mEtNewPayPwd.getText().toString()) || TextUtils.isEmpty(mEtConfirmPwd.getText().toString())) {
            ToastUtil.showToast(appContext, "新支付密码不能为空");
            return;
        }
        if (!(mEtNewPayPwd.getText().toString().equals(mEtConfirmPwd.getText().toString()))) {
            ToastUtil.showToast(appContext, "两次密码输入不一致");
        } else {
            // Sorted keys here are account, msg_code, msg_id, password; msgId comes from the last
            // code response, and the sign is computed before its own entry is added.
            TreeMap<String, String> para = new TreeMap<>();
            para.put("account", mEtPhone.getText().toString().trim());
            para.put("msg_id", msgId);
            para.put("msg_code", mPayCodeEt.getText().toString().trim());
            para.put("password", mEtNewPayPwd.getText().toString().trim());
            para.put("sign", AppHelper.getSign(para));

            localStore.initService(AppConfig.BASE_URL, false);
            localStore.updatePayPassword(para.get("account"), para.get("msg_id"), para.get("msg_code"), para.get("password"), para.get("sign"));
        }

    }

    /**
     * 开始进行倒计时
     */
    private void startCountdown() {
        // interval(0, 1 s) emits ticks 0, 1, 2... starting at once; take(61) keeps ticks 0 to 60,
        // and countdownValue maps them to 60 down to 0, so the label shows 61 values over about 60
        // seconds before completion. Ticks are produced on the computation scheduler but delivered
        // on the main thread, where views may be touched.
        Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60 + 1)
                .map(tick -> countdownValue(60, tick))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> onCountdownComplete())
                .subscribe(this::onCountdownTick);
        // The new subscription is created first, then any previous timer is disposed, so only one
        // countdown writes to the label.
        if (null != timerDisposable) {
            timerDisposable.dispose();
        }
        timerDisposable = disposable;
    }

    /**
     * @param seconds
     * @param tick    0到60
     * @return 60到0
     */
    private static Integer countdownValue(int seconds, Long tick) throws Exception {
        // Example: seconds 60 and tick 15 give 45.
        return seconds - tick.intValue();
    }


    /**
     * 倒计时结束
     */
    private void onCountdownComplete() throws Exception {
        // Runs after the final tick, whose value is 0.
        resetCountdown();
    }

    private void onCountdownTick(Integer countndonw) throws Exception {
        onCardDelete(countndonw);
    }

    /**
     * 重置倒计时
     */
    private void resetCountdown() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // Re-enables the label that onSuccess disabled when the countdown started, so the user can
        // request a new code.
        mPayCodeAgain.setEnabled(true);
        mPayCodeAgain.setText("重新获取");
    }

    /**
     * 显示剩余秒数，不足两位补0
     */
    private void onCardDelete(int countndonw) {

        // Pads to two digits: 45 shows "(45)", 7 shows "(07)", 0 shows "(00)".
        if (countndonw >= 10) {
            mPayCodeAgain.setText("(" + countndonw + ")");
        } else {
            mPayCodeAgain.setText("(0" + countndonw + ")");
        }

    }





    @Override
    public void onSuccess(String callTag, String respnseBodyStr) {
        hideLoading();
        // The two tag checks are independent ifs; any other tag does nothing beyond hiding the
        // loading indicator.
        if (callTag.equals("code")) {
            com.socks.library.KLog.a("code===" + respnseBodyStr);
            // Clears any earlier code and keeps the "id" field of the JSON body as msgId for the
            // later password request.
            mPayCodeEt.setText("");
            msgId = JSON.parseObject(respnseBodyStr).getString("id");
            startCountdown();
            // Disabled once the countdown starts, and stays off until onCountdownComplete runs
            // resetCountdown.
            mPayCodeAgain.setEnabled(false);
        }
        if (callTag.equals("updatePayPassword")) {
            com.socks.library.KLog.a("updatePayPassword===" + respnseBodyStr);
            // The raw response body is shown as the toast text, then the screen closes through
            // back navigation.
            ToastUtil.showToast(appContext,respnseBodyStr);
            _mActivity.onBackPressed();
        }
    }

    @Override
    public void onFailure(String callTag, JSONObject jsonObjsect) {
        hideLoading();
        // Both failure tags show the response's resultMsg field as a toast.
        if (callTag.equals("code")) {
            ToastUtil.showToast(appContext, jsonObjsect.getString("resultMsg"));
        }
        if (callTag.equals("updatePayPassword")) {
            ToastUtil.showToast(appContext, jsonObjsect.getString("resultMsg"));
        }
    }
}
