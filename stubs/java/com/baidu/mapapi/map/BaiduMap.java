// Stand-in for the Baidu map SDK (a renderer, not rebuilt): keeps the overlays, the map status and the
// listeners set on it, and calls those listeners back (status changes and the loaded callback are posted
// on the main looper; taps and drags on the MapView click markers, click the map and move it).
// performMarkerClick / performMapClick stand for a user's tap on a marker / on the map; getMarkers lists the drawn markers.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    // The SDK's first status: Tian'anmen at zoom 12.
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private float maxZoom = 21f;
    private float minZoom = 4f;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    private OnMapTouchListener touchListener;
    private OnMapStatusChangeListener statusListener;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    /** The stand-in shows no info windows, so there is none to hide. */
    public final void hideInfoWindow() {
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /**
     * The SDK animates this over time; here the status jumps at once, exactly as setMapStatus
     * does.
     */
    public final void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public final Projection getProjection() {
        return new Projection(this);
    }

    public final void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        status = new MapStatus(status.target, clampZoom(status.zoom));
    }

    /** Nothing is drawn: buildings and the location layer have no picture to switch. */
    public final void setBuildingsEnabled(boolean enabled) {
    }

    public final void setMyLocationEnabled(boolean enabled) {
    }

    public final void setMyLocationData(MyLocationData data) {
    }

    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    /** As in the SDK (since 3.4.0), each listener set is added to those already listening. */
    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) {
            markerClickListeners.add(listener);
        }
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** Stand-in extra: the markers now on the map, in the order they were added. */
    public final List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** Stand-in extra: clicks a marker as a tap on it would; true once a listener has taken the click. */
    public final boolean performMarkerClick(Marker marker) {
        for (OnMarkerClickListener listener : new ArrayList<>(markerClickListeners)) {
            if (listener.onMarkerClick(marker)) {
                return true;
            }
        }
        return false;
    }

    /** Stand-in extra: clicks the map at a point as a tap there would. */
    public final void performMapClick(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void onAttached() {
        if (loaded) {
            return;
        }
        loaded = true;
        handler.post(() -> {
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        });
    }

    /**
     * Only a one-finger drag pans and a tap clicks; pinches, double taps and flings leave the zoom
     * and target unchanged, unlike the SDK's map.
     */
    boolean onTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    if (statusListener != null) {
                        statusListener.onMapStatusChangeStart(status);
                        statusListener.onMapStatusChangeStart(status, REASON_GESTURE);
                    }
                }
                if (dragging) {
                    Point centre = new Point(Math.round(viewWidth() / 2f + lastX - x), Math.round(viewHeight() / 2f + lastY - y));
                    status = new MapStatus(getProjection().fromScreenLocation(centre), status.zoom);
                    lastX = x;
                    lastY = y;
                    if (statusListener != null) {
                        statusListener.onMapStatusChange(status);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    finishDrag();
                } else {
                    tap(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    finishDrag();
                }
                break;
        }
        return true;
    }

    private void finishDrag() {
        dragging = false;
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /** A tap on a marker's icon (taken as 40dp square above its point) clicks it; elsewhere it clicks the map. */
    private void tap(float x, float y) {
        float half = 20 * density();
        Marker hit = null;
        for (Marker marker : getMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = getProjection().toScreenLocation(marker.getPosition());
            if (Math.abs(x - p.x) <= half && y <= p.y && y >= p.y - 2 * half
                    && (hit == null || marker.zIndex >= hit.zIndex)) {
                hit = marker;
            }
        }
        if (hit != null) {
            performMarkerClick(hit);
        } else {
            performMapClick(getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private void changeStatus(MapStatusUpdate update) {
        if (update.bounds == null && update.status == null) {
            return;
        }
        if (update.bounds != null) {
            status = new MapStatus(update.bounds.getCenter(), clampZoom(zoomToFit(update.bounds)));
        } else {
            LatLng target = update.status.target != null ? update.status.target : status.target;
            float zoom = Float.isNaN(update.status.zoom) ? status.zoom : clampZoom(update.status.zoom);
            status = new MapStatus(target, zoom);
        }
        final MapStatus now = status;
        handler.post(() -> {
            if (statusListener != null) {
                statusListener.onMapStatusChangeStart(now);
                statusListener.onMapStatusChangeStart(now, REASON_DEVELOPER_ANIMATION);
                statusListener.onMapStatusChange(now);
                statusListener.onMapStatusChangeFinish(now);
            }
        });
    }

    private float zoomToFit(LatLngBounds bounds) {
        double size = 256 * density();
        double dx = Projection.worldX(bounds.northeast.longitude, size) - Projection.worldX(bounds.southwest.longitude, size);
        double dy = Projection.worldY(bounds.southwest.latitude, size) - Projection.worldY(bounds.northeast.latitude, size);
        if (dx <= 0 && dy <= 0) {
            return maxZoom;
        }
        double zx = dx > 0 ? Math.log(0.9 * viewWidth() / dx) / Math.log(2) : maxZoom;
        double zy = dy > 0 ? Math.log(0.9 * viewHeight() / dy) / Math.log(2) : maxZoom;
        return (float) Math.min(zx, zy);
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /** Before layout the map is taken as filling the screen. */
    int viewWidth() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        /**
         * Never called here: the map shows no POIs to tap, unlike the SDK.
         */
        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
