/*
 * Shows nearby parking lots on a Baidu map and a panel for the chosen lot, with buttons for
 * zooming, locating, opening the merchant detail and navigating. A JSON array passed to
 * newInstance is parsed in onCreate into ShopBean entries. onViewCreated builds the map view and
 * hands it to the MapController singleton with this fragment as listener. afterEnterAnimation
 * wires the throttled buttons and places one marker per lot. showShopMarkers writes each lot into
 * a Bundle of string fields that showShopInfo reads back by the same keys, keeping id and
 * coordinates in selectedShop for the merchant and navigation buttons.
 */
package com.ralrinix.sharedparking.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.ShopBean;
import com.ralrinix.sharedparking.util.MarkerInterpolator;
import com.ralrinix.sharedparking.util.AppHelper;
import com.obnolix.librarybaidumap.BaiduMapManager;
import com.obnolix.librarybaidumap.MapController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/***********************附近停车场*************************/
@SuppressLint("NewApi")
public class FragmentNearby extends BaseFragment implements MapController.MapListener{

    @BindView(R.id.map_container)
    RelativeLayout map_container;
    @BindView(R.id.info_lay)
    LinearLayout info_lay;
    @BindView(R.id.dingwei_lay)
    RelativeLayout dingwei_lay;
    @BindView(R.id.zoom_in_lay)
    LinearLayout zoom_in_lay;
    @BindView(R.id.zoom_out_lay)
    LinearLayout zoom_out_lay;
    @BindView(R.id.parking_name)
    TextView parking_name;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.goto_merchant_lay)
    LinearLayout goto_merchant_lay;
    @BindView(R.id.main_nav_lay)
    LinearLayout main_nav_lay;
    @BindView(R.id.center_iv)
    ImageView center_iv;
    @BindView(R.id.back_lay)
    RelativeLayout back_lay;

    /**
     * Built in code in onViewCreated rather than inflated, so onResume, onPause and onDestroyView
     * assume onViewCreated has already run.
     */
    private TextureMapView mapView;

    /**
     * Starts empty so the size check in afterEnterAnimation works when no JSON was given; onCreate
     * replaces it with the parsed list.
     */
    List<ShopBean> shops = new ArrayList<>();

    /**
     * Null until the first showShopInfo call; then holds only the id, lat and lon strings of the
     * shown lot, read by openMerchantDetail and the navigation dialog.
     */
    Bundle selectedShop;

    /**
     * The JSON travels in the arguments Bundle under the key json, so onCreate can read it again
     * if the system recreates the fragment.
     */
    public static FragmentNearby newInstance(String json){
        Bundle args = new Bundle();
        args.putString("json",json);
        FragmentNearby fragment = new FragmentNearby();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby;
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for an instance not made through newInstance, so this line
        // depends on that factory.
        String json = getArguments().getString("json");
        // A null or empty string leaves shops empty, and afterEnterAnimation then falls back to
        // the manager's stored target.
        if (!TextUtils.isEmpty(json)){
            com.socks.library.KLog.a(json);
            shops = JSON.parseArray(json, ShopBean.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        BaiduMapManager.getInstance().removeListener(appContext);
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills every @BindView field from rootView through FragmentNearby_ViewBinding; the fields
        // are null until this runs, and a missing id throws here.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = new TextureMapView(getActivity());
        // Screen centre in pixels, e.g. a 1080 x 1920 screen gives (540, 960), handed to init as
        // the map's centre point.
        Point center = new Point(AppHelper.getScreenWidth(appContext)/2, AppHelper.getScreenHeight(appContext)/2);
        //初始化地图到中心点
        MapController.getInstance().init(mapView, this, center,appContext);
        map_container.addView(mapView);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
       // throttleFirst passes the first click and drops more clicks for 500 ms, so a double tap
       // runs a handler once; since the subscriptions start here, no button reacts before the
       // enter animation ends.
       RxView.clicks(back_lay).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onBackClicked(o));
       RxView.clicks(main_nav_lay).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onNavClicked(o));
       RxView.clicks(goto_merchant_lay).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onMerchantClicked(o));
       RxView.clicks(dingwei_lay).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onLocateClicked(o));
       RxView.clicks(zoom_in_lay).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onZoomInClicked(o));
       RxView.clicks(zoom_out_lay).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onZoomOutClicked(o));
        // With at least one lot the camera goes to the first entry and every lot gets a marker;
        // otherwise it goes to the stored target, and stays put if that is null.
        if (shops.size() >0){
            MapController.getInstance().moveTo(new LatLng(shops.get(0).getLatitude(),shops.get(0).getLongitude()));
            showShopMarkers();
        }else{
            if (BaiduMapManager.getInstance().getTarget() !=null){
                //移动至固定点
                MapController.getInstance().moveTo(BaiduMapManager.getInstance().getTarget());
            }
        }


    }

    /**
     * The handlers declare throws Exception because they run inside RxJava Consumer lambdas, whose
     * accept may throw.
     */
    private void onBackClicked(Object o)throws Exception{
         _mActivity.onBackPressed();
    }

    private void onNavClicked(Object o)throws Exception{
            showNavDialog();
    }

    private void onMerchantClicked(Object o)throws Exception{
            openMerchantDetail();
    }

    private void onLocateClicked(Object o)throws Exception{
          locateMe();
    }

    private void onZoomInClicked(Object o)throws Exception{
            zoomMapIn();
    }

    private void onZoomOutClicked(Object o)throws Exception{
            zoomMapOut();
    }


    /**
     * Zoom in passes false to zoomBy and zoom out passes true.
     */
    private void zoomMapIn(){
        MapController.getInstance().zoomBy(false);
    }

    private void zoomMapOut(){
        MapController.getInstance().zoomBy(true);
    }

    private void locateMe(){
        MapController.getInstance().showCurrentLocation();
    }

    /**
     * selectedShop must already have been set by showShopInfo, since its id picks the merchant to
     * open.
     */
    private void openMerchantDetail(){
        start(FragmenMerchantDetail.newInstance(selectedShop.getString("id")));
    }


    /**
     * Bottom sheet on a transparent background, 220 dp high turned into pixels and rounded (660 px
     * at density 3); each click inside goes to onNavItemSelected.
     */
    private void showNavDialog(){
        DialogPlus.newDialog(_mActivity)
                .setContentHolder(new ViewHolder(R.layout.main_nav_select))
                .setContentBackgroundResource(R.drawable.dialog_transparent_bg)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false, Math.round(AppHelper.dip2px(220.0f, appContext)))
                .setOnClickListener((dialog, view) -> onNavItemSelected(dialog,view))
                .create().show();
    }

    /**
     * The dialog closes on every click before the clicked view's id picks a navigation choice;
     * shut_iv and any other id only close it.
     */
    private void onNavItemSelected(DialogPlus dialog, View view){
        dialog.dismiss();
        switch (view.getId()){
            case R.id.nav_baidu_lay:
                // Index 0 for the nav_baidu_lay row and 1 for nav_gaode_lay, both using the lat
                // and lon kept in selectedShop.
                MapController.getInstance().navigate(selectedShop,0);
                break;
            case R.id.nav_gaode_lay:
                MapController.getInstance().navigate(selectedShop,1);
                break;
            case R.id.shut_iv:
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarDarkFont(true,0.3f).init();
    }

    /**
     * latLngs and mapinfos grow in step, so index i of each describes the same lot when both reach
     * showMarkers.
     */
    private void showShopMarkers(){
        ArrayList<Bundle> mapinfos = new ArrayList<>(shops.size());
        ArrayList<LatLng> latLngs = new ArrayList<>(shops.size());
        for (ShopBean shopBean : shops) {
             latLngs.add(new LatLng(shopBean.getLatitude(),shopBean.getLongitude()));
             Bundle bundle = new Bundle();
             bundle.putString("id",shopBean.getId());
             bundle.putString("name",shopBean.getShopName());
             bundle.putString("add",shopBean.getAddress());
             // Numbers go in as strings via "" + value; showShopInfo parses distance back and
             // copies lat and lon on as strings.
             bundle.putString("distance",""+shopBean.getDistance());
             bundle.putString("lat",""+shopBean.getLatitude());
             bundle.putString("lon",""+shopBean.getLongitude());
             mapinfos.add(bundle);
        }
        MapController.getInstance().showMarkers(latLngs,mapinfos);
    }



    @Override
    public void onResume() {
        super.onResume();
        com.socks.library.KLog.a("onResume");
        //在onResume时执行mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在onPause时执行mapView.onPause()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        //在onDestroyView时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // The map view is destroyed before the base class tears down the fragment's view.
        super.onDestroyView();
    }


    /**
     * Empty, and onMapMoveStart only forwards here, so the start of a map move has no effect.
     */
    @Override
    public void onMapStatusChange2() {

    }



    @Override
    public void showShopInfo(Bundle extraInfo) {
        // A fresh Bundle on each call, so no earlier selection's values linger; only id, lat and
        // lon are copied.
        selectedShop = new Bundle();
        selectedShop.putString("id",extraInfo.getString("id"));
        selectedShop.putString("lat",extraInfo.getString("lat"));
        selectedShop.putString("lon",extraInfo.getString("lon"));
        info_lay.setVisibility(View.VISIBLE);
        tv_address.setText(extraInfo.getString("add"));
        parking_name.setText(extraInfo.getString("name"));
        // The distance string must hold a whole number, or parseLong throws NumberFormatException.
        Long distance = Long.parseLong(extraInfo.getString("distance"));
        // Above 1000 it shows whole kilometres by integer division, e.g. 2500 gives "2km" and 1999
        // gives "1km"; 1000 and below stay metres, e.g. "1000m".
        tv_distance.setText(" 距离"+(distance>1000?(distance/1000)+"km" : distance+"m"));
        // Passes the full marker Bundle on to request a driving route, with false as the second
        // argument.
        MapController.getInstance().drivingRoute(extraInfo,false);
    }

    @Override
    public void hideShopInfo() {
        // Hides the panel but leaves selectedShop set to the last shown lot.
        info_lay.setVisibility(View.GONE);
    }

    @Override
    public void refreshMap() {
        MapController.getInstance().clearRoute();
    }


    @Override
    public void onMapMoveStart() {
         onMapStatusChange2();
    }


    @Override
    public void onMapIdle() {

    }

    @Override
    public void onMapMoveFinish() {
        //动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(center_iv,"translationY",-20,0);
        // Drops the centre pin from 20 px above back to rest over 1500 ms, MarkerInterpolator
        // shaping the motion.
        animator.setInterpolator(new MarkerInterpolator());
        animator.setDuration(1500);
        animator.start();
    }
}
