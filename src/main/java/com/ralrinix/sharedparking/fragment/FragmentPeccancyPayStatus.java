/*
 * Shows the result of one violation-payment order: it reads an order id and a success flag from
 * its arguments, requests the order detail from the server once the view exists, and fills the
 * summary views and the violation list from the parsed response. The summary (step1_lay) and the
 * list (data_list) share the screen, one visible at a time; tapping count_lay swaps to the list
 * and the back key swaps back. orderBean and detailAdapter are set at different moments, so either
 * the network callback or afterEnterAnimation can be the one that fills the list.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.othershe.baseadapter.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.PeccancyOrderDeductionAdapter;
import com.ralrinix.sharedparking.bean.PeccancyOrderBean;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentPeccancyPayStatus extends BaseFragment {
    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.success_lay)
    RelativeLayout success_lay;
    @BindView(R.id.count_tv)
    TextView count_tv;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.order_cash_tv)
    TextView order_cash_tv;
    @BindView(R.id.order_delay_tv)
    TextView order_delay_tv;
    @BindView(R.id.order_no_tv)
    TextView order_no_tv;
    @BindView(R.id.order_fee_tv)
    TextView order_fee_tv;
    @BindView(R.id.order_real_tv)
    TextView order_real_tv;
    @BindView(R.id.order_time_tv)
    TextView order_time_tv;
    @BindView(R.id.order_car_tv)
    TextView order_car_tv;
    @BindView(R.id.order_status_tv)
    TextView order_status_tv;
    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.step1_lay)
    ScrollView step1_lay;
    @BindView(R.id.back_btn)
    TextView back_btn;
    /**
     * Null when the arguments carry no order id; it is then sent unchanged as the userOrderId
     * request value.
     */
    private String orderId;
    private PeccancyOrderDeductionAdapter detailAdapter;
    /**
     * Null until a response passes the ok check; showViolationDetail and afterEnterAnimation both
     * test it before use.
     */
    PeccancyOrderBean orderBean;
    @BindView(R.id.count_lay)
    RelativeLayout count_lay;
    /**
     * Decides in onViewCreated whether success_lay and back_btn are shown; stays false unless an
     * order id is present.
     */
    private boolean showSuccess = false;

    /**
     * param2 is auto-unboxed by putBoolean, so passing null throws NullPointerException; the keys
     * written here are the ones onCreate reads.
     */
    public static FragmentPeccancyPayStatus newInstance(String param1, Boolean param2) {
        FragmentPeccancyPayStatus fragment = new FragmentPeccancyPayStatus();
        Bundle args = new Bundle();
        args.putString("order_id", param1);
        args.putBoolean("showSuccess", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read only when order_id is non-empty, so an empty id leaves orderId null
        // and showSuccess false even if true was passed.
        if (!TextUtils.isEmpty(getArguments().getString("order_id"))) {
            orderId = getArguments().getString("order_id");
            showSuccess = getArguments().getBoolean("showSuccess", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is read after the superclass call, and binding fills every @BindView field from
        // it, so those fields can be used only from here on.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_title.setText("代缴订单成功");
        header_title.setVisibility(View.VISIBLE);
        // Both views follow the same flag, so the success banner and the extra back button appear
        // or disappear together.
        if (showSuccess) {
            success_lay.setVisibility(View.VISIBLE);
            back_btn.setVisibility(View.VISIBLE);
        } else {
            success_lay.setVisibility(View.GONE);
            back_btn.setVisibility(View.GONE);
        }
        // The request starts here; if it answers before afterEnterAnimation creates detailAdapter,
        // the list is filled there instead.
        loadOrderDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_peccancy_pay_status;
    }

    @Override
    public Boolean handleBackPressed() {
        // While the list is showing, back restores the summary and its title and returns false
        // without reaching the superclass; otherwise the superclass decides.
        if(data_list.getVisibility()==View.VISIBLE){
            data_list.setVisibility(View.GONE);
            step1_lay.setVisibility(View.VISIBLE);
            header_title.setText("订单详情");
            return false;
        }else{
            return super.handleBackPressed();
        }
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst lets the first click of each 500 ms window through and drops the rest, so
        // a double tap cannot pop the back stack twice or rerun a handler.
        RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onHeaderBackClicked(o));
        RxView.clicks(back_btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onBackClicked(o));
        RxView.clicks(count_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onCountClicked(o));

        // The adapter starts with null data; the views attached below are inflated against
        // data_list's parent with attachToRoot false, so they get that parent's layout params
        // without being added to it.
        detailAdapter = new PeccancyOrderDeductionAdapter(_mActivity, null, false);

        View loading = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        detailAdapter.setEmptyView(loading);
        View empty_view = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        ((TextView) empty_view.findViewById(R.id.empty_tv)).setText("无记录");
        ((ImageView) empty_view.findViewById(R.id.empty_iv)).setImageResource(R.drawable.nodata_order);
        detailAdapter.setReloadView(empty_view);
        View load_view = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        detailAdapter.setLoadingView(load_view);
        View error_view = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        detailAdapter.setLoadFailedView(error_view);
        View nomore_view = LayoutInflater.from(appContext).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        detailAdapter.setLoadEndView(nomore_view);
        detailAdapter.setOnItemClickListener((holder, data, position) -> onItemClick(holder, data, position));
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(_mActivity, WrapContentLinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(linearLayoutManager);
        data_list.setAdapter(detailAdapter);
        // Covers the case where the response arrived before this method ran; the callback's own
        // null check on detailAdapter covers the reverse order.
        if (orderBean != null) {
            detailAdapter.setNewData(orderBean.getViolationDetail());
        }
    }

    private void onHeaderBackClicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onBackClicked(Object o) throws Exception {
        goBack();
    }

    private void goBack() {
        _mActivity.onBackPressed();
    }

    private static void onItemClick(ViewHolder holder, PeccancyOrderBean.DeductionItem data, int position) {

    }

    private void onCountClicked(Object o) throws Exception {
        showViolationDetail();
    }

    private void showViolationDetail() {
        // Nothing happens until an order has loaded with at least one violation, so tapping the
        // count on an empty order keeps the summary on screen.
        if (orderBean == null || orderBean.getViolationDetail().size() == 0) {
            return;
        }
        data_list.setVisibility(View.VISIBLE);
        step1_lay.setVisibility(View.GONE);
        header_title.setText("违章详情");
    }

    private void loadOrderDetail() {
        // TreeMap keeps the request parameters sorted by key; here there is just userOrderId.
        TreeMap<String, String> infos = new TreeMap<>();
        infos.put("userOrderId", orderId);
        appConfig.request(_mActivity, infos, "/api/carViolation/irregularitiesOrderDetail", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // A response that fails the ok check is dropped, leaving orderBean null and the
                // views at their layout defaults.
                if (!appHelper.isResponseOk(result)) {
                    return;
                }
                orderBean = JSON.parseObject(result, PeccancyOrderBean.class);
                count_tv.setText(orderBean.getViolationDetail().size() + "条违章");
                order_cash_tv.setText("￥" + appHelper.formatMoney(orderBean.getTotal()));
                order_fee_tv.setText("￥" + appHelper.formatMoney(orderBean.getServiceFee()));
                order_delay_tv.setText("￥" + appHelper.formatMoney(orderBean.getOverdueFine()));
                // The real amount is total minus service fee plus overdue fine, computed in double
                // before formatting: total 100, fee 10 and fine 5 give 95.
                order_real_tv.setText("￥" + appHelper.formatMoney(orderBean.getTotal().doubleValue() - orderBean.getServiceFee().doubleValue() + orderBean.getOverdueFine().doubleValue()));
                order_time_tv.setText(orderBean.getCreateTime());
                order_no_tv.setText(orderBean.getUserOrderId());
                order_car_tv.setText(orderBean.getCarNo());
                // Codes 0, 5 and 6 share the waiting colour, 7 uses the complete colour, 8 and 13
                // the fail colour and 12 the cancel colour; any other code leaves the status text
                // and colour unchanged.
                switch (orderBean.getStateCode()) {
                    case 12:
                        order_status_tv.setText("订单取消");
                        order_status_tv.setTextColor(appContext.getResources().getColor(R.color.order_cancel));
                        break;
                    case 0:
                        order_status_tv.setText("新订单");
                        order_status_tv.setTextColor(appContext.getResources().getColor(R.color.order_waiting));
                        break;
                    case 5:
                        order_status_tv.setText("已收款");
                        order_status_tv.setTextColor(appContext.getResources().getColor(R.color.order_waiting));
                        break;
                    case 6:
                        order_status_tv.setText("办理中");
                        order_status_tv.setTextColor(appContext.getResources().getColor(R.color.order_waiting));
                        break;
                    case 7:
                        order_status_tv.setText("成功");
                        order_status_tv.setTextColor(appContext.getResources().getColor(R.color.order_complete));
                        break;
                    case 8:
                        order_status_tv.setText("已退款");
                        order_status_tv.setTextColor(appContext.getResources().getColor(R.color.order_fail));
                        break;
                    case 13:
                        order_status_tv.setText("未完善证件信息");
                        order_status_tv.setTextColor(appContext.getResources().getColor(R.color.order_fail));
                        break;
                }
                // Null while afterEnterAnimation has not yet run; that method then feeds the list
                // from orderBean instead.
                if (detailAdapter != null) {
                    detailAdapter.setNewData(orderBean.getViolationDetail());
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

}
