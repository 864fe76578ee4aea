/*
 * Turns one driving route into the list of map overlay options that the OverlayManager base works
 * with. setData stores the route, and buildOverlayOptions reads it afresh on each call, so setData
 * must come first for anything to be drawn. Clicks on the drawn marker or line are not handled
 * here.
 */
package com.obnolix.librarybaidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route: the line through all its steps, with a marker at the start and one at
 * the end.
 */
public class RouteOverlay extends OverlayManager {
    private DrivingRouteLine routeLine;

    public RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> buildOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // With no route set, the list is empty and nothing is drawn.
        if (routeLine == null) {
            return options;
        }
        // Waypoints of every step are joined in step order into one path, so consecutive steps
        // form one continuous line.
        List<LatLng> points = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        // A polyline needs at least two points, so a shorter path leaves only the two markers.
        if (points.size() >= 2) {
            // Its zIndex 3 keeps the line beneath the markers, which use zIndex 5.
            options.add(new PolylineOptions().points(points).width(10).color(0xAA3D9CF5).zIndex(3));
        }
        options.add(new MarkerOptions().position(routeLine.getStarting().getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dangqian)).zIndex(5));
        options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.chewei1)).zIndex(5));
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false for every marker and polyline click, so none is reported as handled here.
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
