/*
 * Shows the outcome of a violation lookup for one car and lets the user pick the records that can
 * be handled for processing. onCreate parses the JSON argument into peccancyResult.
 * afterEnterAnimation wires the throttled header and deal clicks, builds the adapter with its
 * placeholder views, then calls bindData to fill the summary and the list. Each selection change
 * in the adapter calls back onSelectionChanged, which rebuilds selectedItems, totalFine and
 * totalServiceFee from the item flags; submitSelected reads those fields, so it depends on that
 * recalculation having run. A completed result from the next screen is passed back to this
 * fragment's caller.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.othershe.baseadapter.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.PeccancyResultAdapter;
import com.ralrinix.sharedparking.bean.PeccancyResultBean;
import com.ralrinix.sharedparking.util.AppHelper;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 查询结果
 */
public class FragmentPeccancyResearchResult extends BaseFragment implements PeccancyResultAdapter.OnSelectionChangedListener {

    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_setting_lay)
    LinearLayout header_setting_lay;
    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.car_no_tv)
    TextView car_no_tv;
    @BindView(R.id.car_mode_tv)
    TextView car_mode_tv;
    @BindView(R.id.value1_tv)
    TextView value1_tv;
    @BindView(R.id.value2_tv)
    TextView value2_tv;
    @BindView(R.id.value3_tv)
    TextView value3_tv;
    @BindView(R.id.bottom_lay)
    LinearLayout bottom_lay;
    @BindView(R.id.select_all_chk)
    AppCompatCheckBox select_all_chk;
    @BindView(R.id.fee_tv)
    TextView fee_tv;
    @BindView(R.id.total_tv)
    TextView total_tv;
    @BindView(R.id.deal_tv)
    TextView deal_tv;
    private boolean partiallySelected = false;
    /**
     * Sum of fine plus service fee over the checked, handleable items; rebuilt from zero on each
     * calculateSelection call and null before the first one.
     */
    Double totalFine;
    Double totalServiceFee;
    /**
     * Checked, handleable items in list order; in this class it is cleared and refilled only by
     * calculateSelection.
     */
    List<PeccancyResultBean.DeductionItem> selectedItems = new ArrayList<>();
    PeccancyResultBean peccancyResult;
    PeccancyResultAdapter adapter;

    /**
     * Expects args holding the result as JSON under the key "peccancyBean"; onCreate calls
     * getArguments() without a null check.
     */
    public static FragmentPeccancyResearchResult newInstance(Bundle args) {
        FragmentPeccancyResearchResult fragment = new FragmentPeccancyResearchResult();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_peccancy_result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent or empty string leaves peccancyResult null, and bindData then returns without
        // filling anything.
        String peccancyBean = getArguments().getString("peccancyBean");
        if (!TextUtils.isEmpty(peccancyBean))
            peccancyResult = JSON.parseObject(peccancyBean, PeccancyResultBean.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding against rootView from the base class makes the annotated fields usable from
        // onViewCreated onward.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_setting_lay.setVisibility(View.GONE);
        header_title.setVisibility(View.VISIBLE);
        header_title.setText("查询结果");
        header_title.setTextColor(getResources().getColor(R.color.white));
        header_btn.setColorFilter(getResources().getColor(R.color.white));
    }
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst keeps only the first click in each 500 ms window, so a quick double tap
        // goes back or submits only once.
        RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v3 -> goBack(v3));
        RxView.clicks(deal_tv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v3 -> onDealClick(v3));
        // The adapter starts with no data; bindData supplies the list after all placeholder views
        // are attached.
        adapter = new PeccancyResultAdapter(_mActivity, null, false, this);
        View customLoading = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setEmptyView(customLoading);
        View customEmpty = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        TextView empty_tv = customEmpty.findViewById(R.id.empty_tv);
        empty_tv.setText("老司机没有违章哦");
        ImageView empty_iv = customEmpty.findViewById(R.id.empty_iv);
        empty_iv.setImageResource(R.drawable.nodata_peccancy);
        adapter.setReloadView(customEmpty);
        View load_more_view = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(load_more_view);
        View load_failed_view = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(load_failed_view);
        View load_end_view = LayoutInflater.from(appContext).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadEndView(load_end_view);
        adapter.setOnItemClickListener((holder, data, ipos) -> {
            onItemClick(holder, data, ipos);
        });
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(adapter);
        // 绑定数据
        bindData();
    }

    private void goBack(Object v3) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onDealClick(Object v3) throws Exception {
        submitSelected();
    }

    private void submitSelected() {
        // Both guards return before any navigation; an empty list is reported first, then an empty
        // selection.
        if (adapter.getItemCount() <= 0) {
            Toasty.info(appContext, "没有要处理的订单", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedItems.size() == 0) {
            Toasty.info(appContext, "请选择要处理的订单", Toast.LENGTH_SHORT).show();
            return;
        }
        // Joins record ids with commas and no trailing separator, e.g. ids 7, 9 and 12 give
        // "7,9,12"; i tracks the position so the last id gets no comma.
        int i = 0;
        StringBuilder recordIds = new StringBuilder();
        for (PeccancyResultBean.DeductionItem item : selectedItems) {
            recordIds.append(item.getRecordId());
            if (i < selectedItems.size() - 1) {
                recordIds.append(",");
            }
            i++;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ids", recordIds.toString());
        // "amt" carries the number of selected records as text, not a money amount.
        bundle.putString("amt", selectedItems.size() + "");
        // totalFine already includes service fees; it is kept in fen and passed on as yuan text.
        bundle.putString("total", appHelper.formatMoney(totalFine));
        bundle.putString("car_no", peccancyResult.getCarNo());
        // Request code 101 is matched in onFragmentResult.
        startForResult(FragmentPeccancyInputExtraInfo.newInstance(bundle), 101);
    }

    private void bindData() {
        if (peccancyResult == null)
            return;
        List<PeccancyResultBean.DeductionItem> data = peccancyResult.getViolationDetail();
        // Every handleable record starts unchecked, so the initial selection is empty and
        // select-all ends up checked only when no record is handleable.
        for (PeccancyResultBean.DeductionItem item : data) {
            if (item.getCanHandle()) {
                item.setCheck(false);
            }
        }
        car_no_tv.setText(peccancyResult.getCarNo());
        value1_tv.setText(peccancyResult.getPendingNum() + "");
        // Multiplying by 1.00 passes formatMoney a double; this header total comes from the result
        // itself, not from the selection.
        value2_tv.setText(appHelper.formatMoney(peccancyResult.getTotalFine() * 1.00) + "");
        value3_tv.setText(peccancyResult.getTotalDeduction() + "");
        // The totals are read from peccancyResult directly, so they can be computed before the
        // adapter receives the list.
        onSelectionChanged();
        adapter.setNewData(peccancyResult.getViolationDetail());
        // The bottom bar with select-all, totals and the deal button is made visible only when
        // there is at least one record.
        if (peccancyResult.getViolationDetail().size() > 0)
            bottom_lay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectionChanged() {
        // Example: with three handleable records and two checked, 2 differs from 3, so select-all
        // is cleared and partiallySelected becomes true; with all three checked, select-all is
        // set.
        int totalSelected = calculateSelection();
        if (selectedItems.size() == totalSelected) {
            partiallySelected = false;
            select_all_chk.setChecked(true);
        } else {
            if (selectedItems.size() > 0)
                partiallySelected = true;
            select_all_chk.setChecked(false);
        }
    }

    /**
     * 计算选中的金额
     */
    private Integer calculateSelection() {
        // All three accumulators are reset, so repeated calls never count an item twice.
        totalFine = 0.00;
        totalServiceFee = 0.00;
        selectedItems.clear();
        int totalSelected = 0;
        for (PeccancyResultBean.DeductionItem item : peccancyResult.getViolationDetail()) {
            // Records that cannot be handled are neither selectable nor counted; totalSelected
            // counts every handleable record, whether checked or not.
            if (item.getCanHandle()) {
                if (item.getCheck()) {
                    selectedItems.add(item);
                    // Example: fines 200 and 100 with service fees 20 and 10, both checked, give
                    // totalFine 330 and totalServiceFee 30.
                    totalFine += item.getFine() + item.getServiceFee();
                    totalServiceFee += item.getServiceFee();
                }
                totalSelected++;
            }
        }
        total_tv.setText("￥" + appHelper.formatMoney(totalFine));
        fee_tv.setText(appHelper.formatMoney(totalServiceFee) + "元");
        return totalSelected;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only result code 100 from the request-101 screen counts as completed; that code is
        // handed to this fragment's caller before this screen is popped.
        if (requestCode == 101 && resultCode == 100) {
            setFragmentResult(100, null);
            _mActivity.onBackPressed();
        }
    }

    private static void onItemClick(ViewHolder holder, PeccancyResultBean.DeductionItem data, int ipos) {

    }
}
