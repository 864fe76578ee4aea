/*
 * Shows the signed-in user's system messages in a pull-to-refresh list that loads ten items per
 * page. After the enter animation the first page is requested and the adapter and its placeholder
 * views are set up. Scrolling to the end asks for the next page, and a pull goes back to page one.
 * Each request goes through localStore, and its reply comes back to onSuccess or onFailure under
 * the name GetPushList. The inherited startPage counter is the state these share: only a full page
 * of ten advances it, and a short page marks the list as ended.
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
import com.ralrinix.sharedparking.adapter.SystemMessageAdapter;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.bean.SystemMessageBean;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.obnolix.librarythird.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FragmentSystemMessage extends BaseFragment implements ResultCallback {

    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.order_pull_refresh)
    SwipeRefreshLayout mPullRefresh;

    /**
     * Created in afterEnterAnimation; refresh, onLoadMore and both result callbacks rely on that
     * having run.
     */
    private SystemMessageAdapter messageAdapter;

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
        // Passes this fragment, as a ResultCallback, to localStore before any request is made.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // Requests the first page; its reply is applied in onSuccess through messageAdapter, which
        // the following lines create.
        loadMessages();
        messageAdapter = new SystemMessageAdapter(_mActivity, null, true);
        // Each placeholder is inflated against the list's parent but not attached, so the adapter
        // decides when it appears; the loading layout serves as the empty view until data arrives.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        messageAdapter.setEmptyView(emptyView);
        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        messageAdapter.setReloadView(reloadView);
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        messageAdapter.setLoadingView(loadingView);
        View loadFailedView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        messageAdapter.setLoadFailedView(loadFailedView);
        LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        // A blank View is the load-end view, so nothing extra shows once the last page is reached.
        messageAdapter.setLoadEndView(new View(_mActivity));
        messageAdapter.setOnLoadMoreListener(this::onLoadMore);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(messageAdapter);
        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);
        mPullRefresh.setOnRefreshListener(this::refresh);
    }

    /**
     * dragOut is ignored; the page to fetch comes from startPage, which onSuccess advances.
     */
    private void onLoadMore(boolean dragOut) {
        loadMessages();
    }

    /**
     * Going back to page one and clearing the adapter first means onSuccess will replace the list
     * with setNewData rather than append.
     */
    private void refresh() {
        startPage = 1;
        messageAdapter.reset();
        messageAdapter.notifyDataSetChanged();
        loadMessages();
    }

    private void loadMessages() {
        // Without a login nothing is requested, and the spinner is stopped so a pull does not keep
        // spinning.
        if (!isLoggedIn()) {
            mPullRefresh.setRefreshing(false);
            return;
        }
        localStore.initService(AppConfig.BASE_URL, false);
        showToast("请稍等");
        // TreeMap keeps the keys in sorted order while the signature is computed; sign is put in
        // last, so it is not part of its own input.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        params.put("type", "1");
        params.put("userType", "1");
        // Ten per page matches the threshold of ten that onSuccess uses to detect the last page.
        params.put("numPerPage", "10" + "");
        params.put("pageNum", startPage + "");
        params.put("sign", appHelper.getSign(params));
        localStore.getPushList(params.get("userId"), params.get("type"), params.get("userType"), params.get("numPerPage"), params.get("pageNum"), params.get("sign"));
    }

    @Override
    public void onSuccess(String methodName, String response) {
        hideLoading();
        // Replies for any other method name are ignored.
        if (methodName.equals("GetPushList")) {
            mPullRefresh.setRefreshing(false);
            List<SystemMessageBean> temp_data = JSON.parseArray(response, SystemMessageBean.class);
            // Fewer than ten items means the last page; for example, page 1 with 4 items replaces
            // the list and ends loading, and page 3 with 0 items only ends loading; startPage is
            // not advanced in either case.
            if (temp_data.size() < 10) {
                if (startPage == 1) {
                    messageAdapter.setNewData(temp_data);
                } else {
                    if (temp_data.size() > 0) {
                        messageAdapter.setLoadMoreData(temp_data);
                    }
                }
                messageAdapter.loadEnd();
            } else {
                // A full page of ten replaces the list on page 1 or is appended otherwise, then
                // startPage moves on so the next load-more fetches the following page.
                if (startPage == 1) {
                    messageAdapter.setNewData(temp_data);
                } else {
                    messageAdapter.setLoadMoreData(temp_data);
                }
                startPage++;
            }
        }

    }

    @Override
    public void onFailure(String methodName, JSONObject errObj) {
        hideLoading();
        if (methodName.equals("GetPushList")) {
            // Shows the resultMsg text from the server's error object.
            ToastUtil.showToast(appContext, errObj.getString("resultMsg"));
            mPullRefresh.setRefreshing(false);
            // On page one the list is set to an empty list; on later pages the items already shown
            // stay and loading just ends.
            if (startPage == 1) {
                messageAdapter.setNewData(new ArrayList<>());
            } else {
                messageAdapter.loadEnd();
            }
        }
    }
}
