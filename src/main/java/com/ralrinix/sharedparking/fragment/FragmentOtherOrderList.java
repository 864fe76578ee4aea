/*
 * Lists the logged-in user's shop orders page by page, with a status tab bar and a start/end date
 * pair that the user picks from wheel pickers. Every change of view follows the same order: set
 * startPage to 1, clear the adapter, then call loadOrders. Those changes are a tab select, a date
 * pick, pull-to-refresh, or a result 100 from the order detail. loadOrders posts the user id, an
 * optional status, a page size of 10 and the page number. handleOrderResponse then replaces or
 * appends rows, and it advances startPage only after a full page. startDate and endDate are kept
 * in sync with their text views and checked against each other before either is accepted.
 */
package com.ralrinix.sharedparking.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.othershe.baseadapter.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.ShopOrderAdapter;
import com.ralrinix.sharedparking.bean.ConsumeOrderBean;
import com.ralrinix.sharedparking.bean.TabEntity;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.ralrinix.sharedparking.util.AppHelper;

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

/**
 * 商城订单列表
 */
@SuppressLint("ValidFragment")
public class FragmentOtherOrderList extends BaseFragment implements OnTabSelectListener {
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.tl_1)
    CommonTabLayout tl_1;
    @BindView(R.id.start_time_lay)
    RelativeLayout start_time_lay;
    @BindView(R.id.end_time_lay)
    RelativeLayout end_time_lay;
    @BindView(R.id.start_time_tv)
    TextView start_time_tv;
    @BindView(R.id.end_time_tv)
    TextView end_time_tv;
    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout pull_refresh;
    @BindView(R.id.data_list)
    RecyclerView data_list;
    
    /**
     * Held as an eight-digit yyyyMMdd string. The pickers parse it to seed their wheels, and each
     * selection handler compares against the other end's string.
     */
    String startDate;
    String endDate;
    private ShopOrderAdapter adapter;
    private String[] tabTitles;
    /**
     * Equals the selected tab position. 0 sends no status at all, and position n above 0 sends
     * status n-1, so tab 2 asks for status "1".
     */
    private int statusFilter = 0;
    /**
     * Counts order requests. Only the reply to the latest one is applied.
     */
    private int requestSeq = 0;

    /**
     * Filled once from tabTitles in onViewCreated and handed to the tab layout.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    public static FragmentOtherOrderList newInstance(String type) {
        Bundle args = new Bundle();
        FragmentOtherOrderList fragment = new FragmentOtherOrderList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Assigns every @BindView field from rootView so the lifecycle methods below can use them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_title.setVisibility(View.VISIBLE);
        header_title.setText("商城订单");
        
        // There is one tab per entry of the other_data_type array, in array order. The tab
        // position becomes statusFilter in onTabSelect().
        tabTitles = getResources().getStringArray(R.array.other_data_type);
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }
        tl_1.setTabData(tabEntities);
        tl_1.setOnTabSelectListener(this);
        //初始化第几个页签选中
        tl_1.setCurrentTab(0);
        // df is the form stored in startDate and endDate, and df2 is the form shown to the user,
        // so each default is formatted twice.
        DateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        DateFormat df2 = new SimpleDateFormat("yyyy年MM月dd日");//设置日期格式
        // The default start comes from AppHelper.getDateByOffset(-7, ...) in both formats, and the
        // default end is the current system date.
        startDate = AppHelper.getDateByOffset(-7, df);
        start_time_tv.setText(AppHelper.getDateByOffset(-7, df2));
        endDate = df.format(new Date());
        end_time_tv.setText(df2.format(new Date()));// new Date()为获取当前系统时间
    }

    
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst passes only the first click in each 500 ms window, so a quick double tap
        // cannot press back twice or open two pickers.
        com.jakewharton.rxbinding2.view.RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(object -> {
                    onBackClick(object);
                });
        com.jakewharton.rxbinding2.view.RxView.clicks(start_time_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(object -> {
                    onStartTimeClick(object);
                });
        com.jakewharton.rxbinding2.view.RxView.clicks(end_time_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(object -> {
                    onEndTimeClick(object);
                });
        // The adapter starts with null data. The inflated layouts below become its views for the
        // empty, reload, loading-more, load-failed and load-end states.
        adapter = new ShopOrderAdapter(_mActivity, null, true);
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setEmptyView(emptyView);
        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setReloadView(reloadView);
        View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(loadingView);
        View loadFailedView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(loadFailedView);
        LayoutInflater.from(appContext).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        // A bare View serves as the load-end footer, so nothing visible is shown once
        // handleOrderResponse calls loadEnd.
        View loadEndView = new View(appContext);
        adapter.setLoadEndView(loadEndView);
        // isReload is ignored. loadOrders fetches whatever page startPage holds, which
        // handleOrderResponse has already moved past the last full page.
        adapter.setOnLoadMoreListener(isReload -> {
            onLoadMore(isReload);
        });
        adapter.setOnItemClickListener((viewHolder, data, position) -> {
            onItemClick(viewHolder, data, position);
        });
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(wrapContentLinearLayoutManager);
        data_list.setAdapter(adapter);
        pull_refresh.setColorSchemeResources(R.color.fu_btn_to);
        pull_refresh.setOnRefreshListener(() -> onRefresh());
        // The first fetch runs only after the adapter exists, because both response callbacks
        // write to it.
        loadOrders();
    }

    private void onBackClick(Object object) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onStartTimeClick(Object object) throws Exception {
        showStartTimePicker();
    }

    private void onEndTimeClick(Object object) throws Exception {
        showEndTimePicker();
    }

    private void onLoadMore(boolean isReload) {
        loadOrders();
    }

    private void onItemClick(ViewHolder viewHolder, ConsumeOrderBean data, int position) {
        openPaySuccess(data);
    }

    private void onRefresh() {
        // Page 1 must be set before loadOrders reads it, and the adapter is cleared so the reply
        // replaces rows instead of appending to stale ones.
        startPage = 1;
        adapter.reset();
        adapter.notifyDataSetChanged();
        loadOrders();
    }

    private void openPaySuccess(ConsumeOrderBean orderBean) {
        // Request code 101 is matched in onFragmentResult, which reloads the list when the detail
        // screen answers with result 100.
        startForResult(FragmentPaySuccess.newInstance(orderBean.getId(),false), 101);
    }

    /**
     * Parses startDate to open the wheel at the current start day. The picker shows year, month
     * and day with cyclic wheels and blank unit labels, and a touch outside does not dismiss it.
     */
    private void showStartTimePicker() {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        Date date = null;
        try {
            date = df.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
//日历选择器控件
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
//时间选择器
        new TimePickerView.Builder(getActivity(), (date1, v) -> {//选中事件回调
            onStartTimeSelected(date1, v);
        })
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
                .setLabel("", "", "", "", "", "")
                .build()
                .show();
    }

    /**
     * The picked date is formatted and parsed back through yyyyMMdd, which drops the time of day
     * before it is compared with endDate. Picking the same day as the end passes, because after()
     * is false for equal midnight values. A later day shows a warning and keeps the old start.
     */
    private void onStartTimeSelected(Date date, View v) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        DateFormat df2 = new SimpleDateFormat("yyyy年MM月dd日");//设置日期格式
        String timeStr = df.format(date);
        try {
            Date date1 = df.parse(timeStr);
            Date date2 = df.parse(endDate);
            if (date1.after(date2)) {
                Toasty.warning(appContext, "开始时间不能在结束时间之后", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only an accepted start reaches this point. It is stored, shown, and the list reloads
        // from page 1 like a refresh.
        startDate = df.format(date);
        start_time_tv.setText(df2.format(date));
        startPage = 1;
        adapter.reset();
        adapter.notifyDataSetChanged();
        loadOrders();
    }

    /**
     * Opens on the current end day, with the same picker settings as the start picker.
     */
    private void showEndTimePicker() {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        Date date = null;
        try {
            date = df.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
//日历选择器控件
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
//时间选择器
        new TimePickerView.Builder(getActivity(), (date1, v) -> {//选中事件回调
            onEndTimeSelected(date1, v);
        })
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
                .setLabel("", "", "", "", "", "")
                .build()
                .show();
    }

    /**
     * Mirrors onStartTimeSelected with before(), so an end equal to the start day is accepted and
     * an earlier one is rejected with a warning.
     */
    private void onEndTimeSelected(Date date, View v) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        DateFormat df2 = new SimpleDateFormat("yyyy年MM月dd日");//设置日期格式
        String timeStr = df.format(date);
        try {
            Date date1 = df.parse(timeStr);
            Date date2 = df.parse(startDate);
            if (date1.before(date2)) {
                Toasty.warning(appContext, "结束时间不能在开始时间之前", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        endDate = df.format(date);
        end_time_tv.setText(df2.format(date));
        startPage = 1;
        adapter.reset();
        adapter.notifyDataSetChanged();
        loadOrders();
    }

    public void loadOrders() {
        // Collects the request parameters keyed by name, and TreeMap keeps those keys in sorted
        // order.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userShopId", UserManager.getInstance().userInfo.get("user_id"));
        map.put("userType", "1");
        // With statusFilter 0 the status key is left out, and otherwise the tab index is shifted
        // down by one, so tab 1 sends "0".
        if(statusFilter > 0){
            map.put("status", (statusFilter - 1)+"");
        }
        // The page size of 10 must match the size check in handleOrderResponse, which treats any
        // shorter page as the last one.
        map.put("numPerPage", "10");//每页条数
        map.put("pageNum", startPage + "");//页数
        // The counter is bumped before the call and captured, so each callback can tell whether a
        // newer request was issued since.
        final int seq = ++requestSeq;
        appConfig.request(_mActivity, map, "/api/shopOrder/shopOrderList", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                // A stale reply returns before touching the spinner or the adapter, leaving both
                // to the newer request.
                if (seq != requestSeq) {
                    return;
                }
                pull_refresh.setRefreshing(false);
                handleOrderResponse(body);
            }

            @Override
            public void onFailure() {
                if (seq != requestSeq) {
                    return;
                }
                pull_refresh.setRefreshing(false);
                // A failed first page clears the list to empty data. A failed later page only ends
                // loading-more, so rows already shown stay.
                if (startPage == 1) {
                    adapter.setNewData(new ArrayList<>());
                } else {
                    adapter.loadEnd();
                }
            }
        });
    }

    /**
     * An empty body ends loading without changing any rows.
     */
    private void handleOrderResponse(String body) {
        if (!AppHelper.isNotEmpty(body)) {
            adapter.loadEnd();
            return;
        }
        // The body is read as a JSON array of ConsumeOrderBean.
        List<ConsumeOrderBean> data = JSON.parseArray(body, ConsumeOrderBean.class);
        // A short page is the last one. Page 1 with 4 rows replaces the list and ends loading,
        // while page 3 with 0 rows appends nothing and ends, and startPage stays put.
        if (data.size() < 10) {
            if (startPage == 1) {
                adapter.setNewData(data);
            } else {
                if (data.size() > 0) {
                    adapter.setLoadMoreData(data);
                }
            }
            adapter.loadEnd();
        } else {
            com.socks.library.KLog.a("temp_data" + data.size());
            if (startPage == 1) {
                adapter.setNewData(data);
            } else {
                com.socks.library.KLog.a("temp_data--" + data.size());
                adapter.setLoadMoreData(data);
            }
            startPage++;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only the detail screen opened by openPaySuccess with code 101 triggers this, and only
        // when it answers with result 100.
        if (requestCode == 101 && resultCode == 100) {
            startPage = 1;
            adapter.reset();
            adapter.notifyDataSetChanged();
            loadOrders();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_order;
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onTabSelect(int position) {
        // The tab position is stored as the status filter, and the list restarts from page 1.
        statusFilter = position;
        startPage = 1;
        adapter.reset();
        adapter.notifyDataSetChanged();
        loadOrders();
    }
}
