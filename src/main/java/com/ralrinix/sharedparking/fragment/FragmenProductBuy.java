/*
 * Shows one product with its shop details and leads on to the pay screen. onCreate parses the
 * product and shop from the JSON arguments, but only when "productBean" is non-empty.
 * onViewCreated then calls loadProduct, which posts the product id and the map target's
 * coordinates to the server. On an accepted response, loadProduct replaces product and fills the
 * views. Click handlers are attached only after the enter animation. Buying passes the current
 * product and the shop, as JSON, to FragmenMerchantPay and waits for a result.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.ProductBean;
import com.ralrinix.sharedparking.bean.ShopBean;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.squareup.picasso.Picasso;
import com.obnolix.librarybaidumap.BaiduMapManager;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmenProductBuy extends BaseFragment {
    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_setting_lay)
    LinearLayout header_setting_lay;
    @BindView(R.id.header_setting_iv)
    ImageView header_setting_iv;
    @BindView(R.id.shop_avatar_iv)
    ImageView shop_avatar_iv;
    @BindView(R.id.shop_hot_tv)
    TextView shop_hot_tv;
    @BindView(R.id.shop_distance_tv)
    TextView shop_distance_tv;
    @BindView(R.id.shop_add_tv)
    TextView shop_add_tv;
    @BindView(R.id.shop_name_tv)
    TextView shop_name_tv;
    @BindView(R.id.p_attention_tv)
    TextView p_attention_tv;
    @BindView(R.id.p_content_tv)
    TextView p_content_tv;
    @BindView(R.id.p_price_tv)
    TextView p_price_tv;
    @BindView(R.id.p_sell_tv)
    TextView p_sell_tv;
    @BindView(R.id.p_name_tv)
    TextView p_name_tv;
    @BindView(R.id.buy_btn)
    Button buy_btn;
    ProductBean product;
    ShopBean shop;

    /**
     * Unlike FragmenMerchantThumb, this passes args through unchanged as the fragment's arguments.
     */
    public static FragmenProductBuy newInstance(Bundle args) {
        FragmenProductBuy fragment = new FragmenProductBuy();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(getArguments().getString("productBean"))) {
            product = JSON.parseObject(getArguments().getString("productBean"), ProductBean.class);
            shop = JSON.parseObject(getArguments().getString("shopBean"), ShopBean.class);
        }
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
        header_title.setVisibility(View.VISIBLE);
        loadProduct();
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // Each button passes the first click and ignores repeats for the next 500 ms.
        RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> onBackClick(aVoid));
        RxView.clicks(header_setting_iv).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> onShareClick(aVoid));
        RxView.clicks(buy_btn).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> onBuyClick(aVoid));
    }

    private void onBackClick(Object aVoid) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onShareClick(Object aVoid) throws Exception {
        share();
    }

    private void onBuyClick(Object aVoid) throws Exception {
        goToPay();
    }

    /**
     * Sends whatever product holds at the time of the click, which is the server's version once
     * loadProduct has succeeded. The shop is always the one from the arguments.
     */
    private void goToPay() {
        Bundle bundle = new Bundle();
        bundle.putString("productBean", JSON.toJSONString(product));
        bundle.putString("shopBean", JSON.toJSONString(shop));
        // 101 is the request code the pay result comes back with.
        startForResult(FragmenMerchantPay.newInstance(bundle), 101);
    }

    private void share() {
        new WXShareMenuWindow(_mActivity, "http://www.baidu.com").show();
    }

    private void loadProduct() {
        // TreeMap keeps the request parameters sorted by key.
        TreeMap paramMap = new TreeMap<>();
        // Reads product's id, so loadProduct relies on onCreate having parsed a product from the
        // arguments.
        paramMap.put("productId", product.getId());
        // Both coordinates are turned into strings by concatenating them with an empty string.
        paramMap.put("longitude", BaiduMapManager.getInstance().getTarget().longitude + "");
        paramMap.put("latitude", BaiduMapManager.getInstance().getTarget().latitude + "");
        appConfig.request(_mActivity, paramMap, "/api/shopProduct/toProductBuyPage", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A response that isn't accepted leaves product as parsed from the arguments and
                // the views unfilled.
                if (!appHelper.isResponseOk(response)) {
                    return;
                }
                product = JSON.parseObject(response, ProductBean.class);
                bindProduct();
            }

            // Failures are ignored, so the views keep their layout defaults.
            @Override
            public void onFailure() {

            }
        });
    }

    private void bindProduct() {
        header_title.setText(product.getShopName());
        p_name_tv.setText(product.getProductName());
        p_sell_tv.setText("月销" + product.getMonthlySales() + "笔");
        p_price_tv.setText("￥" + appHelper.formatMoney(product.getDiscountPrice()));
        p_content_tv.setText(product.getProductContent());
        p_attention_tv.setText(product.getCarefulMatters());

        shop_name_tv.setText(product.getShopName());
        shop_add_tv.setText(product.getAddress());
        // An empty distance is shown as "0m".
        if (TextUtils.isEmpty(product.getDistance())) {
            shop_distance_tv.setText("0m");
        } else {
            // The distance is parsed as a whole number of metres. Above 1000 it is scaled to
            // kilometres: "2500" shows as "2.5km", while "1000" and "800" stay in metres.
            shop_distance_tv.setText(Long.parseLong(product.getDistance()) > 1000 ? Long.parseLong(product.getDistance()) * 0.001 + "km" : product.getDistance() + "m");
        }
        shop_hot_tv.setText("人气:" + product.getPopularity());
        // The logo is loaded only when a URL is present. Otherwise the avatar keeps its layout
        // image.
        if (!TextUtils.isEmpty(product.getShopLog())) {
            Picasso.with(appContext).load(product.getShopLog()).into(shop_avatar_iv);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_buy;
    }
}
