/*
 * Shows one merchant's detail page for the shop id passed through newInstance. After the view is
 * created, loadShopDetail fetches the shop, stores it in the shared shop field, and then
 * showShopInfo fills the header, coupons, products and photos from it. Click handlers are attached
 * only after the enter animation. Buying, paying with a coupon and viewing the logo each open a
 * new fragment and pass the whole shop serialized as JSON. A coupon payment that returns result
 * 100 triggers a reload, and scrolling fades the header from transparent to opaque white.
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
import com.socks.library.KLog;
import com.squareup.picasso.Picasso;
import com.obnolix.librarybaidumap.BaiduMapManager;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmenMerchantOtherDetail extends BaseFragment implements FadeScrollView.ScrollViewListener{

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

    @BindView(R.id.header_lay)
    RelativeLayout header_lay;
    @BindView(R.id.detail_scroll_sv)
    FadeScrollView detail_scroll_sv;
    @BindView(R.id.detail_logo_iv)
    ImageView detail_logo_iv;
    @BindView(R.id.detail_aptitude_lay)
    LinearLayout detail_aptitude_lay;
    @BindView(R.id.detail_business_lay)
    LinearLayout detail_business_lay;
    @BindView(R.id.detail_name_tv)
    TextView detail_name_tv;
    @BindView(R.id.dizhi_tv)
    TextView dizhi_tv;
    @BindView(R.id.integral_tv)
    TextView integral_tv;
    @BindView(R.id.buy_with_coupon_tv)
    TextView buy_with_coupon_tv;
    @BindView(R.id.dial_lay)
    LinearLayout dial_lay;
    @BindView(R.id.loc_lay)
    LinearLayout loc_lay;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.coupon_lay)
    LinearLayout coupon_lay;
    @BindView(R.id.detail_product_lay)
    LinearLayout detail_product_lay;


    /**
     * Taken from the "shop_id" argument in onCreate; it stays null if the fragment was created
     * without arguments.
     */
    private String shopId;
    /**
     * Pixel height of 45dp, set in onViewCreated; onScrolled uses it as the length of the fade
     * range.
     */
    private int headerHeight = 0;


    /**
     * Null until the first successful response, which is why showNavDialog and callShop return
     * early when it is missing.
     */
    ShopBean shop ;
    /**
     * The "shop_id" key must match the one onCreate reads back.
     */
    public static FragmenMerchantOtherDetail newInstance(String shopId) {
        Bundle args = new Bundle();
        args.putString("shop_id", shopId);
        FragmenMerchantOtherDetail fragment = new FragmenMerchantOtherDetail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merchant_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString("shop_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header starts white over a transparent background, which is the same state
        // onScrolled sets for y <= 0.
        headerHeight = appHelper.dip2px(appContext,45);
        header_title.setTextColor(appContext.getResources().getColor(R.color.white));
        header_btn.setColorFilter(appContext.getResources().getColor(R.color.white));
        header_setting_iv.setImageResource(R.mipmap.detail_share);
        header_setting_lay.setVisibility(View.VISIBLE);
        loadShopDetail();
        detail_scroll_sv.setScrollViewListener(this);
    }

    /**
     * Also called again from onFragmentResult, so every show method clears its container before
     * adding to it.
     */
    private void loadShopDetail(){
        // TreeMap keeps the request parameters ordered by key.
        TreeMap<String ,String> params= new TreeMap<>();
        params.put("shopId",shopId);
        appConfig.request(_mActivity, params, "/api/shopInfo/shopProductPage", new HttpUtil.ResponseCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String result) {
                // A response rejected by isResponseOk leaves shop unchanged, and the page keeps
                // whatever it last showed.
                if(!appHelper.isResponseOk(result)){
                    return;
                }
                shop = JSON.parseObject(result,ShopBean.class);
                showShopInfo();
            }
        });
    }

    /**
     * The logo is loaded only for a non-empty URL, so an empty one keeps the image view's current
     * content.
     */
    private void showShopInfo(){
        if(!TextUtils.isEmpty(shop.getShopLog())){
            Picasso.with(appContext)
                    .load(shop.getShopLog())
                    .into(detail_logo_iv);
        }
        detail_name_tv.setText(shop.getShopName());
        dizhi_tv.setText(shop.getAddress());
        time_tv.setText(shop.getDoBusinessStartTime()+" - " +shop.getDoBusinessEndTime());
        // longValue() drops any fraction before formatting, e.g. 12.7 becomes 12 and is formatted
        // as 12.0.
        integral_tv.setText(appHelper.formatMoney(shop.getAdvertisementIntegral().longValue()*1d));
        header_title.setText(shop.getShopName());
        showCoupons(); showProducts(); showPhotos();
    }

    /**
     * Builds one inflated row per search product, in list order.
     */
    private void showProducts(){
        detail_product_lay.removeAllViews();
        KLog.a("addProduct--"+shop.getSearchProducts().size());
        int idx = 0;
        for (ShopBean.Product item:shop.getSearchProducts()) {
            View p = View.inflate(appContext,R.layout.detail_product_lay_item,null);
            TextView product_name_tv = p.findViewById(R.id.product_name_tv);
            ImageView product_avatar_iv = p.findViewById(R.id.product_avatar_iv);
            TextView service_tv = p.findViewById(R.id.service_tv);
            TextView origin_sales_tv = p.findViewById(R.id.origin_sales_tv);

            TextView real_price_tv = p.findViewById(R.id.real_price_tv);
            TextView origin_price_tv = p.findViewById(R.id.origin_price_tv);
            TextView buy_tv = p.findViewById(R.id.buy_tv);
            // The tag records the product's position in getSearchProducts(), which buyProduct
            // forwards as "productIdx".
            buy_tv.setTag(idx);
            if(TextUtils.isEmpty(item.getProductIco())){
                product_avatar_iv.setVisibility(View.GONE);
            }else {
                product_avatar_iv.setVisibility(View.VISIBLE);
                Glide.with(appContext).load(item.getProductIco())
                        .error(R.drawable.defult_bg).into(product_avatar_iv);
            }
            product_name_tv.setText(item.getProductName());
            origin_sales_tv.setText("月销量:"+item.getMonthlySales());
            service_tv.setText(item.getProductContent());
            real_price_tv.setText("￥"+appHelper.formatMoney(item.getDiscountPrice().doubleValue()*1d));
            origin_price_tv.setText("￥"+appHelper.formatMoney(item.getOriginalPrice().doubleValue()*1d));
            // The flags are OR-ed in, so the strike-through is added without clearing the paint's
            // existing flags.
            origin_price_tv.getPaint().setFlags(origin_price_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            buy_tv.setOnClickListener(v->buyProduct(buy_tv,v));
            detail_product_lay.addView(p);
            idx ++;
        }
    }

    /**
     * A user who is not logged in only gets the login prompt. Otherwise the pay fragment receives
     * both the product index and the whole serialized shop.
     */
    private void buyProduct(TextView buy_tv,View v){
        if(!isLoggedIn()){
            promptLogin();return;
        }
        // 先选取产品，然后确认支付
        Bundle b = new Bundle();
        b.putInt("productIdx",(Integer)buy_tv.getTag());
        b.putString("shopBean",JSON.toJSONString(shop));
        start(FragmenMerchantOtherPay.newInstance(b));

    }

    //1:满20.00减5.00 0:满20.00打9.2折
    private void showCoupons(){
        // Coupons are laid out two per horizontal row. With 5 coupons, quotient is 2 and remainder
        // is 1, so the rows hold coupons 0 and 1, then 2 and 3, and the last row holds coupon 4.
        coupon_lay.removeAllViews();
        if(shop.getShopCoupons().size()<=0){
            return;
        }
        int total = shop.getShopCoupons().size();
        // total/2 is already integer division, so the floor leaves the value unchanged. For 5 it
        // yields 2.
        int quotient = (int)Math.floor(total/2);
        int remainder = total%2;


        for (int i = 0; i < quotient; i++) {
            LinearLayout line = new LinearLayout(appContext);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 2; j++) {
                ShopBean.ShopCoupon coupon = shop.getShopCoupons().get(i*2+j);
                View child = View.inflate(appContext,R.layout.detail_coupon_item,null);
                // Only the first item in each pair (j = 0) gets the "; " separator, so it sits
                // between the two coupons in a row.
                String dot = "";if(j<(2-1)){dot = "; ";}
                // Types other than 1 and 0 match no case, and their inflated item is added with
                // its layout text unchanged.
                switch (coupon.getCouponType()){
                    case 1:
                        ((TextView)child.findViewById(R.id.coupon_tv))
                                .setText("满"+appHelper.formatMoney(Double.parseDouble(coupon.getCouponNeedAmt()))
                                        +"减"+appHelper.formatMoney(Double.parseDouble(coupon.getCouponAmt()))+dot);
                        break;
                    case 0:
                        ((TextView)child.findViewById(R.id.coupon_tv))
                                .setText("满"+appHelper.formatMoney(Double.parseDouble(coupon.getCouponNeedAmt()))
                                        +"打"+coupon.getCouponRate()+"折"+dot);
                        break;
                }
                line.addView(child);
            }
            coupon_lay.addView(line);
        }
        // This last row holds the single leftover coupon for an odd count. With an even count it
        // is still added to coupon_lay, but empty.
        LinearLayout line = new LinearLayout(appContext);
        line.setOrientation(LinearLayout.HORIZONTAL);
        for (int j = 0; j < remainder; j++) {
            ShopBean.ShopCoupon coupon = shop.getShopCoupons().get(quotient*2+j);
            View child = View.inflate(appContext,R.layout.detail_coupon_item,null);
            switch (coupon.getCouponType()){
                case 1:
                    ((TextView)child.findViewById(R.id.coupon_tv))
                            .setText("满"+appHelper.formatMoney(Double.parseDouble(coupon.getCouponNeedAmt()))
                                    +"减"+appHelper.formatMoney(Double.parseDouble(coupon.getCouponAmt())));
                    break;
                case 0:
                    ((TextView)child.findViewById(R.id.coupon_tv))
                            .setText("满"+appHelper.formatMoney(Double.parseDouble(coupon.getCouponNeedAmt()))
                                    +"打"+coupon.getCouponRate()+"折");
                    break;
            }
            line.addView(child);
        }
        coupon_lay.addView(line);
    }

    /**
     * Photo type 1 goes into the business row at x63 by x88, and type 3 goes into the aptitude row
     * at x79 by x64. Any other type is skipped.
     */
    private void showPhotos(){
        detail_business_lay.removeAllViews();detail_aptitude_lay.removeAllViews();
        if(shop.getShopPhotos().size()<=0){return;}
        int total = shop.getShopPhotos().size();
        for (int i = 0; i < total; i++) {
            if(shop.getShopPhotos().get(i).getPhotoType()==1){
                ImageView child = new ImageView(appContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width =  getResources().getDimensionPixelSize(R.dimen.x63);
                params.height = getResources().getDimensionPixelSize(R.dimen.x88);
                // The 5dp left margin spaces each image from the one before it in the row.
                params.leftMargin = appHelper.dip2px(appContext,5);
                Glide.with(appContext).load(shop.getShopPhotos().get(i).getShopPhoto()).into(child);
                detail_business_lay.addView(child,params);
            }
            if(shop.getShopPhotos().get(i).getPhotoType()==3){
                ImageView child = new ImageView(appContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = getResources().getDimensionPixelSize(R.dimen.x79);
                params.height = getResources().getDimensionPixelSize(R.dimen.x64);
                params.leftMargin = appHelper.dip2px(appContext,5);
                Glide.with(appContext).load(shop.getShopPhotos().get(i).getShopPhoto()).into(child);
                detail_aptitude_lay.addView(child,params);
            }
        }
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClick);
        RxView.clicks(header_setting_iv).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onShareClick);
        RxView.clicks(dial_lay).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onDialClick);
        RxView.clicks(buy_with_coupon_tv).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onCouponBuyClick);
        RxView.clicks(detail_logo_iv).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onLogoClick);
        RxView.clicks(loc_lay).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onLocClick);
    }

    /**
     * These handlers take Object and declare Exception so that they fit the RxJava Consumer used
     * by subscribe.
     */
    private void onBackClick(Object v) throws Exception {
        _mActivity.onBackPressed();
    }
    private void onShareClick(Object v) throws Exception {
        shareShop();
    }
    private void onDialClick(Object v) throws Exception {
        confirmCall();
    }
    private void onCouponBuyClick(Object v) throws Exception {
        openPayWithCoupon();
    }
    private void onLogoClick(Object v) throws Exception {
        openThumb();
    }
    private void onLocClick(Object v) throws Exception {
        showNavDialog();
    }

    private void showNavDialog() {
        if(shop == null){return;}
        // The coordinates are passed to the navigator as strings built by concatenation.
        final Bundle b = new Bundle();
        b.putString("lat",""+shop.getLatitude());
        b.putString("lon",""+shop.getLongitude());

        DialogPlus.newDialog(_mActivity)
                .setContentHolder( new ViewHolder(R.layout.main_nav_select))
                .setContentBackgroundResource(R.drawable.dialog_transparent_bg)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false, Math.round(appHelper.dip2px(220,appContext)))
                .setOnClickListener((dialog1, v)-> onNavItemSelected(b,dialog1,v))
                .create()
                .show();
    }

    /**
     * The dialog is dismissed for every click before the switch runs. The baidu item navigates
     * with mode 0, the gaode item with mode 1, and shut_iv only closes the dialog.
     */
    private static void onNavItemSelected(Bundle b, DialogPlus dialog1, View v) {
        dialog1.dismiss();
        switch (v.getId()) {
            case R.id.nav_baidu_lay:
                BaiduMapManager.getInstance().navigate(b,0);
                break;
            case R.id.nav_gaode_lay:
                BaiduMapManager.getInstance().navigate(b,1);
                break;
            case R.id.shut_iv:
                break;
        }
    }

    /**
     * The thumbnail fragment receives the whole shop serialized as JSON under "shopBean".
     */
    private void openThumb() {
        Bundle b = new Bundle();
        b.putString("shopBean",JSON.toJSONString(shop));
        start(FragmenMerchantThumb.newInstance(b));
    }

    //商户首页点击抵扣优惠券，如果未登录，弹登录提醒，
    // 如果是登录用户进入抵扣优惠券页
    private void openPayWithCoupon(){
        if(!isLoggedIn()){
            promptLogin();
            return;
        }
        Bundle b = new Bundle();
        b.putString("shopBean",JSON.toJSONString(shop));
        // Request code 201 is matched in onFragmentResult, where a result of 100 reloads the shop.
        startForResult(FragmenMerchantOtherPayWithCoupon.newInstance(b),
                201);
    }

    private static void onCancelClick(MaterialDialog dialog, DialogAction which) {
    }

    private void shareShop() {
        WXShareMenuWindow wechatMenuWindow = new WXShareMenuWindow(_mActivity,
        "https://mobile.baidu.com/item?docid=24462038&source=s1001");
        wechatMenuWindow.show();
    }

    private void confirmCall(){
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("是否拨打商户电话？")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText(R.string.cancle)
                .canceledOnTouchOutside(true)
                .onPositive((dialog,w)->callShop(dialog,w))
                .show();
    }
    private void callShop(MaterialDialog dialog, DialogAction which){
        // Dashes are removed before the tel: URI is built, e.g. "0571-1234" becomes
        // "tel:05711234". ACTION_CALL dials without a further prompt and needs the CALL_PHONE
        // permission, so the call starts only once it is granted.
        if(shop == null){return;}
        // Dashes are removed, but any other characters in the stored number are kept in the URI.
        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+shop.getShopMobile().replaceAll("-","")));
        startCall(intent);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 201
                && resultCode == 100) {
            loadShopDetail();
        }
    }

    private void promptLogin(){
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("请先登录!")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText("取消")
                .canceledOnTouchOutside(true)
                .onPositive((dialog,w)->onLoginConfirm(dialog,w))
                .onNegative((d,w)->onCancelClick(d,w))
                .show();
    }
    /**
     * Hands result 201 back to whichever fragment started this one and then leaves the page.
     */
    private void onLoginConfirm(MaterialDialog dialog, DialogAction which) {
        setFragmentResult(201,null);
        _mActivity.onBackPressed();
    }

    // fades the header background in while scrolling through the first headerHeight pixels
    @Override
    public void onScrolled(FadeScrollView scrollView, int x, int y, int oldx, int oldy) {
        if(y<= 0) {
            header_lay.setBackgroundColor(Color.argb(0, 255, 255, 255));
            header_title.setTextColor(appContext.getResources().getColor(R.color.white));
            header_btn.setColorFilter(appContext.getResources().getColor(R.color.white));
            header_setting_iv.setColorFilter(appContext.getResources().getColor(R.color.white));
        } else if(y > 0 && y <= headerHeight){
            // For example, with headerHeight 90 and y 45, scale is 0.5 and alpha is 88. Alpha
            // reaches 176 at y = headerHeight and jumps to 255 once y passes it.
            float scale = (float) y / headerHeight;
            float alpha = (scale * 176.0f);
            header_title.setTextColor(appContext.getResources().getColor(R.color.text_color_6));
            header_btn.setColorFilter(appContext.getResources().getColor(R.color.text_color_6));
            header_setting_iv.setColorFilter(appContext.getResources().getColor(R.color.text_color_6));
            header_lay.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            header_title.setTextColor(appContext.getResources().getColor(R.color.text_color_2));
            header_btn.setColorFilter(appContext.getResources().getColor(R.color.text_color_2));
            header_setting_iv.setColorFilter(appContext.getResources().getColor(R.color.text_color_2));
            header_lay.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
    }
}
