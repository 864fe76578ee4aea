/*
 * Shows one front-page section: a header icon and title chosen by a type code from the arguments,
 * above a paged list of nearby shops. The header is set in onViewCreated. The list adapter and the
 * first request are set up in afterEnterAnimation, and load-more fetches further pages of ten.
 * Each request sends the map target's coordinates and, when set, the city id, and handleShopList
 * advances startPage only after a full page. Tapping a shop opens its detail on the parent
 * fragment for a result.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.ralrinix.sharedparking.adapter.ShopAdapter;
import com.ralrinix.sharedparking.bean.ShopBean;
import com.ralrinix.sharedparking.callback.ItemHeightListener;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.AppHelper;
import com.obnolix.librarybaidumap.BaiduMapManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import me.yokeyword.fragmentation.SupportFragment;

public class FragmentFrontPageBottom3 extends BaseFragment implements ItemHeightListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fp_data;
    }
    @BindView(R.id.data_list)
    RecyclerView data_list;

    @BindView(R.id.iv_iv)
    ImageView iv_iv;
    @BindView(R.id.tv_tv)
    TextView tv_tv;
    /**
     * Read from the "id" string argument and parsed as an int in onViewCreated; only codes 0 to 3
     * change the header.
     */
    private String typeCode;

    ShopAdapter adapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString gives null for a missing key, and Integer.parseInt then throws
        // NumberFormatException in onViewCreated.
        typeCode = getArguments().getString("id");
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
        int position = Integer.parseInt(typeCode);
        // Both sizes default to WRAP_CONTENT, so a code outside 0 to 3 gives a wrap-content icon
        // and leaves the layout's own image and text.
        int width=ViewGroup.LayoutParams.WRAP_CONTENT;
        int height=ViewGroup.LayoutParams.WRAP_CONTENT;
        switch (position) {
            case 0:
                // getDimension returns pixels as a float, and the int cast truncates it.
                width= (int) getResources().getDimension(R.dimen.x11);
                height= (int) getResources().getDimension(R.dimen.x13);
                iv_iv.setImageResource(R.mipmap.fp_btm_weizhi);
                tv_tv.setText("附近车行");
                break;
            case 1:
                width= (int) getResources().getDimension(R.dimen.x14);
                height= (int) getResources().getDimension(R.dimen.x14);
                iv_iv.setImageResource(R.mipmap.fp_btm_xinwen);
                tv_tv.setText("新闻资讯");
                break;
            case 2:
                width= (int) getResources().getDimension(R.dimen.x15);
                height= (int) getResources().getDimension(R.dimen.x12);
                iv_iv.setImageResource(R.mipmap.fp_btm_cheyou);
                tv_tv.setText("车友生活");
                break;
            case 3:
                width= (int) getResources().getDimension(R.dimen.x12);
                height= (int) getResources().getDimension(R.dimen.x13);
                iv_iv.setImageResource(R.mipmap.fp_btm_tuijian);
                tv_tv.setText("今日推荐");
                break;
        }
        // LinearLayout params assume iv_iv sits directly in a LinearLayout; they replace the
        // icon's params from the layout file.
        LinearLayout.LayoutParams parmas=new LinearLayout.LayoutParams(width,height);
        iv_iv.setLayoutParams(parmas);
    }
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        adapter = new ShopAdapter(_mActivity, null, true,this);
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setEmptyView(view);
        // The reload view for failed requests gets its own text, its own image and a fixed 180dp
        // height at full width on its empty_lay root.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        ((TextView)emptyView.findViewById(R.id.empty_tv)).setText("附近暂无商家");
        ((ImageView)emptyView.findViewById(R.id.empty_iv)).setImageResource(R.drawable.nodata_nearby);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppHelper.dip2px(appContext,180));
        (emptyView.findViewById(R.id.empty_lay)).setLayoutParams(lp);
        adapter.setReloadView(emptyView);
        View loading = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(loading);
        View loaderror = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(loaderror);
        LayoutInflater.from(appContext).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        // A blank View is the load-end footer, so nothing shows when paging stops.
        adapter.setLoadEndView(new View(appContext));
        adapter.setOnLoadMoreListener((isReload) -> {
            onLoadMore(isReload);
        });
        adapter.setOnItemClickListener((holder, in, position) -> {
            onShopClick(holder, in, position);
        });
        LinearLayoutManager wrappedLinearLayoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(wrappedLinearLayoutManager);
        data_list.setAdapter(adapter);
        data_list.setFocusable(false);
        loadShopList();
    }
    /**
     * isReLoad is ignored; retries and next pages both request the page in startPage.
     */
    private void onLoadMore(boolean isReLoad) {
        loadShopList();
    }
    private void onShopClick(ViewHolder holder, ShopBean news, int position) {
        openShopDetail(news);
    }
    /**
     * 101 is the request code under which the parent receives the detail's result.
     */
    private void openShopDetail(ShopBean bean) {
        FragmenMerchantOtherDetail fragment = FragmenMerchantOtherDetail.newInstance(bean.getId());
        ((SupportFragment)getParentFragment()).startForResult(fragment, 101);
    }

    public void loadShopList() {
        // Ten shops per page with fixed shop type and sort values; cityId is sent only when
        // AppConfig.cityId is non-empty.
        TreeMap map = new TreeMap();
        map.put("numPerPage", "10");
        map.put("pageNum", startPage + "");
        map.put("shopTypeId", "2");
        map.put("sortType", "1");
        if (!TextUtils.isEmpty(AppConfig.cityId)) {
            map.put("cityId", AppConfig.cityId);
        }
        // The target's coordinates go out as decimal strings, so getTarget() must be non-null
        // here.
        map.put("longitude", BaiduMapManager.getInstance().getTarget().longitude + "");
        map.put("latitude", BaiduMapManager.getInstance().getTarget().latitude + "");
        appConfig.request(_mActivity, map, "/api/shopProduct/searchProduct", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                handleShopList(response);
                refreshView();
            }
            @Override
            public void onFailure() {
                // A failed first page shows an empty list. A failed later page ends paging and
                // keeps its rows.
                if (startPage == 1) {
                    adapter.setNewData(new ArrayList<ShopBean>());
                } else {
                    adapter.loadEnd();
                }
                refreshView();
            }
        });
    }
    /**
     * A response failing isResponseOk ends paging. Worked case: page 1 returns 10 shops, which
     * replace the data, and startPage goes from 1 to 2. Page 2 returns 3, which are appended, and
     * paging ends.
     */
    private void handleShopList(String response) {
        if (!AppHelper.isResponseOk((response))) {
            adapter.loadEnd();
            return;
        }
        List<ShopBean> data = JSON.parseArray(response, ShopBean.class);

        com.socks.library.KLog.a("temp_data-" + data.size());
        // Fewer than ten items marks the last page. It replaces the data on page one or is
        // appended otherwise, and startPage is not advanced.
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
        com.socks.library.KLog.a("temp_data" + data.size());
        if (startPage == 1) {
            adapter.setNewData(data);
        } else {
            com.socks.library.KLog.a("temp_data--" + data.size());
            adapter.setLoadMoreData(data);
        }
        startPage++;
    }
    @Override
    public void onCardDelete(int viewHW) {
        refreshView();
    }
    private void refreshView() {

    }

}
