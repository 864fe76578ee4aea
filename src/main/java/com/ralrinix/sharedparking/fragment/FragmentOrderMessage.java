/*
 * Lists the logged-in user's push messages in a paged, pull-to-refresh list. afterEnterAnimation
 * sends the first request and then builds the adapter. Refresh and load-more both go through
 * requestMessages, whose reply arrives in onSuccess or onFailure under "GetPushList". The
 * inherited startPage is the page cursor: refresh sets it to 1, and only a full page of 10 moves
 * it on.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ralrinix.sharedparking.adapter.SystemMessageAdapter;
import com.ralrinix.sharedparking.bean.SystemMessageBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;
import com.obnolix.librarythird.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 描述:消息中心
 */
public class FragmentOrderMessage extends BaseFragment implements ResultCallback {
    /**
     * Filled by ButterKnife in onCreateView, so it must not be private.
     */
    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.order_pull_refresh)
    SwipeRefreshLayout mPullRefresh;

    /**
     * Stays null until afterEnterAnimation builds it.
     */
    private SystemMessageAdapter messageAdapter;
    /**
     * Only defers to the base class; a new Bundle does not reload the list.
     */
    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    protected void initData() {
        super.initData();
        // Attaching lets the request replies come back to onSuccess and onFailure.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // The request is sent before the adapter exists; the logged-out branch of requestMessages
        // checks messageAdapter for null because of this order.
        requestMessages();
        messageAdapter = new SystemMessageAdapter(_mActivity, null, true);
        View loading = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        messageAdapter.setEmptyView(loading);
        View empty = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        messageAdapter.setReloadView(empty);
        View moreView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        messageAdapter.setLoadingView(moreView);
        View moreFailed = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        messageAdapter.setLoadFailedView(moreFailed);
        View moreEnd = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        // A blank View is the end marker, so nothing visible follows the last page.
        messageAdapter.setLoadEndView(new View(_mActivity));
        // The boolean is ignored; every load-more call fetches page startPage.
        messageAdapter.setOnLoadMoreListener(b -> onLoadMore(b));
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(messageAdapter);
        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);
        mPullRefresh.setOnRefreshListener(() -> refreshList());

    }
    private void onLoadMore(boolean delay) {
        requestMessages();
    }
    private void refreshList() {
        // startPage is reset first so that the reply replaces the rows instead of appending to
        // them.
        startPage = 1;
        messageAdapter.reset();
        messageAdapter.notifyDataSetChanged();
        requestMessages();
    }


    private void requestMessages() {
        // A user who is not logged in sends no request; the list ends as after a failed page and
        // startPage stays the same.
        if(!isLoggedIn()){
            mPullRefresh.setRefreshing(false);
            if (messageAdapter != null) {
                if (startPage == 1) messageAdapter.setNewData(new ArrayList<>());
                else messageAdapter.loadEnd();
            }
            return;
        }
        localStore.initService(AppConfig.BASE_URL, false);
        // Shows a toast on every request, including refresh and load-more.
        showToast("请稍等");
        TreeMap<String, String> params = new TreeMap<>();

        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        params.put("type","0");
        params.put("userType","1");
        // The page size of 10 must match the "< 10" test in onSuccess.
        params.put("numPerPage","10");
        params.put("pageNum",startPage+"");
        // The signature covers the sorted keys numPerPage, pageNum, type, userId and userType;
        // "sign" is added afterwards.
        params.put("sign",AppHelper.getSign(params));
        localStore.getPushList(params.get("userId"),params.get("type"), params.get("userType"), params.get("numPerPage"), params.get("pageNum"), params.get("sign"));


    }
    @Override
    public void onSuccess(String method, String result) {
        hideLoading();
        switch (method) {

            case "GetPushList":
                mPullRefresh.setRefreshing(false);
                List<SystemMessageBean>systemMessageBeanList=JSON.parseArray(result,SystemMessageBean.class);
                // No rows are filtered here. Example: page 2 returns 4 rows, so they are appended,
                // loading ends and startPage stays 2; if page 2 returns 0 rows, nothing is
                // appended and loading ends.
                if (systemMessageBeanList.size() < 10) {
                    if (startPage == 1) {
                        messageAdapter.setNewData(systemMessageBeanList);
                    } else {
                        if (systemMessageBeanList.size() > 0) {
                            messageAdapter.setLoadMoreData(systemMessageBeanList);
                        }
                    }
                    messageAdapter.loadEnd();
                }else{
                    if (startPage == 1) {
                        messageAdapter.setNewData(systemMessageBeanList);
                    } else {
                        messageAdapter.setLoadMoreData(systemMessageBeanList);
                    }
                    // Moves on only after a page of 10 or more, so the next load-more asks for the
                    // next page.
                    startPage ++;
                }
                break;
        }

    }

    @Override
    public void onFailure(String method, JSONObject error_code) {
        hideLoading();
        switch (method) {

            case "GetPushList":
                mPullRefresh.setRefreshing(false);
                //设置数据为空显示
                if (startPage == 1) messageAdapter.setNewData(new ArrayList<>());
                else messageAdapter.loadEnd();
                break;
        }
        // The server's resultMsg is shown only for the method name "getUserOrders"; a GetPushList
        // failure shows no message.
        if(method.equals("getUserOrders")){
            ToastUtil.showToast(appContext, error_code.getString("resultMsg"));
        }
    }






}
