/*
 * Shows nearby maintenance points on a Baidu map and a panel for the chosen one, reusing the
 * fragment_nearby layout and controls. A JSON array given to newInstance is parsed in onCreate
 * into MaintainBean entries. onViewCreated creates the map view and registers it with the
 * MapController singleton, this fragment acting as its listener. afterEnterAnimation then hooks up
 * the throttled buttons, moves the camera and draws the markers. Each point is written into a
 * Bundle of strings that showShopInfo reads by the same keys, leaving id and coordinates in
 * selectedShop for the merchant-detail and navigation buttons.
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
import com.ralrinix.sharedparking.bean.MaintainBean;
import com.ralrinix.sharedparking.util.MarkerInterpolator;
import com.ralrinix.sharedparking.util.AppHelper;
import com.obnolix.librarybaidumap.BaiduMapManager;
import com.obnolix.librarybaidumap.MapController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/***********************附近保养点*************************/
@SuppressLint("NewApi")
public class FragmentNearby2 extends BaseFragment implements MapController.MapListener{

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
     * Created in onViewCreated, not found in the layout, so the lifecycle overrides below rely on
     * onViewCreated having run.
     */
    private TextureMapView mapView;

    /**
     * An empty list by default so maintains.size() is safe without JSON; onCreate swaps in the
     * parsed list.
     */
    List<MaintainBean> maintains = new ArrayList<>();

    /**
     * Stays null until showShopInfo first runs; afterwards carries the id, lat and lon of the
     * displayed point for the detail and navigation actions.
     */
    Bundle selectedShop;

    /**
     * Stores the JSON in the arguments under json, which the system keeps across fragment
     * recreation for onCreate to read.
     */
    public static FragmentNearby2 newInstance(String json){
        Bundle args = new Bundle();
        args.putString("json",json);
        FragmentNearby2 fragment = new FragmentNearby2();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        // Same layout resource as FragmentNearby, which is why the view ids and field names match
        // that fragment's.
        return R.layout.fragment_nearby;
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on newInstance, since getArguments() returns null when no arguments were set.
        String json = getArguments().getString("json");
        // For null or empty JSON maintains stays empty and the map later moves to the stored
        // target instead.
        if (!TextUtils.isEmpty(json)){
            com.socks.library.KLog.a(json);
             maintains = JSON.parseArray(json, MaintainBean.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        BaiduMapManager.getInstance().removeListener(appContext);
        super.onCreateView(inflater, container, savedInstanceState);
        // Assigns all @BindView fields from rootView via FragmentNearby2_ViewBinding; before this
        // they are null, and an absent id throws.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = new TextureMapView(getActivity());
        // Half the screen width and height, e.g. 720 x 1280 gives (360, 640), used by init as the
        // map's centre.
        Point center = new Point(AppHelper.getScreenWidth(appContext)/2, AppHelper.getScreenHeight(appContext)/2);
        //初始化地图到中心点
        MapController.getInstance().init(mapView, this, center,appContext);
        // Added to its container only once init has been given the view.
        map_container.addView(mapView);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
       // Each button keeps the first click in any 500 ms window and ignores the rest; none of them
       // respond until these subscriptions exist after the enter animation.
       RxView.clicks(back_lay).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onBackClicked(o));
       RxView.clicks(main_nav_lay).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onNavClicked(o));
       RxView.clicks(goto_merchant_lay).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onMerchantClicked(o));
       RxView.clicks(dingwei_lay).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onLocateClicked(o));
       RxView.clicks(zoom_in_lay).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onZoomInClicked(o));
       RxView.clicks(zoom_out_lay).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onZoomOutClicked(o));
        // The camera goes to the first point in the list when any exist, and markers are drawn for
        // all; with none it moves to a non-null stored target or stays where it is.
        if (maintains.size() >0){
            MapController.getInstance().moveTo(new LatLng(maintains.get(0).getLatitude(),maintains.get(0).getLongitude()));
            showShopMarkers();
        }else{
            if (BaiduMapManager.getInstance().getTarget() !=null){
                //移动至固定点
                MapController.getInstance().moveTo(BaiduMapManager.getInstance().getTarget());
            }
        }


    }

    /**
     * throws Exception matches RxJava's Consumer.accept, which these handlers run inside.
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
     * zoomBy gets false for zooming in and true for zooming out.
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

    private void openMerchantDetail(){
        // Opens FragmenMerchantOtherDetail with the id from selectedShop, which showShopInfo must
        // have filled first.
        start(FragmenMerchantOtherDetail.newInstance(selectedShop.getString("id")));
    }


    /**
     * A transparent bottom sheet 220 dp tall, converted to pixels and rounded (440 px at density
     * 2), sending clicks to onNavItemSelected.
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
     * Any click first dismisses the dialog; then nav_baidu_lay maps to index 0, nav_gaode_lay to
     * index 1, and shut_iv or any other id does nothing more.
     */
    private void onNavItemSelected(DialogPlus dialog, View view){
        dialog.dismiss();
        switch (view.getId()){
            case R.id.nav_baidu_lay:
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
     * Both lists are appended in the same loop, so position i in latLngs and mapinfos refers to
     * the same maintenance point.
     */
    private void showShopMarkers(){
        ArrayList<Bundle> mapinfos = new ArrayList<>(maintains.size());
        ArrayList<LatLng> latLngs = new ArrayList<>(maintains.size());
        for (MaintainBean maintainBean:maintains) {
            latLngs.add(new LatLng(maintainBean.getLatitude(), maintainBean.getLongitude()));
            Bundle bundle = new Bundle();
            bundle.putString("id",maintainBean.getId());
            bundle.putString("name",maintainBean.getShopName());
            bundle.putString("add",maintainBean.getAddress());
            // Distance, lat and lon are stringified with "" +, matching the string reads in
            // showShopInfo.
            bundle.putString("distance",""+maintainBean.getDistance());
            bundle.putString("lat",""+maintainBean.getLatitude());
            bundle.putString("lon",""+maintainBean.getLongitude());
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
        // The map view's onDestroy runs before the base class's onDestroyView.
        super.onDestroyView();
    }


    /**
     * Does nothing; onMapMoveStart merely calls it.
     */
    @Override
    public void onMapStatusChange2() {

    }



    @Override
    public void showShopInfo(Bundle extraInfo) {
        // Rebuilt for each point shown so stale values cannot carry over; only id, lat and lon are
        // kept.
        selectedShop = new Bundle();
        selectedShop.putString("id",extraInfo.getString("id"));
        selectedShop.putString("lat",extraInfo.getString("lat"));
        selectedShop.putString("lon",extraInfo.getString("lon"));
        info_lay.setVisibility(View.VISIBLE);
        tv_address.setText(extraInfo.getString("add"));
        parking_name.setText(extraInfo.getString("name"));
        // parseLong needs a plain integer string here and throws NumberFormatException otherwise.
        Long distance = Long.parseLong(extraInfo.getString("distance"));
        // Values over 1000 become whole km by integer division, e.g. 4800 shows "4km"; 1000 or
        // less show metres, e.g. "350m".
        tv_distance.setText(" 距离"+(distance>1000?(distance/1000)+"km" : distance+"m"));
        // Sends the whole marker Bundle to drivingRoute with false as the flag.
        MapController.getInstance().drivingRoute(extraInfo,false);
    }

    @Override
    public void hideShopInfo() {
        // Only hides the panel; selectedShop keeps the last point shown.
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
        // The centre pin falls 20 px back to its place over 1500 ms using MarkerInterpolator.
        animator.setInterpolator(new MarkerInterpolator());
        animator.setDuration(1500);
        animator.start();
    }
}
