/*
 * Runs the app's main map screen. It hosts a map view, shows parking-field markers and routes, and
 * keeps one current parking order in step with the server. Each server call goes through the
 * inherited localStore with a TreeMap of parameters signed by AppHelper.getSign. Each answer comes
 * back to onSuccess or onFailure keyed by an API name string, and that handler often starts the
 * next request. At startup the reservation-length lookup runs first, then the user's order, then
 * the vehicle list and the order's space detail; order status 0, 1 or 2 picks which panels, timer
 * and ongoing notification appear. Map callbacks, EventBus events, fragment results and throttled
 * click streams all write to the same fields, mainly currentOrder, parkingBundle, canPay and
 * countdownDisposable.
 */
package com.ralrinix.sharedparking.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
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
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.jakewharton.rxbinding2.view.RxView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.acticity.ActivityLocation;
import com.ralrinix.sharedparking.acticity.LoginActivity;
import com.ralrinix.sharedparking.acticity.SplashActivity;
import com.ralrinix.sharedparking.bean.CarBean;
import com.ralrinix.sharedparking.bean.OrderBean;
import com.ralrinix.sharedparking.bean.ParkingFieldBean;
import com.ralrinix.sharedparking.bean.ParkingSpaceListBean;
import com.ralrinix.sharedparking.bean.PositionBean;
import com.ralrinix.sharedparking.bean.UserBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.event.RestartEvent;
import com.ralrinix.sharedparking.event.SwitchUserEvent;
import com.ralrinix.sharedparking.event.TagInfo;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.MarkerInterpolator;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;
import com.socks.library.KLog;
import com.obnolix.librarybaidumap.BaiduMapManager;
import com.obnolix.librarybaidumap.LocationEvent;
import com.obnolix.librarythird.utils.ToastUtil;
import com.obnolix.libraryversionupdate.VersionUpdater;
import com.obnolix.librarywview.WWave;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class is both the ResultCallback for every localStore request it sends and the map manager's
 * event listener. Both roles write to the same order and selection fields declared further down,
 * so a marker tap and a server answer can change the same panel.
 */
@SuppressLint("NewApi")
public class FragmentMain extends BaseFragment implements ResultCallback, BaiduMapManager.MapEventListener {
    @BindView(R.id.ll_person)
    LinearLayout mLlPerson;
    @BindView(R.id.iv_search)
    LinearLayout mIvSearch;
    @BindView(R.id.map_container)
    RelativeLayout map_container;
    @BindView(R.id.main_loc_tv)
    TextView main_loc_tv;
    @BindView(R.id.iv_message)
    ImageView mIvMessage;
    @BindView(R.id.ll_message)
    LinearLayout mLlMessage;
    @BindView(R.id.bt_use_park)
    LinearLayout mBtUsePark;
    /**
     * onBundle fills this with the field's cost formatted as money per 60 minutes.
     */
    @BindView(R.id.tv_jun)
    TextView mTvJun;
    @BindView(R.id.ll_city_choose)
    LinearLayout mLlCityChoose;
    @BindView(R.id.main_search_lay)
    LinearLayout mMainSearchLay;
    @BindView(R.id.iv_list)
    LinearLayout mIvList;
    @BindView(R.id.detail_lay1)
    RelativeLayout mDetailLay1;
    @BindView(R.id.detail_lay2)
    LinearLayout mDetailLay2;
    @BindView(R.id.main_look_lay)
    LinearLayout main_look_lay;
    @BindView(R.id.main_nav_lay)
    LinearLayout main_nav_lay;
    /**
     * Shows either the reservation countdown as mm:ss or the elapsed use time as hh:mm:ss,
     * depending on which timer startCountdownIfNeeded started.
     */
    @BindView(R.id.timer)
    TextView timer;
    /**
     * A tap opens showOpenLockDialog, which either asks to end the order (status "1") or asks to
     * start use and pay (any other status).
     */
    @BindView(R.id.open_lock)
    RelativeLayout open_lock;
    @BindView(R.id.close_lock)
    LinearLayout close_lock;
    @BindView(R.id.exchange_lock)
    LinearLayout exchange_lock;
    @BindView(R.id.end_use)
    TextView end_use;
    @BindView(R.id.start_tv)
    TextView start_tv;
    @BindView(R.id.bottom_time_lay)
    LinearLayout bottom_time_lay;
    @BindView(R.id.tv_address)
    TextView tv_address;
    /**
     * onBundle writes the field's space_num value here; the distance text goes to tv_person
     * instead.
     */
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.parking_name)
    TextView parking_name;
    @BindView(R.id.tv_person)
    TextView tv_person;
    @BindView(R.id.main_overall_lay)
    LinearLayout main_overall_lay;
    @BindView(R.id.tv_rentalCost)
    TextView mTvRentalCost;
    @BindView(R.id.tv_spaceNum)
    TextView mTvSpaceNum;
    @BindView(R.id.tv_very_miss_shark_parking)
    TextView mTvVeryMissSharkParking;
    @BindView(R.id.ll_go_to_overall)
    LinearLayout ll_go_to_overall;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.ll_ding_wei)
    LinearLayout ll_ding_wei;
    @BindView(R.id.chewei_lay)
    RelativeLayout chewei_lay;
    @BindView(R.id.rank_lay)
    RelativeLayout rank_lay;
    @BindView(R.id.center_bg)
    WWave center_bg;
    /**
     * The centre map pin that onRouteCleared animates whenever the map manager clears a route.
     */
    @BindView(R.id.center_iv)
    ImageView center_iv;
    @BindView(R.id.open_mall)
    RelativeLayout open_mall;
    /**
     * Only a reserved order (status 0) shows this cancel entry; refreshOrderScene hides it for
     * status 1.
     */
    @BindView(R.id.cancel_parking_date_tv)
    TextView cancel_parking_date_tv;
    /**
     * refreshOrderScene sets this label to start-use text for status 0 and end-use text for status
     * 1.
     */
    @BindView(R.id.open_or_start_tv)
    TextView open_or_start_tv;
    @BindView(R.id.user_btn_lay)
    LinearLayout user_btn_lay;
    @BindView(R.id.main_top_order_lay)
    LinearLayout main_top_order_lay;
    @BindView(R.id.order_nav_lay)
    LinearLayout order_nav_lay;
    @BindView(R.id.order_overview_lay)
    LinearLayout order_overview_lay;
    @BindView(R.id.order_parking_name)
    TextView order_parking_name;
    @BindView(R.id.order_parking_rute)
    TextView order_parking_rute;
    @BindView(R.id.order_parking_desc)
    TextView order_parking_desc;
    @BindView(R.id.look_desc_lay)
    LinearLayout look_desc_lay;
    @BindView(R.id.look_desc_tv)
    TextView look_desc_tv;
    @BindView(R.id.order_show_hide_desc)
    ImageView order_show_hide_desc;
    @BindView(R.id.main_top_operation_lay)
    LinearLayout main_top_operation_lay;
    @BindView(R.id.bt_use_mall)
    LinearLayout bt_use_mall;

    /**
     * Creates the fragment with an empty argument bundle; nothing is read back from the arguments
     * in this class.
     */
    public static FragmentMain newInstance() {
        Bundle args = new Bundle();
        FragmentMain fragment = new FragmentMain();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Created in code in onViewCreated rather than inflated; onResume, onPause and onDestroy
     * forward to it, so those callbacks need it to be non-null.
     */
    private TextureMapView mapView;
    /**
     * The last BDLocation accepted by the LocationEvent handler; it supplies the city name when
     * the city label is still empty.
     */
    private BDLocation location;

    /**
     * Detail of the space held by the current order, filled by the GetParkingSpaceDetail answer.
     * It stays null until then and is cleared on reset; startParkingRepair reads its id.
     */
    private ParkingSpaceListBean spaceDetail;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaiduMapManager.getInstance().copyMapStyle(appContext);
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Builds the map view, centres the map's origin point on the screen and places the view inside
     * map_container. It then starts the three startup paths: permissions with location, the
     * reservation-length lookup that leads to the order fetch, and the user's own parking spaces.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        mapView = new TextureMapView(getActivity());
        // For a 1080 by 1920 screen the origin passed to the map manager is (540, 960).
        Point origin = new Point(AppHelper.getScreenWidth(appContext) / 2,
                AppHelper.getScreenHeight(appContext) / 2);
        BaiduMapManager.getInstance().bindMapView(mapView, this, origin);
        map_container.addView(mapView);

        // A city already chosen in this process is shown at once; otherwise the label stays empty
        // until a location or position answer fills it.
        if (!TextUtils.isEmpty(AppConfig.cityName)) {
            main_loc_tv.setText(AppConfig.cityName);
        }


        // The scan button stays disabled until fetchUserOrder or the userHaveOrder answer enables
        // it, so a scan can't start before the app knows whether an order already exists.
        mBtUsePark.setEnabled(false);

        // Nothing here waits for the permission result. The later calls only send network
        // requests, and location work starts from the grant callback.
        requestPermissions();

        fetchOtherValue();

        fetchMyParking();
    }

    /**
     * Called from every onResume. It shows the dialog only while the system reports notifications
     * disabled for the app; the positive button opens the system notification settings.
     */
    private void showNotificationDialog() {
        if (!AppHelper.isNotificationEnabled(appContext)) {
            new MaterialDialog.Builder(_mActivity).title("提示")
                    .content("系统已经禁用" + getResources().getString(R.string.app_name) + "显示通知栏消息，订单状态等消息可能无法及时获知，是否前往设置重新开启？")
                    .positiveText("是").positiveColor(appContext.getResources().getColor(R.color.order_fail))
                    .negativeColor(appContext.getResources().getColor(R.color.gray)).negativeText("取消").canceledOnTouchOutside(true).cancelable(false)
                    .onPositive((dialog, which) -> openNotificationSettings(dialog, which)).show();
        }
    }

    private void openNotificationSettings(MaterialDialog dialog, DialogAction which) {
        AppHelper.openNotificationSettings(appContext);

    }

    /**
     * Click streams are wired here rather than in onViewCreated, so the buttons react only after
     * the enter animation has finished.
     */
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst passes the first tap and drops any further tap within 500 ms of it, which
        // keeps a double tap from opening a screen or dialog twice. Every button below uses the
        // same pattern.
        RxView.clicks(mLlPerson)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onPersonClick(click));
        RxView.clicks(mIvSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onSearchClick(click));
        RxView.clicks(mLlCityChoose)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onCityChooseClick(click));
        RxView.clicks(mIvList)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onListClick(click));
        RxView.clicks(open_mall)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onOpenMallClick(click));
        RxView.clicks(mLlMessage)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onMessageClick(click));
        // Starts the login, existing-order and camera-permission checks that come before scanning
        // a space code.
        RxView.clicks(mBtUsePark)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onUseParkClick(click));
        RxView.clicks(cancel_parking_date_tv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onCancelDateClick(click));
        RxView.clicks(start_tv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onStartClick(click));
        // end_use and close_lock both lead to the same end-order confirmation.
        RxView.clicks(end_use)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onEndUseClick(click));
        RxView.clicks(close_lock)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onCloseLockClick(click));
        // open_lock's handler branches on order status; see showOpenLockDialog.
        RxView.clicks(open_lock)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onOpenLockClick(click));
        RxView.clicks(exchange_lock)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onExchangeLockClick(click));
        // main_nav_lay and order_nav_lay open the same navigation sheet, and both navigate to
        // whatever parkingBundle holds at that moment.
        RxView.clicks(main_nav_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onNavLayClick(click));
        // main_overall_lay and ll_go_to_overall both open the selected field's detail page through
        // the same checks.
        RxView.clicks(main_overall_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onOverallClick(click));
        RxView.clicks(ll_go_to_overall)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onGoToOverallClick(click));
        RxView.clicks(ll_ding_wei)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onDingWeiClick(click));
        RxView.clicks(chewei_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onCheweiClick(click));
        RxView.clicks(bt_use_mall)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onUseMallClick(click));
        RxView.clicks(order_nav_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onOrderNavClick(click));
        RxView.clicks(look_desc_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onLookDescClick(click));
        RxView.clicks(rank_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> onRankClick(click));
    }

    /**
     * Each click handler below only forwards to a named action. They declare throws Exception
     * because RxJava consumers may throw.
     */
    private void onPersonClick(Object v) throws Exception {
        startPerson();
    }

    private void onSearchClick(Object v) throws Exception {
        startResearch();
    }

    private void onCityChooseClick(Object v) throws Exception {
        startLocationActivity();
    }

    private void onListClick(Object v) throws Exception {
        startList();
    }

    private void onOpenMallClick(Object v) throws Exception {
        startFrontPage();
    }

    private void onMessageClick(Object v) throws Exception {
        startMessage();
    }

    private void onUseParkClick(Object v) throws Exception {
        checkCameraAndScan();
    }

    private void onCancelDateClick(Object v) throws Exception {
        showCancelOrderDialog();
    }

    private void onStartClick(Object v) throws Exception {
        startParkingRepair();
    }

    private void onEndUseClick(Object v) throws Exception {
        showEndOrderDialog();
    }

    private void onCloseLockClick(Object v) throws Exception {
        showEndOrderDialog();
    }

    private void onOpenLockClick(Object v) throws Exception {
        showOpenLockDialog();
    }

    private void onExchangeLockClick(Object v) throws Exception {
        showNotOpenToast();
    }

    private void onNavLayClick(Object v) throws Exception {
        showNavDialog();
    }

    private void onOverallClick(Object v) throws Exception {
        openParkingDetail();
    }

    private void onGoToOverallClick(Object v) throws Exception {
        openParkingDetail();
    }

    private void onDingWeiClick(Object v) throws Exception {
        locateCurrent();
    }

    private void onCheweiClick(Object v) throws Exception {
        openMyCarPosition();
    }

    private void onUseMallClick(Object v) throws Exception {
        startFrontPage();
    }

    private void onOrderNavClick(Object v) throws Exception {
        showNavDialog();
    }

    private void onLookDescClick(Object v) throws Exception {
        toggleOrderDesc();
    }

    private void onRankClick(Object v) throws Exception {
        openRank();
    }

    /**
     * Uses request code 601, which it shares with the person, search and list screens;
     * onFragmentResult treats a 100 result from any of them as a request to reset and log in
     * again.
     */
    private void startFrontPage() {
        startForResult(FragmentFrontPageRoot.newInstance(), 601);
    }

    /**
     * Asks for location, storage, calendar and phone permissions in one request. Only a full grant
     * starts location and the version check; a denial shows a toast and neither runs.
     */
    private void requestPermissions() {
        Acp.getInstance(appContext)
                .request(new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_CALENDAR,
                                Manifest.permission.WRITE_CALENDAR,
                                Manifest.permission.CALL_PHONE)
                        .setDeniedMessage("获取权限失败")
                        .setDeniedCloseBtn("关闭")
                        .setDeniedSettingBtn("设置")
                        .setRationalMessage("请允许APP获取相关权限")
                        .setRationalBtn("好")
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // Starts location before the version check, so the map can show the user's
                        // position while the update dialog may appear.
                        onLocationReady();
                        //检查版本
                        checkVersion();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        Toasty.info(appContext,"APP相关权限获取失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Starts location updates. If the map manager already has a fix, it shows it at once and
     * uploads the position. uploadLocation sends nothing until currentLatLng has been set by a
     * location event or onIdle.
     */
    private void onLocationReady() {
        BaiduMapManager.getInstance().startLocation();
        if (BaiduMapManager.getInstance().getLocation() != null) {
            BaiduMapManager.getInstance().showCurrentLocation(true);
            uploadLocation();
        }
    }

    /**
     * Requests page startPage of the user's own parking spaces, 10 per page; a logged-out user
     * sends nothing. A successful answer with available spaces shows chewei_lay and changes the
     * locate button's background.
     */
    private void fetchMyParking() {

        if (!isLoggedIn()) {
            return;
        }
        KLog.a("fetchMyParking");
        // initService is called before every request in this class with the same base URL, so each
        // request works whether or not an earlier call has set up the service.
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        params.put("numPerPage", "10");
        params.put("pageNum", "" + startPage);
        // The signature is computed over the TreeMap before "sign" is added, so it covers only the
        // request's own parameters, given to getSign in ascending key order (numPerPage, pageNum,
        // userId here).
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.getParkingSpaceList(params.get("userId"), params.get("numPerPage"), params.get("pageNum"), params.get("sign"));
    }

    /**
     * A logged-out user gets the login prompt instead of the car-position page; openRank follows
     * the same rule.
     */
    private void openMyCarPosition() {
        if (!isLoggedIn()) {
            showLoginPrompt();
            return;
        }
        start(FragmentMyCarPosition.newInstance(""));
    }

    private void openRank() {
        if (!isLoggedIn()) {
            showLoginPrompt();
            return;
        }
        start(FragmentRank.newInstance(""));
    }

    /**
     * Fetches the reservation length stored under the APPIONTMENT_TIME key. The GetOtherByKey
     * handler, success or failure, then calls fetchUserOrder, so this request is what starts the
     * order fetch at startup.
     */
    private void fetchOtherValue() {
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("otherKey", "APPIONTMENT_TIME");
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.getOtherByKey(params.get("otherKey"), params.get("sign"));
    }

    /**
     * Flips the order description between shown and hidden, with the arrow and the hint text set
     * to match: visible becomes GONE with an up arrow and the hint shown, and the reverse
     * otherwise.
     */
    private void toggleOrderDesc() {
        if (order_parking_desc.getVisibility() == View.VISIBLE) {
            order_parking_desc.setVisibility(View.GONE);
            order_show_hide_desc.setImageResource(R.drawable.ic_arrow_up);
            look_desc_tv.setVisibility(View.VISIBLE);
        } else {
            order_parking_desc.setVisibility(View.VISIBLE);
            order_show_hide_desc.setImageResource(R.drawable.ic_arrow_down);
            look_desc_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        KLog.a("onSaveInstanceState");
    }

    /**
     * Moves the camera back to the device's location; a changed camera target later reaches
     * onIdle, which searches for fields there.
     */
    private void locateCurrent() {
        BaiduMapManager.getInstance().moveToCurrentLocation();
    }

    /**
     * Opens the detail page of the field held in parkingBundle. It is blocked when the user is
     * logged out, when an order is in status 0, 1 or 2 (which offers payment instead) or when the
     * field reports no free spaces.
     */
    private void openParkingDetail() {
        if (!isLoggedIn()) {
            showLoginPrompt();
            return;
        }
        // Any of the three tracked statuses counts as unfinished, so a reserved or running order
        // also routes to the payment dialog.
        if (currentOrder != null && (currentOrder.getStatus().equals("0")
                || currentOrder.getStatus().equals("1")
                || currentOrder.getStatus().equals("2"))) {
            showUnpaidOrderDialog();
            return;
        }

        // space_num "0" stops here with a toast and "5" goes on. A value that isn't all digits
        // skips the check and goes on.
        if (parkingBundle != null && TextUtils.isDigitsOnly(parkingBundle.getString("space_num"))) {
            if (Integer.parseInt(parkingBundle.getString("space_num")) <= 0) {
                Toasty.info(appContext,"当前停车场无可用车位", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Hides the field panel and resets the map before leaving, so no stale marker or route
        // remains under the detail page; a 100 result on code 103 refetches the order.
        main_top_operation_lay.setVisibility(View.GONE);
        BaiduMapManager.getInstance().resetMap();
        startForResult(FragmentDetail.newInstance(parkingBundle.getString("id"), false), 103);
    }

    /**
     * A positive answer goes to the order detail page under request code 102, the same path
     * navigateToPay uses.
     */
    private void showUnpaidOrderDialog() {
        new MaterialDialog.Builder(_mActivity).title("提示")
                .content("还有未支付的订单，是否立即支付?")
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .positiveColor(getResources().getColor(R.color.fu_btn_to))
                .negativeColor(getResources().getColor(R.color.fu_text_hint_select))
                .canceledOnTouchOutside(true).onPositive((dialog, which) -> openOrderDetail(dialog, which)).show();
    }

    /**
     * onMapClick2 hides the field panel, unless an order in status 0 or 1 keeps it.
     */
    private void openOrderDetail(MaterialDialog dialog, DialogAction which) {
        onMapClick2();
        startForResult(FragmentMyOrderDetail.newInstance(""), 102);
    }

    /**
     * Shows a bottom sheet 220 dp tall built from main_nav_select. A click on any child with an id
     * arrives in onNavItemSelected.
     */
    private void showNavDialog() {
        ViewHolder holder = new ViewHolder(R.layout.main_nav_select);
        DialogPlus dialog = DialogPlus.newDialog(_mActivity)
                .setContentHolder(holder)
                .setContentBackgroundResource(R.drawable.dialog_transparent_bg)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false, Math.round(AppHelper.dip2px(220, appContext)))
                .setOnClickListener((dialog1, view) -> onNavItemSelected(dialog1, view))
                .create();
        dialog.show();
    }

    /**
     * The sheet is dismissed before acting, so it closes for any clicked view, including the
     * shut_iv button and ids not listed. The nav_gaode_lay item navigates with mode 1 and
     * nav_baidu_lay with mode 0, both to the coordinates in parkingBundle.
     */
    private void onNavItemSelected(DialogPlus dialog, View v) {
        dialog.dismiss();
        switch (v.getId()) {
            case R.id.nav_gaode_lay:
                BaiduMapManager.getInstance().navigate(parkingBundle, 1);
                break;
            case R.id.nav_baidu_lay:
                BaiduMapManager.getInstance().navigate(parkingBundle, 0);
                break;
            case R.id.shut_iv:
                break;
        }
    }

    /**
     * Reloads the user's vehicles; the getVehiclesList answer rebuilds cars and carNos for the car
     * picker. It runs after every userHaveOrder answer and after returning from the add-car page.
     */
    private void refreshUserData() {
        if (!isLoggedIn()) {
            return;
        }
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.getVehicles(params.get("userId"), params.get("sign"));
    }

    private void showNotOpenToast() {
        Toasty.info(appContext,"暂未开通", Toast.LENGTH_SHORT).show();
    }


    /**
     * Confirming calls endOrder, which completes the current order on the server; the
     * completeOrder answer stops the timer and refetches the order.
     */
    private void showEndOrderDialog() {
        new MaterialDialog.Builder(_mActivity).title("提示")
                .content("是否结束该订单？请支付后五分钟内离场，否则订单将会重新计费！")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText("取消").canceledOnTouchOutside(true).onPositive((dialog, which) -> confirmEndOrder(dialog, which)).show();

    }

    private void confirmEndOrder(MaterialDialog dialog, DialogAction which) {
        endOrder();
    }

    /**
     * With no order nothing happens. An order in use (status "1") is offered ending instead of
     * starting. Any other status asks to start use, and confirming goes to payOrder.
     */
    private void showOpenLockDialog() {
        if (currentOrder == null) {
            return;
        }
        if (currentOrder.getStatus().equals("1")) {
            showEndOrderDialog();
            return;
        }
        new MaterialDialog.Builder(_mActivity).title("提示")
                .content("确定开始使用后，15分钟内结束订单不收费!")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText("取消").canceledOnTouchOutside(true).onPositive((dialog, which) -> confirmPayOrder(dialog, which)).show();
    }

    private void confirmPayOrder(MaterialDialog dialog, DialogAction which) {
        payOrder();
    }


    private void showCancelOrderDialog() {
        new MaterialDialog.Builder(_mActivity).title("提示")
                .content("确定取消订单吗?")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText("取消").canceledOnTouchOutside(true).onPositive((dialog, which) -> confirmCancelOrder(dialog, which)).show();
    }

    private void confirmCancelOrder(MaterialDialog dialog, DialogAction which) {
        endOrder();
    }

    private void startResearch() {
        startForResult(FragmentResearch.newInstance(""), 601);
    }

    /**
     * Scanning requires a login, no current order and the camera permission, checked in that
     * order; only when all three pass does the scan page open.
     */
    private void checkCameraAndScan() {
        if (!isLoggedIn()) {
            KLog.a("scan");
            showLoginPrompt();
            return;
        }
        // Any non-null currentOrder blocks scanning, whatever its status, including one awaiting
        // payment.
        if (currentOrder != null) {
            Toasty.info(appContext,"您还有未完成的订单", Toast.LENGTH_SHORT).show();
            return;
        }
        Acp.getInstance(appContext)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA)
                                .setDeniedMessage("获取摄像头权限失败")
                                .setDeniedCloseBtn("关闭")
                                .setDeniedSettingBtn("设置")
                                .setRationalMessage("请允许APP获取摄像头权限")
                                .setRationalBtn("好")
                                .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        startScan();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        Toasty.info(appContext,"请打开摄像头权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void startScan() {
        start(FragmentScan.newInstance(""));
    }


    /**
     * Registers this fragment as the localStore callback and as an EventBus subscriber; onDestroy
     * unregisters it from EventBus.
     */
    @Override
    protected void initData() {
        super.initData();
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
        EventBus.getDefault().register(this);
    }

    /**
     * Shows a toast, then requests the user's profile; the userInfo answer stores it through
     * UserManager.setUser. Called when the authentication page returns without a 200 result.
     */
    private void fetchUserInfo() {
        showToast("正在获取用户信息");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.getUserInfo(params.get("userId"), params.get("sign"));
    }

    /**
     * Asks the inherited immersion bar for dark status-bar text on this screen.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarDarkFont(true, 0.3f).init();
    }

    /**
     * Dispatches on the request code used when the child fragment was started; result codes 100
     * and 200 are the values those children return.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 601 is shared by the person, search, list and front-page screens; a 100 result from
            // any of them clears the order state and opens the login activity.
            case 601:
                if (resultCode == 100) {
                    resetAndGoToLogin();
                }
                break;
            case 103:
                if (resultCode == 100) {
                    fetchUserOrder();
                }
                break;
            // After the payment page, any result other than 200 sets canPay to false before the
            // refetch. If the order is still awaiting payment, refreshOrderScene's delayed
            // navigateToPay then returns early instead of reopening the page.
            case 102:
                //支付回来
                if (resultCode != 200) {
                    canPay = false;
                }
                fetchUserOrder();
                break;
            // Code 201 is the authentication page; a result other than 200 reloads the profile.
            case 201:
                if (resultCode != 200) {
                    fetchUserInfo();
                }
                break;
            // Code 104 is the add-car page; the vehicle list is reloaded whatever the result, so a
            // newly added car appears in the next picker.
            case 104:
                refreshUserData();
                break;
        }
    }

    /**
     * Stops the timer, hides every order panel, clears the map and route, and drops the cached
     * order, space and cars before starting LoginActivity. carNos is not cleared here; it is
     * rebuilt from the next vehicle answer.
     */
    private void resetAndGoToLogin() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        bottom_time_lay.setVisibility(View.GONE);
        main_top_operation_lay.setVisibility(View.GONE);
        main_top_order_lay.setVisibility(View.GONE);
        chewei_lay.setVisibility(View.GONE);
        BaiduMapManager.getInstance().resetMap();
        BaiduMapManager.getInstance().clearRoute();

        currentOrder = null;
        spaceDetail = null;
        cars.clear();

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The timer is disposed first so no tick updates views after destruction, then the map view is
     * released; the EventBus registration from initData is removed last.
     */
    @Override
    public void onDestroy() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Reads spaceDetail's id, so it expects a space detail to have loaded; the start_tv button
     * that calls it is made visible only for an order in use.
     */
    private void startParkingRepair() {
        if (!isLoggedIn()) {
            showLoginPrompt();
            return;
        }
        start(FragmentParkingRepair.newInstance("" + spaceDetail.getId()));
    }

    private void startPerson() {
        //个人中心
        startForResult(FragmentPerson.newInstance(""), 601);
    }

    /**
     * Opens the city picker under request code 999; onActivityResult handles the 1000 result it
     * returns.
     */
    private void startLocationActivity() {
        startActivityForResult(new Intent(appContext, ActivityLocation.class), 999);
    }


    /**
     * Hides the field panel and resets the map before opening the list, as openParkingDetail does.
     */
    private void startList() {
        main_top_operation_lay.setVisibility(View.GONE);
        BaiduMapManager.getInstance().resetMap();
        startForResult(FragmentList.newInstance(""), 601);
    }

    private void startMessage() {
        start(FragmentMessage.newInstance(""));
    }

    /**
     * Asks the update library to compare the server's Android client version with the installed
     * version code. If the package lookup fails, the stack trace is printed and no check is made.
     */
    private void checkVersion() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("client", "1");
        params.put("clientType", "ANDROID");
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);

        try {
            VersionUpdater.getInstance().checkUpdate(params, AppHelper.getVersionCode(appContext),
                    AppHelper.getAppName(appContext), AppConfig.BASE_URL, _mActivity, R.mipmap.ic_launcher);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears currentOrder before asking, so until the userHaveOrder answer arrives the status
     * guards in onBundle, onMapClick2 and onPositionChanged treat the screen as having no order. A
     * logged-out user gets the scan button enabled and nothing is sent.
     */
    private void fetchUserOrder() {
        KLog.a("orderBean-fetchUserHaveOrder" + UserManager.getInstance().userInfo.get("user_id"));
        if (!isLoggedIn()) {
            mBtUsePark.setEnabled(true);
            return;
        }
        currentOrder = null;
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.getUserHaveOrder(params.get("userId"), params.get("sign"));
    }

    //获取订单列表
    private void fetchOrderList() {
        // Asks for the first page of pushes with userType 1 and 10 per page; the GetPushList
        // answer is only logged.
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        params.put("userType", "1");
        params.put("numPerPage", "10");
        params.put("pageNum", "" + startPage);
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.getPushList(params.get("userId"),
                params.get("type"), params.get("userType"), params.get("numPerPage"),
                params.get("pageNum"), params.get("sign"));
    }

    /**
     * Starting use needs a chosen car. Without one, chooseCar shows the picker and calls back into
     * this method after a pick, so the request is sent on the second pass. The new order is of
     * type 1 for the current order's space, and the generateOrder answer refetches the order.
     */
    private void payOrder() {
        if (TextUtils.isEmpty(selectedCarId)) {
            chooseCar();
            return;
        }
        if (currentOrder == null) {
            return;
        }
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderType", "1");
        params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        params.put("carId", selectedCarId);
        params.put("spaceId", currentOrder.getSpaceId());
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.generateOrder(params.get("orderType"), params.get("userId"),
                params.get("carId"), params.get("spaceId"), params.get("sign"));
    }

    /**
     * Holds the same key string that fetchOtherValue sends.
     */
    private final String appointmentKey = "APPIONTMENT_TIME";

    /**
     * With no cars loaded it offers the add-car page instead of an empty picker. Otherwise the
     * picker lists carNos, and a pick at index i uses cars.get(i), which holds because both lists
     * are rebuilt together from one vehicle answer.
     */
    private void chooseCar() {
        if (cars == null || cars.size() == 0) {
            askAddCar();
            return;
        }
        cn.qqtheme.framework.picker.OptionPicker carPicker = new cn.qqtheme.framework.picker.OptionPicker(getActivity(), carNos);
        carPicker.setOffset(2);
        carPicker.setSelectedIndex(0);
        carPicker.setTextSize(14);
        carPicker.setTopLineColor(getResources().getColor(R.color.fu_btn_to));
        carPicker.setSubmitTextColor(getResources().getColor(R.color.fu_btn_to));
        carPicker.setCancelTextColor(getResources().getColor(R.color.fu_btn_to));
        carPicker.setTitleTextColor(getResources().getColor(R.color.fu_btn_to));
        carPicker.setLineColor(getResources().getColor(R.color.fu_btn_to));
        carPicker.setTextColor(getResources().getColor(R.color.fu_btn_to));
        carPicker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String carNo) {
                // Storing the id before calling payOrder makes the second pass skip the picker and
                // send the order request.
                selectedCarId = cars.get(index).getId();
                payOrder();
            }
        });
        carPicker.show();
    }

    /**
     * An empty or null space id sends nothing; the GetParkingSpaceDetail answer fills spaceDetail
     * and parkingBundle and draws the order panel.
     */
    private void fetchSpaceDetail(String spaceId) {
        if (TextUtils.isEmpty(spaceId)) {
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("parkingSpaceId", spaceId);
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.getParkingSpaceDetail(params.get("parkingSpaceId"), params.get("sign"));
    }

    /**
     * Opens payment only while canPay is true. onMapClick2 hides the field panel first unless an
     * order is reserved or in use.
     */
    private void navigateToPay() {
        KLog.a("gotoOrderPay");
        if (!canPay) {
            return;
        }
        onMapClick2();
        startForResult(FragmentMyOrderDetail.newInstance(""), 102);
    }

    /**
     * A positive answer opens the add-car page under request code 104, whose return reloads the
     * vehicle list.
     */
    private void askAddCar() {
        new MaterialDialog.Builder(_mActivity).title("提示")
                .content("您还没有添加车辆，是否立即添加？")
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .positiveColor(getResources().getColor(R.color.fu_btn_to))
                .negativeColor(getResources().getColor(R.color.fu_text_hint_select))
                .canceledOnTouchOutside(true).onPositive((dialog, which) -> confirmAddCar(dialog, which)).show();
    }

    private void confirmAddCar(MaterialDialog dialog, DialogAction which) {
        startForResult(FragmentAddCar.newInstance(""), 104);
    }

    /**
     * Sets the order panels, label texts and timer for the current status; statuses 0 and 1 also
     * go on to load the space detail, while status 2 leaves early for payment.
     */
    private void refreshOrderScene() {
        KLog.a("refreshScene" + currentOrder.getStatus());

        //0:已预约  1: 使用中  2:待支付
        if (currentOrder.getStatus() == null) {
            return;
        }
        // The order's car becomes the selected car, so a later payOrder for this order doesn't
        // show the picker.
        int orderStatus = Integer.parseInt(currentOrder.getStatus());
        selectedCarId = currentOrder.getCarId();
        switch (orderStatus) {
            case 0:
                end_use.setVisibility(View.GONE);
                cancel_parking_date_tv.setVisibility(View.VISIBLE);
                status.setText("已预约");

                user_btn_lay.setVisibility(View.GONE);
                open_or_start_tv.setText("开始使用");
                // An empty reservation length counts as 0. The value is divided by 60 with integer
                // division for the minutes shown, so "1800" shows 30 and "90" shows 1.
                int appointmentMinutes = Integer.parseInt(TextUtils.isEmpty(otherValue) ? "0" : otherValue);
                desc.setText("(倒计时" + (Math.round(appointmentMinutes / 60)) + "分钟结束后取消订单)");
                close_lock.setVisibility(View.GONE);
                // A reserved order counts down the remaining reservation time;
                // startCountdownIfNeeded chooses the direction from the status.
                startCountdownIfNeeded();
                break;
            case 1:
                user_btn_lay.setVisibility(View.GONE);

                start_tv.setVisibility(View.VISIBLE);
                cancel_parking_date_tv.setVisibility(View.GONE);
                end_use.setVisibility(View.GONE);

                open_or_start_tv.setText("结束使用");
                status.setText("使用并计费中...");
                desc.setText("(请开出车位再结束)");
                // An order in use (status "1") gets the elapsed-time count-up instead of a
                // countdown.
                startCountdownIfNeeded();
                break;
            // Awaiting payment, every order panel is hidden and the map reset. The payment page
            // opens one second later through a view's message queue, and only if canPay still
            // allows it.
            case 2:
                user_btn_lay.setVisibility(View.VISIBLE);

                KLog.a("removeTempOverlay");
                BaiduMapManager.getInstance().resetMap();
                main_top_operation_lay.setVisibility(View.GONE);
                bottom_time_lay.setVisibility(View.GONE);
                main_top_order_lay.setVisibility(View.GONE);
                chewei_lay.postDelayed(() -> navigateToPay(), 1000);
                return;
        }
        // Any status outside 0 to 2 also reaches this request.
        fetchSpaceDetail(currentOrder.getSpaceId());
    }

    /**
     * 绘制停车场标注点
     */
    private void showParkingFields(String data) {
        // Parses the field list and builds two parallel lists, so marker i's position and extras
        // both come from entry i. Latitude and longitude strings are parsed as doubles. The extras
        // use the keys that onBundle and openParkingDetail read back: name, add, distance, id,
        // space_num, cost, space_total.
        List<ParkingFieldBean> parkingFieldBeans = JSON.parseArray(data, ParkingFieldBean.class);
        ArrayList<LatLng> positionList = new ArrayList<>(parkingFieldBeans.size());
        ArrayList<Bundle> extraList = new ArrayList<>(parkingFieldBeans.size());
        for (ParkingFieldBean field : parkingFieldBeans) {
            positionList.add(new LatLng(Double.parseDouble(field.getLatitude()),
                    Double.parseDouble(field.getLongitude())));
            Bundle bundle = new Bundle();
            bundle.putString("name", field.getParkingName());//停车场名字
            bundle.putString("add", field.getAddress());//停车场地址
            bundle.putString("distance", field.getDistance());//距离  单位： 米
            bundle.putString("field_img", field.getFieldImg());//封面图片
            bundle.putString("introduce", field.getIntroduction());//停车场介绍
            bundle.putString("id", field.getId());//停车场 ID
            bundle.putString("create_time", field.getCreateTime());//停车场创建时间
            bundle.putString("space_num", field.getSpaceNum());//停车场内可用车位数
            bundle.putString("cost", String.valueOf(field.getRentalCost()));//车位单价
            bundle.putString("space_total", field.getTotalSpaceNum());//总车位数
            bundle.putString("time_out_cost", field.getTimeOutCost() + "");//超时收费单价
            bundle.putString("lat", field.getLatitude());
            bundle.putString("lon", field.getLongitude());
            extraList.add(bundle);
        }
        // Passes both lists to the map manager to draw the markers; a tapped marker's bundle comes
        // back through onBundle.
        BaiduMapManager.getInstance().showParkingMarkers(positionList, extraList, _mActivity);
    }


    /**
     * Each branch tests the API name independently, and each name matches one branch; the loading
     * indicator is hidden first for every answer.
     */
    @Override
    public void onSuccess(String currentApi, String data) {
        hideLoading();

        // A position answer updates the shared AppConfig city fields. The location-event handler
        // then compares incoming cities against this name.
        if (currentApi.equals("position")) {
            PositionBean positionBean = JSON.parseObject(data, PositionBean.class);
            AppConfig.cityId = positionBean.getId();
            AppConfig.cityName = cityName = AppHelper.formatCityName(positionBean.getCityName());
            AppConfig.provinceId = positionBean.getProvinceId();
            AppConfig.areaCode = positionBean.getAreacode();
            //更新显示的城市
            main_loc_tv.setText(cityName);
        }

        // Every order answer reloads vehicles and enables the scan button, whether or not an order
        // exists.
        if (currentApi.equals("userHaveOrder")) {
            refreshUserData();
            mBtUsePark.setEnabled(true);
            // When AppHelper.isResponseOk rejects the answer, the order UI is torn down,
            // notification 10 is removed and the timer stopped. currentOrder stays null because
            // fetchUserOrder cleared it before asking.
            if (!AppHelper.isResponseOk(data)) {
                BaiduMapManager.getInstance().resetMap();
                cancelOrderNotification();
                bottom_time_lay.setVisibility(View.GONE);
                main_top_operation_lay.setVisibility(View.GONE);
                main_top_order_lay.setVisibility(View.GONE);
                user_btn_lay.setVisibility(View.VISIBLE);
                if (countdownDisposable != null) {
                    countdownDisposable.dispose();
                }
                return;
            }
            // An existing order refreshes the ongoing notification with its status before the
            // panels are rebuilt.
            currentOrder = JSON.parseObject(data, OrderBean.class);
            onCardDelete(Integer.parseInt(currentOrder.getStatus()));
            refreshOrderScene();
        }

        // Creating or completing an order is followed by a fresh order fetch, so the panels always
        // show what the server reports after the change.
        if (currentApi.equals("generateOrder")) {
            fetchUserOrder();
        }

        if (currentApi.equals("completeOrder")) {
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
            }
            fetchUserOrder();
        }

        // An empty answer leaves the current markers untouched.
        if (currentApi.equals("searchParkingField")) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            showParkingFields(data);
        }


        // cars is replaced by the reply, not appended to. carNos is rebuilt from the whole list, so picker
        // index i always names cars.get(i).
        if (currentApi.equals("getVehiclesList")) {
            if (!AppHelper.isResponseOk(data)) {
                return;
            }
            List<CarBean> carBeans = JSON.parseArray(data, CarBean.class);
            cars.clear();
            cars.addAll(carBeans);
            carNos = new ArrayList<>();
            for (CarBean carBean : cars) {
                carNos.add(carBean.getCarNo());
            }
        }


        // The new parkingBundle holds only lat, lon and cost from the space detail. Navigation and
        // the order route then target this space's field rather than the last tapped marker.
        if (currentApi.equals("GetParkingSpaceDetail")) {
            spaceDetail = JSON.parseObject(data, ParkingSpaceListBean.class);

            parkingBundle = new Bundle();
            parkingBundle.putString("lat", spaceDetail.getFieldLatitude() + "");//纬度
            parkingBundle.putString("lon", spaceDetail.getFieldLongitude() + "");//经度
            parkingBundle.putString("cost", spaceDetail.getRentalCost() + "");

            showParkingSpaceDetail();
        }

        // The device-instruction answer is shown to the user as raw text.
        if (currentApi.equals("YeDeviceInstruction")) {
            ToastUtil.showToast(appContext,data);
        }


        if (currentApi.equals("GetPushList")) {
            KLog.a(data);
        }

        // The order is fetched only after the reservation-length request answers. This way the countdown and the
        // "(倒计时…)" text already have the reservation length when the order is handled.
        if (currentApi.equals("GetOtherByKey")) {
            KLog.a("GetOtherByKey=====" + data);
            otherValue = JSON.parseObject(data).getString("otherValue");
            fetchUserOrder();
        }

        // The own-spaces panel appears only when the answer is OK and AppHelper finds available
        // spaces; it is never hidden here.
        if (currentApi.equals("parkingSpaceList")) {
            if (AppHelper.isResponseOk(data)) {
                if (AppHelper.hasAvailableSpaces(data)) {
                    chewei_lay.setVisibility(View.VISIBLE);
                    ll_ding_wei.setBackgroundResource(R.drawable.zhong);
                }
            }
        }

        // A fresh profile replaces the stored user in UserManager.
        if (currentApi.equals("userInfo")) {
            UserBean userBean = JSON.parseObject(data, UserBean.class);
            UserManager.getInstance().setUser(userBean);
        }
    }

    /**
     * Failures show the server's resultMsg for some APIs; several names have empty branches, so
     * those failures only hide the loading indicator.
     */
    @Override
    public void onFailure(String currentApi, JSONObject errorResult) {
        hideLoading();

        if (currentApi.equals("position")) {
        }

        if (currentApi.equals("completeOrder")) {
            Toasty.error(appContext,errorResult.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

        if (currentApi.equals("generateOrder")) {
            Toasty.error(appContext,errorResult.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

        if (currentApi.equals("searchParkingField")) {
        }

        if (currentApi.equals("GetParkingSpaceDetail")) {
        }

        if (currentApi.equals("getVehiclesList")) {
            Toasty.error(appContext,errorResult.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

        // The retry dialog can't be dismissed by back; retry runs fetchUserOrder again, and a
        // toast with the server message is shown as well.
        if (currentApi.equals("userHaveOrder")) {
            //刷新数据错误  需要弹窗告知用户
            new MaterialDialog.Builder(_mActivity).title("提示")
                    .content("刷新状态失败，是否重试？")
                    .positiveText(R.string.retry)
                    .negativeText(R.string.cancel)
                    .positiveColor(getResources().getColor(R.color.fu_btn_to))
                    .negativeColor(getResources().getColor(R.color.fu_text_hint_select))
                    .canceledOnTouchOutside(true)
                    .cancelable(false)
                    .onPositive((dialog, which) -> retryRefreshOrder(dialog, which)).show();
            Toasty.error(appContext,errorResult.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

        if (currentApi.equals("GetPushList")) {
        }


        // The order is fetched even when the reservation length fails. otherValue then stays
        // empty, so no timer starts and the reserved-state text shows 0 minutes.
        if (currentApi.equals("GetOtherByKey")) {
            Toasty.error(appContext,errorResult.getString("resultMsg"), Toast.LENGTH_SHORT).show();
            fetchUserOrder();
        }

        if (currentApi.equals("parkingSpaceList")) {
        }


    }

    /**
     * Retries the order refresh from the failure dialog.
     */
    private void retryRefreshOrder(MaterialDialog dialog, DialogAction which) {
        fetchUserOrder();
    }

    /**
     * Starts a timer only when the reservation length is known. The time bar is made visible
     * before the order checks, so it can show with no running timer when the order or its
     * appointment time is missing.
     */
    private void startCountdownIfNeeded() {
        if (TextUtils.isEmpty(otherValue)) {
            return;
        }
        bottom_time_lay.setVisibility(View.VISIBLE);
        if (currentOrder == null) {
            return;
        }
        if (currentOrder.getAppointmentTime() == null) {
            return;
        }
        // The remaining reservation seconds are the reservation length minus the order's
        // appointment-time value: "900" and "120" give 780, which the countdown shows as 13:00. A
        // non-numeric value is caught and only logged, so no timer starts.
        try {
            //count down
            long seconds = Integer.parseInt(otherValue) - Long.parseLong(currentOrder.getAppointmentTime());
            if (currentOrder.getStatus().equals("1")) {
                startCountUp();
            } else {
                startCountdown(seconds);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the map view and checks notification permission again on every return to the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        KLog.a("onResume");
        mapView.onResume();
        showNotificationDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Only the city picker's 1000 result is handled, whatever the request code. The formatted city
     * becomes the shared city, the label updates and the map searches that place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            String city = data.getStringExtra("city_name");
            String city_id = data.getStringExtra("city_id");
            city = AppHelper.formatCityName(city);
            AppConfig.cityName = city;
            AppConfig.cityId = city_id;
            main_loc_tv.setText(AppConfig.cityName);
            BaiduMapManager.getInstance().searchPlace(city);
        }
    }

    /**
     * Formatted city name from the last position answer.
     */
    private String cityName;
    /**
     * Reservation length as returned by GetOtherByKey; empty or null means unknown, which disables
     * the timers.
     */
    private String otherValue;
    /**
     * Either the last tapped field's marker bundle or the current order space's lat, lon and cost;
     * navigation and the detail page read from it.
     */
    private Bundle parkingBundle;

    /**
     * Handles a tapped field bundle from the map. The tap is ignored while an order is reserved or
     * in use, so the order panel and route aren't replaced. Otherwise the field becomes the
     * selection, its summary panel is shown and a route is drawn to it.
     */
    @Override
    public void onBundle(Bundle bundle) {
        if (currentOrder != null && (currentOrder.getStatus().equals("0") || currentOrder.getStatus().equals("1"))) {
            return;
        }
        parkingBundle = bundle;

        main_look_lay.setVisibility(View.GONE);

        //没有预约和使用中的订单
        main_overall_lay.setVisibility(View.VISIBLE);

        main_top_operation_lay.setVisibility(View.VISIBLE);
        tv_address.setText(bundle.getString("add"));
        tv_distance.setText("" + bundle.getString("space_num"));
        parking_name.setText(bundle.getString("name"));
        String spaceNum = bundle.getString("space_total");

        String distance = bundle.getString("distance");//距离  单位： 米
        tv_person.setText(" 距离" + distance + "米");
        mTvJun.setText("均价 :" + AppHelper.formatMoney(bundle.getString("cost")) + "元/60分钟");

        // The false flag is used for a tapped field; showParkingSpaceDetail passes true for the
        // order's own space.
        BaiduMapManager.getInstance().drivingRouteTo(bundle, false);
    }


    /**
     * Draws the order-space panel and route only when there is an order, it isn't awaiting payment
     * and its space detail has loaded. Any missing part leaves the panel as it was.
     */
    private void showParkingSpaceDetail() {
        if (currentOrder == null) {
            return;
        }
        if (currentOrder.getStatus().equals("2")) {
            return;
        }
        if (spaceDetail == null) {
            return;
        }
        main_top_order_lay.setVisibility(View.VISIBLE);
        order_parking_rute.setText(spaceDetail.getAddressExplain());
        // The line reads field name, floor and space number, for example "A,楼层: 2，车位号:15".
        order_parking_name.setText(spaceDetail.getFieldName() + ",楼层: " + spaceDetail.getFloorNo() + "，车位号:" + spaceDetail.getSpaceNo());
        order_parking_desc.setText(spaceDetail.getIntroduction());

        BaiduMapManager.getInstance().drivingRouteTo(parkingBundle, true);
    }


    /**
     * A map tap hides the field summary, except while an order is reserved or in use, when the
     * order's layout stays.
     */
    @Override
    public void onMapClick2() {
        if (currentOrder != null && (currentOrder.getStatus().equals("0") || currentOrder.getStatus().equals("1"))) {
            return;
        }
        main_top_operation_lay.setVisibility(View.GONE);
    }


    /**
     * Camera moves clear the drawn route only when no reserved or running order owns it.
     */
    @Override
    public void onPositionChanged() {
        if (currentOrder != null && (currentOrder.getStatus().equals("0") || currentOrder.getStatus().equals("1"))) {
            return;
        }
        BaiduMapManager.getInstance().clearRoute();
    }


    /**
     * Searches for parking fields around currentLatLng; nothing is sent while it is null.
     */
    @Override
    public void onFirstLocate() {
        uploadLocationDetail();
    }

    /**
     * When the camera settles, its target becomes the position that is uploaded and searched
     * around, so markers follow the area the user is looking at.
     */
    @Override
    public void onIdle() {
        currentLatLng = BaiduMapManager.getInstance().getTarget();
        uploadLocation();
        onFirstLocate();
    }

    /**
     * cars and carNos are parallel lists. carNos stays null until the first vehicle answer, but
     * chooseCar reads it only when cars is non-empty.
     */
    private ArrayList<CarBean> cars = new ArrayList<>();
    private ArrayList<String> carNos;
    /**
     * Set by a picker choice, by the current order's car or by a SwitchUserEvent extra; payOrder
     * shows the picker only while it is empty.
     */
    private String selectedCarId;
    /**
     * The order from the last OK userHaveOrder answer, or null. Its status string ("0", "1", "2")
     * gates most actions on this screen.
     */
    OrderBean currentOrder;
    /**
     * The one running timer, count-down or count-up. Each new timer disposes the previous one, so
     * only one updates the timer text.
     */
    private Disposable countdownDisposable;
    /**
     * Lets the awaiting-payment state open the payment page automatically. It starts true, becomes
     * false after a non-200 payment result or a user-switch event, and becomes true again when an
     * order is ended.
     */
    private boolean canPay = true;

    /**
     * Removes notification id 10, the same id the ongoing order notification is posted under.
     */
    private void cancelOrderNotification() {
        NotificationManager manager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(10);
    }

    /**
     * Posts or replaces the ongoing order notification under id 10 with text for status 0, 1 or 2;
     * any other status leaves the status text empty. Tapping it opens SplashActivity. Being
     * ongoing and not auto-cancelled, it stays until cancelOrderNotification removes it.
     */
    private void onCardDelete(int status) {
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        Intent intent = new Intent(appContext, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //构建通知信息
        String status_info = "";
        switch (status){
            case 0:
                status_info = "订单已预约";
                break;
            case 1:
                status_info ="订单正在计费";
                break;
            case 2:
                status_info ="订单待支付";
                break;
        }
        builder.setContentTitle(appContext.getResources().getString(R.string.app_name))
                .setContentText("有正在进行的订单:" + status_info)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setTicker("")
                .setAutoCancel(false)
                .setPriority(1);
        assert notificationManager != null;
        notificationManager.notify(10, builder.build());
    }


    /**
     * Drops the centre pin from 20 px above back to its place over 1.5 seconds, along the curve of
     * MarkerInterpolator.
     */
    @Override
    public void onRouteCleared() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(center_iv, "translationY", -20, 0);
        animator.setInterpolator(new MarkerInterpolator());
        animator.setDuration(1500);
        animator.start();
    }

    /**
     * Refetches the order only while this fragment is on top of the stack, so a result reported
     * while another page is in front triggers no request.
     */
    @Override
    public void onResultOk() {
        super.onResultOk();
        if (getTopFragment() instanceof FragmentMain) {
            fetchUserOrder();
        }
    }

    /**
     * The map position sent in uploads and field searches. Both location events and onIdle set it
     * from the map target, and both upload methods send nothing while it is null.
     */
    private LatLng currentLatLng;

    /**
     * Sends the current coordinates as decimal strings, signed like every other request; latitude
     * and longitude are the only signed keys.
     */
    private void uploadLocation() {
        if (currentLatLng == null) {
            return;
        }
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("latitude", "" + currentLatLng.latitude);
        params.put("longitude", "" + currentLatLng.longitude);
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.updatePosition(params.get("latitude"), params.get("longitude"), params.get("sign"));
    }

    /**
     * Searches fields near the coordinates; the six nulls leave the other filters unset, and the
     * searchParkingField answer redraws the markers.
     */
    private void uploadLocationDetail() {
        if (currentLatLng == null) {
            return;
        }
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("latitude", "" + currentLatLng.latitude);
        params.put("longitude", "" + currentLatLng.longitude);
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.searchParkingField(params.get("latitude"), params.get("longitude"), null, null, null, null, null, null
                ,params.get("sign"));
    }

    /**
     * Both cancelling a reservation and ending use call this. Nothing is sent while currentOrder is null.
     * canPay goes back to true so the resulting unpaid order opens its payment screen.
     */
    private void endOrder() {
        if (currentOrder == null) {
            return;
        }
        canPay = true;
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderId", currentOrder.getId());
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.completeOrder(params.get("orderId"), null, null, null, params.get("sign"));
    }


    /**
     * Emits a tick every second from zero with no initial delay; tick n shows seconds - n, so 780
     * shows 780, 779, 778 and so on. Ticks are computed off the main thread and delivered on it,
     * because updateCountdownText touches views.
     */
    private void startCountdown(long seconds) {
        Disposable disposable =
                Observable.interval(0, 1, TimeUnit.SECONDS)//参数：第一个参数 控制第一次执行时的延迟时间
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Exception {
                                return seconds - aLong.intValue();
                            }
                        })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(() -> onCountdownFinished())
                        .subscribe(remaining -> updateCountdownText(remaining));

        // The new subscription already exists when the old one is disposed, and the field then
        // holds only the new one.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = disposable;
    }

    /**
     * Stops the timer, clears map markers and hides the time bar and field panel.
     */
    private void onCountdownFinished() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        //结束计时后 移除marker
        BaiduMapManager.getInstance().resetMap();
        bottom_time_lay.setVisibility(View.GONE);
        main_top_operation_lay.setVisibility(View.GONE);
    }


    /**
     * Ticks 0, 1, 2 and so on each second; updateCountUpText adds the order's appointment time to
     * get the total use time.
     */
    private void startCountUp() {
        timer.setText("start");
        Disposable disposable =
                Observable.interval(0, 1, TimeUnit.SECONDS)//参数：第一个参数 控制第一次执行时的延迟时间
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Exception {
                                return aLong.longValue();
                            }
                        })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(() -> disposeCountdown())
                        .subscribe(elapsed -> updateCountUpText(elapsed));

        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = disposable;
    }

    /**
     * Disposes whichever timer the field holds.
     */
    private void disposeCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Shows total use time only while the order is in use and has an appointment time. For example
     * elapsed 0 plus "3725" gives 01:02:05, 3600 gives 01:00:00 and 90061 gives 1天01:01:01.
     */
    private void updateCountUpText(Long seconds) {

        if (currentOrder == null || !currentOrder.getStatus().equals("1")) {
            return;
        }
        if (TextUtils.isEmpty(currentOrder.getAppointmentTime())) {
            return;
        }
        seconds += Long.parseLong(currentOrder.getAppointmentTime());

        // Totals of ten seconds or more take the full path; hours and minutes are always shown,
        // and days are added only from 86400 seconds up.
        if (seconds >= 10) {
            Double days = seconds >= 24 * 60 * 60 ? Math.floor(seconds / (24 * 60 * 60)) : 0;
            Double hours = seconds >= 60 * 60 ? Math.floor((seconds - days * 3600 * 24) / 3600) : 0;
            Double minutes = seconds >= 60 ? Math.floor((seconds - days * 3600 * 24 - hours * 3600) / 60) : 0;
            Double second = seconds - days * 3600 * 24 - hours * 3600 - minutes * 60;

            String daysStr = days > 0 ? days.intValue() + "天" : "";
            String hoursStr = hours > 0 ? (hours.intValue() < 10 ? ("0" + hours.intValue()) : hours.intValue()) + ":" : "00:";
            String minutesStr = minutes > 0 ? (minutes.intValue() < 10 ? ("0" + minutes.intValue()) : minutes.intValue()) + ":" : "00:";
            String secondsStr = second == 0 ? "00" : second.intValue() < 10 ? "0" + second.intValue() + "" : second.intValue() + "";
            String formatString = daysStr + hoursStr + minutesStr + secondsStr;
            timer.setText(formatString);
        } else {
            // Under ten seconds, 7 gives "00:00:07".
            timer.setText("00:00:0" + seconds);
        }
    }


    /**
     * Formats remaining reservation time as minutes and seconds. At zero or below it shows 00:00
     * in red, stops the timer and refetches the order a second later to read the server's new
     * state.
     */
    private void updateCountdownText(long seconds) {
        if (seconds <= 0) {
            timer.setText("00:00");
            timer.setTextColor(getResources().getColor(R.color.red));
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
            }
            chewei_lay.postDelayed(() -> fetchUserOrder(), 1000);
            return;
        }
        // With integer division 125 gives min 2 and sec 5, so "02:05"; under ten, 7 gives "00:07".
        if (seconds >= 10) {
            float min = seconds / 60;
            String minuteStr = Math.round(min) < 10 ? "0" + Math.round(min) : Math.round(min) + "";

            float sec = seconds % 60;
            String secondsStr = Math.round(sec) < 10 ? "0" + Math.round(sec) : Math.round(sec) + "";

            timer.setText(minuteStr + ":" + secondsStr);
        } else {
            timer.setText("00:0" + seconds);
        }

        // The last minute is shown in red, longer times in dark orange.
        if (seconds <= 60) {
            timer.setTextColor(getResources().getColor(R.color.red));
        } else {
            timer.setTextColor(getResources().getColor(R.color.darkorange));
        }
    }

    /**
     * False until the first accepted location event; after that, events from cities other than the
     * chosen one are ignored.
     */
    private boolean locationReady = false;

    /**
     * Handles location updates on the main thread. It needs a fix with a city name, adopts the fix
     * and the map target, moves the camera only the first time, fills an empty city label, uploads
     * the position, searches nearby fields and reloads the order's space.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationEvent event) {
        if (BaiduMapManager.getInstance() != null &&
                BaiduMapManager.getInstance().getLocation() != null &&
                BaiduMapManager.getInstance().getLocation().getCity() != null) {
            // After the first fix, a location whose city doesn't contain the chosen
            // AppConfig.cityName is dropped, so picking another city isn't undone by the next
            // location update.
            if (locationReady && !BaiduMapManager.getInstance().getLocation().getCity().contains(AppConfig.cityName)) {
                return;
            }
            location = BaiduMapManager.getInstance().getLocation();
            currentLatLng = BaiduMapManager.getInstance().getTarget();

            if (!locationReady) {
                BaiduMapManager.getInstance().moveToCurrentLocation();
                locationReady = true;
            }
            // A city already shown, from AppConfig or a position answer, is kept.
            if (TextUtils.isEmpty(main_loc_tv.getText().toString().trim())) {
                String cityName = AppHelper.formatCityName(location.getCity());
                main_loc_tv.setText(cityName);
            }
            uploadLocation();
            uploadLocationDetail();
            // Reloading the space detail redraws the order route from the new position.
            if (currentOrder != null) {
                fetchSpaceDetail(currentOrder.getSpaceId());
            }
        }

    }

    @Override
    public Boolean isImmersionBarEnabled() {
        return super.isImmersionBarEnabled();
    }

    /**
     * The confirm button clears stored login state and goes to the login screen; cancel does
     * nothing.
     */
    private void showLoginPrompt() {
        new MaterialDialog.Builder(_mActivity).title("提示")
                .content("请先登录!")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText("取消").canceledOnTouchOutside(true)
                .onPositive((dialog, which) -> logoutConfirmed(dialog, which))
                .onNegative((dialog, which) -> doNothing(dialog, which)).show();
    }

    /**
     * Clears the cookie preferences, the stored user id and the user object, then resets the
     * screen and opens LoginActivity.
     */
    private void logoutConfirmed(MaterialDialog dialog, DialogAction which) {
        cookiePrefs.edit().clear().apply();
        UserManager.getInstance().userInfo.put("user_id", null);
        UserManager.getInstance().setUser(null);
        resetAndGoToLogin();
    }


    /**
     * Takes a car id from the event when extras are present, and for a user switch reloads own
     * spaces and pushes. canPay is set to false before the order refetch, so a pending payment
     * doesn't open its page by itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchUserEvent event) {
        KLog.a("SceneRefreshEvent");
        if (event.getExtras() != null) {
            selectedCarId = event.getExtras().getString("car_id");
            if (event.getExtras().getBoolean("isSwitchUser", false)) {
                fetchMyParking();
                fetchOrderList();
            }
        }
        canPay = false;
        fetchUserOrder();

    }

    /**
     * A restart event only reloads the push list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RestartEvent event) {
        KLog.a("SceneRefreshEvent");
        fetchOrderList();
    }

    /**
     * A level 0 tag opens the authentication page under request code 201; other levels are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagInfo tagInfo) {
        KLog.a("SceneRefreshEvent");
        if (tagInfo.getLevel() == 0) {
            startForResult(FragmentAuthentication.newInstance(""), 201);
        }
    }

    /**
     * No-op for the login prompt's cancel button.
     */
    private static void doNothing(MaterialDialog dialog, DialogAction which) {
    }


    /**
     * Map touches need no handling on this screen.
     */
    @Override
    public void onMapTouch() {
    }

    /**
     * Layout id handed to BaseFragment for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }
}
