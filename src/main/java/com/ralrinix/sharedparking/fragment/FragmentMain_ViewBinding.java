/*
 * Looks up each view FragmentMain needs under a source view and assigns it to the matching field,
 * and unbind clears those fields again. The constructor does all lookups eagerly.
 * findRequiredViewAsType throws IllegalStateException, naming the field from its description
 * string, when an id is missing or the view is not of the given class, so the layout and this
 * class must change together. unbind may run only once: it drops the target first, so a second
 * call throws.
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
import com.obnolix.librarywview.WWave;

public class FragmentMain_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the bindings as already
   * cleared.
   */
  private FragmentMain target;

  /**
   * Lookups run one by one in declaration order, so the first missing or mistyped view stops the
   * constructor and leaves later fields unset.
   */
  public FragmentMain_ViewBinding(FragmentMain target, View source) {
    this.target = target;

    target.main_loc_tv = Utils.findRequiredViewAsType(source, R.id.main_loc_tv, "field 'main_loc_tv'", TextView.class);
    // Field names and ids differ here, as with mLlCityChoose and ll_city_choose, so renaming a
    // field means changing both the assignment target and the description string, while renaming
    // an id changes only the R.id reference.
    target.mLlCityChoose = Utils.findRequiredViewAsType(source, R.id.ll_city_choose, "field 'mLlCityChoose'", LinearLayout.class);
    target.mTvVeryMissSharkParking = Utils.findRequiredViewAsType(source, R.id.tv_very_miss_shark_parking, "field 'mTvVeryMissSharkParking'", TextView.class);
    target.mMainSearchLay = Utils.findRequiredViewAsType(source, R.id.main_search_lay, "field 'mMainSearchLay'", LinearLayout.class);
    // mIvSearch and mIvList are bound as LinearLayout, so the layout must declare those ids as
    // LinearLayout or a subclass; an image view there throws when bound.
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", LinearLayout.class);
    target.mIvList = Utils.findRequiredViewAsType(source, R.id.iv_list, "field 'mIvList'", LinearLayout.class);
    target.mLlPerson = Utils.findRequiredViewAsType(source, R.id.ll_person, "field 'mLlPerson'", LinearLayout.class);
    target.mBtUsePark = Utils.findRequiredViewAsType(source, R.id.bt_use_park, "field 'mBtUsePark'", LinearLayout.class);
    target.map_container = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'map_container'", RelativeLayout.class);
    target.mIvMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
    target.mLlMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'mLlMessage'", LinearLayout.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.ll_ding_wei = Utils.findRequiredViewAsType(source, R.id.ll_ding_wei, "field 'll_ding_wei'", LinearLayout.class);
    // center_bg must be a WWave from the librarywview package, a custom view class, so the layout
    // has to use that class for this id.
    target.center_bg = Utils.findRequiredViewAsType(source, R.id.center_bg, "field 'center_bg'", WWave.class);
    target.cancel_parking_date_tv = Utils.findRequiredViewAsType(source, R.id.cancel_parking_date_tv, "field 'cancel_parking_date_tv'", TextView.class);
    target.start_tv = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'start_tv'", TextView.class);
    target.end_use = Utils.findRequiredViewAsType(source, R.id.end_use, "field 'end_use'", TextView.class);
    // close_lock is a LinearLayout while open_lock and open_mall are RelativeLayouts; swapping
    // these containers in the layout requires changing the casts too.
    target.close_lock = Utils.findRequiredViewAsType(source, R.id.close_lock, "field 'close_lock'", LinearLayout.class);
    target.open_lock = Utils.findRequiredViewAsType(source, R.id.open_lock, "field 'open_lock'", RelativeLayout.class);
    target.open_mall = Utils.findRequiredViewAsType(source, R.id.open_mall, "field 'open_mall'", RelativeLayout.class);
    target.exchange_lock = Utils.findRequiredViewAsType(source, R.id.exchange_lock, "field 'exchange_lock'", LinearLayout.class);
    target.bottom_time_lay = Utils.findRequiredViewAsType(source, R.id.bottom_time_lay, "field 'bottom_time_lay'", LinearLayout.class);
    target.main_top_operation_lay = Utils.findRequiredViewAsType(source, R.id.main_top_operation_lay, "field 'main_top_operation_lay'", LinearLayout.class);
    target.main_overall_lay = Utils.findRequiredViewAsType(source, R.id.main_overall_lay, "field 'main_overall_lay'", LinearLayout.class);
    target.main_nav_lay = Utils.findRequiredViewAsType(source, R.id.main_nav_lay, "field 'main_nav_lay'", LinearLayout.class);
    target.chewei_lay = Utils.findRequiredViewAsType(source, R.id.chewei_lay, "field 'chewei_lay'", RelativeLayout.class);
    target.main_look_lay = Utils.findRequiredViewAsType(source, R.id.main_look_lay, "field 'main_look_lay'", LinearLayout.class);
    target.parking_name = Utils.findRequiredViewAsType(source, R.id.parking_name, "field 'parking_name'", TextView.class);
    target.look_desc_tv = Utils.findRequiredViewAsType(source, R.id.look_desc_tv, "field 'look_desc_tv'", TextView.class);
    target.look_desc_lay = Utils.findRequiredViewAsType(source, R.id.look_desc_lay, "field 'look_desc_lay'", LinearLayout.class);
    target.rank_lay = Utils.findRequiredViewAsType(source, R.id.rank_lay, "field 'rank_lay'", RelativeLayout.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.open_or_start_tv = Utils.findRequiredViewAsType(source, R.id.open_or_start_tv, "field 'open_or_start_tv'", TextView.class);
    target.mTvJun = Utils.findRequiredViewAsType(source, R.id.tv_jun, "field 'mTvJun'", TextView.class);
    target.bt_use_mall = Utils.findRequiredViewAsType(source, R.id.bt_use_mall, "field 'bt_use_mall'", LinearLayout.class);
    // The two detail containers differ in type: mDetailLay1 is a RelativeLayout and mDetailLay2 a
    // LinearLayout.
    target.mDetailLay1 = Utils.findRequiredViewAsType(source, R.id.detail_lay1, "field 'mDetailLay1'", RelativeLayout.class);
    target.mTvRentalCost = Utils.findRequiredViewAsType(source, R.id.tv_rentalCost, "field 'mTvRentalCost'", TextView.class);
    target.mDetailLay2 = Utils.findRequiredViewAsType(source, R.id.detail_lay2, "field 'mDetailLay2'", LinearLayout.class);
    target.mTvSpaceNum = Utils.findRequiredViewAsType(source, R.id.tv_spaceNum, "field 'mTvSpaceNum'", TextView.class);
    target.tv_person = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tv_person'", TextView.class);
    target.order_parking_name = Utils.findRequiredViewAsType(source, R.id.order_parking_name, "field 'order_parking_name'", TextView.class);
    target.order_parking_rute = Utils.findRequiredViewAsType(source, R.id.order_parking_rute, "field 'order_parking_rute'", TextView.class);
    target.order_overview_lay = Utils.findRequiredViewAsType(source, R.id.order_overview_lay, "field 'order_overview_lay'", LinearLayout.class);
    target.order_nav_lay = Utils.findRequiredViewAsType(source, R.id.order_nav_lay, "field 'order_nav_lay'", LinearLayout.class);
    target.user_btn_lay = Utils.findRequiredViewAsType(source, R.id.user_btn_lay, "field 'user_btn_lay'", LinearLayout.class);
    target.main_top_order_lay = Utils.findRequiredViewAsType(source, R.id.main_top_order_lay, "field 'main_top_order_lay'", LinearLayout.class);
    target.ll_go_to_overall = Utils.findRequiredViewAsType(source, R.id.ll_go_to_overall, "field 'll_go_to_overall'", LinearLayout.class);
    target.order_parking_desc = Utils.findRequiredViewAsType(source, R.id.order_parking_desc, "field 'order_parking_desc'", TextView.class);
    // order_show_hide_desc and center_iv are ImageViews; like every entry, a missing id here
    // throws before the constructor returns.
    target.order_show_hide_desc = Utils.findRequiredViewAsType(source, R.id.order_show_hide_desc, "field 'order_show_hide_desc'", ImageView.class);
    target.center_iv = Utils.findRequiredViewAsType(source, R.id.center_iv, "field 'center_iv'", ImageView.class);
  }

  /**
   * Must be called at most once per binding object.
   */
  @Override
  public void unbind() {
    FragmentMain target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the null check above catches any repeat call.
    this.target = null;

    // Nulling every field drops the fragment's references to the view tree, and any use of these
    // fields after unbind gets a NullPointerException.
    target.main_loc_tv = null;
    target.mLlCityChoose = null;
    target.mTvVeryMissSharkParking = null;
    target.mMainSearchLay = null;
    target.mIvSearch = null;
    target.mIvList = null;
    target.mLlPerson = null;
    target.mBtUsePark = null;
    target.map_container = null;
    target.mIvMessage = null;
    target.mLlMessage = null;
    target.timer = null;
    target.ll_ding_wei = null;
    target.center_bg = null;
    target.cancel_parking_date_tv = null;
    target.start_tv = null;
    target.end_use = null;
    target.close_lock = null;
    target.open_lock = null;
    target.open_mall = null;
    target.exchange_lock = null;
    target.bottom_time_lay = null;
    target.main_top_operation_lay = null;
    target.main_overall_lay = null;
    target.main_nav_lay = null;
    target.chewei_lay = null;
    target.main_look_lay = null;
    target.parking_name = null;
    target.look_desc_tv = null;
    target.look_desc_lay = null;
    target.rank_lay = null;
    target.tv_distance = null;
    target.tv_address = null;
    target.status = null;
    target.desc = null;
    target.open_or_start_tv = null;
    target.mTvJun = null;
    target.bt_use_mall = null;
    target.mDetailLay1 = null;
    target.mTvRentalCost = null;
    target.mDetailLay2 = null;
    target.mTvSpaceNum = null;
    target.tv_person = null;
    target.order_parking_name = null;
    target.order_parking_rute = null;
    target.order_overview_lay = null;
    target.order_nav_lay = null;
    target.user_btn_lay = null;
    target.main_top_order_lay = null;
    target.ll_go_to_overall = null;
    target.order_parking_desc = null;
    target.order_show_hide_desc = null;
    // The fields cleared here mirror the constructor's list, so a field added there must be nulled
    // here as well.
    target.center_iv = null;
  }
}
