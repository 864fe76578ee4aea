/*
 * Wires the fragment's view fields to the views of its inflated layout and clears them again. The
 * constructor looks up each id under source and assigns it to the matching field of target, and
 * unbind sets the same fields back to null. The ids and fields here mirror the @BindView
 * annotations on FragmentPeccancyPayStatus, so a layout id renamed there has to match here too.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentPeccancyPayStatus_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private FragmentPeccancyPayStatus target;

  public FragmentPeccancyPayStatus_ViewBinding(FragmentPeccancyPayStatus target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when a view is missing or of another
    // type, naming the field from the description string, so a layout lacking any of these ids
    // fails at bind time rather than later with a null.
    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.success_lay = Utils.findRequiredViewAsType(source, R.id.success_lay, "field 'success_lay'", RelativeLayout.class);
    target.count_lay = Utils.findRequiredViewAsType(source, R.id.count_lay, "field 'count_lay'", RelativeLayout.class);
    target.count_tv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'count_tv'", TextView.class);
    target.order_cash_tv = Utils.findRequiredViewAsType(source, R.id.order_cash_tv, "field 'order_cash_tv'", TextView.class);
    target.order_delay_tv = Utils.findRequiredViewAsType(source, R.id.order_delay_tv, "field 'order_delay_tv'", TextView.class);
    target.order_fee_tv = Utils.findRequiredViewAsType(source, R.id.order_fee_tv, "field 'order_fee_tv'", TextView.class);
    target.order_real_tv = Utils.findRequiredViewAsType(source, R.id.order_real_tv, "field 'order_real_tv'", TextView.class);
    target.order_time_tv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'order_time_tv'", TextView.class);
    target.order_no_tv = Utils.findRequiredViewAsType(source, R.id.order_no_tv, "field 'order_no_tv'", TextView.class);
    target.order_car_tv = Utils.findRequiredViewAsType(source, R.id.order_car_tv, "field 'order_car_tv'", TextView.class);
    target.order_status_tv = Utils.findRequiredViewAsType(source, R.id.order_status_tv, "field 'order_status_tv'", TextView.class);
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.step1_lay = Utils.findRequiredViewAsType(source, R.id.step1_lay, "field 'step1_lay'", ScrollView.class);
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentPeccancyPayStatus target = this.target;
    // Clearing this.target before the fields makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field is null until a new binding is created for a freshly inflated
    // view.
    target.header_btn = null;
    target.header_title = null;
    target.header_btn_lay = null;
    target.success_lay = null;
    target.count_lay = null;
    target.count_tv = null;
    target.order_cash_tv = null;
    target.order_delay_tv = null;
    target.order_fee_tv = null;
    target.order_real_tv = null;
    target.order_time_tv = null;
    target.order_no_tv = null;
    target.order_car_tv = null;
    target.order_status_tv = null;
    target.data_list = null;
    target.step1_lay = null;
    target.back_btn = null;
  }
}
