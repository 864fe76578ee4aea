/*
 * Shows the parking spaces of one parking area as a paged, pull-to-refresh list, switches to a
 * detail pane for a chosen space, and lets a logged-in user pick one of their cars and place an
 * order on it. Each request builds a TreeMap of parameters, signs it and calls a localStore
 * method, and each answer comes back into onSuccess or onFailure under an api name string. Fields
 * such as parkingSpaceId, parkDetail, carList, selectedCar and currentOrder are filled by those
 * callbacks and read later by the dialog and order code. When directOpen is set, parkingId is
 * treated as a device number, the list is skipped and the detail pane is loaded at once.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.event.SwitchUserEvent;
import com.ralrinix.sharedparking.event.TagInfo;
import com.ralrinix.sharedparking.adapter.CarDetailAdapter;
import com.ralrinix.sharedparking.bean.CarBean;
import com.ralrinix.sharedparking.bean.CarDetailBean;
import com.ralrinix.sharedparking.bean.CarParkDetailBean;
import com.ralrinix.sharedparking.bean.OrderBean;
import com.ralrinix.sharedparking.bean.UserBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.ralrinix.sharedparking.util.AppHelper;
import com.socks.library.KLog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详情
 */
public class FragmentDetail extends BaseFragment implements CarDetailAdapter.CarDetailListener,ResultCallback {

    @BindView(R.id.header_right_tv)
    TextView header_right_tv;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout mPullRefresh;
    @BindView(R.id.parking_space_lay)
    LinearLayout parking_space_lay;
    @BindView(R.id.base_info_tv)
    TextView base_info_tv;
    @BindView(R.id.rule_info_tv)
    TextView rule_info_tv;
    @BindView(R.id.detail_info_lay)
    LinearLayout detail_info_lay;
    @BindView(R.id.park_detil_bg)
    ImageView park_detil_bg;
    @BindView(R.id.parking_name_tv)
    TextView parking_name_tv;
    @BindView(R.id.parking_desc_tv)
    TextView parking_desc_tv;
    @BindView(R.id.rent_price_tv)
    TextView rent_price_tv;
    @BindView(R.id.rent_time_tv)
    TextView rent_time_tv;
    @BindView(R.id.rent_left_tv)
    TextView rent_left_tv;
    @BindView(R.id.detail_desc_tv)
    TextView detail_desc_tv;
    @BindView(R.id.rent_past_tv)
    TextView rent_past_tv;
    @BindView(R.id.detail_rule_lay)
    LinearLayout detail_rule_lay;
    @BindView(R.id.fujin_merchant_rv)
    RecyclerView data_list;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_edit_lay)
    LinearLayout header_edit_lay;
    @BindView(R.id.parking_lay_step2)
    RelativeLayout parking_lay_step2;
    @BindView(R.id.parking_space_tv)
    TextView parking_space_tv;
    /**
     * Points at the car number text inside the appointment dialog. It is looked up again each time
     * showAppointmentDialog runs and is written by the car picker.
     */
    TextView carNoView;
    String parkingId = "";//车位id--设备对应的车位id
    private CarDetailAdapter adapter;
    /**
     * Copied from the directOpen argument in onCreate. It picks the device flow (detail shown at
     * once, order type 1) over the list flow (order type 0).
     */
    private boolean directOpen = false;
    /**
     * Reset to null before each order-status request and set only when userHaveOrder answers ok.
     * submitOrder blocks a new order while it holds status 0, 1 or 2.
     */
    OrderBean currentOrder;
    /**
     * The appointment dialog last built by showAppointmentDialog. openAddCar dismisses it, if it
     * is showing, before moving to the add-car screen.
     */
    DialogPlus dialog;

    /**
     * Set from the tapped list row in onDetailSelected or from the ScavengingIn answer. It is sent
     * as spaceId when ordering and passed to the repair screen.
     */
    private String parkingSpaceId;//停车位ID
    private String endTime;
    private String startTime;
    /**
     * Starts equal to directOpen. When true, handleBackPressed returns true at once without
     * collapsing the detail pane. It is also set after an order is created or is found in
     * progress.
     */
    private boolean exitWithoutCheck = false;
    private List<CarBean> carList;
    CarBean selectedCar;
    /**
     * Car numbers in the same order as carList, so an index picked in the car picker also indexes
     * carList.
     */
    private String[] carNos;
    CarParkDetailBean parkDetail;

    /**
     * data is stored as parking_id. It is a parking area id in the list flow and a device number
     * when directOpen is true, because requestEquipmentDetail sends it as equipmentNumber.
     */
    public static FragmentDetail newInstance(String data, Boolean directOpen) {
        Bundle bundle = new Bundle();
        bundle.putString("parking_id", data);
        bundle.putBoolean("directOpen", directOpen);
        FragmentDetail fragment = new FragmentDetail();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.parkingId = bundle.getString("parking_id");
            // Both flags take the argument. exitWithoutCheck can later turn true on its own, while
            // directOpen keeps this value.
            this.exitWithoutCheck = directOpen = bundle.getBoolean("directOpen");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_title.setVisibility(View.VISIBLE);
        header_title.setText("车位列表");
        header_right_tv.setText("车位报修");
        base_info_tv.setSelected(true);
        rule_info_tv.setSelected(false);
        // In the direct flow the list is hidden and the detail pane with the repair button is
        // shown before any data arrives. requestEquipmentDetail then fills it through the
        // ScavengingIn callback.
        if (directOpen) {
            header_edit_lay.setVisibility(View.VISIBLE);
            mPullRefresh.setVisibility(View.GONE);
            parking_lay_step2.setVisibility(View.VISIBLE);
            requestEquipmentDetail();
            parking_space_tv.setText("使用该车位");
        } else {
            parking_space_tv.setText("使用车位");
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // Hands this fragment, which implements ResultCallback, to localStore before any request
        // is made.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
        // Registered here and unregistered in onDestroy. onEventMainThread receives TagInfo events
        // only while this registration holds.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        requestRemark();
        // throttleFirst keeps the first click and drops any further clicks in the next 500 ms, so
        // a quick double tap on one view runs its handler once.
        RxView.clicks(parking_space_lay)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onParkingSpaceClick(o));

        RxView.clicks(header_edit_lay)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onRepairClick(o));

        RxView.clicks(header_btn_lay)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onBackClick(o));

        RxView.clicks(base_info_tv)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onBaseInfoClick(o));

        RxView.clicks(rule_info_tv)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onRuleInfoClick(o));
        // The adapter is built before the requests below, because their responses in
        // onSuccess write into it.
        adapter = new CarDetailAdapter(_mActivity, null, true, this);
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setEmptyView(emptyView);
        View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setReloadView(reloadView);
        View loadMoreView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(loadMoreView);
        View loadErrView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(loadErrView);
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        view = new View(_mActivity);
        adapter.setLoadEndView(view);
        // Load-more requests the page numbered by the current startPage, which onSuccess advances
        // only after a full page of 10 rows.
        adapter.setOnLoadMoreListener(is -> onLoadMore(is));
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(ms);
        data_list.setAdapter(adapter);
        mPullRefresh.setColorSchemeResources(R.color.fu_btn_from);
        mPullRefresh.setOnRefreshListener(() -> refreshList());
        // These requests do not wait for one another, so their answers can reach onSuccess in any
        // order. The space list is skipped in the direct flow because parkingId then holds a
        // device number, not an area id.
        requestVehicles();
        if (!directOpen) requestParkingSpaces();
        requestOrderStatus();
    }




    private void onParkingSpaceClick(Object o) throws Exception {
        showAppointmentDialog();
    }

    private void onRepairClick(Object o) throws Exception {
        openRepair();
    }

    private void onBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onBaseInfoClick(Object o) throws Exception {
        showBaseInfo();
    }

    private void onRuleInfoClick(Object o) throws Exception {
        showRuleInfo();
    }

    private void onLoadMore(boolean is) {
        requestParkingSpaces();
    }


    /**
     * Pull-to-refresh restarts at page 1 and clears the adapter first, so the page-1 answer
     * replaces the list instead of being appended to it.
     */
    private void refreshList() {
        startPage = 1;
        adapter.reset();
        adapter.notifyDataSetChanged();
        requestParkingSpaces();
    }

    /**
     * Switches the tab pair to the rules view: the selected tab text turns white, and the info and
     * rule layouts swap visibility. showBaseInfo does the reverse.
     */
    private void showRuleInfo() {
        rule_info_tv.setTextColor(appContext.getResources().getColor(R.color.white));
        base_info_tv.setTextColor(appContext.getResources().getColor(R.color.fu_home_text));
        rule_info_tv.setSelected(true);
        base_info_tv.setSelected(false);
        detail_info_lay.setVisibility(View.GONE);
        detail_rule_lay.setVisibility(View.VISIBLE);
    }

    private void showBaseInfo() {
        base_info_tv.setTextColor(appContext.getResources().getColor(R.color.white));
        base_info_tv.setSelected(true);
        rule_info_tv.setSelected(false);
        rule_info_tv.setTextColor(appContext.getResources().getColor(R.color.fu_home_text));
        detail_info_lay.setVisibility(View.VISIBLE);
        detail_rule_lay.setVisibility(View.GONE);
    }

    /**
     * 停车区域规则描述
     */
    private void requestRemark() {
        localStore.initService(AppConfig.BASE_URL, false);
        // The sign is computed over the map before the sign key is added, so it covers only the
        // request parameters. A TreeMap keeps its keys sorted, so the same parameters always give
        // the same key order.
        TreeMap<String, String> data = new TreeMap<>();
        // Asks for the usage notes stored under the key USR_REMARK. The GetOtherByKey answer fills
        // detail_desc_tv.
        data.put("otherKey", "USR_REMARK");
        String sign = AppHelper.getSign(data);
        data.put("sign", sign);
        localStore.getOtherByKey(data.get("otherKey"), data.get("sign"));
    }

    //停车位列表
    private void requestParkingSpaces() {
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> data = new TreeMap<>();
        // Asks for one page of 10 spaces for the area in parkingId at page startPage. The paging
        // step in onSuccess assumes this same page size of 10.
        data.put("spaceFieldId", "" + parkingId);
        data.put("numPerPage", "" + 10);
        data.put("pageNum", "" + startPage);
        String sign = AppHelper.getSign(data);
        data.put("sign", sign);
        localStore.searchParkingSpace(data.get("spaceFieldId"), data.get("numPerPage"), data.get("pageNum"), data.get("sign"));
    }

    //查询用户是否有订单--先查询订单
    private void requestOrderStatus() {
        // Without a login no request is sent and currentOrder keeps its old value. Otherwise it is
        // cleared first, so an old order cannot block submitOrder when the new answer has no
        // order.
        if (!isLoggedIn()) return;
        currentOrder = null;
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> data = new TreeMap<>();
        data.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        data.put("sign", AppHelper.getSign(data));
        localStore.getUserHaveOrder(data.get("userId"), data.get("sign"));
    }

    //查询用户车辆列表
    private void requestVehicles() {
        // Uses the service set up by earlier initService calls and does not call initService
        // itself. It runs again when the add-car screen returns with code 104.
        TreeMap<String, String> data = new TreeMap<>();
        data.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        data.put("sign", AppHelper.getSign(data));
        localStore.getVehicles(data.get("userId"), data.get("sign"));
    }

    private void requestEquipmentDetail() {
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> data = new TreeMap<>();
        data.put("equipmentNumber", parkingId);
        String sign = AppHelper.getSign(data);
        data.put("sign", sign);
        // The device number goes to scavengeIn. Its ScavengingIn answer both fills the detail pane
        // and supplies parkingSpaceId.
        localStore.scavengeIn(data.get("equipmentNumber"), data.get("sign"));
    }

    private void showCarPicker() {
        // With no car numbers loaded, the picker is skipped and the add-car screen opens instead.
        // Its return under code 104 reloads the car list.
        if (carNos == null || carNos.length == 0) {
            openAddCar();
            return;
        }
        cn.qqtheme.framework.picker.OptionPicker picker = new cn.qqtheme.framework.picker.OptionPicker(getActivity(), carNos);
        picker.setOffset(2);
        picker.setSelectedIndex(0);
        picker.setTextSize(16);
        picker.setHeight(500);
        picker.setTopLineColor(getResources().getColor(R.color.fu_btn_to));
        picker.setSubmitTextColor(getResources().getColor(R.color.select_confirm));
        picker.setCancelTextColor(getResources().getColor(R.color.fu_fu_detail));
        picker.setCanceledOnTouchOutside(false);
        picker.setLineColor(getResources().getColor(R.color.fu_text_hint_select));
        picker.setTextColor(getResources().getColor(R.color.fu_fu_detail));
        picker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                // Index i of carNos matches the same index of carList, because onSuccess fills
                // both in one loop.
                selectedCar = carList.get(i);
                carNoView.setText(s);
            }
        });
        picker.show();
    }


    @Override
    public Boolean handleBackPressed() {
        // Returns true at once when exitWithoutCheck is set. Otherwise, if the detail pane is
        // showing, it restores the list view and title and returns false. From the list it returns
        // true.
        if (exitWithoutCheck) return true;
        if (parking_lay_step2.getVisibility() == View.VISIBLE) {
            header_title.setText("车位列表");
            header_edit_lay.setVisibility(View.GONE);
            parking_lay_step2.setVisibility(View.GONE);
            mPullRefresh.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public void onSuccess(String apiName, String responseString) {

        hideLoading();
        // Paging rule with pages of 10: a short page ends loading, and a full page advances
        // startPage. Example: page 1 returns 10 rows, so setNewData runs and startPage becomes 2.
        // Page 2 returns 4 rows, so they are appended, loadEnd runs and startPage stays 2. An
        // empty later page only calls loadEnd.
        if (apiName.equals("searchParkingSpace")) {
            mPullRefresh.setRefreshing(false);
            // A non-ok answer stops the refresh spinner, shows a notice and returns from
            // onSuccess. The adapter and startPage are left unchanged.
            boolean hasCarList = AppHelper.isResponseOk(responseString);
            if (!hasCarList) {
                Toasty.info(appContext, "暂无停车位",Toast.LENGTH_LONG).show();
                return;
            }
            List<CarDetailBean> temp_data = JSON.parseArray(responseString, CarDetailBean.class);
            if (temp_data.size() < 10) {
                if (startPage == 1) {
                    adapter.setNewData(temp_data);
                } else if (temp_data.size() > 0) {
                    adapter.setLoadMoreData(temp_data);
                }
                adapter.loadEnd();
            } else {
                KLog.a("temp_data" + temp_data.size());
                if (startPage == 1) {
                    adapter.setNewData(temp_data);
                } else {
                    KLog.a("temp_data--" + temp_data.size());
                    adapter.setLoadMoreData(temp_data);
                }
                startPage++;
            }
        }
        // On a non-ok answer currentOrder stays null, as requestOrderStatus left it.
        if (apiName.equals("userHaveOrder")) {
            boolean hasOrder = AppHelper.isResponseOk(responseString);
            if (!hasOrder) {
                return;
            }
            currentOrder = JSON.parseObject(responseString, OrderBean.class);
        }
        if (apiName.equals("GetOtherByKey")) {
            KLog.a("hhhhh====" + responseString);
            boolean hasDesc = AppHelper.isResponseOk(responseString);
            if (!hasDesc) return;
            JSONObject jsonObject = JSON.parseObject(responseString);
            String descString = jsonObject.getString("otherValue");
            // Real line breaks from the server are first turned into a literal backslash-n. Then
            // every backslash-n becomes a line break, so both forms end up as line breaks. A null
            // value becomes an empty string, and the text view keeps its old content.
            String descEscaped = descString == null ? "" : descString.replace("\n", "\\n");
            String descStringTemp = "车位使用说明：\\n1，请按照规定停放车辆，若因此造成车辆或其他损伤，由客户自行负责； \\n2，请在车位出租结束时间前离开，否则超时部分将进行额外收费，且将会影响您的信用度； \\n3，计费规则：超过5分钟，且不足60分钟，则按60分钟计算。";
            descStringTemp = descStringTemp.replace("\\n", "\n");
            String desc = descEscaped.replace("\\n", "\n");
            if (!TextUtils.isEmpty(descString)) {
                KLog.a("desc" + descString.replace("\n", "fff"));
                detail_desc_tv.setText(desc);
            }


        }

        // The order was created. This posts a SwitchUserEvent carrying the chosen car id and sets
        // exitWithoutCheck so handleBackPressed does not hold the back press. It then hands result
        // code 100 back and leaves the screen.
        if (apiName.equals("generateOrder")) {

            Bundle b = new Bundle();
            b.putString("car_id", selectedCar.getId());
            EventBus.getDefault().post(new SwitchUserEvent(true, b));

            exitWithoutCheck = true;
            setFragmentResult(100, null);
            _mActivity.onBackPressed();
        }
        if (apiName.equals("GetParkingSpaceDetail")) {
            KLog.a("GetParkingSpaceDetail " + responseString);
            parkDetail = JSON.parseObject(responseString, CarParkDetailBean.class);
            bindParkingDetail();

        }
        // Answer for the direct flow. It carries the same detail bean as GetParkingSpaceDetail,
        // but parkingSpaceId is taken from it because only a device number was known.
        if (apiName.equals("ScavengingIn")) {
            KLog.a("ScavengingIn " + responseString);
            parkDetail = JSON.parseObject(responseString, CarParkDetailBean.class);
            parkingSpaceId=parkDetail.getId();
            bindParkingDetail();
        }

        if (apiName.equals("getVehiclesList")) {
            boolean hasCarList = AppHelper.isResponseOk(responseString);
            if (!hasCarList) {
                return;
            }
            // carNos is filled in carList order, and after this block selectedCar is the first
            // car, which the dialog then shows by default. A non-ok answer leaves the previous
            // lists untouched.
            carList = JSON.parseArray(responseString, CarBean.class);
            carNos = new String[carList.size()];
            for (int i = 0; i < carList.size(); i++) {
                selectedCar=carList.get(i);
                carNos[i] = carList.get(i).getCarNo();
            }
            if(carList.size()>0){
                selectedCar=carList.get(0);
            }
        }

        // Answer to requestUserInfo. The parsed user is stored in UserManager.
        if (apiName.equals("userInfo")) {
            UserBean userBean = JSON.parseObject(responseString, UserBean.class);
            UserManager.getInstance().setUser(userBean);
        }
    }


    @Override
    public void onFailure(String apiName, JSONObject jsonObject) {
        hideLoading();
        // On failure of page 1 the list is replaced with an empty one. On failure of a later page
        // loading is ended and the rows already shown stay.
        if (apiName.equals("searchParkingSpace")) {
            mPullRefresh.setRefreshing(false);
            if (startPage == 1) {
                adapter.setNewData(new ArrayList<CarDetailBean>());
            } else {
                adapter.loadEnd();
            }
        }
        if (apiName.equals("GetOtherByKey")) {
            Toasty.error(appContext, jsonObject.getString("resultMsg"),Toast.LENGTH_LONG).show();
        }
        if (apiName.equals("GetParkingSpaceDetail")) {
            Toasty.error(appContext, jsonObject.getString("resultMsg"),Toast.LENGTH_LONG).show();
        }
        if (apiName.equals("getVehiclesList")) {
            Toasty.error(appContext, jsonObject.getString("resultMsg"),Toast.LENGTH_LONG).show();
        }
        if (apiName.equals("generateOrder")) {
            Toasty.error(appContext, jsonObject.getString("resultMsg"),Toast.LENGTH_LONG).show();
        }
        if (apiName.equals("ScavengingIn")) {
            Toasty.error(appContext, jsonObject.getString("resultMsg"),Toast.LENGTH_LONG).show();
        }

        // A failed order-status check opens a dialog whose retry button calls requestOrderStatus
        // again. The negative button has no handler, so currentOrder stays null.
        if (apiName.equals("userHaveOrder")) {
            new MaterialDialog.Builder(_mActivity)
                    .title("提示")
                    .content("刷新状态失败，是否重试？")
                    .positiveText(R.string.retry)
                    .negativeText(R.string.cancel)
                    .positiveColor(getResources().getColor(R.color.fu_btn_to))
                    .negativeColor(getResources().getColor(R.color.fu_text_hint_select))
                    .cancelable(false)
                    .canceledOnTouchOutside(true)
                    .onPositive((dialog, action) -> onRetryClick(dialog, action))
                    .show();
            Toasty.error(appContext, jsonObject.getString("resultMsg"),Toast.LENGTH_LONG).show();
        }


    }

    private void onRetryClick(MaterialDialog dialog, DialogAction action) {
        requestOrderStatus();
    }

    private void openAddCar() {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        // Request code 104 matches the case in onFragmentResult that reloads the vehicles.
        startForResult(FragmentAddCar.newInstance(""), 104);
    }

    //车位详情
    private void bindParkingDetail() {
        // Fills the detail pane from parkDetail, which the GetParkingSpaceDetail or ScavengingIn
        // answer has just set.
        parking_name_tv.setText(parkDetail.getFieldName()+"("+parkDetail.getFloorNo()+")");
        parking_desc_tv.setText("车位描述：" + parkDetail.getIntroduction());
        String rent = parkDetail.getRentalCost();
        // A null price is shown as 0 before formatting. The overtime price below is handled the
        // same way.
        rent_price_tv.setText(AppHelper.formatMoney(rent == null ? "0" : rent) + "元/60分钟");

        // Start and end dates go through Long.parseLong, so a null or non-numeric value throws
        // NumberFormatException here. Both are kept in fields as MM-dd HH:mm text.
        startTime = AppHelper.formatDate(Long.parseLong(parkDetail.getStareDate()), "MM-dd HH:mm");
        endTime = AppHelper.formatDate(Long.parseLong(parkDetail.getEndDate()), "MM-dd HH:mm");
        rent_time_tv.setText(startTime + " 至 " + endTime);
        rent_left_tv.setText(parkDetail.getRemainingTime());
        String sSurcharge = parkDetail.getSurcharge();
        KLog.a("sSurcharge==" + sSurcharge);
        // trim is only reached when getSurcharge is non-null.
        boolean showSurcharge = sSurcharge != null && sSurcharge.trim().equals("false");
        // The image is loaded only for a non-empty URL. The default drawable shows while it loads
        // and if loading fails.
        if (!TextUtils.isEmpty(parkDetail.getFieldImg())) {
            Picasso.with(appContext)
                    .load(parkDetail.getFieldImg())
                    .placeholder(R.drawable.parking_detail_default)
                    .error(R.drawable.parking_detail_default)
                    .into(park_detil_bg);
        }
        rent_past_tv.setText(AppHelper.formatMoney(parkDetail.getTimeOutCost() == null ? "0" : parkDetail.getTimeOutCost()) + "元/60分钟");
    }

    private void requestUserInfo() {
        showToast("正在获取用户信息");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> data = new TreeMap<>();
        data.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        String sign = AppHelper.getSign(data);
        data.put("sign", sign);
        localStore.getUserInfo(data.get("userId"), data.get("sign"));
    }

    /**
     * 接收返回的结果
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Code 201 with result 100 leaves this screen too. Code 301 returns from the
        // authentication screen and reloads user info unless the result is 200. Code 104 returns
        // from the add-car screen and reloads the cars.
        switch (requestCode) {
            case 201: {
                if (resultCode == 100) {
                    _mActivity.onBackPressed();
                }
            }
            break;
            case 301: {//实名认证返回
                if (resultCode != 200) {
                    requestUserInfo();
                }
            }
            break;
            case 104: {//添加车辆返回
                requestVehicles();
            }
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail;
    }

    /**
     * A row tap from the adapter swaps the list for the detail pane and keeps the space id for
     * ordering and repair. It then requests that space's detail.
     */
    @Override
    public void onDetailSelected(CarDetailBean data) {
        header_title.setText("车位详情");
        header_edit_lay.setVisibility(View.VISIBLE);
        mPullRefresh.setVisibility(View.GONE);
        parking_lay_step2.setVisibility(View.VISIBLE);
        parkingSpaceId = data.getId();
        requestSpaceDetail();
    }

    private void requestSpaceDetail() {
        // Without a space id nothing is sent, and the pane keeps its old content.
        if(TextUtils.isEmpty(parkingSpaceId))return;
        TreeMap<String, String> data = new TreeMap<>();
        data.put("parkingSpaceId", parkingSpaceId);
        String sign = AppHelper.getSign(data);
        data.put("sign", sign);
        localStore.getParkingSpaceDetail(data.get("parkingSpaceId"), data.get("sign"));
    }

    private void openRepair() {
        // String concatenation turns a null parkingSpaceId into the text null before it reaches
        // the repair screen.
        start(FragmentParkingRepair.newInstance("" + parkingSpaceId));
    }

    //预约弹窗
    private void showAppointmentDialog() {
        // The dialog opens only after a space detail has arrived, since its tip text and the order
        // both need it.
        if(parkDetail==null)return;
        ViewHolder holder = new ViewHolder(R.layout.appointment_tip_dialog);
        // The dialog is centred and not expanded, with a height of 420 dp converted to pixels and
        // then rounded.
        dialog = DialogPlus.newDialog(_mActivity)
                .setContentHolder(holder)
                .setContentBackgroundResource(R.drawable.dialog_transparent_bg)
                .setGravity(Gravity.CENTER)
                .setExpanded(false, Math.round(AppHelper.dip2px(420.0F, appContext)))
                .setOnClickListener((dialogPlus, view1) -> onDialogItemClick(dialogPlus, view1))
                .create();
        dialog.show();
        TextView confirm = (TextView) holder.getInflatedView().findViewById(R.id.appointment_conform_tv);
        TextView tip = (TextView) holder.getInflatedView().findViewById(R.id.appointment_tip_tv);
        RelativeLayout car_lay = (RelativeLayout) holder.getInflatedView().findViewById(R.id.appointment_car_no_title_lay);
        TextView cancel = (TextView) holder.getInflatedView().findViewById(R.id.appointment_cancel_tv);
        // carNoView is taken from this dialog each time, so the picker writes into the dialog
        // currently shown.
        carNoView = (TextView) holder.getInflatedView().findViewById(R.id.appointment_car_no_tv);
        String tipString=String.format(getResources().getString(R.string.appointment_tip), parkDetail.getRemainingTime(),"15") ;
        String tipString2=String.format(getResources().getString(R.string.appointment_tip2), parkDetail.getRemainingTime());
        car_lay.setOnClickListener(view -> onCarNoClick(view));
        // In the direct flow the buttons offer to use the space now and the tip is hidden.
        // Otherwise the buttons offer booking and the tip is formatted with the remaining time and
        // the fixed value 15.
        if (directOpen) {
            confirm.setText("立即使用该车位");
            cancel.setText("取消使用");
            tip.setVisibility(View.GONE);
            tip.setText(tipString2);
        } else {
            confirm.setText("立即预约");
            cancel.setText("稍后再约");
            tip.setText(tipString);
        }
        // The label shows the selected car number. If no car is selected, it asks the user to add
        // a car when none are loaded, and to choose one otherwise.
        if (this.selectedCar != null) {
            carNoView.setText(this.selectedCar.getCarNo());
        } else if (carList == null || carList.size() == 0) {
            carNoView.setText("请添加车辆");
        } else {
            carNoView.setText("请选择车辆");
        }

    }

    private void onDialogItemClick(DialogPlus dialogPlus, View view) {
        // Handles clicks on the dialog content by matching the view id against the car number,
        // cancel and confirm views.
        switch (view.getId()) {
            case R.id.appointment_car_no_tv:
                showCarPicker();
                break;
            case R.id.appointment_cancel_tv:
                dialogPlus.dismiss();
                break;
            case R.id.appointment_conform_tv:
                // Without a car the handler returns early, before submitting and before
                // dialogPlus.dismiss().
                if (selectedCar == null) {
                    Toasty.info(appContext,"请添加车辆",Toast.LENGTH_LONG).show();
                    return;
                }
                submitOrder();
                dialogPlus.dismiss();
                break;
        }
    }

    private void onCarNoClick(View view) {
        showCarPicker();
    }

    private void submitOrder() {
        // Checks the last known order first. Status 2 opens the order detail after 1.5 s, and
        // status 0 or 1 leaves this screen after 1.5 s. Any other status, or no order, lets a new
        // order go out.
        if (currentOrder != null && currentOrder.getStatus().equals("2")) {
            Toasty.info(appContext, "您还有未支付的订单,请前去支付",Toast.LENGTH_SHORT).show();
            base_info_tv.postDelayed(() -> openMyOrderDetail(), 1500);
            return;
        }
        if (currentOrder != null && (currentOrder.getStatus().equals("0") || currentOrder.getStatus().equals("1"))) {
            Toasty.info(appContext, "您有订单正在进行中!",Toast.LENGTH_SHORT).show();
            base_info_tv.postDelayed(() -> finishAfterOrder(), 1500);
            return;
        }
        showToast("请求中");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> data = new TreeMap<>();
        // Order type is 1 for the direct device flow and 0 for booking from the list. The reply
        // comes back as generateOrder in onSuccess.
        if (directOpen) {
            data.put("orderType", "1");
        } else {
            data.put("orderType", "0");
        }
        data.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        data.put("carId", selectedCar.getId());
        data.put("spaceId", parkingSpaceId);
        String sign = AppHelper.getSign(data);
        data.put("sign", sign);
        localStore.generateOrder(data.get("orderType"), data.get("userId"),
        data.get("carId"), data.get("spaceId"), data.get("sign"));
    }

    private void openMyOrderDetail() {
        // startWithPop replaces this screen with the order detail screen instead of stacking the
        // new screen on top of it.
        startWithPop(FragmentMyOrderDetail.newInstance(""));
    }

    private void finishAfterOrder() {
        // Setting exitWithoutCheck makes handleBackPressed return true at once, skipping the
        // detail-pane check.
        exitWithoutCheck=true;
        _mActivity.onBackPressed();
    }

    /**
     * Runs on the main thread. A TagInfo of level 4 opens the authentication screen under code
     * 301, whose return is handled in onFragmentResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagInfo tags) {
        KLog.a("SceneRefreshEvent");
        if (tags.getLevel() == 4) {
            startForResult(FragmentAuthentication.newInstance(""), 301);
        }
    }
}
