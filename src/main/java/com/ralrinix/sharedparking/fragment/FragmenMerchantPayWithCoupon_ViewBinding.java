/*
 * Connects the fragment's annotated view fields to the inflated layout and later releases them.
 * The constructor looks up each id in source, checks that it is present and of the expected type,
 * and assigns it to the target field. unbind clears the same fields and the target reference, and
 * calling it twice is an error.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmenMerchantPayWithCoupon_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private FragmenMerchantPayWithCoupon target;

  public FragmenMerchantPayWithCoupon_ViewBinding(FragmenMerchantPayWithCoupon target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, so a layout lacking any of these ids fails here rather than later; the quoted field
    // name goes into that error.
    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.car_select_lay = Utils.findRequiredViewAsType(source, R.id.car_select_lay, "field 'car_select_lay'", RelativeLayout.class);
    target.car_tv = Utils.findRequiredViewAsType(source, R.id.car_tv, "field 'car_tv'", TextView.class);
    target.count_et = Utils.findRequiredViewAsType(source, R.id.count_et, "field 'count_et'", EditText.class);
    target.remark_et = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remark_et'", EditText.class);
    target.quick_input_1_tv = Utils.findRequiredViewAsType(source, R.id.quick_input_1_tv, "field 'quick_input_1_tv'", TextView.class);
    target.quick_input_2_tv = Utils.findRequiredViewAsType(source, R.id.quick_input_2_tv, "field 'quick_input_2_tv'", TextView.class);
    target.quick_input_3_tv = Utils.findRequiredViewAsType(source, R.id.quick_input_3_tv, "field 'quick_input_3_tv'", TextView.class);
    target.integral_tv = Utils.findRequiredViewAsType(source, R.id.integral_tv, "field 'integral_tv'", TextView.class);
    target.discount_tv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discount_tv'", TextView.class);
    target.final_price_tv = Utils.findRequiredViewAsType(source, R.id.final_price_tv, "field 'final_price_tv'", TextView.class);
    target.integral_lay = Utils.findRequiredViewAsType(source, R.id.integral_lay, "field 'integral_lay'", LinearLayout.class);
    target.buy_btn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buy_btn'", Button.class);
  }

  @Override
  public void unbind() {
    FragmenMerchantPayWithCoupon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call hits the check above and
    // throws instead of clearing again.
    this.target = null;

    // After this the fragment must not touch its view fields until it is bound again.
    target.header_btn = null;
    target.header_title = null;
    target.header_btn_lay = null;
    target.car_select_lay = null;
    target.car_tv = null;
    target.count_et = null;
    target.remark_et = null;
    target.quick_input_1_tv = null;
    target.quick_input_2_tv = null;
    target.quick_input_3_tv = null;
    target.integral_tv = null;
    target.discount_tv = null;
    target.final_price_tv = null;
    target.integral_lay = null;
    target.buy_btn = null;
  }
}
