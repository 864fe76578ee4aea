/*
 * Looks up twenty-one views in an inflated detail layout, stores each one in the matching field of
 * a FragmentDetail, and clears those fields again in unbind. The constructor does every lookup at
 * once through ButterKnife's Utils. As a result, a missing id or a view of the wrong class fails
 * when the binding is created, not later when the field is first read. unbind nulls the same
 * fields and may run only once per binding object.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentDetail_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private FragmentDetail target;

  public FragmentDetail_ViewBinding(FragmentDetail target, View source) {
    this.target = target;

    // The quoted description goes into ButterKnife's error message when the id is absent from
    // source or the view cannot be cast to the given class.
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_edit_lay = Utils.findRequiredViewAsType(source, R.id.header_edit_lay, "field 'header_edit_lay'", LinearLayout.class);
    target.header_right_tv = Utils.findRequiredViewAsType(source, R.id.header_right_tv, "field 'header_right_tv'", TextView.class);
    target.mPullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'mPullRefresh'", SwipeRefreshLayout.class);
    // The field name and the view id differ here: data_list is bound to the fujin_merchant_rv
    // RecyclerView, so a rename on either side must keep this pairing.
    target.data_list = Utils.findRequiredViewAsType(source, R.id.fujin_merchant_rv, "field 'data_list'", RecyclerView.class);
    target.parking_lay_step2 = Utils.findRequiredViewAsType(source, R.id.parking_lay_step2, "field 'parking_lay_step2'", RelativeLayout.class);
    target.parking_name_tv = Utils.findRequiredViewAsType(source, R.id.parking_name_tv, "field 'parking_name_tv'", TextView.class);
    target.parking_desc_tv = Utils.findRequiredViewAsType(source, R.id.parking_desc_tv, "field 'parking_desc_tv'", TextView.class);
    target.rent_price_tv = Utils.findRequiredViewAsType(source, R.id.rent_price_tv, "field 'rent_price_tv'", TextView.class);
    target.rent_time_tv = Utils.findRequiredViewAsType(source, R.id.rent_time_tv, "field 'rent_time_tv'", TextView.class);
    target.rent_left_tv = Utils.findRequiredViewAsType(source, R.id.rent_left_tv, "field 'rent_left_tv'", TextView.class);
    target.rent_past_tv = Utils.findRequiredViewAsType(source, R.id.rent_past_tv, "field 'rent_past_tv'", TextView.class);
    target.detail_rule_lay = Utils.findRequiredViewAsType(source, R.id.detail_rule_lay, "field 'detail_rule_lay'", LinearLayout.class);
    target.detail_info_lay = Utils.findRequiredViewAsType(source, R.id.detail_info_lay, "field 'detail_info_lay'", LinearLayout.class);
    target.detail_desc_tv = Utils.findRequiredViewAsType(source, R.id.detail_desc_tv, "field 'detail_desc_tv'", TextView.class);
    target.base_info_tv = Utils.findRequiredViewAsType(source, R.id.base_info_tv, "field 'base_info_tv'", TextView.class);
    target.rule_info_tv = Utils.findRequiredViewAsType(source, R.id.rule_info_tv, "field 'rule_info_tv'", TextView.class);
    // The field spelling park_detil_bg matches the layout id exactly; both must change together.
    target.park_detil_bg = Utils.findRequiredViewAsType(source, R.id.park_detil_bg, "field 'park_detil_bg'", ImageView.class);
    target.parking_space_lay = Utils.findRequiredViewAsType(source, R.id.parking_space_lay, "field 'parking_space_lay'", LinearLayout.class);
    target.parking_space_tv = Utils.findRequiredViewAsType(source, R.id.parking_space_tv, "field 'parking_space_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentDetail target = this.target;
    // A second unbind throws here, so the fields below are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // fragment even while the local copy is used below.
    this.target = null;

    // Clearing every view field lets the old view hierarchy be released while the fragment object
    // lives on. Any of these fields read after this point is null.
    target.header_btn_lay = null;
    target.header_title = null;
    target.header_edit_lay = null;
    target.header_right_tv = null;
    target.mPullRefresh = null;
    target.data_list = null;
    target.parking_lay_step2 = null;
    target.parking_name_tv = null;
    target.parking_desc_tv = null;
    target.rent_price_tv = null;
    target.rent_time_tv = null;
    target.rent_left_tv = null;
    target.rent_past_tv = null;
    target.detail_rule_lay = null;
    target.detail_info_lay = null;
    target.detail_desc_tv = null;
    target.base_info_tv = null;
    target.rule_info_tv = null;
    target.park_detil_bg = null;
    target.parking_space_lay = null;
    target.parking_space_tv = null;
  }
}
