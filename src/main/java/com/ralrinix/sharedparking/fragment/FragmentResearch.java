/*
 * Fragment that drives address search and a paged parking-field list. Typed text runs a Baidu POI
 * search in a city, and its results fill a ListView; picking an entry moves the shared map target
 * and closes the screen. Responses from localStore arrive in onSuccess and onFailure, keyed by
 * request name. A "position" reply stores the region ids and loads the first page of parking
 * fields, and later pages follow through load-more and pull-to-refresh. startPage is the page
 * counter that these paths share.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.AddAdapter;
import com.ralrinix.sharedparking.adapter.LoadMoreAdapter2;
import com.ralrinix.sharedparking.bean.AddBean;
import com.ralrinix.sharedparking.bean.ParkingFieldBean;
import com.ralrinix.sharedparking.bean.PositionBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.view.DropdownMenu;
import com.obnolix.librarybaidumap.BaiduMapManager;
import com.obnolix.librarywview.WEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentResearch extends BaseFragment implements OnGetPoiSearchResultListener, LoadMoreAdapter2.OnAddressSelectListener, ResultCallback {

    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_edit_lay)
    LinearLayout header_edit_lay;
    @BindView(R.id.header_right_tv)
    TextView header_right_tv;
    @BindView(R.id.fujin_search_et)
    WEditText fujin_search_et;
    @BindView(R.id.dropDownMenu)
    DropdownMenu dropDownMenu;
    @BindView(R.id.location_top_lay)
    RelativeLayout location_top_lay;
    @BindView(R.id.search_list_lv)
    ListView search_list_lv;
    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout mPullRefresh;
    @BindView(R.id.fujin_merchant_rv)
    RecyclerView data_list;
    /**
     * Lists the POI matches held in addresses, which onGetPoiResult refills in place and then
     * signals with notifyDataSetChanged.
     */
    AddAdapter poiAdapter;//搜索栏
    LoadMoreAdapter2 loadMoreAdapter;
    /**
     * Region ids and cityName are filled only from a "position" response. Empty ones are left out
     * of the parking-field query.
     */
    private String cityId, provinceId, areaId;
    /**
     * True while a POI search is in flight, so text typed before its result arrives starts no new
     * search.
     */
    private boolean searching = false;
    /**
     * Kept so the previous search can be destroyed before a new one starts, and again in
     * onDestroy.
     */
    private PoiSearch lastPoiSearch;
    ArrayList<AddBean> addresses = new ArrayList<>();
    private ArrayList<ParkingFieldBean> parkingFields = new ArrayList<>();
    private String cityName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs rootView to find the views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_research;
    }

    public static FragmentResearch newInstance(String json) {
        Bundle args = new Bundle();
        FragmentResearch fragment = new FragmentResearch();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment so onSuccess and onFailure receive the store's responses.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        //头部标题的修改
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("地址搜索");
        //头部初始化完毕，初始化页面
        com.jakewharton.rxbinding2.view.RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClick);
        poiAdapter = new AddAdapter(appContext, addresses, this);
        search_list_lv.setAdapter(poiAdapter);
        fujin_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                com.socks.library.KLog.a("onTextChanged" + s);
                // Clearing the field hides the suggestion list but leaves addresses as they were.
                if (TextUtils.isEmpty(s)) {
                    search_list_lv.setVisibility(View.GONE);
                    return;
                }
                if (!searching) {
                    searching = true;
                    search_list_lv.setVisibility(View.VISIBLE);
                    // Only one PoiSearch is kept alive; the old one is destroyed before its
                    // replacement is created.
                    if (lastPoiSearch != null) {
                        lastPoiSearch.destroy();
                    }
                    PoiSearch mPoiSearch = PoiSearch.newInstance();
                    lastPoiSearch = mPoiSearch;
                    mPoiSearch.setOnGetPoiSearchResultListener(FragmentResearch.this);
                    PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
                    if (poiCitySearchOption.keyword(s.toString()) == null) {
                        return;
                    }
                    poiCitySearchOption.keyword(s.toString());
                    poiCitySearchOption.keyword(s.toString());
                    com.socks.library.KLog.a(cityName + "--" + AppConfig.cityName);
                    // A cityName from the position response takes priority; without one,
                    // AppConfig.cityName is set as the city.
                    if (TextUtils.isEmpty(cityName)) {
                        if (TextUtils.isEmpty(cityName))
                            poiCitySearchOption.city(BaiduMapManager.getInstance().getLocation().getCity());
                        poiCitySearchOption.city(AppConfig.cityName);
                    } else {
                        poiCitySearchOption.city(cityName);
                    }
                    poiCitySearchOption.isReturnAddr(true);
                    // Up to 100 results are asked for in a single page, with no paging of POI
                    // results.
                    poiCitySearchOption.pageCapacity(100);
                    mPoiSearch.searchInCity(poiCitySearchOption);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadMoreAdapter = new LoadMoreAdapter2(_mActivity, null, true, this);
        View firstLoading = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        loadMoreAdapter.setEmptyView(firstLoading);
        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        loadMoreAdapter.setReloadView(reloadView);
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        loadMoreAdapter.setLoadingView(loadingView);
        View loadFailView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        loadMoreAdapter.setLoadFailedView(loadFailView);
        View loadEndView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        loadEndView = new View(_mActivity);
        loadMoreAdapter.setLoadEndView(loadEndView);
        // The autoLoad flag is passed along, but onLoadMore does not use it.
        loadMoreAdapter.setOnLoadMoreListener((autoLoad) -> onLoadMore(autoLoad));
        WrapContentLinearLayoutManager mLayoutManager2 = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(mLayoutManager2);
        //初始化适配器
        data_list.setAdapter(loadMoreAdapter);
        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);// 设置圆圈的颜色
        // Refresh restarts paging at page 1; see onRefresh.
        mPullRefresh.setOnRefreshListener(() -> onRefresh());
    }

    private void onBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Releases the last search so it no longer calls back into this fragment after it is
        // destroyed.
        if (lastPoiSearch != null) {
            lastPoiSearch.destroy();
            lastPoiSearch = null;
        }
        super.onDestroy();
    }

    private void onLoadMore(boolean autoLoad) {
        loadParkingFields();
    }

    private void onRefresh() {
        // Page 1 makes onSuccess replace the adapter data instead of appending to it.
        startPage = 1;
        parkingFields.clear();
        loadParkingFields();
    }

    public void onAddressSelected(AddBean item) {
        // loadParkingFields reads the map target for its latitude and longitude, so the chosen
        // point becomes the centre of later parking queries.
        BaiduMapManager.getInstance().moveToTarget(new LatLng(item.getLatitude(), item.getLongitude()));
        _mActivity.onBackPressed();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Clearing the flag lets the next text change start a search; the old list is dropped even
        // when the new result is empty.
        addresses.clear();
        searching = false;
        com.socks.library.KLog.a(poiResult.getAllPoi() + "--" + poiResult.isHasAddrInfo());
        if (poiResult.getAllPoi() != null) {
            for (PoiInfo info : poiResult.getAllPoi()) {
                // Entries without coordinates are skipped because they cannot be moved to on the
                // map.
                if (info.location == null)
                    continue;
                // The address is shown in parentheses after the name, e.g. name "Station" and
                // address "Main St" give "Station(Main St)", and an empty address gives just
                // "Station".
                String address = TextUtils.isEmpty(info.address) ? "" : "(" + info.address + ")";
                AddBean bean = new AddBean();
                bean.setAdd_detail(info.name + address);
                bean.setLatitude(info.location.latitude);
                bean.setLongitude(info.location.longitude);
                bean.setCityName(info.city);
                addresses.add(bean);
            }
        } else {
            es.dmoral.toasty.Toasty.info(appContext, "没有查询到相关地址", Toast.LENGTH_SHORT).show();
        }
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onSuccess(String requestApi, String response) {
        hideLoading();
        // The region ids come in first; the first parking-field page is then requested using them.
        if (requestApi.equals("position")) {
            PositionBean bean = JSON.parseObject(response, PositionBean.class);
            AppConfig.cityId = cityId = bean.getId();
            cityName = bean.getCityName();
            provinceId = bean.getProvinceId();
            areaId = bean.getAreacode();
            loadParkingFields();
        }
        if (requestApi.equals("searchParkingField")) {
            if (!appHelper.isResponseOk(response)) {
                mPullRefresh.setRefreshing(false);
                es.dmoral.toasty.Toasty.info(appContext, "没有搜索到车场信息", Toast.LENGTH_SHORT).show();
                return;
            }
            mPullRefresh.setVisibility(View.VISIBLE);
            mPullRefresh.setRefreshing(false);
            List<ParkingFieldBean> list = JSON.parseArray(response, ParkingFieldBean.class);
            // Fewer than 10 rows means the last page. Example: page 1 returns 10 rows, so they
            // replace the data and startPage becomes 2. Page 2 then returns 4 rows, which are
            // appended, loadEnd is called and startPage stays 2.
            if (list.size() < 10) {
                if (startPage == 1) {
                    loadMoreAdapter.setNewData(list);
                } else {
                    // An empty later page adds nothing and only ends loading.
                    if (list.size() > 0) {
                        loadMoreAdapter.setLoadMoreData(list);
                    }
                }
                loadMoreAdapter.loadEnd();
            } else {
                if (startPage == 1) {
                    loadMoreAdapter.setNewData(list);
                } else {
                    loadMoreAdapter.setLoadMoreData(list);
                }
                // Advanced only after a full page, so the next load-more asks for the following
                // page.
                startPage++;
            }
        }
    }

    @Override
    public void onFailure(String requestApi, JSONObject error) {
        if (requestApi.equals("position")) {
            es.dmoral.toasty.Toasty.error(appContext, error.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (requestApi.equals("searchParkingField")) {
            mPullRefresh.setRefreshing(false);
            // A failed first page clears the list; a failed later page keeps what is shown and
            // stops further loading.
            if (startPage == 1) {
                loadMoreAdapter.setNewData(new ArrayList<>());
            } else {
                loadMoreAdapter.loadEnd();
            }
        }
    }

    /**
     * Builds the query for the current startPage and sends it through localStore; the reply
     * reaches onSuccess or onFailure under "searchParkingField".
     */
    private void loadParkingFields() {
        showToast("正在获取车场信息");
        localStore.initService(AppConfig.BASE_URL, false);
        // TreeMap keeps the keys in sorted order when getSign reads the map.
        Map<String, String> mapParams = new TreeMap<>();
        mapParams.put("latitude", BaiduMapManager.getInstance().getTarget().latitude + "");
        mapParams.put("longitude", BaiduMapManager.getInstance().getTarget().longitude + "");
        if (!TextUtils.isEmpty(provinceId)) {
            mapParams.put("provinceId", provinceId);
        }
        if (!TextUtils.isEmpty(cityId)) {
            mapParams.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(areaId)) {
            mapParams.put("areaId", areaId);
        }
        // This must match the 10 in onSuccess, which treats any shorter page as the last.
        mapParams.put("numPerPage", "10");
        mapParams.put("pageNum", startPage + "");
        // The sign is computed over every parameter put so far, so it must be the last entry
        // added.
        mapParams.put("sign", appHelper.getSign(mapParams));//计算签名
        // Keys that were never put, such as parkingFieldName or a skipped region id, give null
        // from get.
        localStore.searchParkingField(mapParams.get("latitude"), mapParams.get("longitude"), mapParams.get("provinceId"), mapParams.get("cityId"), mapParams.get("areaId"), mapParams.get("parkingFieldName"), mapParams.get("numPerPage"), mapParams.get("pageNum"), mapParams.get("sign"));
    }
}
