/*
 * Binds the view fields of a FragmenProductBuy to views found under a root view, and later clears
 * them. The constructor looks up each id in that view and stores the result in the target's
 * matching field. unbind then sets every one of those fields back to null. Each instance binds
 * once in its constructor and can be unbound only once.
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

public class FragmenProductBuy_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null here marks bindings as already cleared.
   */
  private FragmenProductBuy target;

  /**
   * Every id below is searched for under source, so the layout inflated into source must contain
   * all sixteen views.
   */
  public FragmenProductBuy_ViewBinding(FragmenProductBuy target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted field
    // name goes into that error message.
    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.header_setting_lay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'header_setting_lay'", LinearLayout.class);
    target.header_setting_iv = Utils.findRequiredViewAsType(source, R.id.header_setting_iv, "field 'header_setting_iv'", ImageView.class);
    target.p_name_tv = Utils.findRequiredViewAsType(source, R.id.p_name_tv, "field 'p_name_tv'", TextView.class);
    target.p_sell_tv = Utils.findRequiredViewAsType(source, R.id.p_sell_tv, "field 'p_sell_tv'", TextView.class);
    target.p_price_tv = Utils.findRequiredViewAsType(source, R.id.p_price_tv, "field 'p_price_tv'", TextView.class);
    target.p_content_tv = Utils.findRequiredViewAsType(source, R.id.p_content_tv, "field 'p_content_tv'", TextView.class);
    target.p_attention_tv = Utils.findRequiredViewAsType(source, R.id.p_attention_tv, "field 'p_attention_tv'", TextView.class);
    target.shop_avatar_iv = Utils.findRequiredViewAsType(source, R.id.shop_avatar_iv, "field 'shop_avatar_iv'", ImageView.class);
    target.shop_name_tv = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shop_name_tv'", TextView.class);
    target.shop_add_tv = Utils.findRequiredViewAsType(source, R.id.shop_add_tv, "field 'shop_add_tv'", TextView.class);
    target.shop_distance_tv = Utils.findRequiredViewAsType(source, R.id.shop_distance_tv, "field 'shop_distance_tv'", TextView.class);
    target.shop_hot_tv = Utils.findRequiredViewAsType(source, R.id.shop_hot_tv, "field 'shop_hot_tv'", TextView.class);
    // After this line every bound field of the target is non-null, since any missing view would
    // already have thrown.
    target.buy_btn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buy_btn'", Button.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and then nulled before the views are cleared, so a second
    // call fails at the null check instead of running again.
    FragmenProductBuy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the fragment stops holding these views after unbinding.
    target.header_btn = null;
    target.header_title = null;
    target.header_btn_lay = null;
    target.header_setting_lay = null;
    target.header_setting_iv = null;
    target.p_name_tv = null;
    target.p_sell_tv = null;
    target.p_price_tv = null;
    target.p_content_tv = null;
    target.p_attention_tv = null;
    target.shop_avatar_iv = null;
    target.shop_name_tv = null;
    target.shop_add_tv = null;
    target.shop_distance_tv = null;
    target.shop_hot_tv = null;
    target.buy_btn = null;
  }
}
