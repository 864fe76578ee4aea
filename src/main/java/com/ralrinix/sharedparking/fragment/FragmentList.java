/*
 * Shows a pull-to-refresh, load-more list of parking fields near the map's current target point,
 * with a search box, a city label and a city picker. afterEnterAnimation wires the adapter, views
 * and map listener and makes the first request. Each request goes through localStore, and its
 * reply comes back to onSuccess or onFailure keyed by a communicator string. Location events and
 * map idle call requestPosition, and its "position" reply stores the city in AppConfig and then
 * reloads the list. Every request is skipped while BaiduMapManager has no target, and tapping a
 * row needs a logged-in user.
 */
package com.ralrinix.sharedparking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.jakewharton.rxbinding2.view.RxView;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.interfaces.OnItemClickListener;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.acticity.ActivityLocation;
import com.ralrinix.sharedparking.adapter.LoadMoreAdapter2;
import com.ralrinix.sharedparking.bean.ParkingFieldBean;
import com.ralrinix.sharedparking.bean.PositionBean;
import com.ralrinix.sharedparking.bean.UserBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.event.TagInfo;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.DropdownMenu;
import com.ralrinix.sharedparking.util.AppHelper;
import com.socks.library.KLog;
import com.obnolix.librarybaidumap.BaiduMapManager;
import com.obnolix.librarybaidumap.LocationEvent;
import com.obnolix.librarythird.utils.ToastUtil;
import com.obnolix.librarywview.WEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentList extends BaseFragment implements LoadMoreAdapter2.OnAddressSelectListener, ResultCallback, BaiduMapManager.MapEventListener {
    @BindView(R.id.fujin_merchant_rv)
    RecyclerView data_list;
    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout mPullRefresh;
    LoadMoreAdapter2 adapter;
    @BindView(R.id.fujin_search_et)
    WEditText fujin_search_et;

    @BindView(R.id.dropdown_menu)
    DropdownMenu dropdown_menu;

    @BindView(R.id.main_loc_tv)
    TextView main_loc_tv;
    @BindView(R.id.main_loc_lay)
    LinearLayout mMainLocLay;
    @BindView(R.id.search_search_lay)
    RelativeLayout mSearchSearchLay;
    @BindView(R.id.back_to_main_lay)
    RelativeLayout back_to_main_lay;
    @BindView(R.id.main_top_search_lay)
    RelativeLayout mMainTopSearchLay;
    /**
     * Cached map location, refreshed on view creation and on each LocationEvent; it is read only
     * for the fallback city label in onViewCreated.
     */
    private BDLocation location;
    /**
     * Filled from the "position" reply in onSuccess; positionId is also copied into
     * AppConfig.cityId.
     */
    private String cityName, positionId, provinceId, areaCode;
    List<PositionBean> positions = new ArrayList<>();

    private String headers[] = {"全城", "可停放时长", "综合排序"};

    private List<String> cityOptions = new ArrayList<>();
    private List<String> durationOptions = new ArrayList<>();
    private List<String> sortOptions = new ArrayList<>();

    /*
     * 创建并返回Fragment实例
     */
    public static FragmentList newInstance(String source) {
        // The returned fragment gets an empty arguments Bundle.
        Bundle args = new Bundle();
        FragmentList fragment = new FragmentList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        location = BaiduMapManager.getInstance().getLocation();
        // A city already in AppConfig, set by the picker or a "position" reply, wins over the
        // located city; if both are empty the label keeps its layout text.
        if (!TextUtils.isEmpty(AppConfig.cityName)) {
            main_loc_tv.setText(AppConfig.cityName);
        } else if (location != null) {
            String citynameNoSuffixi = AppHelper.formatCityName(location.getCity());
            main_loc_tv.setText(citynameNoSuffixi);
        }
    }

    /**
     * The list setup waits for the enter animation to end, and the first parking-field request is
     * sent from here.
     */
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst lets only the first click in each 500 ms window through, so a double tap
        // doesn't go back twice or open the picker twice.
        RxView.clicks(back_to_main_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onBackClick(o));
        RxView.clicks(mMainLocLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onLocationClick(o));

        // The adapter starts with null data; the loading layout is its empty view and the empty
        // layout is its reload view.
        adapter = new LoadMoreAdapter2(_mActivity, null, false, this);
        View emplyView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setEmptyView(emplyView);
        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setReloadView(reloadView);
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(loadingView);
        View loadFailView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(loadFailView);
        View loadNomore = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        // A blank View is used as the load-end view, so nothing is drawn when the adapter reaches
        // the end.
        adapter.setLoadEndView(new View(_mActivity));
        // Loading more sends the current trimmed search text; unlike a refresh it does not reset
        // the adapter or startPage.
        adapter.setOnLoadMoreListener(loadMore -> onLoadMore(loadMore));
        // A row tap goes to onCardDelete with the row position, which checks login and free spaces
        // before opening the detail screen.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewHolder holder, Object data, int position) {
                onItemSelected(holder, (ParkingFieldBean) data, position);

            }

            public void onItemSelected(ViewHolder holder, ParkingFieldBean addr, int position) {
                onCardDelete(position);
            }
        });
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(adapter);
        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);
        // The spinner started by a pull is stopped in onSuccess or onFailure when the
        // "searchParkingField" reply arrives.
        mPullRefresh.setOnRefreshListener(() -> refreshList());
        fujin_search_et.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        fujin_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change clears the rows, resets startPage to 1 and searches again with
                // the trimmed text; an empty box sends no name filter.
                adapter.reset();
                adapter.notifyDataSetChanged();
                startPage = 1;
                searchParkingFields(fujin_search_et.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Registered here and removed in onDestroy, so map callbacks such as onIdle reach this
        // fragment until it is destroyed.
        BaiduMapManager.getInstance().addListener(this);
        // The first request has an empty name, so only latitude, longitude and sign are signed and
        // sent.
        requestParkingFields("");
    }


    private void onBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    //点击位置选择控件事件
    private void onLocationClick(Object o) throws Exception {
        openLocationPicker();
    }

    private void onLoadMore(boolean loadMore) {
        requestParkingFields(fujin_search_et.getText().toString().trim());
    }

    /**
     * The adapter and startPage are reset before the request so the reply fills a fresh list.
     */
    private void refreshList() {
        adapter.reset();
        adapter.notifyDataSetChanged();
        startPage = 1;
        requestParkingFields(fujin_search_et.getText().toString().trim());
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action starts a request; returning false lets the editor still run
        // its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            adapter.reset();
            adapter.notifyDataSetChanged();
            startPage = 1;
            requestParkingFields(fujin_search_et.getText().toString().trim());
        }
        return false;
    }

    /**
     * Sends the same request as requestParkingFields, but resets the adapter first. For a box
     * holding "  abc ", the trimmed "abc" is signed as parkingFieldName along with the
     * coordinates.
     */
    private void searchParkingFields(String parkingFieldName) {
        if (BaiduMapManager.getInstance().getTarget() == null) return;
        adapter.reset();
        localStore.initService(AppConfig.BASE_URL, false);
        // TreeMap keeps the keys sorted for AppHelper.getSign. "sign" is added only after signing,
        // so it covers just the keys above it.
        TreeMap<String, String> args = new TreeMap<String, String>();
        args.put("latitude", BaiduMapManager.getInstance().getTarget().latitude + "");
        args.put("longitude", BaiduMapManager.getInstance().getTarget().longitude + "");
        if (!TextUtils.isEmpty(parkingFieldName)) {
            args.put("parkingFieldName", parkingFieldName);
        }
        args.put("sign", AppHelper.getSign(args));
        // provinceId, cityId and areaId are never put in the map, so args.get returns null for
        // them.
        localStore.searchParkingField(args.get("latitude"), args.get("longitude"), args.get("provinceId"), args.get("cityId"),
                args.get("areaId"), args.get("parkingFieldName"), null, null, args.get("sign"));
    }

    private void openLocationPicker() {
        // The picker's reply is handled in onActivityResult, which checks only the result code,
        // not this request code.
        startActivityForResult(new Intent(appContext, ActivityLocation.class), 999);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaiduMapManager.getInstance().removeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 is acted on, and data is read without a null check in that case.
        if (resultCode == 1000) {
            // This local cityName shadows the field; the field itself is not changed here.
            String cityName = data.getStringExtra("city_name");
            String cityId = data.getStringExtra("city_id");
            cityName = AppHelper.formatCityName(cityName);
            AppConfig.cityId = cityId;
            AppConfig.cityName = cityName;
            main_loc_tv.setText(cityName);
            // The formatted name is both shown and passed to BaiduMapManager.searchPlace.
            BaiduMapManager.getInstance().searchPlace(cityName);
            KLog.a("onActivityResult" + cityName);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    /**
     * Sends the signed target coordinates to updatePosition. Its reply comes back as "position",
     * and success and failure both then request the parking list.
     */
    private void requestPosition() {
        if (BaiduMapManager.getInstance().getTarget() == null) return;
        showToast("正在获取位置信息");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> args = new TreeMap<String, String>();
        args.put("latitude", BaiduMapManager.getInstance().getTarget().latitude + "");
        args.put("longitude", BaiduMapManager.getInstance().getTarget().longitude + "");
        args.put("sign", AppHelper.getSign(args));
        localStore.updatePosition(args.get("latitude"), args.get("longitude"), args.get("sign"));
    }

    /**
     * Does not reset the adapter; refresh, the search action and the text watcher reset it before
     * calling. The "searchParkingField" reply replaces the rows through setNewData.
     */
    private void requestParkingFields(String parkingFieldName) {
        if (BaiduMapManager.getInstance().getTarget() == null) return;
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> args = new TreeMap<String, String>();
        args.put("latitude", BaiduMapManager.getInstance().getTarget().latitude + "");
        args.put("longitude", BaiduMapManager.getInstance().getTarget().longitude + "");
        if (!TextUtils.isEmpty(parkingFieldName)) {
            args.put("parkingFieldName", parkingFieldName);
        }
        args.put("sign", AppHelper.getSign(args));
        localStore.searchParkingField(args.get("latitude"), args.get("longitude"), args.get("provinceId"), args.get("cityId"),
                args.get("areaId"), args.get("parkingFieldName"), null, null, args.get("sign"));
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment so replies reach onSuccess and onFailure.
        localStore.attachView(this);
        // initService is also called again before every request in this class.
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    public void onBundle(Bundle bundle) {

    }

    @Override
    public void onSuccess(String communicator, String data) {
        hideLoading();
        if (communicator.equals("position")) {
            // The id from the reply becomes both positionId and AppConfig.cityId, and the city
            // name is formatted before it is stored.
            PositionBean bean = JSON.parseObject(data, PositionBean.class);
            positionId = bean.getId();
            AppConfig.cityId = positionId;
            cityName = bean.getCityName();
            cityName = AppHelper.formatCityName(cityName);
            AppConfig.cityName = cityName;
            provinceId = bean.getProvinceId();
            areaCode = bean.getAreacode();
            // The label changes only when the reply carries a non-empty city name, but the list is
            // reloaded either way.
            if (!TextUtils.isEmpty(cityName)) {
                main_loc_tv.setText(cityName);
            }
            showToast("正在获取车场信息");
            requestParkingFields(fujin_search_et.getText().toString().trim());
        }
        if (communicator.equals("searchParkingField")) {
            KLog.a("searchParkingField" + data);
            mPullRefresh.setRefreshing(false);
            // setNewData replaces all rows with the parsed array rather than appending to them.
            List<ParkingFieldBean> lists = JSON.parseArray(data, ParkingFieldBean.class);
            adapter.setNewData(lists);
        }
        if (communicator.equals("userInfo")) {
            UserBean user = JSON.parseObject(data, UserBean.class);
            UserManager.getInstance().setUser(user);
        }
    }

    @Override
    public void onFailure(String communicator, JSONObject object) {
        hideLoading();
        // A failed position lookup still loads the list, at the current map target.
        if (communicator.equals("position")) {
            hideLoading();
            showToast("正在获取车场信息");
            requestParkingFields(fujin_search_et.getText().toString().trim());
        }
        if (communicator.equals("searchParkingField")) {
            hideLoading();
            mPullRefresh.setRefreshing(false);
            // The toast text comes from the "resultMsg" field of the failure object.
            ToastUtil.showToast(appContext, object.getString("resultMsg"));
        }
    }

    @Override
    public void onMapTouch() {

    }

    @Override
    public void onMapClick2() {
    }

    @Override
    public void onMapLoaded() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationEvent locationEvent) {
        location = BaiduMapManager.getInstance().getLocation();
        requestPosition();
    }

    @Override
    public void onIdle() {
        requestPosition();
    }

    @Override
    public void onFirstLocate() {

    }

    @Override
    public void onRouteCleared() {

    }


    /**
     * Without a login, the login dialog is shown. A row whose spaceNum is "0" opens nothing. Any
     * other row opens FragmentDetail with its id as a string under request code 301.
     */
    public void onCardDelete(int pos) {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        if (adapter.getItem(pos).getSpaceNum().equals("0")) {
            return;
        }
        startForResult(FragmentDetail.newInstance(adapter.getItem(pos).getId() + "", false), 301);
    }

    private void requestUserInfo() {
        // The user id comes from the "user_id" entry of UserManager.userInfo, and the "userInfo"
        // reply is stored through UserManager.setUser.
        showToast("正在获取用户信息");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> args = new TreeMap<String, String>();
        args.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        args.put("sign", AppHelper.getSign(args));
        localStore.getUserInfo(args.get("userId"), args.get("sign"));
    }

    private static void onLoginCancelled(MaterialDialog dialog, DialogAction which) {

    }

    /**
     * Confirming runs onLogout, cancelling does nothing, and a touch outside dismisses the dialog.
     */
    private void showLoginDialog() {
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("请先登录!")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText("取消")
                .canceledOnTouchOutside(true)
                .onPositive((dialog, which) -> onLogout(dialog, which))
                .onNegative((dialog, which) -> onLoginCancelled(dialog, which))
                .show();
    }

    /**
     * Clears the cookie preferences and the stored user and id, hands result 100 to the fragment
     * that started this one, then goes back.
     */
    private void onLogout(MaterialDialog noName, DialogAction which) {
        cookiePrefs.edit().clear().apply();
        UserManager.getInstance().userInfo.put("user_id", null);
        UserManager.getInstance().setUser(null);
        KLog.a("gotoLogin " + getTopFragment());
        setFragmentResult(100, null);
        _mActivity.onBackPressed();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Result 200 under code 201 (authentication) reloads the user info. Result 100 under code
        // 301 (detail) goes back after 200 ms, posted on the search field's view.
        switch (requestCode) {
            case 201:
                if (resultCode == 200) {
                    requestUserInfo();
                }
                break;
            case 301:
                if (resultCode == 100) {
                    fujin_search_et.postDelayed(() -> goBack(), 200);
                }
                break;
        }
    }

    private void goBack() {
        _mActivity.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagInfo event) {
        KLog.a("SceneRefreshEvent");
        // Only level 5 opens FragmentAuthentication, under request code 201, which
        // onFragmentResult handles.
        if (event.getLevel() == 5) {
            startForResult(FragmentAuthentication.newInstance(""), 201);
        }
    }
}
