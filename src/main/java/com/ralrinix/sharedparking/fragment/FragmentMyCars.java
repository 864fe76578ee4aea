/*
 * Shows the cars of the user whose user_id UserManager holds, in a swipeable list, and lets the
 * user add a car, delete one or mark one as default. Once the enter animation ends,
 * afterEnterAnimation builds the adapter over the shared carList, wires the clicks and
 * pull-to-refresh, and starts loadCarList. Request results come back through onSuccess and
 * onFailure, keyed by apiName; these refill carList or switch the empty view to its error state.
 * Adding a car goes through a child page under request code 101. Both an add and a delete are
 * reported upward with result 100 before the list reloads.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.CarAdapter;
import com.ralrinix.sharedparking.bean.CarBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.SlideListWithEmpty;
import com.ralrinix.sharedparking.view.slideItemView.SlideListView;
import com.ralrinix.sharedparking.util.AppHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentMyCars extends BaseFragment implements CarAdapter.CarActionListener, ResultCallback {

    @BindView(R.id.add_car_btn)
    Button add_car_btn;

    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;

    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;

    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;

    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;

    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;

    @BindView(R.id.header_title)
    TextView mHeaderTitle;

    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;

    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;

    @BindView(R.id.list_view)
    SlideListWithEmpty mListView;

    @BindView(R.id.refreshscrollview)
    SwipeRefreshLayout refreshscrollview;

    private CarAdapter adapter;
    /**
     * The same list instance is handed to CarAdapter, so every reload clears and refills it in
     * place and then calls notifyDataSetChanged. Assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<CarBean> carList = new ArrayList<>();
    /**
     * Set just before a delete request and cleared only when that request succeeds. After a failed
     * delete it still holds the car.
     */
    CarBean selectedCar;

    public static FragmentMyCars newInstance(String carInfo) {
        Bundle arg = new Bundle();

        FragmentMyCars fragment = new FragmentMyCars();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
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


        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("我的车辆");
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst lets the first click through and drops the rest for 500 ms, so a double
        // tap goes back only once.
        com.jakewharton.rxbinding2.view.RxView.clicks(mHeaderBtnLay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goBack();
            }
        });
        com.jakewharton.rxbinding2.view.RxView.clicks(add_car_btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onAddCarClicked();
            }
        });
        // The adapter exists only from here on. refreshList, onFragmentResult, refreshWithLoading
        // and onSuccess all call adapter.notifyDataSetChanged, so they depend on this method
        // having run first.
        adapter = new CarAdapter(_mActivity, carList, this);
        mListView.setSlideMode(SlideListView.SlideMode.RIGHT);
        mListView.setSlideRightAction(SlideListView.SlideAction.REVEAL);
        mListView.setEmptyView(empty_lay);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new SwipeRefreshScrollListener(refreshscrollview));
        // Starts the empty view in its disabled no-cars state. The list shows it while the adapter
        // has no rows.
        showEmptyState(false);

        refreshscrollview.setColorSchemeResources(R.color.fu_btn_from);
        refreshscrollview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        loadCarList();
    }

    private void goBack() {
        _mActivity.onBackPressed();
    }

    private void onAddCarClicked() {
        openAddCarPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_cars;
    }

    /**
     * Clears the rows at once so stale cars do not stay on screen while the new request runs.
     */
    private void refreshList() {
        startPage = 1;
        carList.clear();
        adapter.notifyDataSetChanged();
        loadCarList();
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment with localStore. onSuccess and onFailure below are the
        // ResultCallback methods through which it reports results.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    private void openAddCarPage() {
        // onFragmentResult checks for request code 101 to recognise the result of the add-car
        // page.
        startForResult(FragmentAddCar.newInstance(""), 101);
    }

    private void loadCarList() {
        localStore.initService(AppConfig.BASE_URL, false);
        // A TreeMap keeps its keys sorted, so getSign sees the entries in a fixed order. sign is
        // computed before it is added, so it covers userId alone.
        TreeMap<String, String> params = new TreeMap<>();
        // Concatenating with "" turns a missing user_id into the text "null" rather than throwing.
        params.put("userId", "" + UserManager.getInstance().userInfo.get("user_id"));
        params.put("sign", AppHelper.getSign(params));
        localStore.getVehicles(params.get("userId"), params.get("sign"));
    }

    private void deleteSelectedCar() {
        if (selectedCar == null) {
            return;
        }

        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("carId", selectedCar.getId());
        params.put("sign", AppHelper.getSign(params));
        localStore.deleteVehicles(params.get("carId"), params.get("sign"));
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only result 100 for request 101 triggers a reload. Any other pair is ignored here.
        if (requestCode == 101 && resultCode == 100) {
            // Passes 100 on to whatever started this fragment, so that caller also learns a car
            // was added.
            setFragmentResult(100, null);
            // refresh add car first page
            startPage = 1;
            carList.clear();
            adapter.notifyDataSetChanged();
            loadCarList();
        }
    }

    @BindView(R.id.empty_lay)
    RelativeLayout empty_lay;
    @BindView(R.id.empty_iv)
    ImageView empty_iv;
    @BindView(R.id.empty_tv)
    TextView empty_tv;


    /**
     * true shows the error image and makes a tap on empty_iv reload with a toast. false restores
     * the no-cars image and text and disables empty_lay.
     */
    protected void showEmptyState(boolean error) {
        if (error) {
            empty_iv.setImageResource(R.drawable.request_loading_error_bg);
            empty_tv.setText("(=^_^=)，粗错了，点我刷新试试~");
            empty_lay.setEnabled(true);
            com.jakewharton.rxbinding2.view.RxView.clicks(empty_iv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    onEmptyRetryClicked();
                }
            });
        } else {
            empty_lay.setEnabled(false);
            empty_iv.setImageResource(R.drawable.no_record_icon);
            empty_tv.setText("暂无车辆");
        }
    }

    private void onEmptyRetryClicked() {
        refreshWithLoading();
    }

    protected void refreshWithLoading() {
        showToast("正在努力加载...");
        startPage = 1;
        carList.clear();
        adapter.notifyDataSetChanged();
        loadCarList();
    }

    @Override
    public void onSuccess(String apiName, String result) {
        hideLoading();
        // An empty body is logged, stops the refresh indicator and is otherwise ignored.
        if (TextUtils.isEmpty(result)) {
            com.socks.library.KLog.e("result is empty");
            refreshscrollview.setRefreshing(false);
            return;
        }
        if (apiName.equals("getVehiclesList")) {
            com.socks.library.KLog.a("getVehiclesList--" + result);
            refreshscrollview.setRefreshing(false);
            // fastjson reads the body as a JSON array of CarBean. For example, "[]" yields an
            // empty list, so carList is cleared and the empty view appears. A null parse result
            // leaves the current rows in place.
            List<CarBean> cars = JSON.parseArray(result, CarBean.class);
            if (cars != null) {
                carList.clear();
                carList.addAll(cars);
                adapter.notifyDataSetChanged();
            }
        }
        // After a delete, the caller is told with result 100 and the list is fetched again from
        // the server instead of the row being removed locally.
        if (apiName.equals("delVehicles")) {
            setFragmentResult(100, null);
            selectedCar = null;
            startPage = 1;
            carList.clear();
            adapter.notifyDataSetChanged();
            loadCarList();
        }
    }

    @Override
    public void onFailure(String apiName, JSONObject error) {
        hideLoading();
        com.socks.library.KLog.e(apiName + ":error=>" + error.getString("resultMsg"));
        // A failed load leaves carList untouched. The error image therefore shows only if the list
        // is already empty.
        if (apiName.equals("getVehiclesList")) {
            hideLoading();
            refreshscrollview.setRefreshing(false);
            showEmptyState(true);
        }
        if (apiName.equals("delVehicles")) {
            // A failed delete shows the server's resultMsg, and selectedCar keeps the car.
            es.dmoral.toasty.Toasty.error(appContext, error.getString("resultMsg"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCardDelete(int position) {
        // position indexes carList directly, the list the adapter was built on. An out-of-range
        // position makes List.get throw IndexOutOfBoundsException.
        selectedCar = carList.get(position);
        deleteSelectedCar();
    }

    @Override
    public void onSetDefaultCar(int position) {
        // Sent through HttpUtil, which adds the "sign" entry. On success the list reloads from page one
        // to show the new default. A failure leaves the list as it was.
        TreeMap<String, Object> params = new TreeMap<>();
        // userId is put as the stored object, not turned into text as in loadCarList.
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        params.put("carId", adapter.getCar(position).getId());
        appConfig.post(_mActivity, params, "/api/userCarInfo/setDefault", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                startPage = 1;
                carList.clear();
                adapter.notifyDataSetChanged();
                loadCarList();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    // Lets the pull-to-refresh gesture start only while the list is at its top.
    public static class SwipeRefreshScrollListener implements AbsListView.OnScrollListener {
        private SwipeRefreshLayout refreshLayout;

        private AbsListView.OnScrollListener delegate;

        public SwipeRefreshScrollListener(SwipeRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // getChildAt counts attached child views, not adapter positions. The two agree when
            // firstVisibleItem is 0, the only case the check below reads firstChild.
            View firstChild = view.getChildAt(firstVisibleItem);

            // Refresh is allowed only at the very top. For example, with item 0 scrolled 10 px up
            // its top is -10, so the gesture is disabled. An empty list has no child and counts as
            // being at the top.
            if (firstVisibleItem == 0 && (firstChild == null || firstChild.getTop() == 0)) {
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }
            if (delegate != null) {
                delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
}
