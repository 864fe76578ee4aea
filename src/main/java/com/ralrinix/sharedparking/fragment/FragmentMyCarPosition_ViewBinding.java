/*
 * Wires the views of a layout into FragmentMyCarPosition's fields and later clears them again. The
 * constructor looks up each ID under the given source view and assigns the result to the matching
 * field of target, so every field is set before the constructor returns. unbind then nulls the
 * same fields and drops this object's own reference to target. The instance holds the fragment
 * between those two calls, and unbind may run at most once per instance.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

/**
 * As an Unbinder it can be kept and released through that interface without knowing the fragment
 * type.
 */
public class FragmentMyCarPosition_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null here as the sign that the bindings
   * were already cleared.
   */
  private FragmentMyCarPosition target;

  /**
   * Each lookup searches source for the ID and casts the view to the listed class. If an ID is
   * absent or has another type, Utils throws an IllegalStateException whose message includes the
   * quoted field description, so a layout that lacks any one of these views fails the whole
   * binding.
   */
  public FragmentMyCarPosition_ViewBinding(FragmentMyCarPosition target, View source) {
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
    // Bound without a type argument, so the field receives the view as a plain View whatever
    // widget the layout uses there.
    target.mToolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.mPullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'mPullRefresh'", SwipeRefreshLayout.class);
    target.mIvPark = Utils.findRequiredViewAsType(source, R.id.iv_park, "field 'mIvPark'", ImageView.class);
    // The lookup follows the ID tv_nubmer exactly as spelled. Renaming that ID in the layout
    // without changing it here makes this line throw.
    target.mTvNubmer = Utils.findRequiredViewAsType(source, R.id.tv_nubmer, "field 'mTvNubmer'", TextView.class);
    target.mTvLeaseDate = Utils.findRequiredViewAsType(source, R.id.tv_lease_date, "field 'mTvLeaseDate'", TextView.class);
    target.rent_describe_tv = Utils.findRequiredViewAsType(source, R.id.rent_describe_tv, "field 'rent_describe_tv'", TextView.class);
    target.mTvLeaseDateChoose = Utils.findRequiredViewAsType(source, R.id.tv_lease_date_choose, "field 'mTvLeaseDateChoose'", TextView.class);
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mTvStartDate'", TextView.class);
    target.mTvStartDateChoose = Utils.findRequiredViewAsType(source, R.id.tv_start_date_choose, "field 'mTvStartDateChoose'", TextView.class);
    target.mLlModifyNick = Utils.findRequiredViewAsType(source, R.id.llModifyNick, "field 'mLlModifyNick'", RelativeLayout.class);
    target.mLengthOfLease = Utils.findRequiredViewAsType(source, R.id.length_of_lease, "field 'mLengthOfLease'", TextView.class);
    // The field name and the ID length_of_lease_choosw are spelled differently. The lookup follows
    // the ID, so the ID is the name the layout has to match.
    target.mLengthOfLeaseChoose = Utils.findRequiredViewAsType(source, R.id.length_of_lease_choosw, "field 'mLengthOfLeaseChoose'", TextView.class);
    target.mLlLengthOfLeaseChoose = Utils.findRequiredViewAsType(source, R.id.ll_length_of_lease_choosw, "field 'mLlLengthOfLeaseChoose'", RelativeLayout.class);
    target.ll_cycle = Utils.findRequiredViewAsType(source, R.id.ll_cycle, "field 'll_cycle'", RelativeLayout.class);
    target.mRentPrice = Utils.findRequiredViewAsType(source, R.id.rent_price, "field 'mRentPrice'", TextView.class);
    target.mRentPriceChoose = Utils.findRequiredViewAsType(source, R.id.rent_price_choose, "field 'mRentPriceChoose'", TextView.class);
    target.mLlReleaseRentals = Utils.findRequiredViewAsType(source, R.id.ll_release_rentals, "field 'mLlReleaseRentals'", LinearLayout.class);
    target.mTvShareCarLocation = Utils.findRequiredViewAsType(source, R.id.tv_share_car_location, "field 'mTvShareCarLocation'", TextView.class);
    target.mRlLine1 = Utils.findRequiredViewAsType(source, R.id.rl_line1, "field 'mRlLine1'", RelativeLayout.class);
    target.mReleaseRentals = Utils.findRequiredViewAsType(source, R.id.release_rentals, "field 'mReleaseRentals'", Button.class);
    target.mLlLine1 = Utils.findRequiredViewAsType(source, R.id.ll_line1, "field 'mLlLine1'", LinearLayout.class);
    target.il_header = Utils.findRequiredViewAsType(source, R.id.il_header, "field 'il_header'", LinearLayout.class);
    target.mAddCarBtn = Utils.findRequiredViewAsType(source, R.id.add_car_btn, "field 'mAddCarBtn'", Button.class);
    target.rl_choose = Utils.findRequiredViewAsType(source, R.id.rl_choose, "field 'rl_choose'", RelativeLayout.class);
    target.yes_not_rg = Utils.findRequiredViewAsType(source, R.id.yes_not_rg, "field 'yes_not_rg'", RadioGroup.class);
    target.yes = Utils.findRequiredViewAsType(source, R.id.yes, "field 'yes'", RadioButton.class);
    target.not = Utils.findRequiredViewAsType(source, R.id.not, "field 'not'", RadioButton.class);
    // data_list is filled from the ID fujin_merchant_rv, not from an ID named after the field, so
    // searching the layout for data_list will not find this list.
    target.data_list = Utils.findRequiredViewAsType(source, R.id.fujin_merchant_rv, "field 'data_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local so the fragment's fields can still be cleared after
    // this.target is set to null.
    FragmentMyCarPosition target = this.target;
    // A second unbind call finds null here and throws, so each instance must be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means this binding stops keeping the fragment
    // reachable even if a later step were to fail.
    this.target = null;

    // Each field set in the constructor is nulled here, one for one. A field added to the
    // constructor needs a matching line here, or the fragment keeps a reference to a view from a
    // destroyed layout.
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
    target.mPullRefresh = null;
    target.mIvPark = null;
    target.mTvNubmer = null;
    target.mTvLeaseDate = null;
    target.rent_describe_tv = null;
    target.mTvLeaseDateChoose = null;
    target.mTvStartDate = null;
    target.mTvStartDateChoose = null;
    target.mLlModifyNick = null;
    target.mLengthOfLease = null;
    target.mLengthOfLeaseChoose = null;
    target.mLlLengthOfLeaseChoose = null;
    target.ll_cycle = null;
    target.mRentPrice = null;
    target.mRentPriceChoose = null;
    target.mLlReleaseRentals = null;
    target.mTvShareCarLocation = null;
    target.mRlLine1 = null;
    target.mReleaseRentals = null;
    target.mLlLine1 = null;
    target.il_header = null;
    target.mAddCarBtn = null;
    target.rl_choose = null;
    target.yes_not_rg = null;
    target.yes = null;
    target.not = null;
    target.data_list = null;
  }
}
