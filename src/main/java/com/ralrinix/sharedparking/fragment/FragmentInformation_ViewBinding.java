/*
 * Connects FragmentInformation's view fields to the views inside a given root view and later lets
 * go of them again. The constructor looks up each view by its resource id with
 * Utils.findRequiredViewAsType, which checks that the view exists and casts it to the given class.
 * The quoted field text is only used to name the field in the error raised when a lookup fails.
 * After construction, unbind is meant to be called exactly once, when the fragment is done with
 * that view tree; it sets every field it filled back to null.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentInformation_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound; it becomes null in unbind, and that null is how a second
   * unbind call is detected.
   */
  private FragmentInformation target;

  /**
   * The source view must contain every id below with a matching type. If one lookup throws, the
   * constructor stops there, so fields assigned before that point stay set on the target and the
   * rest keep their old values.
   */
  public FragmentInformation_ViewBinding(FragmentInformation target, View source) {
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
    // This one uses findRequiredView with no cast, so any kind of view is accepted here and the
    // field gets a plain View.
    target.mToolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.mTvPhone2 = Utils.findRequiredViewAsType(source, R.id.tv_phone2, "field 'mTvPhone2'", TextView.class);
    target.mIvAtPit = Utils.findRequiredViewAsType(source, R.id.iv_at_pit, "field 'mIvAtPit'", ImageView.class);
    target.mTvXin = Utils.findRequiredViewAsType(source, R.id.tv_xin, "field 'mTvXin'", TextView.class);
    target.mTvXin2 = Utils.findRequiredViewAsType(source, R.id.tv_xin2, "field 'mTvXin2'", TextView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvAuthUser = Utils.findRequiredViewAsType(source, R.id.tv_auth_user, "field 'mTvAuthUser'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvWeixinBind = Utils.findRequiredViewAsType(source, R.id.tv_weixin_bind, "field 'mTvWeixinBind'", TextView.class);
    target.mTvQqBind = Utils.findRequiredViewAsType(source, R.id.tv_qq_bind, "field 'mTvQqBind'", TextView.class);
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mLlMakeNikeChange = Utils.findRequiredViewAsType(source, R.id.ll_make_nike_change, "field 'mLlMakeNikeChange'", LinearLayout.class);
    target.mLlPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mLlPhone'", LinearLayout.class);
    target.weixin_bind_lay = Utils.findRequiredViewAsType(source, R.id.weixin_bind_lay, "field 'weixin_bind_lay'", RelativeLayout.class);
    target.mRlOne = Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'mRlOne'", RelativeLayout.class);
    target.mBtBackLog = Utils.findRequiredViewAsType(source, R.id.bt_back_log, "field 'mBtBackLog'", Button.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so the instance field can be cleared first, while the fields are still
    // reachable through the local.
    FragmentInformation target = this.target;
    // Makes unbind single-use: calling it again after a successful unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree, so those views are
    // no longer kept reachable through the fragment. Any field used after this point is null.
    // Every field set in the constructor is cleared here, so a field added there needs a matching
    // line here.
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
    target.mTvPhone2 = null;
    target.mIvAtPit = null;
    target.mTvXin = null;
    target.mTvXin2 = null;
    target.mTvNickname = null;
    target.mTvSex = null;
    target.mTvBirthday = null;
    target.mTvAuthUser = null;
    target.mTvPhone = null;
    target.mTvWeixinBind = null;
    target.mTvQqBind = null;
    target.mIvPhoto = null;
    target.mLlMakeNikeChange = null;
    target.mLlPhone = null;
    target.weixin_bind_lay = null;
    target.mRlOne = null;
    target.mBtBackLog = null;
  }
}
