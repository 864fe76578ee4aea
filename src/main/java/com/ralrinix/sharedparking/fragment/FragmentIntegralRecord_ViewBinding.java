/*
 * Connects FragmentIntegralRecord's nine view fields to views in a root view, and later lets go of
 * them. The constructor finds each view by id and casts it to the field's type; a missing view or
 * a wrong type throws. unbind sets the same fields back to null and can only be called once.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentIntegralRecord_ViewBinding implements Unbinder {
  private FragmentIntegralRecord target;

  public FragmentIntegralRecord_ViewBinding(FragmentIntegralRecord target, View source) {
    this.target = target;

    target.header_setting_lay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'header_setting_lay'", LinearLayout.class);
    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    // The title is cast to EllipsizeTextView, so the view with this id in the layout must be that
    // class, or the lookup fails.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.news_pull_refresh = Utils.findRequiredViewAsType(source, R.id.news_pull_refresh, "field 'news_pull_refresh'", SwipeRefreshLayout.class);
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.tip_lay = Utils.findRequiredViewAsType(source, R.id.tip_lay, "field 'tip_lay'", LinearLayout.class);
    target.tip_tv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tip_tv'", TextView.class);
    target.integral_tv = Utils.findRequiredViewAsType(source, R.id.integral_tv, "field 'integral_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentIntegralRecord target = this.target;
    // A second unbind call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the fragment no longer keeps the old
    // views reachable after unbinding.
    target.header_setting_lay = null;
    target.header_btn = null;
    target.header_btn_lay = null;
    target.header_title = null;
    target.news_pull_refresh = null;
    target.data_list = null;
    target.tip_lay = null;
    target.tip_tv = null;
    target.integral_tv = null;
  }
}
