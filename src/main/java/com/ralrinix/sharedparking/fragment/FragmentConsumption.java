/*
 * Loads a ranking list from localStore and shows it in a paged RecyclerView through RankAdapter.
 * The list type comes from the "type" argument read in onCreate and is sent with rankType "0" in a
 * signed request. afterEnterAnimation builds the adapter, gives it loading, empty, error and end
 * views, attaches it, and only then starts the first request, because the reply handlers use the
 * adapter. In onSuccess a reply of 10 or more items counts as a full page: it replaces the data on
 * page 1 or appends later, and startPage advances. A shorter reply is treated as the last page and
 * ends loading. For example, 10 items then 3 items give setNewData, startPage 2, then
 * setLoadMoreData and loadEnd.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ralrinix.sharedparking.adapter.RankAdapter;
import com.ralrinix.sharedparking.bean.UserTotalNumBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * describe: 消费记录
 */

public class FragmentConsumption extends BaseFragment implements ResultCallback{
    @BindView(R.id.data_list)
    RecyclerView data_list;
    /**
     * Holds the most recently parsed reply; it is replaced on every successful response.
     */
    private List<UserTotalNumBean> rankingList;
    RankAdapter rankingAdapter;
    private ArrayList<UserTotalNumBean> initialItems = new ArrayList<>();
    /**
     * Null when the fragment has no arguments or no "type" entry.
     */
    private String classification;

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments created without setArguments have no bundle, so the check avoids a
        // NullPointerException.
        if (getArguments() != null) {
            classification = getArguments().getString("type");
        }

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
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // Created with no initial data; the rows arrive later through setNewData or
        // setLoadMoreData.
        rankingAdapter = new RankAdapter(_mActivity, null,true);
        // Inflated with attachToRoot false against the list's parent, so each view gets layout
        // params from that parent without being added to it; the adapter decides when each one is
        // shown.
        View empty_view = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        rankingAdapter.setEmptyView(empty_view);
        View reload_view = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        rankingAdapter.setReloadView(reload_view);
        View erro_view = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        rankingAdapter.setLoadFailedView(erro_view);
        // A blank View serves as the load-end view, so nothing visible is drawn after the last
        // page.
        View load_end_view = new View(_mActivity);
        rankingAdapter.setLoadEndView(load_end_view);

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(linearLayoutManager);
        data_list.setAdapter(rankingAdapter);
        // Called after setAdapter so that rankingAdapter is non-null when onSuccess or onFailure
        // runs.
        loadRankingList();
    }

    private void loadRankingList() {
        localStore.initService(AppConfig.BASE_URL, false);
        showToast("请稍等");
        // Keys are sorted by the TreeMap (classification, rankType) before signing, and "sign" is
        // added only after getSign runs.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("rankType", "0");
        params.put("classification",classification);
        params.put("sign", AppHelper.getSign(params));
        localStore.getRankingList(params.get("rankType"),params.get("classification"), params.get("sign"));
    }

    @Override
    public void onSuccess(String tag, String result) {
        hideLoading();
        switch (tag) {
            case "GetRankingList":
                com.socks.library.KLog.a("GetRankingList======" + result);
                rankingList = JSON.parseArray(result, UserTotalNumBean.class);
                // Fewer than 10 items is taken as the last page; 10 or more means another page may
                // follow.
                if (rankingList.size() < 10) {
                    if (startPage == 1) {
                        rankingAdapter.setNewData(rankingList);
                    } else {
                        // An empty later page is not appended, but loadEnd below still runs.
                        if (rankingList.size() > 0) {
                            rankingAdapter.setLoadMoreData(rankingList);
                        }
                    }
                    rankingAdapter.loadEnd();
                } else {
                    if (startPage == 1) {
                        rankingAdapter.setNewData(rankingList);
                    } else {
                        rankingAdapter.setLoadMoreData(rankingList);
                    }
                    startPage += 1;
                }
                break;
        }
    }

    @Override
    public void onFailure(String tag, JSONObject error) {
        hideLoading();
        if (tag.equals("GetRankingList")) {
            // On the first page a failure shows an empty list; on later pages it only ends loading
            // and keeps the rows already shown.
            if (startPage == 1) {
                rankingAdapter.setNewData(new ArrayList<>());
            } else {
                rankingAdapter.loadEnd();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income_lay;
    }
}
