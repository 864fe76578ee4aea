/*
 * Registration screen: it checks the phone number, the login and payment passwords and the SMS
 * code, then requests a code or submits the account through localStore. Replies come back to
 * onSuccess/onFailure, keyed by the method name "code" or "register". A successful "code" reply
 * stores messageId and starts a 60-second resend countdown. attemptRegister will not submit while
 * messageId is empty, so a code must be fetched before registering. One instance and its listener
 * are cached in static fields until onDestroy clears them.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.ActivityPresenter;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.AppHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Implements ResultCallback so that, once initData attaches it to localStore, request outcomes
 * arrive in onSuccess and onFailure.
 */
public class FragmentRegister extends BaseFragment implements ResultCallback {
    @BindView(R.id.register_user_et)
    EditText register_user_et;
    @BindView(R.id.register_password_et)
    EditText register_password_et;
    @BindView(R.id.register_password2_et)
    EditText register_password2_et;
    @BindView(R.id.register_invite_et)
    EditText register_invite_et;//邀请码
    @BindView(R.id.register_code_et)
    EditText register_code_et;

    @BindView(R.id.register_register_btn)
    Button register_register_btn;
    @BindView(R.id.register_code_again)
    TextView register_code_again;
    @BindView(R.id.register_protocol)
    TextView register_protocol;
    @BindView(R.id.register_show_iv)
    CheckBox register_show_iv;
    @BindView(R.id.register_step1_lay)
    LinearLayout register_step1_lay;

    @BindView(R.id.et_setting_pay_pwd)
    EditText mEtSettingPayPwd;//设置支付密码
    @BindView(R.id.et_comfirt_pay_pwd)
    EditText mEtComfirtPayPwd;
    @BindView(R.id.register_agree_btn)
    TextView mRegisterAgreeBtn;
    @BindView(R.id.register_activity)
    LinearLayout mRegisterActivity;
    /**
     * Stays empty until a "code" reply supplies an id. It is sent as msg_id, and its emptiness
     * blocks submission.
     */
    String messageId = "";
    /**
     * The running countdown subscription. It is disposed before being replaced, when the countdown
     * ends, and in onDestroy.
     */
    private Disposable countdownDisposable;
    static FragmentRegister instance;
    static FragmentRegister.OnRegisterListener registerListener;

    /**
     * Returns the cached fragment. The listener is set only when a new instance is created, so a
     * later call with a different FragmentStart keeps the first listener until onDestroy resets
     * both static fields.
     */
    static FragmentRegister getInstance(FragmentStart fragmentlOGIN) {
        if (instance == null) {
            instance = new FragmentRegister();
            registerListener = fragmentlOGIN;
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from rootView, which super.onCreateView has prepared.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initView() {
        super.initView();
        // The helper is tied to rootView and started here; it is stopped on back press and on
        // destroy.
        toolHelper = new ActivityPresenter(getActivity(), rootView);
        toolHelper.start();
        // throttleFirst lets only the first click in each 500 ms window through. Taps at 0, 200
        // and 600 ms trigger twice (at 0 and 600), so a double tap does not send two requests.
        com.jakewharton.rxbinding2.view.RxView.clicks(register_register_btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(view -> onRegisterClick(view));
        com.jakewharton.rxbinding2.view.RxView.clicks(register_code_again).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(view -> onSendCodeClick(view));
        com.jakewharton.rxbinding2.view.RxView.clicks(register_protocol).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(view -> onProtocolClick(view));
        register_show_iv.setOnCheckedChangeListener((buttonView, isChecked) -> onPasswordToggled(buttonView, isChecked));
        onResultOk();
    }

    private void onRegisterClick(Object view) throws Exception {
        attemptRegister();
    }

    private void onSendCodeClick(Object view3) throws Exception {
        requestSmsCode();
    }

    private void onProtocolClick(Object view2) throws Exception {
        openProtocol();
    }

    private void onPasswordToggled(CompoundButton buttonView4, boolean isChecked) {
        setPasswordVisible(isChecked);
    }

    /**
     * 校验输入后提交注册
     */
    private void attemptRegister() {
        // The checks run in order and the first failure shows a toast and returns. For example, a
        // 5-character password stops at the length check before the match check runs.
        if (!AppHelper.isMobile(register_user_et.getText().toString().trim())) {
            es.dmoral.toasty.Toasty.info(appContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Length counts raw characters. Six spaces pass this check and the match check, and are
        // then caught by the trimmed empty check below.
        if (TextUtils.isEmpty(register_password_et.getText()) || register_password_et.getText().length() < 6) {
            es.dmoral.toasty.Toasty.info(appContext, "请输入至少6位密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Compares untrimmed text, while submitRegister sends the trimmed password.
        if (!register_password_et.getText().toString().equals(register_password2_et.getText().toString())) {
            es.dmoral.toasty.Toasty.info(appContext, "确认密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        if (register_password_et.getText().toString().trim().equals("")) {
            es.dmoral.toasty.Toasty.info(appContext, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (register_password2_et.getText().toString().trim().equals("")) {
            es.dmoral.toasty.Toasty.info(appContext, "请确认密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Payment passwords are checked only for emptiness and for matching; no minimum length
        // applies.
        if (mEtSettingPayPwd.getText().toString().trim().equals("")) {
            es.dmoral.toasty.Toasty.info(appContext, "请设着支付密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEtComfirtPayPwd.getText().toString().trim().equals("")) {
            es.dmoral.toasty.Toasty.info(appContext, "请确认支付密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!mEtSettingPayPwd.getText().toString().equals(mEtComfirtPayPwd.getText().toString())) {
            es.dmoral.toasty.Toasty.info(appContext, "确认支付密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        if (register_code_et.getText().toString().trim().equals("")) {
            es.dmoral.toasty.Toasty.info(appContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Blocks submission until a code request has succeeded and set messageId.
        if (TextUtils.isEmpty(messageId)) {
            es.dmoral.toasty.Toasty.info(appContext, "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        //注册参数和发送网络
        submitRegister();
    }

    /**
     * 协议作为网页显示
     */
    private void openProtocol() {
        // Sets the shared AppConfig.mallType before the protocol page is opened in FragmentMall.
        AppConfig.mallType = 100;
        FragmentMall fragmentMall = FragmentMall.newInstance(AppConfig.BASE_URL + "/html/park_agreement.html");
        // Requires this fragment to be nested in a SupportFragment parent; the new page is started
        // from that parent.
        SupportFragment supportFragment = (SupportFragment) this.getParentFragment();
        supportFragment.start(fragmentMall);
    }

    @Override
    public Boolean handleBackPressed() {
        if (toolHelper != null) {
            toolHelper.stop();
        }

        return super.handleBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.socks.library.KLog.a("FragmentlOGIN-onDestroy");
        // Clearing the static fields makes the next getInstance build a fresh fragment and take a
        // new listener.
        registerListener = null;
        instance = null;
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (toolHelper != null) {
            toolHelper.stop();
        }
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        // Network, then phone number, must pass before a code is requested.
        if (!AppHelper.isNetworkAvailable(appContext)) {
            es.dmoral.toasty.Toasty.info(appContext, "没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppHelper.isMobile(register_user_et.getText().toString().trim())) {
            es.dmoral.toasty.Toasty.info(appContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        showToast("获取验证码中");

        // TreeMap keeps keys in ascending order, so getSign sees the parameters in a fixed order.
        // The sign is added only after it is computed, so it is not part of what is signed.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("account", register_user_et.getText().toString().trim());
        treeMap.put("msgType", "" + AppConfig.registerMsgType);
        treeMap.put("sign", AppHelper.getSign(treeMap));
        localStore.initService(AppConfig.BASE_URL, false);
        // A successful reply is handled in onSuccess under "code", which stores the returned id
        // and starts the countdown.
        localStore.verifyCode(treeMap.get("account"), treeMap.get("msgType"), treeMap.get("sign"));
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        showToast("正在注册");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("account", register_user_et.getText().toString().trim());
        treeMap.put("msg_id", messageId);
        treeMap.put("msg_code", register_code_et.getText().toString().trim());
        treeMap.put("password", register_password_et.getText().toString().trim());
        // Taken from the confirm field; after validation it equals the setting field.
        treeMap.put("payPassword", mEtComfirtPayPwd.getText().toString().trim());
        // registration_id is added only when JPush returns a non-empty id. Otherwise treeMap.get
        // returns null and register receives null for it.
        if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(appContext))) {
            treeMap.put("registration_id", JPushInterface.getRegistrationID(appContext));
        }
        // The sign covers account, msg_id, msg_code, password, payPassword and, when present,
        // registration_id.
        treeMap.put("sign", AppHelper.getSign(treeMap));
        localStore.register(treeMap.get("account"), treeMap.get("msg_id"), treeMap.get("msg_code"), treeMap.get("password"), treeMap.get("registration_id"),
                treeMap.get("payPassword"), treeMap.get("sign"));
    }


    /**
     * 设置密码是否可视
     *
     * @param visible 是否显示明文
     */
    private void setPasswordVisible(Boolean visible) {
        if (visible) {
            // HideReturnsTransformationMethod shows the text as typed;
            // PasswordTransformationMethod masks it.
            register_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            register_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        register_password_et.postInvalidate();
        // Changing the transformation can move the cursor, so it is placed back at the end of the
        // text. An EditText's text is Editable and thus Spannable.
        CharSequence text = register_password_et.getText();
        if (text.length() > 0) {
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment as the receiver of localStore results before any request is
        // made.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    private void startCountdown() {
        // interval emits 0, 1, 2, … each second, starting at once. take(61) keeps ticks 0..60,
        // which map to 60..0; tick 5 becomes 55. Ticks are counted on a computation thread and the
        // label is updated on the main thread. Completion resets the button.
        Disposable observable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60 + 1)
                .map(tick -> computeCountdown(60, tick))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> onCountdownFinished())
                .subscribe(integer -> onCountdownTick(integer));
        // Only one countdown may drive the label, so any earlier subscription is disposed before
        // the new one is stored.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = observable;
    }

    /**
     * Remaining seconds: max minus tick, so tick 60 with max 60 gives 0.
     */
    private static Integer computeCountdown(int max, Long tick) throws Exception {
        return max - tick.intValue();
    }

    /**
     * Runs after the 61st emission, when the count has reached 0.
     */
    private void onCountdownFinished() throws Exception {
        resetSendCodeButton();
    }


    private void onCountdownTick(Integer integer5) throws Exception {
        onCardDelete(integer5.intValue());
    }

    /**
     * Disposing an already completed subscription has no effect. The button is re-enabled so a new
     * code can be requested.
     */
    private void resetSendCodeButton() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        register_code_again.setEnabled(true);
        register_code_again.setText("重新获取");
    }

    /**
     * Pads values below 10 to two digits: 9 shows "(09后获取)", 12 shows "(12后获取)" and the final 0
     * shows "(00后获取)".
     */
    private void onCardDelete(int integer) {
        if (integer >= 10) {
            register_code_again.setText("(" + integer + "" + "后获取)");
        } else {
            register_code_again.setText("(" + "0" + integer + "后获取)");
        }

    }


    @Override
    public void onSuccess(String method, String json) {
        hideLoading();
        if (method.equals("register")) {
            es.dmoral.toasty.Toasty.success(appContext, "注册成功", Toast.LENGTH_SHORT).show();
            forceHideKeyboard();
            // The phone and password are read and passed to the listener before the fields are
            // cleared below; reversing the order would pass empty strings.
            registerListener.onRegisterSuccess(register_user_et.getText().toString(), register_password_et.getText().toString());
            register_password2_et.setText("");
            register_user_et.setText("");
            register_code_et.setText("");
            register_password_et.setText("");
            register_code_again.setText("重新获取");
        }
        if (method.equals("code")) {
            com.socks.library.KLog.a("code===" + json);
            register_code_et.setText("");
            // Stores the "id" field of the reply as messageId. The button is then disabled until
            // the countdown completes and re-enables it.
            messageId = JSON.parseObject(json).getString("id");
            startCountdown();
            register_code_again.setEnabled(false);
        }
    }

    @Override
    public void onFailure(String method, JSONObject result) {
        hideLoading();
        if (method.equals("register")) {
            // Both request types show the server's resultMsg text as an error toast.
            es.dmoral.toasty.Toasty.error(appContext, result.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (method.equals("code")) {
            es.dmoral.toasty.Toasty.error(appContext, result.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Implemented by the FragmentStart passed to getInstance, which receives the phone and
     * password after a successful registration.
     */
    interface OnRegisterListener {
        void onRegisterSuccess(String phone, String psw);
    }


}
