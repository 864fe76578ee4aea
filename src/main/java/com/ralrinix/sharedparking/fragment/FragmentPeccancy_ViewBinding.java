/*
 * Connects the ten annotated view fields of FragmentPeccancy, among them its swipe-to-refresh
 * container, list and empty-state views, to the views of its layout, and releases them in unbind.
 * Each field is resolved by id under source in the constructor and set back to null when
 * unbinding, which can succeed only once per binding instance.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.ralrinix.sharedparking.view.SlideListWithEmpty;

public class FragmentPeccancy_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; its null value marks this binding as already released.
   */
  private FragmentPeccancy target;

  @UiThread
  public FragmentPeccancy_ViewBinding(FragmentPeccancy target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent under source or the view's class does not match;
    // for example, data_list must be a SlideListWithEmpty.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.header_right_tv = Utils.findRequiredViewAsType(source, R.id.header_right_tv, "field 'header_right_tv'", TextView.class);
    target.header_edit_lay = Utils.findRequiredViewAsType(source, R.id.header_edit_lay, "field 'header_edit_lay'", LinearLayout.class);
    target.add_car_btn = Utils.findRequiredViewAsType(source, R.id.add_car_btn, "field 'add_car_btn'", Button.class);
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", SlideListWithEmpty.class);
    target.pull_refresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pull_refresh'", SwipeRefreshLayout.class);
    target.empty_iv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'empty_iv'", ImageView.class);
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
    target.empty_lay = Utils.findRequiredViewAsType(source, R.id.empty_lay, "field 'empty_lay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FragmentPeccancy target = this.target;
    // Guards against unbinding twice: the second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views while FragmentPeccancy stays alive.
    target.header_title = null;
    target.header_btn_lay = null;
    target.header_right_tv = null;
    target.header_edit_lay = null;
    target.add_car_btn = null;
    target.data_list = null;
    target.pull_refresh = null;
    target.empty_iv = null;
    target.empty_tv = null;
    target.empty_lay = null;
  }
}
