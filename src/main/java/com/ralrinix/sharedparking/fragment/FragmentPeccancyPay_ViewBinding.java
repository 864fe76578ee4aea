/*
 * Binds the six view fields of FragmentPeccancyPay to their layout ids and releases them on
 * unbind, in the same way as the status screen's binding.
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

public class FragmentPeccancyPay_ViewBinding implements Unbinder {
  private FragmentPeccancyPay target;

  public FragmentPeccancyPay_ViewBinding(FragmentPeccancyPay target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is absent or its view has another type,
    // so the fragment's layout must hold all six views.
    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.cash_tv = Utils.findRequiredViewAsType(source, R.id.cash_tv, "field 'cash_tv'", TextView.class);
    target.online_cash_tv = Utils.findRequiredViewAsType(source, R.id.online_cash_tv, "field 'online_cash_tv'", TextView.class);
    target.buy_btn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buy_btn'", Button.class);
  }

  @Override
  public void unbind() {
    FragmentPeccancyPay target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_btn = null;
    target.header_title = null;
    target.header_btn_lay = null;
    target.cash_tv = null;
    target.online_cash_tv = null;
    target.buy_btn = null;
  }
}
