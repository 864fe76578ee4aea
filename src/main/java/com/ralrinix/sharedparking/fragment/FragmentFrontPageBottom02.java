/*
 * Shows a paged list of news items of type 2 under a tab header set from the "id" argument, with
 * the same lifecycle as the type 1 news fragment. onCreate stores the tab index, onViewCreated
 * chooses the header icon, size and label, and afterEnterAnimation builds the adapter with its
 * loading, empty, footer and end views before requesting the first page. loadNews sends a page
 * number and a page size of 10; parseNews replaces the rows on page 1 and appends on later pages,
 * advancing startPage only after a full page. A tap reports a read to the server and opens the
 * item's URL through the parent fragment.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.othershe.baseadapter.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.NewsAdapter;
import com.ralrinix.sharedparking.bean.FPNewsBean;
import com.ralrinix.sharedparking.callback.ItemHeightListener;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import me.yokeyword.fragmentation.SupportFragment;

public class FragmentFrontPageBottom02 extends BaseFragment implements ItemHeightListener {
    @BindView(R.id.data_list)
    RecyclerView data_list;
    /**
     * Holds the "id" argument as text; onViewCreated turns it into the tab number.
     */
    private String tabType;
    /**
     * Assigned in afterEnterAnimation and used by every load callback afterward.
     */
    NewsAdapter adapter;
    @BindView(R.id.iv_iv)
    ImageView iv_iv;
    @BindView(R.id.tv_tv)
    TextView tv_tv;
    /**
     * Requires an "id" argument containing an integer string, otherwise parseInt in onViewCreated
     * throws.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabType = getArguments().getString("id");
    }
    /**
     * ButterKnife binds the list, icon and label fields from rootView here, ahead of
     * onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // -2 is WRAP_CONTENT, kept for any tab value outside 0 to 3, along with the layout's
        // default image and text.
        int wp = -2,hp = -2;
        switch (Integer.parseInt(tabType)){
            case 0:
                // The float pixel size from getDimension is truncated by the int cast.
                wp = (int)getResources().getDimension(R.dimen.x11);
                hp = (int)getResources().getDimension(R.dimen.x13);
                iv_iv.setImageResource(R.mipmap.fp_btm_weizhi);
                tv_tv.setText("附近车行");
                break;
            case 1:
                wp = (int)getResources().getDimension(R.dimen.x14);
                hp = (int)getResources().getDimension(R.dimen.x14);
                iv_iv.setImageResource(R.mipmap.fp_btm_xinwen);
                tv_tv.setText("新闻资讯");
                break;
            case 2:
                wp = (int)getResources().getDimension(R.dimen.x15);
                hp = (int)getResources().getDimension(R.dimen.x12);
                iv_iv.setImageResource(R.mipmap.fp_btm_cheyou);
                tv_tv.setText("车友生活");
                break;
            case 3:
                wp = (int)getResources().getDimension(R.dimen.x12);
                hp = (int)getResources().getDimension(R.dimen.x13);
                iv_iv.setImageResource(R.mipmap.fp_btm_tuijian);
                tv_tv.setText("今日推荐");
                break;
        }
        // New LinearLayout params apply the per-tab icon size.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(wp,hp);
        iv_iv.setLayoutParams(ll);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fp_data;
    }
    /**
     * List wiring and the first request run here, after the views were bound in onCreateView.
     */
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        int h1 = AppHelper.getScreenHeight(appContext)-getResources().getDimensionPixelSize(R.dimen.x114);

        // Starts with no data; this is handed over as the ItemHeightListener.
        adapter = new NewsAdapter(_mActivity, null, true,this);
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        // The loading layout stands in as the empty view until data arrives.
        adapter.setEmptyView(loadingView);
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        TextView empty_tv = (TextView) emptyView.findViewById(R.id.empty_tv);
        empty_tv.setText("暂无数据");
        ImageView empty_iv = (ImageView) emptyView.findViewById(R.id.empty_iv);
        empty_iv.setImageResource(R.drawable.no_record_icon);
        // The reload view's height is pinned to 180 dp in pixels.
        RelativeLayout.LayoutParams empty_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppHelper.dip2px(appContext,180));
        View empty_lay = emptyView.findViewById(R.id.empty_lay);
        empty_lay.setLayoutParams(empty_layout);
        adapter.setReloadView(emptyView);
        View loadmoreView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(loadmoreView);
        View loaderrorView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(loaderrorView);
        View notloadMoreView = LayoutInflater.from(appContext).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        // An empty View as the end footer keeps the bottom blank after loadEnd.
        adapter.setLoadEndView(new View(appContext));
        // Each load-more call fetches the page currently in startPage; loadMoreBegin is not used.
        adapter.setOnLoadMoreListener((loadMoreBegin) -> FragmentFrontPageBottom02.this.onLoadMore(loadMoreBegin));
        adapter.setOnItemClickListener(( holder,  s,  position) -> {
            FragmentFrontPageBottom02.this.onItemClick(holder,s, position);
        });
        WrapContentLinearLayoutManager mLayoutManager = new BaseFragment.WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(mLayoutManager);
        data_list.setAdapter(adapter);
        data_list.setFocusable(false);
        // Initial request for the current startPage.
        loadNews();
    }

    private void onLoadMore(boolean loadMoreBegin) {

        loadNews();
    }
    private void onItemClick(ViewHolder holder, FPNewsBean s, int position) {
        openNewsDetail(s);
    }

    /**
     * Sends the read count first without waiting for it, then pushes a FragmentMall for the item's
     * URL onto the parent, which must be a SupportFragment.
     */
    private void openNewsDetail(FPNewsBean s){
        increaseReadCount(s.getId());
        FragmentMall frontpFragment = FragmentMall.newInstance(s.getRealUrl());
        ((SupportFragment) getParentFragment()).start(frontpFragment);
    }
    /**
     * The response is discarded in both callbacks.
     */
    private void increaseReadCount(String newsId){
        TreeMap<String,String> params = new TreeMap();
        params.put("newsInfoId",newsId);
        appConfig.request(_mActivity, params, "/api/newsInfo/increaseCount", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String json) {

            }
            @Override
            public void onFailure() {

            }
        });
    }
    /**
     * TreeMap sorts the parameters by key. The page size of 10 matches parseNews's last-page test,
     * and newsTypeId "2" picks this tab's category.
     */
    public void loadNews() {
        TreeMap params = new TreeMap();
        params.put("numPerPage", "10");
        params.put("pageNum", startPage+"");
        params.put("newsTypeId", "2");
        appConfig.request(_mActivity, params, "/api/newsInfo/getNewsInfoList", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                parseNews(json);
                onDataLoaded();
            }
            @Override
            public void onFailure() {
                // A failure on page 1 clears the list to empty; a failure on a later page ends
                // load-more.
                if (startPage == 1) {
                    adapter.setNewData(new ArrayList<>());
                }else{
                    adapter.loadEnd();
                }
                onDataLoaded();
            }
        });

    }

    /**
     * A rejected response ends load-more without touching the rows or startPage.
     */
    private void parseNews(String json){
        if(!AppHelper.isResponseOk(json)){
            adapter.loadEnd();
            return;
        }
        // Parses the entire response string as an FPNewsBean array.
        List<FPNewsBean> temp_data = JSON.parseArray(json,FPNewsBean.class);

        com.socks.library.KLog.a("temp_data-"+temp_data.size());
        // A short page (under 10) is the last. For example, a first page of 3 rows sets the data
        // and calls loadEnd, leaving startPage unchanged.
        if(temp_data.size()<10){
            if(startPage==1){
                adapter.setNewData(temp_data);
            }else{
                // A later page with zero rows adds nothing before loadEnd.
                if(temp_data.size()>0)
                    adapter.setLoadMoreData(temp_data);
            }
            adapter.loadEnd();
        }else{
            com.socks.library.KLog.a("temp_data"+temp_data.size());
            if(startPage==1){
                adapter.setNewData(temp_data);
            }else{
                com.socks.library.KLog.a("temp_data--"+temp_data.size());
                adapter.setLoadMoreData(temp_data);
            }
            // Only a full page moves startPage on, so load-more keeps asking for the next page.
            startPage++;
        }

    }

    /**
     * ItemHeightListener callback that runs the post-load hook.
     */
    @Override
    public void onCardDelete(int position) {
        onDataLoaded();
    }
    /**
     * Runs after every load response and after a card deletion.
     */
    private void onDataLoaded(){
    }

}
