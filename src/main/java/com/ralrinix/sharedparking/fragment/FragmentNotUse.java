/*
 * Lists the current user's coupons with status "0" in a paged, pull-to-refresh list and, when one
 * is tapped while a parking fee is known, passes its values to the listener handed to newInstance.
 * afterEnterAnimation builds the adapter and sends the first request. Pull-to-refresh, onResultOk
 * and the adapter's load-more callback all go through requestCoupons, whose reply arrives in
 * onSuccess or onFailure under the method name "GetUserCoupons". The inherited startPage is the
 * shared page cursor: a reset sets it to 1, and only a full page of 10 moves it on.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.interfaces.OnItemClickListener;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.CouponAdapter;
import com.ralrinix.sharedparking.bean.UserCouponsBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FragmentNotUse extends BaseFragment implements OnItemClickListener, ResultCallback {


    /**
     * Filled by ButterKnife in onCreateView; bound fields must not be private, since the generated
     * binding class assigns them directly.
     */
    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.order_pull_refresh)
    SwipeRefreshLayout mPullRefresh;

    /**
     * Called by couponAdapter because afterEnterAnimation registers this fragment as its click
     * listener; the item is cast on the basis that the adapter holds UserCouponsBean rows.
     */
    @Override
    public void onItemClick(ViewHolder holder,Object o, int position) {
        useCoupon(holder,(UserCouponsBean) o,position);
    }

    public interface CouponSelectListener{
        /**
         * For type 1 it gets the coupon amount, the type, the minimum order amount and 0.0; for
         * type 0 it gets the parsed rate, the type, 0.0 and the coupon amount.
         */
        void onCouponSelected(String couponName,double couponPrice,int mCouponType,Double x2y0EnoughPrice,Double savePrice);
    }
    /**
     * The fee travels in the argument Bundle and is read back in onCreate, while the listener goes
     * into a static field rather than the Bundle.
     */
    public static FragmentNotUse newInstance(String money,CouponSelectListener listener) {
        Bundle args = new Bundle();
        args.putString("mParking_fee_money",money);
        FragmentNotUse fragment = new FragmentNotUse();
        fragment.setArguments(args);
        // Static, so each call replaces the listener that every FragmentNotUse instance reports
        // to.
        couponListener=listener;
        return fragment;
    }

    /**
     * Holds only the most recent parsed page; each GetUserCoupons reply replaces it.
     */
    private List<UserCouponsBean> coupons;


   static CouponSelectListener couponListener;

    CouponAdapter couponAdapter;


    /**
     * Parking fee as a string; when it is null or empty, useCoupon returns without doing anything.
     */
    private String parkingFee;
    /**
     * Type of the coupon most recently tapped in useCoupon.
     */
    private int couponType;

    ArrayList<UserCouponsBean> usedCoupons=new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, parkingFee stays null and taps on coupons have no effect.
        if (getArguments() != null) {
            parkingFee = getArguments().getString("mParking_fee_money");
            com.socks.library.KLog.a("fragmentNotUser===="+parkingFee);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Assigns data_list and mPullRefresh from rootView; afterEnterAnimation depends on both
        // being set.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Results of the requests come back to onSuccess and onFailure, which pick the
        // handler by method name.
        localStore.attachView(this);
        // requestCoupons repeats this call before each request.
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // Starts with no data; the views set below are what the adapter shows while loading, when
        // it is empty, and around load-more.
        couponAdapter = new CouponAdapter(_mActivity, null, true);
        View loading = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        couponAdapter.setEmptyView(loading);
        View empty = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        couponAdapter.setReloadView(empty);
        View moreView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        couponAdapter.setLoadingView(moreView);
        View moreFailed = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        couponAdapter.setLoadFailedView(moreFailed);
        View moreEnd = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        // A plain blank View is the end marker, so nothing visible appears after the last page.
        couponAdapter.setLoadEndView(new View(_mActivity));
        // The adapter's boolean is passed on, but onLoadMore requests the next page whatever its
        // value.
        couponAdapter.setOnLoadMoreListener(b -> onLoadMore(b));
        couponAdapter.setOnItemClickListener(this);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(couponAdapter);
        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);
        mPullRefresh.setOnRefreshListener(() -> refreshList());
        // Fetches the page at the current startPage.
        requestCoupons();
    }
    /**
     * Loads page startPage, which onSuccess raised after the previous full page.
     */
    private void onLoadMore(boolean delay) {
        requestCoupons();
    }
    /**
     * 刷新列表,重置页码
     */
    private void refreshList() {
        // startPage is reset before the request so that the reply reaches setNewData rather than
        // setLoadMoreData.
        startPage = 1;
        couponAdapter.reset();
        couponAdapter.notifyDataSetChanged();
        requestCoupons();
    }
    /**
     * Does the same as refreshList, but only after afterEnterAnimation has built the adapter;
     * before that, afterEnterAnimation sends the first request itself.
     */
    @Override
    public void onResultOk() {
        super.onResultOk();

        if (couponAdapter == null) return;
        startPage = 1;
        couponAdapter.reset();
        couponAdapter.notifyDataSetChanged();
        requestCoupons();
    }
    private void requestCoupons() {
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        // The page size of 10 must match the "< 10" test in onSuccess.
        params.put("numPerPage","10");
        // The server is asked for status "0", and onSuccess filters on the same status again.
        params.put("status","0");
        params.put("pageNum",startPage+"");
        // TreeMap keeps keys sorted, so the signature covers numPerPage, pageNum, status and
        // userId in that order; "sign" is added after it is computed.
        params.put("sign",AppHelper.getSign(params));
        // Sends the same values that were signed, read back from the map.
        localStore.getUserCoupons(params.get("userId"),params.get("status"), params.get("numPerPage"), params.get("pageNum"), params.get("sign"));

    }
    @Override
    public void onSuccess(String method, String result) {
        hideLoading();
        switch (method) {
            case "GetUserCoupons":
                mPullRefresh.setRefreshing(false);
                // Only GetUserCoupons is handled; other method names fall through with just the
                // loading view hidden.
                coupons = JSON.parseArray(result,UserCouponsBean.class);
                List<UserCouponsBean>temp_data=new ArrayList<>();
                com.socks.library.KLog.a("FragmentTimeOut"+result);
                // An empty reply ends loading and leaves startPage and the shown rows as they
                // were.
                if(coupons.size()>0){
                    for(UserCouponsBean data:coupons){
                        if(data.getStatus().equals("0")){
                            usedCoupons.clear();
                            usedCoupons.remove(data);
                            temp_data.add(data);
                        }
                    }
                    usedCoupons.addAll(temp_data);
                    // The count is taken after filtering: if the server returns 10 rows but 2 lack
                    // status "0", 8 remain, so loading ends and startPage does not move; with all
                    // 10 kept on page 1, the rows are set and startPage becomes 2.
                    if (temp_data.size() < 10) {
                        if (startPage == 1) couponAdapter.setNewData(temp_data);
                        else couponAdapter.setLoadMoreData(temp_data);
                        couponAdapter.loadEnd();
                    }else{
                        com.socks.library.KLog.a("temp_data"+temp_data.size());
                        if (startPage == 1) couponAdapter.setNewData(temp_data);
                        else{
                            com.socks.library.KLog.a("temp_data--"+temp_data.size());
                            if(temp_data.size()>0){
                                couponAdapter.setLoadMoreData(temp_data);
                            }
                        }
                        startPage ++;
                    }
                }else{

                    couponAdapter.loadEnd();
                }

                break;
        }

    }

    /**
     * A failed first page shows an empty list; a failed later page only ends loading, and
     * startPage stays the same.
     */
    @Override
    public void onFailure(String method, JSONObject error_code) {
        hideLoading();
        switch (method) {
            case "GetUserCoupons":
                mPullRefresh.setRefreshing(false);
                if (startPage == 1) couponAdapter.setNewData(new ArrayList<>());
                else couponAdapter.loadEnd();
                break;
        }
    }
    /**
     * Called from onItemClick; only coupon types 1 and 0 reach the listener, and any other type
     * does nothing.
     */
    public void useCoupon(ViewHolder holder,UserCouponsBean data,int position) {
        com.socks.library.KLog.a("mParking_fee_money==="+parkingFee);
        if(TextUtils.isEmpty(parkingFee)){
            return;
        }
        couponType = data.getCouponType();
        // parkingFee must be a decimal string here, because Double.parseDouble throws on any other
        // text.
        double all_money=Double.parseDouble(parkingFee);
        // The comparison uses the minimum after AppHelper.formatMoney. The listener still
        // receives the unformatted getCouponNeedAmt.
        double couponNeedAmt=Double.parseDouble(AppHelper.formatMoney(data.getCouponNeedAmt()));
        // The coupon's id is what the listener receives as its name.
        String mCouponName=data.getId();
        com.socks.library.KLog.a("=====getCouponType==="+data.getCouponType());
        com.socks.library.KLog.a("=====all_money==="+all_money);
        com.socks.library.KLog.a("====couponNeedAmt===="+couponNeedAmt);
        // Example: with a fee of "12.5" and a minimum of 10, the listener gets the coupon amount;
        // with a fee of "8", a toast is shown instead and the listener is not called.
        if(data.getCouponType()==1){
            if (all_money >= couponNeedAmt) {
                couponListener.onCouponSelected(mCouponName,data.getCouponAmt(),couponType,data.getCouponNeedAmt(),0.0);
            }else{
                Toasty.info(appContext,"订单金额未达到使用抵用券标准，无法使用", Toast.LENGTH_SHORT).show();
            }
        }else if(data.getCouponType()==0){
            com.socks.library.KLog.a("kkkkkk========"+Double.parseDouble(data.getCouponRate()));
            com.socks.library.KLog.a("kkkkkk========"+all_money);
            couponListener.onCouponSelected(mCouponName,Double.parseDouble(data.getCouponRate()),couponType,0.0,data.getCouponAmt());

        }


    }
    /**
     * FragmentOrderMessage returns the same layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_list;
    }
}
