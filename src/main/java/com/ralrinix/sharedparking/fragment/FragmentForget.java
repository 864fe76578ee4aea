/*
 * Runs a password reset for a phone account. The first step checks the number and sends a signed
 * SMS-code request through localStore. Its reply puts the returned id in msgId and starts a
 * 60-second countdown on the resend label. Submitting checks the phone, code, msgId and matching
 * passwords, then sends a signed forgetPassword request. Replies arrive asynchronously in
 * onSuccess and onFailure by tag; a successful reset leaves the screen. Views are bound in
 * onCreateView, and the click and edit handlers are attached later, in afterEnterAnimation.
 */
package com.ralrinix.sharedparking.fragment;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.ralrinix.sharedparking.util.AppHelper;

import es.dmoral.toasty.Toasty;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Password reset screen. The user requests an SMS code for a phone number, then submits that code
 * with a new password. Results come back through onSuccess and onFailure, keyed by request tag.
 */
public class FragmentForget extends BaseFragment implements ResultCallback {

    /**
     * Views assigned by ButterKnife.bind in onCreateView through FragmentForget_ViewBinding. They
     * stay package-visible so that class can assign them, and they are null again after its
     * unbind.
     */
    @BindView(R.id.foget_code_again)
    TextView foget_code_again;
    @BindView(R.id.forget_show2_iv)
    CheckBox forget_show2_iv;
    @BindView(R.id.forget_show1_iv)
    CheckBox forget_show1_iv;
    @BindView(R.id.forget_step1_lay)
    LinearLayout forget_step1_lay;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.forget_step3_btn)
    Button forget_step3_btn;
    @BindView(R.id.forget_password2_et)
    EditText forget_password2_et;
    @BindView(R.id.forget_password_et)
    EditText forget_password_et;
    @BindView(R.id.forget_code_et)
    EditText forget_code_et;
    @BindView(R.id.forget_user_et)
    EditText forget_user_et;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;

    String verifyCode;
    /**
     * Holds the running countdown so that a new code reply can replace it and onDestroyView can
     * stop it.
     */
    private Disposable countdownDisposable;
    /**
     * The id from the "code" reply. It is null until a code request succeeds, and
     * submitResetPassword will not send a reset while it is null.
     */
    private String msgId;

    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static FragmentForget newInstance(String name) {
        Bundle args = new Bundle();
        FragmentForget fragment = new FragmentForget();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView so that rootView exists before ButterKnife looks up the
        // ids inside it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        header_title.setText("修改密码");
        header_title.setVisibility(View.VISIBLE);

        // throttleFirst passes only the first click in each 500 ms window, so a double tap sends a
        // single request. The handlers may declare Exception because RxJava's Consumer.accept
        // allows it.
        com.jakewharton.rxbinding2.view.RxView.clicks(forget_step3_btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onSubmitClick(o));
        com.jakewharton.rxbinding2.view.RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onBackClick(o));
        com.jakewharton.rxbinding2.view.RxView.clicks(foget_code_again)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onCodeAgainClick(o));
        // Each checkbox toggles plain or masked text on its own password field.
        forget_show1_iv.setOnCheckedChangeListener((buttonView, isChecked) -> onShow1Changed(buttonView, isChecked));
        forget_show2_iv.setOnCheckedChangeListener((buttonView, isChecked) -> onShow2Changed(buttonView, isChecked));
        forget_password2_et.setOnEditorActionListener((v, actionId, event) -> onPasswordEditorAction(v, actionId, event));
        onResultOk();
    }

    private void onSubmitClick(Object o) throws Exception {
        submitResetPassword();
    }

    private void onBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onCodeAgainClick(Object o) throws Exception {
        requestVerifyCode();
    }

    private void onShow1Changed(CompoundButton buttonView, boolean isChecked) {
        setPasswordVisible(isChecked);
    }

    private void onShow2Changed(CompoundButton buttonView, boolean isChecked) {
        setPassword2Visible(isChecked);
    }

    /**
     * Only the Done action submits. Returning false in every case leaves the key event unconsumed,
     * so the default editor handling still runs.
     */
    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                submitResetPassword();
                return false;
            default:
                return false;
        }
    }

    /**
     * Swaps the field between plain and masked text. Changing the transformation method can move
     * the cursor, so the selection is put back at the end of the text afterwards.
     */
    private void setPasswordVisible(Boolean isVisibility) {
        if (isVisibility) {
            //显示密码
            forget_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //隐藏密码
            forget_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        forget_password_et.postInvalidate();
        Editable spanText = forget_password_et.getText();
        if (spanText instanceof Spannable) {
            Spannable spanText2 = (Spannable) spanText;
            // For "abc" the cursor goes to position 3, after the last character.
            Selection.setSelection(spanText2, spanText.length());
        }
    }

    /**
     * Does the same for the confirmation field, including the cursor reset to the end of the text.
     */
    private void setPassword2Visible(Boolean isVisibility) {
        if (isVisibility) {
            //显示密码
            forget_password2_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //隐藏密码
            forget_password2_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        forget_password2_et.postInvalidate();
        Editable spanText = forget_password2_et.getText();
        if (spanText instanceof Spannable) {
            Spannable spanText2 = (Spannable) spanText;
            Selection.setSelection(spanText2, spanText.length());
        }
    }

    private void requestVerifyCode() {
        // A code is requested only for a number that passes isMobile.
        if (!AppHelper.isMobile(forget_user_et.getText().toString().trim())) {
            Toasty.info(appContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            showToast("获取验证码中");
            // TreeMap keeps the keys sorted, so getSign sees "account" and then "msgType" in a
            // fixed order.
            TreeMap<String, String> params = new TreeMap<>();
            params.put("account", forget_user_et.getText().toString().trim());
            params.put("msgType", AppConfig.MSG_TYPE_FORGET_PWD + "");
            // The sign is added last, so it is computed over the two keys already in the map and
            // not over itself.
            params.put("sign", AppHelper.getSign(params));
            // Points the service at BASE_URL again before each call, as initData and
            // submitResetPassword also do.
            localStore.initService(AppConfig.BASE_URL, false);
            localStore.verifyCode(params.get("account"), params.get("msgType"), params.get("sign"));
        }
    }

    /**
     * Each check shows a toast and returns before any request is built, so the first failing check
     * stops the submit. The order is phone, code, msgId, password, then match. All fields are
     * trimmed, so "abc " and "abc" count as matching and "abc" is the password sent.
     */
    private void submitResetPassword() {
        if (AppHelper.isMobile(forget_user_et.getText().toString().trim()) && !forget_user_et.getText().toString().trim().equals("")) {
            if (forget_code_et.getText().toString().trim().equals("")) {
                Toasty.info(appContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (msgId == null) {
                Toasty.info(appContext, "请先获取验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (forget_password_et.getText().toString().trim().equals("")) {
                Toasty.info(appContext, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!forget_password_et.getText().toString().trim().equals(forget_password2_et.getText().toString().trim())) {
                Toasty.info(appContext, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                return;
            }
            showToast("请稍等");
            com.socks.library.KLog.a("vcode=" + verifyCode);

            localStore.initService(AppConfig.BASE_URL, false);
            // Sorted key order here is account, msg_code, msg_id, password. getSign is computed
            // over those four before "sign" itself is added.
            TreeMap<String, String> params = new TreeMap<>();
            params.put("account", forget_user_et.getText().toString().trim());
            params.put("password", forget_password_et.getText().toString().trim());
            params.put("msg_id", msgId);
            params.put("msg_code", forget_code_et.getText().toString().trim());
            params.put("sign", AppHelper.getSign(params));
            // Values are read back from the map, so the signed values and the sent values are the
            // same strings.
            localStore.forgetPassword(params.get("account"), params.get("msg_id"), params.get("msg_code"), params.get("password"), params.get("sign"));
        } else {
            Toasty.info(appContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment as the ResultCallback that receives onSuccess and onFailure.
        localStore.attachView(this);

        localStore.initService(AppConfig.BASE_URL, false);
    }

    /**
     * interval starts at 0 and ticks every second. take(61) keeps the values 0 through 60, and the
     * map turns them into 60 down to 0. The label therefore shows "(60)" through "(00)" before
     * doOnComplete resets it. Ticks are produced on the computation scheduler and delivered on the
     * main thread, because they change a view.
     */
    private void startCountdown() {
        final int initCounts = 60;
        Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(initCounts + 1)
                .map(aLong -> initCounts - aLong.intValue())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> onCountdownFinished())
                .subscribe(integer -> onCountdownTick(integer));
        // Disposes any earlier countdown, so that only one countdown writes to the label after a
        // repeated code request.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = disposable;
    }

    private void onCountdownFinished() throws Exception {
        resetCodeButton();
    }

    private void onCountdownTick(Integer second) throws Exception {
        onCardDelete(second);
    }

    /**
     * Re-enables the resend label, which the "code" reply disabled.
     */
    private void resetCodeButton() {
        foget_code_again.setEnabled(true);
        foget_code_again.setText("重新获取");
    }

    /**
     * Pads single digits to two places: 12 shows as "(12)" and 9 shows as "(09)".
     */
    private void onCardDelete(int second) {
        if (second >= 10) {
            // 倒计时
            foget_code_again.setText("(" + second + ")");
        } else {
            foget_code_again.setText("(0" + second + ")");
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks before the views are torn down, so no tick touches the label afterwards.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSuccess(String tag, String resultJsonString) {
        hideLoading();
        // The two tags are distinct strings, so at most one branch runs for a reply.
        if (tag.equals("code")) {
            com.socks.library.KLog.a("code===" + resultJsonString);
            JSONObject jsonObject_i = JSON.parseObject(resultJsonString);
            // getString returns null if the reply has no "id". msgId then stays null and
            // submitting is blocked with the "get a code first" toast.
            msgId = jsonObject_i.getString("id");
            startCountdown();
            // Keeps the label disabled while the countdown runs. resetCodeButton enables it again
            // when the countdown completes.
            foget_code_again.setEnabled(false);
        }
        if(tag.equals("forgetPwd")){
            hideLoading();
            Toasty.success(appContext, "修改成功，请使用新密码登录", Toast.LENGTH_SHORT).show();
            // Leaves the screen after a successful reset.
            _mActivity.onBackPressed();
            com.socks.library.KLog.a("forgetPwd===" + resultJsonString);
        }
    }

    @Override
    public void onFailure(String tag, JSONObject jsonObject) {
        hideLoading();
        if (tag.equals("code")) {
            // Shows the server's resultMsg field from the failure JSON for either request.
            Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if(tag.equals("forgetPwd")){
            Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
    }

}
