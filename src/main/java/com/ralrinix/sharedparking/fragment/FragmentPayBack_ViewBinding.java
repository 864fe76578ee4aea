/*
 * Connects the refund fragment's header, amount, reason and button fields to views in its layout,
 * and clears them on unbind. Lookups throw if an id is missing or a view has another class. A
 * second unbind throws because the target is already null.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentPayBack_ViewBinding implements Unbinder {
  private FragmentPayBack target;

  public FragmentPayBack_ViewBinding(FragmentPayBack target, View source) {
    this.target = target;

    // The title is looked up as the app's own EllipsizeTextView, so the layout must use that class
    // at header_title.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.amt_tv = Utils.findRequiredViewAsType(source, R.id.amt_tv, "field 'amt_tv'", TextView.class);
    target.integral_tv = Utils.findRequiredViewAsType(source, R.id.integral_tv, "field 'integral_tv'", TextView.class);
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", TextView.class);
    target.reason_et = Utils.findRequiredViewAsType(source, R.id.reason_et, "field 'reason_et'", EditText.class);
    target.back_reason_lay = Utils.findRequiredViewAsType(source, R.id.back_reason_lay, "field 'back_reason_lay'", RelativeLayout.class);
    target.back_reason_tv = Utils.findRequiredViewAsType(source, R.id.back_reason_tv, "field 'back_reason_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentPayBack target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference goes first, so the binding no longer reaches the fragment once its
    // fields are cleared.
    this.target = null;

    target.header_title = null;
    target.header_btn_lay = null;
    target.amt_tv = null;
    target.integral_tv = null;
    target.back_btn = null;
    target.reason_et = null;
    target.back_reason_lay = null;
    target.back_reason_tv = null;
  }
}
