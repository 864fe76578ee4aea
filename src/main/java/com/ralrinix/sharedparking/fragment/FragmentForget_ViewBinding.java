/*
 * Copies each bound view of FragmentForget from the inflated layout into the matching field,
 * looked up by id and checked by type. unbind clears every one of those fields again.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentForget_ViewBinding implements Unbinder {
  private FragmentForget target;

  /**
   * findRequiredViewAsType throws if an id is missing or the view has a different type, so a
   * layout change that drops or retypes one of these views fails here, at bind time.
   */
  public FragmentForget_ViewBinding(FragmentForget target, View source) {
    this.target = target;

    target.forget_user_et = Utils.findRequiredViewAsType(source, R.id.forget_user_et, "field 'forget_user_et'", EditText.class);
    target.forget_code_et = Utils.findRequiredViewAsType(source, R.id.forget_code_et, "field 'forget_code_et'", EditText.class);
    target.forget_password_et = Utils.findRequiredViewAsType(source, R.id.forget_password_et, "field 'forget_password_et'", EditText.class);
    target.forget_password2_et = Utils.findRequiredViewAsType(source, R.id.forget_password2_et, "field 'forget_password2_et'", EditText.class);
    target.forget_step3_btn = Utils.findRequiredViewAsType(source, R.id.forget_step3_btn, "field 'forget_step3_btn'", Button.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.forget_step1_lay = Utils.findRequiredViewAsType(source, R.id.forget_step1_lay, "field 'forget_step1_lay'", LinearLayout.class);
    target.forget_show1_iv = Utils.findRequiredViewAsType(source, R.id.forget_show1_iv, "field 'forget_show1_iv'", CheckBox.class);
    target.forget_show2_iv = Utils.findRequiredViewAsType(source, R.id.forget_show2_iv, "field 'forget_show2_iv'", CheckBox.class);
    target.foget_code_again = Utils.findRequiredViewAsType(source, R.id.foget_code_again, "field 'foget_code_again'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentForget target = this.target;
    // A second unbind call throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so that a repeated unbind call hits the check above.
    this.target = null;

    target.forget_user_et = null;
    target.forget_code_et = null;
    target.forget_password_et = null;
    target.forget_password2_et = null;
    target.forget_step3_btn = null;
    target.header_title = null;
    target.header_btn_lay = null;
    target.forget_step1_lay = null;
    target.forget_show1_iv = null;
    target.forget_show2_iv = null;
    target.foget_code_again = null;
  }
}
