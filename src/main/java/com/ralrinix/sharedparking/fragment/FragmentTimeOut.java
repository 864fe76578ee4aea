/*
 * Lists the user's expired coupons in a pull-to-refresh list that loads ten per page, with the
 * same placeholder views, signing and paging as the system-message screen. It requests coupons
 * with status 2. Here the adapter is built before the first request, and onResultOk reloads from
 * page one once the adapter exists. Replies arrive in onSuccess or onFailure under the name
 * GetUserCoupons. Each reply is filtered to items whose own status is 2 before being shown, and
 * startPage advances only when ten items survive the filter.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.CouponExpiredAdapter;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.bean.UserCouponsBean;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FragmentTimeOut extends BaseFragment implements ResultCallback {


    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.order_pull_refresh)
    SwipeRefreshLayout mPullRefresh;
    CouponExpiredAdapter couponAdapter;


    /**
     * Holds the most recent unfiltered parse of a GetUserCoupons reply.
     */
    private List<UserCouponsBean> userCoupons;
    /**
     * After a reply with at least one coupon of status 2, this holds exactly that reply's kept
     * coupons.
     */
    ArrayList<UserCouponsBean> timeOutCoupons = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    protected void initData() {
        super.initData();
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // The adapter exists before loadCoupons is first called, so every reply finds
        // couponAdapter set.
        couponAdapter = new CouponExpiredAdapter(_mActivity, null, true);
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        couponAdapter.setEmptyView(emptyView);
        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        couponAdapter.setReloadView(reloadView);
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        couponAdapter.setLoadingView(loadingView);
        View loadFailedView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        couponAdapter.setLoadFailedView(loadFailedView);
        LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        // A blank View is the load-end view, so nothing extra shows after the last page.
        couponAdapter.setLoadEndView(new View(_mActivity));
        couponAdapter.setOnLoadMoreListener(this::onLoadMore);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(couponAdapter);
        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);
        mPullRefresh.setOnRefreshListener(this::refresh);
        loadCoupons();
    }


    /**
     * dragOut is ignored; the page fetched is whatever startPage holds.
     */
    private void onLoadMore(boolean dragOut) {
        loadCoupons();
    }

    /**
     * Resetting to page one before the request makes onSuccess replace the list instead of
     * appending.
     */
    private void refresh() {
        startPage = 1;
        couponAdapter.reset();
        couponAdapter.notifyDataSetChanged();
        loadCoupons();
    }

    @Override
    public void onResultOk() {
        super.onResultOk();
        // Before afterEnterAnimation has run there is no adapter, so nothing is reloaded;
        // afterwards this behaves like a pull to refresh.
        if (couponAdapter == null) {
            return;
        }
        startPage = 1;
        couponAdapter.reset();
        couponAdapter.notifyDataSetChanged();
        loadCoupons();
    }

    /**
     * No login check is made here; the request is built and signed the same way as in the message
     * screen.
     */
    private void loadCoupons() {
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        params.put("status", "2");
        params.put("numPerPage", "10" + "");
        params.put("pageNum", startPage + "");
        // The signature covers the four sorted parameters and is added after them, so it is not
        // part of its own input.
        params.put("sign", appHelper.getSign(params));
        localStore.getUserCoupons(params.get("userId"), params.get("status"), params.get("numPerPage"), params.get("pageNum"), params.get("sign"));
    }

    @Override
    public void onSuccess(String methodName, String response) {
        hideLoading();
        if (methodName.equals("GetUserCoupons")) {
            mPullRefresh.setRefreshing(false);
            userCoupons = JSON.parseArray(response, UserCouponsBean.class);
            List<UserCouponsBean> temp_data = new ArrayList<>();
            KLog.a("FragmentTimeOut" + response);
            // An empty response only ends loading; on page one, whatever the list already shows
            // stays.
            if (userCoupons.size() > 0) {
                for (UserCouponsBean couponsBean : userCoupons) {
                    // Only coupons whose own status is 2 are kept, even though the request already
                    // asked for status 2.
                    if (couponsBean.getStatus().equals("2")) {
                        timeOutCoupons.clear();
                        timeOutCoupons.remove(couponsBean);
                        temp_data.add(couponsBean);
                    }
                }
                timeOutCoupons.addAll(temp_data);
                // The threshold is applied to the filtered count: if page 2 returns ten coupons
                // and three have another status, the seven left are appended, loading ends, and
                // startPage stays 2.
                if (temp_data.size() < 10) {
                    if (startPage == 1) {
                        couponAdapter.setNewData(temp_data);
                    } else {
                        couponAdapter.setLoadMoreData(temp_data);
                    }
                    couponAdapter.loadEnd();
                } else {
                    KLog.a("temp_data" + temp_data.size());
                    if (startPage == 1) {
                        couponAdapter.setNewData(temp_data);
                    } else {
                        KLog.a("temp_data--" + temp_data.size());
                        if (temp_data.size() > 0) {
                            couponAdapter.setLoadMoreData(temp_data);
                        }
                    }
                    // Reached only when at least ten coupons were kept, so the next load-more asks
                    // for the following page.
                    startPage++;
                }
            } else {
                couponAdapter.loadEnd();
            }
        }
    }

    @Override
    public void onFailure(String methodName, JSONObject errObj) {
        hideLoading();
        if (methodName.equals("GetUserCoupons")) {
            mPullRefresh.setRefreshing(false);
            // On page one the list is set to an empty list; on later pages the items already shown
            // stay and loading just ends.
            if (startPage == 1) {
                couponAdapter.setNewData(new ArrayList<>());
            } else {
                couponAdapter.loadEnd();
            }
        }
    }
}
