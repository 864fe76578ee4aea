/*
 * Wraps a Baidu map view, the Baidu location client and Baidu route and place searches behind one
 * shared instance. init stores the context and initialises the SDK. bindMapView attaches a map and
 * registers its click, marker, touch and status callbacks. startLocation begins periodic fixes,
 * which LocationReceiver stores, draws as a marker and announces over EventBus. When a camera move
 * ends, the map point under screenPoint becomes target and is compared with the last reported
 * centre and the device position; this drives listener notifications and the nearCurrent flag,
 * while other methods draw parking markers, plan routes, search places and start external
 * navigation.
 */
package com.obnolix.librarybaidumap;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaiduMapManager {

    /**
     * Created lazily by getInstance; every caller shares this one manager and so shares its map,
     * markers and listeners.
     */
    private static BaiduMapManager instance;
    public LocationClient locationClient = null;
    /**
     * One listener object is kept for the manager's lifetime, so each new LocationClient made by
     * startLocation after stop registers the same receiver.
     */
    public BDAbstractLocationListener locationListener = new LocationReceiver();
    Context context;
    RouteOverlay routeOverlay;
    /**
     * Map point the app treats as the current target. It is set from the screen anchor after
     * camera moves, from a search hit or moveToTarget, or from the first fix while still null.
     */
    LatLng target;
    /**
     * Created anew by bindMapView, so addListener and removeListener must not run before the first
     * bind, and listeners added before a rebind are dropped.
     */
    LinkedList<MapEventListener> listeners;
    private LinkedList<Overlay> parkingMarkers;
    /**
     * Last fix that LocationReceiver accepted; null until the first one, and most map actions
     * return early while it is null.
     */
    private BDLocation location;
    private BaiduMap map;
    private LocationClientOption locationOption;
    private Overlay currentMarker;
    private Overlay searchMarker;
    private Overlay centerMarker;
    /**
     * Screen pixel, passed to bindMapView, whose map coordinate becomes target each time a camera
     * move finishes.
     */
    private Point screenPoint;
    /**
     * Centre last reported to listeners; a move is only announced once the new target is more than
     * 100 m from it.
     */
    private LatLng lastCenter;
    private boolean zoomPending = false; //是否需要移动
    /**
     * Starts true, so fixes arriving before any camera move still post a LocationEvent.
     */
    private boolean nearCurrent = true; //是否需要触发地图定位

    public LatLng getTarget() {
        return target;
    }

    /**
     * The null check is repeated inside the class lock so two threads racing on the first call
     * still create only one instance.
     */
    public static BaiduMapManager getInstance() {
        if (instance == null) {
            synchronized (BaiduMapManager.class) {
                if (instance == null) {
                    instance = new BaiduMapManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before startLocation, navigate and the other methods that use the stored context.
     */
    public void init(Context context) {
        this.context = context;

        SDKInitializer.initialize(context.getApplicationContext());
    }

    /**
     * latlngset and mBundles are read in step by index, so mBundles needs at least as many entries
     * as latlngset. Any markers from the previous call are removed from the map before the new set
     * is drawn.
     */
    public void showParkingMarkers(List<LatLng> latlngset, ArrayList<Bundle> mBundles, FragmentActivity activity) {
        if (parkingMarkers != null) {
            for (Overlay marker : parkingMarkers) {
                marker.remove();
            }
            parkingMarkers.clear();
        }
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().build());

        if (parkingMarkers == null) {
            parkingMarkers = new LinkedList<>();
        } else {
            parkingMarkers.clear();
        }

        int markerCount = 0;
        // markerCount is advanced on the skip path too, so the bundle index stays aligned with the
        // point. Example: if bundle 1 has no space_num, point 1 is skipped and point 2 still uses
        // bundle 2.
        for (LatLng ll : latlngset) {
            if (TextUtils.isEmpty(mBundles.get(markerCount).getString("space_num"))) {
                markerCount++;
                continue;
            }

            // A non-numeric space_num makes parseInt throw. A count of 0 or less picks the
            // empty-space icon, so "0" gives cheweikong and "3" gives chewei1.
            Integer mNum = Integer.parseInt(mBundles.get(markerCount).getString("space_num"));
            int mResource = R.drawable.chewei1;
            if (mNum <= 0) mResource = R.drawable.cheweikong;
            MarkerOptions options = new MarkerOptions()
                    .position(ll)
                    .extraInfo(mBundles.get(markerCount))
                    .icon(BitmapDescriptorFactory.fromResource(mResource))
                    .zIndex(4)
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .draggable(false);
            Overlay mOverlay = map.addOverlay(options);
            parkingMarkers.add(mOverlay);
            markerCount++;
        }
        map.animateMapStatus(msu);
    }

    /**
     * Removes the search marker, if any, before the current-location marker is redrawn.
     */
    private void resetSearchMarker(LatLng currentLocation) {
        if (searchMarker != null) {
            searchMarker.remove();
            searchMarker = null;
        }

        ArrayList<LatLng> points = new ArrayList<>();
        points.add(currentLocation);
    }

    /**
     * isZoom true centres the camera on the fix at zoom 15. With false the builder gets no target
     * or zoom, so only the marker is redrawn.
     */
    public void showCurrentLocation(Boolean isZoom) {
        if (location == null) {
            return;
        }

        zoomPending = isZoom;
        // The old marker is removed first so repeated fixes never leave more than one
        // current-location marker.
        if (currentMarker != null) {
            currentMarker.remove();
            currentMarker = null;
        }
        LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        if (zoomPending) {
            zoomPending = false;
            builder.target(currentLatLng).zoom(15.0f);
        }
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(builder.build());
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(location.getLatitude(), location.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dangqian))
                .zIndex(4)
                .draggable(false);
        currentMarker = map.addOverlay(options);

        map.animateMapStatus(msu);

        resetSearchMarker(currentLatLng);
    }

    /**
     * Both lat and lon must be non-empty, or an error toast is shown and nothing else happens.
     * Type 0 hands off to Baidu navigation with the device fix, type 1 to Amap with converted
     * coordinates, and any other type does nothing.
     */
    public void navigate(Bundle bundle, int type) {
        if (TextUtils.isEmpty(bundle.getString("lat")) || TextUtils.isEmpty(bundle.getString("lon"))) {
            es.dmoral.toasty.Toasty.error(context, "没有可用的坐标信息", Toast.LENGTH_LONG).show();
            return;
        }

        switch (type) {
            case 0:
                NavigationHelper.navigateWithBaiduMap(context, location, bundle);
                break;
            case 1:
                com.socks.library.KLog.a("onNaviTo-" + bundle.getString("lon") + "--" + bundle.getString("lat"));
                // The bundle holds Baidu coordinates as strings; a non-numeric value makes
                // parseDouble throw before any navigation starts.
                CoordinatePair mCoordinateBD09 = convertCoords(Double.valueOf(Double.parseDouble(bundle.getString("lon"))),
                        Double.valueOf(Double.parseDouble(bundle.getString("lat"))));
                // The converted coordinates are rounded to 6 decimals, half up, so 116.39760371
                // becomes 116.397604. They go into a copy, so the caller's bundle keeps the Baidu
                // values for the next tap.
                bundle = new Bundle(bundle);
                Double mLon = new BigDecimal(mCoordinateBD09.getLongitude()).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                Double mLat = new BigDecimal(mCoordinateBD09.getLatitude()).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                bundle.putString("lon", "" + mLon);
                bundle.putString("lat", "" + mLat);
                com.socks.library.KLog.a("onSuccess-lon-" + mLon + "--" + mLat);
                NavigationHelper.navigateWithAmap(context, bundle);
                break;
        }
    }

    // 将百度地图坐标转换成高德地图坐标
    private CoordinatePair convertCoords(Double baiduLon, Double baiduLat) {
        // The point is shifted by fixed offsets, turned into a radius and an angle, each nudged by
        // a small sine or cosine term, and turned back into x and y. Example: lon 116.404 and lat
        // 39.915 give x = 116.3975 and y = 39.909 before the polar step.
        Double tempAmapLon, tempAmapLat;
        Double x = baiduLon - 0.0065;
        Double y = baiduLat - 0.006;
        Double radius = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        Double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);

        tempAmapLon = radius * Math.cos(theta);
        tempAmapLat = radius * Math.sin(theta);

        CoordinatePair mCoordinatePair = new CoordinatePair();
        mCoordinatePair.setLatitude(tempAmapLat);
        mCoordinatePair.setLongitude(tempAmapLon);
        return mCoordinatePair;
    }

    /**
     * Does nothing while a client exists, so repeated calls don't register the listener twice. The
     * options are applied right after start because configureLocationOption needs locationClient
     * to be set.
     */
    public void startLocation() {
        if (locationClient == null) {
            locationClient = new LocationClient(context.getApplicationContext());
            locationClient.registerLocationListener(locationListener);
            locationClient.start();

            configureLocationOption();
        }
    }

    /**
     * Stops the location updates; startLocation starts them again.
     */
    public void stop() {
        // Nulling the client lets the next startLocation build a new one and apply the options
        // again.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    private void configureLocationOption() {
        locationOption = new LocationClientOption();
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度
        locationOption.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // Scan span is in milliseconds, so 120000 asks for a fix about every two minutes.
        int span = 120000;
        locationOption.setScanSpan(span);//设置发起定位请求的间隔
        locationOption.setIsNeedAddress(true);//设置是否需要地址信息
        locationOption.setOpenGps(true);//设置是否使用gps
        locationOption.setNeedDeviceDirect(true);
        locationOption.setLocationNotify(false);//设置是否当GPS有效时按照1S1次频率输出GPS结果
        locationOption.setIsNeedLocationDescribe(false);//设置是否需要位置语义化结果
        locationOption.setIsNeedLocationPoiList(false);//设置是否需要POI结果
        locationOption.setIgnoreKillProcess(true);//设置是否在stop的时候杀死定位服务进程
        locationOption.SetIgnoreCacheException(false);//设置是否收集CRASH信息

        // Pushed to the client last, after every option on the object has been set.
        locationOption.setEnableSimulateGps(true);//设置是否需要过滤GPS仿真结果

        locationClient.setLocOption(locationOption);
    }

    public BDLocation getLocation() {
        return location;
    }

    /**
     * A second bind first removes the markers and route drawn on the previously bound map, then
     * clears that map, so nothing drawn before carries over to the new view.
     */
    public void bindMapView(TextureMapView mapView, MapEventListener mapEventListener, Point point) {
        if (this.map != null) {
            if (routeOverlay != null) {
                routeOverlay.clearOverlays();
            }

            // Only the list is emptied here; the marker objects themselves are dropped by the
            // map.clear() that follows.
            if (parkingMarkers != null) {
                parkingMarkers.clear();
            }

            if (currentMarker != null) {
                currentMarker.remove();
            }

            if (searchMarker != null) {
                searchMarker.remove();
            }
        }
        if (this.map != null) {
            this.map.clear();
        }
        this.map = mapView.getMap();
        // Once the map has loaded, custom styling is switched on for both view types, so a style
        // path set earlier by copyMapStyle takes effect.
        this.map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MapView.setMapCustomEnable(true);
                TextureMapView.setMapCustomEnable(true);

            }
        });

        // Child 1 of the map view is hidden only when it is an ImageView or ZoomControls; any
        // other child type is left alone.
        View zoomContainer = mapView.getChildAt(1);
        if ((zoomContainer != null) && ((zoomContainer instanceof ImageView || (zoomContainer instanceof ZoomControls)))) {
            zoomContainer.setVisibility(View.INVISIBLE);
        }

        this.map.setBuildingsEnabled(false);
        // Replaces the listener list, so only mapEventListener and listeners added after this call
        // get events from this map.
        listeners = new LinkedList<>();
        addListener(mapEventListener);
        screenPoint = point;
        zoomPending = false;
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        this.map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Only markers whose extra info has non-empty lat and lon are consumed and sent to
                // onBundle. Returning false for the rest leaves the click to the map's default
                // handling.
                if (marker != null && marker.getExtraInfo() != null && !TextUtils.isEmpty(marker.getExtraInfo().getString("lat")) && !TextUtils.isEmpty(marker.getExtraInfo().getString("lon"))) {
                    notifyBundle(marker.getExtraInfo());
                    return true;
                } else {
                    return false;
                }
            }
        });

        this.map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A plain map tap closes any info window, then tells listeners of a position
                // change and a click, in that order.
                map.hideInfoWindow();
                notifyPositionChanged();
                notifyMapClick();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        this.map.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                notifyMapTouch();
            }
        });
        this.map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Only the end of a camera move is acted on; onMapStatusFinish then decides which
            // listeners to notify.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                map.hideInfoWindow();
                onMapStatusFinish();
            }
        });

    }

    /**
     * Each notify method calls every registered listener in the order they were added.
     */
    private void notifyMapTouch() {
        for (MapEventListener listener : listeners) {
            listener.onMapTouch();
        }
    }

    private void notifyPositionChanged() {
        for (MapEventListener listener : listeners) {
            listener.onPositionChanged();
        }
    }

    private void notifyRouteCleared() {
        for (MapEventListener listener : listeners) {
            listener.onRouteCleared();
        }
    }

    private void notifyMapClick() {
        for (MapEventListener listener : listeners) {
            listener.onMapClick2();
        }
    }

    private void notifyIdle() {
        for (MapEventListener listener : listeners) {
            listener.onIdle();
        }
    }

    private void notifyBundle(Bundle mBundle) {
        for (MapEventListener listener : listeners) {
            listener.onBundle(mBundle);
        }
    }

    private void notifyFirstLocate() {
        for (MapEventListener listener : listeners) {
            listener.onFirstLocate();
        }
    }

    /**
     * Returns without work until both a fix and a screen anchor exist, because the distance checks
     * below need the device position.
     */
    private void onMapStatusFinish() {
        if (location == null || screenPoint == null) {
            return;
        }
        if (centerMarker != null) {
            centerMarker.remove();
        }

        if (map != null && map.getProjection() != null) {
            target = map.getProjection().fromScreenLocation(screenPoint);
            // The first finished move after a bind only records the centre and calls
            // onFirstLocate, with no distance test.
            if (lastCenter == null) {
                lastCenter = target;
                notifyFirstLocate();
            } else {
                Double distance = DistanceUtil.getDistance(lastCenter, target);
                LatLng currentLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                Double currentDis = DistanceUtil.getDistance(currentLatlng, target);
                // nearCurrent is true when the target is less than 100 m from the device;
                // LocationReceiver only posts its event while this holds.
                if (currentDis < 100) {
                    nearCurrent = true;
                } else {
                    nearCurrent = false;
                }
                // Small moves add up against the stored centre: two 80 m pans in one direction
                // give 160 m from lastCenter, so the second pan triggers the route-cleared,
                // first-locate and idle notifications.
                if (distance > 100) { //距离上次大于100米
                    notifyRouteCleared();
                    lastCenter = target;
                    notifyFirstLocate();
                    notifyIdle();
                }
            }
        }

    }


    /**
     * Plans a driving route from the last fix to the bundle's lat and lon. autoStart only decides
     * whether the camera zooms to fit the drawn route.
     */
    public void drivingRouteTo(Bundle mBundle, final Boolean autoStart) {

        if (location == null) {
            return;
        }

        // The old route is removed at once, so it is gone even if the new search finds nothing.
        if (routeOverlay != null) {
            routeOverlay.clearOverlays();
        }

        RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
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
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                // The search is destroyed as soon as a driving result arrives, whether or not a
                // route was found.
                mSearch.destroy();
                // Only a null result, RESULT_NOT_FOUND or a null route list shows the no-route
                // toast; otherwise the first route line is drawn.
                if (drivingRouteResult == null || SearchResult.ERRORNO.RESULT_NOT_FOUND == drivingRouteResult.error
                        || drivingRouteResult.getRouteLines() == null) {
                    es.dmoral.toasty.Toasty.info(context, "没有合适的导航线路", Toast.LENGTH_LONG).show();

                    return;
                }
                if (routeOverlay != null) {
                    routeOverlay.clearOverlays();
                }
                routeOverlay = new RouteOverlay(map);
                // From here marker taps go to routeOverlay, so the route's markers can respond to
                // clicks.
                map.setOnMarkerClickListener(routeOverlay);
                routeOverlay.setData(drivingRouteResult.getRouteLines().get(0));
                routeOverlay.addOverlays();


                if (autoStart) {
                    routeOverlay.zoomToFit();
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });

        PlanNode mPlanNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        // Without lat and lon the search object is destroyed at once and no request is sent, since
        // no callback would ever destroy it.
        if (TextUtils.isEmpty(mBundle.getString("lat")) || TextUtils.isEmpty(mBundle.getString("lon"))) {
            mSearch.destroy();
            return;
        }
        // Non-numeric lat or lon makes parseDouble throw here, before the search starts.
        PlanNode mPlanNode2 = PlanNode.withLocation(new LatLng(Double.parseDouble(mBundle.getString("lat")),
                Double.parseDouble(mBundle.getString("lon"))));
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        drivingRoutePlanOption.from(mPlanNode);
        drivingRoutePlanOption.to(mPlanNode2);
        drivingRoutePlanOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
        mSearch.drivingSearch(drivingRoutePlanOption);
    }

    /**
     * Unlike showCurrentLocation, this only moves the camera to the fix at zoom 15 and does not
     * redraw the marker.
     */
    public void moveToCurrentLocation() {
        if (location == null) {
            return;
        }
        LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(currentLatLng).zoom(15.0f);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(builder.build());
        map.animateMapStatus(msu);
    }

    /**
     * Copies the asset style file into the app's files directory and points the map views at that
     * copy. Opening a FileOutputStream overwrites any existing file.
     */
    public void copyMapStyle(Context context) {
        InputStream customStyleFileName = null;

        FileOutputStream tempFile = null;

        try {

            customStyleFileName = context.getAssets().open("custom_map_style.txt");
            // The buffer is sized from available(), and the content is read with a single read
            // call.
            int bytes = customStyleFileName.available();
            byte[] buffer = new byte[bytes];
            customStyleFileName.read(buffer);// 读取assets目录下样式文件

            String moduleName = context.getFilesDir().getAbsolutePath();
            File styleFile = new File(moduleName + "/map_style.txt");
            if (styleFile.exists()) {
                styleFile.deleteOnExit();
            }

            tempFile = new FileOutputStream(styleFile);
            tempFile.write(buffer);// 将样式数据写入文件

            // Runs only when the copy succeeded; an IOException skips it, and the error is
            // printed, not thrown.
            TextureMapView.setCustomMapStylePath(moduleName + "/map_style.txt");

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (customStyleFileName != null) {
                    customStyleFileName.close();
                }
                if (tempFile != null) {
                    tempFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Clears the drawn route but leaves markers and info windows in place.
     */
    public void clearRoute() {
        if (routeOverlay != null) {
            routeOverlay.clearOverlays();
        }
    }


    /**
     * Needs a bound map, since map is used without a null check.
     */
    public void resetMap() {
        if (routeOverlay != null) {
            routeOverlay.clearOverlays();
        }
        map.hideInfoWindow();
    }

    /**
     * The same text is used as both keyword and city, and only one result per page is requested.
     */
    public void searchPlace(String text) {
        PoiSearch mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // The search object is destroyed as soon as its result arrives.
                mPoiSearch.destroy();
                if (poiResult == null) {
                    return;
                }

                // The first place found becomes the target and the camera moves to it at zoom 15;
                // listeners get onIdle only after target is updated, so getTarget already returns
                // the new point.
                if (poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                    com.socks.library.KLog.a("" + poiResult.getAllPoi().get(0).address);
                    PoiInfo poiInfo = poiResult.getAllPoi().get(0);
                    if (poiInfo == null) {
                        return;
                    }

                    MapStatusUpdate u = null;
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(poiInfo.location).zoom(15.0f);
                    u = MapStatusUpdateFactory.newMapStatus(builder.build());
                    map.animateMapStatus(u);

                    target = poiInfo.location;
                    notifyIdle();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };

        mPoiSearch.setOnGetPoiSearchResultListener(listener);
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.keyword(text);
        poiCitySearchOption.city(text);
        poiCitySearchOption.isReturnAddr(false);
        poiCitySearchOption.pageCapacity(1);
        mPoiSearch.searchInCity(poiCitySearchOption);
    }

    // 移动地图到指定位置并设为当前目标
    public void moveToTarget(LatLng newTarget) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(newTarget).zoom(15.0f);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(builder.build());
        map.animateMapStatus(msu);
        // Set before notifyIdle so listeners that call getTarget see the new point.
        target = newTarget;
        notifyIdle();
    }

    public class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            bdLocation.getLocType();

            // Location types 167, 63 and 62 are treated as failures: they only log a message and
            // leave location and target unchanged.
            if (bdLocation.getLocType() == 167) {
                com.socks.library.KLog.e("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (bdLocation.getLocType() == 63) {
                com.socks.library.KLog.e("网络不同导致定位失败，请检查网络是否通畅");
            } else if (bdLocation.getLocType() == 62) {
                com.socks.library.KLog.e("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            } else {

                // Every other location type is accepted as the latest fix.
                location = bdLocation;
                if (map != null) {
                    // My-location display is switched on only to pass the data in and then
                    // switched off again; the visible marker is drawn by showCurrentLocation.
                    map.setMyLocationEnabled(true);
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(bdLocation.getRadius())
                            .direction(100)
                            .latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude())
                            .build();
                    map.setMyLocationData(locData);
                    map.setMyLocationEnabled(false);
                    // Passing false redraws the marker at the new fix without moving the camera.
                    showCurrentLocation(false);
                }

                // Only the first accepted fix seeds target; later fixes leave it to camera moves
                // and searches.
                if (target == null) {
                    target = new LatLng(location.getLatitude(), location.getLongitude());
                }

                if (nearCurrent) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LocationEvent());
                }
            }
        }

    }


    /**
     * onPositionChanged and onMapLoaded have empty defaults, so implementers must provide only the
     * other five callbacks.
     */
    public interface MapEventListener {
        default void onPositionChanged() {
        }

        void onMapClick2();

        void onIdle();

        void onRouteCleared();

        void onBundle(Bundle mbundle);

        void onFirstLocate();

        void onMapTouch();

        default void onMapLoaded() {
        }
    }

    /**
     * Requires listeners to exist, so only valid after bindMapView; the same listener can be added
     * more than once and then gets each event once per entry.
     */
    public void addListener(MapEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes one matching entry, so a listener added twice stays registered once.
     */
    public void removeListener(Object listener) {
        listeners.remove(listener);
    }
}
