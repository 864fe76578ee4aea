/*
 * ButterKnife view binder for FragmentSetting. The constructor finds each view by id in the
 * inflated layout and assigns it to the fragment field of the same name. The header views are the
 * same set the login-password screen binds. unbind nulls every field and refuses to run twice.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentSetting_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; its null state is what the unbind guard checks.
   */
  private FragmentSetting target;

  /**
   * Every lookup below is a required one, so a layout missing any of these ids, or holding a view
   * of the wrong class, fails here when the view is created.
   */
  public FragmentSetting_ViewBinding(FragmentSetting target, View source) {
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
    // The toolbar shadow is bound as a plain View with no type check.
    target.mToolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    // From here on the ids belong to the body of the settings layout rather than the shared
    // header.
    target.mLlSettingLoginPwd = Utils.findRequiredViewAsType(source, R.id.ll_setting_login_pwd, "field 'mLlSettingLoginPwd'", LinearLayout.class);
    target.mLlSettingPayPwd = Utils.findRequiredViewAsType(source, R.id.ll_setting_pay_pwd, "field 'mLlSettingPayPwd'", LinearLayout.class);
    target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tvVersionName, "field 'mTvVersionName'", TextView.class);
    target.mLlCheckVersion = Utils.findRequiredViewAsType(source, R.id.llCheckVersion, "field 'mLlCheckVersion'", LinearLayout.class);
    target.mLlUserProtocol = Utils.findRequiredViewAsType(source, R.id.llUserProtocol, "field 'mLlUserProtocol'", LinearLayout.class);
    target.mAbout = Utils.findRequiredViewAsType(source, R.id.about, "field 'mAbout'", LinearLayout.class);
    target.mTvCacheTotal = Utils.findRequiredViewAsType(source, R.id.tvCacheTotal, "field 'mTvCacheTotal'", TextView.class);
    target.mLlCleanCache = Utils.findRequiredViewAsType(source, R.id.llCleanCache, "field 'mLlCleanCache'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentSetting target = this.target;
    // A second call throws IllegalStateException instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment holding views after its layout is gone; any code
    // touching them afterwards sees null.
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
    target.mLlSettingLoginPwd = null;
    target.mLlSettingPayPwd = null;
    target.mTvVersionName = null;
    target.mLlCheckVersion = null;
    target.mLlUserProtocol = null;
    target.mAbout = null;
    target.mTvCacheTotal = null;
    target.mLlCleanCache = null;
  }
}
