/*
 * Lets a user buy one product from a shop. It reads a serialized shop and a product index from the
 * arguments, lets the user set a quantity, and shows the total, the integral deduction and the
 * final price. It then posts an order and hands payment to Alipay, to WeChat, or completes it at
 * once. The quantity is kept both in productCount and in the p_count_tv label, and each change
 * re-reads the label so the two stay equal. Every success path ends in onPaySuccess: an Alipay
 * result through the main-thread handler, a WeChat outcome arriving as a CodeHolder event with
 * code 0, or channel 2 directly.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.event.CodeHolder;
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商户商品购买支付
 */
public class FragmenMerchantOtherPay extends BaseFragment {
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.p_count_tv)
    TextView p_count_tv;
    @BindView(R.id.p_name_tv)
    TextView p_name_tv;
    @BindView(R.id.p_price_tv)
    TextView p_price_tv;
    @BindView(R.id.p_integral_dec_tv)
    TextView p_integral_dec_tv;
    @BindView(R.id.p_final_price_tv)
    TextView p_final_price_tv;

    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.dec_iv)
    ImageView dec_iv;
    @BindView(R.id.add_iv)
    ImageView add_iv;

    @BindView(R.id.buy_btn)
    Button buy_btn;

    /**
     * Starts at 1, so the first price refresh shows the cost of a single unit.
     */
    private Integer productCount = 1;
    /**
     * Created lazily by getPayHandler, bound to the main looper.
     */
    Handler mHandler;

    /**
     * shop and product stay null unless the arguments carry a non-empty shopBean, yet
     * refreshPriceViews dereferences both in onViewCreated.
     */
    ShopBean shop;
    ShopBean.Product product;
    IWXAPI api;
    /**
     * Set from the server response before any channel is started, so the success page receives the
     * id of the latest order.
     */
    private String orderId;


    public static FragmenMerchantOtherPay newInstance(Bundle args) {
        FragmenMerchantOtherPay fragment = new FragmenMerchantOtherPay();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(getArguments().getString("shopBean"))) {
            // getInt returns 0 when productIdx is absent, which selects the first product; any
            // other value must be a valid index into getSearchProducts.
            Integer productIdx = getArguments().getInt("productIdx");
            shop = JSON.parseObject(getArguments().getString("shopBean"), ShopBean.class);
            product = shop.getSearchProducts().get(productIdx);

        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with the unregister in onDestroyView, so CodeHolder events reach
        // onEventMainThread only between these two calls.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is supplied by super.onCreateView, and binding must happen before onViewCreated
        // touches header_title.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_title.setText("订单支付");
        header_title.setVisibility(View.VISIBLE);


        // Kept in api for payByWechat to send its request through.
        api = WXAPIFactory.createWXAPI(appContext, AppConfig.appId);
        refreshPriceViews();
    }


    @Override
    protected void afterEnterAnimation() {
        // Click handlers are subscribed only here, so taps before the enter animation ends do
        // nothing. throttleFirst keeps the first click in each 500 ms window, so a double tap on
        // buy opens one dialog.
        super.afterEnterAnimation();

        // 返回
        RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClicked);
        // 购买
        RxView.clicks(buy_btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBuyClicked);

        // 商品数量减一
        RxView.clicks(dec_iv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onDecreaseClicked);

        // 商品数量加一
        RxView.clicks(add_iv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onIncreaseClicked);
        // 商品数量点击直接输入
        RxView.clicks(p_count_tv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onCountClicked);
    }

    private void onBackClicked(Object event) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onBuyClicked(Object event) throws Exception {
        showPayTypeDialog();
    }

    private void onDecreaseClicked(Object event) throws Exception {
        decreaseCount();
    }

    private void onIncreaseClicked(Object event) throws Exception {
        increaseCount();
    }

    private void onCountClicked(Object event) throws Exception{
        showCountDialog();
    }


    private void showCountDialog() {
        // Prefilled with the current label. Empty input is refused, and the 1 to 4 character
        // numeric range caps typed counts at 9999. The value is read only on confirm.
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("请输入购买数量")
                .input("", p_count_tv.getText().toString(), false,
                        (dialog, input) -> onCountInputChanged(dialog, input))
                .inputRange(1, 4)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .positiveText(R.string.bga_pp_confirm)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(true)
                .onPositive((dialog, which) -> {
                    applyCountInput(dialog, which);
                })
                .show();
    }

    // 输入内容在点击确认时读取
    private static void onCountInputChanged(MaterialDialog dialog, CharSequence input) {
    }

    private void applyCountInput(MaterialDialog materialDialog, DialogAction dialogAction) {
        if (materialDialog.getInputEditText() != null) {
            // The dialog allows only numeric input, and the parsed value, raised to at least 1,
            // replaces both the label and productCount.
            Integer count = Math.max(1, Integer.parseInt(materialDialog.getInputEditText().getText().toString()));
            p_count_tv.setText(count + "");
            // Re-parsing the label keeps productCount equal to what is shown.
            productCount = Integer.parseInt(p_count_tv.getText().toString());
            refreshPriceViews();
        }
    }

    private void increaseCount() {
        // Reads the label rather than trusting the field. Unlike the dialog, this path has no
        // upper limit.
        productCount = Integer.parseInt(p_count_tv.getText().toString());
        productCount++;
        p_count_tv.setText(productCount + "");
        refreshPriceViews();
    }

    private void decreaseCount() {
        productCount = Integer.parseInt(p_count_tv.getText().toString());
        // Keeps the count at least 1: tapping at 1 leaves it at 1, though prices are still
        // refreshed.
        if (productCount > 1) {
            productCount--;
            p_count_tv.setText(productCount + "");
        }
        refreshPriceViews();
    }


    private void showPayTypeDialog() {
        // The dialog calls onCardDelete with the chosen channel type, which decides both the
        // request fields and how the response is handled.
        PayTypeDialog dialog = new PayTypeDialog(_mActivity, 1, this::onCardDelete);
        dialog.show();
    }

    //支付
    private void onCardDelete(int type) {
        // TreeMap keeps the parameters ordered by key name.
        TreeMap params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        params.put("shopId", shop.getId());
        params.put("payType", "1");
        params.put("channelType", type + "");
        // Only the WeChat channel (type 1) sends tradeType APP.
        if (type == 1) {
            params.put("tradeType", "APP");
        }
        params.put("shopProductId", product.getId());
        // Sent from the label, which matches productCount after every change.
        params.put("productNum", p_count_tv.getText().toString());
        appConfig.post(_mActivity, params, "/api/shopOrderPay/payShopOrder", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Responses that fail appHelper's check end here silently, leaving orderId
                // unchanged.
                if (!appHelper.isResponseOk(result)) return;
                orderId = JSON.parseObject(result).getString("orderId");
                // 0 starts Alipay with payStr, 1 starts WeChat with the parsed fields, and 2 needs
                // no external app and succeeds at once. Other types do nothing.
                switch (type) {
                    case 0: // 支付宝
                        String payStr = JSON.parseObject(result).getString("payStr");
                        startAlipayPay(payStr);
                        break;
                    case 1: // 微信
                        wechatPayInfoBean wechatPayInfoBean = JSON.parseObject(result, wechatPayInfoBean.class);
                        payByWechat(wechatPayInfoBean);
                        break;

                    case 2:
                        onPaySuccess();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }


    private void startAlipayPay(String payStr) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and its result
        // comes back through the main-thread handler.
        new Thread(() -> runAlipayPay(payStr)).start();
    }

    private void runAlipayPay(String payStr) {
        PayTask alipay = new PayTask(getActivity());
        // The second argument asks the SDK to show its loading indicator.
        String result = alipay.pay(payStr, true);
        Message msg = getPayHandler().obtainMessage();
        msg.obj = result;
        getPayHandler().sendMessage(msg);
    }

    /**
     * 微信支付
     *
     * @param wechatPayInfoBean
     */
    private void payByWechat(wechatPayInfoBean wechatPayInfoBean) {
        PayReq request = new PayReq();
        request.appId = AppConfig.appId;
        request.nonceStr = wechatPayInfoBean.getData().getNoncestr();
        request.partnerId = wechatPayInfoBean.getData().getPartnerid();
        // WeChat app payment expects this fixed package value. The payment outcome is not returned
        // here; it arrives later as a CodeHolder event.
        request.packageValue = "Sign=WXPay";
        request.prepayId = wechatPayInfoBean.getData().getPrepayid();
        request.timeStamp = wechatPayInfoBean.getData().getTimestamp();
        request.sign = wechatPayInfoBean.getData().getSign();
        api.sendReq(request);
    }

    /**
     * 刷新金额
     */
    private void refreshPriceViews() {
        // Example: price 10 and count 3 give a total of 30; with a discountArea of 0.2 that makes
        // 6. If the user has 100 integral and the shop 4, the usable amount is 4. Since 6 > 4, the
        // deduction is ￥4 and the final price ￥26. With a shop integral of 50 instead, the
        // deduction is ￥6 and the final price ￥24.
        Double productPrice = product.getDiscountPrice();
        Double totalPrice = productPrice * productCount;
        p_name_tv.setText(product.getProductName());
        p_price_tv.setText("￥" + appHelper.formatMoney(totalPrice));
        Double integralPaidByAd = totalPrice * shop.getDiscountArea(); // 使用广告积分支付
        // The usable integral is capped by both the user's balance and the shop's advertisement
        // integral, and is counted one-to-one as currency.
        Double userIntegralAmount = Math.min(UserManager.getInstance().getUser().getIntegral(), shop.getAdvertisementIntegral()) * 1.00; // 用户可以使用的最大积分
        if (integralPaidByAd > userIntegralAmount) {
            p_integral_dec_tv.setText("￥" + appHelper.formatMoney(userIntegralAmount));
            p_final_price_tv.setText("￥" + appHelper.formatMoney(totalPrice - userIntegralAmount)); // 最终支付
        } else {
            p_integral_dec_tv.setText("￥" + appHelper.formatMoney(integralPaidByAd));
            p_final_price_tv.setText("￥" + appHelper.formatMoney(totalPrice - integralPaidByAd)); // 最终支付
        }
    }

    private Handler getPayHandler() {
        // Created once, on the main looper, so handleMessage can show toasts and navigate on the
        // UI thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only 9000 counts as success. Each other status shown gets its own toast
                    // (cancelled, pending, failed) and the user stays on this page.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            es.dmoral.toasty.Toasty.info(appContext, "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                                es.dmoral.toasty.Toasty.warning(appContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            } else {
                                es.dmoral.toasty.Toasty.warning(appContext, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            };
        }
        return mHandler;
    }


    private void onPaySuccess() {
        es.dmoral.toasty.Toasty.success(appContext, "支付成功", Toast.LENGTH_SHORT).show();
        // Reports result code 100 to the fragment that opened this page before it is replaced.
        setFragmentResult(100, null);
        final FragmentPaySuccess fragmentPaySuccess = FragmentPaySuccess.newInstance(orderId, true);
        // Waits 500 ms before startWithPop replaces this page with the success page. Posting on a
        // view keeps the call on the UI thread.
        p_price_tv.postDelayed(() -> openSuccessPage(fragmentPaySuccess), 500);
    }

    private void openSuccessPage(FragmentPaySuccess fragmentPaySuccess) {
        startWithPop(fragmentPaySuccess);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merchant_other_pay;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeHolder event) {
        // Only code 0 is handled, as a completed payment, and it runs on the main thread. Any
        // other code is ignored.
        if (event.getCode() == 0) {
            onPaySuccess();
        }
    }

}
