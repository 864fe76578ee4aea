/*
 * Shows the signed-in user's parking orders in a paged, pull-to-refresh list; tapping an order
 * replaces the list with a detail scroll view that shows fees, coupon and a payment countdown.
 * Each request is built as a key-sorted TreeMap, signed with AppHelper.getSign and sent through
 * localStore. Replies come back asynchronously in onSuccess or onFailure, tagged "getUserOrders",
 * "userHaveOrder", "completeOrder" or "GetOtherByKey". Paying runs from the pay button through a
 * status refresh and the pay-type dialog to completeOrder, then to Alipay, WeChat Pay or a wallet
 * status check. The countdown starts only after the "GetOtherByKey" reply has stored the time
 * limit.
 */
package com.ralrinix.sharedparking.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.jakewharton.rxbinding2.view.RxView;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.interfaces.OnItemClickListener;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.event.SwitchUserEvent;
import com.ralrinix.sharedparking.adapter.OrderAdapter;
import com.ralrinix.sharedparking.bean.MyOrderBean;
import com.ralrinix.sharedparking.bean.wechatPayInfoBean;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.AppHelper;
import com.ralrinix.sharedparking.util.UserManager;
import com.socks.library.KLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obnolix.librarybaidumap.BaiduMapManager;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentMyOrder extends BaseFragment implements OnItemClickListener, ResultCallback {

    @BindView(R.id.coupon)
    LinearLayout mCoupon;
    @BindView(R.id.data_list)
    RecyclerView data_list;
    private String customerServicePhone = "0123-4567890";
    OrderAdapter adapter;
    /**
     * Last page of orders parsed from a "getUserOrders" reply; each reply replaces it.
     */
    private List<MyOrderBean> orders;
    /**
     * Order parsed from the latest "userHaveOrder" reply; onCardDelete reads its id, so a payment
     * needs that reply to have arrived first.
     */
    private MyOrderBean order;
    /**
     * Built lazily by getPayHandler and bound to the main looper.
     */
    private Handler payHandler;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.order_pull_refresh)
    SwipeRefreshLayout mPullRefresh;
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_setting_iv)
    ImageView mHeaderSettingIv;
    @BindView(R.id.header_setting_lay)
    LinearLayout mHeaderSettingLay;
    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;
    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.header_edit_lay)
    LinearLayout mHeaderEditLay;
    @BindView(R.id.header_check_iv)
    CheckBox mHeaderCheckIv;
    @BindView(R.id.header_check_lay)
    LinearLayout mHeaderCheckLay;
    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;
    @BindView(R.id.coupon_number)
    TextView mCouponNumber;
    @BindView(R.id.llMineFavorites4)
    LinearLayout mLlMineFavorites4;
    @BindView(R.id.coupon_arrow_iv)
    ImageView coupon_arrow_iv;
    @BindView(R.id.pay_count_down)
    TextView mPayCountDown;
    @BindView(R.id.ll_pay_count_down)
    LinearLayout mLlPayCountDown;
    @BindView(R.id.open_time)
    TextView mOpenTime;
    @BindView(R.id.Order_time)
    TextView mOrderTime;
    @BindView(R.id.park_car)
    TextView mParkCar;
    @BindView(R.id.order_number)
    TextView mOrderNumber;
    @BindView(R.id.parking_fee)
    TextView mParkingFee;
    @BindView(R.id.parking_overtime)
    TextView mParkingOvertime;
    @BindView(R.id.overtime_price)
    TextView mOvertimePrice;
    @BindView(R.id.parking_price)
    TextView mParkingPrice;
    @BindView(R.id.park_length)
    TextView mParkLength;
    @BindView(R.id.pack_location)
    TextView mPackLocation;
    @BindView(R.id.end_time)
    TextView mEndTime;
    @BindView(R.id.real_payment)
    TextView mRealPayment;
    @BindView(R.id.overtime_money)
    TextView mOvertimeMoney;
    @BindView(R.id.ll_real_payment)
    LinearLayout mLlRealPayment;
    @BindView(R.id.sv_order_details)
    ScrollView mSvOrderDetails;
    @BindView(R.id.bt_use_park)
    Button mBtUsePark;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.tvs7)
    TextView mTvs7;
    @BindView(R.id.tv_pay_detail)
    TextView mTvPayDetail;
    @BindView(R.id.ll_pay_type)
    LinearLayout mLlPayType;
    @BindView(R.id.tvs8)
    TextView mTvs8;
    @BindView(R.id.ll_order)
    LinearLayout mLlOrder;
    @BindView(R.id.tvs3)
    TextView mTvs3;
    @BindView(R.id.tvs4)
    TextView mTvs4;
    @BindView(R.id.tvs5)
    TextView mTvs5;
    @BindView(R.id.tvs6)
    TextView mTvs6;
    private IWXAPI wxApi;
    /**
     * Filled from a "completeOrder" reply with payType "1" and read by launchWechatPay.
     */
    private wechatPayInfoBean wechatPayInfo;
    /**
     * Alipay order string from a "completeOrder" reply with payType "0", read on the pay thread in
     * launchAliPay.
     */
    private String payString;

    @Override
    public void onItemClick(ViewHolder holder, Object item, int position) {
        // The cast holds because the adapter only ever receives MyOrderBean lists from onSuccess
        // and onFailure.
        MyOrderBean order = (MyOrderBean) item;
        showOrderDetail(holder,order,position);
    }

    public static FragmentMyOrder newInstance(String mTag) {
        // mTag is not stored, so every instance starts with an empty arguments bundle.
        Bundle args = new Bundle();
        FragmentMyOrder fragment = new FragmentMyOrder();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds every @BindView field against rootView; the views can be used only after this
        // call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * All list, click and request setup happens here, after the enter animation, not in
     * onCreateView.
     */
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("停车订单");
        // wxApi is created with the same AppConfig.appId that launchWechatPay puts in each PayReq.
        wxApi = WXAPIFactory.createWXAPI(appContext, AppConfig.appId);
        // throttleFirst drops repeat taps within 500 ms, so a quick double tap on any of these
        // four views runs its handler once.
        RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onBackClick(o));
        RxView.clicks(mCoupon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onCouponClick(o));
        RxView.clicks(mBtUsePark)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onUsePark(o));
        RxView.clicks(mLlOrder)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onCallClick(o));
        adapter = new OrderAdapter(_mActivity, null, true);
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setEmptyView(emptyView);
        //加载失败界面
        View loadFailView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setReloadView(loadFailView);
        //加载中....
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(loadingView);
        //加载失败, 点击重新加载
        View failedView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(failedView);
        //没有加载更多 隐藏
        LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        // A blank View serves as the load-end footer, so nothing visible appears once the last
        // page is reached.
        adapter.setLoadEndView(new View(_mActivity));
        adapter.setOnItemClickListener(this);
        // Each load-more request fetches the page held in startPage, which onSuccess advances only
        // after a full page of 10.
        adapter.setOnLoadMoreListener(haveNextPage -> onOrdersRefresh(haveNextPage));
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(manager);
        data_list.setAdapter(adapter);
        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);
        mPullRefresh.setOnRefreshListener(() -> refreshOrders());
        // Both requests start together; the countdown in onSuccess needs the "GetOtherByKey" reply
        // stored before a "userHaveOrder" reply arrives.
        loadOrders();//加载数据
        loadPayTimeLimit();
    }

    private void onBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onCouponClick(Object o) throws Exception {
        openCouponSelector();
    }

    private void onUsePark(Object o) throws Exception {
        showPayTypeDialog();
    }

    private void onCallClick(Object o) throws Exception {
        showCallDialog();
    }

    /**
     * 加载更多
     */
    private void onOrdersRefresh(boolean haveNextPage) {
        //加载数据
        loadOrders();

    }

    /**
     * 刷新
     */
    private void refreshOrders() {
        // Resetting to page 1 makes onSuccess call setNewData, which replaces the list instead of
        // appending to it.
        startPage = 1;
        adapter.reset();
        adapter.notifyDataSetChanged();
        //加载数据
        loadOrders();
    }

    /**
     * Both values are counts of seconds: onSuccess subtracts them, and the countdown ticks once
     * per second.
     */
    private String payOverdue;
    private String payTimeLimit;
    /**
     * Holds the running countdown; startCountDown disposes the previous one, so only one timer
     * ticks at a time.
     */
    private Disposable countDownDisposable;
    /**
     * Only onSuccess writes this field; the parameters of startCountDown and updateCountDownText
     * shadow it.
     */
    private long remainingSeconds;

    private void loadPayTimeLimit() {
        showToast("请等待");
        // The sign is computed over the sorted params before "sign" itself is added, so it never
        // covers its own value.
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        // The reply comes back under key "GetOtherByKey", and onSuccess stores its otherValue in
        // payTimeLimit.
        params.put("otherKey", "ORDER_PAY_OUT_TIME");
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.getOtherByKey(params.get("otherKey"), params.get("sign"));
    }

    private void showCallDialog() {
        // The user confirms before anything is dialed; only the positive button reaches
        // dialCustomerService.
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("是否拨打官方电话？")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText(R.string.cancle).canceledOnTouchOutside(true)
                .onPositive((dialog, action) -> dialCustomerService(dialog, action))
                .show();
    }

    //拨打客服电话
    private void dialCustomerService(MaterialDialog dialog, DialogAction action) {
        // The dashes are removed before dialing. ACTION_CALL dials directly and needs the
        // CALL_PHONE permission, so the call starts only once it is granted.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerServicePhone.replaceAll("-", "")));
        startCall(intent);
    }

    private void showPayTypeDialog() {
        // Asks for a fresh order status before the dialog opens; its reply, under "userHaveOrder",
        // refreshes order and restarts the countdown.
        loadUserOrderStatus();
        new PayTypeDialog(_mActivity, 1, pos -> onPayTypeSelected(pos)).show();
    }

    private void onPayTypeSelected(int payType) {
        // Values 0, 1 and 2 each go to onCardDelete with the chosen type; any other value sends
        // nothing.
        KLog.a("payType===" + payType);
        //0-支付宝 1-微信 2-钱包
        if (payType == 0) {
            onCardDelete(payType);
        } else if (payType == 1) {
            onCardDelete(payType);
        } else if (payType == 2) {
            onCardDelete(payType);
        }
    }

    /**
     * Sends the pay request for order with the chosen type; the reply comes back under key
     * "completeOrder".
     */
    private void onCardDelete(int payType) {
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderId", order.getId());
        // couponId keeps whatever onFragmentResult last stored from the coupon selector.
        params.put("couponId", couponId);
        params.put("payType", payType + "");
        params.put("tradeType", "APP");
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        KLog.a(order.getId() + "====" + payType + "====");
        localStore.completeOrder(params.get("orderId"), params.get("couponId"), params.get("payType"), params.get("tradeType"), params.get("sign"));
    }

    /**
     * Every back press first disposes the countdown timer, so leaving the detail view stops it.
     */
    @Override
    public Boolean handleBackPressed() {
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        // After the countdown has reached zero, back presses return true before the detail-view
        // check runs.
        if (countDownFinished) {
            return true;
        }
        // While the detail view is open, back closes it and shows the list again instead of
        // leaving the fragment.
        if (mSvOrderDetails.getVisibility() == View.VISIBLE) {
            mSvOrderDetails.setVisibility(View.GONE);
            mPullRefresh.setVisibility(View.VISIBLE);
            mHeaderTitle.setVisibility(View.VISIBLE);
            mHeaderTitle.setText("我的订单");
            return false;
        }
        return super.handleBackPressed();
    }

    //打开优惠券选择器
    private void openCouponSelector() {
        if (currentOrder == null || currentOrder.getStatus().equals("2")) {
            // Request code 201 must match the check in onFragmentResult; the formatted fee lets
            // the selector judge coupons against it.
            startForResult(FragmentCoupon.newInstance(parkingFeeText + ""), 201);//设置请求码
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment with localStore, so replies reach onSuccess and onFailure.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);

    }

    /**
     * 加载
     */
    private void loadOrders() {
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        params.put("numPerPage", "10");
        params.put("pageNum", startPage + "");
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.getUserOrders(params.get("userId"), params.get("numPerPage"), params.get("pageNum"), params.get("sign"));
    }

    /**
     * The reply comes back under key "userHaveOrder"; onSuccess uses it for the countdown and to
     * detect a finished payment.
     */
    private void loadUserOrderStatus() {
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.getUserHaveOrder(params.get("userId"), params.get("sign"));
    }

    private String couponId;

    /**
     * Each reply key is checked in its own if, and the keys are distinct, so only one branch runs
     * per reply.
     */
    @Override
    public void onSuccess(String key, String value) {
        hideLoading();
        if (key.equals("getUserOrders")) {
            mPullRefresh.setRefreshing(false);
            orders = JSON.parseArray(value, MyOrderBean.class);
            // Shorter than a page means the last page: for example, 7 rows on page 1 replace the
            // list and end loading, while 0 rows on page 3 add nothing and end loading. startPage
            // is not advanced.
            if (orders.size() < 10) {
                if (startPage == 1) {
                    adapter.setNewData(orders);
                } else {
                    if (orders.size() > 0) {
                        adapter.setLoadMoreData(orders);
                    }
                }
                adapter.loadEnd();
                return;
            }
            if (startPage == 1) {
                adapter.setNewData(orders);
            } else {
                adapter.setLoadMoreData(orders);
            }
            // Only a full page of 10 advances the page; if the last page holds exactly 10, the
            // next request returns 0 rows and ends loading.
            startPage++;
        }
        if (key.equals("userHaveOrder")) {
            KLog.a("kkkkk===" + value);
            // A reply that AppHelper.isResponseOk rejects is handled like a finished payment:
            // success toast, SwitchUserEvent, a reload of page 1 and a back press.
            if (!AppHelper.isResponseOk(value)) {
                Toasty.success(appContext, "支付成功", Toast.LENGTH_SHORT).show();

                EventBus.getDefault().post(new SwitchUserEvent(true, null));
                startPage = 1;
                loadOrders();
                _mActivity.onBackPressed();
                return;
            }
            order = JSON.parseObject(value, MyOrderBean.class);

            payOverdue = order.getPayOverdue();
            KLog.a("GetOtherByKey===" + payTimeLimit + "====" + payOverdue);
            // With no time limit loaded yet, or no payOverdue on the order, no countdown is shown
            // or started.
            if (TextUtils.isEmpty(payTimeLimit) || TextUtils.isEmpty(payOverdue)) {
                return;
            }
            // Both strings must parse as integers. For example, a limit of 900 and overdue of 125
            // give 775, shown as "12:55" (775/60 = 12, 775%60 = 55); 65 gives "01:05"; 7 gives
            // "00:07".
            remainingSeconds = Integer.parseInt(payTimeLimit) - Long.parseLong(payOverdue);

            if (remainingSeconds >= 10) {
                String minuteString;
                if (Math.round(remainingSeconds / 60) < 10) {
                    minuteString = "0" + Math.round(remainingSeconds / 60);
                } else {
                    minuteString = Math.round(remainingSeconds / 60) + "";
                }

                String secondString;
                if (Math.round(remainingSeconds % 60) < 10) {
                    secondString = "0" + Math.round(remainingSeconds % 60);
                } else {
                    secondString = Math.round(remainingSeconds % 60) + "";
                }

                mPayCountDown.setText(minuteString + ":" + secondString);
            } else {
                mPayCountDown.setText("00:0" + remainingSeconds);
            }

            // The timer starts before the status checks below, so it also starts for orders with
            // status "1" or "3".
            startCountDown(remainingSeconds);
            if (order != null && order.getStatus().equals("1")) {
                return;
            }
            // Status "3" counts as paid: toast, SwitchUserEvent, reload of page 1, then leave.
            if (order != null && order.getStatus().equals("3")) {
                Toasty.success(appContext, "支付成功", Toast.LENGTH_SHORT).show();

                EventBus.getDefault().post(new SwitchUserEvent(true, null));
                startPage = 1;
                loadOrders();
                _mActivity.onBackPressed();
            }
        }
        if (key.equals("completeOrder")) {
            KLog.a("completeOrder==" + value);
            // When isResponseOk rejects the reply, it sets result code 200 and asks for the order
            // status again instead of opening a payment app.
            if (!AppHelper.isResponseOk(value)) {
                setPaySuccessResult();
                loadUserOrderStatus();
                return;
            }
            int i = -1;
            // The reply's payType string is mapped to 0, 1 or 2; any other value leaves -1 and the
            // default case does nothing.
            switch (JSON.parseObject(value).getString("payType")) {
                case "0":
                    i = 0;
                    break;
                case "1":
                    i = 1;
                    break;
                case "2":
                    i = 2;
                    break;
            }
            switch (i) {
                case 0:
                    payString = JSON.parseObject(value).getString("payStr");
                    launchAliPay();
                    //阿里支付
                    break;
                case 1:
                    wechatPayInfo = JSON.parseObject(value, wechatPayInfoBean.class);
                    launchWechatPay();
                    break;
                case 2:
                    // A wallet payment needs no external app; a fresh status check reports the
                    // result through the "userHaveOrder" branch.
                    loadUserOrderStatus();
                    break;
                default:
                    break;
            }
        }
        if (key.equals("GetOtherByKey")) {
            // Stores the pay time limit used later by the "userHaveOrder" branch.
            payTimeLimit = JSON.parseObject(value).getString("otherValue");
            KLog.a("GetOtherByKey====" + value);
        }

    }

    @Override
    public void onFailure(String key, JSONObject value) {
        hideLoading();
        if (key.equals("getUserOrders")) {
            mPullRefresh.setRefreshing(false);
            // A failed first page sets an empty list; a failed later page just ends loading and
            // keeps the rows already shown.
            if (startPage == 1) {
                adapter.setNewData(new ArrayList<>());
            } else {
                adapter.loadEnd();
            }
        }
        if (key.equals("completeOrder")) {
            // Shows the server's resultMsg; no state changes, so the user can pick a pay type
            // again.
            Toasty.error(appContext, value.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * interval emits 0, 1, 2, … starting at once, and map turns each into remaining time. For
     * example, a start of 3 yields 3, 2, 1, 0, and updateCountDownText disposes the timer at 0.
     */
    private void startCountDown(long remainingSeconds) {
        Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                //将周期转换为 剩余秒数
                .map(aLong -> remainingSeconds - aLong.intValue())
                .subscribeOn(Schedulers.computation())
                //会回调多次，使用AndroidSchedulers.mainThread() 在ui线程回调
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> onCountDownComplete())
                //消费
                .subscribe(aLong -> onCountDownTick(aLong));
        // The new timer is created before the old one is disposed, then replaces it in
        // countDownDisposable.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        countDownDisposable = disposable;
    }

    private void onCountDownComplete() throws Exception {
        stopCountDown();
    }

    private void onCountDownTick(Long aLong) throws Exception {
        updateCountDownText(aLong);
    }

    /**
     * Set to true once the countdown reaches zero; handleBackPressed reads it.
     */
    private boolean countDownFinished = false;

    /**
     * Besides disposing the timer, this resets the shared Baidu map through BaiduMapManager.
     */
    private void stopCountDown() {
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        BaiduMapManager.getInstance().resetMap();
    }

    /**
     * Runs on the main thread for each tick, with the same minute:second formatting as the initial
     * text in onSuccess.
     */
    private void updateCountDownText(long remainingSeconds) {
        // At zero or below it shows a red "00:00", stops the timer, posts SwitchUserEvent, sets
        // countDownFinished and presses back.
        if (remainingSeconds <= 0) {

            String minuteString = "00";
            String secondString = "00";

            mPayCountDown.setText(minuteString + ":" + secondString);
            mPayCountDown.setTextColor(getResources().getColor(R.color.red));
            if (countDownDisposable != null) {
                countDownDisposable.dispose();
            }
            EventBus.getDefault().post(new SwitchUserEvent(true, null));
            countDownFinished = true;
            _mActivity.onBackPressed();
        } else if (remainingSeconds >= 10) {
            String minuteString;
            if (Math.round(remainingSeconds / 60) < 10) {
                minuteString = "0" + Math.round(remainingSeconds / 60);
            } else {
                minuteString = Math.round(remainingSeconds / 60) + "";
            }

            String secondString;
            if (Math.round(remainingSeconds % 60) < 10) {
                secondString = "0" + Math.round(remainingSeconds % 60);
            } else {
                secondString = Math.round(remainingSeconds % 60) + "";
            }

            mPayCountDown.setText(minuteString + ":" + secondString);
        } else {
            mPayCountDown.setText("00:0" + remainingSeconds);
        }
    }

    @Override
    public void onResultOk() {
        super.onResultOk();
        // Reloads only when this fragment is on top, requesting the page held in startPage rather
        // than resetting to page 1.
        if (getTopFragment() instanceof FragmentMyOrder) {
            loadOrders();
        }
    }

    private void launchWechatPay() {
        // Every field except the fixed appId and packageValue comes from the server's prepay data
        // in the "completeOrder" reply.
        PayReq req = new PayReq();
        req.appId = AppConfig.appId;
        req.nonceStr = wechatPayInfo.getData().getNoncestr();
        req.partnerId = wechatPayInfo.getData().getPartnerid();
        req.packageValue = "Sign=WXPay";
        req.prepayId = wechatPayInfo.getData().getPrepayid();
        req.timeStamp = wechatPayInfo.getData().getTimestamp();
        req.sign = wechatPayInfo.getData().getSign();
        // Needs wxApi from afterEnterAnimation; the payment result is not delivered back through
        // this method.
        wxApi.sendReq(req);
    }

    private void setPaySuccessResult() {
        final int resultCode = 200;
        // Result code 200 reaches whichever fragment started this one.
        setFragmentResult(resultCode, null);
    }

    private void launchAliPay() {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                // PayTask.pay blocks until the user leaves Alipay, which is why it runs on its own
                // thread; the raw result string goes to the main-thread handler.
                String result = alipay.pay(payString, true);

                Message msg = getPayHandler().obtainMessage();
                msg.obj = result;
                getPayHandler().sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created once on first use, usually from the pay thread; binding it to the main looper makes
     * handleMessage run on the UI thread, where toasts and list updates are allowed.
     */
    private Handler getPayHandler() {
        if (payHandler == null) {
            payHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Wraps the raw string returned by PayTask.pay; its resultStatus chooses the
                    // toast below.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toasty.success(appContext, "支付成功", Toast.LENGTH_SHORT).show();
                        // 判断resultStatus 为9000则代表支付成功
                        setPaySuccessResult();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toasty.success(appContext, "支付取消", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toasty.warning(appContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        // 判断resultStatus 为“8000”则代表支付结果还可能在确认中
                    } else {
                        // 其他值判断为支付失败
                        Toasty.warning(appContext, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    // Every outcome, including cancel and failure, reloads orders from page 1.
                    startPage = 1;
                    loadOrders();
                }
            };
        }

        return payHandler;
    }

    /**
     * Order whose detail is on screen; openCouponSelector checks it.
     */
    private MyOrderBean currentOrder; //当前的订单
    private String orderNo;
    private String startChargeTime;
    private String endChargeTime;
    private String carNo;
    private String introduction;
    private String totalLength; //停车总时长
    private String timeoutLength; //超出时间
    private Double rentalCost;
    private Double timeOutCost;
    private Double parkingFee;
    private Double overtimeAmount;
    private String spaceEndTime;
    private String spaceStartTime;
    /**
     * Fee text formatted for the coupon selector; stays null until a detail view has filled it.
     */
    private String parkingFeeText;

    /**
     * Orders without an endChargeTime do not open. Otherwise the list is hidden, the fee values
     * are parsed from the bean's strings, and the status decides which pay and coupon views show.
     */
    public void showOrderDetail(ViewHolder holder, MyOrderBean item, int position) {
        if (TextUtils.isEmpty(item.getEndChargeTime())) {
            return;
        }
        currentOrder = item;
        mPullRefresh.setVisibility(View.GONE);
        mSvOrderDetails.setVisibility(View.VISIBLE);
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("订单详情");
        orderNo = item.getOrderNo();
        startChargeTime = item.getStartChargeTime();
        endChargeTime = item.getEndChargeTime();
        carNo = item.getCarNo();
        introduction = item.getIntroduction();
        totalLength = item.getTotalLength();
        timeoutLength = item.getTimeoutLength();
        rentalCost = Double.valueOf(item.getRentalCost());
        timeOutCost = Double.valueOf(item.getTimeOutCost());
        parkingFee = Double.parseDouble(item.getLengthAmt());
        // Status "2" shows the pay button and countdown and requests the order status, which
        // starts the timer.
        if (item.getStatus().equals("2")) {
            coupon_arrow_iv.setVisibility(View.VISIBLE);
            mBtUsePark.setVisibility(View.VISIBLE);
            mLlPayCountDown.setVisibility(View.VISIBLE);
            mPayCountDown.setVisibility(View.VISIBLE);
            loadUserOrderStatus();
            mCouponNumber.setText(UserManager.getInstance().getUser().getCouponNum() + "张优惠券");
        } else if (item.getStatus().equals("1")) {
            coupon_arrow_iv.setVisibility(View.GONE);
            mLlRealPayment.setVisibility(View.GONE);
            mCouponNumber.setText(UserManager.getInstance().getUser().getCouponNum() + "张优惠券");
        } else if (item.getStatus().equals("3")) {
            coupon_arrow_iv.setVisibility(View.GONE);
            mBtUsePark.setVisibility(View.GONE);
            mLlPayCountDown.setVisibility(View.GONE);
            mPayCountDown.setVisibility(View.GONE);
            mLlPayType.setVisibility(View.VISIBLE);
            mLlOrder.setVisibility(View.VISIBLE);
            mCouponNumber.setText("-" + AppHelper.formatMoney(item.getCouponAmt()) + "元");
            // A paid order with no payType shows no pay detail. The fields below are still filled
            // from this order.
            if (item.getPayType() == null) {
                mTvPayDetail.setText("");
            } else if (item.getPayType().equals("0")) {
                mTvPayDetail.setText("支付宝支付");
            } else if (item.getPayType().equals("1")) {
                mTvPayDetail.setText("微信支付");
            } else if (item.getPayType().equals("2")) {
                mTvPayDetail.setText("钱包支付");
            }
        }
        overtimeAmount = item.getTimeoutAmt();
        spaceEndTime = item.getSpaceEndTime();
        spaceStartTime = item.getSpaceStarTime();

        // Without both space times it returns before any text below is set, so those views keep
        // their earlier contents.
        if (spaceStartTime == null || spaceEndTime == null) {
            return;
        }
        String newStartTime = AppHelper.formatDate(Long.parseLong(spaceStartTime), 3);
        String newEndTime = AppHelper.formatDate(Long.parseLong(spaceEndTime), 3);
        mOrderNumber.setText(orderNo);
        mOrderTime.setText(AppHelper.formatDate(Long.parseLong(startChargeTime), 0));
        if (endChargeTime == null) {
            return;
        }
        mEndTime.setText(AppHelper.formatDate(Long.parseLong(endChargeTime), 0));
        mParkCar.setText(carNo);
        // Builds the location label from space name, floor and space number, with "号位置" added at
        // the end.
        mPackLocation.setText(item.getSpaceName() + item.getFloorNo() + item.getSpaceNo() + "号位置");
        mParkLength.setText(totalLength + "分钟");
        mParkingOvertime.setText(timeoutLength + "分钟");
        mParkingPrice.setText(AppHelper.formatMoney(rentalCost) + "元/60分钟");
        mOvertimePrice.setText(AppHelper.formatMoney(timeOutCost) + "元/60分钟");
        mParkingFee.setText(AppHelper.formatMoney(parkingFee) + "元");
        parkingFeeText = AppHelper.formatMoney(parkingFee);//添给优惠券用
        mOvertimeMoney.setText(AppHelper.formatMoney(overtimeAmount) + "元");
        // Real payment = fee + overtime − coupon amount, for example 10.00 + 2.50 − 3.00 = 9.50.
        mRealPayment.setText(AppHelper.formatMoney((parkingFee + overtimeAmount - Double.valueOf(item.getCouponAmt()))) + "元");
        mOpenTime.setText(newStartTime + "~" + newEndTime);
    }

    /**
     * 用来接收请求到的参数
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        KLog.a("onFragmentResult" + resultCode);
        // 201 matches the request code from openCouponSelector, and 100 is the coupon page's
        // result when a coupon is picked.
        if (requestCode == 201 && resultCode == 100) {
            // Stored for onCardDelete, which sends it with the pay request.
            couponId = data.getString("id");
            double mCouponParams = data.getDouble("mCouponParams");
            Double couponNeedAmt = data.getDouble("couponNeedAmt");
            Double couponMax = data.getDouble("couponMax");
            Integer mCouponType = data.getInt("mCouponType");
            KLog.a("mCoupon_id=" + couponId
                    + "mMCouponParams==" + mCouponParams
                    + "==couponNeedAmt==" + couponNeedAmt
                    + "==couponMax==" + couponMax
                    + "mMCouponType=" + mCouponType);
            KLog.a("mMCouponParams=" + mCouponParams + "couponNeedAmt=" + couponNeedAmt);
            // Both branches use parkingFee and overtimeAmount from the last showOrderDetail;
            // coupon types other than 0 and 1 only store couponId.
            if (mCouponType == 1) {
                mCouponNumber.setText("满减金额:" + AppHelper.formatMoney(mCouponParams) + "元");
                // Type 1 takes off a fixed amount: 10.00 + 2.50 − 3.00 leaves 9.50.
                mRealPayment.setText(AppHelper.formatMoney(parkingFee + overtimeAmount - mCouponParams) + "元");
            } else if (mCouponType == 0) {
                // Type 0 treats mCouponParams as a price multiplier: a total of 12.50 at 0.8 gives
                // 12.50 − 10.00 = 2.50 off.
                Double couponAmount = parkingFee + overtimeAmount - (parkingFee + overtimeAmount) * mCouponParams;//折扣金额
                //判断优惠券的金额是否大于最大的折扣金额
                if (couponAmount > couponMax) {
                    // Caps the discount, for example 2.50 becomes 2.00 when couponMax is 2,
                    // leaving 10.50 to pay.
                    couponAmount = couponMax;
                }

                // The multiplier times ten gives the label's number, for example 0.8 shows as
                // "8.0折".
                mCouponNumber.setText(mCouponParams * 10 + "折折扣金额:" + AppHelper.formatMoney(couponAmount) + "元");
                mRealPayment.setText(AppHelper.formatMoney(parkingFee + overtimeAmount - couponAmount) + "元");
            }
        }
    }

}
