/*
 * Connects the repair-report fragment's fields to views in its inflated layout and releases them
 * later. The constructor looks up each view by resource id in the given root and stores it on the
 * target. Unbind drops the target and nulls the same fields, so the fragment stops holding views.
 * Unbind may run only once per binding.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentParkingRepair_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as spent.
   */
  private FragmentParkingRepair target;

  /**
   * Each lookup is required: if an id is missing from source, or the view there is not of the
   * stated class, the ButterKnife helper throws. The quoted field name appears in that error, so a
   * broken layout can be traced to its field.
   */
  public FragmentParkingRepair_ViewBinding(FragmentParkingRepair target, View source) {
    this.target = target;

    target.mHeaderLeftIv = Utils.findRequiredViewAsType(source, R.id.header_left_iv, "field 'mHeaderLeftIv'", ImageView.class);
    target.mHeaderBtn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'mHeaderBtn'", ImageView.class);
    target.mHeaderBtnLay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'mHeaderBtnLay'", LinearLayout.class);
    target.mHeaderTitleIcon = Utils.findRequiredViewAsType(source, R.id.header_title_icon, "field 'mHeaderTitleIcon'", ImageView.class);
    // The header search field is bound as a plain TextView, so the fragment can rely only on
    // TextView methods for it.
    target.mHeaderSearchEt = Utils.findRequiredViewAsType(source, R.id.header_search_et, "field 'mHeaderSearchEt'", TextView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mEdFeedbackContent = Utils.findRequiredViewAsType(source, R.id.edFeedbackContent, "field 'mEdFeedbackContent'", EditText.class);
    target.photo_container = Utils.findRequiredViewAsType(source, R.id.photo_container, "field 'photo_container'", LinearLayout.class);
    target.capture_pic_lay = Utils.findRequiredViewAsType(source, R.id.capture_pic_lay, "field 'capture_pic_lay'", LinearLayout.class);
    target.submit_btn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submit_btn'", Button.class);
    target.repair_tv1 = Utils.findRequiredViewAsType(source, R.id.repair_tv1, "field 'repair_tv1'", TextView.class);
    target.repair_tv2 = Utils.findRequiredViewAsType(source, R.id.repair_tv2, "field 'repair_tv2'", TextView.class);
    target.repair_tv3 = Utils.findRequiredViewAsType(source, R.id.repair_tv3, "field 'repair_tv3'", TextView.class);
    target.repair_tv4 = Utils.findRequiredViewAsType(source, R.id.repair_tv4, "field 'repair_tv4'", TextView.class);
    target.repair_tv5 = Utils.findRequiredViewAsType(source, R.id.repair_tv5, "field 'repair_tv5'", TextView.class);
    target.repair_tv6 = Utils.findRequiredViewAsType(source, R.id.repair_tv6, "field 'repair_tv6'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentParkingRepair target = this.target;
    // A second unbind finds the target already cleared and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding itself keeps no path
    // to the fragment.
    this.target = null;

    target.mHeaderLeftIv = null;
    target.mHeaderBtn = null;
    target.mHeaderBtnLay = null;
    target.mHeaderTitleIcon = null;
    target.mHeaderSearchEt = null;
    target.mHeaderTitle = null;
    target.mEdFeedbackContent = null;
    target.photo_container = null;
    target.capture_pic_lay = null;
    target.submit_btn = null;
    target.repair_tv1 = null;
    target.repair_tv2 = null;
    target.repair_tv3 = null;
    target.repair_tv4 = null;
    target.repair_tv5 = null;
    target.repair_tv6 = null;
  }
}
