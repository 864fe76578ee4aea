/*
 * Shows one merchant's details. It fetches the shop by the id passed in its arguments and fills
 * the header, info, coupon, product and photo sections from the parsed result. It also offers
 * call, navigation, share, coupon payment and product purchase actions. The parsed shop object is
 * the state that every render step and most actions read, and it stays null until the first
 * accepted response. Click handlers are attached only after the enter animation, and the title bar
 * fades from transparent to opaque white as the content scrolls; returning from coupon payment
 * with result code 100 fetches the shop again.
 */
package com.ralrinix.sharedparking.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.ShopBean;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.ralrinix.sharedparking.view.FadeScrollView;
import com.squareup.picasso.Picasso;
import com.obnolix.librarybaidumap.BaiduMapManager;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * 商户详情
 */

public class FragmenMerchantDetail extends BaseFragment implements FadeScrollView.ScrollViewListener {

    /**
     * Header controls sit over the scroll content; onScrolled changes their tint and the header
     * background.
     */
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.header_setting_iv)
    ImageView header_setting_iv;
    @BindView(R.id.header_setting_lay)
    LinearLayout header_setting_lay;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.detail_scroll_sv)
    FadeScrollView detail_scroll_sv;

    /**
     * The info section is filled by bindShopInfo once the shop response arrives.
     */
    @BindView(R.id.detail_logo_iv)
    ImageView detail_logo_iv;
    @BindView(R.id.detail_name_tv)
    TextView detail_name_tv;
    @BindView(R.id.dizhi_tv)
    TextView dizhi_tv;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.integral_tv)
    TextView integral_tv;
    @BindView(R.id.buy_with_coupon_tv)
    TextView buy_with_coupon_tv;
    @BindView(R.id.dial_lay)
    LinearLayout dial_lay;
    @BindView(R.id.loc_lay)
    LinearLayout loc_lay;
    /**
     * These containers are emptied and refilled on every bind, so a reload does not duplicate
     * entries.
     */
    @BindView(R.id.detail_aptitude_lay)
    LinearLayout detail_aptitude_lay;
    @BindView(R.id.detail_business_lay)
    LinearLayout detail_business_lay;
    @BindView(R.id.coupon_lay)
    LinearLayout coupon_lay;
    @BindView(R.id.detail_product_lay)
    LinearLayout detail_product_lay;
    @BindView(R.id.header_lay)
    RelativeLayout header_lay;

    /**
     * Scroll distance in pixels over which the header fades; it stays 0 until onViewCreated
     * converts 45 dp.
     */
    private int headerHeight = 0;
    private String shopId;

    /**
     * Last accepted shop response; null before the first one and replaced whole on each reload.
     */
    ShopBean shopBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merchant_detail;
    }

    /**
     * Create the fragment through this method, because onCreate reads the id from the arguments
     * and fails on a fragment that has none.
     */
    public static FragmenMerchantDetail newInstance(String shop_id) {
        Bundle bundle = new Bundle();
        bundle.putString("shop_id", shop_id);
        FragmenMerchantDetail fragment = new FragmenMerchantDetail();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopId = getArguments().getString("shop_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen here, before onViewCreated touches any view field.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The starting white tint matches the top-of-scroll branch of onScrolled, so the header
        // does not change colour before the first scroll event.
        headerHeight = appHelper.dip2px(appContext, 45);
        header_title.setTextColor(appContext.getResources().getColor(R.color.white));
        header_btn.setColorFilter(appContext.getResources().getColor(R.color.white));
        header_setting_iv.setImageResource(R.mipmap.detail_share);
        header_setting_lay.setVisibility(View.VISIBLE);
        // The request goes out before the scroll listener is set, but nothing is rendered until
        // its callback runs.
        loadShopInfo();
        detail_scroll_sv.setScrollViewListener(this);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // Taps during the enter animation do nothing because the clicks are wired only after it.
        // throttleFirst passes the first tap in each 500 ms window and drops the rest, so a double
        // tap cannot open two screens or dialogs.
        RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onBackClick(o));
        RxView.clicks(header_setting_iv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onShareClick(o));
        RxView.clicks(dial_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onCallClick(o));
        RxView.clicks(buy_with_coupon_tv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onCouponClick(o));
        RxView.clicks(detail_logo_iv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onLogoClick(o));
        RxView.clicks(loc_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onLocClick(o));
    }

    private void onBackClick(Object obj) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onShareClick(Object obj) throws Exception {
        showShareMenu();
    }

    private void onCallClick(Object obj) throws Exception {
        showCallDialog();
    }

    private void onCouponClick(Object obj) throws Exception {
        openPayWithCoupon();
    }

    private void onLogoClick(Object obj) throws Exception {
        openMerchantThumb();
    }

    private void onLocClick(Object obj) throws Exception {
        showNavigationDialog();
    }

    /**
     * On success the whole response is parsed into the shop object and every section is redrawn. A
     * response the helper rejects, or a failure, leaves the previous shop and views as they were.
     */
    private void loadShopInfo() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("shopId", shopId);
        appConfig.request(_mActivity, params, "/api/shopInfo/shopProductPage", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                if (!appHelper.isResponseOk(json)) return;
                shopBean = JSON.parseObject(json, ShopBean.class);
                bindShopInfo();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Requires shopBean to be set. The logo is loaded only when its URL is non-empty; otherwise
     * the layout's default image stays.
     */
    private void bindShopInfo() {
        if (!TextUtils.isEmpty(shopBean.getShopLog())) {
            Picasso.with(appContext).load(shopBean.getShopLog()).into(detail_logo_iv);
        }
        detail_name_tv.setText(shopBean.getShopName());
        dizhi_tv.setText(shopBean.getAddress());
        time_tv.setText(shopBean.getDoBusinessStartTime() + " - " + shopBean.getDoBusinessEndTime());
        // The integral is truncated to a whole number before formatting, so 12.7 is shown as the
        // money format of 12.0.
        integral_tv.setText(appHelper.formatMoney(1.0 * shopBean.getAdvertisementIntegral().longValue()));
        header_title.setText(shopBean.getShopName());

        // Each render step clears its own container first, so calling this again after a reload
        // replaces entries rather than appending them.
        renderCoupons();
        renderProducts();
        renderPhotos();
    }

    /**
     * Inflates one row per product, showing the original price struck through next to the
     * discounted price. Each row's buy button captures that row's product.
     */
    private void renderProducts() {
        detail_product_lay.removeAllViews();
        for (final ShopBean.Product product : shopBean.getSearchProducts()) {
            View null_iv = View.inflate(appContext, R.layout.detail_product_lay_item, null);
            TextView product_name_tv = (TextView) null_iv.findViewById(R.id.product_name_tv);
            TextView service_tv = (TextView) null_iv.findViewById(R.id.service_tv);
            TextView origin_sales_tv = (TextView) null_iv.findViewById(R.id.origin_sales_tv);
            TextView real_price_tv = (TextView) null_iv.findViewById(R.id.real_price_tv);
            TextView origin_price_tv = (TextView) null_iv.findViewById(R.id.origin_price_tv);
            TextView buy_tv = (TextView) null_iv.findViewById(R.id.buy_tv);
            origin_sales_tv.setText("人气:" + product.getMonthlySales());
            product_name_tv.setText(product.getProductName());
            service_tv.setText(product.getProductContent());
            real_price_tv.setText("￥" + appHelper.formatMoney(1.0 * product.getDiscountPrice().doubleValue()));
            origin_price_tv.setText("￥" + appHelper.formatMoney(1.0 * product.getOriginalPrice().doubleValue()));
            // OR-ing in the flag keeps the paint's existing flags and adds only the
            // strike-through.
            origin_price_tv.getPaint().setFlags(origin_price_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            buy_tv.setOnClickListener(view -> buyProduct(product, view));
            detail_product_lay.addView(null_iv);
        }
    }

    /**
     * A guest gets the login prompt instead. Otherwise the product and the whole shop go to the
     * purchase screen as JSON strings.
     */
    private void buyProduct(final ShopBean.Product product, View view) {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productBean", JSON.toJSONString(product));
        bundle.putString("shopBean", JSON.toJSONString(shopBean));
        start(FragmenProductBuy.newInstance(bundle));
    }

    /**
     * Lays out coupons two per horizontal row. For 5 coupons, top = 2 full rows holding indices
     * 0-1 and 2-3, bottom = 1, and the trailing row holds index 4. With an even count the trailing
     * loop runs zero times and an empty row is still added.
     */
    private void renderCoupons() {
        coupon_lay.removeAllViews();
        if (shopBean.getShopCoupons().size() <= 0) return;
        int childCount = shopBean.getShopCoupons().size();
        final int top = (int) Math.floor(1.0 * childCount / 2);
        int bottom = childCount % 2;
        for (int i = 0; i < top; i++) {
            LinearLayout linearLayout = new LinearLayout(appContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 2; j++) {
                final ShopBean.ShopCoupon shopCoupon = shopBean.getShopCoupons().get(i * 2 + j);
                View null_iv = View.inflate(appContext, R.layout.detail_coupon_item, null);
                String left = "";
                // Only the first item of a pair gets the "; " separator; the odd trailing coupon
                // never gets one.
                if (j < 1) {
                    left = "; ";
                }
                // Type 0 shows the spend threshold and discount rate, and type 1 shows the
                // threshold and amount off. Any other type adds the item with its layout text
                // unchanged. Amounts are parsed as doubles, so a non-numeric string throws
                // NumberFormatException.
                switch (shopCoupon.getCouponType()) {
                    case 0:
                        TextView coupon_tv = (TextView) null_iv.findViewById(R.id.coupon_tv);
                        coupon_tv.setText("满"+ appHelper.formatMoney(1.0 *Double.parseDouble(shopCoupon.getCouponNeedAmt()))+"打"+shopCoupon.getCouponRate()+"折"+left);
                        break;
                    case 1:
                        TextView coupon_tv1 = (TextView) null_iv.findViewById(R.id.coupon_tv);
                        coupon_tv1.setText("满"+ appHelper.formatMoney(1.0 *Double.parseDouble(shopCoupon.getCouponNeedAmt()))+"减"+appHelper.formatMoney(1.0* Double.parseDouble(shopCoupon.getCouponAmt()))+left);
                        break;
                }
                linearLayout.addView(null_iv);
            }
            coupon_lay.addView(linearLayout);
        }
        LinearLayout linearLayout = new LinearLayout(appContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int k = 0; k < bottom; k++) {
            // top * 2 is the first index not used by the paired rows.
            ShopBean.ShopCoupon shopCoupon = shopBean.getShopCoupons().get(top * 2 + k);
            View null_iv = View.inflate(appContext, R.layout.detail_coupon_item, null);
            switch (shopCoupon.getCouponType()) {
                case 0:
                    TextView coupon_tv = (TextView) null_iv.findViewById(R.id.coupon_tv);
                    coupon_tv.setText("满"+ appHelper.formatMoney(1.0* Double.parseDouble(shopCoupon.getCouponNeedAmt()))+"打"+shopCoupon.getCouponRate()+"折");
                    break;
                case 1:
                    TextView coupon_tv1 = (TextView) null_iv.findViewById(R.id.coupon_tv);
                    coupon_tv1.setText("满"+ appHelper.formatMoney(1.0* Double.parseDouble(shopCoupon.getCouponNeedAmt()))+"减"+appHelper.formatMoney(1.0* Double.parseDouble(shopCoupon.getCouponAmt())));
                    break;
            }
            linearLayout.addView(null_iv);
        }
        coupon_lay.addView(linearLayout);
    }

    /**
     * Photos of type 1 go to the business row and photos of type 3 to the aptitude row, each with
     * its own fixed size and a 5 dp left gap; other types are skipped. Glide loads each image
     * asynchronously into its new view.
     */
    private void renderPhotos() {
        detail_business_lay.removeAllViews();
        detail_aptitude_lay.removeAllViews();
        if (shopBean.getShopPhotos().size() <= 0) return;
        int length = shopBean.getShopPhotos().size();
        for (int i = 0; i < length; i++) {
            if (shopBean.getShopPhotos().get(i).getPhotoType() == 1) {
                ImageView null_iv = new ImageView(appContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = getResources().getDimensionPixelSize(R.dimen.x63);
                params.height = getResources().getDimensionPixelSize(R.dimen.x88);
                params.leftMargin = appHelper.dip2px(appContext, 5);
                Glide.with(appContext).load(shopBean.getShopPhotos().get(i).getShopPhoto()).into(null_iv);
                detail_business_lay.addView(null_iv, params);
            }
            if (shopBean.getShopPhotos().get(i).getPhotoType() == 3) {
                ImageView null_iv = new ImageView(appContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = getResources().getDimensionPixelSize(R.dimen.x79);
                params.height = getResources().getDimensionPixelSize(R.dimen.x64);
                params.leftMargin = appHelper.dip2px(appContext, 5);
                Glide.with(appContext).load(shopBean.getShopPhotos().get(i).getShopPhoto()).into(null_iv);
                detail_aptitude_lay.addView(null_iv, params);
            }
        }
    }

    /**
     * Does nothing until the shop has loaded. Coordinates go into the bundle as strings, and the
     * sheet opens at the bottom with a content height derived from 220 dp.
     */
    private void showNavigationDialog() {
        if (shopBean == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("lat", "" + shopBean.getLatitude());
        bundle.putString("lon", "" + shopBean.getLongitude());
        ViewHolder holder = new ViewHolder(R.layout.main_nav_select);
        DialogPlus.newDialog(_mActivity)
                .setContentHolder(holder)
                .setContentBackgroundResource(R.drawable.dialog_transparent_bg)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false, Math.round(appHelper.dip2px(220, appContext)))
                .setOnClickListener((dialog, view) -> onNavItemClick(bundle, dialog, view))
                .create()
                .show();
    }

    /**
     * The dialog closes on any click in its content before the id is checked, so the close icon
     * and any unlisted view just dismiss it.
     */
    private static void onNavItemClick(Bundle bundle, DialogPlus dialog, View view) {
        dialog.dismiss();
        // 0：百度地图，1：高德地图
        switch (view.getId()) {
            case R.id.shut_iv:
                break;
            case R.id.nav_baidu_lay:
                BaiduMapManager.getInstance().navigate(bundle, 0);
                break;
            case R.id.nav_gaode_lay:
                BaiduMapManager.getInstance().navigate(bundle, 1);
                break;
        }
    }

    /**
     * Opens the logo screen with the whole shop serialized as JSON.
     */
    private void openMerchantThumb() {
        Bundle bundle = new Bundle();
        bundle.putString("shopBean", JSON.toJSONString(shopBean));
        start(FragmenMerchantThumb.newInstance(bundle));
    }

    /**
     * Request code 201 is the code that onFragmentResult matches to decide whether to reload.
     */
    private void openPayWithCoupon() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("shopBean", JSON.toJSONString(shopBean));
        startForResult(FragmenMerchantPayWithCoupon.newInstance(bundle), 201);
    }

    private void showShareMenu() {
        WXShareMenuWindow wxShareMenuWindow = new WXShareMenuWindow(_mActivity, "https://mobile.baidu.com/item?docid=24462038&source=s1001");
        wxShareMenuWindow.show();
    }

    /**
     * Asks before dialing. Only the positive button goes on to callShop, and tapping outside
     * cancels the dialog.
     */
    private void showCallDialog() {
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("是否拨打商户电话？")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText(R.string.cancle)
                .canceledOnTouchOutside(true)
                .onPositive((materialDialog, dialogAction) -> callShop(materialDialog, dialogAction))
                .show();
    }

    private void callShop(MaterialDialog dialog, DialogAction which) {
        // Dashes are stripped so the tel: URI holds only the number. ACTION_CALL dials without a
        // confirm screen and needs the CALL_PHONE permission, so the call starts only once it is granted.
        if (shopBean == null) return;
        // For example, "010-1234" becomes "tel:0101234".
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopBean.getShopMobile().replaceAll("-", "")));
        startCall(intent);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only result 100 from the coupon payment screen (request 201) triggers a fresh fetch; any
        // other result keeps the current data.
        if (requestCode == 201 && resultCode == 100) {
            loadShopInfo();
        }
    }

    /**
     * Shown by both purchase paths when no user is logged in.
     */
    private void showLoginDialog() {
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("请先登录!")
                .positiveText(R.string.bga_pp_confirm).negativeText("取消")
                .canceledOnTouchOutside(true)
                .onPositive((materialDialog, dialogAction) -> onLoginDialogConfirm(materialDialog, dialogAction))
                .onNegative((materialDialog, dialogAction) -> onLoginDialogCancel(materialDialog, dialogAction))
                .show();
    }

    /**
     * Hands result 201 to the fragment that opened this one and closes this page; that fragment
     * decides what happens next.
     */
    private void onLoginDialogConfirm(MaterialDialog dialog, DialogAction which) {
        setFragmentResult(201, null);
        _mActivity.onBackPressed();
    }

    /**
     * Cancel only closes the dialog.
     */
    private static void onLoginDialogCancel(MaterialDialog dialog, DialogAction which) {
    }

    @Override
    public void onScrolled(FadeScrollView scrollView, int x, int y, int oldX, int oldY) {
        // There are three bands. At the top the header is fully transparent with white icons.
        // Within headerHeight the icons turn dark and the background alpha grows linearly up to
        // 176. Beyond that the background is opaque white with the text_color_2 tint.
        if (y <= 0) {   //设置标题的背景颜色
            header_lay.setBackgroundColor(Color.argb(0, 255, 255, 255));
            header_title.setTextColor(appContext.getResources().getColor(R.color.white));
            header_btn.setColorFilter(appContext.getResources().getColor(R.color.white));
            header_setting_iv.setColorFilter(appContext.getResources().getColor(R.color.white));
        } else if (y > 0 && y <= headerHeight) { //滑动距离不超过标题栏高度时，背景透明度渐变
            header_title.setTextColor(appContext.getResources().getColor(R.color.text_color_6));
            header_btn.setColorFilter(appContext.getResources().getColor(R.color.text_color_6));
            header_setting_iv.setColorFilter(appContext.getResources().getColor(R.color.text_color_6));
            // Example: with headerHeight at 90 px, y = 45 gives scale 0.5 and alpha 88. If
            // headerHeight were still 0, any y > 0 would fall to the last branch, so this division
            // never sees zero.
            float scale = (float) y / headerHeight;
            float alpha = (176 * scale);
            header_lay.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            header_title.setTextColor(appContext.getResources().getColor(R.color.text_color_2));
            header_btn.setColorFilter(appContext.getResources().getColor(R.color.text_color_2));
            header_setting_iv.setColorFilter(appContext.getResources().getColor(R.color.text_color_2));
            header_lay.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
    }
}
