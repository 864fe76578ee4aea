/*
 * Shows the user's profile page (account, avatar, balance, certification state and credit score)
 * and opens the pages reachable from it. onCreateView binds the views, and onViewCreated fills
 * them from the user cached in UserManager. onViewCreated then calls submitCode, which asks
 * localStore for fresh user data; the reply returns through onSuccess or onFailure, and
 * refreshUserView redraws the page. Clicks are wired in afterEnterAnimation, each throttled and
 * routed to a method that usually checks isLoggedIn first and shows the login prompt otherwise.
 * New pages are pushed on the parent fragment's stack, and onResultOk repeats the user request
 * and, when this tab is on top, the order-status request.
 */
package com.ralrinix.sharedparking.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.OrderBean;
import com.ralrinix.sharedparking.bean.UserBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.event.TagInfo;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.widget.CircleImageView;
import com.ralrinix.sharedparking.util.AppHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.obnolix.librarythird.utils.ToastUtil;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Profile tab fragment. It receives every localStore response through ResultCallback and routes it
 * on the action string: "userInfo", "GetUserCreditLogList" or "userHaveOrder".
 */
public class FragmentFpTab4 extends BaseVerifyFragment implements ResultCallback {

    @BindView(R.id.ll_other_order)
    LinearLayout ll_other_order;
    @BindView(R.id.civAvtar)
    CircleImageView mCivAvtar;
    @BindView(R.id.tv_credit_score)
    TextView mTvCreditScore;
    @BindView(R.id.tv_whether_or_not_to_be_certified)
    TextView mTvWhetherOrNotToBeCertified;
    @BindView(R.id.ll_id_authentication)
    LinearLayout mLlIdAuthentication;
    @BindView(R.id.ll_my_order)
    LinearLayout mLlMyOrder;
    @BindView(R.id.tv_money_number)
    TextView mTvMoneyNumber;
    @BindView(R.id.ll_my_money_package)
    LinearLayout mLlMyMoneyPackage;
    @BindView(R.id.ll_my_car)
    LinearLayout mLlMyCar;
    @BindView(R.id.ll_my_car_position)
    LinearLayout mLlMyCarPosition;
    @BindView(R.id.ll_invite_friends)
    LinearLayout mLlInviteFriends;
    @BindView(R.id.ll_user_feedback)
    LinearLayout mLlUserFeedback;
    @BindView(R.id.ll_customer_service_telephone_numbers)
    LinearLayout mLlCustomerServiceTelephoneNumbers;
    @BindView(R.id.ll_comback)
    LinearLayout mLlComback;
    @BindView(R.id.tv_customer_telephone)
    TextView mTvCustomerTelephone;
    @BindView(R.id.setting)
    LinearLayout mSetting;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.ll_investor)
    LinearLayout mLlInvestor;

    /**
     * Used both as display text in refreshUserView and, with hyphens removed, as the number dialed
     * by callCustomerService.
     */
    private String customerServiceNumber = "0000-5550123";

    /**
     * The layout named here must contain every id that FragmentFpTab4_ViewBinding looks up, or
     * binding throws.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen here, before onViewCreated, because onViewCreated writes to
        // mTvPhone and mCivAvtar straight away.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Click handling starts only after the enter animation, so taps before that point are not
     * handled. Each throttleFirst lets the first click through and drops the others in the
     * following 500 ms; for example, clicks at 0, 200 and 600 ms run the handler at 0 and at 600
     * only.
     */
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        RxView.clicks(mLlComback).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onBackClick(o);
                });
        RxView.clicks(mTvCreditScore).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onCreditClick(o);
                });
        RxView.clicks(mSetting).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onKey1Clicked(o);
                });
        RxView.clicks(mCivAvtar).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onKey2Clicked(o);
                });
        RxView.clicks(mLlIdAuthentication).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onKey3Clicked(o);
                });
        RxView.clicks(mLlMyOrder).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onKey4Clicked(o);
                });
        RxView.clicks(ll_other_order).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onKey5Clicked(o);
                });
        RxView.clicks(mLlMyMoneyPackage).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onKey6Clicked(o);
                });
        RxView.clicks(mLlMyCar).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onKey7Clicked(o);
                });
        RxView.clicks(mLlMyCarPosition).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onKey8Clicked(o);
                });
        RxView.clicks(mLlInviteFriends).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onKey9Clicked(o);
                });
        RxView.clicks(mLlInvestor).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onKey0Clicked(o);
                });
        RxView.clicks(mLlUserFeedback).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onDeleteClicked(o);
                });
        RxView.clicks(mTvCustomerTelephone).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onShutClicked(o);
                });
    }

    /**
     * The handlers may declare throws Exception because RxJava Consumer lambdas allow it; each one
     * forwards to a single navigation or dialog method.
     */
    private void onBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onCreditClick(Object o) throws Exception {
        openMyCredit();
    }

    private void onKey1Clicked(Object o) throws Exception {
        openSetting();
    }

    private void onKey2Clicked(Object o) throws Exception {
        openInformation();
    }

    private void onKey3Clicked(Object o) throws Exception {
        openAuthentication();
    }

    private void onKey4Clicked(Object o) throws Exception {
        openMyOrder();
    }

    private void onKey5Clicked(Object o) throws Exception {
        onPopupDismissed();
    }

    private void onKey6Clicked(Object o) throws Exception {
        openMoneyPackage();
    }

    private void onKey7Clicked(Object o) throws Exception {
        openMyCars();
    }

    private void onKey8Clicked(Object o) throws Exception {
        openCarPosition();
    }

    private void onKey9Clicked(Object o) throws Exception {
        openRecommend();
    }

    private void onKey0Clicked(Object o) throws Exception {
        openInvestorMall();
    }

    private void onDeleteClicked(Object o) throws Exception {
        openFeedback();
    }

    private void onShutClicked(Object o) throws Exception {
        confirmCall();
    }

    /**
     * Target of ll_other_order clicks: pushes the other-order list onto the parent's stack, or
     * shows the login prompt when logged out.
     */
    private void onPopupDismissed() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        // getParentFragment must be a SupportFragment; a null parent or another type makes the
        // next line throw, and the same holds for every start call below.
        FragmentOtherOrderList mOtherOrderList = FragmentOtherOrderList.newInstance("");
        ((SupportFragment) getParentFragment()).start(mOtherOrderList);
    }

    /**
     * Factory that attaches an empty arguments Bundle before returning the fragment.
     */
    public static FragmentFpTab4 newInstance(String dataStr) {
        Bundle args = new Bundle();
        FragmentFpTab4 fragment = new FragmentFpTab4();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Fills the header from the user already cached in UserManager so the page is not blank while
     * the network request runs; submitCode then fetches fresh data for refreshUserView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isLoggedIn()) {
            mTvPhone.setText(UserManager.getInstance().getUser().getAccount());
            if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getUserPhoto())) {
                // The avatar is resized to 35 dp square, converted to pixels by dip2px, and is not
                // served from Picasso's memory cache. p_load_failed shows while the image loads
                // and when it fails.
                Picasso.with(appContext)
                        .load(UserManager.getInstance().getUser().getUserPhoto())
                        .error(R.drawable.p_load_failed)
                        .placeholder(R.drawable.p_load_failed)
                        .resize(AppHelper.dip2px(appContext, 35.0F), AppHelper.dip2px(appContext, 35.0F))
                        .memoryPolicy(MemoryPolicy.NO_CACHE).into(mCivAvtar);
            } else {
                mCivAvtar.setImageResource(R.drawable.p_load_failed);
            }
        } else {
            mCivAvtar.setImageResource(R.drawable.p_load_failed);
            // Logged-out users see a register/login prompt in place of the account.
            mTvPhone.setText("请注册/登录");
        }
        // submitCode returns at once when logged out, so only logged-in users trigger a request
        // here.
        submitCode();
    }

    /**
     * Like most of the open methods, checks login first; with no user it shows the login dialog
     * and pushes nothing.
     */
    private void openMyCredit() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentMyCredit mFMyCredit = FragmentMyCredit.newInstance("");
        ((SupportFragment) getParentFragment()).start(mFMyCredit);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment as the receiver of localStore results, which arrive in
        // onSuccess and onFailure.
        localStore.attachView(this);
        // Points localStore at BASE_URL; submitCode and requestOrderStatus repeat this before each
        // request.
        localStore.initService(
                AppConfig.BASE_URL, false);
    }

    private void openRecommend() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentRecommend mRecommend = FragmentRecommend.newInstance("");
        ((SupportFragment) getParentFragment()).start(mRecommend);
    }

    private void openInformation() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        // Started for a result with code 0xC9 (201), the same code openSetting uses.
        FragmentInformation mInformation = FragmentInformation.newInstance("");
        ((SupportFragment) getParentFragment()).startForResult(mInformation, 0xC9);
    }

    /**
     * Unlike the other page-opening methods, this one has no login check. It opens FragmentMall on
     * BASE_URL plus the investor path, whatever the login state.
     */
    private void openInvestorMall() {
        FragmentMall mFinancial = FragmentMall.newInstance(
                AppConfig.BASE_URL
                        + "/api/investor/inToaddInvestor");
        ((SupportFragment) getParentFragment()).start(mFinancial);
    }

    private void openFeedback() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentFeedBack mFeedBack = FragmentFeedBack.newInstance("");
        ((SupportFragment) getParentFragment()).start(mFeedBack);
    }

    private void openSetting() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentSetting mSettting = FragmentSetting.newInstance("");
        ((SupportFragment) getParentFragment()).startForResult(mSettting, 0xC9);
    }

    private void openMyCars() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentMyCars mCars = FragmentMyCars.newInstance("");
        ((SupportFragment) getParentFragment()).start(mCars);
    }

    /**
     * Asks before dialing: only the positive button reaches callCustomerService, and a tap outside
     * closes the dialog without calling. No login is required.
     */
    private void confirmCall() {
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("是否拨打官方电话？")
                .positiveText(R.string.bga_pp_confirm).negativeText(R.string.cancle).canceledOnTouchOutside(true)
                .onPositive((dialog, which) -> {
                    callCustomerService(dialog, which);
                }).show();
    }

    private void callCustomerService(MaterialDialog dialog, DialogAction which) {
        // ACTION_CALL dials without user confirmation and needs the CALL_PHONE permission; without
        // it startActivity throws SecurityException, so the call starts only once it is granted.
        // replaceAll strips every hyphen, e.g. "12-34-56" becomes "123456".
        Intent intent2 = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + customerServiceNumber.replaceAll("-", "")));
        startCall(intent2);
    }

    private void openMoneyPackage() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentMyMoneyPackage fmmp = FragmentMyMoneyPackage.newInstance("");
        ((SupportFragment) getParentFragment()).start(fmmp);
    }

    private void openCarPosition() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentMyCarPosition mFMCPosition = FragmentMyCarPosition.newInstance("");
        ((SupportFragment) getParentFragment()).start(mFMCPosition);
    }

    private void openMyOrder() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentMyOrder fmo = FragmentMyOrder.newInstance("");
        ((SupportFragment) getParentFragment()).start(fmo);
    }

    /**
     * The status codes match refreshUserView. Status 2 (certified) and 3 (in review) only show a
     * toast, while any other value, including 4 (failed), opens the authentication page with
     * request code 0x12D (301).
     */
    private void openAuthentication() {
        if (!isLoggedIn()) {
            showLoginDialog();
        } else {
            if (UserManager.getInstance().getUser()
                    .getCertificationStatus() == 2) {
                ToastUtil.showToast(appContext, "您已经认证成功!");
            } else if (UserManager.getInstance().getUser()
                    .getCertificationStatus() == 3) {
                ToastUtil.showToast(appContext, "认证中请耐心等待!");
            } else {
                FragmentAuthentication mFAuthentication = FragmentAuthentication.newInstance("");
                ((SupportFragment) getParentFragment()).startForResult(mFAuthentication, 0x12D);
            }
        }
    }

    /**
     * Every localStore reply arrives here keyed by action. For "userInfo" the JSON is parsed into
     * a UserBean that replaces the user in UserManager, and the page is redrawn only when parsing
     * gave a non-null bean.
     */
    @Override
    public void onSuccess(String action, String result) {
        hideLoading();
        if (action.equals("userInfo")) {
            hideLoading();
            UserBean mUserBean = JSON.parseObject(result, UserBean.class);
            UserManager.getInstance().setUser(mUserBean);
            com.socks.library.KLog.a("userInfo=======" + result);
            if (mUserBean != null) {
                refreshUserView();
            }
        }
        if (action.equals("GetUserCreditLogList")) {
        }
        if (action.equals("userHaveOrder")) {
            // Invalid payloads are dropped before parsing, so getStatus is reached only for
            // results that pass isResponseOk.
            if (!AppHelper.isResponseOk(result))
                return;
            OrderBean mOrderBean = JSON.parseObject(result, OrderBean.class);
            if (mOrderBean.getStatus().equals("0")) {

            } else if (mOrderBean.getStatus().equals("1")) {

            } else if (mOrderBean.getStatus().equals("2")) {

            }
        }
    }

    /**
     * Redraws the balance, account, avatar, certification label and credit score from
     * UserManager's current user.
     */
    private void refreshUserView() {
        // The balance goes through formatMoney and gets the 元 (yuan) suffix; a null user formats
        // as 0.
        mTvMoneyNumber.setText(
                AppHelper
                        .formatMoney(UserManager.getInstance().getUser() == null ? 0 : UserManager.getInstance().getUser()
                                .getBalance()) + "元");
        mTvPhone.setText(UserManager.getInstance().getUser().getAccount());
        if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getUserPhoto())) {
            Picasso.with(appContext)
                    .load(UserManager.getInstance().getUser().getUserPhoto())
                    .error(R.drawable.p_load_failed)
                    .placeholder(R.drawable.p_load_failed)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).into(mCivAvtar);
        } else {
            mCivAvtar.setImageResource(R.drawable.p_load_failed);
        }

        if (UserManager.getInstance().getUser() == null) return;
        // The customer-line text is set only here, so it keeps its earlier text until a user-info
        // reply arrives.
        mTvCustomerTelephone.setText("客户电话:" + customerServiceNumber);
        mTvPhone.setText(UserManager.getInstance().getUser().getAccount());
        if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getUserPhoto())) {
            Picasso.with(appContext)
                    .load(UserManager.getInstance().getUser().getUserPhoto())
                    .memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.p_load_failed)
                    .placeholder(R.drawable.p_load_failed).into(mCivAvtar);
        } else {
            mCivAvtar.setImageResource(R.drawable.p_load_failed);
        }
        com.socks.library.KLog.a("====" + UserManager.getInstance().getUser()
                .getCertificationStatus());
        // Each status picks a label: 2 certified, 3 in review, 4 failed, and any other value a
        // prompt to certify. Every branch shows the same credit-score text.
        switch (UserManager.getInstance().getUser().getCertificationStatus()) {
            case 2:
                mTvWhetherOrNotToBeCertified.setText("已认证");
                mTvCreditScore.setText("信用分" + UserManager.getInstance().getUser().getCreditScore());
                break;
            case 3:
                mTvWhetherOrNotToBeCertified.setText("认证中");
                mTvCreditScore.setText("信用分" + UserManager.getInstance().getUser().getCreditScore());
                break;
            case 4:
                mTvWhetherOrNotToBeCertified.setText("认证失败");
                mTvCreditScore.setText("信用分" + UserManager.getInstance().getUser().getCreditScore());
                break;
            default:
                mTvWhetherOrNotToBeCertified.setText("立即认证");
                mTvCreditScore.setText("信用分" + UserManager.getInstance().getUser().getCreditScore());
                break;
        }
    }

    /**
     * Shows the server's resultMsg as a toast for the three known actions; replies for any other
     * action only hide the loading indicator. result must be non-null for those three.
     */
    @Override
    public void onFailure(String action, JSONObject result) {
        hideLoading();
        if (action.equals("userInfo")) {
            hideLoading();
            ToastUtil.showToast(appContext,
                    result.getString("resultMsg"));
        }
        if (action.equals("GetUserCreditLogList")) {
            hideLoading();
            ToastUtil.showToast(appContext,
                    result.getString("resultMsg"));
        }
        if (action.equals("userHaveOrder")) {
            ToastUtil.showToast(appContext,
                    result.getString("resultMsg"));
        }
    }

    /**
     * The positive button hands off to onLoginDialogConfirm; the negative button and a tap outside
     * just close the dialog.
     */
    private void showLoginDialog() {
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("请先登录!")
                .positiveText(R.string.bga_pp_confirm).negativeText("取消").canceledOnTouchOutside(true)
                .onPositive((dialog, which) -> {
                    onLoginDialogConfirm(dialog, which);
                }).onNegative((dialog, which) -> {
                    doNothing(dialog, which);
                }).show();
    }

    /**
     * Leaves this tab through the parent's popWithResult. The parent must be a
     * FragmentFrontPageRoot; with no parent, nothing happens apart from the log line.
     */
    private void onLoginDialogConfirm(MaterialDialog dialog, DialogAction which) {
        com.socks.library.KLog.a("gotoLogin " + getTopFragment());
        if (getParentFragment() != null) {
            ((FragmentFrontPageRoot) getParentFragment()).popWithResult();
        }
    }

    private static void doNothing(MaterialDialog dialog, DialogAction which) {

    }

    /**
     * Asks the server for the current user's data, and the reply is handled by the "userInfo"
     * branches. Logged-out users send nothing.
     */
    public void submitCode() {
        if (!isLoggedIn()) {
            return;
        }
        localStore.initService(
                AppConfig.BASE_URL, false);
        // request parameters are signed before sending
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        // The sign is computed while the TreeMap holds only userId, so it covers userId alone and
        // not itself; the TreeMap keeps its keys sorted for getSign.
        map.put("sign", AppHelper.getSign(map));
        localStore.getUserInfo(map.get("userId"), map.get("sign"));
    }

    /**
     * EventBus calls this on the main thread for each posted TagInfo while this object is
     * registered. It opens authentication from this fragment itself, not through the parent, with
     * request code 0x7d1 (2001).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagInfo info) {
        com.socks.library.KLog.a("SceneRefreshEvent");
        startForResult(FragmentAuthentication.newInstance(""), 0x7d1);
    }

    /**
     * After the base handling, re-fetches user info. Only when this fragment is the top one does
     * it also ask about the user's order, whose reply goes to the "userHaveOrder" branches.
     */
    @Override
    public void onResultOk() {
        super.onResultOk();
        submitCode();
        if (getTopFragment() instanceof FragmentFpTab4) {
            requestOrderStatus();
        }
    }

    /**
     * Signed the same way as submitCode, with userId as the only signed field; returns without a
     * request when logged out.
     */
    private void requestOrderStatus() {
        if (!isLoggedIn()) {
            return;
        }
        localStore.initService(
                AppConfig.BASE_URL, false);
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        map.put("sign", AppHelper.getSign(map));
        localStore.getUserHaveOrder(map.get("userId"), map.get("sign"));
    }
}
