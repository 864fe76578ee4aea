/*
 * Shows a merchant product's name, price, discount and final amount, and takes payment for it
 * through one of three channels. Clicks on the buy button open a channel dialog. The chosen
 * channel is sent to the order endpoint, whose reply either finishes at once or starts an Alipay
 * or WeChat payment. Alipay results come back through a main-looper Handler and WeChat results
 * through an EventBus event. Every success path ends in onPaySuccess, which reads the orderId
 * stored from the order reply and moves on to the success page.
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
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.event.CodeHolder;
import com.ralrinix.sharedparking.bean.ProductBean;
import com.ralrinix.sharedparking.bean.ShopBean;
import com.ralrinix.sharedparking.bean.wechatPayInfoBean;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商家商品订单支付页面
 */
public class FragmenMerchantPay extends BaseFragment{


    /**
     * Parsed from the JSON argument in onCreate; updatePriceDisplay and the order request both
     * dereference it.
     */
    ProductBean product;
    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.buy_btn)
    Button buy_btn;
    @BindView(R.id.p_name_tv)
    TextView p_name_tv;
    @BindView(R.id.p_price_tv)
    TextView p_price_tv;
    @BindView(R.id.p_integral_dec_tv)
    TextView p_integral_dec_tv;
    @BindView(R.id.p_final_price_tv)
    TextView p_final_price_tv;
    ShopBean shop;

    public static FragmenMerchantPay newInstance(Bundle args ){
        FragmenMerchantPay fragment = new FragmenMerchantPay();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Both beans are parsed only when the productBean string is non-empty; shopBean is read
        // inside the same check without a test of its own.
        if(!TextUtils.isEmpty(getArguments().getString("productBean"))){
            product = JSON.parseObject(getArguments().getString("productBean"),ProductBean.class);
            shop = JSON.parseObject(getArguments().getString("shopBean"),ShopBean.class);
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Registers for CodeHolder events; onDestroyView removes the registration, and the
        // isRegistered guard there keeps it from unregistering twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merchant_pay;
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to rootView, so they are usable from onViewCreated onward.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated(view, savedInstanceState);
        header_title.setText("订单支付");
        header_title.setVisibility(View.VISIBLE);
        // wxApi must exist before startWechatPay runs; the buy button is wired only after the
        // enter animation, so it is set by the time a WeChat order can start.
        wxApi = WXAPIFactory.createWXAPI(appContext, AppConfig.appId);
        updatePriceDisplay();
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        // throttleFirst lets through the first click and drops any further clicks within 500 ms,
        // so a quick double tap sends one order, not two.
        com.jakewharton.rxbinding2.view.RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onBackClicked);
        com.jakewharton.rxbinding2.view.RxView.clicks(buy_btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onBuyClicked);
    }

    private void onBackClicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }


    private void onBuyClicked(Object o) throws Exception {

        showPayTypeDialog();
    }

    /**
     * 显示支付方式弹窗
     */
    private void showPayTypeDialog() {
        new PayTypeDialog(_mActivity, 1,type-> onCardDelete(type)).show();
    }

    /**
     * Builds the order request for the channel picked in the dialog. TreeMap keeps the keys
     * sorted, and tradeType is added only for channel 1. On success the reply's orderId is stored
     * first, because every success path reads it later. Channel 2 succeeds with no external SDK,
     * channel 0 passes payStr to Alipay, and channel 1 maps the whole reply onto
     * wechatPayInfoBean. Any other channel value stores the orderId and does nothing more.
     */
    private void onCardDelete(int channel) {
        TreeMap map = new TreeMap<>();
        map.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        map.put("shopId",product.getShopId());
        map.put("payType",("1"));
        map.put("channelType",channel+"");
        if (channel==1) {
            map.put("tradeType","APP");
        }
        map.put("shopProductId",product.getProductId());

        com.socks.library.KLog.a("channelType-"+channel);

        appConfig.request(_mActivity, map, "/api/shopOrderPay/payShopOrder", new HttpUtil.ResponseCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String json) {
                if (!appHelper.isResponseOk(json)) {
                    return;
                }
                orderId = JSON.parseObject(json).getString("orderId");
                switch (channel) {
                    case 2:
                        onPaySuccess();
                        break;
                    case 0:
                        final String payStr = JSON.parseObject(json).getString("payStr");
                        startAlipayPay(payStr);
                        break;
                    case 1:
                        wechatPayInfoBean wechatPayInfoBean = JSON.parseObject(json, wechatPayInfoBean.class);
                        startWechatPay(wechatPayInfoBean);
                        break;
                }

            }
        });
    }

    /**
     * 调用支付宝SDK
     */
    private void startAlipayPay(String payStr) {
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread, and its
        // result string is handed to the main-looper handler for the UI work.
        new Thread(()->doAlipayPay(payStr)).start();
    }

    private void doAlipayPay(String payStr) {
        PayTask alipay = new PayTask(getActivity());

        String result = alipay.pay(payStr, true);

        Message msg = getPayHandler().obtainMessage();
        msg.obj = result;
        getPayHandler().sendMessage(msg);
    }

    private void startWechatPay(wechatPayInfoBean bean) {
        // Every field except the fixed appId and packageValue comes from the server's data block.
        // The WeChat SDK expects packageValue to be "Sign=WXPay" for app payments.
        PayReq request = new PayReq();
        request.appId = AppConfig.appId;

        request.nonceStr = bean.getData().getNoncestr();
        request.partnerId = bean.getData().getPartnerid();
        request.packageValue = "Sign=WXPay";
        request.prepayId = bean.getData().getPrepayid();
        request.timeStamp = bean.getData().getTimestamp();
        request.sign = bean.getData().getSign();
        wxApi.sendReq(request);
    }
    /**
     * The displayed discount is the smaller of two amounts: the shop's discountArea times the
     * price, and the lower of the user's points and the shop's advertisementIntegral. For example,
     * price 50 and discountArea 0.1 give 5. Points 300 against advertisementIntegral 3 give 3.0.
     * Since 5 > 3, the line shows ￥3 and the final price is 47. When the two amounts are equal,
     * the advert branch is used, and the value is the same either way.
     */
    private void updatePriceDisplay() {
        Double price = product.getDiscountPrice();
        p_name_tv.setText(product.getProductName());
        p_price_tv.setText("￥" + appHelper.formatMoney(price));
        /************计算优惠后的实际支付金额**************/
        Double advertDiscountPrice = shop.getDiscountArea() * price;

        Double inteDiscountPrice = Math.min(UserManager.getInstance().getUser().
            getIntegral().longValue(),shop.getAdvertisementIntegral().longValue())* 1.0;
        Double finalPrice;
        if(advertDiscountPrice>inteDiscountPrice){
            p_integral_dec_tv.setText("￥"+appHelper.formatMoney(inteDiscountPrice));
            finalPrice = price - inteDiscountPrice;
        }else{
            p_integral_dec_tv.setText("￥"+ appHelper.formatMoney(advertDiscountPrice));
            finalPrice = price - advertDiscountPrice;
        }

        p_final_price_tv.setText("￥"+ appHelper.formatMoney(finalPrice));
    }

    private Handler payHandler;
    IWXAPI wxApi;
    private  String orderId;
    /**
     * Created lazily on first use, which is normally from the Alipay worker thread. Binding it to
     * the main looper makes handleMessage run on the UI thread whichever thread sends the message.
     */
    private Handler getPayHandler() {
        if (payHandler == null) {
            payHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg.obj is the raw string from PayTask.pay; AlipayResult splits it so that
                    // only resultStatus decides the outcome.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Status 9000 leads to the same success flow as the other channels. 6001,
                        // 8000 and any other value each show only a toast and leave the page open.
                        onPaySuccess();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "6001")) {
                            es.dmoral.toasty.Toasty.info(appContext, "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                                //支付结果可能由于网络等原因导致查询结果延迟
                                es.dmoral.toasty.Toasty.warning(appContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            } else {
                                es.dmoral.toasty.Toasty.warning(appContext, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            };
        }
        return payHandler;
    }
    private void onPaySuccess() {
        // setFragmentResult hands result code 100 with no data to the fragment that opened this
        // one. The success page is built now, carrying the stored orderId, and is passed to
        // startWithPop 500 ms later by a runnable posted on p_name_tv.
        es.dmoral.toasty.Toasty.success(appContext,"支付成功",Toast.LENGTH_SHORT).show();
        setFragmentResult(100,null);
        final  FragmentPaySuccess fragment = FragmentPaySuccess.newInstance(orderId,true);
        p_name_tv.postDelayed(()->showSuccessPage(fragment),500);
    }
    private void showSuccessPage(FragmentPaySuccess fragment ) {
        startWithPop(fragment);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeHolder event) {

        if(event.getCode() == 0){
            onPaySuccess();
        }
    }




}
