/*
 * Checks and submits a change of the user's login password, then closes the screen once the server
 * accepts it. The header back button and the submit button get their click handlers only after the
 * enter animation. Each handler passes at most one tap per 500 ms. A submit tap runs
 * submitPasswordChange, which stops at the first failed check with a toast; otherwise it sends the
 * signed request through localStore. The reply comes back later through onSuccess or onFailure,
 * which only reach this fragment because initData attached it to localStore first.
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

import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;
import com.socks.library.KLog;
import com.obnolix.librarythird.utils.ToastUtil;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Login-password change screen. It registers itself with NetworkManager and only acts on results whose
 * action is "updateUserPassword".
 */
public class FragmentSettingLoginPwd extends BaseFragment implements ResultCallback {

    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_check_iv)
    CheckBox mHeaderCheckIv;
    @BindView(R.id.header_check_lay)
    LinearLayout mHeaderCheckLay;
    @BindView(R.id.header_edit_lay)
    LinearLayout mHeaderEditLay;
    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;
    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;
    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    @BindView(R.id.header_setting_iv)
    ImageView mHeaderSettingIv;
    @BindView(R.id.header_setting_lay)
    LinearLayout mHeaderSettingLay;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.pay_step1_lay)
    LinearLayout mPayStep1Lay;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;
    @BindView(R.id.et_old_password)
    EditText mEtOldPassword;
    @BindView(R.id.et_make_sure_new_log_pwd)
    EditText mEtMakeSureNewLogPwd;
    @BindView(R.id.et_new_password)
    EditText mEtNewPassword;
    @BindView(R.id.forget_step3_btn)
    Button mForgetStep3Btn;

    /**
     * Creates the fragment with an empty arguments Bundle; nothing from formType is put into it.
     */
    public static FragmentSettingLoginPwd newInstance(String formType) {
        FragmentSettingLoginPwd frag = new FragmentSettingLoginPwd();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView because the fields are looked up in the view it
        // returns; afterEnterAnimation and submitPasswordChange read these fields, so they must
        // not run before this.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_log_pwd;
    }


    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("设置登录密码");
        // throttleFirst passes the first click and drops any further clicks in the next 500 ms, so
        // a quick double tap on submit sends one request.
        RxView.clicks(mHeaderBtnLay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onBackClick);
        RxView.clicks(mForgetStep3Btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onSubmitClick);
    }

    private void onBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onSubmitClick(Object o) throws Exception {
        submitPasswordChange();
    }


    @Override
    protected void initData() {
        super.initData();
        // This registration is what delivers updateUserPassword results to onSuccess and
        // onFailure.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);

    }

    private void submitPasswordChange() {
        // The checks run in this order, and each failing one shows its own toast and returns
        // before any request is built.
        if (!AppHelper.isNetworkAvailable(appContext)) {
            ToastUtil.showToast(appContext, "没有网络连接");
            return;
        }
        // Only the old password is trimmed before its empty check, so an old password of only
        // spaces is rejected here.
        if (TextUtils.isEmpty(mEtOldPassword.getText().toString().trim())) {
            ToastUtil.showToast(appContext, "原密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(mEtMakeSureNewLogPwd.getText().toString()) ||
                TextUtils.isEmpty(mEtNewPassword.getText().toString())) {
            ToastUtil.showToast(appContext, "新登录密码不能为空");
            return;
        }
        // The format rule is applied to the confirmation field; the equality check further down
        // makes it hold for the new-password field too.
        if (!AppHelper.isPasswordValid(mEtMakeSureNewLogPwd.getText().toString())) {
            ToastUtil.showToast(appContext, "密码必须是6-18位英文字母、数字或字符组成(不能是纯数字或纯字母-20位密码");
            return;
        }
        // A confirmation shorter than 6 characters stops here; for example "abc12" has length 5
        // and shows the toast, while "abc123" goes on to the match check.
        if (TextUtils.isEmpty(mEtMakeSureNewLogPwd.getText()) || !(mEtMakeSureNewLogPwd.getText().length() >= 6)) {
            ToastUtil.showToast(appContext, "请输入6-20位密码");
        } else {
            // The comparison is exact and case-sensitive, so "Abc123" and "abc123" count as
            // different and show the mismatch toast.
            if (!TextUtils.isEmpty(mEtMakeSureNewLogPwd.getText()) && mEtMakeSureNewLogPwd.getText().toString().equals(mEtNewPassword.getText().toString())) {
                // TreeMap keeps keys sorted, so getSign sees newPassword, oldPassword, userId
                // in that order. "sign" is put only after the signature is computed, so it is not
                // part of the signed input.
                TreeMap<String, String> param = new TreeMap<>();
                // The user id is read from the logged-in user's info map under "user_id".
                param.put("userId", UserManager.getInstance().userInfo.get("user_id"));
                param.put("oldPassword", mEtOldPassword.getText().toString());
                param.put("newPassword", mEtNewPassword.getText().toString());
                param.put("sign", AppHelper.getSign(param));
                localStore.initService(AppConfig.BASE_URL, false);
                // The values are read back from the same map, so the request carries exactly the
                // strings that were signed.
                localStore.updateUserPassword(param.get("userId"), param.get("oldPassword"), param.get("newPassword"), param.get("sign"));
            } else {
                ToastUtil.showToast(appContext, "两次密码输入不一致");
            }
        }
    }

    @Override
    public void onSuccess(String action, String jsonStr) {
        // The loading indicator is hidden for every action delivered here, including actions this
        // screen does not handle.
        hideLoading();
        if (action.equals("updateUserPassword")) {
            KLog.a("updateUserPassword===" + jsonStr);
            ToastUtil.showToast(appContext, jsonStr);
            // Result code 100 with no data is set before going back, so the previous fragment can
            // receive it when this one closes.
            setFragmentResult(100, null);
            _mActivity.onBackPressed();
        }
    }

    @Override
    public void onFailure(String action, JSONObject ret) {
        hideLoading();
        if (action.equals("updateUserPassword")) {
            // On failure the server's "resultMsg" field is shown as the toast text.
            ToastUtil.showToast(appContext, ret.getString("resultMsg"));
        }
    }

}
