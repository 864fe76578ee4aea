/*
 * Finds twenty views of FragmentMoneyDetail by id in the given root view and stores them in its
 * fields: the header widgets, the toolbar shadow, the list, the refresh layout, and the two date
 * rows with their labels. Each lookup is required, so any missing id or view of the wrong type
 * fails at bind time with the field name in the message, before the fragment can touch the view.
 * unbind clears the stored target and then every one of those fields, leaving the fragment holding
 * no references to its views. A second unbind throws.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentMoneyDetail_ViewBinding implements Unbinder {
  private FragmentMoneyDetail target;

  /**
   * Runs from ButterKnife.bind(this, rootView) in onCreateView. The fragment's onViewCreated then
   * relies on mHeaderTitle and the two date labels being set here.
   */
  public FragmentMoneyDetail_ViewBinding(FragmentMoneyDetail target, View source) {
    this.target = target;

    target.mHeaderLeftIv = Utils.findRequiredViewAsType(source, R.id.header_left_iv, "field 'mHeaderLeftIv'", ImageView.class);
    target.mHeaderBtn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'mHeaderBtn'", ImageView.class);
    target.mHeaderBtnLay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'mHeaderBtnLay'", LinearLayout.class);
    target.mHeaderTitleIcon = Utils.findRequiredViewAsType(source, R.id.header_title_icon, "field 'mHeaderTitleIcon'", ImageView.class);
    target.mHeaderSearchEt = Utils.findRequiredViewAsType(source, R.id.header_search_et, "field 'mHeaderSearchEt'", TextView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRightTv = Utils.findRequiredViewAsType(source, R.id.header_right_tv, "field 'mHeaderRightTv'", TextView.class);
    target.mHeaderEditLay = Utils.findRequiredViewAsType(source, R.id.header_edit_lay, "field 'mHeaderEditLay'", LinearLayout.class);
    target.mHeaderSettingIv = Utils.findRequiredViewAsType(source, R.id.header_setting_iv, "field 'mHeaderSettingIv'", ImageView.class);
    target.mHeaderSettingLay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'mHeaderSettingLay'", LinearLayout.class);
    target.mHeaderCheckIv = Utils.findRequiredViewAsType(source, R.id.header_check_iv, "field 'mHeaderCheckIv'", CheckBox.class);
    target.mHeaderCheckLay = Utils.findRequiredViewAsType(source, R.id.header_check_lay, "field 'mHeaderCheckLay'", LinearLayout.class);
    target.mHeaderLay = Utils.findRequiredViewAsType(source, R.id.header_lay, "field 'mHeaderLay'", RelativeLayout.class);
    // The shadow is stored as a plain View, so it is looked up without a type check.
    target.mToolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.mPullRefresh = Utils.findRequiredViewAsType(source, R.id.order_pull_refresh, "field 'mPullRefresh'", SwipeRefreshLayout.class);
    // The two date rows are the click targets for the pickers, and the two labels beneath them
    // show the chosen dates.
    target.start_time_lay = Utils.findRequiredViewAsType(source, R.id.start_time_lay, "field 'start_time_lay'", RelativeLayout.class);
    target.end_time_lay = Utils.findRequiredViewAsType(source, R.id.end_time_lay, "field 'end_time_lay'", RelativeLayout.class);
    target.receive_start_time_tv = Utils.findRequiredViewAsType(source, R.id.receive_start_time_tv, "field 'receive_start_time_tv'", TextView.class);
    target.receive_end_time_tv = Utils.findRequiredViewAsType(source, R.id.receive_end_time_tv, "field 'receive_end_time_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentMoneyDetail target = this.target;
    // Because the target is cleared, a second unbind call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so any field added there also needs a
    // matching line in this method.
    target.mHeaderLeftIv = null;
    target.mHeaderBtn = null;
    target.mHeaderBtnLay = null;
    target.mHeaderTitleIcon = null;
    target.mHeaderSearchEt = null;
    target.mHeaderTitle = null;
    target.mHeaderRightTv = null;
    target.mHeaderEditLay = null;
    target.mHeaderSettingIv = null;
    target.mHeaderSettingLay = null;
    target.mHeaderCheckIv = null;
    target.mHeaderCheckLay = null;
    target.mHeaderLay = null;
    target.mToolbarShadow = null;
    target.data_list = null;
    target.mPullRefresh = null;
    target.start_time_lay = null;
    target.end_time_lay = null;
    target.receive_start_time_tv = null;
    target.receive_end_time_tv = null;
  }
}
