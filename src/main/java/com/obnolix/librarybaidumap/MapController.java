/*
 * Drives a Baidu map view through one shared controller: init binds it to a view, after which it
 * draws shop markers, the device position and driving routes, and hands navigation off through
 * NavigationHelper. Map SDK callbacks registered in init fan out to every registered MapListener
 * through the notify helpers. The last location fix (mLocation), the last reported map centre
 * (lastLatLng) and the nearby flag are shared by these paths. The location receiver reads nearby
 * to decide whether to post a LocationEvent. init must run before the other methods, because it
 * supplies the map and creates the listener list.
 */
package com.obnolix.librarybaidumap;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.socks.library.KLog;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import es.dmoral.toasty.Toasty;

public class MapController {

    /**
     * Map of the view passed to the latest init; it is null until then, so any method that touches
     * it needs init first.
     */
    private BaiduMap baiduMap;
    /**
     * Shop markers from the latest showMarkers call, kept so the next call can remove them.
     */
    private LinkedList<Overlay> mOverlays;
    /**
     * Latest location fix; null until one arrives, and the methods that need a start point return
     * early while it is null.
     */
    private BDLocation mLocation;
    private LinkedList<MapListener> listeners;

    private Overlay currentMarker;
    private Point point;

    Context context;
    /**
     * Map centre last reported to listeners; the 100 m movement threshold in onMapStatusFinished
     * is measured from this point.
     */
    private LatLng lastLatLng;

    private Overlay locationOverlay;
    RouteOverlay routeOverlay;
    LatLng currentLatLng;

    public LocationClient locationClient = null;
    public BDAbstractLocationListener locationListener = new LocationReceiver();
    private boolean zoomed = false;
    /**
     * True while the map centre is within 100 m of the device; it starts true, so the first
     * accepted fix posts a LocationEvent.
     */
    private boolean nearby = true;

    private static MapController instance;

    /**
     * Creates the instance lazily on first call; the second null check inside the lock stops a
     * thread that waited on the lock from creating another one.
     */
    public static MapController getInstance() {
        if (instance == null) {
            synchronized (MapController.class) {
                if (instance == null) {
                    instance = new MapController();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces all shop markers. The i-th point gets the i-th bundle as extra info, so bundles
     * must be at least as long as list or get throws. A later marker click hands that bundle to
     * showShopInfo, provided it holds lat and lon.
     */
    public void showMarkers(List<LatLng> list, ArrayList<Bundle> bundles) {
        if (mOverlays != null) {
            for (Overlay overlay : mOverlays) {
                overlay.remove();
            }
            mOverlays.clear();
        }

        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().build());
        if (mOverlays == null) mOverlays = new LinkedList<>();
        else mOverlays.clear();
        int i = 0;
        for (LatLng latLng : list) {
            MarkerOptions options = new MarkerOptions().position(latLng).extraInfo(bundles.get(i++))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.dianpu)).zIndex(4)
                    .animateType(MarkerOptions.MarkerAnimateType.grow);
            options.draggable(false);
            mOverlays.add(baiduMap.addOverlay(options));
        }
        baiduMap.animateMapStatus(update);
    }

    private Overlay tempOverlay;

    private void clearTempOverlay(LatLng now) {
        if (tempOverlay != null) {
            tempOverlay.remove();
            tempOverlay = null;
        }

        ArrayList<LatLng> dianpu = new ArrayList<>();
        dianpu.add(now);
    }


    /**
     * Redraws the single current-position marker at the location held by BaiduMapManager and
     * animates there at zoom 15. The old marker is removed first, so only one stays on the map.
     * Does nothing when no location is available.
     */
    public void showCurrentLocation() {
        mLocation = BaiduMapManager.getInstance().getLocation();
        if (mLocation == null) return;
        if (currentMarker != null) {
            currentMarker.remove();
            currentMarker = null;
        }
        LatLng now = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(now).zoom(15.0f);
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(builder.build());

        MarkerOptions options = new MarkerOptions().position(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dangqian)).zIndex(4);
        options.draggable(false);
        currentMarker = baiduMap.addOverlay(options);
        baiduMap.animateMapStatus(update);
        clearTempOverlay(now);
    }

    /**
     * Type 0 passes the Baidu coordinates and the device location to navigateWithBaiduMap; type 1
     * converts them first and calls navigateWithAmap; any other type does nothing. Missing lat or
     * lon shows an error toast instead, and non-numeric values make parseDouble throw.
     */
    public void navigate(Bundle bundle, int type) {
        if (!TextUtils.isEmpty(bundle.getString("lat")) && !TextUtils.isEmpty(bundle.getString("lon"))) {
            switch (type) {
                case 0:
                    NavigationHelper.navigateWithBaiduMap(context, mLocation, bundle);
                    break;
                case 1:
                    String lon = bundle.getString("lon");
                    String lat = bundle.getString("lat");
                    KLog.a("onNaviTo-" + lon + "--" + lat);
                    CoordinatePair pair = convertCoordinate(Double.valueOf(Double.parseDouble(lon)), Double.valueOf(Double.parseDouble(lat)));

                    // Rounds half-up to six decimals, e.g. 116.4039876 becomes 116.403988. The
                    // converted values go into a copy, so the caller's bundle keeps the Baidu ones.
                    bundle = new Bundle(bundle);
                    Double resultLon = new BigDecimal(pair.getLongitude()).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue(); //变成06位小数点
                    Double resultLat = new BigDecimal(pair.getLatitude()).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue(); //变成06位小数点
                    bundle.putString("lon", resultLon + "");
                    bundle.putString("lat", resultLat + "");
                    KLog.a("onSuccess-lon-" + resultLon + "--" + resultLat);
                    NavigationHelper.navigateWithAmap(context, bundle);
                    break;
            }
        } else {
            Toasty.error(context, "没有可用的坐标信息", Toast.LENGTH_LONG).show();
        }
    }

    private static double pi = 3.14159265358979324;

    //百度地图坐标转高德坐标
    private CoordinatePair convertCoordinate(Double longitude, Double latitude) {
        // Subtracts the fixed offsets 0.0065 and 0.006 and turns the point into a radius z and an
        // angle theta. It nudges each by a small sine or cosine term (at most 0.00002 on z and
        // 0.000003 rad on theta), then converts back, so the result stays close to the shifted
        // input.
        Double x = longitude - 0.0065, y = latitude - 0.006;
        Double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi * 3000.0 / 180.0);
        Double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi * 3000.0 / 180.0);
        Double gg_lng = z * Math.cos(theta);
        Double gg_lat = z * Math.sin(theta);
        CoordinatePair pair = new CoordinatePair();
        pair.setLatitude(gg_lat);
        pair.setLongitude(gg_lng);
        return pair;
    }

    /**
     * Binds the controller to a map view and resets per-view state. The previous map's markers,
     * route and temp overlay are dropped and that map is cleared before switching, so nothing
     * carries over; lastLatLng and nearby are kept. The listener list is recreated holding only
     * the given listener, so earlier registrations are dropped.
     */
    public void init(TextureMapView mapView, final MapListener listener, Point point, Context context) {
        mLocation = BaiduMapManager.getInstance().getLocation();
        this.context = context;
        //设置状态
        if (baiduMap != null) {
            if (routeOverlay != null) {
                routeOverlay.clearOverlays();
            }
            if (mOverlays != null) mOverlays.clear();
            if (currentMarker != null) currentMarker.remove();
            if (tempOverlay != null) tempOverlay.remove();
        }
        if (baiduMap != null) baiduMap.clear();
        baiduMap = mapView.getMap();

        // Custom map style is switched on for both view types only once the map has loaded.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MapView.setMapCustomEnable(true);
                TextureMapView.setMapCustomEnable(true);
            }
        });
        //去右下角logo
        View child = mapView.getChildAt(1);
        // The view's second child is hidden only when it is an image or zoom control; any other
        // child is left visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //禁用3d建筑
        baiduMap.setBuildingsEnabled(false);
        listeners = new LinkedList<>();
        addListener(listener);
        this.point = point;
        zoomed = false;
        //禁用右下角变焦
        mapView.showZoomControls(false);
        //设置地图最大最小级别
        baiduMap.setMaxAndMinZoomLevel(20.0f, 6.0f);
        //去除比例尺
        mapView.showScaleControl(false);
        //添加各种监听
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers whose extra info lacks lat or lon report the click as not handled; the
                // others pass their bundle to every listener's showShopInfo.
                if (marker == null || marker.getExtraInfo() == null ||
                        TextUtils.isEmpty(marker.getExtraInfo().getString("lat")) ||
                        TextUtils.isEmpty(marker.getExtraInfo().getString("lon"))) return false;
                notifyBundle(marker.getExtraInfo());
                return true;
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes the info window, then listeners get hideShopInfo
                // followed by refreshMap.
                baiduMap.hideInfoWindow();
                notifyMapClick();
                notifyReset();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                notifyTouch();
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only the end of a move or zoom is acted on; the start and in-progress callbacks
                // are left empty.
                baiduMap.hideInfoWindow();
                onMapStatusFinished();
            }
        });
    }

    private void notifyTouch() {
        for (MapListener listener : listeners) {
            listener.onMapStatusChange2();
        }
    }

    private void notifyMapClick() {
        for (MapListener listener : listeners) {
            listener.hideShopInfo();
        }
    }

    private void notifyMapStatusStart() {
        for (MapListener listener : listeners) {
            listener.onMapMoveStart();
        }
    }

    private void notifyReset() {
        for (MapListener listener : listeners) {
            listener.refreshMap();
        }
    }

    private void notifyCenterChanged() {
        for (MapListener listener : listeners) {
            listener.onMapMoveFinish();
        }
    }

    private void notifyBundle(Bundle bundle) {
        for (MapListener listener : listeners) {
            listener.showShopInfo(bundle);
        }
    }

    private void notifyLocationUpdated() {
        for (MapListener listener : listeners) {
            listener.onMapIdle();
        }
    }

    /**
     * Runs when a map move ends. The first call only records the centre and sends onMapIdle. Later
     * calls update nearby and, if the centre moved more than 100 m since the last report, send
     * onMapMoveStart, onMapIdle and onMapMoveFinish in that order. Example: after one 80 m pan
     * nothing is sent, but a second 80 m pan the same way puts the centre 160 m from lastLatLng
     * and fires all three.
     */
    private void onMapStatusFinished() {
        //地图状态改变
        if (mLocation == null) {
            return;
        }
        if (locationOverlay != null) locationOverlay.remove();
        KLog.a("mBaiduMap" + baiduMap);
        // The centre comes from BaiduMapManager, not from this map's own status.
        currentLatLng = BaiduMapManager.getInstance().getTarget();
        if (lastLatLng == null) {
            lastLatLng = currentLatLng;
            notifyLocationUpdated();
            return;
        }

        Double distanceFromLast = DistanceUtil.getDistance(lastLatLng, currentLatLng);
        Double distanceFromNearby = DistanceUtil.getDistance(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), currentLatLng);
        if(distanceFromNearby < 100){
            nearby = true;
        } else {
            nearby = false;
        }
        if (distanceFromLast > 100) {
            notifyMapStatusStart();
            lastLatLng = currentLatLng;
            notifyLocationUpdated();
            notifyCenterChanged();
        }
    }

    /**
     * Plans a driving route from the device location to the bundle's lat and lon and draws the
     * first route line returned; startNavigation only decides whether the map zooms to fit it. The
     * previous route is cleared first. The search object is destroyed both on the result path and
     * on the missing-coordinate path.
     */
    public void drivingRoute(final Bundle bundle, final Boolean startNavigation) {
        if (mLocation == null) {
            return;
        }
        if (routeOverlay != null) {
            routeOverlay.clearOverlays();
        }
        final RoutePlanSearch search = RoutePlanSearch.newInstance();
        //实现OnGetRoutePlanResultListener接口，实现回调方法
        OnGetRoutePlanResultListener resultListener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // Failure means a null result, RESULT_NOT_FOUND or missing route lines; other
                // error codes that come with route lines are still drawn.
                if (result != null && SearchResult.ERRORNO.RESULT_NOT_FOUND != result.error
                        && result.getRouteLines() != null) {
                    routeOverlay = new RouteOverlay(baiduMap);

                    // From here marker clicks go to the route overlay instead of the shop-info
                    // listener set in init, until init runs again.
                    baiduMap.setOnMarkerClickListener(routeOverlay);
                    routeOverlay.setData(result.getRouteLines().get(0));
                    routeOverlay.addOverlays();
                    if (startNavigation) {
                        routeOverlay.zoomToFit();
                    }
                } else {
                    Toasty.info(context, "没有合适的导航线路", Toast.LENGTH_LONG).show();
                }
                search.destroy();
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        };
        search.setOnGetRoutePlanResultListener(resultListener);
        //发起搜索
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        //起点
        PlanNode from = PlanNode.withLocation(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
        // This check runs after the search exists, so the search is destroyed before returning.
        if (TextUtils.isEmpty(bundle.getString("lat"))
                || TextUtils.isEmpty(bundle.getString("lon"))) {
            search.destroy();
            return;
        }
        PlanNode to = PlanNode.withLocation(new LatLng(Double.parseDouble(bundle.getString("lat")), Double.parseDouble(bundle.getString("lon"))));
        option.from(from);
        option.to(to);
        option.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
        search.drivingSearch(option);
    }

    public void clearRoute() {
        if (routeOverlay != null) {
            routeOverlay.clearOverlays();
        }
    }

    /**
     * Listeners get onMapMoveFinish at once with the new centre, before the animation ends; the
     * later status-change callback still runs onMapStatusFinished.
     */
    public void moveTo(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(15.0f);
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.animateMapStatus(update);
        currentLatLng = latLng;
        notifyCenterChanged();
    }

    /**
     * Events reach listeners this way: a touch sends onMapStatusChange2; a tap on empty map sends
     * hideShopInfo, then refreshMap; a marker with coordinates sends showShopInfo.
     * onMapStatusFinished sends onMapMoveStart, onMapIdle and onMapMoveFinish, and moveTo sends
     * onMapMoveFinish.
     */
    public interface MapListener {
        void onMapStatusChange2();

        void hideShopInfo();

        void onMapMoveFinish();

        void onMapMoveStart();

        void refreshMap();

        void showShopInfo(Bundle bundle);

        void onMapIdle();
    }

    /**
     * Needs init first, since init creates the list; a listener added twice is notified twice.
     */
    public void addListener(MapListener listener) {
        listeners.add(listener);
    }

    /**
     * Steps the zoom one level from the current value, e.g. 15 becomes 16 or 14; init limits the
     * map to levels 6 through 20.
     */
    public void zoomBy(boolean zoomIn) {
        MapStatus.Builder builder = new MapStatus.Builder();
        Float originZoom = baiduMap.getMapStatus().zoom;
        builder.zoom(zoomIn ? originZoom + 1.0f : originZoom - 1.0f);
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.animateMapStatus(update);
    }



    /**
     * Handles fixes from the location client: the three listed failure types are only logged, and
     * every other type is accepted.
     */
    public class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            int locType = location.getLocType();
            if (location.getLocType() == BDLocation.TypeServerError) {
                KLog.e("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                KLog.e("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                KLog.e("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            } else {
                // When the map exists, showCurrentLocation below reloads mLocation from
                // BaiduMapManager, so after this branch mLocation holds that value.
                mLocation = location;
                if (baiduMap != null) {
                    // The location layer is enabled just long enough to push the data, then
                    // disabled again; the position is drawn by showCurrentLocation's marker.
                    baiduMap.setMyLocationEnabled(true);
                    MyLocationData data = new MyLocationData.Builder().accuracy(location.getRadius())
                            .direction(100).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    baiduMap.setMyLocationData(data);
                    baiduMap.setMyLocationEnabled(false);
                    showCurrentLocation();
                }
                // currentLatLng is seeded only from the first fix; after that it changes only
                // through map moves and moveTo.
                if (currentLatLng == null) {
                    currentLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                }
                // nearby comes from the last onMapStatusFinished, so after the map is panned more
                // than 100 m from the device these events stop.
                if (nearby) {
                    EventBus.getDefault().post(new LocationEvent());
                }
            }
        }
    }

}
