/*
 * Shows the details of one shop order, either right after payment or when opened from an order
 * list. onCreate reads the order id and the notFromList flag from the arguments that newInstance
 * sets. onViewCreated sets the header and calls loadOrderDetail, which requests the order from the
 * shop-order detail endpoint and fills the bound views from the parsed ConsumeOrderBean. Click
 * handlers are attached only once the enter animation finishes: the header button goes back, and
 * back_btn opens FragmentPayBack under request code 101. A result of 100 for that request reloads
 * the details.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.ConsumeOrderBean;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentPaySuccess extends BaseFragment {
    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.success_lay)
    LinearLayout success_lay;
    @BindView(R.id.order_attention_lay)
    LinearLayout order_attention_lay;
    @BindView(R.id.order_detail_lay)
    LinearLayout order_detail_lay;
    @BindView(R.id.qr_all_lay)
    RelativeLayout qr_all_lay;
    @BindView(R.id.shop_name_tv)
    TextView shop_name_tv;
    @BindView(R.id.order_content_tv)
    TextView order_content_tv;
    @BindView(R.id.order_attention_tv)
    TextView order_attention_tv;
    @BindView(R.id.cert_code_tv)
    TextView cert_code_tv;
    @BindView(R.id.consume_time_tv)
    TextView consume_time_tv;
    @BindView(R.id.order_time_tv)
    TextView order_time_tv;
    @BindView(R.id.order_no_tv)
    TextView order_no_tv;
    @BindView(R.id.order_amt_tv)
    TextView order_amt_tv;
    @BindView(R.id.integral_discount_tv)
    TextView integral_discount_tv;
    @BindView(R.id.coupon_discount_tv)
    TextView coupon_discount_tv;
    @BindView(R.id.final_pay_tv)
    TextView final_pay_tv;
    @BindView(R.id.qr_code_iv)
    ImageView qr_code_iv;
    @BindView(R.id.complete_iv)
    ImageView complete_iv;
    @BindView(R.id.back_btn)
    TextView back_btn;
    @BindView(R.id.shop_lay)
    RelativeLayout shop_lay;

    /**
     * Replaced on every accepted response; the Picasso callback reads this field rather than a
     * captured copy, so it checks the status of the most recently parsed order.
     */
    ConsumeOrderBean consumeOrder;
    private final int requestCode = 111;
    private String orderId;
    /**
     * Defaults to true and stays true whenever the order_id argument is empty, because onCreate
     * reads the flag only when an id is present; false hides success_lay.
     */
    private boolean notFromList = true;

    /**
     * The Boolean is unboxed by putBoolean, so passing null throws a NullPointerException here.
     */
    public static FragmentPaySuccess newInstance(String order_id, Boolean notFromList) {
        FragmentPaySuccess fragment = new FragmentPaySuccess();
        Bundle args = new Bundle();
        args.putString("order_id", order_id);
        args.putBoolean("notFromList",notFromList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built with arguments, as newInstance does. With an empty id,
        // orderId stays null and loadOrderDetail later returns without sending a request.
        if (!TextUtils.isEmpty(getArguments().getString("order_id"))) {
            orderId = getArguments().getString("order_id");
            notFromList = getArguments().getBoolean("notFromList",true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds against rootView, so super.onCreateView must already have populated it from
        // getLayoutId for the bindings to find the views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_success;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_title.setText("订单详情");
        header_title.setVisibility(View.VISIBLE);
        // The request is asynchronous and its handler never touches success_lay, so hiding it
        // right after starting the load still holds once the response arrives.
        loadOrderDetail();
        if(!notFromList)
            success_lay.setVisibility(View.GONE);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst lets the first tap through and drops further taps for 500 ms, so a double
        // tap does not open FragmentPayBack twice; taps made before the enter animation ends are
        // not handled at all.
        RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onHeaderBackClick);
        RxView.clicks(back_btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackBtnClick);
    }

    private void onHeaderBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onBackBtnClick(Object o) throws Exception {
        openPayBack();
    }

    /**
     * Also called from onFragmentResult, so a reload repeats the same request and overwrites the
     * views in place.
     */
    private void loadOrderDetail() {
        if (TextUtils.isEmpty(orderId))
            return;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderId", orderId);
        // A TreeMap keeps the parameters sorted by key; only the single orderId entry is sent.
        appConfig.request(_mActivity, params, "/api/shopOrder/shopOrderDetail", new HttpUtil.ResponseCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String jsonString) {
                // Responses rejected by isResponseOk leave the screen unchanged.
                if (!appHelper.isResponseOk(jsonString))
                    return;
                // From here on, the response handler writes straight into the bound views.
                consumeOrder = JSON.parseObject(jsonString, ConsumeOrderBean.class);
                shop_name_tv.setText(consumeOrder.getShopName());
                // Integer.parseInt throws on a non-numeric shop type. Type 1 reveals the detail
                // and attention sections; type 2 shows the product name, or a fixed fallback text
                // when it is empty, and hides attention; any other value leaves both sections as
                // they are.
                if (!TextUtils.isEmpty(consumeOrder.getShopTypeId()))
                    switch (Integer.parseInt(consumeOrder.getShopTypeId())) {
                        case 1:
                            order_detail_lay.setVisibility(View.VISIBLE);
                            order_attention_lay.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            order_content_tv.setText(TextUtils.isEmpty(consumeOrder.getProductName()) ? "优惠买单" : "购买商品:" + consumeOrder.getProductName());
                            order_attention_lay.setVisibility(View.GONE);
                            break;
                    }
                // This runs after the shop-type switch and can override it. For example, shop type
                // 2 with payType 1 ends with the attention section visible and the product text
                // replaced by the service content.
                if (consumeOrder.getPayType() == 1) {
                    qr_all_lay.setVisibility(View.VISIBLE);
                    order_attention_lay.setVisibility(View.VISIBLE);
                    order_content_tv.setText("服务内容: " + consumeOrder.getProductContent());
                    if (!TextUtils.isEmpty(consumeOrder.getVoucherUrl())) {
                        // fetch only warms the cache and reports completion to the callback, while
                        // into separately loads the same URL into the image view; noFade skips the
                        // fade-in when the image is drawn.
                        RequestCreator requestCreator = Picasso.with(appContext).load(consumeOrder.getVoucherUrl()).noFade();
                        requestCreator.fetch(new Callback() {
                            @Override
                            public void onSuccess() {
                                if (consumeOrder.getStatus() == 1)
                                    qr_code_iv.post(this::applyTransparentAnimation);
                            }

                            private void applyTransparentAnimation() {
                                // Going from 0.2 to 0.2 over zero duration, with fillAfter set,
                                // dims the QR image at once to 20% opacity and keeps it there.
                                // Posting through qr_code_iv runs it on that view's UI queue.
                                AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 0.2f);
                                alphaAnimation.setDuration(0);
                                alphaAnimation.setFillAfter(true);
                                qr_code_iv.startAnimation(alphaAnimation);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                        requestCreator.into(qr_code_iv);
                    }
                    order_attention_tv.setText("注意事项: " + consumeOrder.getCarefulMatters());
                } else {
                    order_attention_lay.setVisibility(View.GONE);
                    qr_all_lay.setVisibility(View.GONE);
                    order_content_tv.setText("服务内容: " + consumeOrder.getOrderRemark());
                }
                // The consumption time may be absent and is then left unset; the creation time is
                // formatted without a null check.
                if (consumeOrder.getConsumptionTime() != null)
                    consume_time_tv.setText(appHelper.formatDate(consumeOrder.getConsumptionTime(), "yyyy-MM-dd HH:mm:ss"));
                order_time_tv.setText(appHelper.formatDate(consumeOrder.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                order_no_tv.setText(consumeOrder.getOrderNo());
                cert_code_tv.setText(consumeOrder.getVoucherCode());
                // Multiplying by 1.0 promotes each amount to double for formatMoney, e.g. 12
                // becomes 12.0.
                order_amt_tv.setText("￥" + appHelper.formatMoney(consumeOrder.getOrderMoney() * 1.0));
                integral_discount_tv.setText("-￥" + appHelper.formatMoney(consumeOrder.getOrderIntegral() * 1.0));
                coupon_discount_tv.setText("-￥" + appHelper.formatMoney(consumeOrder.getOrderDiscount() * 1.0));
                final_pay_tv.setText("￥" + appHelper.formatMoney(consumeOrder.getOrderCash() * 1.0));
                // Status 0 shows back_btn only when isScavenging is 0. Status 1 does the same,
                // shows complete_iv when isScavenging is 1, and recolors the voucher code. Any
                // other status hides back_btn.
                switch (consumeOrder.getStatus()) {
                    case 0:
                        if (consumeOrder.getIsScavenging() == 0)
                            back_btn.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        if (consumeOrder.getIsScavenging() == 0)
                            back_btn.setVisibility(View.VISIBLE);
                        if (consumeOrder.getIsScavenging() == 1)
                            complete_iv.setVisibility(View.VISIBLE);
                        cert_code_tv.setTextColor(appContext.getResources().getColor(R.color.text_color_4));
                        break;
                    default:
                        back_btn.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    private void openPayBack() {
        // Request code 101 is the value onFragmentResult matches.
        startForResult(FragmentPayBack.newInstance(orderId),101);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only request 101 with result code 100 triggers a reload; every other combination is
        // ignored beyond the base-class handling.
        switch (requestCode) {
            case 101:
                if (resultCode == 100)
                    loadOrderDetail();
                break;
        }
    }
}
