/*
 * Collects a real name and an identity card number, checks them locally, signs them and sends them
 * through localStore as an identity check, then reports the outcome. initData registers this
 * fragment as the ResultCallback before any request is made. afterEnterAnimation wires throttled
 * clicks on the back area and the submit button, and the submit path runs submitAuthentication.
 * The reply comes back through onSuccess or onFailure under the tag "Authentication". On success
 * the fragment posts result code 200 to its caller, clears both fields and pops itself.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;
import com.obnolix.librarythird.utils.ToastUtil;

import es.dmoral.toasty.Toasty;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentAuthentication extends BaseFragment implements ResultCallback{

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
    @BindView(R.id.edt_name)
    EditText mEdtName;
    @BindView(R.id.edt_idcard)
    EditText mEdtIdcard;
    @BindView(R.id.llWalletRecharge)
    Button mLlWalletRecharge;
    @BindView(R.id.real_lay1)
    ScrollView mRealLay1;

    /**
     * Returns a new fragment whose arguments bundle is empty.
     */
    public static FragmentAuthentication newInstance(String mMoney) {
        Bundle args = new Bundle();
        FragmentAuthentication fragment = new FragmentAuthentication();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields against rootView; they are null until this call, and the
        // returned Unbinder is not kept.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment as the callback for localStore requests, so onSuccess and
        // onFailure receive the replies; this must happen before submitAuthentication sends
        // anything.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("身份认证");
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst passes only the first click in each 500 ms window, so a double tap does
        // not press back twice or send two requests; the clicks are subscribed only after the
        // enter animation, so earlier taps do nothing.
        com.jakewharton.rxbinding2.view.RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClicked);
        com.jakewharton.rxbinding2.view.RxView.clicks(mLlWalletRecharge)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onSubmitClicked);

    }


    private void onBackClicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onSubmitClicked(Object o) throws Exception {
        submitAuthentication();
    }

    private void submitAuthentication() {
        String name = mEdtName.getText().toString().trim();
        // The trimmed name must have at least two characters: a single letter such as "A" (length
        // 1) shows the prompt and sends nothing.
        if (name.length() < 2) {
            Toasty.info(appContext, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String personNo = mEdtIdcard.getText().toString().trim();
        // an empty result means the id card number is valid
        String error = AppHelper.checkIdCard(personNo);
        if (!error.equals("")) {
            Toasty.info(appContext, "请正确的身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The matching hideLoading call is made in both onSuccess and onFailure.
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        // A TreeMap keeps the keys sorted (personNo, realName, userId), so getSign always sees the
        // fields in the same order; "sign" is added only after it is computed, so it is not part
        // of its own input.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        // Reads the fields again with the same trimming, so these equal the values validated
        // above.
        params.put("personNo", mEdtIdcard.getText().toString().trim());
        params.put("realName", mEdtName.getText().toString().trim());
        params.put("sign", AppHelper.getSign(params));
        // The values are read back from params, so the request carries exactly what was signed.
        localStore.authenticate(params.get("userId"), params.get("personNo"),
                params.get("realName"), params.get("sign"));
    }

    @Override
    public void onSuccess(String tag, String result) {
        hideLoading();
        switch (tag) {
            case "Authentication":
                com.socks.library.KLog.a("Authentication====" + result);
                // Posts result code 200 with no data to the fragment that opened this one, before
                // the pop below.
                setFragmentResult(200, null);
                ToastUtil.showToast(appContext,result);
                mEdtIdcard.setText("");
                mEdtName.setText("");
                _mActivity.onBackPressed();
                break;
        }
    }

    @Override
    public void onFailure(String tag, JSONObject error) {
        hideLoading();
        // Only failures tagged "Authentication" are shown; the message is read from the
        // "resultMsg" key of the error object.
        if (tag.equals("Authentication")) {
            Toasty.error(appContext, error.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_real_name_authen_tication_lay;
    }
}
