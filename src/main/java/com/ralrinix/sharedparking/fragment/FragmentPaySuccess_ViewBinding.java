/*
 * Connects FragmentPaySuccess's view fields to the views under a given root and later clears them
 * again. The constructor looks up each id in source and assigns it to the matching field, cast to
 * the type that field declares. unbind nulls every field and marks this binder as spent. The
 * expected order is one construction with the inflated view, then at most one unbind; a second
 * unbind throws.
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
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentPaySuccess_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes this field the marker showing whether the bindings are
   * still active.
   */
  private FragmentPaySuccess target;

  public FragmentPaySuccess_ViewBinding(FragmentPaySuccess target, View source) {
    this.target = target;

    // Each lookup fails with an exception carrying the quoted field description if the id is
    // missing from source or the view is of a different type, so every one of these views must
    // exist in the layout.
    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.success_lay = Utils.findRequiredViewAsType(source, R.id.success_lay, "field 'success_lay'", LinearLayout.class);
    target.order_attention_lay = Utils.findRequiredViewAsType(source, R.id.order_attention_lay, "field 'order_attention_lay'", LinearLayout.class);
    target.order_detail_lay = Utils.findRequiredViewAsType(source, R.id.order_detail_lay, "field 'order_detail_lay'", LinearLayout.class);
    target.qr_all_lay = Utils.findRequiredViewAsType(source, R.id.qr_all_lay, "field 'qr_all_lay'", RelativeLayout.class);
    target.shop_name_tv = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shop_name_tv'", TextView.class);
    target.order_content_tv = Utils.findRequiredViewAsType(source, R.id.order_content_tv, "field 'order_content_tv'", TextView.class);
    target.order_attention_tv = Utils.findRequiredViewAsType(source, R.id.order_attention_tv, "field 'order_attention_tv'", TextView.class);
    target.cert_code_tv = Utils.findRequiredViewAsType(source, R.id.cert_code_tv, "field 'cert_code_tv'", TextView.class);
    target.qr_code_iv = Utils.findRequiredViewAsType(source, R.id.qr_code_iv, "field 'qr_code_iv'", ImageView.class);
    target.consume_time_tv = Utils.findRequiredViewAsType(source, R.id.consume_time_tv, "field 'consume_time_tv'", TextView.class);
    target.order_time_tv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'order_time_tv'", TextView.class);
    target.order_no_tv = Utils.findRequiredViewAsType(source, R.id.order_no_tv, "field 'order_no_tv'", TextView.class);
    target.order_amt_tv = Utils.findRequiredViewAsType(source, R.id.order_amt_tv, "field 'order_amt_tv'", TextView.class);
    target.integral_discount_tv = Utils.findRequiredViewAsType(source, R.id.integral_discount_tv, "field 'integral_discount_tv'", TextView.class);
    target.coupon_discount_tv = Utils.findRequiredViewAsType(source, R.id.coupon_discount_tv, "field 'coupon_discount_tv'", TextView.class);
    target.final_pay_tv = Utils.findRequiredViewAsType(source, R.id.final_pay_tv, "field 'final_pay_tv'", TextView.class);
    target.complete_iv = Utils.findRequiredViewAsType(source, R.id.complete_iv, "field 'complete_iv'", ImageView.class);
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", TextView.class);
    target.shop_lay = Utils.findRequiredViewAsType(source, R.id.shop_lay, "field 'shop_lay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before nulling the field, so the views can still be cleared
    // through the copy while a repeated call sees null and throws.
    FragmentPaySuccess target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each reference keeps the fragment from holding views after its view hierarchy is
    // gone; any later access to these fields in the fragment would meet null.
    target.header_btn = null;
    target.header_title = null;
    target.header_btn_lay = null;
    target.success_lay = null;
    target.order_attention_lay = null;
    target.order_detail_lay = null;
    target.qr_all_lay = null;
    target.shop_name_tv = null;
    target.order_content_tv = null;
    target.order_attention_tv = null;
    target.cert_code_tv = null;
    target.qr_code_iv = null;
    target.consume_time_tv = null;
    target.order_time_tv = null;
    target.order_no_tv = null;
    target.order_amt_tv = null;
    target.integral_discount_tv = null;
    target.coupon_discount_tv = null;
    target.final_pay_tv = null;
    target.complete_iv = null;
    target.back_btn = null;
    target.shop_lay = null;
  }
}
