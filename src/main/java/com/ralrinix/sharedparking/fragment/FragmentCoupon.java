/*
 * Shows three coupon pages in a ViewPager kept in step with a CommonTabLayout, with the tab titles
 * taken from the coupon_titles string array. The parking fee passed to newInstance goes to the
 * first page together with this fragment as its CouponSelectListener. Tapping a tab moves the
 * pager and refreshes that page through onResultOk, and swiping the pager moves the tab. When the
 * first page reports a chosen coupon, its id, parameters, type, required amount and cap go back to
 * the caller under result code 100 and the fragment pops itself. The network callbacks do nothing,
 * but initData still attaches the fragment to localStore.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.TabEntity;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FragmentCoupon extends BaseFragment implements OnTabSelectListener,ResultCallback, FragmentNotUse.CouponSelectListener {
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.tl_1)
    CommonTabLayout mTl1;
    @BindView(R.id.view_page)
    ViewPager mViewPage;

    private String[] titles;
    private CouponPagerAdapter pagerAdapter;
    /**
     * Null when the fragment was not created through newInstance.
     */
    private String parkingFeeMoney;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Index in this list is the page and tab position: 0 is FragmentNotUse, 1 FragmentHaveUse, 2
     * FragmentTimeOut.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    public static FragmentCoupon newInstance(String mMoney) {
        Bundle args = new Bundle();
        args.putString("mParking_fee_money", mMoney);
        FragmentCoupon fragment = new FragmentCoupon();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            parkingFeeMoney = getArguments().getString("mParking_fee_money");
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
        // One tab entry is created per title, so the number of tabs follows the string array, not
        // the fragment list.
        titles = getResources().getStringArray(R.array.coupon_titles);
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i]));
        }
        // This fragment is passed as the listener so that onCouponSelected receives the pick from
        // the first page.
        fragments.add(FragmentNotUse.newInstance(parkingFeeMoney, this));
        fragments.add(new FragmentHaveUse());
        fragments.add(new FragmentTimeOut());
        // The child fragment manager nests the pages under this fragment; the adapter is only
        // created here and is set on the pager in afterEnterAnimation.
        pagerAdapter = new CouponPagerAdapter(getChildFragmentManager(), fragments);
    }

    // tab selected: show its page and refresh it
    @Override
    public void onTabSelect(int position) {
        mViewPage.setCurrentItem(position);
        // Each tap on a tab makes the page reload through onResultOk, not just appear.
        fragments.get(position).onResultOk();
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        header_title.setVisibility(View.VISIBLE);
        header_title.setText("优惠券");
        com.jakewharton.rxbinding2.view.RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClicked);
        // The adapter is set before the tabs and the current item, so setCurrentItem(0) has pages
        // to select.
        mViewPage.setAdapter(pagerAdapter);
        mTl1.setTabData(tabEntities);
        mTl1.setOnTabSelectListener(this);
        mTl1.setCurrentTab(0);
        mViewPage.setCurrentItem(0);
        // Keeps the tab strip in step with swipes; tab taps go the other way through onTabSelect.
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mTl1.setCurrentTab(i);
            }

        });
    }


    private void onBackClicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    @Override
    public void onResultOk() {
        super.onResultOk();
        // Returns to the first tab and refreshes pages 0 and 1; page 2 is not refreshed here.
        mTl1.setCurrentTab(0);
        mViewPage.setCurrentItem(0);
        fragments.get(0).onResultOk();
        fragments.get(1).onResultOk();
    }

    // tab reselected
    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onCouponSelected(String id, double PlaParams, int PlaType, Double needAmt, Double max) {
        Bundle bundle = new Bundle();
        bundle.putDouble("couponNeedAmt", needAmt);
        bundle.putString("id", id);
        bundle.putDouble("mCouponParams", PlaParams);
        bundle.putInt("mCouponType", PlaType);
        bundle.putDouble("couponMax", max);
        // Result code 100 carries the coupon bundle to the fragment that opened this one, before
        // the pop below.
        setFragmentResult(100, bundle);
        _mActivity.onBackPressed();
    }

    /**
     * A non-static inner class, so getPageTitle can read the outer titles array.
     */
    class CouponPagerAdapter extends FragmentPagerAdapter {
        ArrayList<BaseFragment> fragments;

        public CouponPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
            super(fm);
            // Keeps the same list instance as the outer fragment, so page positions match the tab
            // positions.
            this.fragments = fragments;
        }

        // page fragment
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        // page count
        @Override
        public int getCount() {
            return fragments.size();
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            // titles is filled in initData, which runs before this adapter is built.
            return titles[position];
        }
    }


    @Override
    public void onSuccess(String tag, String result) {
    }

    @Override
    public void onFailure(String tag, JSONObject error) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_coupon;
    }

}
