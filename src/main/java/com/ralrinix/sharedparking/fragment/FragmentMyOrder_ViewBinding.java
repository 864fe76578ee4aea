/*
 * Binds the views of the order screen into fields of a FragmentMyOrder, then releases them. The
 * constructor resolves each view by resource id inside the inflated root with ButterKnife's Utils
 * helpers and writes it to the fragment's matching field. unbind() reverses this: it gives up the
 * binding's reference to the fragment and sets every field the constructor filled back to null.
 * Binding must follow inflation, and unbinding is permitted once. Besides the header, list and
 * order-detail rows, this screen also binds pay-type, order-container and real-payment views.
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
 * Holds the link between one FragmentMyOrder and the views found for it; exposed as an Unbinder so
 * callers can release it generically.
 */
public class FragmentMyOrder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind(); a null value means the bindings are
   * already cleared.
   */
  private FragmentMyOrder target;

  /**
   * Every lookup is restricted to source, so source must be the fragment's own inflated root. An
   * absent id or a view of the wrong class raises IllegalStateException, whose message includes
   * the quoted field description, and any fields assigned before the failing line keep their
   * values.
   */
  public FragmentMyOrder_ViewBinding(FragmentMyOrder target, View source) {
    this.target = target;

    // The header views are searched for in the same tree as the order views, so the header must be
    // part of this layout.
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
    // header_check_iv is cast to CheckBox, so only a CheckBox or subclass is accepted at that id.
    target.mHeaderCheckIv = Utils.findRequiredViewAsType(source, R.id.header_check_iv, "field 'mHeaderCheckIv'", CheckBox.class);
    target.mHeaderCheckLay = Utils.findRequiredViewAsType(source, R.id.header_check_lay, "field 'mHeaderCheckLay'", LinearLayout.class);
    target.mHeaderLay = Utils.findRequiredViewAsType(source, R.id.header_lay, "field 'mHeaderLay'", RelativeLayout.class);
    // No type is requested here, so the result is a plain View and the layout may use any widget
    // for toolbar_shadow.
    target.mToolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    // The layout's order_pull_refresh id lands in mPullRefresh; the cast requires the
    // android.support SwipeRefreshLayout class.
    target.mPullRefresh = Utils.findRequiredViewAsType(source, R.id.order_pull_refresh, "field 'mPullRefresh'", SwipeRefreshLayout.class);
    target.mOpenTime = Utils.findRequiredViewAsType(source, R.id.open_time, "field 'mOpenTime'", TextView.class);
    target.mTvs3 = Utils.findRequiredViewAsType(source, R.id.tvs3, "field 'mTvs3'", TextView.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'mOrderNumber'", TextView.class);
    target.mTvs4 = Utils.findRequiredViewAsType(source, R.id.tvs4, "field 'mTvs4'", TextView.class);
    // Order_time starts with a capital O, and the lookup is case-sensitive, so the layout id must
    // match that spelling exactly.
    target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.Order_time, "field 'mOrderTime'", TextView.class);
    target.mLlMineFavorites4 = Utils.findRequiredViewAsType(source, R.id.llMineFavorites4, "field 'mLlMineFavorites4'", LinearLayout.class);
    target.mTvs5 = Utils.findRequiredViewAsType(source, R.id.tvs5, "field 'mTvs5'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'mEndTime'", TextView.class);
    target.mTvs6 = Utils.findRequiredViewAsType(source, R.id.tvs6, "field 'mTvs6'", TextView.class);
    target.coupon_arrow_iv = Utils.findRequiredViewAsType(source, R.id.coupon_arrow_iv, "field 'coupon_arrow_iv'", ImageView.class);
    target.mParkCar = Utils.findRequiredViewAsType(source, R.id.park_car, "field 'mParkCar'", TextView.class);
    target.mTvs7 = Utils.findRequiredViewAsType(source, R.id.tvs7, "field 'mTvs7'", TextView.class);
    target.mPackLocation = Utils.findRequiredViewAsType(source, R.id.pack_location, "field 'mPackLocation'", TextView.class);
    target.mParkLength = Utils.findRequiredViewAsType(source, R.id.park_length, "field 'mParkLength'", TextView.class);
    target.mParkingOvertime = Utils.findRequiredViewAsType(source, R.id.parking_overtime, "field 'mParkingOvertime'", TextView.class);
    target.mParkingPrice = Utils.findRequiredViewAsType(source, R.id.parking_price, "field 'mParkingPrice'", TextView.class);
    target.mOvertimePrice = Utils.findRequiredViewAsType(source, R.id.overtime_price, "field 'mOvertimePrice'", TextView.class);
    target.mParkingFee = Utils.findRequiredViewAsType(source, R.id.parking_fee, "field 'mParkingFee'", TextView.class);
    target.mOvertimeMoney = Utils.findRequiredViewAsType(source, R.id.overtime_money, "field 'mOvertimeMoney'", TextView.class);
    // coupon resolves to a LinearLayout, so the layout must use a LinearLayout or a subclass of it
    // at that id.
    target.mCoupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'mCoupon'", LinearLayout.class);
    target.mRealPayment = Utils.findRequiredViewAsType(source, R.id.real_payment, "field 'mRealPayment'", TextView.class);
    target.mSvOrderDetails = Utils.findRequiredViewAsType(source, R.id.sv_order_details, "field 'mSvOrderDetails'", ScrollView.class);
    target.mCouponNumber = Utils.findRequiredViewAsType(source, R.id.coupon_number, "field 'mCouponNumber'", TextView.class);
    target.mBtUsePark = Utils.findRequiredViewAsType(source, R.id.bt_use_park, "field 'mBtUsePark'", Button.class);
    // From here on come the order container, the pay-type row with its type and detail texts, the
    // payment countdown, and the real-payment row. The layout must provide every one of these ids,
    // or binding fails.
    target.mLlOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'mLlOrder'", LinearLayout.class);
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mTvPayType'", TextView.class);
    target.mTvPayDetail = Utils.findRequiredViewAsType(source, R.id.tv_pay_detail, "field 'mTvPayDetail'", TextView.class);
    target.mLlPayType = Utils.findRequiredViewAsType(source, R.id.ll_pay_type, "field 'mLlPayType'", LinearLayout.class);
    target.mLlPayCountDown = Utils.findRequiredViewAsType(source, R.id.ll_pay_count_down, "field 'mLlPayCountDown'", LinearLayout.class);
    target.mPayCountDown = Utils.findRequiredViewAsType(source, R.id.pay_count_down, "field 'mPayCountDown'", TextView.class);
    target.mTvs8 = Utils.findRequiredViewAsType(source, R.id.tvs8, "field 'mTvs8'", TextView.class);
    // ll_real_payment is the container row, bound separately from the real_payment text bound
    // above.
    target.mLlRealPayment = Utils.findRequiredViewAsType(source, R.id.ll_real_payment, "field 'mLlRealPayment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentMyOrder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is nulled before the fields are cleared, so the binding stops referencing the
    // fragment and any repeat call is caught by the guard above.
    this.target = null;

    // Clearing these references lets the view hierarchy be released while the fragment itself
    // lives on; afterwards any access to these fields from the fragment yields null.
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
    target.mOpenTime = null;
    target.mTvs3 = null;
    target.mOrderNumber = null;
    target.mTvs4 = null;
    target.mOrderTime = null;
    target.mLlMineFavorites4 = null;
    target.mTvs5 = null;
    target.mEndTime = null;
    target.mTvs6 = null;
    target.coupon_arrow_iv = null;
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
    target.mLlOrder = null;
    target.mTvPayType = null;
    target.mTvPayDetail = null;
    target.mLlPayType = null;
    target.mLlPayCountDown = null;
    target.mPayCountDown = null;
    target.mTvs8 = null;
    target.mLlRealPayment = null;
  }
}
