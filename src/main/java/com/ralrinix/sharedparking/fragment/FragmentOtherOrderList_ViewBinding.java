/*
 * Wires FragmentOtherOrderList's nine view fields to views found in a source view and later clears
 * them. The constructor looks up each id with Utils.findRequiredViewAsType, so the layout must
 * contain all nine ids with matching view classes. unbind nulls the same fields.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentOtherOrderList_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, which marks whether the bindings are still
   * live.
   */
  private FragmentOtherOrderList target;

  public FragmentOtherOrderList_ViewBinding(FragmentOtherOrderList target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field when the id is absent or the view has
    // another class.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.tl_1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'tl_1'", CommonTabLayout.class);
    target.start_time_lay = Utils.findRequiredViewAsType(source, R.id.start_time_lay, "field 'start_time_lay'", RelativeLayout.class);
    target.end_time_lay = Utils.findRequiredViewAsType(source, R.id.end_time_lay, "field 'end_time_lay'", RelativeLayout.class);
    target.start_time_tv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'start_time_tv'", TextView.class);
    target.end_time_tv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'end_time_tv'", TextView.class);
    target.pull_refresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pull_refresh'", SwipeRefreshLayout.class);
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentOtherOrderList target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.header_btn_lay = null;
    target.tl_1 = null;
    target.start_time_lay = null;
    target.end_time_lay = null;
    target.start_time_tv = null;
    target.end_time_tv = null;
    target.pull_refresh = null;
    target.data_list = null;
  }
}
