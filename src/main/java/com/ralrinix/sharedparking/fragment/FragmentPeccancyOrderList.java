/*
 * Shows the current user's violation orders as a paged list with pull-to-refresh and load-more.
 * afterEnterAnimation builds the adapter and its placeholder views, then makes the first
 * requestOrders call. Every later fetch also goes through requestOrders, whose callback passes the
 * reply to handleOrderResponse. The shared startPage counter is the page being requested.
 * reloadFirstPage and a matching fragment result reset it to 1 and clear the adapter before
 * refetching, and handleOrderResponse advances it only after a full page. Tapping an order opens
 * FragmentPeccancyPayStatus for result with request code 101.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.ralrinix.sharedparking.adapter.PeccancyOrderAdapter;
import com.ralrinix.sharedparking.bean.PeccancyOrderBean;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentPeccancyOrderList extends BaseFragment {

    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout pull_refresh;

    public static FragmentPeccancyOrderList newInstance(String channelId) {
        Bundle bundle = new Bundle();
        FragmentPeccancyOrderList fragment = new FragmentPeccancyOrderList();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_peccancy_order;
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

        header_title.setVisibility(View.VISIBLE);
        header_title.setText("代缴订单");
    }

    private PeccancyOrderAdapter orderAdapter;


    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst passes the first click and drops further clicks for 500 ms, so a quick
        // double tap on the back area calls onBackPressed once.
        RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onHeaderBackClick(o));

        orderAdapter = new PeccancyOrderAdapter(_mActivity, null, false);

        // Each placeholder view is inflated against the list's parent with attachToRoot false,
        // which gives it layout params from that parent without adding it there.
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        orderAdapter.setEmptyView(loadingView);

        View reloadEmptyView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        TextView empty_tv = reloadEmptyView.findViewById(R.id.empty_tv);
        empty_tv.setText("无订单");
        ImageView empty_iv = reloadEmptyView.findViewById(R.id.empty_iv);
        empty_iv.setImageResource(R.drawable.nodata_order);
        orderAdapter.setReloadView(reloadEmptyView);

        View loadMoreView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        orderAdapter.setLoadingView(loadMoreView);
        View loadFailedView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        orderAdapter.setLoadFailedView(loadFailedView);

        View loadEndView = LayoutInflater.from(appContext).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        orderAdapter.setLoadEndView(loadEndView);

        // Load-more calls ignore the canceled flag and fetch whatever page startPage currently
        // holds.
        orderAdapter.setOnLoadMoreListener(canceled -> onLoadMore(canceled));
        orderAdapter.setOnItemClickListener((viewHolder, myOrderBean, position) -> onItemClick(viewHolder, myOrderBean, position));

        BaseFragment.WrapContentLinearLayoutManager layoutManager = new BaseFragment.WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(orderAdapter);

        pull_refresh.setColorSchemeResources(R.color.fu_btn_to);
        pull_refresh.setOnRefreshListener(() -> reloadFirstPage());
        // The initial load runs last because both callbacks use orderAdapter and pull_refresh,
        // which must already be set up above.
        requestOrders();
    }

    private void onHeaderBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onLoadMore(boolean canceled) {
        requestOrders();
    }

    private void onItemClick(ViewHolder viewHolder, PeccancyOrderBean myOrderBean, int position) {
        openPayStatus(myOrderBean);
    }

    /**
     * startPage is reset before the request so the swipe refresh fetches page 1, whose reply then
     * replaces the list instead of being appended to it.
     */
    private void reloadFirstPage() {
        this.startPage = 1;
        orderAdapter.reset();
        orderAdapter.notifyDataSetChanged();

        requestOrders();
    }

    private void openPayStatus(PeccancyOrderBean myOrderBean) {
        FragmentPeccancyPayStatus paySuccessfulFragment = FragmentPeccancyPayStatus.newInstance(myOrderBean.getOrderId(), false);
        startForResult(paySuccessfulFragment, 101);
    }

    private void requestOrders() {
        // Parameters are kept in a TreeMap, so they reach appConfig.request sorted by key.
        // numPerPage must stay equal to the 10 that handleOrderResponse uses to detect the last
        // page.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        param.put("numPerPage", "10");
        param.put("pageNum", startPage + "");
        appConfig.request(_mActivity, param, "/api/carViolation/irregularitiesOrders", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String msg) {
                pull_refresh.setRefreshing(false);
                handleOrderResponse(msg);
            }

            @Override
            public void onFailure() {
                pull_refresh.setRefreshing(false);
                // A failed first page is shown as an empty list. A failed later page ends
                // load-more and keeps the items already shown.
                if (startPage == 1) {
                    orderAdapter.setNewData(new ArrayList<>());
                } else {
                    orderAdapter.loadEnd();
                }
            }
        });
    }

    private void handleOrderResponse(String msg) {
        // A rejected reply ends load-more on any page. An accepted reply is parsed as an array of
        // orders, and fewer than 10 items marks the last page. In that case page 1 replaces the
        // list, a later page appends only when non-empty, and load-more is ended either way.
        if (!appHelper.isResponseOk(msg)) {
            orderAdapter.loadEnd();
            return;
        }
        List<PeccancyOrderBean> newItems = JSON.parseArray(msg, PeccancyOrderBean.class);
        if (newItems.size() < 10) {// 说明没有下一页了
            if (startPage == 1) {
                orderAdapter.setNewData(newItems);
            } else {
                if (newItems.size() > 0) {
                    orderAdapter.setLoadMoreData(newItems);
                }
            }
            orderAdapter.loadEnd();
            return;
        }
        KLog.a("temp_data" + newItems.size());
        // Full page example: page 1 returns 10 items, the list is replaced and startPage becomes
        // 2. If page 2 then returns 4, they are appended, loadEnd is called and startPage stays 2.
        if (startPage == 1) {
            orderAdapter.setNewData(newItems);
        } else {
            orderAdapter.setLoadMoreData(newItems);
        }
        startPage++;
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request code 101 matches openPayStatus, and result code 100 is the value
        // FragmentPeccancyPay sets on a successful payment. On that pair the list is rebuilt from
        // page 1, the same steps as reloadFirstPage.
        if (requestCode == 101 && resultCode == 100) {
            startPage = 1;
            orderAdapter.reset();
            orderAdapter.notifyDataSetChanged();

            requestOrders();
        }
    }
}
