/*
 * Shows the settings screen. Once the enter animation ends, it wires throttled clicks on each row,
 * shows the app version, and computes the cache size on the executor before posting it back to the
 * UI thread. Rows open the about and user-agreement pages under BASE_URL, the pay-password and
 * login-password screens, or a dialog that clears all cache. A result code 100 from the
 * login-password screen is passed up to this fragment's caller, and the screen closes.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.util.AppConfig;

import java.util.concurrent.TimeUnit;

public class FragmentSetting extends BaseFragment {
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;

    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    @BindView(R.id.header_edit_lay)
    LinearLayout mHeaderEditLay;
    @BindView(R.id.header_check_iv)
    CheckBox mHeaderCheckIv;
    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;
    @BindView(R.id.header_check_lay)
    LinearLayout mHeaderCheckLay;
    @BindView(R.id.header_setting_iv)
    ImageView mHeaderSettingIv;
    @BindView(R.id.header_setting_lay)
    LinearLayout mHeaderSettingLay;
    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;

    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;
    @BindView(R.id.llUserProtocol)
    LinearLayout mLlUserProtocol;
    @BindView(R.id.ll_setting_login_pwd)
    LinearLayout mLlSettingLoginPwd;
    @BindView(R.id.ll_setting_pay_pwd)
    LinearLayout mLlSettingPayPwd;
    @BindView(R.id.llCleanCache)
    LinearLayout mLlCleanCache;
    @BindView(R.id.tvCacheTotal)
    TextView mTvCacheTotal;
    @BindView(R.id.tvVersionName)
    TextView mTvVersionName;
    @BindView(R.id.llCheckVersion)
    LinearLayout mLlCheckVersion;
    @BindView(R.id.about)
    LinearLayout mAbout;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_lay;
    }

    public static FragmentSetting newInstance(String moduleId) {
        Bundle args = new Bundle();
        FragmentSetting fragment = new FragmentSetting();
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
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("设置");

        com.jakewharton.rxbinding2.view.RxView.clicks(mLlCleanCache).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(obj -> onCleanCacheClick(obj));
        com.jakewharton.rxbinding2.view.RxView.clicks(mLlUserProtocol).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(obj -> onUserProtocolClick(obj));
        com.jakewharton.rxbinding2.view.RxView.clicks(mHeaderBtnLay).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(obj -> onHeaderBackClick(obj));
        com.jakewharton.rxbinding2.view.RxView.clicks(mLlSettingPayPwd).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(obj -> onPayPwdClick(obj));
        com.jakewharton.rxbinding2.view.RxView.clicks(mLlSettingLoginPwd).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(obj -> onLoginPwdClick(obj));
        com.jakewharton.rxbinding2.view.RxView.clicks(mAbout).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(obj -> onAboutClick(obj));

        mTvVersionName.setText("当前版本" + appHelper.getVersionName(appContext));

        // The cache size is computed off the main thread; loadCacheSize posts the text back.
        executor.execute(()->loadCacheSize());
    }

    private void onCleanCacheClick(Object obj) throws Exception {
        showClearCacheDialog();
    }

    private void onUserProtocolClick(Object obj) throws Exception {
        openUserProtocol();
    }

    private void onHeaderBackClick(Object obj) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onPayPwdClick(Object obj) throws Exception {
        openPayPwdSetting();
    }

    private void onLoginPwdClick(Object obj) throws Exception {
        openLoginPwdSetting();
    }

    private void onAboutClick(Object obj) throws Exception {
        openAbout();
    }

    /**
     * Runs on the executor. The result goes through mLlCheckVersion.post, which runs the task on
     * the UI thread where the label may be changed. If computing the size throws, the label keeps
     * its old text.
     */
    private void loadCacheSize(){
        try {
            final String cache = appHelper.getCacheSize(getContext());

            mLlCheckVersion.post(()->showCacheSize(cache));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showCacheSize(String cache){
        mTvCacheTotal.setText(cache);
    }
    /**
     * Both web pages open in FragmentMall, each with its path appended to BASE_URL.
     */
    private void openAbout(){
        start(FragmentMall.newInstance(AppConfig.BASE_URL + "/html/about.html"));
    }
    private void openUserProtocol(){
        start(FragmentMall.newInstance(AppConfig.BASE_URL + "/html/park_agreement.html"));
    }

    /**
     * Asks for confirmation before clearing. Only the positive button clears the cache; the
     * negative button runs an empty handler.
     */
    public void showClearCacheDialog() {
        new MaterialDialog.Builder(_mActivity)
                .title("温馨提示")
                .content("是否清除缓存")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText(R.string.cancle)
                .canceledOnTouchOutside(true)
                .cancelable(false)
                .onNegative((dialog, which) -> onDialogNegative(dialog, which))
                .onPositive((dialog, which) -> clearCache(dialog, which))
                .show();
    }


    private static void onDialogNegative(MaterialDialog dialog, DialogAction which) {

    }

    /**
     * Clears all cache through appHelper, confirms with a toast, and blanks the size label instead
     * of computing it again.
     */
    private void clearCache(MaterialDialog dialog, DialogAction which) {
        appHelper.clearAllCache(appContext);
        android.widget.Toast.makeText(appContext, "清除缓存成功", android.widget.Toast.LENGTH_SHORT).show();
        mTvCacheTotal.setText("");
    }

    /**
     * 打开设置密码界面
     */
    private void openLoginPwdSetting() {
        // Started for a result under request code 101, which onFragmentResult checks.
        startForResult(FragmentSettingLoginPwd.newInstance(""), 101);
    }

    /**
     * 打开设置密码界面
     */
    private void openPayPwdSetting() {
        // Started without asking for a result, unlike the login-password screen.
        start(FragmentPayPwd.newInstance(""));
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 100) {
            setFragmentResult(100, null);
            _mActivity.onBackPressed();
        }
    }
}
