/*
 * Shows the user's profile page (account, avatar, balance, credit score and certification state)
 * and sends taps on its rows to other screens. Views are bound in onCreateView and first filled in
 * onViewCreated from the user cached in UserManager. That method then requests fresh user data,
 * and the reply comes back through onSuccess, which stores the new user and calls updateUserInfo.
 * Click handlers are attached only after the enter animation, and most of their targets first
 * check isLoggedIn and show a login prompt otherwise. Child screens opened for a result report
 * back through onFragmentResult, keyed by request codes 201, 301 and 2001.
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
import com.socks.library.KLog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.obnolix.librarythird.utils.ToastUtil;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */

public class FragmentPerson extends BaseVerifyFragment implements ResultCallback {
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
    @BindView(R.id.ll_other_order)
    LinearLayout ll_other_order;
    @BindView(R.id.tv_customer_telephone)
    TextView mTvCustomerTelephone;
    @BindView(R.id.setting)
    LinearLayout mSetting;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.ll_investor)
    LinearLayout mLlInvestor;
    /**
     * The number shown in mTvCustomerTelephone after the label, and the number callService dials
     * once every hyphen is removed.
     */
    private String customerTelephone = "0123-4567890";


    /**
     * The fragment gets an empty arguments bundle, so nothing is read back from its arguments.
     */
    public static FragmentPerson newInstance(String text) {
        Bundle args = new Bundle();
        FragmentPerson fragment = new FragmentPerson();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding uses rootView after super.onCreateView has run, so the @BindView fields are
        // filled through FragmentPerson_ViewBinding before any later callback touches them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Handlers are attached here rather than at view creation, so rows don't respond until the
     * enter animation finishes. throttleFirst passes the first click and drops any further clicks
     * within the next 500 ms, so a quick double tap opens a screen only once.
     */
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        //返回按钮
        RxView.clicks(mLlComback)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onBackClick(o));
        //信用积分
        RxView.clicks(mTvCreditScore)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onCreditClick(o));
        //设置按钮
        RxView.clicks(mSetting)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey1Clicked(o));
        //头像
        RxView.clicks(mCivAvtar)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey2Clicked(o));
        //身份认证
        RxView.clicks(mLlIdAuthentication)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey3Clicked(o));
        //我的订单
        RxView.clicks(mLlMyOrder)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey4Clicked(o));
        //其他人订单
        RxView.clicks(ll_other_order)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey5Clicked(o));
        //我的钱包
        RxView.clicks(mLlMyMoneyPackage)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey6Clicked(o));
        // mLlMyCar
        RxView.clicks(mLlMyCar)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey7Clicked(o));
        //mLlMyCarPosition
        RxView.clicks(mLlMyCarPosition)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey8Clicked(o));
        //mLlInviteFriends
        RxView.clicks(mLlInviteFriends)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey9Clicked(o));
        //投资人
        RxView.clicks(mLlInvestor)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey0Clicked(o));
        //用户反馈
        RxView.clicks(mLlUserFeedback)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onDeleteClicked(o));
        //客户电话
        RxView.clicks(mTvCustomerTelephone)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onShutClicked(o));
    }

    /**
     * The handlers declare throws Exception because each is used as an RxJava Consumer, whose
     * accept method may throw.
     */
    private void onBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    /**
     * A tap on the credit score text goes to the credit screen, with the same login check as the
     * other rows.
     */
    private void onCreditClick(Object o) throws Exception {
        onPopupDismissed();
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
        submitCode();
    }

    private void onKey6Clicked(Object o) throws Exception {
        openMoneyPackage();
    }

    private void onKey7Clicked(Object o) throws Exception {
        openMyCars();
    }

    private void onKey8Clicked(Object o) throws Exception {
        openMyCarPosition();
    }

    private void onKey9Clicked(Object o) throws Exception {
        openRecommend();
    }

    private void onKey0Clicked(Object o) throws Exception {
        openInvestor();
    }

    private void onDeleteClicked(Object o) throws Exception {
        openFeedback();
    }

    private void onShutClicked(Object o) throws Exception {
        showCallDialog();
    }

    /**
     * Opens the other-orders list, or the login prompt when no user is logged in.
     */
    private void submitCode() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }

        start(FragmentOtherOrderList.newInstance(""));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first fill comes from the cached user, so the page shows something before
        // loadUserInfo's reply arrives.
        if (isLoggedIn()) {
            mTvPhone.setText(UserManager.getInstance().getUser().getAccount());
            if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getUserPhoto())) {
                // The avatar is resized to a 35 dp square, converted to pixels for this screen's
                // density. NO_CACHE makes Picasso skip its memory cache, so a photo changed under
                // the same URL shows up.
                Picasso.with(appContext).load(UserManager.getInstance().getUser().getUserPhoto()).error(R.drawable.p_load_failed)
                        .placeholder(R.drawable.p_load_failed).resize(AppHelper.dip2px(appContext, (float) 35), AppHelper.dip2px(appContext, (float) 35)).memoryPolicy(MemoryPolicy.NO_CACHE).into(mCivAvtar);
            } else {
                mCivAvtar.setImageResource(R.drawable.p_load_failed);
            }
        } else {
            mCivAvtar.setImageResource(R.drawable.p_load_failed);
            mTvPhone.setText("请注册/登录");
        }

        // Asks the server for current user data; the answer replaces the cached values through
        // onSuccess.
        loadUserInfo();


    }

    private void onPopupDismissed() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }

        start(FragmentMyCredit.newInstance(""));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person;
    }

    @Override
    protected void initData() {
        super.initData();

        // Routes this fragment's API replies to onSuccess and onFailure.
        localStore.attachView(this);
        // This is the first base URL setting; loadUserInfo and loadCreditLogs set it again before
        // each request.
        localStore.initService(AppConfig.BASE_URL, false);
    }

    /**
     * Result arrives in onSuccess under key "userInfo".
     */
    private void loadUserInfo() {
        // Returns without a request when no user is logged in, so no reply reaches onSuccess.
        if (!isLoggedIn()) return;
        // The base URL is set again before every request, so it goes to AppConfig.BASE_URL
        // whatever was set on localStore in between.
        localStore.initService(AppConfig.BASE_URL, false);
        // A TreeMap keeps its keys sorted, so AppHelper.getSign sees the parameters in a fixed key
        // order.
        TreeMap<String, String> param = new TreeMap<String, String>();
        param.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        // The sign is computed while the map holds only userId, so it covers that one value. The
        // sign entry is added afterwards and is not part of its own input.
        param.put("sign", AppHelper.getSign(param));
        // Both values are read back from the map and passed as plain arguments. The map itself is
        // only used to build the sign.
        localStore.getUserInfo(param.get("userId"), param.get("sign"));
    }

    @Override
    public void onResultOk() {
        super.onResultOk();
        loadUserInfo();
        // User info reloads on every call, but credit logs load only while this fragment is on top
        // of the stack.
        if (getTopFragment() instanceof FragmentPerson) {
            loadCreditLogs();
        }
    }

    private void loadCreditLogs() {
        if (!isLoggedIn()) return;
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> param = new TreeMap<String, String>();
        param.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        param.put("sign", AppHelper.getSign(param));
        // Signed the same way as loadUserInfo, over userId only. The two middle arguments are
        // passed as null.
        localStore.getUserCreditLogList(param.get("userId"), null, null, param.get("sign"));


    }

    private void openRecommend() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        start(FragmentRecommend.newInstance(""));

    }

    private void openInformation() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        // Request code 201 is shared with openSetting, so onFragmentResult treats results from
        // both screens alike.
        startForResult(FragmentInformation.newInstance(""), 201);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        KLog.a("onFragmentResult" + requestCode + "---" + resultCode);
        // Request code 201 comes from the information or settings screen, 301 from
        // openAuthentication and 2001 from the TagInfo event handler.
        switch (requestCode) {
            case 201: {
                // Result 100 is forwarded to whoever started this fragment, and then this fragment
                // closes itself. For example, settings returning 100 makes this fragment return
                // 100 too and pop 500 ms later.
                if (resultCode == 100) {
                    setFragmentResult(100, null);
                    mTvPhone.postDelayed(() -> popBack(), 500);
                }
                if (resultCode == 200) {
                    loadUserInfo();
                }
                break;
            }
            // Any result from authentication reloads user info, whatever the result code.
            case 301:
                loadUserInfo();
                break;

            case 2001: {
                if (resultCode == 200) {
                    loadUserInfo();
                }
                break;
            }
        }
    }

    private void popBack() {
        _mActivity.onBackPressed();
    }


    private void openInvestor() {
        // This is the only entry in this file without a login check. It opens FragmentMall on a
        // URL built from AppConfig.BASE_URL plus a fixed path.
        start(FragmentMall.newInstance(AppConfig.BASE_URL + "/api/investor/inToaddInvestor"));
    }

    private void openFeedback() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        //"用户反馈"
        start(FragmentFeedBack.newInstance(""));
    }

    private void openSetting() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        // Uses the same request code 201 as openInformation.
        startForResult(FragmentSetting.newInstance(""), 201);
    }

    private void openMyCars() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }

        start(FragmentMyCars.newInstance(""));
    }


    private void showCallDialog() {
        // Only the positive button dials. Cancel or a touch outside just closes the dialog.
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("是否拨打官方电话？")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText(R.string.cancle)
                .canceledOnTouchOutside(true)
                .onPositive((dialog, action) -> callService(dialog, action))
                .show();
    }

    /**
     * replaceAll removes every hyphen before the number goes into the tel: URI, so "0123-4567890"
     * becomes "tel:01234567890".
     */
    private void callService(MaterialDialog dialog, DialogAction action) {
        // ACTION_CALL places the call without showing the dialer and needs the CALL_PHONE
        // permission at runtime, so the call starts only once it is granted.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + customerTelephone.replaceAll("-", "")));
        startCall(intent);
    }


    private void openMoneyPackage() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        start(FragmentMyMoneyPackage.newInstance(""));
    }

    private void openMyCarPosition() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        start(FragmentMyCarPosition.newInstance(""));
    }

    private void openMyOrder() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        start(FragmentMyOrder.newInstance(""));
    }

    private void openAuthentication() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }

        // Status 2 and status 3 each show a toast and open nothing. Every other status opens
        // authentication with request code 301.
        if (UserManager.getInstance().getUser().getCertificationStatus() == 2) {
            ToastUtil.showToast(appContext, "您已经认证成功!");
        } else if (UserManager.getInstance().getUser().getCertificationStatus() == 3) {
            ToastUtil.showToast(appContext, "认证中请耐心等待!");
        } else {
            startForResult(FragmentAuthentication.newInstance(""), 301);
        }
    }

    @Override
    public void onSuccess(String key, String data) {
        // The loading indicator is hidden for every reply key, before the key is checked.
        hideLoading();
        if (key.equals("userInfo")) {
            hideLoading();
            // The parsed user replaces the one in UserManager, so later calls to isLoggedIn and
            // the open methods read the fresh status.
            UserBean user = JSON.parseObject(data, UserBean.class);
            UserManager.getInstance().setUser(user);
            KLog.a("userInfo=======" + data);
            // The labels are refreshed only when parsing gave a non-null user.
            if (user != null) {
                updateUserInfo();
            }

        }
        if (key.equals("GetUserCreditLogList")) {


        }
        if (key.equals("userHaveOrder")) {
            if (AppHelper.isResponseOk(data)) {
                OrderBean bean = JSON.parseObject(data, OrderBean.class);
                if (bean.getStatus().equals("0") || bean.getStatus().equals("1")) {
                } else if (bean.getStatus().equals("2")) {
                }
            }

        }
    }

    private void updateUserInfo() {
        // The balance falls back to 0.0 when there is no user, formatted by AppHelper.formatMoney
        // and followed by the currency unit.
        this.mTvMoneyNumber.setText(AppHelper.formatMoney(UserManager.getInstance().getUser() == null ? 0.0 : UserManager.getInstance().getUser().getBalance()) + "元");
        mTvPhone.setText(UserManager.getInstance().getUser().getAccount());
        if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getUserPhoto())) {
            Picasso.with(appContext).load(UserManager.getInstance().getUser().getUserPhoto()).error(R.drawable.p_load_failed).placeholder(R.drawable.p_load_failed).memoryPolicy(MemoryPolicy.NO_CACHE).into(mCivAvtar);
        } else {
            mCivAvtar.setImageResource(R.drawable.p_load_failed);
        }

        // The telephone label and certification text are set only once a user is present.
        if (UserManager.getInstance().getUser() == null) {
            return;
        }
        mTvCustomerTelephone.setText("客户电话:" + customerTelephone);

        mTvPhone.setText(UserManager.getInstance().getUser().getAccount());
        if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getUserPhoto())) {
            Picasso.with(appContext).load(UserManager.getInstance().getUser().getUserPhoto()).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.p_load_failed)
                    .placeholder(R.drawable.p_load_failed).into(mCivAvtar);
        } else {
            mCivAvtar.setImageResource(R.drawable.p_load_failed);
        }
        KLog.a("====" + UserManager.getInstance().getUser().getCertificationStatus());
        // Each status shows the credit score. Status 1 and any unlisted status share the same
        // label; for example status 4 shows the failed label and status 0 shows the same label as
        // status 1.
        switch (UserManager.getInstance().getUser().getCertificationStatus()) {
            case 1:
                mTvWhetherOrNotToBeCertified.setText("立即认证");
                mTvCreditScore.setText("信用分" + UserManager.getInstance().getUser().getCreditScore());

                break;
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

    @Override
    public void onFailure(String key, JSONObject json) {
        // For each of the three keys, the server's resultMsg is shown as a toast.
        hideLoading();
        if (key.equals("userInfo")) {
            hideLoading();
            ToastUtil.showToast(appContext, json.getString("resultMsg"));
        }
        if (key.equals("GetUserCreditLogList")) {
            hideLoading();
            ToastUtil.showToast(appContext, json.getString("resultMsg"));
        }


        if (key.equals("userHaveOrder")) {
            ToastUtil.showToast(appContext, json.getString("resultMsg"));
        }
    }

    /**
     * Confirming leads to onLoginConfirmed. Cancelling calls onLoginCancelled, which does nothing,
     * so the user stays on this screen.
     */
    private void showLoginDialog() {
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("请先登录!")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText("取消")
                .canceledOnTouchOutside(true)
                .onPositive((dialog, action) -> onLoginConfirmed(dialog, action))
                .onNegative((dialog, action) -> onLoginCancelled(dialog, action))
                .show();
    }

    private void onLoginConfirmed(MaterialDialog dialog, DialogAction action) {
        KLog.a("gotoLogin " + getTopFragment());
        // Returns result 100, the same code this fragment forwards when request 201 ends with 100,
        // so the previous fragment gets the same signal either way.
        setFragmentResult(100, null);
        _mActivity.onBackPressed();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where starting a fragment is allowed.
     * Every TagInfo event opens authentication with request code 2001, and a result of 200 from it
     * reloads user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagInfo tagInfo) {
        KLog.a("SceneRefreshEvent");
        startForResult(FragmentAuthentication.newInstance(""), 2001);
    }

    /**
     * Left empty so that cancelling the login prompt changes nothing.
     */
    private static void onLoginCancelled(MaterialDialog dialog, DialogAction action) {

    }
}
