/*
 * Shows a paged, pull-to-refresh list of shops near the map's target point, narrowed by three
 * pull-down pickers for product type, sort order and area. Product types and areas are fetched
 * once the view exists. The first shop page is requested after the enter animation, once the
 * adapter is built, and later pages come from the adapter's load-more hook. Each picker choice
 * goes through resetAndLoad, which clears the list and restarts at page one, while requestShops
 * stores any non-empty filter so that refresh and load-more reuse it. A generation counter lets
 * only the newest shop request update the list.
 */
package com.ralrinix.sharedparking.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.othershe.baseadapter.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.MaintainAdapter;
import com.ralrinix.sharedparking.bean.MaintainBean;
import com.ralrinix.sharedparking.bean.ProductTypeBean;
import com.ralrinix.sharedparking.event.RestartEvent;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.ralrinix.sharedparking.util.AppHelper;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class FragmentMaintain extends BaseFragment {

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

    /**
     * Checked by handleBackPressed so that Back closes an open picker instead of leaving the
     * screen.
     */
    AddressPicker addressPicker;
    /**
     * The last choice from each picker, or null before any choice; each one's value is handed back
     * to its picker the next time it opens.
     */
    private PopDownBean sortBean;
    private PopDownBean categoryBean;
    private PopDownBean areaBean;
    private List<String> nameList = new ArrayList<>();
    private List<String> valueList = new ArrayList<>();
    private int sortTypeValue = 0;
    private int categoryId = -1;
    MaintainAdapter adapter ;
    /**
     * Holds the same rows as the adapter: handleShopResponse keeps it in step, and every reset
     * clears it. openNearby sends it to the nearby screen as JSON.
     */
    List<MaintainBean> shopList = new ArrayList<>();
    /**
     * Filled by loadProductTypes with an entry of id -1 followed by the server's types; while it
     * is empty, the category picker does not open.
     */
    private ArrayList<ProductTypeBean> productTypes = new ArrayList<>();
    /**
     * Filters sent with each shop request. For type and area, -1 means no filter and is left out
     * of the request; sortType starts at 1.
     */
    private String areaId;
    private String selectedProductTypeId ;
    /**
     * Area choices. When a city name is known, the located city goes first with id -1, so picking
     * it sends no areaId.
     */
    private LinkedList<AddressBean> areaList = new LinkedList<>();
    private String sortType = "1" ;
    /**
     * Incremented for every shop request sent. Callbacks whose captured number no longer matches
     * are dropped, so a slow reply for an old filter cannot overwrite newer rows.
     */
    private int requestGeneration = 0;


    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static FragmentMaintain newInstance(String userInfo) {
        Bundle args = new Bundle();
        FragmentMaintain fragment = new FragmentMaintain();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call comes first so that rootView is available; ButterKnife then fills each
        // @BindView field from it.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Sets up the header and shows the known city name, or a placeholder, on the area filter. It
     * then registers with EventBus (undone in onDestroyView) and starts the area and type
     * requests. The shop list itself waits for afterEnterAnimation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        header_title.setVisibility(View.VISIBLE);
        header_title.setText("维修保养");

        header_setting_iv.setImageResource(R.mipmap.fujin);
        header_setting_lay.setVisibility(View.VISIBLE);

        filter3_tv.setText(TextUtils.isEmpty(AppConfig.cityName) ? "定位中" : AppConfig.cityName);
        EventBus.getDefault().register(this);

        loadAreas();
        loadProductTypes();

    }


    /**
     * Wires the clicks and builds the list adapter. Each click stream ignores further taps within
     * 500 ms of the first one, so a quick double tap opens a picker or screen only once.
     */
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        com.jakewharton.rxbinding2.view.RxView.clicks(header_btn_lay).throttleFirst(500L, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe(this::onBackClick);
        com.jakewharton.rxbinding2.view.RxView.clicks(header_setting_lay).throttleFirst(500L, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe(this::onSettingClick);

        com.jakewharton.rxbinding2.view.RxView.clicks(filter1_lay).throttleFirst(500L, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe(this::onFilter1Click);
        com.jakewharton.rxbinding2.view.RxView.clicks(filter2_lay).throttleFirst(500L, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe(this::onFilter2Click);
        com.jakewharton.rxbinding2.view.RxView.clicks(filter3_lay).throttleFirst(500L, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe(this::onFilter3Click);


        adapter = new MaintainAdapter(_mActivity, null, true, this);
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        // With the loading layout as the empty view, the list shows it until the first page
        // arrives.
        adapter.setEmptyView(loadingView);

        View nearbyEmptyView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        ((TextView) nearbyEmptyView.findViewById(R.id.empty_tv)).setText("附近暂无商家");
        ((ImageView) nearbyEmptyView.findViewById(R.id.empty_iv)).setImageResource(R.drawable.nodata_nearby);
        adapter.setReloadView(nearbyEmptyView);

        View loadmoreView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(loadmoreView);

        View loadErrorView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(loadErrorView);

        View loadendView = LayoutInflater.from(appContext).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        // The end-of-list footer is a blank View, so nothing visible appears after loadEnd.
        adapter.setLoadEndView(new View(appContext));

        // Load-more calls loadData, which passes null filters, so requestShops reuses the stored
        // ones.
        adapter.setOnLoadMoreListener(this::loadData);
        adapter.setOnItemClickListener(this::onItemClick);
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(adapter);

        pull_refresh.setColorSchemeResources(R.color.fu_btn_to);
        pull_refresh.setOnRefreshListener(this::onRefresh);

        // Requests the first page with sort type 1; type and area are still null here. If the map
        // has no target yet, this returns without sending a request.
        requestShops(null,"1",null);

    }

    /**
     * Each click handler receives the RxBinding event object and ignores it; the throws clause
     * matches the RxJava consumer the handler is passed as.
     */
    private void onBackClick(Object aVoid) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onSettingClick(Object aVoid) throws Exception {
        openNearby();
    }

    private void onFilter1Click(Object aVoid) throws Exception {
        showCategoryPicker();
    }

    private void onFilter2Click(Object aVoid) throws Exception {
        showSortPicker();
    }

    private void onFilter3Click(Object aVoid) throws Exception {
        showAreaPicker();
    }

    /**
     * isReload is ignored. handleShopResponse has already advanced startPage after the last full
     * page, so this fetches the next page.
     */
    private void loadData(boolean isReload) {
        requestShops(null,null,null);
    }

    private void onItemClick(ViewHolder viewHolder, MaintainBean maintainData, int position) {
        openShopDetail(maintainData);
    }

    /**
     * Resets to page one and empties both the adapter and shopList before the request, so
     * handleShopResponse takes its first-page branch and replaces the rows. Used by the swipe
     * gesture, by a 100 result and by location updates.
     */
    private void onRefresh() {
        startPage = 1;
        adapter.reset();
        shopList.clear();
        adapter.notifyDataSetChanged();
        requestShops(selectedProductTypeId,sortType,areaId);
    }

    private void openShopDetail(MaintainBean shopData) {
        startForResult(FragmenMerchantDetail.newInstance(shopData.getId()), 101);
    }

    /**
     * Passes the shops loaded so far as a JSON array string.
     */
    private void openNearby() {
        startForResult(FragmentNearby.newInstance(JSON.toJSONString(shopList)), 101);
    }

    /**
     * Fetches the product types under parent id 1. When the reply has at least one type, an entry
     * with id -1 is put ahead of them and its name is shown on the first filter. An empty reply
     * leaves the picker closed, and a failure is ignored.
     */
    private void loadProductTypes() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("parentId", "1");
        appConfig.request(_mActivity, params, "/api/shopProduct/getProductTypes", new HttpUtil.ResponseCallback() {
            @Override
            public void onFailure() {

            }
            @Override
            public void onSuccess(String response) {
                List<ProductTypeBean> typeList = JSON.parseArray(response, ProductTypeBean.class);
                if (typeList.size() > 0) {
                    ProductTypeBean all = new ProductTypeBean();
                    all.setProductTypeName("全部商家");
                    all.setId("-1");
                    productTypes.add(all);
                    productTypes.addAll(typeList);
                    if (productTypes.size() > 0) {
                        filter1_tv.setText(productTypes.get(0).getProductTypeName());
                    }
                }
            }
        });
    }

    /**
     * Fetches the areas of AppConfig.cityId. Every successful reply clears the list first. When
     * the reply is non-empty and a city name is known, the city entry goes at the head.
     */
    private void loadAreas() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("cityId", AppConfig.cityId);
        appConfig.request(_mActivity, params, "/api/other/getAreaList", new HttpUtil.ResponseCallback() {
            @Override
            public void onFailure() {

            }
            @Override
            public void onSuccess(String response) {
                areaList.clear();
                List<AddressBean> addressList = JSON.parseArray(response, AddressBean.class);
                if (addressList.size() > 0) {
                    if (!TextUtils.isEmpty(AppConfig.cityName)) {
                        AddressBean currentCity = new AddressBean();
                        currentCity.setAreaName(AppConfig.cityName);
                        currentCity.setId("-1");
                        areaList.addFirst(currentCity);
                    }

                    areaList.addAll(addressList);
                }
            }
        });
    }


    /**
     * Does nothing until areas have loaded. The filter is highlighted while the pop-up is open,
     * and onAreaPickerDismiss restores it.
     */
    private void showAreaPicker() {
        if (areaList.size() == 0) {
            return;
        }
        filter3_tv.setTextColor(getResources().getColor(R.color.filter_select));
        filter3_iv.setImageResource(R.mipmap.arraw_down_y);

        // The TreeMap orders rows by id as strings, so "12" comes before "3" and "-1" sorts ahead
        // of digit-only ids. Areas that share an id collapse into one row.
        TreeMap<String, String> pickerData = new TreeMap<>();

        for (AddressBean area : areaList) {
            pickerData.put(area.getId(), area.getAreaName());
        }

        // Allows 35 dp per row, capped at five rows: 3 areas give 105 dp and 8 areas give 175 dp,
        // converted to pixels.
        int popHeight = areaList.size() > 5
                ? AppHelper.dip2px(appContext, 35) * 5
                : AppHelper.dip2px(appContext, 35) * areaList.size();
        PullDownPoper poper = PullDownPoper.newDialog(_mActivity)
                .setShowGravity(Gravity.RIGHT)
                .setOnItemClickListener(this::onAreaSelected)
                .setOnItemsClickListener(FragmentMaintain::ignoreList)
                .setOnDismissListener(this::onAreaPickerDismiss)
                .setShowAt(filter3_lay).setContentMinHeight(popHeight)
                .addPreFixParams("1", areaBean == null ? "-1" : areaBean.getValue())
                .setListOne(pickerData).create();

        poper.show();

    }

    private static void ignoreList(ArrayList popDownBeanList) {
    }

    /**
     * Stores the choice and reloads from page one; the stored type and sort are kept.
     */
    private void onAreaSelected(PopDownBean popDownBean) {
        areaBean = popDownBean;
        filter3_tv.setText(areaBean.getName());
        resetAndLoad(selectedProductTypeId, sortType, areaBean.getValue());
    }

    private void onAreaPickerDismiss() {
        filter3_tv.setTextColor(getResources().getColor(R.color.filter_select_not));
        filter3_iv.setImageResource(R.mipmap.arraw_down_n);
    }

    /**
     * Three fixed sort options keyed 1 to 3, and the chosen key is sent as sortType. Unlike the
     * other two pickers, this one needs no loaded data.
     */
    private void showSortPicker() {
        filter2_tv.setTextColor(getResources().getColor(R.color.filter_select));
        filter2_iv.setImageResource(R.mipmap.arraw_down_y);

        TreeMap<String, String> pickerData = new TreeMap<>();
        pickerData.put("1", "智能排序");
        pickerData.put("2", "距离远近");
        pickerData.put("3", "订单人气");
        PullDownPoper poper = PullDownPoper.newDialog(_mActivity)
                .setShowGravity(Gravity.CENTER)
                .setOnItemClickListener(this::onSortSelected)
                .setOnDismissListener(this::onSortPickerDismiss)
                .setShowAt(filter2_lay)
                .addPreFixParams("1", sortBean == null ? "1" : sortBean.getValue())
                .setListOne(pickerData).create();


        poper.show();

    }

    private void onSortSelected(PopDownBean popDownBean) {
        sortBean = popDownBean;
        filter2_tv.setText(sortBean.getName());
        resetAndLoad(selectedProductTypeId, sortBean.getValue(), areaId);
    }


    private void onSortPickerDismiss() {
        filter2_tv.setTextColor(getResources().getColor(R.color.filter_select_not));
        filter2_iv.setImageResource(R.mipmap.arraw_down_n);
    }

    /**
     * Does nothing until product types have loaded. Rows are keyed by type id, and the -1 entry
     * means no type filter.
     */
    private void showCategoryPicker() {
        if (productTypes.size() == 0) {
            return;
        }

        filter1_tv.setTextColor(getResources().getColor(R.color.filter_select));
        filter1_iv.setImageResource(R.mipmap.arraw_down_y);

        TreeMap<String, String> pickerData = new TreeMap<>();
        for (ProductTypeBean poiType : productTypes) {
            pickerData.put(poiType.getId(), poiType.getProductTypeName());
        }

        PullDownPoper poper = PullDownPoper.newDialog(_mActivity)
                .setShowGravity(Gravity.LEFT)
                .setOnItemClickListener(this::onCategorySelected)
                .setOnDismissListener(this::onCategoryPickerDismiss)
                .setShowAt(filter1_lay)
                .addPreFixParams("1", categoryBean == null ? productTypes.get(0).getId() : categoryBean.getValue())
                .setListOne(pickerData).create();
        poper.show();

    }


    private void onCategorySelected(PopDownBean popDownBean) {
        categoryBean = popDownBean;
        filter1_tv.setText(categoryBean.getName());
        resetAndLoad(categoryBean.getValue(), sortType, areaId);
    }


    private void onCategoryPickerDismiss() {
        filter1_tv.setTextColor(getResources().getColor(R.color.filter_select_not));
        filter1_iv.setImageResource(R.mipmap.arraw_down_n);
    }

    /**
     * Non-empty type and sort ids are parsed to ints, so "-1" becomes -1 and a non-numeric id
     * throws NumberFormatException. A non-empty area is stored. Paging, the adapter and shopList
     * are then cleared before page one is requested, and null arguments keep the stored filter
     * inside requestShops.
     */
    private void resetAndLoad(String selectedProductId, String selectedSortType, String selectAreaId) {
        if (!TextUtils.isEmpty(selectedProductId)) {
            categoryId = Integer.parseInt(selectedProductId);
        }

        if (!TextUtils.isEmpty(selectedSortType)) {
            sortTypeValue = Integer.parseInt(selectedSortType);
        }

        if (!TextUtils.isEmpty(selectAreaId)) {
            areaId = selectAreaId;
        }

        startPage = 1;
        adapter.reset();
        shopList.clear();
        adapter.notifyDataSetChanged();
        requestShops(selectedProductId, selectedSortType, selectAreaId);
    }

    public void requestShops(String selectedProductId, String selectedSortType, String selectAreaId) {
        // Does nothing until the map has a target point, because longitude and latitude are always
        // sent. A null or empty argument keeps the stored filter, so load-more (passing nulls)
        // reuses the last category, sort and area.
        if (BaiduMapManager.getInstance().getTarget() == null) {
            return;
        }

        if (!TextUtils.isEmpty(selectedProductId)) {
            selectedProductTypeId = selectedProductId ;
        }

        if (!TextUtils.isEmpty(selectedSortType)) {
            sortType = selectedSortType ;
        }

        if (!TextUtils.isEmpty(selectAreaId)) {
            areaId = selectAreaId;
        }

        TreeMap<String, String> params = new TreeMap<>();
        // Ten rows per page. startPage is the 1-based page to fetch, and it advances only after a
        // full page arrives.
        params.put("numPerPage", "10");
        params.put("pageNum", "" + startPage);
        //注意这里传的是1
        params.put("shopTypeId", "1");

        if(!TextUtils.isEmpty(selectedProductTypeId)){
            // -1 is the entry for every type, so no productTypeId is sent.
            if(!selectedProductTypeId.equals("-1")){
                params.put("productTypeId", selectedProductTypeId);
            }
        }
        if (!TextUtils.isEmpty(sortType)) {
            params.put("sortType", sortType);
        }
        if (!TextUtils.isEmpty(areaId)) {
            // -1 is the city entry, so no areaId is sent.
            if(!areaId.equals("-1")){
                params.put("areaId", areaId);
            }
        }

        if (!TextUtils.isEmpty(AppConfig.cityId)) {
            params.put("cityId", AppConfig.cityId);
        }
        params.put("longitude", "" + BaiduMapManager.getInstance().getTarget().longitude);
        params.put("latitude", "" + BaiduMapManager.getInstance().getTarget().latitude);

        // Capturing the new generation here lets both callbacks ignore replies to requests that a
        // later call has superseded, such as a filter change while a page is still loading.
        final int generation = ++requestGeneration;
        appConfig.request(_mActivity, params, "/api/shopProduct/searchProduct", new HttpUtil.ResponseCallback() {
            @Override
            public void onFailure() {
                if (generation != requestGeneration) {
                    return;
                }
                // Stops the swipe indicator. A failure on page one shows an empty list; on a later
                // page it only ends loading.
                pull_refresh.setRefreshing(false);


                if (startPage == 1) {
                    adapter.setNewData(new ArrayList<MaintainBean>());
                } else {
                    adapter.loadEnd();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (generation != requestGeneration) {
                    return;
                }
                pull_refresh.setRefreshing(false);
                handleShopResponse(response);
            }
        });
    }

    /**
     * A reply that fails AppHelper.isResponseOk only ends loading. A page of fewer than 10 rows is
     * the last one: it replaces or extends the list and calls loadEnd without advancing startPage.
     * A full page replaces the list on page 1, or appends otherwise, and then increments
     * startPage. Example: 10 rows on page 1 move startPage to 2, and 4 rows on page 2 are then
     * appended and loading ends.
     */
    private void handleShopResponse(String response) {
        if (!AppHelper.isResponseOk(response)) {
            adapter.loadEnd();
            return;
        }

        List<MaintainBean> tempData = JSON.parseArray(response, MaintainBean.class);
        com.socks.library.KLog.a("temp_data-"+tempData.size());
        if (tempData.size() < 10) {
            if (startPage == 1) {
                adapter.setNewData(tempData);
                shopList.clear();
                shopList.addAll(tempData);
            } else {
                // An empty later page appends nothing and only ends loading.
                if(tempData.size() > 0){
                    adapter.setLoadMoreData(tempData);
                    shopList.addAll(tempData);
                }
            }
            adapter.loadEnd();
            return;
        } else {
            com.socks.library.KLog.a("temp_data"+tempData.size());
            if (startPage == 1) {
                adapter.setNewData(tempData);
                shopList.clear();
                shopList.addAll(tempData);
            } else {
                com.socks.library.KLog.a("temp_data--"+tempData.size());
                adapter.setLoadMoreData(tempData);
                shopList.addAll(tempData);
            }
            startPage++;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_maintain;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request code 101 is used for both the detail and the nearby screens. Result 100 reloads
        // from the first page with the stored filters.
        if (requestCode == 101 && resultCode == 100) {
            onRefresh();
        }
    }


    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, to match the registration in onViewCreated, so
        // location events no longer touch this fragment's views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * If the address picker is showing, Back only dismisses it and returns false; otherwise the
     * base class decides.
     */
    @Override
    public Boolean handleBackPressed() {
        if (addressPicker != null) {
            if (addressPicker.isShowing()) {
                addressPicker.dismiss();
                return false;
            }
        }
        return super.handleBackPressed();
    }

    /**
     * Only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RestartEvent event) {
        com.socks.library.KLog.a("SceneRefreshEvent");
    }

    /**
     * Shows the formatted city name on the area filter and fetches the product types again. Once
     * afterEnterAnimation has built the adapter, it also reloads the list from page one with the
     * stored filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationEvent event) {
        String cityStr = AppHelper.formatCityName(BaiduMapManager.getInstance().getLocation().getCity());
        filter3_tv.setText(cityStr);
        loadProductTypes();
        if (adapter != null) {
            onRefresh();
        }
    }

}
