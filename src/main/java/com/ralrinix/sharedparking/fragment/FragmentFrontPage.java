/*
 * Drives the app's home screen. It fills a city label, a car summary card, a points counter, an
 * advertisement banner, two recommended-shop images, a four-page tab pager and a filterable, paged
 * shop list. Each block is loaded by an appConfig.request callback that parses the response with
 * fastjson and then updates the bound views. The shop list is driven by loadShops, which keeps the
 * chosen filters in fields and reads the page counter startPage; onShopsFetched advances that
 * counter only after a full page. Click handlers are wired in afterEnterAnimation, and most of
 * them check login and then push a screen onto the parent SupportFragment. City-picker results and
 * EventBus location events refresh the areas and shops.
 */
package com.ralrinix.sharedparking.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.othershe.baseadapter.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.acticity.ActivityLocation;
import com.ralrinix.sharedparking.adapter.GlideImageLoader;
import com.ralrinix.sharedparking.adapter.ShopHeightAdapter;
import com.ralrinix.sharedparking.bean.AdvertisementBean;
import com.ralrinix.sharedparking.bean.CarBean;
import com.ralrinix.sharedparking.bean.FrontAddBean;
import com.ralrinix.sharedparking.bean.ProductTypeBean;
import com.ralrinix.sharedparking.bean.ShopBean;
import com.ralrinix.sharedparking.bean.UserBean;
import com.ralrinix.sharedparking.event.TagInfo;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.CustomViewPager;
import com.socks.library.KLog;
import com.obnolix.librarybaidumap.BaiduMapManager;
import com.obnolix.librarybaidumap.LocationEvent;
import com.obnolix.librarycarnumberinputer.pulldownpoper.AddressBean;
import com.obnolix.librarycarnumberinputer.pulldownpoper.PopDownBean;
import com.obnolix.librarycarnumberinputer.pulldownpoper.PullDownPoper;
import com.obnolix.librarycarnumberinputer.pulldownpoper.PullDownPoperBuilder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the map manager's listener with empty callbacks, and OnBannerListener so banner taps
 * arrive in OnBannerClick.
 */
public class FragmentFrontPage extends BaseFragment implements BaiduMapManager.MapEventListener, OnBannerListener {

    /**
     * Filled by loadAdvertisements. setupBanner builds the image list in this same order, so a
     * banner position indexes this list directly.
     */
    List<AdvertisementBean> advertisements;
    /**
     * Only the first two entries are used, for recommend1_iv and recommend2_iv. When the list is
     * null or too short, the click handlers pass an empty id, which openMerchantDetail ignores
     * once the login check passes.
     */
    List<FrontAddBean> recommendShops;
    @BindView(R.id.fp_city_choose)
    LinearLayout fp_city_choose;
    @BindView(R.id.fp_loc_tv)
    TextView fp_loc_tv;
    @BindView(R.id.sao_lay)
    LinearLayout sao_lay;
    @BindView(R.id.geren_lay)
    LinearLayout geren_lay;
    @BindView(R.id.person_lay)
    LinearLayout person_lay;
    @BindView(R.id.fp_btn1_lay)
    LinearLayout fp_btn1_lay;
    @BindView(R.id.fp_btn2_lay)
    LinearLayout fp_btn2_lay;
    @BindView(R.id.fp_btn3_lay)
    LinearLayout fp_btn3_lay;
    @BindView(R.id.fp_btn4_lay)
    LinearLayout fp_btn4_lay;
    @BindView(R.id.fp_btn5_lay)
    LinearLayout fp_btn5_lay;
    @BindView(R.id.fp_btn6_lay)
    LinearLayout fp_btn6_lay;
    @BindView(R.id.fp_btn7_lay)
    LinearLayout fp_btn7_lay;
    @BindView(R.id.fp_btn8_lay)
    LinearLayout fp_btn8_lay;
    @BindView(R.id.tl_0)
    SlidingTabLayout tl_0;
    @BindView(R.id.vp0)
    CustomViewPager vp0;
    @BindView(R.id.fp_car_inf_lay)
    LinearLayout fp_car_inf_lay;
    @BindView(R.id.fp_car_add_lay)
    LinearLayout fp_car_add_lay;
    @BindView(R.id.fp_car_no_tv)
    TextView fp_car_no_tv;
    @BindView(R.id.fp_car_model_tv)
    TextView fp_car_model_tv;
    @BindView(R.id.fp_car_year)
    TextView fp_car_year;
    @BindView(R.id.fp_car_kilometre)
    TextView fp_car_kilometre;

    @BindView(R.id.fp_parking_lay)
    LinearLayout fp_parking_lay;
    @BindView(R.id.integral_lay)
    RelativeLayout integral_lay;

    @BindView(R.id.fp_integral_tv)
    TextView fp_integral_tv;

    @BindView(R.id.filter1_lay)
    LinearLayout filter1_lay;
    @BindView(R.id.filter1_tv)
    TextView filter1_tv;
    @BindView(R.id.filter1_iv)
    ImageView filter1_iv;
    @BindView(R.id.filter2_lay)
    LinearLayout filter2_lay;
    @BindView(R.id.filter2_tv)
    TextView filter2_tv;
    @BindView(R.id.filter2_iv)
    ImageView filter2_iv;
    @BindView(R.id.filter3_lay)
    LinearLayout filter3_lay;
    @BindView(R.id.filter3_tv)
    TextView filter3_tv;
    @BindView(R.id.filter3_iv)
    ImageView filter3_iv;

    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.fp_banner)
    Banner fp_banner;

    @BindView(R.id.recommend1_iv)
    ImageView recommend1_iv;

    @BindView(R.id.recommend2_iv)
    ImageView recommend2_iv;

    /**
     * Starts as btn1_tv, which onViewCreated also styles as selected with the highlight colour and
     * bold type.
     */
    TextView selectedTab;
    @BindView(R.id.btn1_tv)
    TextView btn1_tv;
    @BindView(R.id.btn2_tv)
    TextView btn2_tv;
    @BindView(R.id.btn3_tv)
    TextView btn3_tv;
    @BindView(R.id.btn4_tv)
    TextView btn4_tv;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.main_top_lay)
    RelativeLayout main_top_lay;


    /**
     * Current area filter kept between loadShops calls. "-1" stands for the whole-city entry and
     * is never sent to the server. onActivityResult clears it when the city changes.
     */
    private String areaId;

    private int selectedPosition = 0;

    /**
     * Attaches an empty argument bundle. The tab pages in onViewCreated, by contrast, each get an
     * "id" argument.
     */
    public static FragmentFrontPage newInstance() {
        Bundle args = new Bundle();
        FragmentFrontPage fragment = new FragmentFrontPage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_front_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialises the map manager singleton with the application context before the base class
        // builds rootView. Later getLocation, getTarget and searchPlace calls in this fragment
        // depend on that manager.
        BaiduMapManager.getInstance().init(appContext);
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds every @BindView field to views inside rootView. It must come after
        // super.onCreateView, which produces rootView, or the fields stay null.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the points, car and advertisement requests at once. Each updates only its own
        // views when its callback returns, so their order does not matter.
        loadUserIntegral();
        loadUserCar();
        loadAdvertisements();
        // Keeps a copy of the configured city name. loadAreas uses it as the label of the
        // whole-city entry, and onActivityResult replaces it when a new city is picked.
        cityName = AppConfig.cityName;

        String loc = null;
        if (BaiduMapManager.getInstance().getLocation() != null)
            loc = appHelper.formatCityName(BaiduMapManager.getInstance().getLocation().getCity());
        // Label precedence is the configured city first, then the formatted located city, then an
        // empty string. If AppConfig.cityName is empty and no location exists yet, the label stays
        // empty, which is what lets the LocationEvent handler fill it in later.
        fp_loc_tv.setText(TextUtils.isEmpty(AppConfig.cityName) ? (TextUtils.isEmpty(loc) ? "" : loc) : AppConfig.cityName);
        selectedTab = btn1_tv;
        btn1_tv.setSelected(true);
        btn1_tv.setTextColor(getResources().getColor(R.color.select));
        btn1_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        loadProductTypes();
        loadAreas();
        loadRecommendShops();

        // Builds four tab pages and gives each a string "id" argument from "0" to "3", taken from
        // its index.
        SupportFragment[] tabPages = {new FragmentFrontPageBottom0(), new FragmentFrontPageBottom01(), new FragmentFrontPageBottom02(), new FragmentFrontPageBottom3()};
        for (int i = 0; i < tabPages.length; i++) {
            Bundle args = new Bundle();
            args.putString("id", String.valueOf(i));
            tabPages[i].setArguments(args);
        }
        // Uses the child fragment manager so the tab pages belong to this fragment. getItem hands
        // back the prebuilt instances instead of creating new ones.
        vp0.setAdapter(new android.support.v4.app.FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public android.support.v4.app.Fragment getItem(int position) { return tabPages[position]; }
            @Override
            public int getCount() { return tabPages.length; }
        });
        // Four titles for four pages. The title array and tabPages must stay the same length for
        // the tabs to line up with the pages.
        tl_0.setViewPager(vp0, new String[]{"附近车行", "新闻资讯", "车友生活", "今日推荐"});
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // Each click stream uses throttleFirst(500 ms): the first tap passes and further taps
        // within half a second are dropped, so a double tap cannot push the same screen twice.
        RxView.clicks(fp_parking_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openIntegralRecord(); });

        RxView.clicks(fp_city_choose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openLocationPicker(); });
        RxView.clicks(sao_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { requestCameraAndScan(); });
        RxView.clicks(geren_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openPersonCenter(); });
        RxView.clicks(person_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openPersonCenter(); });

        RxView.clicks(fp_car_inf_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openMyCars(); });
        RxView.clicks(fp_car_add_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openAddCar(); });
        // The first shortcut button only triggers the host activity's back handling.
        RxView.clicks(fp_btn1_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { goBack(); });
        RxView.clicks(fp_btn2_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openMaintain(); });
        RxView.clicks(fp_btn3_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openMerchantList(); });
        RxView.clicks(fp_btn4_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openMallCenter(); });
        RxView.clicks(fp_btn5_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { showComingSoonToast(); });

        RxView.clicks(fp_btn6_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { showFeatureUnavailableToast(); });
        RxView.clicks(fp_btn7_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openPeccancy(); });
        RxView.clicks(fp_btn8_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openCarPosition(); });
        RxView.clicks(integral_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openIntegralRecord(); });
        RxView.clicks(filter1_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { showProductTypeFilter(); });
        RxView.clicks(filter2_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { showSortFilter(); });
        RxView.clicks(filter3_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { showAreaFilter(); });
        // Passes the first recommended shop's shopId, or an empty id while the list is missing.
        // openMerchantDetail then does nothing beyond its login check.
        RxView.clicks(recommend1_iv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openMerchantDetail(recommendShops == null || recommendShops.isEmpty() ? "" : recommendShops.get(0).getShopId()); });
        RxView.clicks(recommend2_iv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> { openMerchantDetail(recommendShops == null || recommendShops.size() < 2 ? "" : recommendShops.get(1).getShopId()); });


        // The adapter starts with no data, and the inflated loading layout serves as its empty
        // view until the first response replaces it.
        shopAdapter = new ShopHeightAdapter(_mActivity, null, true);
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        shopAdapter.setEmptyView(loadingView);

        // This reload view is given an empty-state text and image, and its box is sized to
        // MATCH_PARENT width (-1) by 180dp height.
        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        ((TextView)reloadView.findViewById(R.id.empty_tv)).setText("附近暂无商家");
        ((ImageView)reloadView.findViewById(R.id.empty_iv)).setImageResource(R.drawable.nodata_nearby);
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(-1, appHelper.dip2px(appContext,180));
        reloadView.findViewById(R.id.empty_lay).setLayoutParams(boxParams);

        shopAdapter.setReloadView(reloadView);

        View loadMoreView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        shopAdapter.setLoadingView(loadMoreView);

        View failView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        shopAdapter.setLoadFailedView(failView);

        View endView = LayoutInflater.from(appContext).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        // Passes a bare View as the load-end footer, so nothing visible appears once the pages run
        // out.
        shopAdapter.setLoadEndView(new View(appContext));

        // The canLoadMore flag is passed on, and reloadShops calls loadShops with all nulls. That
        // keeps the current filters and the current startPage.
        shopAdapter.setOnLoadMoreListener((canLoadMore) -> { reloadShops(canLoadMore); });
        shopAdapter.setOnItemClickListener((holder, bean, integer) -> { onShopItemClicked(holder, bean, integer); });
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(_mActivity, OrientationHelper.VERTICAL,false);
        data_list.setLayoutManager(linearLayoutManager);
        data_list.setAdapter(shopAdapter);
        // Both views are made non-focusable so they do not take focus when their content arrives,
        // which would otherwise make the enclosing NestedScrollView jump to them.
        data_list.setFocusable(false);
        fp_banner.setFocusable(false);

        // The first page is requested only here, after shopAdapter exists, because loadShops'
        // callbacks write to the adapter. Sort type "1" matches the default in the sort popup.
        loadShops(null, "1", null);

        filter2_tv.setText("智能排序");
        filter3_tv.setText(AppConfig.cityName);
    }

    /**
     * 加载更多商家
     * @param canLoadMore
     */
    private void reloadShops(boolean canLoadMore) {
        // Keeps every stored filter and the current startPage. onShopsFetched has already advanced
        // startPage after the last full page, so this fetches the next page.
        loadShops(null, null, null);
    }

    /**
     * 商家条目点击
     * @param holder
     * @param data
     * @param position
     */
    private void onShopItemClicked(ViewHolder holder, ShopBean data, int position) {
        // Uses ShopBean.getId, while the recommended images use FrontAddBean.getShopId. Both end
        // up as the same shopId argument.
        openMerchantDetail(data.getId());
    }

    /**
     * The login gate comes first, so a logged-out user sees the login dialog even for an empty id.
     * An empty id then returns silently. The detail screen is started for result with request code
     * 101 through the parent, and nothing happens when there is no parent.
     */
    private void openMerchantDetail(String shopId) {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        if (TextUtils.isEmpty(shopId))
            return;

        FragmenMerchantOtherDetail fragmenMerchantOtherDetail = FragmenMerchantOtherDetail.newInstance(shopId);
        if (getParentFragment() != null)
            ((SupportFragment) getParentFragment()).startForResult(fragmenMerchantOtherDetail, 101);
    }


    /**
     * 加载推荐商家
     */
    private void loadRecommendShops() {
        // Sends no parameters. The response is parsed as a FrontAddBean array, and Glide loads the
        // first one or two photo URLs. A failure leaves the image views as they were.
        TreeMap<String, String> params = new TreeMap<>();
        appConfig.request(_mActivity, params, "/api/recommendShop/getRecommendShopList", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                recommendShops = JSON.parseArray(responseInfo, FrontAddBean.class);
                if (recommendShops != null && recommendShops.size() > 0) {
                    Glide.with(appContext).load(recommendShops.get(0).getPhotoUrl()).into(recommend1_iv);
                    if (recommendShops.size() > 1) {
                        Glide.with(appContext).load(recommendShops.get(1).getPhotoUrl()).into(recommend2_iv);
                    }
                }
            }

            @Override
            public void onFailure() { }
        });
    }

    private ShopHeightAdapter shopAdapter;
    ArrayList<Object> pendingObjects = new ArrayList<>();


    //筛选
    private String sortType = "1";
    /**
     * Product-type filter kept between loadShops calls. "-1" is the synthetic all-shops entry and
     * is not sent.
     */
    private String productTypeId;
    /**
     * Index 0 is always the synthetic "-1" entry once loadProductTypes succeeds with at least one
     * server type. Until then the list is empty and the category popup will not open.
     */
    private ArrayList<ProductTypeBean> productTypes = new ArrayList<>();
    /**
     * The item last chosen in the category popup. Its value is preselected the next time the popup
     * opens.
     */
    private PopDownBean selectedProductType;
    /**
     * A LinkedList so that loadAreas can put the whole-city entry at the front with addFirst.
     */
    private LinkedList<AddressBean> areas = new LinkedList<>();
    /**
     * The last chosen sort item. A null value makes the sort popup preselect "1".
     */
    private PopDownBean selectedSortOption;
    /**
     * The last chosen area item. A null value makes the area popup preselect "-1", the whole-city
     * entry.
     */
    private PopDownBean selectedAreaOption;

    /**
     * 加载商品分类
     */
    private void loadProductTypes() {
        // Requests the product types under parent id "2" and prepends an all-shops entry with id
        // "-1". For example, if the server returns three types, productTypes becomes four entries,
        // and filter1_tv shows the synthetic entry's name.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("parentId", "2");
        appConfig.request(_mActivity, params, "/api/shopProduct/getProductTypes", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                List objects = JSON.parseArray(responseInfo, ProductTypeBean.class);
                // With zero server types nothing is added. showProductTypeFilter then returns
                // early on the empty list.
                if (objects.size() > 0) {
                    ProductTypeBean productTypeBean = new ProductTypeBean();
                    productTypeBean.setProductTypeName("全部商家");
                    productTypeBean.setId("-1");
                    productTypes.add(productTypeBean);
                    productTypes.addAll(objects);
                    if (productTypes.size() > 0) {
                        filter1_tv.setText(productTypes.get(0).getProductTypeName());
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Rebuilds the area list for AppConfig.cityId. It is cleared before filling, so switching
     * cities replaces the old areas instead of adding to them.
     */
    private void loadAreas() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("cityId", AppConfig.cityId);
        appConfig.request(_mActivity, params, "/api/other/getAreaList", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                areas.clear();
                List objects = JSON.parseArray(responseInfo, AddressBean.class);
                if (objects.size() > 0) {
                    // The whole-city entry is added only when a configured city name exists. It
                    // uses id "-1" and the cityName field as its label, so onActivityResult sets
                    // cityName before calling this.
                    if (!TextUtils.isEmpty(AppConfig.cityName)) {
                        AddressBean areaBean = new AddressBean();
                        areaBean.setAreaName(cityName);
                        areaBean.setId("-1");
                        areas.addFirst(areaBean);
                    }
                    areas.addAll(objects);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 商家分页数据加载
     */
    public void loadShops(String productTypeId, String sortType, String areaId) {
        // Without a map target there are no coordinates to send. The method returns without a
        // request, and the list keeps whatever it was showing.
        if (BaiduMapManager.getInstance().getTarget() == null) {
            return;
        }
        // Only non-empty arguments overwrite the stored filters, so a null argument keeps the
        // previous value. To drop an area or category filter, callers pass "-1", which is stored
        // but left out of the request.
        if (!TextUtils.isEmpty(productTypeId)) {
            this.productTypeId = productTypeId;
        }
        if (!TextUtils.isEmpty(sortType)) {
            this.sortType = sortType;
        }
        if (!TextUtils.isEmpty(areaId)) {
            this.areaId = areaId;
        }

        TreeMap<String, String> params = new TreeMap<>();
        // The page size of 10 must match the size check in onShopsFetched that decides whether
        // more pages exist.
        params.put("numPerPage", "10");
        params.put("pageNum", startPage + "");
        params.put("shopTypeId", "2");
        // The "-1" sentinel from the synthetic all-shops entry is left out, so the server receives
        // no category filter.
        if (!TextUtils.isEmpty(this.productTypeId) && !this.productTypeId.equals("-1")) {
            params.put("productTypeId", this.productTypeId);
        }
        if (!TextUtils.isEmpty(this.sortType)) {
            params.put("sortType", this.sortType);
        }
        if (!TextUtils.isEmpty(this.areaId) && !this.areaId.equals("-1")) {
            params.put("areaId", this.areaId);
        }
        if (!TextUtils.isEmpty(AppConfig.cityId)) {
            params.put("cityId", AppConfig.cityId);
        }
        // Sends the map target's coordinates as decimal strings built by string concatenation.
        params.put("longitude", "" + BaiduMapManager.getInstance().getTarget().longitude);
        params.put("latitude", "" + BaiduMapManager.getInstance().getTarget().latitude);
        appConfig.request(_mActivity, params, "/api/shopProduct/searchProduct", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                onShopsFetched(responseInfo);
            }

            @Override
            public void onFailure() {
                // On failure, page 1 gets an empty list, which brings up the adapter's empty
                // state. A later page instead ends loading so the load-more footer stops.
                if (startPage == 1) {
                    shopAdapter.setNewData(new ArrayList<ShopBean>());
                } else {
                    shopAdapter.loadEnd();
                }
            }
        });
    }

    /**
     * A response that appApp helper does not accept only ends loading, leaving the rows already
     * shown. A short page (fewer than 10 rows) is treated as the last one. Example: page 1 returns
     * 10 rows, which are set as new data, and startPage becomes 2. Page 2 then returns 4 rows,
     * which are appended, loading ends, and startPage stays 2.
     */
    private void onShopsFetched(String responseInfo) {
        if (!appHelper.isResponseOk(responseInfo)) {
            shopAdapter.loadEnd();
            return;
        }
        List<ShopBean> shopBeans = JSON.parseArray(responseInfo, ShopBean.class);
        if (shopBeans.size() < 10) {
            if (startPage == 1) {
                shopAdapter.setNewData(shopBeans);
            } else {
                // An empty later page adds nothing but still reaches loadEnd below.
                if (shopBeans.size() > 0) {
                    shopAdapter.setLoadMoreData(shopBeans);
                }
            }
            shopAdapter.loadEnd();
        }
        else {
            KLog.a("temp_data"+shopBeans.size());
            if (startPage == 1) {
                //首页
                shopAdapter.setNewData(shopBeans);
            }
            else {
                KLog.a("temp_data--"+shopBeans.size());
                shopAdapter.setLoadMoreData(shopBeans);
            }
            // Advances the page only after a full page, so the next load-more asks for the
            // following page.
            startPage ++ ;
        }
    }

    /**
     * 功能是否开通
     */
    private void showFeatureUnavailableToast() {
        // Shown for the sixth shortcut button instead of opening a screen.
        Toasty.info(appContext, "暂未开通", Toast.LENGTH_SHORT).show();
    }

    private int currentTabIndex = 0;

    /**
     * 打开违章详情
     */
    private void openPeccancy() {
        // Same gate as the other shortcuts: logged-out users get the login dialog, and logged-in
        // users get the screen pushed onto the parent fragment.
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentPeccancy fragmentPeccancy = FragmentPeccancy.newInstance("");
        ((SupportFragment) getParentFragment()).start(fragmentPeccancy);
    }

    /**
     * 地区筛选弹出框
     */
    private void showAreaFilter() {
        // Does nothing until loadAreas has filled the list. The highlighted label and arrow set
        // here are restored by onAreaPopupDismiss.
        if (areas.size() == 0)
            return;
        filter3_tv.setTextColor(getResources().getColor(R.color.filter_select));
        filter3_iv.setImageResource(R.mipmap.arraw_down_y);

        // A TreeMap orders the entries by id string, not by list order, and duplicate ids collapse
        // to the last name. Since '-' sorts before digits, the "-1" whole-city entry comes first
        // when the other ids are numeric strings.
        TreeMap<String,String> parentAreas = new TreeMap<>();
        for (AddressBean areaObj : areas) {
            parentAreas.put(areaObj.getId(), areaObj.getAreaName());
        }

        // Each row is 35dp, capped at five rows. For example, 8 areas give a 175dp minimum height
        // and 3 areas give 105dp, both converted to pixels.
        int dropHeight = 0;
        if (areas.size() > 5)
            dropHeight = appHelper.dip2px(appContext, 35) * 5;
        else
            dropHeight = appHelper.dip2px(appContext, 35) * areas.size();

        PullDownPoperBuilder areaPoper = PullDownPoper.newDialog(_mActivity)
                .setShowGravity(Gravity.RIGHT)
                .setOnItemClickListener(bean -> {
                    onAreaSelected(bean);
                }).setOnItemsClickListener(beans -> {
                    onAreaItemsSelected(beans);
                })
                .setOnDismissListener(() -> { onAreaPopupDismiss();})
                .setShowAt(filter3_lay)
                .setContentMinHeight(dropHeight);

        // Preselects the stored area value under key "1", or the whole-city "-1" when nothing has
        // been picked yet.
        areaPoper.addPreFixParams("1", selectedAreaOption == null ? "-1" : selectedAreaOption.getValue())
                .setListOne(parentAreas)
                .create()
                .show();
    }

    /**
     * Saves the choice, shows its name, and restarts paging with only the area changed. The other
     * filters keep their stored values because null is passed for them.
     */
    private void onAreaSelected(PopDownBean bean) {
        selectedAreaOption = bean;
        filter3_tv.setText(selectedAreaOption.getName());
        resetAndLoadShops(null, null, selectedAreaOption.getValue());
    }

    /**
     * Runs however the popup closes, so the label always returns to its unselected colour and
     * arrow.
     */
    private void onAreaPopupDismiss() {
        filter3_tv.setTextColor(getResources().getColor(R.color.filter_select_not));
        filter3_iv.setImageResource(R.mipmap.arraw_down_n);
    }

    /**
     * 排序弹出框
     */
    private void showSortFilter() {
        // The three sort options are fixed with keys "1" to "3". The key becomes the sortType
        // request parameter, and "1" matches the default that onViewCreated sends.
        filter2_tv.setTextColor(getResources().getColor(R.color.filter_select));
        filter2_iv.setImageResource(R.mipmap.arraw_down_y);

        TreeMap<String,String> myIntegral = new TreeMap<>();
        myIntegral.put("1", "智能排序");
        myIntegral.put("2", "距离远近");
        myIntegral.put("3", "订单人气");

        PullDownPoperBuilder integralPoper = PullDownPoper.newDialog(_mActivity)
                .setShowGravity(Gravity.CENTER)
                .setOnItemClickListener(bean -> {
                    onSortSelected(bean);
                })
                .setOnDismissListener(() -> { onSortPopupDismiss();})
                .setShowAt(filter2_lay);
        integralPoper.addPreFixParams("1", selectedSortOption == null ? "1" : selectedSortOption.getValue())
                .setListOne(myIntegral)
                .create()
                .show();
    }

    /**
     * Stores the chosen option, so reopening the popup preselects it, and reloads from page 1 with
     * the new sortType.
     */
    private void onSortSelected(PopDownBean bean) {
        selectedSortOption = bean;
        filter2_tv.setText(selectedSortOption.getName());

        resetAndLoadShops(null, selectedSortOption.getValue(), null);
    }

    private void onSortPopupDismiss() {
        filter2_tv.setTextColor(getResources().getColor(R.color.filter_select_not));
        filter2_iv.setImageResource(R.mipmap.arraw_down_n);
    }

    /**
     * 商家分类筛选弹出框
     */
    private void showProductTypeFilter() {
        // Returns until loadProductTypes has produced at least the synthetic entry. Ids act as the
        // TreeMap keys, the same as in the area popup.
        if (productTypes.size() == 0)
            return;
        filter1_tv.setTextColor(getResources().getColor(R.color.filter_select));
        filter1_iv.setImageResource(R.mipmap.arraw_down_y);
        TreeMap<String, String> productTypeMaps = new TreeMap<String, String>();
        for (ProductTypeBean productTypeBean : productTypes) {
            productTypeMaps.put(productTypeBean.getId(), productTypeBean.getProductTypeName());
        }

        PullDownPoperBuilder productTypesPoper = PullDownPoper.newDialog(_mActivity)
                .setShowGravity(Gravity.LEFT)
                .setOnItemClickListener(bean -> {
                    onProductTypeSelected(bean);
                })
                .setOnDismissListener(() -> { onProductTypePopupDismiss();})
                .setShowAt(filter1_lay);
        // With nothing chosen yet, this preselects productTypes.get(0), which is the synthetic
        // "-1" all-shops entry.
        productTypesPoper.addPreFixParams("1", selectedProductType == null ? productTypes.get(0).getId() : selectedProductType.getValue())
                .setListOne(productTypeMaps)
                .create()
                .show();
    }

    /**
     * Restarts paging with the chosen category value. A "-1" value is stored but not sent, which
     * clears the category filter.
     */
    private void onProductTypeSelected(PopDownBean bean) {
        selectedProductType = bean;
        filter1_tv.setText(selectedProductType.getName());
        resetAndLoadShops(selectedProductType.getValue(), null, null);
    }

    private void onProductTypePopupDismiss() {
        filter1_tv.setTextColor(getResources().getColor(R.color.filter_select_not));
        filter1_iv.setImageResource(R.mipmap.arraw_down_n);
    }

    /**
     * 重置及加载商店
     * @param productTypeId
     * @param sortType
     * @param areaId
     */
    private void resetAndLoadShops(String productTypeId, String sortType, String areaId) {
        // startPage must be 1 before loadShops so that onShopsFetched replaces the rows instead of
        // appending them. Resetting and notifying the adapter first clears the old rows while the
        // request is in flight.
        startPage = 1;
        shopAdapter.reset();
        shopAdapter.notifyDataSetChanged();
        loadShops(productTypeId, sortType, areaId);
    }

    /**
     * 打开积分收益
     */
    private void openIntegralRecord() {
        // Login is checked before the screen is pushed onto the parent fragment's stack.
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentIntegralRecord fragmentIntegralRecord = FragmentIntegralRecord.newInstance("");
        ((SupportFragment) getParentFragment()).start(fragmentIntegralRecord);
    }

    /**
     * 打开车位查询
     */
    private void openCarPosition() {
        // Same login-then-start pattern, opening the car position screen.
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentMyCarPosition fragmentMyCarPosition = FragmentMyCarPosition.newInstance("");
        ((SupportFragment) getParentFragment()).start(fragmentMyCarPosition);
    }

    /**
     * 打开积分商城
     */
    private void openMallCenter() {
        // Builds a query string from the cached user in UserManager: the account percent-encoded
        // with Uri.encode, followed by the balance and points. It then opens that address in
        // FragmentMallCenter. The cached user is refreshed by loadUserIntegral.
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        String url = "http://shop.mall.example/member/register/mologin?username=" + Uri.encode(UserManager.getInstance().getUser().getAccount()) +
                "&balance=" + UserManager.getInstance().getUser().getBalance() + "&point=" + UserManager.getInstance().getUser().getIntegral();
        FragmentMallCenter fragmentMallCenter = FragmentMallCenter.newInstance(url);
        ((SupportFragment) getParentFragment()).start(fragmentMallCenter);
    }

    /**
     * 商家列表
     */
    private void openMerchantList() {
        // Opens the merchant list after the same login check.
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentMerchantListOther fragmentMerchantListOtherinstance = FragmentMerchantListOther.newInstance("");
        ((SupportFragment) getParentFragment()).start(fragmentMerchantListOtherinstance);
    }

    /**
     * 即将开放
     */
    private void showComingSoonToast() {
        // Shown for the fifth shortcut button instead of opening a screen.
        Toasty.info(appContext, "该功能暂未开通", Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开汽车保养
     */
    private void openMaintain() {
        // Opens the maintenance screen after the same login check.
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentMaintain fragmentMaintain = FragmentMaintain.newInstance("");
        ((SupportFragment) getParentFragment()).start(fragmentMaintain);
    }

    /**
     * 加载广告数据
     */
    private void loadAdvertisements() {
        // Requests up to 20 advertisements of type "1" from the base class's initial page and
        // hands the parsed list to setupBanner. A failure leaves advertisements unset and the
        // banner unstarted.
        TreeMap<String,String> params = new TreeMap<>();
        params.put("pageNum", initialPage + "");
        params.put("numPerPage", "20");
        params.put("advertisementType", "1");
        appConfig.request(_mActivity, params, "/api/advertisement/getAdvertisementList", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                advertisements = JSON.parseArray(responseInfo, AdvertisementBean.class);
                setupBanner();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Delegates to the host activity's back handling.
     */
    private void goBack() {
        _mActivity.onBackPressed();
    }

    /**
     * 打开添加车辆
     */
    private void openAddCar() {
        // Started for result with code 101. onFragmentResult reloads the car card when resultCode
        // 100 comes back.
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        FragmentAddCar fragmentAddCar = FragmentAddCar.newInstance("");
        ((SupportFragment) getParentFragment()).startForResult(fragmentAddCar, 101);
    }

    /**
     * 打开我的车辆列表
     */
    private void openMyCars() {
        // Also uses code 101, so any change to the car list can refresh the summary card through
        // the same resultCode 100 branch.
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }

        FragmentMyCars fragmentMyCars = FragmentMyCars.newInstance("");
        ((SupportFragment) getParentFragment()).startForResult(fragmentMyCars, 101);
    }

    public SupportFragment childFragment = null;

    /**
     * 申请并打开扫码
     */
    private void requestCameraAndScan() {
        // The camera permission is requested before the login check. A logged-out user is
        // therefore asked for the camera first and only sees the login dialog after granting it.
        Acp.getInstance(appContext).request(new AcpOptions.Builder()
                        .setPermissions(new String[]{Manifest.permission.CAMERA})
                        .setDeniedMessage("获取摄像头权限失败")
                        .setDeniedCloseBtn("关闭")
                        .setDeniedSettingBtn("设置")
                        .setRationalMessage("请允许APP获取摄像头权限")
                        .setRationalBtn("好")
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        if (!isLoggedIn()) {
                            KLog.a("scan");
                            showLoginDialog();
                            return;
                        }
                        FragmentScan fragmentScanFragment = FragmentScan.newInstance("");
                        ((SupportFragment) getParentFragment()).start(fragmentScanFragment);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        // Denial only shows a toast. Acp shows its own rationale and settings
                        // prompts with the texts configured above.
                        Toasty.info(appContext, "请打开摄像头权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 打开个人中心
     */
    private void openPersonCenter() {
        // This is the only navigation handler shown that skips the login check.
        FragmentPerson fragmentPerson = FragmentPerson.newInstance("");
        ((SupportFragment) getParentFragment()).start(fragmentPerson);
    }

    /**
     * 打开城市选择
     */
    private void openLocationPicker() {
        // Request code 999 is sent, but onActivityResult checks only the result code 1000.
        Intent intent = new Intent(appContext, ActivityLocation.class);
        startActivityForResult(intent, 999);
    }

    /**
     * 加载用户车辆
     */
    private void loadUserCar() {
        // Logged-out users get no request, and the card sections keep their layout defaults.
        if (!isLoggedIn())
            return;
        TreeMap<String,String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        appConfig.requestQuiet(_mActivity, params, "/api/userCarInfo/getVehiclesList", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                // A rejected response and an empty car list both show the add-car prompt and hide
                // the info card.
                if (!appHelper.isResponseOk(responseInfo)) {
                    fp_car_add_lay.setVisibility(View.VISIBLE);
                    fp_car_inf_lay.setVisibility(View.GONE);
                    return;
                }

                List<CarBean> cars = JSON.parseArray(responseInfo, CarBean.class);
                if (cars.size() == 0) {
                    fp_car_add_lay.setVisibility(View.VISIBLE);
                    fp_car_inf_lay.setVisibility(View.GONE);
                    return;
                }
                // Picks the first car marked isDefault == 1, and falls back to the first car in
                // the list.
                CarBean selectCar = null;
                for (CarBean carBean : cars) {
                    if (carBean.getIsDefault() == 1) {
                        selectCar = carBean;
                        break;
                    }
                }
                if (selectCar == null)
                    selectCar = cars.get(0);

                fp_car_add_lay.setVisibility(View.GONE);
                fp_car_inf_lay.setVisibility(View.VISIBLE);

                fp_car_no_tv.setText(selectCar.getCarNo());
                fp_car_model_tv.setText(selectCar.getCarBrand() + " " + selectCar.getCarModel());
                fp_car_year.setText(selectCar.getBuyYear());

                // Mileage above 10000 is shown in units of ten thousand using integer division,
                // with "万" appended. For example, "25300" becomes "2万公里", while "10000" (not above
                // the limit) stays "10000公里". Long.parseLong throws NumberFormatException on
                // non-numeric text.
                if (!TextUtils.isEmpty(selectCar.getMileage()))
                    fp_car_kilometre.setText((Long.parseLong(selectCar.getMileage()) > 10000 ? Long.parseLong(selectCar.getMileage()) / 10000 + "万" : selectCar.getMileage()) + "公里");
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Name of the chosen or located city. It is used for the area popup's whole-city label and for
     * the map search after a city change.
     */
    String cityName;

    @Override
    protected void initData() {
        super.initData();
        // Registration here is paired with unregistering in onDestroy. Both @Subscribe methods of
        // this fragment receive events only while it is registered.
        EventBus.getDefault().register(this);
    }

    /**
     * 加载用户积分
     */
    private void loadUserIntegral() {

        // Logged-out users see "0分" without any request being made.
        if (!isLoggedIn()) {
            fp_integral_tv.setText("0分");
            return;
        }
        TreeMap<String,String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        appConfig.request(_mActivity, params, "/api/userInfo/findUserModel", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                // The fetched user replaces the cached one in UserManager, which openMallCenter
                // reads later. The points are widened to double for formatMoney.
                UserBean userBean = JSON.parseObject(responseInfo, UserBean.class);
                UserManager.getInstance().setUser(userBean);
                fp_integral_tv.setText(appHelper.formatMoney(UserManager.getInstance().getUser().getIntegral() * 1.0D) + "分");
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Requests dark status-bar text, with 0.3 as the alpha argument, and applies the settings
        // with init.
        immersionBar
                .statusBarDarkFont(true, 0.3f)
                .init();
    }

    private SupportFragment[] tabFragments = new SupportFragment[4];

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only request code 101 is handled. Result code 100 reloads the car card, and 201 pops the
        // parent fragment through refreshParentAfterAuth.
        if (requestCode == 101) {
            if (resultCode == 100) {
                loadUserCar();
            }
            if (resultCode == 201) {
                refreshParentAfterAuth();
            }
        }
    }

    /**
     * 绑定广告数据
     */
    private void setupBanner() {
        // Returns on an empty list, leaving the banner unstarted. The URL list keeps the order of
        // advertisements, which OnBannerClick relies on when indexing by position.
        if (advertisements.size() == 0)
            return;
        List<String> imageUrls = new ArrayList<>();
        for (AdvertisementBean advertisementBean : advertisements) {
            imageUrls.add(advertisementBean.getPhotoUrl());
        }
        fp_banner.setBannerStyle(1);
        fp_banner.setImageLoader(new GlideImageLoader());
        fp_banner.setOffscreenPageLimit(0);
        fp_banner.isAutoPlay(true);
        // The banner auto-plays, switching pages every 8000 ms.
        fp_banner.setDelayTime(8000);
        fp_banner.setIndicatorGravity(6);
        fp_banner.setImages(imageUrls);
        fp_banner.start();
        // The click listener is set after start, so OnBannerClick receives positions from the
        // images passed to setImages.
        fp_banner.setOnBannerListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so that no event is delivered to this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBundle(Bundle bundle) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1000 carries "city_name" and "city_id" extras. Here the name is formatted,
        // the area filter is cleared, and the map searches for the new city.
        if (resultCode == 1000) {
            String selectCity = data.getStringExtra("city_name");
            String selectCityId = data.getStringExtra("city_id");
            selectCity = appHelper.formatCityName(selectCity);
            cityName = selectCity;
            areaId = null;
            fp_loc_tv.setText(selectCity);
            BaiduMapManager.getInstance().searchPlace(cityName);
            // Areas and shops are reloaded only when the city id actually changes. Picking the
            // same city again updates just the label and the map search.
            if (!AppConfig.cityId.equals(selectCityId)) {
                AppConfig.cityId = selectCityId;
                filter3_tv.setText(cityName);
                loadAreas();
                resetAndLoadShops(null, null, null);
            }
        }
    }

    @Override
    public void onMapClick2() {

    }

    @Override
    public void onPositionChanged() {

    }

    @Override
    public void onFirstLocate() {

    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onRouteCleared() {

    }

    @Override
    public void onMapTouch() {

    }

    /**
     * Does nothing without a located city name. Otherwise it acts only while the city label is
     * still empty, meaning no city was known when the view was created. In that case it fills both
     * labels and loads product types and shops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationEvent locationEvent) { //定位
        KLog.a("FrontPage-LocationEvent");
        if (BaiduMapManager.getInstance() == null || BaiduMapManager.getInstance().getLocation() == null || BaiduMapManager.getInstance().getLocation().getCity() == null)
            return;

        if (TextUtils.isEmpty(fp_loc_tv.getText().toString().trim())) {
            String cityName = appHelper.formatCityName(BaiduMapManager.getInstance().getLocation().getCity());
            fp_loc_tv.setText(cityName);
            filter3_tv.setText(cityName);

            loadProductTypes();
            // All nulls keep the stored filters and page, so this fetch reuses whatever sortType
            // was already stored, "1" by default.
            loadShops(null, null,null);
        }
    }

    /**
     * Any TagInfo event opens the authentication screen for result with code 201, pushed through
     * the parent fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagInfo tagInfo) { //SceneRefreshEvent
        KLog.a("SceneRefreshEvent");
        FragmentAuthentication fragmentAuthenticationFragment = FragmentAuthentication.newInstance("");
        ((SupportFragment) getParentFragment()).startForResult(fragmentAuthenticationFragment, 201);
    }

    /**
     * Reads the jump URL at the tapped position. Only values starting with "www" or "http" open
     * FragmentMall, and empty or other values are ignored.
     */
    @Override
    public void OnBannerClick(int position) {
        final String mUrl = advertisements.get(position).getJumpUrl();
        KLog.a(mUrl);
        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.startsWith("www") || mUrl.startsWith("http")) {
                FragmentMall fragmentMall = FragmentMall.newInstance(mUrl);
                if (getParentFragment() != null) {
                    ((SupportFragment) getParentFragment()).start(fragmentMall);
                }
            }
        }
    }

    /**
     * Shared login prompt used by every gated action. Confirming calls onLoginConfirmed,
     * cancelling does nothing, and tapping outside dismisses the dialog.
     */
    private void showLoginDialog() {
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("请先登录!")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText("取消")
                .canceledOnTouchOutside(true)
                .onPositive((dialog,action) -> { onLoginConfirmed(dialog, action);})
                .onNegative((dialog,action) -> { onLoginCancelled(dialog, action); })
                .show();
    }

    /**
     * When a parent exists, the pop is posted on tl_0's handler and runs 100 ms later, not right
     * away.
     */
    private void onLoginConfirmed(MaterialDialog dialog,  DialogAction which) {
        if(getParentFragment() != null) {
            tl_0.postDelayed(() -> { refreshParentDelayed(); }, 100);
        }
    }

    /**
     * Casts the parent to FragmentFrontPageRoot, so this path requires that specific parent type.
     */
    private void refreshParentDelayed() {
        ((FragmentFrontPageRoot)getParentFragment()).popWithResult();

    }

    /**
     * Cancelling the login prompt takes no further action.
     */
    private static void onLoginCancelled(MaterialDialog dialog,  DialogAction which) {

    }

    /**
     * The area popup's multi-item callback is accepted but ignored. Only single selections through
     * onAreaSelected change the filter.
     */
    private static void onAreaItemsSelected(ArrayList beans) {
    }


    /**
     * Same parent pop as the login path, run directly rather than delayed, and skipped when there
     * is no parent.
     */
    private void refreshParentAfterAuth() {
        if(getParentFragment() != null) {
            ((FragmentFrontPageRoot)getParentFragment()).popWithResult();
        }
    }
}
