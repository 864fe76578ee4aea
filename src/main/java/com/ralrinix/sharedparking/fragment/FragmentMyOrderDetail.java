/*
 * Shows one unpaid parking order, counts down the time left to pay, and takes payment through
 * Alipay, WeChat or a third pay type. After the enter animation it first asks the server for the
 * ORDER_PAY_OUT_TIME setting, then fetches the user's current order. onSuccess routes each reply
 * by its request code, so the setting must arrive before the order reply can start the countdown
 * and fill the page. The pay button sends completeOrder with the chosen type and any coupon picked
 * on the coupon page, and successful payments refetch the order to decide whether to close. A
 * once-a-second countdown shares the order and timing fields and refetches the order when it
 * reaches zero.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.event.SwitchUserEvent;
import com.ralrinix.sharedparking.event.CodeHolder;
import com.ralrinix.sharedparking.bean.MyOrderBean;
import com.ralrinix.sharedparking.bean.wechatPayInfoBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.AppHelper;
import com.ralrinix.sharedparking.util.UserManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obnolix.librarybaidumap.BaiduMapManager;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ResultCallback so localStore, once attached in initData, reports each request's reply
 * to onSuccess or onFailure keyed by a request code string.
 */
public class FragmentMyOrderDetail extends BaseFragment implements ResultCallback {

    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;
    @BindView(R.id.header_setting_iv)
    ImageView mHeaderSettingIv;
    @BindView(R.id.header_setting_lay)
    LinearLayout mHeaderSettingLay;
    @BindView(R.id.open_time)
    TextView mOpenTime;
    @BindView(R.id.order_number)
    TextView mOrderNumber;
    @BindView(R.id.Order_time)
    TextView mOrderTime;
    @BindView(R.id.end_time)
    TextView mEndTime;
    @BindView(R.id.park_car)
    TextView mParkCar;
    @BindView(R.id.pack_location)
    TextView mPackLocation;
    @BindView(R.id.park_length)
    TextView mParkLength;
    @BindView(R.id.parking_overtime)
    TextView mParkingOvertime;
    @BindView(R.id.parking_price)
    TextView mParkingPrice;
    @BindView(R.id.overtime_price)
    TextView mOvertimePrice;
    @BindView(R.id.parking_fee)
    TextView mParkingFee;
    @BindView(R.id.overtime_money)
    TextView mOvertimeMoney;
    @BindView(R.id.bt_use_park)
    Button mBtUsePark;
    @BindView(R.id.data_list)
    RecyclerView data_list;

    @BindView(R.id.order_pull_refresh)
    SwipeRefreshLayout mPullRefresh;
    @BindView(R.id.sv_order_details)
    ScrollView mSvOrderDetails;
    @BindView(R.id.llMineFavorites4)
    LinearLayout mLlMineFavorites4;
    @BindView(R.id.coupon)
    LinearLayout mCoupon;
    @BindView(R.id.coupon_number)
    TextView mCouponNumber;
    @BindView(R.id.coupon_arrow_iv)
    ImageView coupon_arrow_iv;
    @BindView(R.id.real_payment)
    TextView mRealPayment;
    @BindView(R.id.tvs3)
    TextView mTvs3;
    @BindView(R.id.tvs4)
    TextView mTvs4;
    @BindView(R.id.tvs5)
    TextView mTvs5;
    @BindView(R.id.tvs6)
    TextView mTvs6;
    @BindView(R.id.tvs7)
    TextView mTvs7;
    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;
    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;
    @BindView(R.id.header_edit_lay)
    LinearLayout mHeaderEditLay;
    @BindView(R.id.header_check_iv)
    CheckBox mHeaderCheckIv;
    @BindView(R.id.header_check_lay)
    LinearLayout mHeaderCheckLay;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    @BindView(R.id.pay_count_down)
    TextView mPayCountDown;
    @BindView(R.id.ll_pay_count_down)
    LinearLayout mLlPayCountDown;

    /**
     * Current order parsed from the userHaveOrder reply. It stays null until then, and the pay
     * dialog and the coupon result both do nothing while it is null.
     */
    private MyOrderBean order;
    /**
     * Created lazily by getPayHandler on the main looper so Alipay results from the worker thread
     * are handled on the UI thread.
     */
    Handler payHandler;
    /**
     * payInfo holds the Alipay order string from the completeOrder reply. couponId comes from the
     * coupon page result and is sent with completeOrder; it stays null when no coupon was chosen.
     */
    private String payInfo, couponId;
    /**
     * WeChat prepay data parsed from the completeOrder reply and read by startWechatPay.
     */
    private wechatPayInfoBean wechatPayInfo;

    /**
     * Created in afterEnterAnimation with AppConfig.appId; startWechatPay sends its request
     * through it.
     */
    private IWXAPI wxApi;
    /**
     * The order's payOverdue string, subtracted from otherValue to get the seconds left to pay.
     */
    private String payOverdue;
    /**
     * ORDER_PAY_OUT_TIME setting from the GetOtherByKey reply; the countdown is skipped while it
     * is empty.
     */
    private String otherValue;
    /**
     * Only one countdown subscription is kept; starting a new one disposes the old one.
     */
    private Disposable countDownDisposable;
    /**
     * Seconds left to pay when the order was last loaded. It may be negative, which shows as
     * 00:00.
     */
    private long remainingSeconds;
    /**
     * Formatted parking fee, passed to the coupon page as its argument.
     */
    private String lengthAmount;
    /**
     * Set by the error dialog's exit and by the order timeout; when true, handleBackPressed lets
     * the page close.
     */
    private boolean exitAllowed = false;
    /**
     * When true, an order reply whose status is not 2 closes the page with result 100 instead of
     * showing the resumed dialog. onOrderTimeout resets it to false.
     */
    private boolean orderClosed = false;


    public static FragmentMyOrderDetail newInstance(String parameter) {
        FragmentMyOrderDetail fragment = new FragmentMyOrderDetail();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("我的订单");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds every @BindView field to views inside rootView; the fields are null until this
        // runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Routes all localStore replies to this fragment's onSuccess and onFailure.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);

        // Paired with unregister in onDestroyView; it lets WeChat pay results arrive as CodeHolder
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // With no coupon count on the user the method stops here, so no click handlers are bound
        // and no requests are sent.
        if(UserManager.getInstance().getUser().getCouponNum() == null) {
            return;
        }
        mLlPayCountDown.setVisibility(View.VISIBLE);
        mPayCountDown.setVisibility(View.VISIBLE);
        wxApi = WXAPIFactory.createWXAPI(appContext, AppConfig.appId);
        mCouponNumber.setText(UserManager.getInstance().getUser().getCouponNum() + "张优惠卷");

        //返回按钮
        com.jakewharton.rxbinding2.view.RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(o -> onBackClicked(o));
        //优惠券选择
        com.jakewharton.rxbinding2.view.RxView.clicks(mCoupon)
                .throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(o -> onCouponClicked(o));
        // Each click stream uses throttleFirst over 500 ms, so taps within half a second of the
        // first are dropped. This one opens the pay type dialog.
        com.jakewharton.rxbinding2.view.RxView.clicks(mBtUsePark)
                .throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(o -> onUseParkClicked(o));

        // Starts the request chain: the GetOtherByKey reply triggers requestUserInfo, whose reply
        // fills the page.
        requestOrderPayOutTime();
    }

    private void onBackClicked(Object o) throws Exception{
        _mActivity.onBackPressed();
    }

    private void onCouponClicked(Object o) throws Exception {
        openCouponPage();
    }

    /**
     * 请求订单超时时间
     */
    private void requestOrderPayOutTime() {
        showToast("请等待");
        localStore.initService(AppConfig.BASE_URL, false);
        // TreeMap keeps parameter keys sorted, so AppHelper.getSign sees them in a fixed order.
        // The sign is computed before it is added to the map.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("otherKey", "ORDER_PAY_OUT_TIME");

        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        // The reply returns to onSuccess under request code GetOtherByKey.
        localStore.getOtherByKey(params.get("otherKey"), params.get("sign"));
    }

    private void onUseParkClicked(Object o) throws Exception {
        showPayTypeDialog();
    }

    private void showPayTypeDialog() {
        // Nothing happens until an order has been loaded.
        if (null == order){
            return;
        }
        // The dialog hands the chosen pay type (0, 1 or 2) to onPayTypeSelected.
        PayTypeDialog dialog = new PayTypeDialog(_mActivity, 1, this::onPayTypeSelected);
        dialog.show();
    }

    private void onPayTypeSelected(int type) {
        // Each known type goes to onCardDelete unchanged; any other value sends nothing.
        if (type == 0) {
            onCardDelete(type);
        } else if (type == 1) {
            onCardDelete(type);
        } else if (type == 2) {
            onCardDelete(type);
        }
    }

    /**
     * Sends completeOrder for the current order with the chosen pay type and coupon. Its reply in
     * onSuccess picks the payment path from the payType the server returns.
     */
    private void onCardDelete(int id) {
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();

        // order is non-null here because showPayTypeDialog returns early without it.
        params.put("orderId", order.getId());
        params.put("couponId", couponId);
        params.put("payType", id + "");
        params.put("tradeType", "APP");
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.completeOrder(
                params.get("orderId"),
                params.get("couponId"),
                params.get("payType"),
                params.get("tradeType"), params.get("sign"));
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay() {
        // PayTask.pay blocks until the Alipay flow finishes, so it runs on a worker thread and
        // posts its result string to the main-thread handler.
        new Thread(() -> {
            PayTask alipay = new PayTask(getActivity());
            String result = alipay.pay(payInfo, true);

            Message msg = getPayHandler().obtainMessage();
            msg.obj = result;
            getPayHandler().sendMessage(msg);
        }).start();
    }
    /**
     * Builds the handler once; later calls return the same instance.
     */
    private Handler getPayHandler() {
        if (payHandler == null) {
            payHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    String payResult = (String) msg.obj;

                    AlipayResult result = new AlipayResult(payResult);
                    result.getResult();
                    String resultStatus = result.getResultStatus();

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else {
                        // 6001 shows a cancelled message, 8000 a result-being-confirmed message,
                        // and any other non-success code a failure message.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toasty.info(appContext, "支付取消", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            Toasty.warning(appContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toasty.warning(appContext, "支付失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Runs after every outcome, success or not, to request the user's order list
                    // page.
                    requestOrderPage();
                }
            };
        }
        return payHandler;
    }

    /**
     * Asks for the user's current order; the userHaveOrder reply decides whether the page fills,
     * shows a dialog or closes. It is called after the setting arrives, after payment, on retry
     * and on timeout.
     */
    private void requestUserInfo() {
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.getUserHaveOrder(params.get("userId"), params.get("sign"));
    }

    /**
     * 跳转到优惠券
     */
    private void openCouponPage() {
        // Request code 201 is matched in onFragmentResult to apply the chosen coupon.
        startForResult(FragmentCoupon.newInstance(lengthAmount + ""), 201);
    }

    /**
     * Requests page startPage of the user's orders, ten per page, signed like the other requests.
     */
    private void requestOrderPage() {
        showToast("请稍等");

        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        params.put("numPerPage", "10");

        params.put("pageNum", startPage + "");
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);

        localStore.getUserOrders(
                params.get("userId"),
                params.get("numPerPage"),
                params.get("pageNum"),
                params.get("sign"));
    }

    @Override
    public void onSuccess(String requestCode, String data) {
        hideLoading();
        // Stays -1 for an unknown payType, so no payment path runs.
        int payChannelId = -1;
        if (requestCode.equals("userHaveOrder")) {
            com.socks.library.KLog.a("userHaveOrder=====" + data);
            // A reply that is not OK is treated as no pending order: the page reports payment
            // success and closes with result 100.
            if (AppHelper.isResponseOk(data)) {
            } else {
                Toasty.success(appContext, "支付成功", Toast.LENGTH_SHORT).show();
                setFragmentResult(100, null);
                _mActivity.onBackPressed();
                return;
            }
            order = JSON.parseObject(data, MyOrderBean.class);
            // Only status 2 fills the page. Any other status closes at once when orderClosed is
            // set, or else shows the resumed-timing dialog, whose confirm closes with result 100.
            if (!order.getStatus().equals("2")) {
                if (orderClosed) {
                    setFragmentResult(100, null);
                    _mActivity.onBackPressed();
                    return;
                }
                new MaterialDialog.Builder(_mActivity)
                        .title("提示")
                        .content("您的订单已经恢复计时!")
                        .positiveText(R.string.confirm)
                        .cancelable(false)
                        .canceledOnTouchOutside(true)
                        .onPositive(this::onRestoreConfirmed)
                        .show();
                return;
            }
            payOverdue = order.getPayOverdue();
            com.socks.library.KLog.a("GetOtherByKey===" + otherValue + "====" + payOverdue);
            // Without both the setting and payOverdue the method returns here, before the
            // countdown starts and before any field is shown.
            if (TextUtils.isEmpty(otherValue) || TextUtils.isEmpty(payOverdue)) {
                return;
            }
            // Example: otherValue 900 and payOverdue 300 give 600 seconds. Integer.parseInt and
            // Long.parseLong throw NumberFormatException on a non-numeric value.
            remainingSeconds = Integer.parseInt(otherValue) - Long.parseLong(payOverdue);
            if (remainingSeconds >= 10) {
                // Integer division runs before Math.round, so 125 seconds gives minutes 2 and
                // seconds 5, shown as 02:05.
                String minutes = Math.round(remainingSeconds / 60) < 10 ? "0" + Math.round(remainingSeconds / 60) : Math.round(remainingSeconds / 60) + "";
                String seconds = Math.round(remainingSeconds % 60) < 10 ? "0" + Math.round(remainingSeconds % 60) : Math.round(remainingSeconds % 60) + "";
                mPayCountDown.setText(minutes + ":" + seconds);
            } else {
                // Below 10 seconds the text is 00:0 plus the value, so 7 gives 00:07. A negative
                // remainder is clamped to 0 for display.
                mPayCountDown.setText("00:0" + Math.max(remainingSeconds, 0));
            }
            startCountDown(remainingSeconds);

            if (order != null && order.getStatus().equals("3")) {
                setFragmentResult(100, null);
                _mActivity.onBackPressed();
            }
            // Hides the pull-to-refresh view and shows the detail scroll view now that data is
            // present.
            mPullRefresh.setVisibility(View.GONE);
            mSvOrderDetails.setVisibility(View.VISIBLE);
            coupon_arrow_iv.setVisibility(View.VISIBLE);
            mHeaderTitle.setVisibility(View.VISIBLE);

            mHeaderTitle.setText("订单详情");

            mBtUsePark.setVisibility(View.VISIBLE);

            String openStartTime = order.getSpaceStarTime();
            String openEndTime = order.getSpaceEndTime();
            // The space's open window, parsed as long timestamps and formatted with style 3.
            String startTime = AppHelper.formatDate(Long.parseLong(openStartTime), 3);
            String endTime = AppHelper.formatDate(Long.parseLong(openEndTime), 3);

            mOpenTime.setText(startTime + "-" + endTime);
            mOrderNumber.setText(order.getOrderNo());
            mOrderTime.setText(AppHelper.formatDate(Long.parseLong(order.getStartChargeTime()), 0));

            String outTime = order.getEndChargeTime();
            mEndTime.setText(AppHelper.formatDate(Long.parseLong(outTime), 0));
            mParkCar.setText(order.getCarNo());
            mPackLocation.setText(order.getSpaceName() + order.getFloorNo() + order.getSpaceNo() + "号位置");
            mParkLength.setText(order.getTotalLength() + "分钟");
            mParkingOvertime.setText(order.getTimeoutLength() + "分钟");
            // Both rates are shown per 60 minutes.
            mParkingPrice.setText(AppHelper.formatMoney(Double.valueOf(order.getRentalCost())) + "元/60分钟");
            mOvertimePrice.setText(AppHelper.formatMoney(Double.valueOf(order.getTimeOutCost())) + "元/60分钟");
            mParkingFee.setText(AppHelper.formatMoney(Double.parseDouble(order.getLengthAmt())) + "元");
            // Kept for openCouponPage.
            lengthAmount = AppHelper.formatMoney(Double.parseDouble(order.getLengthAmt()));
            mOvertimeMoney.setText(AppHelper.formatMoney(order.getTimeoutAmt()) + "元");

            // The amount due before any coupon is the parking fee plus the overtime amount, so 12
            // and 3 give 15 before formatting.
            mRealPayment.setText(AppHelper.formatMoney(Double.parseDouble(order.getLengthAmt()) + order.getTimeoutAmt()) + "元");
        }
        if (requestCode.equals("completeOrder")) {
            // A completeOrder reply that is not OK goes straight to onPaySuccess, which refetches
            // the order.
            if (!AppHelper.isResponseOk(data)) {
                onPaySuccess();
                return;
            }
            //0支付宝，1微信
            String payType = JSON.parseObject(data).getString("payType");
            // Maps the server's payType string to a channel, so the reply's value decides the
            // payment path.
            switch (payType) {
                case "0":
                    payChannelId = 0;
                    break;
                case "1":
                    payChannelId = 1;
                    break;
                case "2":
                    payChannelId = 2;
                    break;
            }
            switch (payChannelId) {
                case 0:
                    payInfo = JSON.parseObject(data).getString("payStr");
                    payByAlipay();
                    break;
                case 1:
                    wechatPayInfo = JSON.parseObject(data, wechatPayInfoBean.class);
                    startWechatPay();
                    break;
                // Type 2 needs no external SDK, so the order is refetched directly.
                case 2:
                    requestUserInfo();
                    break;
            }
        }
        if (requestCode.equals("GetOtherByKey")) {
            // Stores the pay-timeout setting and then fetches the order, because the order reply
            // needs this value for the countdown.
            otherValue = JSON.parseObject(data).getString("otherValue");
            requestUserInfo();
            com.socks.library.KLog.a("GetOtherByKey====" + data);
        }
    }

    private void onRestoreConfirmed(MaterialDialog dialog, DialogAction action) {
        setFragmentResult(100, null);
        _mActivity.onBackPressed();
    }

    @Override
    public void onFailure(String requestCode, JSONObject jsonObject) {
        hideLoading();
        // A failed order fetch offers retry, which repeats requestUserInfo, or exit, which sets
        // exitAllowed and goes back. A toast with resultMsg is shown as well.
        if (requestCode.equals("userHaveOrder")) {
            new MaterialDialog.Builder(_mActivity)
                    .title("提示")
                    .content("刷新状态失败，是否重试？")
                    .positiveText(R.string.retry)
                    .negativeText(R.string.cancel)
                    .positiveColor(getResources().getColor(R.color.fu_btn_to))
                    .negativeColor(getResources().getColor(R.color.fu_text_hint_select))
                    .canceledOnTouchOutside(true)
                    .cancelable(false)
                    .onPositive(this::onRetryConfirmed)
                    .onNegative(this::onExitConfirmed)
                    .show();
            Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (requestCode.equals("completeOrder")) {
            Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (requestCode.equals("GetOtherByKey")) {
            Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
    }

    private void onRetryConfirmed(MaterialDialog dialog, DialogAction action) {
        requestUserInfo();
    }

    private void onExitConfirmed(MaterialDialog dialog, DialogAction action) {
        exitAllowed = true;
        _mActivity.onBackPressed();
    }

    /**
     * interval emits 0, 1, 2 and so on each second, starting at once, mapped to count minus
     * elapsed; count 600 gives 600, 599 and so on. Ticks are observed on the main thread so they
     * can update views.
     */
    private void startCountDown(long count) {
        Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(x -> count - x.intValue())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::onCountDownFinished)
                .subscribe(this::onCountDownTick);
        // The new subscription is created first, then any previous one is disposed, so two
        // countdowns don't update the text together.
        if (null != countDownDisposable) {
            countDownDisposable.dispose();
        }
        countDownDisposable = disposable;
    }

    private void onCountDownFinished() throws Exception {
        cancelCountDown();
    }

    private void onCountDownTick(Long time) throws Exception {
        updateCountDownText(time);
    }

    /**
     * Disposes the countdown and also stops the BaiduMapManager instance.
     */
    private void cancelCountDown() {
        if (null != countDownDisposable) {
            countDownDisposable.dispose();
        }
        BaiduMapManager.getInstance().stop();
    }

    private void updateCountDownText(long seconds) {
        // At zero or below, the text shows 00:00, ticking stops, and onOrderTimeout runs one
        // second later via a post on mEndTime.
        if (seconds <= 0) {
            mPayCountDown.setText("00:00");
            if (null != countDownDisposable) {
                countDownDisposable.dispose();
            }
            mEndTime.postDelayed(this::onOrderTimeout, 1000);
        } else {
            // Same mm:ss formatting as in onSuccess; 75 seconds shows 01:15.
            if (seconds >= 10) {
                String minutes = Math.round(seconds / 60) < 10 ? "0" + Math.round(seconds / 60) : Math.round(seconds / 60) + "";
                String secondsX = Math.round(seconds % 60) < 10 ? "0" + Math.round(seconds % 60) : Math.round(seconds % 60) + "";
                mPayCountDown.setText(minutes + ":" + secondsX);
            } else {
                mPayCountDown.setText("00:0" + seconds);
            }
        }
    }



    /**
     * Posts a SwitchUserEvent, allows the page to close on back, clears orderClosed and refetches
     * the order, so the new status decides what happens next.
     */
    private void onOrderTimeout() {
        EventBus.getDefault().post(new SwitchUserEvent(true, null));
        exitAllowed = true;
        orderClosed = false;
        requestUserInfo();
    }

    /**
     * Result code 200 marks payment success for the caller, and the refetch then lets the order
     * status close or refresh the page.
     */
    private void onPaySuccess() {
        com.socks.library.KLog.a("setResultPaySuccess");
        setFragmentResult(200, null);
        requestUserInfo();
    }

    /**
     * 微信支付
     */
    private void startWechatPay() {
        // Fills the WeChat request from the server's prepay data, with packageValue set to
        // Sign=WXPay as the WeChat app-pay API requires. The outcome comes back later as a
        // CodeHolder event.
        PayReq request = new PayReq();
        request.appId = AppConfig.appId;
        request.nonceStr = wechatPayInfo.getData().getNoncestr();
        request.partnerId = wechatPayInfo.getData().getPartnerid();
        request.packageValue = "Sign=WXPay";
        request.prepayId = wechatPayInfo.getData().getPrepayid();
        request.timeStamp = wechatPayInfo.getData().getTimestamp();
        request.sign = wechatPayInfo.getData().getSign();
        wxApi.sendReq(request);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        com.socks.library.KLog.a("onFragmentResult" + resultCode);
        // Applies a coupon only for request 201 with result 100 after an order is loaded. couponId
        // is kept for the next completeOrder.
        if (requestCode == 201 && resultCode == 100 && order != null) {
            couponId = data.getString("id");
            Double mMCouponParams = data.getDouble("mCouponParams");
            Double couponNeedAmt = data.getDouble("couponNeedAmt");
            Double couponMax = data.getDouble("couponMax");
            Integer mMCouponType = data.getInt("mCouponType");
            com.socks.library.KLog.a("mCoupon_id=" + couponId + "mMCouponParams==" + mMCouponParams + "==couponNeedAmt==" + couponNeedAmt + "==couponMax==" + couponMax + "mMCouponType=" + mMCouponType);
            com.socks.library.KLog.a("mMCouponParams=" + mMCouponParams + "couponNeedAmt=" + couponNeedAmt);

            Double lengthAmt = Double.parseDouble(order.getLengthAmt());
            Double timeoutAmt = order.getTimeoutAmt();
            // Type 1 is a fixed amount: a fee of 12 plus overtime of 3, minus 5, shows 10 due.
            if (mMCouponType == 1) {
                mCouponNumber.setText("优惠金额:" + AppHelper.formatMoney(mMCouponParams) + "元");
                mRealPayment.setText(AppHelper.formatMoney(lengthAmt + timeoutAmt - mMCouponParams) + "元");
            } else if (mMCouponType == 0) {
                // Type 0 is a ratio: with a total of 15 and params of 0.8 the paid part is 12 and
                // the discount 3. The discount is capped at couponMax, so a max of 2 shows 13 due.
                Double couponValueX = (lengthAmt + timeoutAmt) * mMCouponParams;
                Double couponValue = (lengthAmt + timeoutAmt) - couponValueX;
                if (couponValue > couponMax) {
                    couponValue = couponMax;
                }
                // The label shows params times 10, so 0.8 reads as 8.0 折.
                mCouponNumber.setText("" + mMCouponParams * 10 + "折折扣金额:" + AppHelper.formatMoney(couponValue) + "元");
                mRealPayment.setText(AppHelper.formatMoney(lengthAmt + timeoutAmt - couponValue) + "元");

            }
        }
    }

    @Override
    public Boolean handleBackPressed() {
        // The countdown is disposed on this path and when the view is destroyed. This path is
        // taken after the error dialog's exit or after the order timeout.
        if (exitAllowed) {
            if (null != countDownDisposable) {
                countDownDisposable.dispose();
            }
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops ticks from touching views after they are gone; unregister pairs
        // with register in initData.
        if (null != countDownDisposable) {
            countDownDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeHolder mEvent) {
        com.socks.library.KLog.a("WXPayEvent" + mEvent.getCode());
        if (mEvent.getCode() == 0) {
            onPaySuccess();
        }
    }
}
