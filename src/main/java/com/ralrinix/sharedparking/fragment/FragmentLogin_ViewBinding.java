/*
 * Fills FragmentLogin's view fields from a root view and clears them again in unbind;
 * ButterKnife.bind in FragmentLogin.onCreateView locates this class by its name.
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

public class FragmentLogin_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; set by the constructor and cleared by unbind.
   */
  private FragmentLogin target;

  /**
   * Each lookup throws IllegalStateException naming the field when the id is missing from source
   * or the view is not of the given class, so the layout and FragmentLogin must agree.
   */
  public FragmentLogin_ViewBinding(FragmentLogin target, View source) {
    this.target = target;

    target.login_user_et = Utils.findRequiredViewAsType(source, R.id.login_user_et, "field 'login_user_et'", EditText.class);
    target.login_password_et = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'login_password_et'", EditText.class);
    target.login_login_btn = Utils.findRequiredViewAsType(source, R.id.login_login_btn, "field 'login_login_btn'", Button.class);
    target.login_remember_btn = Utils.findRequiredViewAsType(source, R.id.login_remember_btn, "field 'login_remember_btn'", CheckBox.class);
    target.login_auto_btn = Utils.findRequiredViewAsType(source, R.id.login_auto_btn, "field 'login_auto_btn'", CheckBox.class);
    target.login_wx_lay = Utils.findRequiredViewAsType(source, R.id.login_wx_lay, "field 'login_wx_lay'", LinearLayout.class);
    target.login_register_tv = Utils.findRequiredViewAsType(source, R.id.login_register_tv, "field 'login_register_tv'", TextView.class);
    target.login_forget_tv = Utils.findRequiredViewAsType(source, R.id.login_forget_tv, "field 'login_forget_tv'", TextView.class);
    target.login_show_iv = Utils.findRequiredViewAsType(source, R.id.login_show_iv, "field 'login_show_iv'", CheckBox.class);
    target.login_anonymous_btn = Utils.findRequiredViewAsType(source, R.id.login_anonymous_btn, "field 'login_anonymous_btn'", Button.class);
  }

  @Override
  public void unbind() {
    FragmentLogin target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no view references, and using a field afterwards
    // gives a NullPointerException.
    target.login_user_et = null;
    target.login_password_et = null;
    target.login_login_btn = null;
    target.login_remember_btn = null;
    target.login_auto_btn = null;
    target.login_wx_lay = null;
    target.login_register_tv = null;
    target.login_forget_tv = null;
    target.login_show_iv = null;
    target.login_anonymous_btn = null;
  }
}
