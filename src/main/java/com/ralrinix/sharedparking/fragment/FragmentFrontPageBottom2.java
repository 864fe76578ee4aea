/*
 * Shows news in a tab strip over a pager of list pages, with one page for each news type and a
 * pager height set from each page's content. The news types sit in the static newsTypes, which
 * every instance and every page reads. A view build fetches them when the field is null, and
 * otherwise builds the pages from it or reuses an existing pager adapter. Each page loads its
 * type's news ten at a time and reports a height for its tab index through
 * TabPageCallback.setVpHeight. Each page-change listener a page registers calls onTabRefresh,
 * which re-applies the current page's height.
 */
package com.ralrinix.sharedparking.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.othershe.baseadapter.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.NewsAdapter;
import com.ralrinix.sharedparking.bean.FPNewsBean;
import com.ralrinix.sharedparking.bean.FPNewsTypeBean;
import com.ralrinix.sharedparking.callback.TabPageCallback;
import com.ralrinix.sharedparking.callback.ItemHeightListener;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.view.CustomViewPager;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import me.yokeyword.fragmentation.SupportFragment;

public class FragmentFrontPageBottom2 extends BaseFragment implements OnTabSelectListener, TabPageCallback {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fp_bottom;
    }


    @BindView(R.id.tl_1)
    SlidingTabLayout tl_1;

    @BindView(R.id.vp)
    CustomViewPager vp;
    private TabPagerAdapter pagerAdapter;

    /**
     * Category id from the "id" argument, not a pager position; every page receives it as
     * categoryId, where it only feeds a log line.
     */
    private int position;
    /**
     * Shared by all instances and indexed by each page's tabIndex. Null means the types are not
     * loaded yet; it is only assigned in loadNewsTypes, so once set, later view builds skip the
     * request.
     */
    static List<FPNewsTypeBean> newsTypes;
    /**
     * Pages in tab order. The pager adapter holds this same list, so adapter page i is
     * fragments.get(i).
     */
    private ArrayList<FragmentLaodData> fragments=new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing "id", and a null arguments Bundle throws here.
        position = getArguments().getInt("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        com.socks.library.KLog.a("FpTypeList--"+position+"--"+newsTypes);
        // With no types yet, the tabs are built in the request callback, not here.
        if (newsTypes == null) {
            loadNewsTypes();
        } else {
            // First build: mTitles[i] and page i come from the same newsTypes entry, so tab i and
            // page i always match.
            if(pagerAdapter==null){
                String[] mTitles = new String[newsTypes.size()];
                int i = 0;
                for (FPNewsTypeBean newsTypeBean : newsTypes) {
                    mTitles[i] = newsTypeBean.getNewsType();
                    FragmentLaodData laodData=FragmentLaodData.newInstance(i,position);
                    laodData.setViewPager(vp);
                    fragments.add(laodData);
                    i++;
                }
                // The child fragment manager makes the pages nested children, so their
                // getParentFragment() returns this fragment, which their casts to TabPageCallback
                // and FragmentFrontPageBottom2 require.
                pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),fragments);
                vp.setAdapter(pagerAdapter);
                tl_1.setViewPager(vp, mTitles);
                tl_1.setOnTabSelectListener(this);
                tl_1.setCurrentTab(0);

            } else {
                // The view was rebuilt but the adapter survived, so only the titles are rebuilt
                // and the old adapter, with its page list, goes onto the new vp.
                String[] mTitles = new String[newsTypes.size()];
                for (int i = 0; i < mTitles.length; i++) {
                    mTitles[i] = newsTypes.get(i).getNewsType();
                }
                vp.setAdapter(pagerAdapter);
                tl_1.setViewPager(vp, mTitles);
                tl_1.setOnTabSelectListener(this);
                tl_1.setCurrentTab(0);
            }
        }
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

    }

    private void loadNewsTypes() {
        TreeMap<String, String> params = new TreeMap<>();
        // The request carries no parameters. If the response fails isResponseOk, or onFailure
        // runs, newsTypes stays null and the next view build asks again.
        appConfig.request(_mActivity, params, "/api/newsInfo/getNewsTypeList", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (!AppHelper.isResponseOk(response)) {
                    return;
                }
                // Stored before the pages are built because each page reads
                // newsTypes.get(tabIndex) when it loads.
                newsTypes = JSON.parseArray(response, FPNewsTypeBean.class);
                String[] mTitles = new String[newsTypes.size()];
                int i = 0;
                for (FPNewsTypeBean newsTypeBean : newsTypes) {
                    mTitles[i] = newsTypeBean.getNewsType();
                    FragmentLaodData laodData=FragmentLaodData.newInstance(i,position);
                    laodData.setViewPager(vp);
                    fragments.add(laodData);
                    i++;
                }
                pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),fragments);
                vp.setAdapter(pagerAdapter);
                tl_1.setViewPager(vp, mTitles);
                tl_1.setOnTabSelectListener(FragmentFrontPageBottom2.this);
                tl_1.setCurrentTab(0);
            }

            @Override
            public void onFailure() {

            }
        });
    }


    @Override
    public void onTabRefresh(int position) {
        com.socks.library.KLog.a("onRefresh--tab="+this.position+"---"+position+"heigh="+vp.getPageHeight(position));
        // Each page that has run registerPageListener adds its own listener to vp, so one page
        // change calls this once per such page, each time with the same position. Calls that name
        // the current item pass, so the reset is posted once per listener.
        if(position!=vp.getCurrentItem()){
            return;
        }else {
            // Posted to vp's message queue, so the reset runs after the page-change callback
            // returns.
            vp.post(()->{scrollToTab(position);});


        }
    }

    private void scrollToTab(int position) {
        vp.resetHeight(position);
    }

    @Override
    public void setVpHeight(int index, int height)
    {
       // Called by a page after a load or a card removal. The height is passed to vp under that
       // page's tab index, and onTabRefresh later asks vp to reset to the current index.
       vp.setPageHeight(index,height);
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onTabSelect(int position) {

    }


    /**
     * One news list page. Its adapter and first request are set up in afterEnterAnimation, not
     * onViewCreated, and later pages come through the adapter's load-more callback.
     */
    @SuppressLint("ValidFragment")
    public static class FragmentLaodData extends BaseFragment implements ItemHeightListener{

        @BindView(R.id.data_list)
        RecyclerView data_list;

        private NewsAdapter adapter;
        private int tabIndex=-1;
        private int categoryId=-1;
        /**
         * Set before a list request and cleared in both callbacks, so a load-more that fires while
         * a request is out is dropped.
         */
        private boolean loading=false;
        private int extraCount=0;
        /**
         * Set by the parent right after newInstance; if still null at registration, the parent's
         * vp is looked up instead.
         */
        private CustomViewPager viewPager;

        public static FragmentLaodData newInstance(int tabIndex,int categoryId){
            Bundle args = new Bundle();
            args.putInt("tab", tabIndex);
            args.putInt("id", categoryId);
            FragmentLaodData fragment = new FragmentLaodData();
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            tabIndex = getArguments().getInt("tab");
            categoryId = getArguments().getInt("id");

        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            ButterKnife.bind(this, rootView);
            return rootView;
        }
        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            data_list.setHasFixedSize(true);
            data_list.setNestedScrollingEnabled(false);
        }
        @Override
        protected void afterEnterAnimation() {
            super.afterEnterAnimation();
            // A non-null adapter makes this return, so a page that enters again keeps its list and
            // does not re-send page one.
            if(adapter!=null)return;
            // Passing this as ItemHeightListener routes card removals to onCardDelete, which
            // recomputes the pager height.
            adapter = new NewsAdapter(_mActivity, null, true,this);
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
            adapter.setEmptyView(view);
            View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
            adapter.setReloadView(emptyView);//请求异常时
            View loading = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
            adapter.setLoadingView(loading);
            View loaderror = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
            adapter.setLoadFailedView(loaderror);
            LayoutInflater.from(appContext).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
            adapter.setLoadEndView(new View(appContext));
            // isReload is ignored, so retries and further pages both request the page held in
            // startPage.
            adapter.setOnLoadMoreListener((isReload) -> {
                onLoadMore(isReload);
            });
            adapter.setOnItemClickListener((holder, in, position) -> {
                onNewsClick(holder, in, position);
            });
            LinearLayoutManager wrappedLinearLayoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
            data_list.setLayoutManager(wrappedLinearLayoutManager);
            data_list.setAdapter(adapter);
            data_list.setFocusable(false);
            // tabIndex indexes the static newsTypes, which the parent has always filled before it
            // creates any page.
            loadNewsList();
            // Without an earlier setViewPager call, the parent's pager is used.
            registerPageListener();
        }
        private void onLoadMore(boolean isReLoad) {
            loadNewsList();
        }
        private void onNewsClick(ViewHolder holder, FPNewsBean news, int position) {
            openNewsDetail(position);
        }
        private void registerPageListener() {
            if(viewPager==null)viewPager=((FragmentFrontPageBottom2)getParentFragment()).vp;
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
                @Override
                public void onPageSelected(int position) {
                    // The selected position, not this page's tabIndex, goes to the parent, so any
                    // one page's listener serves every page.
                    com.socks.library.KLog.a("onPageSelected--sub-" + tabIndex + "===" +position+"vp.height="+viewPager.getHeight());
                    ((TabPageCallback)getParentFragment()).onTabRefresh(position);

                }
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
        private void openNewsDetail(int position) {
            // The adapter position is used directly as an item index. The server read count is
            // bumped first, and its result is ignored.
            increaseReadCount(adapter.getItem(position).getId());
            // Opened on the grandparent fragment, which must be a SupportFragment.
            FragmentMall mall = FragmentMall.newInstance(adapter.getItem(position).getRealUrl());
            ((SupportFragment)getParentFragment().getParentFragment()).start(mall);
        }
        private void increaseReadCount(String newsInfoId) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("newsInfoId", newsInfoId);
            appConfig.request(_mActivity, params, "/api/newsInfo/increaseCount", new HttpUtil.ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onFailure() {
                }
            });
        }
        public void loadNewsList() {
            if(loading)return;
            loading=true;
            // Ten items per page for this tab's type id; pageNum is startPage, which
            // handleNewsList advances only after a full page.
            TreeMap map = new TreeMap();
            map.put("newsTypeId", newsTypes.get(tabIndex).getId());
            map.put("numPerPage", "10");
            map.put("pageNum", startPage + "");
            appConfig.request(_mActivity, map, "/api/newsInfo/getNewsInfoList", new HttpUtil.ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    loading=false;
                    handleNewsList(response);
                    updateViewPagerHeight();
                }
                @Override
                public void onFailure() {
                    loading=false;
                    // A failed first page shows an empty list. A failed later page ends paging and
                    // keeps the rows already shown.
                    if (startPage == 1) {
                        adapter.setNewData(new ArrayList<FPNewsBean>());
                    } else {
                        adapter.loadEnd();
                    }
                    updateViewPagerHeight();
                }
            });
        }
        /**
         * Pages hold ten items. Worked case: page 1 returns 10, so the items replace the data and
         * startPage becomes 2. Page 2 then returns 4, so they are appended, paging ends, and
         * startPage stays 2. An empty later page appends nothing and only ends paging. A response
         * failing isResponseOk also ends paging.
         */
        private void handleNewsList(String response) {
            if (!AppHelper.isResponseOk((response))) {
                adapter.loadEnd();
                return;
            }
            List<FPNewsBean> data = JSON.parseArray(response, FPNewsBean.class);
            if (data.size() < 10) {
                if (startPage == 1) {
                    adapter.setNewData(data);
                } else {
                    if (data.size() > 0) {
                        adapter.setLoadMoreData(data);
                    }
                }
                adapter.loadEnd();
                return;
            }
            if (startPage == 1) {
                adapter.setNewData(data);
            } else {
                adapter.setLoadMoreData(data);
            }
            startPage++;
        }
        private void updateViewPagerHeight() {
            // 180dp until the adapter knows its item height
            int height = AppHelper.dip2px(appContext,180);
            int heightItem=0;
            if(adapter.getHeight()==0){
                heightItem=(adapter.getItemCount()-1)*AppHelper.dip2px(appContext,120);
            }else {
                heightItem=(adapter.getItemCount()-1)*adapter.getHeight();
            }
            // Example with a known item height: 11 items at 300px give (11-1)*300 = 3000px.
            height=adapter.getItemCount()<1||adapter.getHeight()==0?height:heightItem;
            com.socks.library.KLog.a("setVpHeight-id"+categoryId+"---"+tabIndex+"===" +height);
            // The height goes to this page's own parent.
            ((TabPageCallback)getParentFragment()).setVpHeight(tabIndex,height);

        }
        /**
         * Must run before afterEnterAnimation registers the listener for this pager to receive it.
         */
        public void setViewPager(CustomViewPager viewPager) {
            this.viewPager=viewPager;
        }

        @Override
        public void onCardDelete(int viewHW) {
            updateViewPagerHeight();
        }


        @Override
        protected int getLayoutId() {
            return R.layout.fragment_fp_data2;
        }
    }


    /**
     * Pages come straight from the shared list. As a FragmentPagerAdapter it keeps created pages
     * in the fragment manager and can hand back an existing one without calling getItem. Empty
     * titles do no harm because tl_1 takes its titles from mTitles.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        ArrayList<FragmentLaodData> fragments;
        public TabPagerAdapter(FragmentManager fm,ArrayList<FragmentLaodData> fragments) {
            super(fm);
            this.fragments=fragments;
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
