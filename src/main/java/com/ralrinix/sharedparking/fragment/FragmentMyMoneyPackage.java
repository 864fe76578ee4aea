/*
 * Shows the user's wallet: balance and coupon count come from a signed getUserInfo request, and
 * header and row taps open the related screens. loadUserInfo runs once the view exists, and its
 * reply in onSuccess stores the parsed UserBean in UserManager before the labels are filled from
 * it. Recharge and authentication are opened for a result, and onFragmentResult calls loadUserInfo
 * again when they report the expected code. An EventBus subscription, registered in initData and
 * removed in onDestroy, lets a level-7 TagInfo event open authentication from elsewhere. Clicks
 * are throttled to one per 500 ms per view.
 */
package com.ralrinix.sharedparking.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.bean.UserBean;
import com.ralrinix.sharedparking.event.TagInfo;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMyMoneyPackage extends BaseFragment implements ResultCallback{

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
    @BindView(R.id.tv_balance_number)
    TextView mTvBalanceNumber;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.rl_balance)
    RelativeLayout mRlBalance;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.bt_recharge)
    TextView mBtRecharge;
    @BindView(R.id.rl_line2)
    RelativeLayout mRlLine2;
    @BindView(R.id.ll_my_bank)
    LinearLayout mLlMyBank;
    @BindView(R.id.ll_parking_deposit)
    LinearLayout mLlParkingDeposit;
    @BindView(R.id.ll_coupon)
    LinearLayout mLlCoupon;
    @BindView(R.id.tv_parking_deposit_number)
    TextView mTvParkingDepositNumber;
    @BindView(R.id.tv_coupon_number)
    TextView mTvCouponNumber;
    @BindView(R.id.ll_my_parking_card)
    LinearLayout mLlMyParkingCard;

    /**
     * Builds the fragment with an empty argument Bundle.
     */
    public static FragmentMyMoneyPackage newInstance(String args) {

        Bundle bundle = new Bundle();
        FragmentMyMoneyPackage fragment = new FragmentMyMoneyPackage();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_money_package;
    }

    @Override
    protected void initData() {
        super.initData();
        // Makes this fragment the receiver of the store's replies, so getUserInfo results reach
        // onSuccess and onFailure here.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the EventBus that initData registered with, so the bus stops delivering
        // TagInfo events to a destroyed fragment.
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Binds the @BindView fields; onSuccess writes to mTvBalanceNumber and mTvCouponNumber, so
        // binding has to happen before the first request.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the balance views are already bound when the reply arrives.
        loadUserInfo();
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        mHeaderTitle.setVisibility(View.VISIBLE);
        //右边编辑
        mHeaderEditLay.setVisibility(View.VISIBLE);
        // Title and right-hand label are set to white.
        mHeaderTitle.setText("我的钱包");
        mHeaderTitle.setTextColor(Color.WHITE);
        mHeaderRightTv.setText("明细");
        mHeaderRightTv.setTextColor(Color.WHITE);


        // throttleFirst keeps the first click and drops further clicks within 500 ms, so a double
        // tap opens one screen.
        RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onBackClick(o);
                });
        //现金明细
        RxView.clicks(mHeaderEditLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onDetailClick(o);
                });
        RxView.clicks(mBtRecharge)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onRechargeClick(o);
                });

        RxView.clicks(mTvAdd)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onAddClick(o);
                });


        //我的银行卡
        RxView.clicks(mLlMyBank)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onBankClick(o);
                });
        //停车押金
        RxView.clicks(mLlParkingDeposit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onDepositClick(o);
                });
        //优惠券
        RxView.clicks(mLlCoupon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onCouponClick(o);
                });

    }


    private void onBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    //明细清单
    private void onDetailClick(Object o) throws Exception {
        openMoneyDetail();
    }

    // 去充值
    private void onRechargeClick(Object o) throws Exception {
        openRecharge();
    }

    //提现按钮
    private void onAddClick(Object o) throws Exception {
        openWithdraw();
    }

    private void onBankClick(Object o) throws Exception {
        openMyBank();
    }

    private void onDepositClick(Object o) throws Exception {
        openParkingDeposit();
    }

    private void onCouponClick(Object o) throws Exception {
        openCoupon();
    }

    private void openCoupon() {
        FragmentCoupon fragment = FragmentCoupon.newInstance("");
        start(fragment);
    }

    private void openParkingDeposit() {
        FragmentParkingDeposit fragment = FragmentParkingDeposit.newInstance("");
        start(fragment);
    }

    private void openMyBank(){
        // When checkCertification(7) returns false, nothing is opened.
        if (!checkCertification(7)) {
            return;
        }

        FragmentMyBank fragment = FragmentMyBank.newInstance("");
        start(fragment);
    }

    private void openWithdraw() {

        // Same certification gate as the bank card screen; withdrawal opens only when it passes.
        if (!checkCertification(7)) {
            return;
        }

        FragmentWithdrawCash fragment = FragmentWithdrawCash.newInstance("");
        start(fragment);
    }
    private void openRecharge() {
        FragmentRecharge fragment = FragmentRecharge.newInstance("");
        // Request code 101 is matched in onFragmentResult, which reloads the balance only when the
        // recharge screen returns result 100.
        startForResult(fragment, 101);

    }

    private void openMoneyDetail(){
        FragmentMoneyDetail fragment = FragmentMoneyDetail.newInstance("");
        start(fragment);
    }

    private void loadUserInfo() {
        localStore.initService(AppConfig.BASE_URL, false);
        // TreeMap gives getSign a sorted key set, here only userId; sign is added after signing,
        // so it is not part of its own input.
        TreeMap<String, String> pms = new TreeMap<String, String>();

        pms.put("userId",UserManager.getInstance().userInfo.get("user_id"));
        String sign = appHelper.getSign(pms);
        pms.put("sign", sign);

        localStore.getUserInfo(pms.get("userId"), pms.get("sign"));
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only two pairs trigger a reload: request 101 with result 100 (recharge), and request 301
        // with result 200 (authentication). Any other code changes nothing.
        switch (requestCode) {
            case 101://充值
                if (resultCode == 100) {
                    loadUserInfo();
                }
                break;
            case 301:
                if (resultCode == 200) {
                    loadUserInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String method, String content) {
        // Only the reply named userInfo is handled; others are ignored.
        if (method.equals("userInfo")) {

            UserBean userBean = JSON.parseObject(content, UserBean.class);
            // The parsed user replaces the one in UserManager, so other screens reading
            // UserManager see the new balance.
            UserManager.getInstance().setUser(userBean);

            // Falls back to 0 when UserManager holds no user, then formats it and appends the
            // currency unit.
            mTvBalanceNumber.setText(appHelper.formatMoney(UserManager.getInstance().getUser() == null ? 0 : UserManager.getInstance().getUser().getBalance()) + "元");
            // The coupon count is shown in parentheses, for example 3 becomes "(3)".
            mTvCouponNumber.setText("(" + (UserManager.getInstance().getUser() == null ? 0 : UserManager.getInstance().getUser().getCouponNum()) + ")");
        }
    }

    @Override
    public void onFailure(String method, JSONObject responseContent) {

        // The log line is written for every failure, whatever the method.
        com.socks.library.KLog.a("ResolveFailResponse");
        if (method.equals("userInfo")) {
            // The toast shows the resultMsg field of the failed response.
            es.dmoral.toasty.Toasty.error(appContext, responseContent.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagInfo data) {
        // A level-7 event opens authentication with request code 301; onFragmentResult reloads
        // user info when it returns 200.
        if (data.getLevel() == 7) {
            startForResult(FragmentAuthentication.newInstance(""), 301);
        }
    }
}
