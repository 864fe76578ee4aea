/*
 * Connects the twelve view fields of FragmentNearby2 to views found in its layout and later clears
 * them. The constructor looks each id up in source with Utils.findRequiredViewAsType, which throws
 * if the view is missing or of the wrong class, and stores it in the target's field. unbind nulls
 * the same fields and drops the target, so a second call finds target null and throws
 * IllegalStateException.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentNearby2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private FragmentNearby2 target;

  public FragmentNearby2_ViewBinding(FragmentNearby2 target, View source) {
    this.target = target;

    // The quoted field description is used in the exception message if the id is absent or the
    // view has another type.
    target.map_container = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'map_container'", RelativeLayout.class);
    target.info_lay = Utils.findRequiredViewAsType(source, R.id.info_lay, "field 'info_lay'", LinearLayout.class);
    target.dingwei_lay = Utils.findRequiredViewAsType(source, R.id.dingwei_lay, "field 'dingwei_lay'", RelativeLayout.class);
    target.zoom_in_lay = Utils.findRequiredViewAsType(source, R.id.zoom_in_lay, "field 'zoom_in_lay'", LinearLayout.class);
    target.zoom_out_lay = Utils.findRequiredViewAsType(source, R.id.zoom_out_lay, "field 'zoom_out_lay'", LinearLayout.class);
    target.parking_name = Utils.findRequiredViewAsType(source, R.id.parking_name, "field 'parking_name'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.goto_merchant_lay = Utils.findRequiredViewAsType(source, R.id.goto_merchant_lay, "field 'goto_merchant_lay'", LinearLayout.class);
    target.main_nav_lay = Utils.findRequiredViewAsType(source, R.id.main_nav_lay, "field 'main_nav_lay'", LinearLayout.class);
    target.center_iv = Utils.findRequiredViewAsType(source, R.id.center_iv, "field 'center_iv'", ImageView.class);
    target.back_lay = Utils.findRequiredViewAsType(source, R.id.back_lay, "field 'back_lay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FragmentNearby2 target = this.target;
    // Guards against a second unbind by throwing once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field releases the fragment's references to views of the destroyed
    // layout.
    target.map_container = null;
    target.info_lay = null;
    target.dingwei_lay = null;
    target.zoom_in_lay = null;
    target.zoom_out_lay = null;
    target.parking_name = null;
    target.tv_distance = null;
    target.tv_address = null;
    target.goto_merchant_lay = null;
    target.main_nav_lay = null;
    target.center_iv = null;
    target.back_lay = null;
  }
}
