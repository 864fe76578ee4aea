/*
 * Shows a login page and a register page as two tabs: a ViewPager whose adapter reads from the
 * fragments list, with a SlidingTabLayout linked to it. The pages and adapter are set up only
 * after the enter animation. When registration succeeds, this fragment switches back to the login
 * tab. About a second later it passes the new account and password to the login page. That handoff
 * depends on the login page staying at index 0.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.callback.ApiView;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.socks.library.KLog;

import java.util.ArrayList;

public class FragmentStart extends BaseFragment implements OnTabSelectListener, ApiView, FragmentRegister.OnRegisterListener {

    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.login_auto_activity)
    RelativeLayout login_auto_activity;
    @BindView(R.id.start_header)
    LinearLayout start_header;
    @BindView(R.id.tl_1)
    SlidingTabLayout tl_1;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.order_top_lay)
    LinearLayout order_top_lay;

    /**
     * Page order must match titles: index 0 is the login page, which forwardToLogin casts, and
     * index 1 is the register page.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private final String[] titles = {"登录", "注册"};
    private TabPagerAdapter pagerAdapter;


    public static FragmentStart newInstance() {
        FragmentStart frag = new FragmentStart();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The return value is not used; binding and the returned view both use the base-class
        // rootView field.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        KLog.a("FragmentStart-onDestroy");
        super.onDestroy();

    }

    @Override
    public void onStop() {
        KLog.a("FragmentStart-onStop");
        super.onStop();
    }


    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        // The pager stays without an adapter until this runs, so the tabs are empty during the
        // enter animation.
        fragments.add(FragmentLogin.getInstance());
        fragments.add(FragmentRegister.getInstance(this));
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        vp.setAdapter(pagerAdapter);
        // setViewPager reads the pager's adapter for page count and titles, so the adapter must be
        // set first.
        tl_1.setViewPager(vp);
        tl_1.setOnTabSelectListener(this);
        // 默认显示登录界面
        vp.setCurrentItem(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_start;
    }

    @Override
    public void onRegisterSuccess(String account, String password) {
        vp.setCurrentItem(0);
        tl_1.setCurrentTab(0);
        // Both the pager and the tab strip are moved to page 0; the login call then runs on the
        // main thread after a 1000 ms delay posted on the tab view.
        tl_1.postDelayed(() -> forwardToLogin(account, password), 1000);
    }

    private void forwardToLogin(String account, String password) {
        // The cast holds only while the login page is the first item added in afterEnterAnimation.
        FragmentLogin loginFrag = (FragmentLogin) fragments.get(0);
        loginFrag.loginWith(account, password);
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the list, so it is 0 until afterEnterAnimation fills it.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position past the two titles gets an empty tab label instead of an index error.
            return position < titles.length ? titles[position] : "";
        }

    }
}
