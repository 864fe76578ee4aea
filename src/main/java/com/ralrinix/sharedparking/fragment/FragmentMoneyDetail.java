/*
 * Shows the current user's balance log for a date range as a paged list with pull-to-refresh and
 * load-more. startDate and endDate hold yyyyMMdd strings that are sent to the server, and the two
 * TextViews show the same dates in a year-month-day label format. The two pickers each change one
 * end of the range, reject an inverted range, then restart at page 1 and reload. loadMoneyList
 * requests pages of ten using startPage. onMoneyListLoaded then replaces or appends rows, stops
 * paging when a page is short, and otherwise moves startPage forward.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.MoneyAdapter;
import com.ralrinix.sharedparking.bean.UserMoneyBean;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;
import com.socks.library.KLog;

import es.dmoral.toasty.Toasty;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentMoneyDetail extends BaseFragment {
    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;
    @BindView(R.id.header_edit_lay)
    LinearLayout mHeaderEditLay;
    @BindView(R.id.header_setting_iv)
    ImageView mHeaderSettingIv;
    @BindView(R.id.header_setting_lay)
    LinearLayout mHeaderSettingLay;
    @BindView(R.id.header_check_iv)
    CheckBox mHeaderCheckIv;
    @BindView(R.id.header_check_lay)
    LinearLayout mHeaderCheckLay;
    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;
    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.order_pull_refresh)
    SwipeRefreshLayout mPullRefresh;

    private ArrayList<UserMoneyBean> moneyList = new ArrayList<>();
    MoneyAdapter adapter;

    /**
     * Always written through a yyyyMMdd formatter, which is why the pickers and the range checks
     * can parse them back with the same pattern.
     */
    String startDate;
    String endDate;

    @BindView(R.id.receive_start_time_tv)
    TextView receive_start_time_tv;
    @BindView(R.id.receive_end_time_tv)
    TextView receive_end_time_tv;
    @BindView(R.id.start_time_lay)
    RelativeLayout start_time_lay;
    @BindView(R.id.end_time_lay)
    RelativeLayout end_time_lay;

    public static FragmentMoneyDetail newInstance(String param1) {
        Bundle args = new Bundle();

        FragmentMoneyDetail fragment = new FragmentMoneyDetail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_money_detail;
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("余额明细");

        // sdf produces the request values and sdf2 the on-screen labels. Both are built from the
        // same -7 offset for the start and from the current date for the end, so each label
        // matches the value that is sent.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        startDate = AppHelper.getDateByOffset(-7, sdf);
        receive_start_time_tv.setText(AppHelper.getDateByOffset(-7, sdf2));

        endDate = sdf.format(new Date());
        receive_end_time_tv.setText(sdf2.format(new Date()));
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        // Each clickable area is throttled so that only the first tap in any 500 ms window opens a
        // picker or goes back.
        RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClicked);
        RxView.clicks(start_time_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onStartTimeClicked);
        RxView.clicks(end_time_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onEndTimeClicked);

        // Created with null data; rows arrive later through setNewData and setLoadMoreData.
        adapter = new MoneyAdapter(_mActivity, null, true);

        // Each state view is inflated against the list's parent with attachToRoot set to false.
        // That gives it layout params without adding it to the hierarchy, and the adapter decides
        // when to show it.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setEmptyView(emptyView);

        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setReloadView(reloadView);

        View loadMoreView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(loadMoreView);

        View loadFailedView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(loadFailedView);

        View loadEndView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadEndView(new View(_mActivity));

        // The isReload flag is ignored; both a load-more and a reload ask for the page currently
        // held in startPage.
        adapter.setOnLoadMoreListener(this::onLoadMore);

        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(wrapContentLinearLayoutManager);
        data_list.setAdapter(adapter);

        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);
        mPullRefresh.setOnRefreshListener(this::onRefresh);

        loadMoneyList();
    }

    private void onBackClicked(Object object) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onStartTimeClicked(Object object) throws Exception {
        showStartDatePicker();
    }

    private void onEndTimeClicked(Object object) throws Exception {
        showEndDatePicker();
    }

    private void onLoadMore(boolean isReload) {
        loadMoneyList();
    }

    /**
     * Goes back to page 1 so the next result replaces the list instead of being appended. The
     * spinner stops in both request callbacks.
     */
    private void onRefresh() {
        startPage = 1;
        moneyList.clear();
        adapter.notifyDataSetChanged();

        loadMoneyList();
    }

    /**
     * Parses the stored yyyyMMdd string back into a Date so the picker opens on the current start
     * day.
     */
    private void showStartDatePicker(){
        Date curDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            curDate = sdf.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);

        // Cyclic wheels wrap around at their ends. Outside taps do not close the dialog, so the
        // user has to confirm or cancel. The empty labels remove the unit text next to each wheel.
        new TimePickerView.Builder(getActivity(), this::onStartDateSelected)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .isCyclic(true)
                .setDate(calendar)
                .setTextColorCenter(getResources().getColor(R.color.fu_btn_to))
                .setTextColorOut(getResources().getColor(R.color.fu_btn_to))
                .setTitleBgColor(getResources().getColor(R.color.fu_btn_to))
                .setTextColorCenter(getResources().getColor(R.color.fu_btn_to))
                .setSubmitColor(getResources().getColor(R.color.white))
                .setCancelColor(getResources().getColor(R.color.white))
                .setOutSideCancelable(false)
                .setLabel("","","","","","")
                .build()
                .show();
    }

    private void onStartDateSelected(Date date, View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        // Formatting and then parsing drops the time of day, so the check compares whole days.
        // Because after() is strict, choosing the same day as the end date is accepted.
        String tempStartDate = sdf.format(date);
        try {
            if (sdf.parse(tempStartDate).after(sdf.parse(endDate))) {
                Toasty.warning(appContext, "开始时间不能在结束时间之后", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        startDate = sdf.format(date);
        receive_start_time_tv.setText(sdf2.format(date));

        // The adapter is reset and the page set back to 1 before reloading, so rows from the old
        // range do not stay mixed with the new ones.
        startPage = 1;
        adapter.reset();
        adapter.notifyDataSetChanged();

        loadMoneyList();
    }

    private void showEndDatePicker(){
        Date curDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            curDate = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);

        new TimePickerView.Builder(getActivity(), this::onEndDateSelected)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .isCyclic(true)
                .setDate(calendar)
                .setTextColorCenter(getResources().getColor(R.color.fu_btn_to))
                .setTextColorOut(getResources().getColor(R.color.fu_btn_to))
                .setTitleBgColor(getResources().getColor(R.color.fu_btn_to))
                .setTextColorCenter(getResources().getColor(R.color.fu_btn_to))
                .setSubmitColor(getResources().getColor(R.color.white))
                .setCancelColor(getResources().getColor(R.color.white))
                .setOutSideCancelable(false)
                .setLabel("","","","","","")
                .build()
                .show();
    }

    private void onEndDateSelected(Date date, View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        String tempStartDate = sdf.format(date);
        try {
            // before() is strict, so an end date equal to the start date passes, giving a one-day
            // range.
            if (sdf.parse(tempStartDate).before(sdf.parse(startDate))) {
                Toasty.warning(appContext, "结束时间不能在开始时间之前", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        endDate = sdf.format(date);
        receive_end_time_tv.setText(sdf2.format(date));

        startPage = 1;
        adapter.reset();
        adapter.notifyDataSetChanged();

        loadMoneyList();
    }

    /**
     * numPerPage is fixed at 10, and onMoneyListLoaded uses the same 10 to decide whether more
     * pages exist, so the two values must change together. pageNum is taken from startPage at the
     * moment of the call.
     */
    private void loadMoneyList() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userShopId", UserManager.getInstance().userInfo.get("user_id"));
        params.put("userType", "1");
        params.put("numPerPage", "10");
        params.put("pageNum", ""+startPage);
        params.put("startTime", startDate);
        params.put("endTime", endDate);
        appConfig.request(_mActivity, params, "/api/userMoneyLog/getUserMoneyList", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                mPullRefresh.setRefreshing(false);
                onMoneyListLoaded(data);
            }

            @Override
            public void onFailure() {
                mPullRefresh.setRefreshing(false);
                // When the first page fails, the list is set to empty so the empty view appears.
                // When a later page fails, only load-more is ended and the rows already shown
                // stay.
                if (startPage==1){
                    adapter.setNewData(new ArrayList<>());
                }else {
                    adapter.loadEnd();
                }
            }
        });
    }

    private void onMoneyListLoaded(String data) {
        // An empty response ends paging without advancing startPage.
        if(!AppHelper.isNotEmpty(data)){
            adapter.loadEnd();
            return;
        }
        List<UserMoneyBean> temp_data = JSON.parseArray(data, UserMoneyBean.class);
        KLog.a("temp_data-"+temp_data.size());
        // Example: page 1 returns 10 rows, which replace the list, and startPage becomes 2. Page 2
        // then returns 4 rows, which are appended, load-more ends, and startPage stays at 2. If
        // the last page is exactly full, the next request returns 0 rows, so nothing is appended
        // and paging ends.
        if(temp_data.size()<10){
            if(startPage==1){
                adapter.setNewData(temp_data);
            } else if(temp_data.size()>0){
                adapter.setLoadMoreData(temp_data);
            }
            adapter.loadEnd();
            return;
        }else {
            KLog.a("temp_data"+temp_data.size());
            if(startPage==1){
                adapter.setNewData(temp_data);
            }else {
                KLog.a("temp_data--"+temp_data.size());
                adapter.setLoadMoreData(temp_data);
            }
        }
        // Only a full page reaches this line, so startPage moves forward only when another page
        // may exist.
        startPage++;
    }
}
