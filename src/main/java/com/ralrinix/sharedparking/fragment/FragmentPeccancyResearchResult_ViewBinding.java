/*
 * Connects FragmentPeccancyResearchResult's annotated view fields to the views of its inflated
 * layout and later releases them. The constructor looks up each id under source and casts the view
 * to the field's type. unbind sets the same fields back to null, and it can succeed only once per
 * binding instance.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentPeccancyResearchResult_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which clears it first so that a second call can be detected.
   */
  private FragmentPeccancyResearchResult target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing under source or the view has another
   * type, so a layout lacking any of these ids fails here rather than at first use.
   */
  @UiThread
  public FragmentPeccancyResearchResult_ViewBinding(FragmentPeccancyResearchResult target,
      View source) {
    this.target = target;

    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.header_setting_lay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'header_setting_lay'", LinearLayout.class);
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.car_no_tv = Utils.findRequiredViewAsType(source, R.id.car_no_tv, "field 'car_no_tv'", TextView.class);
    target.car_mode_tv = Utils.findRequiredViewAsType(source, R.id.car_mode_tv, "field 'car_mode_tv'", TextView.class);
    target.value1_tv = Utils.findRequiredViewAsType(source, R.id.value1_tv, "field 'value1_tv'", TextView.class);
    target.value2_tv = Utils.findRequiredViewAsType(source, R.id.value2_tv, "field 'value2_tv'", TextView.class);
    target.value3_tv = Utils.findRequiredViewAsType(source, R.id.value3_tv, "field 'value3_tv'", TextView.class);
    target.bottom_lay = Utils.findRequiredViewAsType(source, R.id.bottom_lay, "field 'bottom_lay'", LinearLayout.class);
    target.select_all_chk = Utils.findRequiredViewAsType(source, R.id.select_all_chk, "field 'select_all_chk'", AppCompatCheckBox.class);
    target.fee_tv = Utils.findRequiredViewAsType(source, R.id.fee_tv, "field 'fee_tv'", TextView.class);
    target.total_tv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'total_tv'", TextView.class);
    target.deal_tv = Utils.findRequiredViewAsType(source, R.id.deal_tv, "field 'deal_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentPeccancyResearchResult target = this.target;
    // A second call on the same binding throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the view hierarchy be released while the fragment object itself
    // lives on.
    target.header_title = null;
    target.header_btn = null;
    target.header_btn_lay = null;
    target.header_setting_lay = null;
    target.data_list = null;
    target.car_no_tv = null;
    target.car_mode_tv = null;
    target.value1_tv = null;
    target.value2_tv = null;
    target.value3_tv = null;
    target.bottom_lay = null;
    target.select_all_chk = null;
    target.fee_tv = null;
    target.total_tv = null;
    target.deal_tv = null;
  }
}
