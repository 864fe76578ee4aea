/*
 * Shows the signed-in user's parking space orders as a paged list with pull-to-refresh and
 * load-more. Once the enter animation ends, the header is set up, the first page is requested, and
 * the list adapter and refresh handlers are wired. Requests go through localStore, which calls
 * back onSuccess or onFailure with the key UserParkingSpaceOrder. Those callbacks fill the adapter
 * and move the shared startPage counter. Load-more asks for startPage as it stands, while
 * pull-to-refresh sets it back to 1 and clears the adapter first.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.LoadMoreAdapter;
import com.ralrinix.sharedparking.bean.MyOrderBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentParkingoOrder extends BaseFragment implements ResultCallback {

    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;
    @BindView(R.id.header_edit_lay)
    LinearLayout mHeaderEditLay;
    @BindView(R.id.header_setting_iv)
    ImageView mHeaderSettingIv;
    @BindView(R.id.header_setting_lay)
    LinearLayout mHeaderSettingLay;
    @BindView(R.id.header_check_iv)
    CheckBox mHeaderCheckIv;
    @BindView(R.id.header_check_lay)
    LinearLayout mHeaderCheckLay;
    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;
    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.order_pull_refresh)
    SwipeRefreshLayout mPullRefresh;
    /**
     * Created in afterEnterAnimation, so it is null until then; both response callbacks write to
     * it.
     */
    LoadMoreAdapter adapter;
    private ArrayList<MyOrderBean> orders = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parkingo_order;
    }

    public static FragmentParkingoOrder newInstance(String from) {
        FragmentParkingoOrder fragment = new FragmentParkingoOrder();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call comes first because the binding below reads rootView, which this
        // method also returns.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment as the receiver of localStore results, so responses arrive in
        // onSuccess and onFailure below.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("车位订单");
        // throttleFirst passes only the first click in any 500 ms window, so a double tap on back
        // pops one screen.
        RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClick);
        requestOrders();
        adapter = new LoadMoreAdapter(_mActivity, null, true);
        // While the adapter holds no data it shows this loading layout; the views below cover
        // reload, paging in progress, paging failure and end of list.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setEmptyView(emptyView);
        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setReloadView(reloadView);
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(loadingView);
        View loadFailedView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(loadFailedView);
        View loadEndView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadEndView(new View(_mActivity));
        // The load-more callback ignores its flag and requests whatever page startPage now points
        // at.
        adapter.setOnLoadMoreListener(this::refresh);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(adapter);
        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);
        mPullRefresh.setOnRefreshListener(this::resetAndReload);
    }

    private void onBackClick(Object view) throws Exception {
        _mActivity.onBackPressed();
    }


    private void refresh(boolean isReset) {
        requestOrders();

    }

    /**
     * Pull-to-refresh entry point: restarting from page 1 and clearing the adapter lets the next
     * response take the setNewData branch, so it replaces the list rather than appending to it.
     */
    private void resetAndReload() {
        startPage = 1;
        adapter.reset();
        adapter.notifyDataSetChanged();
        requestOrders();
    }

    private void requestOrders() {
        showToast("请稍等");
        // A TreeMap keeps the keys sorted, which gives getSign a fixed parameter order. The sign
        // is added only after it is computed, so it is not part of its own input.
        TreeMap<String, String> map = new TreeMap<String, String>();

        map.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        // Page size 10 is also the threshold onSuccess uses to decide whether more pages remain.
        map.put("numPerPage", "10");
        map.put("pageNum", startPage + "");

        String sign = appHelper.getSign(map);
        map.put("sign", sign);
        localStore.getUserParkingSpaceOrder(map.get("userId"), map.get("numPerPage"), map.get("pageNum"), map.get("sign"));
    }

    @Override
    public void onSuccess(String url, String data) {
        hideLoading();
        if (url.equals("UserParkingSpaceOrder")) {
            com.socks.library.KLog.a("UserParkingSpaceOrder======" + data);
            mPullRefresh.setRefreshing(false);
            List<MyOrderBean> lists = JSON.parseArray(data, MyOrderBean.class);
            // Paging example: page 1 returns 10 rows, so they replace the list and startPage
            // becomes 2. Page 2 returns 4, so they are appended, loadEnd stops further paging, and
            // startPage stays at 2. If a full last page is followed by an empty one, nothing is
            // appended and only loadEnd runs.
            if (lists.size() < 10) {    //如果已经小于一页的数量，加载更多完成
                if (startPage == 1) {
                    adapter.setNewData(lists);
                } else if (lists.size() > 0) {
                    adapter.setLoadMoreData(lists);
                }
                adapter.loadEnd();
            } else {
                if (startPage == 1) {
                    adapter.setNewData(lists);
                } else {
                    adapter.setLoadMoreData(lists);
                }
                startPage++;
            }
        }
    }

    @Override
    public void onFailure(String s, JSONObject jsonObject) {
        hideLoading();
        if (s.equals("UserParkingSpaceOrder")) {
            mPullRefresh.setRefreshing(false);
            // A failed first page shows an empty list; a failed later page ends paging and keeps
            // the rows already shown.
            if (startPage == 1) {
                adapter.setNewData(new ArrayList<>());
            } else {
                adapter.loadEnd();
            }
        }
    }
}
