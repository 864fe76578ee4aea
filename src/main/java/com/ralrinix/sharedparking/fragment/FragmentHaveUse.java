/*
 * Shows a paged list of the current user's coupons with status "1", with pull-to-refresh and
 * load-more. `initData` attaches this fragment to `localStore` as its result callback.
 * `afterEnterAnimation` builds the adapter and makes the first request. Each request asks for one
 * page of 10 for the page in `startPage`. `onSuccess` and `onFailure` fill the adapter and decide
 * whether more pages remain.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.CouponUsedAdapter;
import com.ralrinix.sharedparking.bean.UserCouponsBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FragmentHaveUse extends BaseFragment implements ResultCallback {

    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.order_pull_refresh)
    SwipeRefreshLayout mPullRefresh;
    /**
     * Created only in `afterEnterAnimation`, so it stays null until the enter animation has
     * finished.
     */
    CouponUsedAdapter adapter;
    private List<UserCouponsBean> couponList;
    /**
     * Starts empty. `onSuccess` clears it and refills it from each successful page.
     */
    ArrayList<UserCouponsBean> usedCoupons = new ArrayList<>();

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
    protected void initData() {
        super.initData();
        // Registers this fragment as the receiver of `localStore` results, so responses arrive in
        // `onSuccess` and `onFailure`.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // Starts with no data. The inflated views cover the empty, reload, loading-more and
        // load-failed states, while the end-of-list view is a blank `View`.
        adapter = new CouponUsedAdapter(_mActivity, null, true);
        View empty = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setEmptyView(empty);
        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setReloadView(reloadView);
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(loadingView);
        View loadFailedView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(loadFailedView);
        View loadEndView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadEndView(new View(_mActivity));
        // Load-more requests the page in `startPage`, which `onSuccess` moves forward only after a
        // full page.
        adapter.setOnLoadMoreListener(this::onLoadMore);

        BaseFragment.WrapContentLinearLayoutManager manager = new BaseFragment.WrapContentLinearLayoutManager(_mActivity,
                RecyclerView.VERTICAL, false);
        data_list.setLayoutManager(manager);
        data_list.setAdapter(adapter);
        // 设置下拉时圆圈的颜色
        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);
        mPullRefresh.setOnRefreshListener(this::refreshList);
        // First request; `startPage` is not reset here.
        requestCoupons();
    }

    private void onLoadMore(boolean loadMore) {
        requestCoupons();

    }

    /**
     * Pull-to-refresh goes back to page 1 and clears the adapter before requesting, so the first
     * page replaces the list.
     */
    private void refreshList() {
        startPage = 1;
        adapter.reset();
        adapter.notifyDataSetChanged();
        requestCoupons();
    }

    @Override
    public void onResultOk() {
        super.onResultOk();
        // `onResultOk` can be called before `afterEnterAnimation` has created the adapter; in that
        // case there is nothing to reload.
        if (adapter == null) {
            return;
        }
        startPage = 1;
        adapter.reset();
        adapter.notifyDataSetChanged();
        requestCoupons();
    }

    private void requestCoupons() {
        localStore.initService(AppConfig.BASE_URL, false);
        // A `TreeMap` keeps the keys sorted by name (numPerPage, pageNum, status, userId), so
        // `getSign` gets the parameters in a fixed order.
        TreeMap<String, String> temp = new TreeMap<String, String>();
        temp.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        temp.put("status", "1");
        temp.put("numPerPage", "10");
        temp.put("pageNum", startPage + "");
        String sign = appHelper.getSign(temp);
        // The sign is added only after it is computed, so the signed set is just the four
        // parameters above.
        temp.put("sign", sign);
        localStore.getUserCoupons(temp.get("userId"), temp.get("status"), temp.get("numPerPage"), temp.get("pageNum"), temp.get("sign"));
    }

    @Override
    public void onSuccess(String action, String response) {
        hideLoading();
        // Only the "GetUserCoupons" action is handled; results for other actions only hide the
        // loading indicator.
        if (action.equals("GetUserCoupons")) {
            mPullRefresh.setRefreshing(false);
            couponList = JSON.parseArray(response, UserCouponsBean.class);
            List<UserCouponsBean> temp_data = new ArrayList<>();
            com.socks.library.KLog.a("FragmentTimeOut" + response);
            // Keeps only entries whose status is "1". The page-end test below counts the kept
            // entries, not the raw response size.
            if (couponList.size() > 0) {
                for (UserCouponsBean couponsBean : couponList) {
                    if (couponsBean.getStatus().equals("1")) {
                        usedCoupons.clear();
                        usedCoupons.remove(couponsBean);
                        temp_data.add(couponsBean);
                    }
                }
                usedCoupons.addAll(temp_data);
                // Fewer than 10 kept entries counts as the last page. For example, page 1 keeping
                // 10 entries calls `setNewData` and moves `startPage` to 2. If page 2 then keeps
                // 4, `setLoadMoreData` and `loadEnd` are called. A full page whose response holds
                // 3 other statuses keeps 7, so it also ends loading.
                if (temp_data.size() < 10) {
                    if (startPage == 1) {
                        adapter.setNewData(temp_data);
                    } else {
                        adapter.setLoadMoreData(temp_data);
                    }
                    adapter.loadEnd();
                } else {
                    com.socks.library.KLog.a("temp_data" + temp_data.size());
                    if (startPage == 1) {
                        adapter.setNewData(temp_data);
                    } else {
                        com.socks.library.KLog.a("temp_data--" + temp_data.size());
                        if (temp_data.size() > 0) {
                            adapter.setLoadMoreData(temp_data);
                        }
                    }
                    startPage++;
                }
            } else {
                // An empty response ends loading without touching the rows; on a refresh the
                // adapter was already reset before the request.
                adapter.loadEnd();
            }
        }
    }

    @Override
    public void onFailure(String action, JSONObject response) {
        hideLoading();
        if (action.equals("GetUserCoupons")) {
            mPullRefresh.setRefreshing(false);
            // A failure on the first page shows an empty list, and a later page only ends loading.
            // `startPage` stays the same in both cases.
            if (startPage == 1) {
                adapter.setNewData(new ArrayList<>());
            } else {
                adapter.loadEnd();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_list;
    }

}
