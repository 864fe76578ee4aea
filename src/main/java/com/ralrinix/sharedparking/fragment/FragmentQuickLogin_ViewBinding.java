/*
 * Connects the quick-login fragment's fields to views in its inflated layout, and later
 * disconnects them. The constructor looks up each view in source by resource ID and writes it into
 * the matching field of target. unbind() nulls those fields and the stored target. The stored
 * target is the only state shared between the two calls, so unbind() works once per binding.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentQuickLogin_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); its null value is what marks the binding as already
   * cleared.
   */
  private FragmentQuickLogin target;

  /**
   * Each findRequiredViewAsType call throws IllegalStateException if the layout has no view with
   * that ID, or if the view is not of the given class. The quoted field text names the field in
   * that message, so a layout edit that drops or retypes one of these views fails here, when the
   * fragment binds, rather than at first use.
   */
  public FragmentQuickLogin_ViewBinding(FragmentQuickLogin target, View source) {
    this.target = target;

    target.mHeaderLeftIv = Utils.findRequiredViewAsType(source, R.id.header_left_iv, "field 'mHeaderLeftIv'", ImageView.class);
    target.mHeaderBtn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'mHeaderBtn'", ImageView.class);
    target.mHeaderBtnLay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'mHeaderBtnLay'", LinearLayout.class);
    target.mHeaderTitleIcon = Utils.findRequiredViewAsType(source, R.id.header_title_icon, "field 'mHeaderTitleIcon'", ImageView.class);
    target.mHeaderSearchEt = Utils.findRequiredViewAsType(source, R.id.header_search_et, "field 'mHeaderSearchEt'", TextView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRightTv = Utils.findRequiredViewAsType(source, R.id.header_right_tv, "field 'mHeaderRightTv'", TextView.class);
    target.mHeaderEditLay = Utils.findRequiredViewAsType(source, R.id.header_edit_lay, "field 'mHeaderEditLay'", LinearLayout.class);
    target.mHeaderSettingIv = Utils.findRequiredViewAsType(source, R.id.header_setting_iv, "field 'mHeaderSettingIv'", ImageView.class);
    target.mHeaderSettingLay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'mHeaderSettingLay'", LinearLayout.class);
    target.mHeaderCheckIv = Utils.findRequiredViewAsType(source, R.id.header_check_iv, "field 'mHeaderCheckIv'", CheckBox.class);
    target.mHeaderCheckLay = Utils.findRequiredViewAsType(source, R.id.header_check_lay, "field 'mHeaderCheckLay'", LinearLayout.class);
    target.mHeaderLay = Utils.findRequiredViewAsType(source, R.id.header_lay, "field 'mHeaderLay'", RelativeLayout.class);
    // Looked up without a class, so any view type with this ID is accepted and the field receives
    // a plain View.
    target.mToolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mPayCodeEt = Utils.findRequiredViewAsType(source, R.id.pay_code_et, "field 'mPayCodeEt'", EditText.class);
    target.mPayCodeAgain = Utils.findRequiredViewAsType(source, R.id.pay_code_again, "field 'mPayCodeAgain'", TextView.class);
    target.mPayStep1Lay = Utils.findRequiredViewAsType(source, R.id.pay_step1_lay, "field 'mPayStep1Lay'", LinearLayout.class);
    target.mLoginLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_login_btn, "field 'mLoginLoginBtn'", Button.class);
    target.mLoginContentLay = Utils.findRequiredViewAsType(source, R.id.login_content_lay, "field 'mLoginContentLay'", LinearLayout.class);
    target.mLoginWxLay = Utils.findRequiredViewAsType(source, R.id.login_wx_lay, "field 'mLoginWxLay'", LinearLayout.class);
    target.mLoginLoginActivity = Utils.findRequiredViewAsType(source, R.id.login_login_activity, "field 'mLoginLoginActivity'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing it, so the fields can still be nulled after the
    // stored reference is gone.
    FragmentQuickLogin target = this.target;
    // A second unbind() on the same binding lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the view tree, so views from a
    // destroyed layout are not held by the fragment. Each field added to the constructor needs its
    // matching line here.
    target.mHeaderLeftIv = null;
    target.mHeaderBtn = null;
    target.mHeaderBtnLay = null;
    target.mHeaderTitleIcon = null;
    target.mHeaderSearchEt = null;
    target.mHeaderTitle = null;
    target.mHeaderRightTv = null;
    target.mHeaderEditLay = null;
    target.mHeaderSettingIv = null;
    target.mHeaderSettingLay = null;
    target.mHeaderCheckIv = null;
    target.mHeaderCheckLay = null;
    target.mHeaderLay = null;
    target.mToolbarShadow = null;
    target.mEtPhone = null;
    target.mPayCodeEt = null;
    target.mPayCodeAgain = null;
    target.mPayStep1Lay = null;
    target.mLoginLoginBtn = null;
    target.mLoginContentLay = null;
    target.mLoginWxLay = null;
    target.mLoginLoginActivity = null;
  }
}
