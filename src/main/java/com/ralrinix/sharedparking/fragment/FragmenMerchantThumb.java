/*
 * Shows a shop's photos in a two-column grid, split across tabs, with a full-screen pager for a
 * single photo. onCreate parses the shop from the "shopBean" argument, and onViewCreated builds
 * one tab per entry of a string array. afterEnterAnimation creates the grid adapter, then calls
 * loadPhotos, which sorts the shop's photos into two lists by photo type and hands the current
 * tab's list to the grid. setupPager builds the pager from a copy of that same list. Tapping a
 * grid cell hides step_1_lay and shows step_2_lay at that index, and a photo tap or back reverses
 * this. onTabSelect and loadPhotos both use photoAdapter, which exists only after
 * afterEnterAnimation has run.
 */
package com.ralrinix.sharedparking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.jakewharton.rxbinding2.view.RxView;
import com.othershe.baseadapter.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.ShopPhotoAdapter;
import com.ralrinix.sharedparking.bean.ShopBean;
import com.ralrinix.sharedparking.bean.TabEntity;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FragmenMerchantThumb extends BaseFragment implements OnTabSelectListener {
    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_setting_lay)
    LinearLayout header_setting_lay;
    @BindView(R.id.header_setting_iv)
    ImageView header_setting_iv;
    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout pull_refresh;
    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.tl_1)
    CommonTabLayout tl_1;
    @BindView(R.id.headerRightTv)
    TextView headerRightTv;
    @BindView(R.id.step_1_lay)
    RelativeLayout step_1_lay;
    @BindView(R.id.step_2_lay)
    RelativeLayout step_2_lay;
    @BindView(R.id.big_img_vp)
    ViewPager bigImgVp;
    /**
     * Created in afterEnterAnimation with no data; before that it is null.
     */
    private ShopPhotoAdapter photoAdapter;
    private ShopBean shopBean;
    private String[] thumbTypes;
    /**
     * Stays null until the first setupPager call, and loadPhotos uses that null to decide whether
     * a pager still has to be built. Each tab switch replaces it with a new adapter.
     */
    PhotoPagerAdapter pagerAdapter;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Photos of type 6 are shown under tab 0, and photos of type 5 (tabOnePhotos) under tab 1.
     * loadPhotos clears and refills both lists on every call.
     */
    ArrayList<ShopBean.ShopPhoto> tabZeroPhotos = new ArrayList<>();
    ArrayList<ShopBean.ShopPhoto> tabOnePhotos = new ArrayList<>();
    /**
     * Starting index for the counter text that setupPager writes before any page is selected. At 0
     * with four photos it reads "1/4".
     */
    private int currentIndex = 0;
    /**
     * Kept so that setupPager can remove the previous listener before adding a new one. Otherwise
     * old listeners would keep writing counters based on earlier photo lists.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Copies only the "shopBean" string into a fresh bundle. Any other keys in args are dropped.
     */
    public static FragmenMerchantThumb newInstance(Bundle args) {
        Bundle bundle = new Bundle();
        bundle.putString("shopBean", args.getString("shopBean"));
        FragmenMerchantThumb fragment = new FragmenMerchantThumb();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopBean = JSON.parseObject(getArguments().getString("shopBean"), ShopBean.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields against rootView after the base call, so the views can be
        // used from onViewCreated on.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_title.setText("商家相册");
        header_title.setVisibility(View.VISIBLE);
        header_setting_lay.setVisibility(View.GONE);

        // Only tab positions 0 and 1 are mapped to photo lists in loadPhotos, onTabSelect and
        // setupPager.
        thumbTypes = getResources().getStringArray(R.array.merchant_thumb_type);
        for (int i = 0; i < thumbTypes.length; i++) {
            tabEntities.add(new TabEntity(thumbTypes[i]));
        }
        tl_1.setTabData(tabEntities);
        tl_1.setOnTabSelectListener(this);
        tl_1.setCurrentTab(0);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst passes the first click and ignores further clicks for the next 500 ms.
        RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> onBackClick(aVoid));
        photoAdapter = new ShopPhotoAdapter(_mActivity, null, false);
        // Inflated with data_list's parent to get layout params, but not attached (false). The
        // adapter decides when to show it.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        photoAdapter.setEmptyView(emptyView);

        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        ((TextView) reloadView.findViewById(R.id.empty_tv)).setText("无图片");
        ((ImageView) reloadView.findViewById(R.id.empty_iv)).setImageResource(R.drawable.nodata_order);
        photoAdapter.setReloadView(reloadView);

        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        photoAdapter.setLoadingView(loadingView);

        View loadingErrorView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        photoAdapter.setLoadFailedView(loadingErrorView);

        View loadingEndView = LayoutInflater.from(appContext).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        photoAdapter.setLoadEndView(loadingEndView);

        // A grid tap opens the pager at the tapped index, which matches the pager's index because
        // both come from the same tab list.
        photoAdapter.setOnItemClickListener((adapter, productBean, position) -> onPhotoItemClick(adapter, productBean, position));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(photoAdapter);

        pull_refresh.setColorSchemeResources(R.color.fu_btn_to);
        pull_refresh.setOnRefreshListener(() -> onRefresh());
        // First fill, run only after the adapter has been attached so that setNewData has a
        // target.
        loadPhotos();
    }

    private void onBackClick(Object aVoid) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onPhotoItemClick(ViewHolder adapter, ShopBean.ShopPhoto productBean, int position) {
        showBigImage(position);
    }

    private void onRefresh() {
        loadPhotos();
    }

    private void showBigImage(int position) {
        // The item is set before notifyDataSetChanged, and the pager is then made visible by
        // swapping the two step layouts.
        bigImgVp.setCurrentItem(position, true);
        pagerAdapter.notifyDataSetChanged();
        step_1_lay.setVisibility(View.GONE);
        step_2_lay.setVisibility(View.VISIBLE);
    }

    @Override
    public Boolean handleBackPressed() {
        // While the full-screen pager is showing, back returns to the grid and returns false
        // instead of delegating. Otherwise the base class decides.
        if (step_2_lay.getVisibility() == View.VISIBLE) {
            step_1_lay.setVisibility(View.VISIBLE);
            step_2_lay.setVisibility(View.GONE);
            return false;
        }
        return super.handleBackPressed();
    }

    private void setupPager() {
        // Copies the current tab's list, so the pager keeps its own snapshot. Later
        // clear-and-refill calls in loadPhotos do not change the pager's item count.
        ArrayList<ShopBean.ShopPhoto> photos = new ArrayList<>();
        photos.clear();
        switch (tl_1.getCurrentTab()) {
            case 0:
                photos.addAll(tabZeroPhotos);
                break;
            case 1:
                photos.addAll(tabOnePhotos);
                break;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        pagerAdapter = new PhotoPagerAdapter(appContext, photos);
        bigImgVp.setAdapter(pagerAdapter);
        // Without this removal, the listener from the previous tab would stay registered alongside
        // the new one.
        if (pageChangeListener != null) {
            bigImgVp.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page indices start at 0, so page 0 of 3 reads "1/3".
                headerRightTv.setText((i + 1) + "/" + photos.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        bigImgVp.addOnPageChangeListener(pageChangeListener);
        headerRightTv.setText((currentIndex + 1) + "/" + photos.size());
        // Ends a pull-to-refresh spinner when setupPager is reached through loadPhotos.
        pull_refresh.setRefreshing(false);
    }

    /**
     * Rebuilds the tab lists from the already parsed shopBean, without any request. A
     * pull-to-refresh therefore re-splits the same data. For types [6, 5, 6, 3], tab 0 gets two
     * photos, tab 1 gets one, and the type 3 photo is dropped.
     */
    private void loadPhotos() {
        tabZeroPhotos.clear();
        tabOnePhotos.clear();
        if (shopBean != null && shopBean.getShopPhotos() != null) {
            for (ShopBean.ShopPhoto photo : shopBean.getShopPhotos()) {
                switch (photo.getPhotoType()) {
                    case 6:
                        tabZeroPhotos.add(photo);
                        break;
                    case 5:
                        tabOnePhotos.add(photo);
                        break;
                }
            }
            switch (tl_1.getCurrentTab()) {
                case 0:
                    photoAdapter.setNewData(tabZeroPhotos);
                    break;
                case 1:
                    photoAdapter.setNewData(tabOnePhotos);
                    break;
            }
            // The pager is built only on the first load. Later refreshes only stop the spinner,
            // and the pager keeps its snapshot until the next tab switch.
            if (pagerAdapter == null) {
                setupPager();
            } else {
                pull_refresh.setRefreshing(false);
            }
        } else {
            // With no shop or no photos, the grid keeps its empty view and only the spinner is
            // stopped.
            pull_refresh.setRefreshing(false);
        }
    }

    @Override
    public void onTabSelect(int position) {
        KLog.a("onTabSelect" + position);
        switch (position) {
            case 0:
                photoAdapter.setNewData(tabZeroPhotos);
                break;
            case 1:
                photoAdapter.setNewData(tabOnePhotos);
                break;
        }
        setupPager();
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merchant_thumb;
    }

    /**
     * An inner class, because it needs the fragment's step layouts and resources to close the
     * pager on a tap.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        Context context;
        ArrayList<ShopBean.ShopPhoto> photos;

        PhotoPagerAdapter(Context ctx, ArrayList<ShopBean.ShopPhoto> modelList) {
            this.context = ctx;
            photos = modelList;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh with no parent and added to the container below.
            View view = LayoutInflater.from(context).inflate(R.layout.item_big_img, null);
            PhotoView flaw_img = (PhotoView) view.findViewById(R.id.flaw_img);
            // Tapping the photo closes the pager and returns to the grid.
            flaw_img.setOnPhotoTapListener((view1, x, y) -> onPhotoTap(view1, x, y));
            flaw_img.setBackgroundColor(getResources().getColor(R.color.black));
            Glide.with(context)
                    .load(photos.get(position).getShopPhoto())
                    .animate(R.anim.inalpha)
                    .into(flaw_img);

            // A view can have only one parent, so any existing parent is emptied before the view
            // is added to the container.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(view);
            return view;
        }

        private void onPhotoTap(ImageView view, float x, float y) {
            step_1_lay.setVisibility(View.VISIBLE);
            step_2_lay.setVisibility(View.GONE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }
    }
}
