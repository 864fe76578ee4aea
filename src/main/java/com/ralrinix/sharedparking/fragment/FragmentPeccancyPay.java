/*
 * Online payment screen for a violation order: it shows the amount from its arguments, and the buy
 * button lets the user pick a channel in PayTypeDialog. The chosen channel is posted to the server
 * with the order id. The reply goes to the Alipay SDK on a worker thread, to the WeChat API, or
 * straight to success for channel 2. Alipay results return through a main-looper Handler and
 * WeChat results as a CodeHolder event on EventBus, and all success paths meet in onPaySuccess.
 * The EventBus subscription lasts from initData to onDestroyView.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.event.CodeHolder;
import com.ralrinix.sharedparking.bean.wechatPayInfoBean;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentPeccancyPay extends BaseFragment {

    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.cash_tv)
    TextView cash_tv;
    @BindView(R.id.online_cash_tv)
    TextView online_cash_tv;
    @BindView(R.id.buy_btn)
    Button buy_btn;

    private String userOrderId;
    private String cashAmount;

    public static FragmentPeccancyPay newInstance(Bundle bundle) {
        FragmentPeccancyPay fragment = new FragmentPeccancyPay();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are set only when userOrderId is non-empty. Otherwise both stay null, and
        // that null is what the price labels and the payment request receive.
        if (!TextUtils.isEmpty(getArguments().getString("userOrderId"))) {
            userOrderId = getArguments().getString("userOrderId");
            cashAmount = getArguments().getString("cash");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_peccancy_pay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        header_title.setText("在线支付");

        header_title.setVisibility(View.VISIBLE);

        // wxApi is created here, before any click can reach payWithWechat, which needs it to be
        // non-null.
        wxApi = WXAPIFactory.createWXAPI(appContext, AppConfig.appId);

        cash_tv.setText("￥" + cashAmount);
        online_cash_tv.setText("￥" + cashAmount);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onHeaderBackClick(o));
        RxView.clicks(buy_btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onBuyClick(o));
    }

    private void onHeaderBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onBuyClick(Object o) throws Exception {
        showPayTypeDialog();
    }

    private void showPayTypeDialog() {
        // The picked channel type goes to onCardDelete, which sends the payment request.
        PayTypeDialog dialog = new PayTypeDialog(_mActivity, 1, (channelType) -> onCardDelete(channelType));
        dialog.show();
    }

    private void onCardDelete(int channelType) {
        // Channel codes, as handled below: 0 expects an Alipay order string in payStr. 1 also
        // sends tradeType APP and expects a WeChat prepay bean. 2 counts as paid as soon as the
        // server accepts the reply. Any other value does nothing after the reply.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("userOrderId", userOrderId);
        if (channelType == 1) {
            param.put("tradeType", "APP");
        }
        param.put("channelType", channelType + "");
        appConfig.request(_mActivity, param, "/api/carViolation/payIrregularities", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String msg) {
                if (!appHelper.isResponseOk(msg)) {
                    return;
                }
                switch (channelType) {
                    case 0: {
                        String payStr = JSON.parseObject(msg).getString("payStr");
                        payWithAlipay(payStr);
                        break;
                    }
                    case 1: {
                        wechatPayInfoBean wechatPayInfo = JSON.parseObject(msg, wechatPayInfoBean.class);
                        payWithWechat(wechatPayInfo);
                        break;
                    }
                    case 2: {
                        onPaySuccess();
                        break;
                    }
                }

            }

            @Override
            public void onFailure() {

            }
        });

    }

    private void payWithAlipay(final String payInfo) {
        // PayTask.pay blocks until the Alipay flow finishes, so it runs on a new thread rather
        // than the main thread.
        Runnable payRunnable = () -> invokeAlipay(payInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void invokeAlipay(String payInfo) {
        PayTask alipay = new PayTask(getActivity());
        String result = alipay.pay(payInfo, true);

        // The raw result string is carried in msg.obj to the main-looper handler, so the toasts
        // and fragment navigation that follow run on the UI thread.
        Message msg = getPayHandler().obtainMessage();
        msg.obj = result;
        getPayHandler().sendMessage(msg);
    }

    IWXAPI wxApi;

    private void payWithWechat(wechatPayInfoBean wechat) {

        // Fields come from the data part of the server reply, except appId, which is taken from
        // AppConfig as for wxApi, and packageValue, which is a fixed string. The payment outcome
        // arrives later as a CodeHolder event, not from sendReq.
        PayReq request = new PayReq();
        request.appId = AppConfig.appId;
        request.nonceStr = wechat.getData().getNoncestr();
        request.partnerId = wechat.getData().getPartnerid();
        request.packageValue = "Sign=WXPay";
        request.prepayId = wechat.getData().getPrepayid();
        request.timeStamp = wechat.getData().getTimestamp();
        request.sign = wechat.getData().getSign();

        wxApi.sendReq(request);
    }

    Handler payHandler;

    /**
     * Created lazily on first use, which happens on the Alipay worker thread. Binding it to the
     * main looper makes handleMessage run on the UI thread. A Handler built without an explicit
     * looper on that thread, which has no looper, would throw.
     */
    private Handler getPayHandler() {
        if (payHandler == null) {
            payHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "6001"代表支付取消，"8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toasty.info(appContext, "支付取消", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            Toasty.warning(appContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toasty.warning(appContext, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            };
        }

        return payHandler;
    }


    /**
     * Reached from three places: Alipay status 9000, channel 2, and a CodeHolder event with code
     * 0. Result 100 tells whichever fragment opened this one for result that payment succeeded,
     * and then the status screen opens with true.
     */
    private void onPaySuccess() {
        Toasty.success(appContext, "支付成功", Toast.LENGTH_SHORT).show();
        setFragmentResult(100, null);
        start(FragmentPeccancyPayStatus.newInstance(userOrderId, true));
    }


    /**
     * ThreadMode.MAIN delivers events on the UI thread. Only code 0 is acted on, and events arrive
     * only while this fragment is registered, between initData and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeHolder event) {
        if (event.getCode() == 0) {
            onPaySuccess();
        }
    }


}
