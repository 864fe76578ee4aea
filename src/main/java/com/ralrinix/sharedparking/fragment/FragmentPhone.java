/*
 * Lets a signed-in user change the account phone number in two round trips through localStore.
 * requestPhoneCode asks for a verification code for the typed number. submitPhoneChange then sends
 * that number, the msgId from the server, the typed code and the stored user_id. Replies come back
 * to onSuccess or onFailure tagged "code" or "phone". A "code" reply saves msgId and starts a
 * 60-second countdown that keeps mTvCodeAgain disabled, and a "phone" reply clears the fields and
 * leaves the screen. msgId gates the second step, and countdownDisposable holds the one live
 * countdown until the view is destroyed.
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
import android.widget.Toast;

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

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentPhone extends BaseFragment implements ResultCallback {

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
    /**
     * Its trimmed text is the phone number: it is checked with AppHelper.isMobile and sent as
     * account in both requests.
     */
    @BindView(R.id.et_phone_code)
    EditText mEtPhoneCode;
    @BindView(R.id.tv_code_again)
    TextView mTvCodeAgain;
    @BindView(R.id.pay_step1_lay)
    LinearLayout mPayStep1Lay;
    /**
     * Its trimmed text is sent as msg_code. It is cleared whenever a new code arrives and after a
     * successful change.
     */
    @BindView(R.id.et_new_pwd)
    EditText mEtNewPwd;
    @BindView(R.id.bt_confirm_change)
    Button mBtConfirmChange;

    /**
     * Null until the first code reply. startCountdown replaces it with the new subscription, and
     * onDestroyView disposes it.
     */
    private Disposable countdownDisposable;
    /**
     * Empty until a "code" reply stores the server's id, and submitPhoneChange refuses to send
     * while it is empty, so a code must be requested first. Each new code reply replaces it.
     */
    String msgId = "";

    public static FragmentPhone newInstance(String from) {

        Bundle args = new Bundle();

        FragmentPhone fragment = new FragmentPhone();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Must follow super.onCreateView, which supplies rootView; the bound fields stay null
        // until this line runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("手机号");

    }

    @Override
    public void onDestroyView() {
        // Disposing here stops pending ticks, so onCardDelete and resetCountdown never set text on
        // mTvCodeAgain after the view is gone.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // Each click stream uses throttleFirst, so only the first tap within 500 ms passes and a
        // quick double tap sends one request, not two.
        com.jakewharton.rxbinding2.view.RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onBackClicked(o));

        com.jakewharton.rxbinding2.view.RxView.clicks(mTvCodeAgain)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onGetCodeClicked(o));

        com.jakewharton.rxbinding2.view.RxView.clicks(mBtConfirmChange)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onConfirmClicked(o));
    }

    private void onBackClicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onGetCodeClicked(Object o) throws Exception {
        requestPhoneCode();
    }

    private void onConfirmClicked(Object o) throws Exception {
        submitPhoneChange();
    }

    /**
     * Checks stop at the first failure with a toast: a valid number, then a msgId from an earlier
     * code reply, then a non-empty code. The number is read again here, so a number edited after
     * the code was sent is the one submitted.
     */
    private void submitPhoneChange() {
        if (!AppHelper.isMobile(mEtPhoneCode.getText().toString().trim())) {
            Toasty.info(appContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(msgId)) {
            Toasty.info(appContext, "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mEtNewPwd.getText().toString().trim())) {
            Toasty.info(appContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The map is raw, so its values are Object and each one is cast back to String for
        // updatePhone; a user_id value that is not a String makes that cast throw.
        TreeMap params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        params.put("account", mEtPhoneCode.getText().toString().trim());
        params.put("msg_id", msgId);
        params.put("msg_code", mEtNewPwd.getText().toString().trim());
        // sign is put only after getSign has read the map, so it covers userId, account, msg_id
        // and msg_code but not itself.
        params.put("sign", AppHelper.getSign(params));
        localStore.initService(AppConfig.BASE_URL, false);
        // Nothing is returned here; the reply reaches onSuccess or onFailure, which handle it
        // under the tag "phone".
        localStore.updatePhone(
                (String) params.get("userId"),
                (String) params.get("account"),
                (String) params.get("msg_id"),
                (String) params.get("msg_code"),
                (String) params.get("sign")
        );
    }

    /**
     * Unlike submitPhoneChange, this also checks for a network connection before validating the
     * number.
     */
    private void requestPhoneCode() {
        if (!AppHelper.isNetworkAvailable(appContext)) {
            Toasty.info(appContext, "没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppHelper.isMobile(mEtPhoneCode.getText().toString().trim())) {
            Toasty.info(appContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("account", mEtPhoneCode.getText().toString().trim());
        // Appending "" turns the message type into the String that the map and verifyCode need.
        params.put("msgType", AppConfig.changePhoneMsgType + "");
        // The sign covers only account and msgType, the two entries already in the map.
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
        // Replies to every localStore call from this fragment arrive in onSuccess or onFailure,
        // keyed by the url tag.
        localStore.attachView(this);

        // Each request method calls initService again just before its request, so none of them
        // relies on this call alone.
        localStore.initService(AppConfig.BASE_URL, false);
    }

    //开始倒计时
    private void startCountdown() {
        // interval emits 0, 1, 2 and so on one second apart, starting at once. take(61) keeps 61
        // values and map turns n into 60 - n, so the label runs 60 down to 0 and then completes.
        final int countdown = 60;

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

    private void onCountdownTick(Integer integer) throws Exception {
        onCardDelete(integer);
    }

    /**
     * Called on completion, when the subscription has already finished, so disposing it has no
     * further effect. It re-enables mTvCodeAgain, which onSuccess disabled when the code arrived.
     */
    private void resetCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }

        mTvCodeAgain.setEnabled(true);
        mTvCodeAgain.setText("重新获取");
    }


    /**
     * Pads the count to two digits: 60 shows "(60)", 10 shows "(10)", 9 shows "(09)" and 0 shows
     * "(00)".
     */
    private void onCardDelete(int item) {
        if (item >= 10) {
            mTvCodeAgain.setText("(" + item + ")");
        } else {
            mTvCodeAgain.setText("(0" + item + ")");
        }

    }

    @Override
    public void onSuccess(String url, String jsonStr) {
        hideLoading();
        // The countdown is subscribed before setEnabled(false), but ticks are delivered on the
        // main thread, so the first label update runs after this handler has returned.
        if (url.equals("code")) {
            com.socks.library.KLog.a("code===" + jsonStr);
            mEtNewPwd.setText("");
            // A reply without "id" leaves msgId null; TextUtils.isEmpty treats null as empty, so
            // submitPhoneChange still asks for a code.
            msgId = JSON.parseObject(jsonStr).getString("id");
            startCountdown();
            mTvCodeAgain.setEnabled(false);
        }
        if (url.equals("phone")) {
            com.socks.library.KLog.a("phone===" + jsonStr);
            // The raw reply text itself is what the toast shows.
            ToastUtil.showToast(appContext, jsonStr);
            mEtNewPwd.setText("");
            mEtPhoneCode.setText("");
            mTvCodeAgain.setText("获取验证码");
            _mActivity.onBackPressed();
        }
    }

    @Override
    public void onFailure(String url, JSONObject jsonObject) {
        hideLoading();
        if (url.equals("code")) {
            Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (url.equals("phone")) {
            Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
    }
}
