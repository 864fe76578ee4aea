/*
 * Shows the signed-in user's parking spaces as a paged list and lets them edit, revoke, open or
 * close a space's device, or publish a space for rent. Every request is signed and sent through
 * localStore, and its reply comes back to onSuccess or onFailure, which choose a branch by the
 * request type string. Paging state lives in startPage. A full page of 10 moves it forward, and a
 * pull-to-refresh or an edit result resets it to 1. Publishing turns the screen into a form,
 * marked by mLlLine1 being visible. The pickers fill leaseDate, startTime and leaseHours,
 * updateDescription builds a summary from them, and submitRelease sends them with parkingSpaceId.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.ParkingSpaceAdapter;
import com.ralrinix.sharedparking.bean.ParkingSpaceListBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Receives per-item actions from ParkingSpaceAdapter and network replies through ResultCallback,
 * so all list actions and their results meet in this one class.
 */
public class FragmentMyCarPosition extends BaseFragment implements ParkingSpaceAdapter.OnParkingSpaceListener, ResultCallback {
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;
    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    @BindView(R.id.header_check_iv)
    CheckBox mHeaderCheckIv;
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_check_lay)
    LinearLayout mHeaderCheckLay;
    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;
    @BindView(R.id.header_edit_lay)
    LinearLayout mHeaderEditLay;
    @BindView(R.id.header_setting_iv)
    ImageView mHeaderSettingIv;
    @BindView(R.id.header_setting_lay)
    LinearLayout mHeaderSettingLay;
    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;
    @BindView(R.id.fujin_merchant_rv)
    RecyclerView data_list;
    @BindView(R.id.pull_refresh)  //该控件可以加载刷新样式，包装的控件有点多
            SwipeRefreshLayout mPullRefresh;
    @BindView(R.id.iv_park)
    ImageView mIvPark;
    @BindView(R.id.tv_share_car_location)
    TextView mTvShareCarLocation;
    @BindView(R.id.tv_nubmer)
    TextView mTvNubmer;
    @BindView(R.id.ll_line1)
    LinearLayout mLlLine1;
    @BindView(R.id.rl_line1)
    RelativeLayout mRlLine1;
    @BindView(R.id.il_header)
    LinearLayout il_header;
    @BindView(R.id.add_car_btn)
    Button mAddCarBtn;
    @BindView(R.id.release_rentals)
    Button mReleaseRentals;
    @BindView(R.id.ll_cycle)
    RelativeLayout ll_cycle;
    private String[] yesNoOptions = {"是", "否"};
    @BindView(R.id.rent_describe_tv)
    TextView rent_describe_tv;
    @BindView(R.id.rl_choose)
    RelativeLayout rl_choose;
    @BindView(R.id.length_of_lease_choosw)//租赁时长
            TextView mLengthOfLeaseChoose;
    @BindView(R.id.length_of_lease)
    TextView mLengthOfLease;
    @BindView(R.id.rent_price_choose)//租赁费
            TextView mRentPriceChoose;
    @BindView(R.id.tv_lease_date_choose)//租赁日期
            TextView mTvLeaseDateChoose;
    @BindView(R.id.tv_start_date_choose)//开始时间
            TextView mTvStartDateChoose;
    @BindView(R.id.tv_lease_date)
    TextView mTvLeaseDate;
    @BindView(R.id.tv_start_date)
    TextView mTvStartDate;
    @BindView(R.id.rent_price)
    TextView mRentPrice;
    @BindView(R.id.llModifyNick)
    RelativeLayout mLlModifyNick;
    @BindView(R.id.ll_length_of_lease_choosw)
    RelativeLayout mLlLengthOfLeaseChoose;
    @BindView(R.id.ll_release_rentals)
    LinearLayout mLlReleaseRentals;
    @BindView(R.id.yes)
    RadioButton yes;
    @BindView(R.id.not)
    RadioButton not;
    @BindView(R.id.yes_not_rg)
    RadioGroup yes_not_rg;

    /**
     * Created in afterEnterAnimation, so the back handler, network callbacks and fragment results
     * all assume that method has already run.
     */
    private ParkingSpaceAdapter adapter;
    /**
     * Replaced with a new picker on each showTimePicker call; only the most recent one is kept.
     */
    private TimePickerView timePicker;

    private String selectedDate;
    /**
     * Holds one of the strings in hours, for example "3", and is later parsed as an int in
     * updateDescription; it is empty until the hours picker is used.
     */
    private String leaseHours; //租赁时长
    /**
     * Holds a date as yyyy-MM-dd; it is set only by onLeaseDatePicked and is not cleared when the
     * form is left.
     */
    private String leaseDate; //租赁日期
    /**
     * Holds a time as HH:mm:ss; it is concatenated with leaseDate to form the pattern that
     * toMillis parses.
     */
    private String startTime; //开始时间
    /**
     * Set by onPublishSpace and reset to null after a successful release, so submitRelease refuses
     * to send until a space is chosen again.
     */
    private String parkingSpaceId; //车位id
    /**
     * Choices for the hours picker, 1 to 24, so a lease ends less than 48 hours after the midnight
     * of its start date.
     */
    private String[] hours = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"};


    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment as the receiver of every NetworkManager reply, so the request type
        // strings checked in onSuccess and onFailure must match the ones NetworkManager reports.
        localStore.attachView(this);
        // The service is initialised again before every request below, so each request sets it up
        // anew instead of relying on this first call.
        localStore.initService(AppConfig.BASE_URL, false);
    }

    /**
     * Builds the fragment with an empty arguments bundle; nothing is read back from it.
     */
    public static FragmentMyCarPosition newInstance(String text) {
        Bundle args = new Bundle();
        FragmentMyCarPosition fragment = new FragmentMyCarPosition();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_car_position;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills every @BindView field from rootView, so it must run before onViewCreated touches
        // any of them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderEditLay.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("车位管理");
        mHeaderRightTv.setText("车位订单");

    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst passes the first click and drops any further click within 500 ms, so a
        // double tap cannot open two pages or send two requests.
        com.jakewharton.rxbinding2.view.RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClick);
        //车位订单
        com.jakewharton.rxbinding2.view.RxView.clicks(mHeaderRightTv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::openOrders);
        //添加车位
        com.jakewharton.rxbinding2.view.RxView.clicks(mAddCarBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::openAddPage);
        //租赁日期
        com.jakewharton.rxbinding2.view.RxView.clicks(rl_choose)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onLeaseDateClick);
        //开始时间
        com.jakewharton.rxbinding2.view.RxView.clicks(mLlModifyNick)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onStartTimeClick);
        //租赁时长
        com.jakewharton.rxbinding2.view.RxView.clicks(mLlLengthOfLeaseChoose)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onLengthClick);
        //发布车位
        com.jakewharton.rxbinding2.view.RxView.clicks(mReleaseRentals)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onReleaseClick);
        // The prefix in the summary ("每天" or "当天") depends on this radio group, so the summary is
        // rebuilt whenever the choice changes.
        yes_not_rg.setOnCheckedChangeListener(this::onYesNoChanged);

        // The adapter starts with no data and reports item actions back to this fragment through
        // the listener interface.
        adapter = new ParkingSpaceAdapter(_mActivity, null, true, this);
        // Each state view is inflated with data_list's parent only for layout params and is not
        // attached; the adapter decides when to show it.
        View emptyView = LayoutInflater.from(_mActivity)
                .inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setEmptyView(emptyView);
        View reloadView = LayoutInflater.from(_mActivity)
                .inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setReloadView(reloadView);
        View loadingView = LayoutInflater.from(_mActivity)
                .inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(loadingView);
        View loadFailed = LayoutInflater.from(_mActivity)
                .inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(loadFailed);
        View loadEnd = LayoutInflater.from(_mActivity)
                .inflate(R.layout.loadmore_nomore_layout, ((ViewGroup) data_list.getParent()), false);
        adapter.setLoadEndView(new View(appContext));

        // Load-more calls the same request as the first load, and that request reads the page
        // number from startPage, which onSuccess has already advanced after a full page.
        adapter.setOnLoadMoreListener(need -> refresh(need));

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(
                _mActivity, LinearLayoutManager.VERTICAL, false
        );
        data_list.setLayoutManager(linearLayoutManager);
        data_list.setAdapter(adapter);

        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);
        // A pull gesture restarts paging from page 1.
        mPullRefresh.setOnRefreshListener(this::resetAndReload);
        // The first page is requested as soon as the list and listeners are ready.
        requestParkingSpaces();
    }

    /**
     * These handlers take the Object emitted by each click stream and declare Exception so they
     * match the RxJava Consumer signature; each one only forwards the click to the matching
     * action.
     */
    private void onBackClick(Object obj) throws Exception {
        _mActivity.onBackPressed();
    }

    private void openOrders(Object obj) throws Exception {
        openOrderPage();
    }

    private void openAddPage(Object obj) throws Exception {
        openAddPageInternal();
    }

    private void onLeaseDateClick(Object obj) throws Exception {
        // Type 0 opens the date picker; type 1 opens the time picker.
        showTimePicker(0);
    }

    private void onStartTimeClick(Object obj) throws Exception {
        showTimePicker(1);
    }

    private void onLengthClick(Object obj) throws Exception {
        showHoursPicker();
    }

    private void onReleaseClick(Object obj) throws Exception {

        submitRelease();
    }

    private void onYesNoChanged(RadioGroup group, int checkedId) {
        updateDescription();
    }

    /**
     * The flag is not used; the page requested is whatever startPage holds now.
     */
    private void refresh(boolean need) {
        requestParkingSpaces();
    }

    /**
     * startPage must be reset before the request because requestParkingSpaces reads it, and
     * clearing the adapter first lets the page-1 reply replace the list.
     */
    private void resetAndReload() {
        startPage = 1;
        adapter.reset();
        adapter.notifyDataSetChanged();
        requestParkingSpaces();
    }


    //拦截返回键
    @Override
    public Boolean handleBackPressed() {
        // A visible form means publish mode; this restores the list layout and consumes the back
        // press. leaseDate, startTime and leaseHours are kept, so they still count the next time
        // the form is filled.
        if (mLlLine1.getVisibility() == View.VISIBLE) {
            if (adapter.getItemCount() > 1) {
                mRlLine1.setVisibility(View.GONE);
            } else {
                mRlLine1.setVisibility(View.VISIBLE);
            }
            mPullRefresh.setVisibility(View.VISIBLE);
            mLlLine1.setVisibility(View.GONE);
            mAddCarBtn.setVisibility(View.VISIBLE);
            mReleaseRentals.setVisibility(View.GONE);
            mHeaderEditLay.setVisibility(View.VISIBLE);
            mHeaderTitle.setText("我的车位");
            return false;//在Fragment 拦截用户点击了返回按钮
        }

        return true;//交给Activity处理
    }

    /**
     * TreeMap keeps keys sorted, so the sign is computed over userId, numPerPage and pageNum in
     * key order. The page size of 10 must match the size check in onSuccess that detects the last
     * page.
     */
    private void requestParkingSpaces() {
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap map = new TreeMap<>();
        map.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        map.put("numPerPage", "10");
        map.put("pageNum", startPage + "");
        // The sign goes in last so that it is not part of its own input.
        map.put("sign", AppHelper.getSign(map));

        // The raw TreeMap returns Object, so each value is cast back to String before it is passed
        // on.
        localStore.getParkingSpaceList((String) map.get("userId"), (String) map.get("numPerPage"),
                (String) map.get("pageNum"), (String) map.get("sign")
        );
    }

    private void openOrderPage() {
        start(FragmentParkingoOrder.newInstance(""));
    }

    private void openAddPageInternal() {
        // Request code 301 is matched in onFragmentResult, where a result code of 100 reloads the
        // list.
        startForResult(FragmentAddNow.newEmptyInstance(""), 301);
    }


    @Override
    public void onSuccess(String requestType, String result) {
        hideLoading();
        if (requestType.equals("parkingSpaceList")) {


            mPullRefresh.setRefreshing(false);
            List<ParkingSpaceListBean> datas = JSON.parseArray(result, ParkingSpaceListBean.class);
            mAddCarBtn.setVisibility(View.VISIBLE);
            //适配器中有数据时说明有车位
            if (adapter.getItemCount() > 0) {
                mRlLine1.setVisibility(View.GONE);
                //pull控件显示
                mPullRefresh.setVisibility(View.VISIBLE);

            } else {
                //没有车位时
                mRlLine1.setVisibility(View.VISIBLE);
                mPullRefresh.setVisibility(View.GONE);

            }
            // A page shorter than 10 is the last one. For example, a page-1 reply of 7 items
            // replaces the list, ends loading and leaves startPage at 1.
            if (datas.size() < 10) {
                if (startPage == 1) {
                    adapter.setNewData(datas);
                } else {
                    // An empty later page appends nothing; the code below only marks the end.
                    if (datas.size() > 0) {
                        adapter.setLoadMoreData(datas);
                    }
                }
                adapter.loadEnd();

            } else {
                com.socks.library.KLog.a("temp_data" + datas.size());
                if (startPage == 1) {
                    adapter.setNewData(datas);
                } else {
                    com.socks.library.KLog.a("temp_data--" + datas.size());
                    adapter.setLoadMoreData(datas);
                }
                // The page number advances only after a full page. For example, a page-2 reply of
                // 10 items is appended and startPage becomes 3 for the next load-more.
                startPage++;
            }

        }
        // A blank result changes nothing; otherwise the server message is shown and the list
        // reloads from page 1 so the revoked space's state is fetched again.
        if (requestType.equals("revokeParkingSpace")) {
            hideLoading();
            if (!AppHelper.isBlank(result)) {
                es.dmoral.toasty.Toasty.info(appContext, result, Toast.LENGTH_SHORT).show();
                adapter.reset();
                adapter.notifyDataSetChanged();
                startPage=1;
                requestParkingSpaces();
            }
        }
        // On success, this leaves publish mode, clears the space number, space id and price label,
        // and reloads page 1.
        if (requestType.equals("releaseParkingSpace")) {

            hideLoading();
            if (!AppHelper.isBlank(result)) {
                //发布成功后的一系列操作
                mRlLine1.setVisibility(View.VISIBLE);
                mPullRefresh.setVisibility(View.VISIBLE);
                mLlLine1.setVisibility(View.GONE);
                mAddCarBtn.setVisibility(View.VISIBLE);
                mReleaseRentals.setVisibility(View.GONE);
                mHeaderEditLay.setVisibility(View.VISIBLE);
                mHeaderTitle.setText("我的车位");
                mRentPriceChoose.setText("元/60分钟");
                mTvNubmer.setText("");
                parkingSpaceId = null;
                es.dmoral.toasty.Toasty.success(appContext, result, Toast.LENGTH_SHORT).show();
                adapter.reset();
                startPage = 1;
                requestParkingSpaces();// 启动网络请求
            }
        }

        // The reply is a JSON object whose otherValue text becomes the description shown in the
        // form.
        if (requestType.equals("GetOtherByKey")) {
            JSONObject parseObject = JSON.parseObject(result);
            String otherValue = parseObject.getString("otherValue");
            rent_describe_tv.setText(otherValue);
        }
        if (requestType.equals("YeDeviceInstruction")) {
            hideLoading();
            if (!AppHelper.isBlank(result)) {
                es.dmoral.toasty.Toasty.info(appContext, result, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onFailure(String type, JSONObject result) {
        hideLoading();
        if (type.equals("parkingSpaceList")) {
            //车位列表请求错误
            mPullRefresh.setRefreshing(false);
            // A failure on page 1 empties the list; a failure on a later page keeps the loaded
            // pages and ends loading.
            if (startPage == 1) {
                adapter.setNewData(new ArrayList<>());
            } else {
                adapter.loadEnd();
            }

            if (adapter.getItemCount() > 1) {

            } else {
                //默认车位为加号提示界面
                mRlLine1.setVisibility(View.VISIBLE);
                mPullRefresh.setVisibility(View.GONE);
            }
        }
        if (type.equals("revokeParkingSpace")) {
            es.dmoral.toasty.Toasty.error(appContext, result.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (type.equals("GetOtherByKey")) {
            rent_describe_tv.setText("未能获取发布说明");
        }
        if (type.equals("releaseParkingSpace")) {
            es.dmoral.toasty.Toasty.error(appContext, result.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onEditSpace(ParkingSpaceListBean data) {

        // Editing uses the same request code as adding, so a result of 100 from either one reloads
        // the list.
        startForResult(FragmentAddNow.newInstance(data), 301);

    }

    @Override
    public void onRevokeSpace(ParkingSpaceListBean data) {

        // The sign here covers only parkingSpaceId.
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("parkingSpaceId", data.getId());
        map.put("sign", AppHelper.getSign(map));
        localStore.revokeParkingSpace(
                map.get("parkingSpaceId"), map.get("sign")
        );
    }

    @Override
    public void onOpenDevice(ParkingSpaceListBean data) {
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap map = new TreeMap<>();
        // The instruction type strings are sent exactly as written here, with their case kept; the
        // sign covers instructionType, spaceId and userId in key order.
        map.put("instructionType", "open");
        map.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        map.put("spaceId", data.getId());
        map.put("sign", AppHelper.getSign(map));
        localStore.sendDeviceInstruction(
                (String) map.get("instructionType"),
                (String) map.get("userId"),
                (String) map.get("spaceId"),
                (String) map.get("sign")
        );

    }

    @Override
    public void onCloseDevice(ParkingSpaceListBean data) {

        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap map = new TreeMap<>();
        map.put("instructionType", "Close");
        map.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        map.put("spaceId", data.getId());
        map.put("sign", AppHelper.getSign(map));
        localStore.sendDeviceInstruction(
                (String) map.get("instructionType"),
                (String) map.get("userId"),
                (String) map.get("spaceId"),
                (String) map.get("sign")
        );
    }

    @Override
    public void onPublishSpace(ParkingSpaceListBean data) {

        // Makes mLlLine1 visible, which is the flag that handleBackPressed checks to know the form
        // is open.
        mRlLine1.setVisibility(View.GONE);
        mPullRefresh.setVisibility(View.GONE);
        mLlLine1.setVisibility(View.VISIBLE);
        mAddCarBtn.setVisibility(View.GONE);
        mReleaseRentals.setVisibility(View.VISIBLE);
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderEditLay.setVisibility(View.GONE);
        mHeaderTitle.setText("发布车位");
        // The price label shows the space's rental cost as formatted by AppHelper.formatMoney,
        // followed by the per-60-minute unit.
        mRentPriceChoose.setText(AppHelper.formatMoney(data.getRentalCost()) + "元/60分钟");
        mTvNubmer.setText(data.getId() + "号车位");
        // Kept for submitRelease, which sends the space chosen here.
        parkingSpaceId = data.getId();

    }
    //发布车位
    private void submitRelease() {

        // The fields are checked in this order, and the first missing one shows its message and
        // stops the submit.
        if (TextUtils.isEmpty(parkingSpaceId)) {
            es.dmoral.toasty.Toasty.info(appContext, "车位号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(leaseDate)) {
            es.dmoral.toasty.Toasty.info(appContext, "请选择开始日期", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(startTime)) {
            es.dmoral.toasty.Toasty.info(appContext, "请选择开始时间", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(leaseHours)) {
            es.dmoral.toasty.Toasty.info(appContext, "请选择租用时长", Toast.LENGTH_SHORT).show();
            return;
        }

        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("parkingSpaceId", parkingSpaceId);
        map.put("leaseDateStare", leaseDate);
        map.put("leaseTimeStare", startTime);
        map.put("leaseTimeLength", leaseHours);
        // "1" only when the yes button is checked; with no (or neither) button checked, "0" is
        // sent.
        map.put("isLoopRelease", yes_not_rg.getCheckedRadioButtonId() == R.id.yes ? "1" : "0");
        // Sorted key order puts isLoopRelease, leaseDateStare, leaseTimeLength, leaseTimeStare and
        // parkingSpaceId into the sign input.
        map.put("sign", AppHelper.getSign(map));
        localStore.releaseParkingSpace(
                map.get("parkingSpaceId"),
                map.get("leaseDateStare"),
                map.get("leaseTimeStare"),
                map.get("leaseTimeLength"),
                map.get("isLoopRelease"),
                map.get("sign")
        );
    }
    //选择租赁时长
    private void showHoursPicker() {
        // The picker always opens at index 0 ("1"), whatever was chosen before.
        cn.qqtheme.framework.picker.OptionPicker picker = new cn.qqtheme.framework.picker.OptionPicker(getActivity(), hours);
        picker.setOffset(2);
        picker.setSelectedIndex(0);
        picker.setTextSize(14);
        picker.setTopLineColor(getResources().getColor(R.color.fu_btn_to));
        picker.setSubmitTextColor(getResources().getColor(R.color.select_confirm));
        picker.setCancelTextColor(getResources().getColor(R.color.fu_fu_detail));
        picker.setCanceledOnTouchOutside(false);
        picker.setLineColor(getResources().getColor(R.color.fu_text_hint_select));
        picker.setTextColor(getResources().getColor(R.color.fu_fu_detail));
        picker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Picking "3" shows "3小时" and stores "3" as leaseHours.
                mLengthOfLeaseChoose.setText(item + "小时");
                leaseHours = item;
                updateDescription();
            }
        });
        picker.show();
    }
    //选择日期或时间
    private void showTimePicker(int type) {
        // Both pickers share one range: from the current month of last year to the same month
        // twenty years ahead, each on day 10. Calendar months are zero-based, which is why one is
        // subtracted from "MM".
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(Integer.parseInt(AppHelper.formatNow("yyyy")) - 1,
                Integer.parseInt(AppHelper.formatNow("MM")) - 1,
                10);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Integer.parseInt(AppHelper.formatNow("yyyy")) + 20,
                Integer.parseInt(AppHelper.formatNow("MM")) - 1,
                10);
        switch (type) {
            case 0:
                // The date picker fills leaseDate; the time picker (case 1) fills startTime. Both
                // pickers start at the current moment.
                timePicker = new TimePickerView.Builder(getActivity(), this::onLeaseDatePicked)
                        .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                        .isCyclic(true)
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .setTextColorCenter(getResources().getColor(R.color.fu_text))
                        .setTextColorOut(getResources().getColor(R.color.fu_text_hint_select))
                        .setSubmitColor(getResources().getColor(R.color.select_confirm))
                        .setCancelColor(getResources().getColor(R.color.fu_btn_to))
                        .setOutSideCancelable(true)
                        .setLabel("", "", "", "", "", "")
                        .build();
                timePicker.show();
                break;
            case 1:
                timePicker = new TimePickerView.Builder(getActivity(), this::onStartTimePicked)
                        .setType(TimePickerView.Type.HOURS_MINS)
                        .isCyclic(true)
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .setTextColorCenter(getResources().getColor(R.color.fu_text))
                        .setTextColorOut(getResources().getColor(R.color.fu_text_hint_select))
                        .setSubmitColor(getResources().getColor(R.color.select_confirm))
                        .setCancelColor(getResources().getColor(R.color.fu_btn_to))
                        .setOutSideCancelable(true)
                        .setLabel("", "", "", "", "", "")
                        .build();
                timePicker.show();
                break;
        }
    }
    //选择租赁日期
    private void onLeaseDatePicked(Date date, View v) {
        // selectedDate receives the time of day even though this picker chooses a date.
        selectedDate = formatTime(date);
        com.socks.library.KLog.a("month--" + selectedDate);
        leaseDate = formatDate(date);
        mTvLeaseDateChoose.setText(formatDate(date));
        updateDescription();
    }
    //选择开始时间
    private void onStartTimePicked(Date date, View v) {
        // The same HH:mm:ss string goes both to the label and to startTime.
        selectedDate = formatTime(date);
        startTime = formatTime(date);
        mTvStartDateChoose.setText(formatTime(date));
        updateDescription();
    }

    /**
     * Returns silently until all three of hours, start time and date are set, so partial choices
     * leave the previous summary as it is.
     */
    private void updateDescription() {
        if (TextUtils.isEmpty(leaseHours)) {
            return;
        }

        if (TextUtils.isEmpty(startTime)) {
            return;
        }

        if (TextUtils.isEmpty(leaseDate)) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        if (yes_not_rg.getCheckedRadioButtonId() == R.id.yes) {
            sb.append("每天 ");
        } else {
            sb.append("当天 ");
        }

        sb.append(startTime);
        sb.append(" 到 ");


        // Date and time are joined with no separator to match toMillis's pattern, then the hours
        // are added. For example, 22:00:00 plus 3 hours gives 01:00:00 on the next day. If either
        // parse fails, the null string makes Long.parseLong throw.
        Long endTime = Long.parseLong(toMillis(leaseDate + startTime)) + Integer.parseInt(leaseHours) * 3600 * 1000;

        // The comparison is strict, so a lease ending exactly at midnight, such as 20:00:00 plus 4
        // hours, is not labelled next day and shows 00:00:00.
        if (endTime > Long.parseLong(toDateMillis(leaseDate)) + 24 * 60 * 60 * 1000) {
            sb.append("第二天 ");
        }

        // Only the time of day is printed. Because leases are at most 24 hours, the end falls on
        // the start day or the next one, and the "第二天" label is enough to tell them apart.
        sb.append(formatMillis(endTime));
        rent_describe_tv.setText("车位出租时间为: " + sb.toString());
    }

    /**
     * Parses a yyyy-MM-ddHH:mm:ss string in the device's default time zone and returns the epoch
     * milliseconds as a string, or null if parsing fails.
     */
    public String toMillis(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.CHINA);
        String millis;
        try {
            millis = String.valueOf(simpleDateFormat.parse(time).getTime());
        } catch (Exception e) {
            e.printStackTrace();
            millis = null;
        }
        return millis;
    }

    /**
     * Returns the milliseconds for midnight at the start of the given yyyy-MM-dd date, in the
     * default time zone, or null if parsing fails.
     */
    public String toDateMillis(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String millis;
        try {
            millis = String.valueOf(simpleDateFormat.parse(time).getTime());
        } catch (Exception e) {
            e.printStackTrace();
            millis = null;
        }
        return millis;
    }

    /**
     * Uses 24-hour HH:mm:ss, the same form that toMillis expects after the date.
     */
    private String formatTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(date);
    }

    private String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    private String formatMillis(Long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(new Date(millis));
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        updateStatusBar();
        if (requestCode == 301 && resultCode == 100) {
            startPage = 1;
            adapter.reset();
            adapter.notifyDataSetChanged();
            requestParkingSpaces();
        }
    }

}
