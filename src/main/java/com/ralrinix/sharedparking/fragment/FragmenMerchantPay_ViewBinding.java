/*
 * Binds the eight view fields of FragmenMerchantPay to views looked up by id under a given root
 * view, and clears them again on unbind. The constructor looks up and casts every view in one
 * pass. A missing view or a view of the wrong type fails at once, with a message that names the
 * field. unbind can run only once per binding, because it drops its reference to the fragment
 * first.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmenMerchantPay_ViewBinding implements Unbinder {
  private FragmenMerchantPay target;

  /**
   * Writes straight into the fragment's package-visible fields, so the field names and types here
   * must match the declarations in FragmenMerchantPay.
   */
  public FragmenMerchantPay_ViewBinding(FragmenMerchantPay target, View source) {
    this.target = target;

    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.p_name_tv = Utils.findRequiredViewAsType(source, R.id.p_name_tv, "field 'p_name_tv'", TextView.class);
    target.p_price_tv = Utils.findRequiredViewAsType(source, R.id.p_price_tv, "field 'p_price_tv'", TextView.class);
    target.p_integral_dec_tv = Utils.findRequiredViewAsType(source, R.id.p_integral_dec_tv, "field 'p_integral_dec_tv'", TextView.class);
    target.p_final_price_tv = Utils.findRequiredViewAsType(source, R.id.p_final_price_tv, "field 'p_final_price_tv'", TextView.class);
    target.buy_btn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buy_btn'", Button.class);
  }

  @Override
  public void unbind() {
    FragmenMerchantPay target = this.target;
    // A second unbind finds target already null and throws, so a double teardown shows up instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment release its old view tree.
    target.header_btn = null;
    target.header_title = null;
    target.header_btn_lay = null;
    target.p_name_tv = null;
    target.p_price_tv = null;
    target.p_integral_dec_tv = null;
    target.p_final_price_tv = null;
    target.buy_btn = null;
  }
}
