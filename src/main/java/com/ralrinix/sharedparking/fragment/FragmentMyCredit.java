/*
 * Loads the current user's credit-change log, ten entries per page, through localStore and shows
 * it in a RecyclerView next to the score held by UserManager. loadCreditLogs sends a signed
 * request for the page in startPage, and the reply comes back through onSuccess or onFailure.
 * Those callbacks either replace the adapter's rows (page 1) or append to them. startPage is the
 * shared state: refresh resets it to 1, and onSuccess raises it only after a full page, so
 * pull-to-refresh and load-more both reuse loadCreditLogs.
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
import com.ralrinix.sharedparking.adapter.AssetAdapter;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.bean.AssetBean;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Shows the user's credit score and a paged log of credit changes. This fragment is its own
 * ResultCallback, so localStore replies arrive in onSuccess and onFailure.
 */
public class FragmentMyCredit extends BaseFragment implements ResultCallback {

    private ArrayList<AssetBean> creditLogs=new ArrayList<>();
    AssetAdapter adapter;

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

    @BindView(R.id.tv1_tv)
    TextView tv1_tv;//信用分

    @BindView(R.id.btn)
    ImageView mBtn;
    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.order_pull_refresh)
    SwipeRefreshLayout mPullRefresh;
    @BindView(R.id.layout)
    LinearLayout mLayout;


    private final int[] colors = {0xffff80ab, 0xffff4081, 0xffff5177, 0xffff7997};
    private Random random = new Random();


    /**
     * Builds the fragment with an empty argument Bundle.
     */
    public static FragmentMyCredit newInstance(String args) {

        Bundle bundle = new Bundle();
        FragmentMyCredit fragment = new FragmentMyCredit();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_credit_score;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Fills every @BindView field from rootView; until this runs those fields are null, so any
        // view access has to come after it.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Without this callback, replies to getUserCreditLogList would not reach onSuccess or
        // onFailure here.
        localStore.attachView(this);
        // Points the store at AppConfig.BASE_URL; loadCreditLogs repeats this before each request.
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        mHeaderTitle.setVisibility(View.VISIBLE);
        //右边编辑
        mHeaderEditLay.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("我的信用分");
        mHeaderRightTv.setText("规则");

        // The first page is requested before adapter is built below. onSuccess and onFailure use
        // adapter without a null check, so adapter creation must stay in this same method.
        loadCreditLogs();

        tv1_tv.setText(UserManager.getInstance().getUser().getCreditScore());


        // throttleFirst keeps the first click and drops any further clicks within 500 ms, so a
        // double tap calls onBackClick once.
        RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onBackClick(o);
                });

        RxView.clicks(mHeaderEditLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onRulesClick(o);
                });


        // The adapter starts with null data; the first onSuccess or onFailure fills it through
        // setNewData.
        adapter = new AssetAdapter(_mActivity, null, true,FragmentMyCredit.this);

        // adapter 相关的设置
        View notLoadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        // One inflated layout is registered for each adapter state: empty, reload, loading more,
        // load failed and load end.
        adapter.setEmptyView(notLoadingView);
        notLoadingView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setReloadView(notLoadingView);
        notLoadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(notLoadingView);
        notLoadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(notLoadingView);
        notLoadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        notLoadingView = new View(_mActivity);
        // The load-end view is a blank View, so reaching the last page shows nothing under the
        // list.
        adapter.setLoadEndView(notLoadingView);
        // The finish flag is not checked: each load-more asks for startPage, which onSuccess has
        // already moved past the last full page.
        adapter.setOnLoadMoreListener(isLoadAllDataFinish -> {
                    onLoadMore(isLoadAllDataFinish);
                }
        );


        // 把适配器和 layoutManager 和 加载更多的回调添加到 recycler view

        // 重点这段代码，实现RecyclerView的高度自适应
        BaseFragment.WrapContentLinearLayoutManager manager =
                new BaseFragment.WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(manager);

        data_list.setAdapter(adapter);


        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);
        // Pull-to-refresh goes through refresh, which restarts paging at page 1.
        mPullRefresh.setOnRefreshListener(() -> {
            refresh();
        });

    }

    private void onBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onRulesClick(Object o) throws Exception { //规则
        openCreditRules();
    }

    //adapter.setOnLoadMoreListener 下一页
    private void onLoadMore(boolean isLoadAllDataFinish) {
        loadCreditLogs();

    }
    //刷新
    private void refresh() {
        // With startPage at 1, the next onSuccess calls setNewData and replaces the rows instead
        // of appending.
        startPage = 1;
        creditLogs.clear();
        loadCreditLogs();
    }

    private void openCreditRules(){
        // The shared AppConfig.webPageType is set before FragmentMall is started with the rules
        // page URL.
        AppConfig.webPageType = 102;
        start(FragmentMall.newInstance(AppConfig.BASE_URL + "/html/park_credit.html"));
    }

    //adapter.setOnLoadMoreListener
    private void loadCreditLogs() {
        localStore.initService(AppConfig.BASE_URL, false);

        // TreeMap keeps the keys sorted (numPerPage, pageNum, userId), so getSign always sees them
        // in the same order; sign is added only after signing, so it is not part of its own input.
        TreeMap<String, String> pms = new TreeMap<String, String>();
        pms.put("userId",UserManager.getInstance().userInfo.get("user_id"));
        // Page size 10 has to match the size check in onSuccess, which treats any shorter page as
        // the last one.
        pms.put("numPerPage", "10");
        pms.put("pageNum", startPage+"");
        String sign = appHelper.getSign(pms);
        pms.put("sign", sign);
        localStore.getUserCreditLogList(pms.get("userId"),pms.get("numPerPage"),pms.get("pageNum"), pms.get("sign"));
    }

    @Override
    public void onSuccess(String method, String response) {
        hideLoading();

        // The name has to match the one localStore reports for getUserCreditLogList; replies for
        // other methods are ignored here.
        if (method.equals("GetUserCreditLogList")) {
            com.socks.library.KLog.a("GetUserCreditLogList=====" + response);

            // Stops the refresh spinner for both pull-to-refresh and load-more replies.
            mPullRefresh.setRefreshing(false);
            List<AssetBean> assetBeanList = JSON.parseArray(response, AssetBean.class);

            // A short page is the last one: for example, page 3 with 4 items appends them, calls
            // loadEnd and leaves startPage at 3.
            if (assetBeanList.size() < 10) {//小于10

                if (startPage==1){
                    adapter.setNewData(assetBeanList);
                }else {
                    // An empty later page adds no rows but still falls through to loadEnd.
                    if (assetBeanList.size() > 0){
                        adapter.setLoadMoreData(assetBeanList);
                    }
                }
                // 数据全部加载完毕
                adapter.loadEnd();
            } else {
                if (startPage==1) {
                    adapter.setNewData(assetBeanList);
                }else {
                    adapter.setLoadMoreData(assetBeanList);
                }
                // Advances only after a full page: for example, page 2 with 10 items is appended
                // and startPage becomes 3 for the next load-more.
                startPage++;
            }

        }

    }

    @Override
    public void onFailure(String method, JSONObject responseContent) {
        hideLoading();

        if (method.equals("GetUserCreditLogList")) {
            mPullRefresh.setRefreshing(false);
            // On page 1 a failure shows an empty list; on a later page it stops load-more and
            // leaves startPage unchanged.
            if (startPage==1){
                adapter.setNewData(new ArrayList<AssetBean>());
            }else {
                adapter.loadEnd();
            }
        }
    }


}
