/*
 * Binds the five views FragmentScan injects and clears them again. The constructor looks each one
 * up in the inflated layout by id and casts it to its field's type, and unbind sets those fields
 * back to null.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.WZbarView;

public class FragmentScan_ViewBinding implements Unbinder {
  private FragmentScan target;

  /**
   * Each lookup is required, so a layout lacking one of these ids fails here instead of leaving a
   * null field.
   */
  public FragmentScan_ViewBinding(FragmentScan target, View source) {
    this.target = target;

    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderBtnLay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'mHeaderBtnLay'", LinearLayout.class);
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.mQRCodeView, "field 'mQRCodeView'", WZbarView.class);
    target.input_lay = Utils.findRequiredViewAsType(source, R.id.input_lay, "field 'input_lay'", LinearLayout.class);
    target.light_lay = Utils.findRequiredViewAsType(source, R.id.light_lay, "field 'light_lay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentScan target = this.target;
    // unbind can run only once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTitle = null;
    target.mHeaderBtnLay = null;
    target.mQRCodeView = null;
    target.input_lay = null;
    target.light_lay = null;
  }
}
