/*
 * Lets a user pay a merchant an amount they type, with a service remark, while showing a live
 * breakdown of points credit, the best shop coupon and the final price. The merchant arrives as a
 * JSON "shopBean" argument, and each edit of the amount field passes through a text watcher that
 * corrects the input and recalculates the price views. Tapping buy validates the fields and opens
 * a pay-type dialog, and the chosen channel is posted to the order endpoint. The response then
 * drives the Alipay SDK on a worker thread, a WeChat pay request, or direct success. Alipay
 * results come back through a main-looper handler and WeChat results through an EventBus event,
 * and both can end in onPaySuccess.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.ralrinix.sharedparking.bean.ShopBean;
import com.ralrinix.sharedparking.bean.wechatPayInfoBean;
import com.ralrinix.sharedparking.util.ActivityPresenter;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.socks.library.KLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmenMerchantOtherPayWithCoupon extends BaseFragment {
    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;

    @BindView(R.id.count_et)
    EditText count_et;
    @BindView(R.id.remark_et)
    EditText remark_et;
    @BindView(R.id.quick_input_1_tv)
    TextView quick_input_1_tv;
    @BindView(R.id.quick_input_2_tv)
    TextView quick_input_2_tv;
    @BindView(R.id.quick_input_3_tv)
    TextView quick_input_3_tv;
    @BindView(R.id.quick_input_4_tv)
    TextView quick_input_4_tv;
    @BindView(R.id.integral_tv)
    TextView integral_tv;
    @BindView(R.id.discount_tv)
    TextView discount_tv;
    @BindView(R.id.final_price_tv)
    TextView final_price_tv;
    @BindView(R.id.integral_lay)
    LinearLayout integral_lay;
    @BindView(R.id.buy_btn)
    Button buy_btn;

    private ShopBean shopBean;
    /**
     * Factory that attaches the caller's bundle as arguments; onCreate reads the "shopBean" key
     * from it, so the bundle has to be supplied.
     */
    public static FragmenMerchantOtherPayWithCoupon newInstance(Bundle bundle){
        FragmenMerchantOtherPayWithCoupon fragment = new FragmenMerchantOtherPayWithCoupon();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers for the CodeHolder events handled by onEventMainThread; the matching
        // unregister is in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregisters only when registered, pairing with the register call in initData.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merchant_other_pay_with_coupon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decodes the shop passed as JSON; when the argument is empty shopBean stays null, yet
        // both refreshPriceView and onCardDelete read it.
        if (!TextUtils.isEmpty(getArguments().getString("shopBean")))
            shopBean = JSON.parseObject(getArguments().getString("shopBean"), ShopBean.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields against rootView, which the base call above sets, so the
        // views are ready by onViewCreated.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        header_title.setText("优惠买单");
        header_title.setVisibility(View.VISIBLE);
        toolHelper  = new ActivityPresenter(getActivity(),rootView);
        toolHelper.start();

        count_et.setEnabled(false);
        // The amount field gets its watcher here, so every later edit both corrects the text and
        // refreshes the price breakdown.
        addPriceWatcher(count_et);
        count_et.setEnabled(true);
        // The WeChat API handle, created with the configured app id, is what payWithWechat uses to
        // send its pay request.
        wxApi = WXAPIFactory.createWXAPI(appContext, AppConfig.appId);
    }

    // 限制金额最多两位小数，并去掉多余的前导0，然后刷新价格
    private void addPriceWatcher(final EditText editText) {
        // The corrections in onTextChanged call setText, which fires this watcher again with the
        // corrected text; that nested pass also reaches refreshPriceView.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the digits after the point: "12.345" has 3, so it is cut to
                    // indexOf(".") + 3 characters, giving "12.34", with the cursor moved to the
                    // end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero followed by anything but a point, e.g. "05", collapses to "0";
                // returning here skips the refresh because the nested setText pass already ran it.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }

                // Receives the possibly corrected text, so the price views match what the field
                // now holds.
                refreshPriceView(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst lets only the first click in each 500 ms window through, so a double tap
        // on buy opens one dialog and a double tap on back pops once. Clicks are subscribed only
        // after the enter animation, so taps during it do nothing.
        RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClick);
        RxView.clicks(buy_btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBuyClick);

        RxView.clicks(quick_input_1_tv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onQuickInput1Click);
        RxView.clicks(quick_input_2_tv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onQuickInput2Click);
        RxView.clicks(quick_input_3_tv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onQuickInput3Click);
        RxView.clicks(quick_input_4_tv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onQuickInput4Click);
    }

    private void onBackClick(Object o) throws Exception{
        _mActivity.onBackPressed();
    }
    private void onBuyClick(Object o) throws Exception{
        checkAndShowPayChannel();
    }

    private void onQuickInput1Click(Object o) throws Exception{
        selectQuickInput(quick_input_1_tv);
    }
    private void onQuickInput2Click(Object o) throws Exception{
        selectQuickInput(quick_input_2_tv);
    }
    private void onQuickInput3Click(Object o) throws Exception{
        selectQuickInput(quick_input_3_tv);
    }
    private void onQuickInput4Click(Object o) throws Exception{
        selectQuickInput(quick_input_4_tv);
    }

    /**
     * Makes the tapped chip the single selected one: every other chip returns to the normal colour
     * and is deselected, the tapped one turns white and selected, and its text replaces whatever
     * was typed in the remark field.
     */
    private void selectQuickInput(TextView v) {
        if(v.getId() != R.id.quick_input_1_tv){
            quick_input_1_tv.setTextColor(getResources().getColor(R.color.fu_home_text));
            quick_input_1_tv.setSelected(false);
        }
        if(v.getId() != R.id.quick_input_2_tv){
            quick_input_2_tv.setTextColor(getResources().getColor(R.color.fu_home_text));
            quick_input_2_tv.setSelected(false);
        }
        if(v.getId() != R.id.quick_input_3_tv){
            quick_input_3_tv.setTextColor(getResources().getColor(R.color.fu_home_text));
            quick_input_3_tv.setSelected(false);
        }
        if(v.getId() != R.id.quick_input_4_tv){
            quick_input_4_tv.setTextColor(getResources().getColor(R.color.fu_home_text));
            quick_input_4_tv.setSelected(false);
        }
        v.setTextColor(getResources().getColor(R.color.white));
        v.setSelected(true);

        remark_et.setText(v.getText().toString());
    }

    /**
     * 检查消费金额和服务备注，
     * 通过后弹出支付方式选择
     */
    private void checkAndShowPayChannel() {

        // Checks run in order and stop at the first failure with a toast: empty amount, an amount
        // parsing to zero (e.g. "0.00"), then an empty remark. Only when all pass does the
        // pay-type dialog open, with onCardDelete as the callback that receives the chosen
        // channel.
        if(TextUtils.isEmpty(count_et.getText().toString().trim())){
            Toasty.info(appContext, "请输入消费金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if(Double.parseDouble(count_et.getText().toString().trim()) == 0){
            Toasty.info(appContext, "消费金额不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(remark_et.getText().toString().trim())){
            Toasty.info(appContext, "请输入服务备注", Toast.LENGTH_SHORT).show();
            return;
        }

        PayTypeDialog dialog = new PayTypeDialog(_mActivity, 1, this::onCardDelete);
        dialog.show();
    }

    /**
     * 创建订单，并且提交情况
     * @param channelType 支付渠道
     */
    private void onCardDelete(int channelType) {
        // Parameters are collected in a TreeMap, so they are kept in key order when appConfig.post
        // iterates them.
        TreeMap map = new TreeMap();
        map.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        map.put("shopId", shopBean.getId());
        map.put("payType","2");
        map.put("channelType",""+channelType);
        // tradeType is sent only for channel 1, the channel whose response is parsed as WeChat pay
        // data below.
        if(channelType == 1){
            map.put("tradeType", "APP");
        }
        // orderMoney is the entered amount in hundredths, rounded, e.g. "12.34" becomes 1234; it
        // comes from the field, not from the discounted payAmount shown on screen.
        map.put("orderMoney", "" + Math.round(Double.parseDouble(count_et.getText().toString().trim()) * 100));
        map.put("orderRemark", remark_et.getText().toString().trim());
        appConfig.post(_mActivity, map, "/api/shopOrderPay/payShopOrder", new HttpUtil.ResponseCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String response) {
                // Responses that fail the helper's check stop here with nothing shown by this
                // code, and onFailure above is also empty.
                if(!appHelper.isResponseOk(response))
                    return;
                KLog.a(response);
                // orderId is stored before branching so onPaySuccess can hand it to the success
                // screen whichever channel completes.
                orderId = JSON.parseObject(response).getString("orderId");
                // Channel 0 passes the returned payStr to the Alipay SDK, channel 1 maps the whole
                // response onto wechatPayInfoBean and sends a WeChat request, and channel 2 counts
                // as paid at once; any other value does nothing.
                switch (channelType){
                    case 0:
                        String payStr = JSON.parseObject(response).getString("payStr");
                        startAlipayPay(payStr);
                        break;
                    case 1:
                        wechatPayInfoBean wechatPayInfoBean = JSON.parseObject(response, wechatPayInfoBean.class);
                        payWithWechat(wechatPayInfoBean);
                        break;
                    case 2:
                        onPaySuccess();
                        break;
                }
            }
        });
    }

    private void startAlipayPay(String payStr){
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and its
        // result string travels back through the main-looper handler.
        new Thread(()->doAlipayPay(payStr)).start();
    }

    private void doAlipayPay(String payStr) {

        String result = new PayTask(getActivity()).pay(payStr, true);
        // The message carries the raw result string in obj; the handler from getPayHandler parses
        // it on the main thread.
        Message msg = getPayHandler().obtainMessage();
        msg.obj = result;
        getPayHandler().sendMessage(msg);
    }

    IWXAPI wxApi;
    private void payWithWechat(wechatPayInfoBean bean){
        // Fills the request from the order response's data block; packageValue is the fixed
        // "Sign=WXPay" and appId is the same AppConfig id wxApi was created with.
        PayReq req = new PayReq();
        req.appId			= AppConfig.appId;
        req.nonceStr		= bean.getData().getNoncestr();
        req.partnerId		= bean.getData().getPartnerid();
        req.packageValue	=  "Sign=WXPay";
        req.prepayId		= bean.getData().getPrepayid();
        req.timeStamp		= bean.getData().getTimestamp();
        req.sign			= bean.getData().getSign();
        wxApi.sendReq(req);
    }

    private void refreshPriceView(String s){
        KLog.a("fillView" + s);
        // Resets both deduction lines first, so an empty input leaves them at zero and the final
        // price shows "0".
        discount_tv.setText("￥0.00");
        integral_tv.setText("￥0.00");
        final_price_tv.setText("￥" + (TextUtils.isEmpty(s) ? "0" : s));
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Amounts from here on are in hundredths of the entered value, e.g. "50" gives a price of
        // 5000.
        Double price = Double.parseDouble(s) * 100;

        // The shop's limit on points credit is price times getDiscountArea; a factor of 0.1 on
        // 5000 gives 500.
        Double shop_discount = price * shopBean.getDiscountArea();


        payAmount = Double.parseDouble(s);
        // 可抵扣积分取用户积分与商户广告积分中较小者
        double temp = Math.min(UserManager.getInstance().getUser().getIntegral().longValue(), shopBean.getAdvertisementIntegral().longValue());
        // The points available count one-to-one against price: with 300 user points and 800
        // advertisement points, user_discount is 300.
        Double user_discount = temp * 1.0;


        Double final_discount;// 抵扣积分后的金额（分）
        String coupon_discount_tip = "无优惠";

        // The smaller of the two limits is the points credit shown and subtracted: with a shop
        // limit of 500 and 300 points, 300 is shown and final_discount becomes 4700.
        if (shop_discount > user_discount) {
            integral_tv.setText("-￥" + appHelper.formatMoney(user_discount));
            final_discount = price - user_discount;
        } else {
            integral_tv.setText("-￥" + appHelper.formatMoney(shop_discount));
            final_discount = price - shop_discount;
        }

        user_discount = Math.ceil(user_discount);

        KLog.a("fillView-price=" + price);
        // payAmount now holds the amount after points, and the coupon thresholds below are
        // compared with it rather than with the original price.
        payAmount = final_discount;
        // 减掉积分钱和 优惠卷

        double coupon_discount = 0.0;
        // At most one coupon applies: the one with the largest saving among those whose
        // getCouponNeedAmt is no more than payAmount, and the tip text follows that coupon.
        if (shopBean.getShopCoupons().size() > 0) {
            for (ShopBean.ShopCoupon shopCoupon : shopBean.getShopCoupons()) {
                KLog.a("getCouponType" + shopCoupon.getCouponType()+"getCouponNeedAmt"+shopCoupon.getCouponNeedAmt()+"getCouponAmt" + shopCoupon.getCouponAmt()+"getCouponRate"+shopCoupon.getCouponRate() + "coupon_discount--" + coupon_discount);

                if (Double.parseDouble(shopCoupon.getCouponNeedAmt()) <= payAmount) {
                    switch (shopCoupon.getCouponType()) {
                        case 0:
                            // Type 0 is a rate coupon whose saving is final_discount minus
                            // final_discount × rate × 0.1, so a rate of 9 on 4700 saves 470.
                            double temp_min_discount = final_discount - final_discount * shopCoupon.getCouponRate() * 0.1;
                            KLog.a("temp_min_discount-0--" + temp_min_discount + "coupon_discount-" + coupon_discount);
                            if (temp_min_discount > coupon_discount) {
                                coupon_discount = temp_min_discount;
                                coupon_discount_tip = "(满" + appHelper.formatMoney(Double.parseDouble(shopCoupon.getCouponNeedAmt())) + "打" + shopCoupon.getCouponRate() + "折)" + "  -";
                            }
                            break;
                        case 1:
                            // Type 1 is a fixed coupon whose saving is getCouponAmt, e.g. "1000"
                            // saves 1000 and would beat the 470 above.
                            temp_min_discount = Double.parseDouble(shopCoupon.getCouponAmt());
                            KLog.a("temp_min_discount-1--" + temp_min_discount + "coupon_discount-" + coupon_discount);
                            if (temp_min_discount > coupon_discount) {
                                coupon_discount = temp_min_discount;
                                coupon_discount_tip = "(满" + appHelper.formatMoney(Double.parseDouble(shopCoupon.getCouponNeedAmt())) + "减" + appHelper.formatMoney(Double.parseDouble(shopCoupon.getCouponAmt())) + ")" + "  -";
                            }
                            break;
                    }
                }
            }
            // Subtracts the chosen saving: 4700 − 1000 gives 3700. When no coupon qualified,
            // coupon_discount is 0, so payAmount is unchanged and the tip shows "无优惠" with no
            // amount.
            payAmount-=coupon_discount;

            discount_tv.setText(coupon_discount_tip + (coupon_discount == 0 ? "" : "￥"+appHelper.formatMoney(coupon_discount)));
        } else {
            discount_tv.setText("无优惠");
        }

        // For a non-empty input, the final price is payAmount after both the points credit and any
        // coupon.
        final_price_tv.setText("￥" + appHelper.formatMoney(payAmount));
    }

    String orderId;// 下单接口返回的订单id
    /**
     * Created lazily by getPayHandler and bound to the main looper, so the Alipay result is
     * handled on the main thread even though the worker thread requests it.
     */
    Handler payHandler;
    /**
     * Last price computed by refreshPriceView, in hundredths; null until a non-empty amount has
     * been entered.
     */
    Double payAmount;
    private Handler getPayHandler(){
        if(payHandler == null){
            payHandler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Parses the SDK's result string; only status "9000" reaches onPaySuccess, and
                    // every other status only shows a toast and leaves this screen open.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toasty.warning(appContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toasty.info(appContext, "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toasty.warning(appContext, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            };
        }
        return payHandler;
    }
    private void onPaySuccess() {
        Toasty.success(appContext, "支付成功", Toast.LENGTH_SHORT).show();
        // Reports result code 100 to the starting fragment, then opens the success screen 500 ms
        // later through a post on final_price_tv, which runs on the main thread.
        setFragmentResult(100, null);
        FragmentPaySuccess fragmentPaySuccess = FragmentPaySuccess.newInstance(orderId, true);
        final_price_tv.postDelayed(()->{
            showPaySuccess(fragmentPaySuccess);
        },500);
    }

    private void showPaySuccess(FragmentPaySuccess fragmentPaySuccess){
        startWithPop(fragmentPaySuccess);
    }


    @Override
    public Boolean handleBackPressed() {
        // Stops the presenter started in onViewCreated before the base back handling runs.
        if(toolHelper != null)
        toolHelper.stop();
        return super.handleBackPressed();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeHolder holder){
        // Delivered on the main thread; a CodeHolder with code 0 counts as a completed payment and
        // any other code is ignored.
        if(holder.getCode() == 0){
            onPaySuccess();
        }
    }
}
