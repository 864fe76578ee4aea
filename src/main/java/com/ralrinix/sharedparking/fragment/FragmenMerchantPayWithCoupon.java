/*
 * Runs a merchant checkout screen where the user picks one of their cars, enters an amount and a
 * remark, and pays a shop with points and coupon discounts applied. The arguments carry the shop
 * as JSON, the car list is fetched when the view is created, and edits in the amount field re-run
 * the price preview. Submitting validates the form, opens a pay-type dialog, posts the order, then
 * hands off to Alipay on a worker thread, to the WeChat API, or straight to success, depending on
 * the chosen channel. Success arrives through the main-thread pay handler or an EventBus event,
 * and replaces this screen with the pay-success fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.OptionPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.event.CodeHolder;
import com.ralrinix.sharedparking.bean.CarBean;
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

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmenMerchantPayWithCoupon extends BaseFragment {

    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.car_select_lay)
    RelativeLayout car_select_lay;
    @BindView(R.id.car_tv)
    TextView car_tv;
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
    /**
     * Cars from the last list load; carNos is filled with their numbers in the same loop, so a
     * picker index addresses both.
     */
    private List<CarBean> carList;
    private ArrayList<String> carNos = new ArrayList<>();
    /**
     * Index into carNos of the chosen car; -1 means none is chosen, which validateAndPay rejects.
     */
    private int selectedCarIndex = -1;
    private ShopBean shopBean;
    /**
     * Payable amount from updatePriceView, scaled by 100 and after points and coupon deductions;
     * null until a non-empty amount has been typed.
     */
    Double finalPrice;
    /**
     * Order id from the pay response, passed on to the success screen.
     */
    String orderId;
    public static FragmenMerchantPayWithCoupon newInstance(Bundle args) {

        FragmenMerchantPayWithCoupon fragment = new FragmenMerchantPayWithCoupon();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Created in onViewCreated with AppConfig.appId and used by payByWechat to send the request.
     */
    IWXAPI wxApi;
    /**
     * Created lazily by getPayHandler.
     */
    Handler payHandler;


    @Override
    protected void initData() {
        super.initData();
        // Pairs with the unregister in onDestroyView, so the CodeHolder subscriber is only live
        // between the two.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shop arrives as a JSON string under "shopBean"; if it is missing, shopBean stays
        // null, and updatePriceView and onCardDelete read it without a check, so callers must
        // supply it.
        if (!TextUtils.isEmpty(getArguments().getString("shopBean"))){
            shopBean = JSON.parseObject(getArguments().getString("shopBean"), ShopBean.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from rootView; every view field used later depends on this
        // step.
        ButterKnife.bind(this,rootView);

        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merchant_pay_with_coupon;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_title.setText("优惠买单");
        header_title.setVisibility(View.VISIBLE);
        toolHelper = new ActivityPresenter(getActivity(), rootView);
        toolHelper.start();
        count_et.setEnabled(true);
        addAmountWatcher(count_et);
        // Loads the cars asynchronously; until the callback runs, selectedCarIndex stays -1 and
        // submitting is refused.
        loadCarList();
        wxApi = WXAPIFactory.createWXAPI(appContext, AppConfig.appId);

    }

    // Keeps the amount to two decimals, prefixes a lone "." with "0" and blocks leading zeros.
    private void addAmountWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "12.345" has its dot at index 2 and three digits after it, so it is cut
                // to its first 5 characters, "12.34". Calling setText inside the watcher fires
                // onTextChanged again with the cut text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after both characters.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // Example: "05" starts with "0" and its second character is not ".", so the field
                // is reset to "0" and this pass returns without a price update; the setText call
                // starts a fresh pass that does update it. "0.5" passes through unchanged.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
                // Any other input reaches the preview, including the empty string, which resets
                // the labels.
                updatePriceView(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // Clicks are bound only once the enter animation ends; throttleFirst keeps the first tap
        // in each 500 ms window and drops the rest, so a quick double tap on buy_btn submits once.
        RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onBackClick(o));
        RxView.clicks(buy_btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onSubmitClick(o));
        RxView.clicks(car_select_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onCarSelectClick(o));
        RxView.clicks(quick_input_1_tv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onQuickInput1Click(o));
        RxView.clicks(quick_input_2_tv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onQuickInput2Click(o));
        RxView.clicks(quick_input_3_tv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onQuickInput3Click(o));
    }


    private void onQuickInput1Click(Object o) throws Exception {
        selectQuickInput(quick_input_1_tv);
    }
    private void onQuickInput2Click(Object o) throws Exception {
        selectQuickInput(quick_input_2_tv);
    }
    private void onQuickInput3Click(Object o) throws Exception {
        selectQuickInput(quick_input_3_tv);
    }

    /**
     * Makes the tapped option the only selected one (white text, selected state), resets the other
     * two to the normal colour, and copies the option's text into the remark field, overwriting
     * what was typed.
     */
    private void selectQuickInput(TextView view) {
        if (view.getId() != R.id.quick_input_1_tv){
            quick_input_1_tv.setTextColor(getResources().getColor(R.color.fu_home_text));
            quick_input_1_tv.setSelected(false);
        }
        if (view.getId() != R.id.quick_input_2_tv){
            quick_input_2_tv.setTextColor(getResources().getColor(R.color.fu_home_text));
            quick_input_2_tv.setSelected(false);
        }
        if (view.getId() != R.id.quick_input_3_tv){
            quick_input_3_tv.setTextColor(getResources().getColor(R.color.fu_home_text));
            quick_input_3_tv.setSelected(false);
        }
        view.setTextColor(getResources().getColor(R.color.white));
        view.setSelected(true);
        remark_et.setText(view.getText().toString());
    }
    private void onCarSelectClick(Object o) throws Exception {
        showCarPicker();
    }
    private void onBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }
    private void onSubmitClick(Object o) throws Exception {
        validateAndPay();
    }

    private void showCarPicker() {
        // With no cars loaded the picker would be empty, so the user is offered the add-car flow
        // instead.
        if (carNos == null || carNos.size() == 0) {
            showAddCarDialog();

        } else {
            OptionPicker picker = new OptionPicker(getActivity(), carNos);
            picker.setOffset(2);
            // The picker is built fresh on every click, so the current choice carries over only
            // through selectedCarIndex.
            picker.setSelectedIndex(selectedCarIndex);
            picker.setTextSize(16);
            picker.setHeight(500);
            picker.setTopLineColor(getResources().getColor(R.color.fu_btn_to));
            picker.setSubmitTextColor(getResources().getColor(R.color.select_confirm));
            picker.setCancelTextColor(getResources().getColor(R.color.fu_fu_detail));
            picker.setCanceledOnTouchOutside(false);
            picker.setLineColor(getResources().getColor(R.color.fu_text_hint_select));
            picker.setTextColor(getResources().getColor(R.color.fu_fu_detail));
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    selectedCarIndex = index;
                    car_tv.setText(item);
                }
            });
            picker.show();
        }
    }

    private void showAddCarDialog() {
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("您还没有添加车辆，是否立即添加?")
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(true)
                .onPositive((dialog, action) -> onAddCarConfirm(dialog, action))
                .show();
    }

    private void onAddCarConfirm(MaterialDialog dialog, DialogAction action) {
        // Request code 201 is matched in onFragmentResult, which reloads the car list when the
        // add-car screen returns result 100.
        startForResult(FragmentAddCar.newInstance(""), 201);
    }

    private void loadCarList() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        appConfig.get(_mActivity, map, "/api/userCarInfo/getVehiclesList", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // An unsuccessful response leaves the previous car state untouched.
                if (!appHelper.isResponseOk(response)) {
                    return;
                }
                carList = JSON.parseArray(response, CarBean.class);
                if (carList.size() == 0) {
                    return;
                }
                int index = 0;
                CarBean defaultCarBean = null;
                // A car with isDefault == 1 becomes the selection; if several are flagged, the
                // last one wins because the loop keeps overwriting. Each car's number is appended
                // to carNos in list order.
                for (CarBean carBean : carList) {
                    if (carBean.getIsDefault() == 1) {
                        selectedCarIndex = index;
                        defaultCarBean = carBean;
                    }
                    carNos.add(carBean.getCarNo());
                    index++;
                }
                // Without a flagged default the first car is chosen, e.g. cars [A, B] with no
                // default selects A at index 0.
                if (defaultCarBean == null) {
                    defaultCarBean = carList.get(0);
                    selectedCarIndex = 0;
                }
                car_tv.setText(defaultCarBean.getCarNo());
            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * Checks run in order and stop at the first failure with a toast: a car is chosen, an amount
     * is entered and is nonzero, and a remark is present. Only then does the pay-type dialog open,
     * and its choice goes to onCardDelete.
     */
    private void validateAndPay() {
        if (selectedCarIndex == -1){
            Toasty.info(appContext, "请添加服务车辆", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(count_et.getText().toString().trim())){
            Toasty.info(appContext, "请输入消费金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Double.parseDouble(count_et.getText().toString().trim()) == 0){
            Toasty.info(appContext, "消费金额不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(remark_et.getText().toString().trim())){
            Toasty.info(appContext, "请输入服务备注", Toast.LENGTH_SHORT).show();
            return;
        }

        new PayTypeDialog(_mActivity,1,channelType -> onCardDelete(channelType)).show();

    }

    /**
     * Posts the shop order and routes the response by channelType: 0 hands payStr to Alipay, 1
     * builds a WeChat request from the response, and 2 is treated as already paid. Other values do
     * nothing after orderId is saved.
     */
    private void onCardDelete(int channelType) {
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        map.put("shopId", shopBean.getId());
        map.put("payType", "2");
        map.put("channelType", channelType+"");
        // tradeType "APP" is sent only for channel 1.
        if (channelType == 1){
            map.put("tradeType", "APP");
        }
        // The typed amount is sent rounded to cents, e.g. "12.34" becomes 1234; this is the amount
        // before discounts, not finalPrice.
        map.put("orderMoney", Math.round(Double.parseDouble(count_et.getText().toString().trim())*100)+"");
        map.put("orderRemark", remark_et.getText().toString().trim());

        // Built only for logging; it is not part of the request.
        String str = "shopId="+shopBean.getId()+"&payType="+"2"+"&channelType="+channelType+
                "&orderMoney="+ Math.round(finalPrice)+"&orderRemark="+remark_et.getText().toString().trim();
        KLog.a(str);
        appConfig.post(_mActivity, map, "/api/shopOrderPay/payShopOrder", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (!appHelper.isResponseOk(response)) return;
                KLog.a(response);
                // orderId is stored before the dispatch, so onPaySuccess can pass it on whatever
                // the channel.
                orderId = JSON.parseObject(response).getString("orderId");
                switch (channelType){
                    case 0:
                        String payStr = JSON.parseObject(response).getString("payStr");
                        payByAlipay(payStr);
                        break;
                    case 1:
                        wechatPayInfoBean wxInfoBean = JSON.parseObject(response, wechatPayInfoBean.class);
                        payByWechat(wxInfoBean);
                        break;
                    case 2:
                        onPaySuccess();
                        break;
                }

            }


            @Override
            public void onFailure() {

            }
        });
    }
    /**
     *
     * 需在新的线程中调用支付宝
     */
    private void payByAlipay(String payInfo) {
        Runnable payRunnable = () -> alipayPay(payInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * PayTask.pay returns only when the payment UI finishes, so this runs on the worker thread
     * from payByAlipay and sends its result string to the main thread through getPayHandler.
     */
    private void alipayPay(String payInfo) {
        PayTask alipay = new PayTask(getActivity());
        String result = alipay.pay(payInfo, true);

        Message msg = getPayHandler().obtainMessage();
        msg.obj = result;
        getPayHandler().sendMessage(msg);
    }


    /**
     * Copies the prepay fields from the server response into a PayReq, with the fixed "Sign=WXPay"
     * package value and the same AppConfig.appId that wxApi was created with. The outcome is not
     * reported here; onEventMainThread treats a CodeHolder with code 0 as success.
     */
    private void payByWechat(wechatPayInfoBean bean){
        PayReq req = new PayReq();
        req.appId = AppConfig.appId;
        req.nonceStr= bean.getData().getNoncestr();
        req.partnerId= bean.getData().getPartnerid();
        req.packageValue = "Sign=WXPay";
        req.prepayId = bean.getData().getPrepayid();
        req.timeStamp= bean.getData().getTimestamp();
        req.sign= bean.getData().getSign();
        wxApi.sendReq(req);
    }
    private void updatePriceView(String str) {
        KLog.a("fillView"+str);
        // Labels are reset first, so an empty field shows zero discounts and the raw amount "0".
        discount_tv.setText("￥0.00");
        integral_tv.setText("￥0.00");
        final_price_tv.setText("￥"+ (TextUtils.isEmpty(str)?"0":str));
        if (TextUtils.isEmpty(str)){
            return;
        }
        // Amounts from here on are scaled by 100. The points deduction is the smaller of
        // price*discountArea and min(user points, shop advertisementIntegral); e.g. "100" gives
        // price 10000, a discountArea of 0.1 gives 1000, and a cap of min(500, 800) = 500 deducts
        // 500, leaving finalPrice 9500.
        Double price = Double.parseDouble(str)*100;
        Double shopIntegral = price*shopBean.getDiscountArea();
        finalPrice = Double.parseDouble(str);
        Double integral = (double) Math.min(UserManager.getInstance().getUser().getIntegral(), shopBean.getAdvertisementIntegral())*1.00;
        if (shopIntegral > integral){
            integral_tv.setText("-￥"+appHelper.formatMoney(integral));
            finalPrice = price - integral;
        }else {
            integral_tv.setText("-￥"+appHelper.formatMoney(shopIntegral));
            finalPrice = price - shopIntegral;
        }

        KLog.a("fillView-price="+price);
        Double coupon_discount = 0d;
        String coupon_title = "无优惠";
        if (shopBean.getShopCoupons().size()>0){
            for (ShopBean.ShopCoupon coupon : shopBean.getShopCoupons()){
                KLog.a(
                        "getCouponType"+coupon.getCouponType()
                                +"getCouponNeedAmt"+coupon.getCouponNeedAmt()
                                +"getCouponAmt"+coupon.getCouponAmt()
                                +"getCouponRate"+coupon.getCouponRate()+"coupon_discount--"+coupon_discount);
                // A coupon applies only when its threshold does not exceed the price after points.
                // Type 0 is a rate in tenths: rate 9 on 9500 discounts 9500 - 9500*9*0.1 = 950.
                // Type 1 takes couponAmt as is. Other types are ignored. Only the largest discount
                // is kept, e.g. 950 beats a type-1 coupon of 800, giving 8550.
                if (Double.parseDouble(coupon.getCouponNeedAmt())> finalPrice){
                    continue;
                }
                switch (coupon.getCouponType()){
                    case 0:
                        Double temp_min_discount = finalPrice - finalPrice*coupon.getCouponRate()*0.1;
                        KLog.a("temp_min_discount-0--"+temp_min_discount+"coupon_discount-"+coupon_discount);
                        if (temp_min_discount > coupon_discount){
                            coupon_discount = temp_min_discount;
                            coupon_title = "(满"+ appHelper.formatMoney(Double.parseDouble(coupon.getCouponNeedAmt())) + "打"+coupon.getCouponRate()+"折)" +"  -";
                        }
                        break;
                    case 1:
                        Double temp_min_discount1 = Double.parseDouble(coupon.getCouponAmt());
                        KLog.a("temp_min_discount-1--"+temp_min_discount1+"coupon_discount-"+coupon_discount);
                        if (temp_min_discount1 > coupon_discount) {
                            coupon_discount = temp_min_discount1;
                            coupon_title = "(满"+ appHelper.formatMoney(Double.parseDouble(coupon.getCouponNeedAmt()))
                                    +"减"+appHelper.formatMoney(Double.parseDouble(coupon.getCouponAmt()))
                                    +")" +"  -";
                        }
                        break;
                }
            }

            // Only the single best coupon is subtracted; coupons never stack.
            finalPrice = finalPrice - coupon_discount;

            // When no coupon qualifies, the title "无优惠" is shown with no amount.
            discount_tv.setText(coupon_title+ (coupon_discount==0?"":"￥"+appHelper.formatMoney(coupon_discount)));
        }else {
            discount_tv.setText("无优惠");
        }
        final_price_tv.setText("￥"+appHelper.formatMoney(finalPrice));
    }
    /**
     * Created lazily on the main looper, so the Alipay result sent from the worker thread is
     * handled where views and toasts may be touched. Status "9000" leads to onPaySuccess, "6001"
     * and "8000" each show their own toast, and any other status shows the failure toast.
     */
    private Handler getPayHandler(){
        if (payHandler == null){
            payHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    AlipayResult result = new AlipayResult((String) msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")){
                        onPaySuccess();
                    }else if (TextUtils.equals(resultStatus, "6001")) {
                        Toasty.info(appContext, "支付取消", Toast.LENGTH_SHORT).show();
                    }else if (TextUtils.equals(resultStatus, "8000")) {
                        Toasty.warning(appContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toasty.warning(appContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }
        return payHandler;
    }
    /**
     * Shared success path for all three channels: reports result 100 to the previous fragment,
     * then after 500 ms replaces this screen with the pay-success fragment through startWithPop.
     */
    private void onPaySuccess() {
        Toasty.success(appContext, "支付成功", Toast.LENGTH_SHORT).show();
        setFragmentResult(100, null);

        FragmentPaySuccess fragment = FragmentPaySuccess.newInstance(orderId, true);
        final_price_tv.postDelayed(() -> openPaySuccess(fragment), 500);
    }
    private void openPaySuccess(FragmentPaySuccess fragment) {
        startWithPop(fragment);
    }
    @Override
    public Boolean handleBackPressed() {
        // Stops the ActivityPresenter started in onViewCreated before the base class handles back.
        if (toolHelper != null) {
            toolHelper.stop();
        }

        return super.handleBackPressed();
    }
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a result of 100 from the add-car request (201) reloads the list.
        if (requestCode == 201 && resultCode == 100){
            loadCarList();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeHolder codeHolder) {
        if (codeHolder.getCode() == 0) {
            onPaySuccess();
        }
    }
}
