/*
 * Shows a national ranking screen that switches, inside one fragment, between a chooser layout
 * (rank_lay_step1, with day, week and all buttons) and a list layout (rank_lay_step2). The
 * buttons, tab changes and pull-to-refresh all go through showRankList, which switches to the list
 * look, signs a request built from rankType and classification, and hands it to localStore.
 * Results come back through the ResultCallback methods under the action GetRankingList and fill
 * RankAdapter. The tab titles collected in initData reach the tab layout only in
 * afterEnterAnimation, so that order is needed.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.RankAdapter;
import com.ralrinix.sharedparking.bean.TabEntity;
import com.ralrinix.sharedparking.bean.UserTotalNumBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.AppHelper;
import com.socks.library.KLog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentRank extends BaseFragment implements OnTabSelectListener, ResultCallback {
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.header_setting_lay)
    LinearLayout header_setting_lay;

    @BindView(R.id.submit_btn_day)
    Button mSubmitBtnDay;
    @BindView(R.id.submit_btn_week)
    Button mSubmitBtnWeek;
    @BindView(R.id.submit_btn_all)
    Button mSubmitBtnAll;
    @BindView(R.id.tl_1)
    CommonTabLayout mTl1;

    @BindView(R.id.rank_lay_step1)
    LinearLayout rank_lay_step1;
    @BindView(R.id.rank_root_lay)
    RelativeLayout rank_root_lay;
    @BindView(R.id.rank_lay_step2)
    RelativeLayout rank_lay_step2;

    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.order_pull_refresh)
    SwipeRefreshLayout mPullRefresh;

    RankAdapter rankAdapter;
    /**总*/
    private final int rankTypeTotal=0;
    /**周*/
    private final int rankTypeWeek=1;
    /**日*/
    private final int rankTypeDay=2;

    private final int sortOrderDesc = 0;
    private final int sortOrderAsc = 1;

    /**
     * Sent as the rankType request parameter and starts at 1. onTabSelect sets 1 for tab 0 and 0
     * for tab 1, and handleBackPressed resets it to 1 together with tab 0, so the value and the
     * selected tab stay paired.
     */
    private Integer rankType =rankTypeWeek;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Classification of the list last requested: 0 total, 1 week, 2 day. Tab changes and
     * pull-to-refresh repeat the request with this value.
     */
    private int classification =rankTypeTotal;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from rootView after super.onCreateView; every bound field is
        // null until this line runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public static FragmentRank newInstance(String buss) {
        Bundle args = new Bundle();
        FragmentRank fragment = new FragmentRank();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Gives the header its chooser look, with the title text and the dark back arrow, which is
        // the same state handleBackPressed restores.
        super.onViewCreated(view, savedInstanceState);
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("全国排行榜");

        header_btn.setImageResource(R.drawable.arrow_left);
        header_setting_lay.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_lay;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment to receive localStore results through onSuccess and onFailure.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
        String titles[] = getResources().getStringArray(R.array.rank_list_titles);
        // Adds one tab per entry of rank_list_titles. onTabSelect maps only positions 0 and 1 to a
        // rankType.
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i]));
        }
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst passes only the first click in each 500 ms window, so two taps 200 ms
        // apart trigger one action, not two.
        RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> goBack(o));
        RxView.clicks(mSubmitBtnDay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onDayClicked(o));

        RxView.clicks(mSubmitBtnWeek)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onWeekClicked(o));

        RxView.clicks(mSubmitBtnAll)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onAllClicked(o));

        // The adapter starts with no data, and its loading, empty, load-failed and blank load-end
        // views are attached before it is set on the list.
        rankAdapter = new RankAdapter(_mActivity, null, false);
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        rankAdapter.setEmptyView(emptyView);

        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        rankAdapter.setReloadView(reloadView);

        View loadFailedView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        rankAdapter.setLoadFailedView(loadFailedView);

        View loadEndView = new View(_mActivity);
        rankAdapter.setLoadEndView(loadEndView);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(rankAdapter);
        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);
        // Pull-to-refresh repeats the last request with the stored classification; onSuccess and
        // onFailure stop the spinner.
        mPullRefresh.setOnRefreshListener(() -> refreshRanking());

        mTl1.setTabData(tabEntities);
        mTl1.setOnTabSelectListener(this);
        // Starts on tab 0, which matches the initial rankType of 1.
        mTl1.setCurrentTab(rankTypeTotal);
    }


    @Override
    public void onTabSelect(int position) {
        switch (position){
            case 0:
                rankType =1;
                break;
            case 1:
                rankType =0;
                break;
        }
        rankAdapter.reset();
        showRankList(classification);
    }

    @Override
    public void onTabReselect(int position) {

    }

    private void goBack(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    /**
     * The three button handlers differ only in the classification passed: day 2, week 1, all 0.
     */
    private void onDayClicked(Object o) throws Exception {
        showRankList(FragmentRank.this.rankTypeDay);
    }

    private void onWeekClicked(Object o) throws Exception {
        showRankList(FragmentRank.this.rankTypeWeek);
    }

    private void onAllClicked(Object o) throws Exception {
        showRankList(FragmentRank.this.rankTypeTotal);
    }

    private void refreshRanking() {
        rankAdapter.reset();
        rankAdapter.notifyDataSetChanged();
        showRankList(classification);
    }

    /**
     * While the list layout is showing, this restores the chooser look, rankType 1 and tab 0, then
     * returns false without calling super. From the chooser it defers to super.
     */
    @Override
    public Boolean handleBackPressed() {
        if (rank_lay_step2.getVisibility()==View.VISIBLE)
        {
            rankType =1;
            rank_lay_step1.setVisibility(View.VISIBLE);
            rank_lay_step2.setVisibility(View.GONE);
            mHeaderTitle.setText("全国排行榜");
            mHeaderTitle.setTextColor(getResources().getColor(R.color.text_color_5));
            header_btn.setImageResource(R.drawable.arrow_left);
            rank_root_lay.setBackgroundResource(R.drawable.rank_bg);
            mTl1.setCurrentTab(0);
            return false;
        }
        else
            return super.handleBackPressed();
    }

    /**
     * The adapter is cleared first, so old rows are not shown under the new title while the
     * request runs. A classification outside 0 to 2 keeps the previous title.
     */
    private void showRankList(int classification) {
        rankAdapter.reset();
        rankAdapter.notifyDataSetChanged();
        rank_lay_step1.setVisibility(View.GONE);
        rank_lay_step2.setVisibility(View.VISIBLE);
        rank_root_lay.setBackgroundResource(R.drawable.rank_list_backgroud);

        header_btn.setImageResource(R.drawable.arrow_left_white);
        mHeaderTitle.setTextColor(getResources().getColor(R.color.white));
        switch (classification)
        {
            case 0:
                mHeaderTitle.setText("总排行榜");
                break;
            case 1:
                mHeaderTitle.setText("周排行榜");
                break;
            case 2:
                mHeaderTitle.setText("日排行榜");
                break;
        }
        showToast("请稍等");
        this.classification = classification;
        localStore.initService(AppConfig.BASE_URL, false);

        // A TreeMap iterates keys in sorted order, so getSign receives classification before
        // rankType whatever the put order. The sign is added only after it is computed, so it is
        // not part of its own input. For example, with rankType 1 and classification 2 the signed
        // map is {classification=2, rankType=1}.
        TreeMap<String, String> hashMap = new TreeMap<>();
        hashMap.put("rankType", rankType+"" );//排行类型
        hashMap.put("classification", classification + "");
        hashMap.put("sign", AppHelper.getSign(hashMap));

        // Values are read back from the map, so the request carries exactly the strings that were
        // signed.
        localStore.getRankingList(hashMap.get("rankType"), hashMap.get("classification"), hashMap.get("sign"));
    }

    /**
     * Loading is hidden for every action, but only GetRankingList is handled. Empty data returns
     * and leaves the adapter as showRankList cleared it; otherwise the JSON array replaces the
     * adapter's data.
     */
    @Override
    public void onSuccess(String action, String data) {
        hideLoading();
        if (action.equals("GetRankingList")) {
            mPullRefresh.setRefreshing(false);
            KLog.a("GetRankingList======" + data);
            if (!AppHelper.isNotEmpty(data))
                return;
            List<UserTotalNumBean> lists = JSON.parseArray(data, UserTotalNumBean.class);
            rankAdapter.setNewData(lists);
        }
    }

    /**
     * For a failed GetRankingList, the spinner stops and the response's resultMsg is shown in an
     * error toast.
     */
    @Override
    public void onFailure(String action, JSONObject jsonObject) {
        hideLoading();
        if (action.equals("GetRankingList")) {
            mPullRefresh.setRefreshing(false);
            Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
    }
}
