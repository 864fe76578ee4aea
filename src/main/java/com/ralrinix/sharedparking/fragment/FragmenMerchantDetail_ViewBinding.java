/*
 * Attaches the merchant detail fragment's fields to the views of its layout and detaches them
 * again. The constructor resolves every annotated field from the root view by id and expected
 * type, including the custom title and fading scroll view types. unbind nulls the same fields and
 * drops the fragment reference, and it may be called only once.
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
import com.ralrinix.sharedparking.view.FadeScrollView;

public class FragmenMerchantDetail_ViewBinding implements Unbinder {
  private FragmenMerchantDetail target;

  public FragmenMerchantDetail_ViewBinding(FragmenMerchantDetail target, View source) {
    this.target = target;

    // Each lookup is independent, so their order does not matter. Any id missing from the layout,
    // or a view of another class, stops construction with an exception that names the field.
    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.header_setting_lay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'header_setting_lay'", LinearLayout.class);
    target.header_setting_iv = Utils.findRequiredViewAsType(source, R.id.header_setting_iv, "field 'header_setting_iv'", ImageView.class);
    target.header_lay = Utils.findRequiredViewAsType(source, R.id.header_lay, "field 'header_lay'", RelativeLayout.class);
    // The scroll view must have the custom fading type, because the fragment registers itself as
    // its scroll listener in onViewCreated.
    target.detail_scroll_sv = Utils.findRequiredViewAsType(source, R.id.detail_scroll_sv, "field 'detail_scroll_sv'", FadeScrollView.class);
    target.detail_logo_iv = Utils.findRequiredViewAsType(source, R.id.detail_logo_iv, "field 'detail_logo_iv'", ImageView.class);
    target.detail_name_tv = Utils.findRequiredViewAsType(source, R.id.detail_name_tv, "field 'detail_name_tv'", TextView.class);
    target.dizhi_tv = Utils.findRequiredViewAsType(source, R.id.dizhi_tv, "field 'dizhi_tv'", TextView.class);
    target.integral_tv = Utils.findRequiredViewAsType(source, R.id.integral_tv, "field 'integral_tv'", TextView.class);
    target.buy_with_coupon_tv = Utils.findRequiredViewAsType(source, R.id.buy_with_coupon_tv, "field 'buy_with_coupon_tv'", TextView.class);
    target.dial_lay = Utils.findRequiredViewAsType(source, R.id.dial_lay, "field 'dial_lay'", LinearLayout.class);
    target.loc_lay = Utils.findRequiredViewAsType(source, R.id.loc_lay, "field 'loc_lay'", LinearLayout.class);
    target.detail_aptitude_lay = Utils.findRequiredViewAsType(source, R.id.detail_aptitude_lay, "field 'detail_aptitude_lay'", LinearLayout.class);
    target.detail_business_lay = Utils.findRequiredViewAsType(source, R.id.detail_business_lay, "field 'detail_business_lay'", LinearLayout.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.coupon_lay = Utils.findRequiredViewAsType(source, R.id.coupon_lay, "field 'coupon_lay'", LinearLayout.class);
    target.detail_product_lay = Utils.findRequiredViewAsType(source, R.id.detail_product_lay, "field 'detail_product_lay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmenMerchantDetail target = this.target;
    // The stored target is read and then nulled before any field is cleared, so a second call
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field of the fragment stays null until a new binding is made, so code
    // run later must not expect these views.
    target.header_btn = null;
    target.header_title = null;
    target.header_btn_lay = null;
    target.header_setting_lay = null;
    target.header_setting_iv = null;
    target.header_lay = null;
    target.detail_scroll_sv = null;
    target.detail_logo_iv = null;
    target.detail_name_tv = null;
    target.dizhi_tv = null;
    target.integral_tv = null;
    target.buy_with_coupon_tv = null;
    target.dial_lay = null;
    target.loc_lay = null;
    target.detail_aptitude_lay = null;
    target.detail_business_lay = null;
    target.time_tv = null;
    target.coupon_lay = null;
    target.detail_product_lay = null;
  }
}
