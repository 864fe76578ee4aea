/*
 * Serves as a base class for drawing a set of overlays on a Baidu map. A subclass supplies the
 * options through buildOverlayOptions. addOverlays turns them into tracked overlays, clearOverlays
 * removes them, and zoomToFit frames the markers among them. It also serves as the map's marker
 * and polyline click listener.
 */
package com.obnolix.librarybaidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理Overlay类
 * 地图中添加Overlay可以参考OverlayManager类
 * OverlayManager类是一个管理覆盖物的基类
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

  /**
   * 地图
   */
  BaiduMap baiduMap = null;
  /**
   * 数据源
   */
  private List<OverlayOptions> optionList = null;
  /**
   * 覆盖物
   */
  List<Overlay> overlays = null;

  /**
   * 通过一个BaiduMap 对象构造
   *
   * @param baiduMap 地图对象
   */
  public OverlayManager(BaiduMap baiduMap) {

    this.baiduMap = baiduMap;
    if (optionList == null) {
      optionList = new ArrayList<OverlayOptions>();
    }
    if (overlays == null) {
      overlays = new ArrayList<Overlay>();
    }
  }

  /**
   * 覆写此方法以设置覆盖物数据源
   */
  public abstract List<OverlayOptions> buildOverlayOptions();


  /**
   * 将所有Overlay 添加到地图上
   */
  public final void addOverlays() {
    if (baiduMap == null) {
      return;
    }
    // Clearing first means repeated calls replace the drawn overlays instead of adding copies.
    clearOverlays();

    if (buildOverlayOptions() != null) {
      optionList.addAll(buildOverlayOptions());
    }
    for (OverlayOptions option : optionList) {
      overlays.add(baiduMap.addOverlay(option));
    }
  }

  /**
   * 将所有Overlay 从 地图上清除
   */
  public final void clearOverlays() {
    // A manager built with a null map does nothing here or in addOverlays.
    if (baiduMap == null) {
      return;
    }
    for (Overlay mMarker : overlays) {
      mMarker.remove();
    }
    optionList.clear();
    overlays.clear();
  }


  /**
   * 缩放地图，使所有Overlay都在合适的视野内<br>
   * <p>
   * 注： 该方法只对Marker类型的overlay有效
   * </p>
   */
  public void zoomToFit() {
    if (baiduMap == null) {
      return;
    }

    // Only Marker overlays add to the bounds, so other shapes do not widen the view; nothing
    // happens when no overlays are drawn.
    if (overlays.size() > 0) {
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      // 遍历所有的overlay
      for (Overlay overlay : overlays) {
        if (overlay instanceof Marker) {
          builder.include(((Marker) overlay).getPosition());
        }
      }
      baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));

    }
  }

}
