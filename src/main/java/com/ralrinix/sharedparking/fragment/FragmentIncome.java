/*
 * Shows a ranking list for the category passed in the "type" argument. The list is fetched through
 * localStore and comes back to this fragment through the ResultCallback methods. onCreate stores
 * the category, and initData registers this fragment as the callback. afterEnterAnimation then
 * wires the RecyclerView to a RankAdapter with loading, empty, error and end views before starting
 * the request. onSuccess parses the returned JSON array and either replaces or appends the adapter
 * data, ending paging once a response has fewer than ten entries.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.obnolix.librarythird.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FragmentIncome extends BaseFragment implements ResultCallback {
    @BindView(R.id.data_list)
    RecyclerView data_list;

    RankAdapter adapter;
    private List<UserTotalNumBean> rankingList;
    private ArrayList<UserTotalNumBean> rankingItems = new ArrayList<>();
    /**
     * Category sent with each request; it stays null when no arguments were supplied, and then
     * loadRankingList sends nothing.
     */
    private String classification;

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
        // Registers this fragment so localStore reports request results through onSuccess and
        // onFailure.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        adapter = new RankAdapter(_mActivity, null, true);
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setEmptyView(loadingView);

        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setReloadView(reloadView);

        View loadFailedView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(loadFailedView);

        // A plain empty View is used as the end marker, so nothing visible is added when loading
        // ends.
        View loadEndView = new View(_mActivity);
        adapter.setLoadEndView(loadEndView);

        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(linearLayoutManager);
        data_list.setAdapter(adapter);
        loadRankingList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classification = getArguments().getString("type");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income_lay;
    }

    private void loadRankingList(){
        // Without a category no request is made, so the adapter keeps showing the loading view it
        // was given.
        if (TextUtils.isEmpty(classification)){
            return;
        }

        localStore.initService(AppConfig.BASE_URL, false);
        showToast("请稍等");

        // TreeMap keeps the keys sorted, so getSign sees rankType and classification in key order;
        // the sign is added only after it is computed, so it is not part of its own input.
        TreeMap<String, String> paramsSign = new TreeMap<>();
        paramsSign.put("rankType", "1");
        paramsSign.put("classification", classification);
        paramsSign.put("sign", AppHelper.getSign(paramsSign));

        localStore.getRankingList(paramsSign.get("rankType"), paramsSign.get("classification"), paramsSign.get("sign"));
    }

    @Override
    public void onSuccess(String method, String result) {
        hideLoading();
        if (method.equals("GetRankingList")) {
            com.socks.library.KLog.a("GetRankingList======" + result);
            rankingList = JSON.parseArray(result, UserTotalNumBean.class);
            // A response shorter than ten entries is treated as the last page: with startPage 1 it
            // replaces the list, later pages are appended only if non-empty, and loadEnd stops
            // further paging. For example, ten entries on page 1 replace the data and advance
            // startPage to 2; four entries on the next call are appended and loading ends.
            if (rankingList.size() < 10) {
                if (startPage == 1) {
                    adapter.setNewData(rankingList);
                } else {
                    if (rankingList.size() > 0)
                        adapter.setLoadMoreData(rankingList);
                }
                adapter.loadEnd();
            } else {
                if (startPage == 1) {
                    adapter.setNewData(rankingList);
                } else {
                    adapter.setLoadMoreData(rankingList);
                }
                startPage++;
            }
        }
    }

    @Override
    public void onFailure(String method, JSONObject result) {
        hideLoading();
        if (method.equals("GetRankingList")) {
            // The failure payload's resultMsg text is shown to the user as-is.
            ToastUtil.showToast(appContext, result.getString("resultMsg"));
        }
    }
}
