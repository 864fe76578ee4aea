/*
 * Builds a two-page message screen: a tab strip sits over a ViewPager, with order messages on the
 * first page and system messages on the second. initData creates the tab entries from a string
 * array, the two child fragments and the pager adapter. afterEnterAnimation then attaches these to
 * the views, so initData must already have run or the pager gets a null adapter and the strip gets
 * no tabs. After that, tab taps and page swipes keep each other in step. onResultOk returns both
 * widgets to the first page and passes the call on to both child pages.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.TabEntity;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FragmentMessage extends BaseFragment implements OnTabSelectListener, ResultCallback {
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.tl_1)
    CommonTabLayout mTl1;
    @BindView(R.id.view_page)
    ViewPager mViewPage;

    /**
     * Loaded from R.array.message_titles. Each entry becomes a tab label, and getPageTitle indexes
     * it by page position, so it needs at least as many entries as there are pages in fragments.
     */
    private String[] titles;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private MessagePagerAdapter pagerAdapter;

    public static FragmentMessage newInstance(String param1) {
        Bundle args = new Bundle();

        FragmentMessage fragment = new FragmentMessage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_lay;
    }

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
        // Attaches this fragment to localStore as its view before the service is set up with the
        // base URL. The ResultCallback methods below are empty, so results delivered to this
        // fragment change nothing.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);

        titles = getResources().getStringArray(R.array.message_titles);
        // The tab count comes from the string array, while the page count comes from the fragments
        // list built below. Keeping both at two keeps tab index i pointing at page i.
        for(int i=0;i<titles.length;i++){
            tabEntities.add(new TabEntity(titles[i]));
        }
        fragments.add(new FragmentOrderMessage());
        fragments.add(new FragmentSystemMessage());

        // The child fragment manager nests the two pages inside this fragment. The adapter keeps a
        // reference to this same fragments list rather than a copy.
        pagerAdapter = new MessagePagerAdapter(getChildFragmentManager(), fragments);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        header_title.setVisibility(View.VISIBLE);
        header_title.setText("消息");

        // throttleFirst lets the first click through and drops any others in the next 500 ms, so a
        // quick double tap sends only one back press.
        RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(obj -> onBackClicked(obj));

        mViewPage.setAdapter(pagerAdapter);
        mTl1.setTabData(tabEntities);
        mTl1.setOnTabSelectListener(this);
        // The tab strip and pager both start at index 0. From here, a tab selection moves the
        // pager through onTabSelect(int), and the pager callback onPageSelected(int) below moves the tab.
        mTl1.setCurrentTab(0);
        mViewPage.setCurrentItem(0);

        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Runs on swipes as well as taps, so the tab indicator follows the page the user
                // lands on.
                mTl1.setCurrentTab(i);
            }
        });
    }

    /**
     * Declared to throw Exception to match the consumer signature that subscribe expects.
     */
    private void onBackClicked(Object obj) throws Exception {
        _mActivity.onBackPressed();
    }

    @Override
    public void onTabReselect(int i) {

    }

    @Override
    public void onTabSelect(int index) {
        mViewPage.setCurrentItem(index);
    }

    @Override
    public void onFailure(String key, JSONObject data) {

    }

    @Override
    public void onSuccess(String key, String html) {

    }

    /**
     * Resets the pager and the strip to the first page, then forwards the call to both pages. It
     * indexes 0 and 1 directly, so it depends on fragments holding exactly those two entries.
     */
    @Override
    public void onResultOk() {
        super.onResultOk();
        mTl1.setCurrentTab(0);
        mViewPage.setCurrentItem(0);
        fragments.get(0).onResultOk();
        fragments.get(1).onResultOk();
    }

    /**
     * Serves pages from the list it was given, and takes titles from the outer fragment's titles
     * array at the same position.
     */
    class MessagePagerAdapter extends FragmentPagerAdapter {
        ArrayList<BaseFragment> fragments;

        public MessagePagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
