/*
 * Shows a paged, filterable list of food merchants near the current map target and opens a
 * merchant's detail or a nearby view on tap. On view creation it fetches the area and product-type
 * lists that feed three pull-down filters. After the enter animation it wires throttled clicks,
 * builds the adapter and asks for page one. Filter changes, pull-to-refresh, a detail result and a
 * location event all reset to page one and call loadShops, which merges its non-empty arguments
 * into the stored filter fields. A generation counter drops stale responses, and onShopsLoaded
 * advances startPage only after a full page of ten.
 */
package com.ralrinix.sharedparking.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.othershe.baseadapter.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.ShopAdapter2;
import com.ralrinix.sharedparking.bean.ProductTypeBean;
import com.ralrinix.sharedparking.bean.ShopBean;
import com.ralrinix.sharedparking.event.RestartEvent;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.ralrinix.sharedparking.util.AppHelper;
import com.socks.library.KLog;
import com.obnolix.librarybaidumap.BaiduMapManager;
import com.obnolix.librarybaidumap.LocationEvent;
import com.obnolix.librarycarnumberinputer.addresspicker.AddressPicker;
import com.obnolix.librarycarnumberinputer.pulldownpoper.AddressBean;
import com.obnolix.librarycarnumberinputer.pulldownpoper.PopDownBean;
import com.obnolix.librarycarnumberinputer.pulldownpoper.PullDownPoper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 美食
 */
@SuppressLint("ValidFragment")
public class FragmentMerchantListOther extends BaseFragment {


    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_setting_lay)
    LinearLayout header_setting_lay;
    @BindView(R.id.header_setting_iv)
    ImageView header_setting_iv;

    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout pull_refresh;
    @BindView(R.id.data_list)
    RecyclerView data_list;
    ShopAdapter2 adapter;
    @BindView(R.id.filter1_tv)
    TextView filter1_tv;
    @BindView(R.id.filter1_iv)
    ImageView filter1_iv;
    @BindView(R.id.filter2_tv)
    TextView filter2_tv;
    @BindView(R.id.filter2_iv)
    ImageView filter2_iv;
    @BindView(R.id.filter3_tv)
    TextView filter3_tv;
    @BindView(R.id.filter3_iv)
    ImageView filter3_iv;
    @BindView(R.id.filter1_lay)
    LinearLayout filter1_lay;
    @BindView(R.id.filter2_lay)
    LinearLayout filter2_lay;
    @BindView(R.id.filter3_lay)
    LinearLayout filter3_lay;
    AddressPicker addressPicker;
    private List<String> cityNames = new ArrayList<>();
    private List<String> areaNames = new ArrayList<>();
    private int sortTypeValue = 0;
    /**
     * Last category picked in the first popup; while null, the popup preselects the first entry of
     * productTypes.
     */
    private PopDownBean selectedTypeBean;
    /**
     * Area filter sent to the server; null or "-1" leaves out the areaId parameter, so the whole
     * city is searched.
     */
    private String areaId;
    /**
     * Last area picked; while null, the area popup preselects "-1", the city-wide entry.
     */
    private PopDownBean selectedAreaBean;
    private int productTypeIndex = -1;
    /**
     * Mirrors the rows in the adapter so openNearby can serialize them; replaced on page one and
     * appended on later pages.
     */
    List<ShopBean> shopList = new ArrayList<>();
    /**
     * Entries for the category popup; loadProductTypes puts an "all merchants" entry with id "-1"
     * first.
     */
    private ArrayList<ProductTypeBean> productTypes = new ArrayList<>();
    /**
     * LinkedList so loadAreas can put the city-wide entry at the front with addFirst.
     */
    private LinkedList<AddressBean> areaList = new LinkedList<>();
    /**
     * Stored sort key sent as sortType, starting at "1"; loadShops overwrites it only with a
     * non-empty argument.
     */
    private String sortType = "1";
    /**
     * Stored category filter; null or "-1" leaves productTypeId out of the request.
     */
    private String productTypeId;
    private PopDownBean selectedSortBean;
    /**
     * Raised by each loadShops request; a callback whose captured value no longer matches is
     * ignored, so only the newest request touches the list.
     */
    private int requestGeneration = 0;

    public static FragmentMerchantListOther newInstance(String userId) {
        Bundle args = new Bundle();
        FragmentMerchantListOther fragment = new FragmentMerchantListOther();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_maintain;
    }

    /**
     * RestartEvent is only logged here; the list is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RestartEvent event) {
        KLog.a("SceneRefreshEvent");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // The filter label shows the known city name, or a "locating" placeholder until a
        // LocationEvent replaces it. Registration here pairs with the unregister in onDestroyView.
        header_title.setVisibility(View.VISIBLE);
        header_title.setText("美食商家");
        header_setting_iv.setImageResource(R.mipmap.fujin);
        header_setting_lay.setVisibility(View.VISIBLE);

        filter3_tv.setText(TextUtils.isEmpty(AppConfig.cityName) ? "定位中" : AppConfig.cityName);
        EventBus.getDefault().register(this);
        loadAreas();
        loadProductTypes();
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst keeps only the first click in each 500 ms window, so a double tap opens
        // one popup or pushes one fragment.
        RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onBackClick);
        RxView.clicks(header_setting_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onNearbyClick);
        RxView.clicks(filter1_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onFilter1Click);
        RxView.clicks(filter2_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onFilter2Click);
        RxView.clicks(filter3_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onFilter3Click);
        // The adapter exists only from here on; the LocationEvent handler checks for null before
        // refreshing.
        adapter = new ShopAdapter2(_mActivity, null, true, this);
        // Load-more goes through reloadData, which keeps the stored filters and requests the page
        // startPage already points to.
        adapter.setOnLoadMoreListener(this::reloadData);
        adapter.setOnItemClickListener(this::onItemClick);
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        // The loading layout is set as the empty view, so it fills the list while the first page
        // is pending.
        adapter.setEmptyView(loadingView);
        //Reload
        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        TextView emtpy = reloadView.findViewById(R.id.empty_tv);
        emtpy.setText("附近暂无商家");
        ImageView empty_iv = reloadView.findViewById(R.id.empty_iv);
        empty_iv.setImageResource(R.drawable.nodata_nearby);
        adapter.setReloadView(reloadView);
        //Loading
        View loadmoreView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(loadmoreView);
        //Loadfailed
        View loadfailedView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(loadfailedView);
        //Loadend
        View loadendView = LayoutInflater.from(appContext).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        View loadendView2 = new View(appContext);
        // A bare View is set as the load-end view, so nothing visible is added when the last page
        // has loaded.
        adapter.setLoadEndView(loadendView2);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(adapter);
        pull_refresh.setColorSchemeResources(R.color.fu_btn_to);
        pull_refresh.setOnRefreshListener(this::onRefresh);
        // First request with sort "1" and no category or area; it only goes out once the map has a
        // target.
        loadShops(null, "1", null);
    }

    /**
     * 返回
     */
    private void onBackClick(Object event) throws Exception {
        _mActivity.onBackPressed();
    }

    /*
       跳转到附近商家
     */
    private void onNearbyClick(Object event) throws Exception {
        openNearby();
    }

    /**
     * 筛选1 商家分类
     * @param event
     * @throws Exception
     */
    private void onFilter1Click(Object event) throws Exception {
        showProductTypePopup();
    }

    /**
     * 筛选2 排序
     * @param event
     * @throws Exception
     */
    private void onFilter2Click(Object event) throws Exception {
        showSortPopup();
    }

    /**
     * 筛选3 地区
     * @param event
     * @throws Exception
     */
    private void onFilter3Click(Object event) throws Exception {
        showAreaPopup();
    }

    /**
     * Null arguments make loadShops keep every stored filter, so this only fetches the next page.
     */
    private void reloadData(boolean isLoadData) {
        loadShops(null, null, null);
    }

    /**
     * 某个商家的行点击事件，跳转到商家详情
     * @param holder
     * @param bean
     * @param position
     */
    private void onItemClick(ViewHolder holder, ShopBean bean, int position) {
        openShopDetail(bean);
    }


    /**
     * 下拉刷新，重置页数，清空适配器、列表数据。 并更新数据
     */
    private void onRefresh() {
        // startPage must be reset before loadShops, because it is read when the request parameters
        // are built.
        startPage = 1;
        adapter.reset();
        shopList.clear();
        adapter.notifyDataSetChanged();
        loadShops(productTypeId, sortType, areaId);
    }

    private void openShopDetail(ShopBean bean) {
        // Request code 101 is shared with openNearby; onFragmentResult refreshes the list when
        // either returns result code 100.
        startForResult(FragmenMerchantOtherDetail.newInstance(bean.getId()), 101);
    }

    private void openNearby() {
        // The nearby screen receives the rows loaded so far as a JSON string, not a fresh query.
        startForResult(FragmentNearby2.newInstance(JSON.toJSONString(shopList)), 101);
    }

    /**
     * 载入商家分类列表
     */
    private void loadProductTypes() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // Categories are fetched under parent id "2", the same value loadShops sends as
        // shopTypeId.
        treeMap.put("parentId", "2");
        String url = "/api/shopProduct/getProductTypes";
        appConfig.request(_mActivity, treeMap, url, new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                List<ProductTypeBean> bankList = JSON.parseArray(response, ProductTypeBean.class);
                // An empty server list adds nothing, so the category popup stays closed because
                // productTypes is empty.
                if (bankList.size() > 0) {
                    ProductTypeBean all = new ProductTypeBean();
                    all.setProductTypeName("全部商家");
                    // Id "-1" marks the "all" entry; loadShops leaves productTypeId out of the
                    // request for it.
                    all.setId("-1");
                    productTypes.add(all);
                    productTypes.addAll(bankList);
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
     * 下拉选择地区，载入地区列表
     */
    private void loadAreas() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("cityId", AppConfig.cityId);
        String url = "/api/other/getAreaList";
        appConfig.request(_mActivity, treeMap, url, new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The old list is cleared only after a successful response, so a failure keeps the
                // previous areas.
                areaList.clear();
                List<AddressBean> bankList = JSON.parseArray(response, AddressBean.class);
                if (bankList.size() > 0) {
                    // The city-wide entry with id "-1" is added only when a city name is known,
                    // and always ahead of the server's areas.
                    if (!TextUtils.isEmpty(AppConfig.cityName)) {
                        AddressBean all = new AddressBean();
                        all.setAreaName(AppConfig.cityName);
                        all.setId("-1");
                        areaList.addFirst(all);
                    }
                    areaList.addAll(bankList);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 地区多选回调，不做处理
     * @param list
     */
    private static void ignoreList(ArrayList list) {
    }


    /**
     * 下拉选择地区
     */
    private void showAreaPopup() {
        // Until loadAreas has filled areaList, tapping the area filter does nothing.
        if (areaList.size() == 0) return;
        filter3_tv.setTextColor(getResources().getColor(R.color.filter_select));
        filter3_iv.setImageResource(R.mipmap.arraw_down_y);
        TreeMap<String, String> areaMap = new TreeMap<>();
        // Keyed by id, so a repeated id keeps the last name, and entries sort by id string: "-1"
        // comes before digit ids because '-' sorts before '0'.
        for (AddressBean bean : areaList) {
            areaMap.put(bean.getId(), bean.getAreaName());
        }

        // 最多显示5行的高度
        int total_height = areaList.size() > 5 ? AppHelper.dip2px(appContext, 35) * 5 : AppHelper.dip2px(appContext, 35) * areaList.size();
        PullDownPoper.newDialog(_mActivity)
                .setShowGravity(Gravity.RIGHT)
                .setOnItemClickListener(this::onAreaSelected)
                .setOnItemsClickListener(FragmentMerchantListOther::ignoreList)
                .setOnDismissListener(this::onAreaDismiss)
                .setShowAt(filter3_lay)
                .setContentMinHeight(total_height)
                .addPreFixParams("1", selectedAreaBean == null ? "-1" : selectedAreaBean.getValue())
                .setListOne(areaMap)
                .create()
                .show();
    }


    /**
     * 选择区域;地区
     * @param bean
     */
    private void onAreaSelected(PopDownBean bean) {
        selectedAreaBean = bean;
        filter3_tv.setText(selectedAreaBean.getName());
        // applyFilter overwrites areaId only with a non-empty value, and loadShops drops "-1" from
        // the request.
        applyFilter(productTypeId, sortType, selectedAreaBean.getValue());
    }

    /**
     * 地区弹窗关闭后恢复样式
     */
    private void onAreaDismiss() {
        filter3_tv.setTextColor(getResources().getColor(R.color.filter_select_not));
        filter3_iv.setImageResource(R.mipmap.arraw_down_n);
    }


    /**
     * 下拉选择排序
     */
    private void showSortPopup() {
        filter2_tv.setTextColor(getResources().getColor(R.color.filter_select));
        filter2_iv.setImageResource(R.mipmap.arraw_down_y);
        // Keys "1", "2" and "3" are the values sent as sortType; the stored default "1" is
        // preselected before any choice.
        TreeMap<String, String> tree1 = new TreeMap<>();
        tree1.put("1", "智能排序");
        tree1.put("2", "距离远近");
        tree1.put("3", "订单人气");
        PullDownPoper.newDialog(_mActivity)
                .setShowGravity(Gravity.CENTER)
                .setOnItemClickListener(this::onSortSelected)
                .setOnDismissListener(this::onSortDismiss)
                .setShowAt(filter2_lay)
                .addPreFixParams("1", selectedSortBean == null ? "1" : selectedSortBean.getValue())
                .setListOne(tree1)
                .create()
                .show();
    }


    /**
     * 选择排序后
     */
    private void onSortSelected(PopDownBean bean) {
        selectedSortBean = bean;
        filter2_tv.setText(selectedSortBean.getName());
        applyFilter(productTypeId, selectedSortBean.getValue(), areaId);
    }

    /**
     * 排序弹窗关闭后恢复样式
     */
    private void onSortDismiss() {
        filter2_tv.setTextColor(getResources().getColor(R.color.filter_select_not));
        filter2_iv.setImageResource(R.mipmap.arraw_down_n);
    }


    /**
     * 下拉选择分类
     */
    private void showProductTypePopup() {
        // No-op until loadProductTypes has returned a non-empty list.
        if (productTypes.size() == 0) return;
        filter1_tv.setTextColor(getResources().getColor(R.color.filter_select));
        filter1_iv.setImageResource(R.mipmap.arraw_down_y);
        TreeMap<String, String> tree1 = new TreeMap<>();
        for (ProductTypeBean bean : productTypes) {
            tree1.put(bean.getId(), bean.getProductTypeName());
        }
        PullDownPoper.newDialog(_mActivity)
                .setShowGravity(Gravity.LEFT)
                .setOnItemClickListener(this::onProductTypeSelected)
                .setOnDismissListener(this::onProductTypeDismiss)
                .setShowAt(filter1_lay)
                .addPreFixParams("1", selectedTypeBean == null ? productTypes.get(0).getId() : selectedTypeBean.getValue())
                .setListOne(tree1)
                .create()
                .show();
    }

    /**
     * 选择分类后
     */
    private void onProductTypeSelected(PopDownBean bean) {
        selectedTypeBean = bean;
        filter1_tv.setText(selectedTypeBean.getName());
        // The chosen id replaces productTypeId; picking the "-1" entry keeps the filter stored but
        // leaves it out of the request.
        applyFilter(selectedTypeBean.getValue(), sortType, areaId);
    }


    /**
     * 选择分类关闭后
     */
    private void onProductTypeDismiss() {
        filter1_tv.setTextColor(getResources().getColor(R.color.filter_select_not));
        filter1_iv.setImageResource(R.mipmap.arraw_down_n);
    }

    /**
     * 应用筛选条件，从第一页重新加载
     */
    private void applyFilter(String productTypeId, String sortType, String areaId) {
        // Empty arguments leave the stored values alone. The page and list are reset before
        // loadShops so the result replaces the rows rather than appending.
        if (!TextUtils.isEmpty(productTypeId)) {
            productTypeIndex = Integer.parseInt(productTypeId);
        }
        if (!TextUtils.isEmpty(sortType)) { // 1 智能排序  2 距离远近  3 订单人气
            sortTypeValue = Integer.parseInt(sortType);
        }
        if (!TextUtils.isEmpty(areaId)) {// 地区id
            this.areaId = areaId;
        }
        startPage = 1;
        adapter.reset();
        shopList.clear();
        adapter.notifyDataSetChanged();
        loadShops(productTypeId, sortType, areaId);
    }


    /**
     * 获取商家数据
     */
    public void loadShops(String productTypeId, String sortType, String areaId) {
        // Without a map target this returns before storing any filter or sending a request; a
        // later LocationEvent refreshes the list.
        if (BaiduMapManager.getInstance().getTarget() == null) return;
        // Only non-empty arguments overwrite the stored filters, so a null argument means "keep
        // the current one".
        if (!TextUtils.isEmpty(productTypeId)) {
            this.productTypeId = productTypeId;
        }
        if (!TextUtils.isEmpty(sortType)) {
            this.sortType = sortType;
        }
        if (!TextUtils.isEmpty(areaId)) {
            this.areaId = areaId;
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        // Page size 10 matches the threshold in onShopsLoaded that detects the last page.
        treeMap.put("numPerPage", "10");
        treeMap.put("pageNum", startPage + "");
        treeMap.put("shopTypeId", "2");
        if (!TextUtils.isEmpty(this.productTypeId) && !this.productTypeId.equals("-1")) {
            treeMap.put("productTypeId", this.productTypeId);
        }
        if (!TextUtils.isEmpty(this.sortType)) {
            treeMap.put("sortType", this.sortType);
        }
        if (!TextUtils.isEmpty(this.areaId) && !this.areaId.equals("-1")) {
            treeMap.put("areaId", this.areaId);
        }
        if (!TextUtils.isEmpty(AppConfig.cityId)) {
            treeMap.put("cityId", AppConfig.cityId);
        }
        treeMap.put("longitude", BaiduMapManager.getInstance().getTarget().longitude + "");
        treeMap.put("latitude", BaiduMapManager.getInstance().getTarget().latitude + "");
        String url = "/api/shopProduct/searchProduct";
        // This request's number is captured before sending, so the callbacks can compare it with
        // requestGeneration.
        final int generation = ++requestGeneration;
        appConfig.request(_mActivity, treeMap, url, new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A newer request has started since this one, so its result is dropped and the
                // spinner is left to that request.
                if (generation != requestGeneration) return;
                pull_refresh.setRefreshing(false);
                onShopsLoaded(response);
            }

            @Override
            public void onFailure() {
                if (generation != requestGeneration) return;
                pull_refresh.setRefreshing(false);
                // A failed first page shows an empty list; a failed later page only ends load-more
                // and keeps the rows already shown.
                if (startPage == 1) {//如果是第一页
                    adapter.setNewData(new ArrayList<>());
                } else {
                    adapter.loadEnd();
                }
            }
        });
    }

    /**
     * 解析商家数据
     * @param response
     */
    private void onShopsLoaded(String response) {
        // A response that isOk rejects ends load-more and leaves both the rows and startPage
        // unchanged.
        if (!AppHelper.isResponseOk(response)) {
            adapter.loadEnd();
            return;
        }
        List<ShopBean> temp_data = JSON.parseArray(response, ShopBean.class);
        KLog.a("temp_data-" + temp_data.size());
        // Fewer than ten rows means the last page. For example, page 1 returns 10 rows and
        // startPage becomes 2; then page 2 returns 4 rows, which are appended, and load-more ends.
        if (temp_data.size() < 10) {//如果加载结束
            if (startPage == 1) {
                adapter.setNewData(temp_data);
                shopList.clear();
                shopList.addAll(temp_data);
            } else {
                // An empty later page appends nothing, and load-more still ends below.
                if (temp_data.size() > 0) {
                    adapter.setLoadMoreData(temp_data);
                    shopList.addAll(temp_data);
                }
            }
            adapter.loadEnd();
        } else {
            KLog.a("temp_data" + temp_data.size());
            if (startPage == 1) {
                adapter.setNewData(temp_data);
                shopList.clear();
                shopList.addAll(temp_data);
            } else {
                KLog.a("temp_data--" + temp_data.size());
                adapter.setLoadMoreData(temp_data);
                shopList.addAll(temp_data);
            }
            // startPage advances only after a full page, so the next load-more asks for the
            // following page.
            startPage++;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Code 101 comes from the detail or nearby screen; result 100 reloads the first page with
        // the current filters.
        if (requestCode == 101 && resultCode == 100) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public Boolean handleBackPressed() {
        // While the picker is showing, back closes it and returns false; otherwise the base class
        // decides.
        if (addressPicker != null && addressPicker.isShowing()) {
            addressPicker.dismiss();
            return false;
        }
        return super.handleBackPressed();
    }

    // 定位完成后刷新城市与商家列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationEvent event) {
        // The city shown comes from the map location, formatted by AppHelper, and categories are
        // requested again. The refresh runs only once afterEnterAnimation has created the adapter.
        String city = AppHelper.formatCityName(BaiduMapManager.getInstance().getLocation().getCity());
        filter3_tv.setText(city);
        loadProductTypes();
        if (adapter != null) {
            onRefresh();
        }
        filter3_tv.getText().toString().equals("定位中");
    }
}
