/*
 * Looks up the views of a fragment's wallet-style layout and stores them in the fragment's fields,
 * then clears those fields again. The constructor takes the fragment and the root view it
 * inflated, finds each view by resource ID and checks its type before assigning it. The instance
 * holds the fragment reference between the two calls. Unbind may run only once per instance, and
 * afterwards every bound field on the fragment is null.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

/**
 * Implements Unbinder so the owner can release all bound views through one call when its view is
 * destroyed.
 */
public class FragmentMyMoneyPackage_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses the null value to detect a repeated
   * call.
   */
  private FragmentMyMoneyPackage target;

  /**
   * Expects source to be the inflated root that contains every listed ID; binding stops at the
   * first view that cannot be bound, leaving earlier fields set and later ones unassigned.
   */
  public FragmentMyMoneyPackage_ViewBinding(FragmentMyMoneyPackage target, View source) {
    this.target = target;

    // Throws if the ID is absent from source or the found view is not the given class; the quoted
    // field name only feeds that error message.
    target.mHeaderLeftIv = Utils.findRequiredViewAsType(source, R.id.header_left_iv, "field 'mHeaderLeftIv'", ImageView.class);
    target.mHeaderBtn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'mHeaderBtn'", ImageView.class);
    target.mHeaderBtnLay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'mHeaderBtnLay'", LinearLayout.class);
    target.mHeaderTitleIcon = Utils.findRequiredViewAsType(source, R.id.header_title_icon, "field 'mHeaderTitleIcon'", ImageView.class);
    target.mHeaderSearchEt = Utils.findRequiredViewAsType(source, R.id.header_search_et, "field 'mHeaderSearchEt'", TextView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderSettingIv = Utils.findRequiredViewAsType(source, R.id.header_setting_iv, "field 'mHeaderSettingIv'", ImageView.class);
    target.mHeaderSettingLay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'mHeaderSettingLay'", LinearLayout.class);
    // Bound as CheckBox, so the layout's header_check_iv must be a CheckBox or a subclass of it.
    target.mHeaderCheckIv = Utils.findRequiredViewAsType(source, R.id.header_check_iv, "field 'mHeaderCheckIv'", CheckBox.class);
    target.mHeaderCheckLay = Utils.findRequiredViewAsType(source, R.id.header_check_lay, "field 'mHeaderCheckLay'", LinearLayout.class);
    target.mHeaderLay = Utils.findRequiredViewAsType(source, R.id.header_lay, "field 'mHeaderLay'", RelativeLayout.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    target.mTvBalanceNumber = Utils.findRequiredViewAsType(source, R.id.tv_balance_number, "field 'mTvBalanceNumber'", TextView.class);
    target.mRlBalance = Utils.findRequiredViewAsType(source, R.id.rl_balance, "field 'mRlBalance'", RelativeLayout.class);
    target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    // The recharge control is bound as a TextView, so the layout may use a Button or any other
    // TextView subclass there.
    target.mBtRecharge = Utils.findRequiredViewAsType(source, R.id.bt_recharge, "field 'mBtRecharge'", TextView.class);
    target.mRlLine2 = Utils.findRequiredViewAsType(source, R.id.rl_line2, "field 'mRlLine2'", RelativeLayout.class);
    target.mLlMyBank = Utils.findRequiredViewAsType(source, R.id.ll_my_bank, "field 'mLlMyBank'", LinearLayout.class);
    target.mLlMyParkingCard = Utils.findRequiredViewAsType(source, R.id.ll_my_parking_card, "field 'mLlMyParkingCard'", LinearLayout.class);
    target.mTvCouponNumber = Utils.findRequiredViewAsType(source, R.id.tv_coupon_number, "field 'mTvCouponNumber'", TextView.class);
    target.mLlCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'mLlCoupon'", LinearLayout.class);
    target.mTvParkingDepositNumber = Utils.findRequiredViewAsType(source, R.id.tv_parking_deposit_number, "field 'mTvParkingDepositNumber'", TextView.class);
    target.mLlParkingDeposit = Utils.findRequiredViewAsType(source, R.id.ll_parking_deposit, "field 'mLlParkingDeposit'", LinearLayout.class);
    target.mHeaderRightTv = Utils.findRequiredViewAsType(source, R.id.header_right_tv, "field 'mHeaderRightTv'", TextView.class);
    target.mHeaderEditLay = Utils.findRequiredViewAsType(source, R.id.header_edit_lay, "field 'mHeaderEditLay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentMyMoneyPackage target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of a fragment already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared so this binding no longer keeps the fragment
    // reachable.
    this.target = null;

    // Nulling each field lets the destroyed view hierarchy be collected while the fragment
    // instance lives on.
    target.mHeaderLeftIv = null;
    target.mHeaderBtn = null;
    target.mHeaderBtnLay = null;
    target.mHeaderTitleIcon = null;
    target.mHeaderSearchEt = null;
    target.mHeaderTitle = null;
    target.mHeaderSettingIv = null;
    target.mHeaderSettingLay = null;
    target.mHeaderCheckIv = null;
    target.mHeaderCheckLay = null;
    target.mHeaderLay = null;
    target.mTvDetail = null;
    target.mTvBalanceNumber = null;
    target.mRlBalance = null;
    target.mTvAdd = null;
    target.mBtRecharge = null;
    target.mRlLine2 = null;
    target.mLlMyBank = null;
    target.mLlMyParkingCard = null;
    target.mTvCouponNumber = null;
    target.mLlCoupon = null;
    target.mTvParkingDepositNumber = null;
    target.mLlParkingDeposit = null;
    target.mHeaderRightTv = null;
    target.mHeaderEditLay = null;
  }
}
