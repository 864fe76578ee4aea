/*
 * Binds the views of an order-detail screen into fields of a FragmentMyOrderDetail, then releases
 * them. The constructor takes the fragment and the root of its inflated layout, looks up each view
 * by resource id with ButterKnife's Utils helpers, and assigns it to the matching fragment field.
 * unbind() is the other half: it drops the binding's hold on the fragment and nulls every field
 * the constructor set. The constructor has to run once the layout exists, and unbind() may run
 * only once after it.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

/**
 * Keeps the fragment it filled so that unbind() can clear the same fields later; the Unbinder
 * interface lets callers release it without knowing the concrete fragment type.
 */
public class FragmentMyOrderDetail_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); null afterwards, and unbind() checks this
   * to refuse a second call.
   */
  private FragmentMyOrderDetail target;

  /**
   * source must be the root of the inflated layout, because every id below is searched for only
   * inside it. A missing id, or a view that is not of the requested class, makes the lookup throw
   * IllegalStateException, and the quoted description such as "field 'mHeaderTitle'" names the
   * culprit in the message. If a lookup fails partway through, the fields assigned before it stay
   * set.
   */
  public FragmentMyOrderDetail_ViewBinding(FragmentMyOrderDetail target, View source) {
    this.target = target;

    // The header ids are resolved from the same source view, so the header must be included in
    // this fragment's own layout rather than living in a separate view tree.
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
    // The view behind header_check_iv is cast to CheckBox, so the layout must declare a CheckBox
    // or a subclass of it at that id.
    target.mHeaderCheckIv = Utils.findRequiredViewAsType(source, R.id.header_check_iv, "field 'mHeaderCheckIv'", CheckBox.class);
    target.mHeaderCheckLay = Utils.findRequiredViewAsType(source, R.id.header_check_lay, "field 'mHeaderCheckLay'", LinearLayout.class);
    target.mHeaderLay = Utils.findRequiredViewAsType(source, R.id.header_lay, "field 'mHeaderLay'", RelativeLayout.class);
    // findRequiredView does no cast and returns a plain View, so any widget type may sit at
    // toolbar_shadow as long as the id is present.
    target.mToolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    // The id order_pull_refresh feeds the field mPullRefresh, and the cast targets the
    // android.support SwipeRefreshLayout, so the layout must use that class and not a different
    // SwipeRefreshLayout.
    target.mPullRefresh = Utils.findRequiredViewAsType(source, R.id.order_pull_refresh, "field 'mPullRefresh'", SwipeRefreshLayout.class);
    target.coupon_arrow_iv = Utils.findRequiredViewAsType(source, R.id.coupon_arrow_iv, "field 'coupon_arrow_iv'", ImageView.class);
    target.mOpenTime = Utils.findRequiredViewAsType(source, R.id.open_time, "field 'mOpenTime'", TextView.class);
    target.mTvs3 = Utils.findRequiredViewAsType(source, R.id.tvs3, "field 'mTvs3'", TextView.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'mOrderNumber'", TextView.class);
    target.mTvs4 = Utils.findRequiredViewAsType(source, R.id.tvs4, "field 'mTvs4'", TextView.class);
    // Resource id names are case-sensitive, so the layout must declare Order_time with a capital O
    // for this lookup to succeed.
    target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.Order_time, "field 'mOrderTime'", TextView.class);
    target.mLlMineFavorites4 = Utils.findRequiredViewAsType(source, R.id.llMineFavorites4, "field 'mLlMineFavorites4'", LinearLayout.class);
    target.mTvs5 = Utils.findRequiredViewAsType(source, R.id.tvs5, "field 'mTvs5'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'mEndTime'", TextView.class);
    target.mTvs6 = Utils.findRequiredViewAsType(source, R.id.tvs6, "field 'mTvs6'", TextView.class);
    target.mParkCar = Utils.findRequiredViewAsType(source, R.id.park_car, "field 'mParkCar'", TextView.class);
    target.mTvs7 = Utils.findRequiredViewAsType(source, R.id.tvs7, "field 'mTvs7'", TextView.class);
    target.mPackLocation = Utils.findRequiredViewAsType(source, R.id.pack_location, "field 'mPackLocation'", TextView.class);
    target.mParkLength = Utils.findRequiredViewAsType(source, R.id.park_length, "field 'mParkLength'", TextView.class);
    target.mParkingOvertime = Utils.findRequiredViewAsType(source, R.id.parking_overtime, "field 'mParkingOvertime'", TextView.class);
    target.mParkingPrice = Utils.findRequiredViewAsType(source, R.id.parking_price, "field 'mParkingPrice'", TextView.class);
    target.mOvertimePrice = Utils.findRequiredViewAsType(source, R.id.overtime_price, "field 'mOvertimePrice'", TextView.class);
    target.mParkingFee = Utils.findRequiredViewAsType(source, R.id.parking_fee, "field 'mParkingFee'", TextView.class);
    target.mOvertimeMoney = Utils.findRequiredViewAsType(source, R.id.overtime_money, "field 'mOvertimeMoney'", TextView.class);
    // coupon is bound as a LinearLayout container rather than a TextView.
    target.mCoupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'mCoupon'", LinearLayout.class);
    target.mRealPayment = Utils.findRequiredViewAsType(source, R.id.real_payment, "field 'mRealPayment'", TextView.class);
    // sv_order_details must be a ScrollView or a subclass of it.
    target.mSvOrderDetails = Utils.findRequiredViewAsType(source, R.id.sv_order_details, "field 'mSvOrderDetails'", ScrollView.class);
    target.mCouponNumber = Utils.findRequiredViewAsType(source, R.id.coupon_number, "field 'mCouponNumber'", TextView.class);
    target.mBtUsePark = Utils.findRequiredViewAsType(source, R.id.bt_use_park, "field 'mBtUsePark'", Button.class);
    target.mLlPayCountDown = Utils.findRequiredViewAsType(source, R.id.ll_pay_count_down, "field 'mLlPayCountDown'", LinearLayout.class);
    target.mPayCountDown = Utils.findRequiredViewAsType(source, R.id.pay_count_down, "field 'mPayCountDown'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentMyOrderDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy holds the fragment for the clearing below, while nulling this.target first
    // makes any later call fail at the guard.
    this.target = null;

    // After this point the fragment no longer keeps the view hierarchy reachable through these
    // fields, and fragment code that reads them will find null.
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
    target.coupon_arrow_iv = null;
    target.mOpenTime = null;
    target.mTvs3 = null;
    target.mOrderNumber = null;
    target.mTvs4 = null;
    target.mOrderTime = null;
    target.mLlMineFavorites4 = null;
    target.mTvs5 = null;
    target.mEndTime = null;
    target.mTvs6 = null;
    target.mParkCar = null;
    target.mTvs7 = null;
    target.mPackLocation = null;
    target.mParkLength = null;
    target.mParkingOvertime = null;
    target.mParkingPrice = null;
    target.mOvertimePrice = null;
    target.mParkingFee = null;
    target.mOvertimeMoney = null;
    target.mCoupon = null;
    target.mRealPayment = null;
    target.mSvOrderDetails = null;
    target.mCouponNumber = null;
    target.mBtUsePark = null;
    target.mLlPayCountDown = null;
    target.mPayCountDown = null;
  }
}
