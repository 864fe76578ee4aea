/*
 * Binds the views of FragmenMerchantOtherPay in the same way: the constructor resolves eleven
 * required views by id from the source view into the fragment's fields, and unbind sets each one
 * back to null.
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

public class FragmenMerchantOtherPay_ViewBinding implements Unbinder {
  private FragmenMerchantOtherPay target;

  /**
   * Every id must exist in the layout with the declared type, since findRequiredViewAsType throws
   * otherwise, so no field is left null after construction.
   */
  public FragmenMerchantOtherPay_ViewBinding(FragmenMerchantOtherPay target, View source) {
    this.target = target;

    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.p_name_tv = Utils.findRequiredViewAsType(source, R.id.p_name_tv, "field 'p_name_tv'", TextView.class);
    target.p_price_tv = Utils.findRequiredViewAsType(source, R.id.p_price_tv, "field 'p_price_tv'", TextView.class);
    target.p_integral_dec_tv = Utils.findRequiredViewAsType(source, R.id.p_integral_dec_tv, "field 'p_integral_dec_tv'", TextView.class);
    target.p_final_price_tv = Utils.findRequiredViewAsType(source, R.id.p_final_price_tv, "field 'p_final_price_tv'", TextView.class);
    target.p_count_tv = Utils.findRequiredViewAsType(source, R.id.p_count_tv, "field 'p_count_tv'", TextView.class);
    target.dec_iv = Utils.findRequiredViewAsType(source, R.id.dec_iv, "field 'dec_iv'", ImageView.class);
    target.add_iv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'add_iv'", ImageView.class);
    target.buy_btn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buy_btn'", Button.class);
  }

  @Override
  public void unbind() {
    FragmenMerchantOtherPay target = this.target;
    // Only the first unbind succeeds; a second finds target null and throws IllegalStateException
    // before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_btn = null;
    target.header_title = null;
    target.header_btn_lay = null;
    target.p_name_tv = null;
    target.p_price_tv = null;
    target.p_integral_dec_tv = null;
    target.p_final_price_tv = null;
    target.p_count_tv = null;
    target.dec_iv = null;
    target.add_iv = null;
    target.buy_btn = null;
  }
}
