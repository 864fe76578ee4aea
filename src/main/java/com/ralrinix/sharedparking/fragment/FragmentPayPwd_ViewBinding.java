/*
 * Connects FragmentPayPwd's view fields to a view tree and later releases them. The constructor
 * looks up each view id under source and stores the view in the matching field of target. unbind
 * sets every one of those fields back to null and drops the target reference, after which the
 * binding cannot be used again.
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

public class FragmentPayPwd_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; null once unbind has run, which is how a second unbind
   * is detected.
   */
  private FragmentPayPwd target;

  public FragmentPayPwd_ViewBinding(FragmentPayPwd target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted field name goes into that error message. Fields are assigned one
    // by one, so a failure partway leaves the earlier fields set.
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
    // Uses findRequiredView, with no type check, since this field is a plain View.
    target.mToolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.mEtNewPayPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pay_pwd, "field 'mEtNewPayPwd'", EditText.class);
    target.mEtConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'mEtConfirmPwd'", EditText.class);
    target.mPayCodeEt = Utils.findRequiredViewAsType(source, R.id.pay_code_et, "field 'mPayCodeEt'", EditText.class);
    target.mPayCodeAgain = Utils.findRequiredViewAsType(source, R.id.pay_code_again, "field 'mPayCodeAgain'", TextView.class);
    target.mConfirmTheChangeBtn = Utils.findRequiredViewAsType(source, R.id.confirm_the_change_btn, "field 'mConfirmTheChangeBtn'", Button.class);
    target.mPayStep1Lay = Utils.findRequiredViewAsType(source, R.id.pay_step1_lay, "field 'mPayStep1Lay'", LinearLayout.class);
    target.mRegisterActivity = Utils.findRequiredViewAsType(source, R.id.register_activity, "field 'mRegisterActivity'", LinearLayout.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field before nulling views makes a second call
    // fail fast with IllegalStateException rather than touching the fragment again.
    FragmentPayPwd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the 22 fields set in the constructor so the fragment no longer holds
    // references to the views.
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
    target.mEtNewPayPwd = null;
    target.mEtConfirmPwd = null;
    target.mPayCodeEt = null;
    target.mPayCodeAgain = null;
    target.mConfirmTheChangeBtn = null;
    target.mPayStep1Lay = null;
    target.mRegisterActivity = null;
    target.mEtPhone = null;
  }
}
