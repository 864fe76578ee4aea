/*
 * Looks up child views of a given root view by resource id and stores them in the matching fields
 * of a FragmentMyBank, then later clears those fields again. The constructor does every lookup at
 * once, so the root view must already contain all the listed ids. unbind is the only way back, and
 * it may run just once per binding. The target reference is the one piece of state the two share,
 * and a null target marks a binding as already cleared.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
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
import com.ralrinix.sharedparking.view.EllipsizeTextView;

/**
 * Implements ButterKnife's Unbinder, so the owner can keep this object and call unbind when its
 * views go away.
 */
public class FragmentMyBank_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; unbind reads it to tell a live binding from a
   * cleared one.
   */
  private FragmentMyBank target;

  /**
   * Each lookup uses ButterKnife's required-view helpers, which throw IllegalStateException naming
   * the field in the quoted string when an id is absent from source or its view is not of the
   * given class; a failure part way through leaves the earlier fields of target already set.
   */
  public FragmentMyBank_ViewBinding(FragmentMyBank target, View source) {
    this.target = target;

    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.mTvPro = Utils.findRequiredViewAsType(source, R.id.tv_pro, "field 'mTvPro'", TextView.class);
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.mLlAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'mLlAdd'", LinearLayout.class);
    target.mLlMyBankCard = Utils.findRequiredViewAsType(source, R.id.ll_my_bank_card, "field 'mLlMyBankCard'", LinearLayout.class);
    target.mEibankcardnum = Utils.findRequiredViewAsType(source, R.id.eibankcardnum, "field 'mEibankcardnum'", EditText.class);
    target.mLlFind = Utils.findRequiredViewAsType(source, R.id.ll_find, "field 'mLlFind'", LinearLayout.class);
    target.mEibankcard = Utils.findRequiredViewAsType(source, R.id.eibankcard, "field 'mEibankcard'", TextView.class);
    target.mReBanktype = Utils.findRequiredViewAsType(source, R.id.re_banktype, "field 'mReBanktype'", RelativeLayout.class);
    target.mEmobile = Utils.findRequiredViewAsType(source, R.id.emobile, "field 'mEmobile'", EditText.class);
    // The class argument, not the field name, sets the checked type, so this view must be a Button
    // in the layout.
    target.mLlWalletRecharge = Utils.findRequiredViewAsType(source, R.id.llWalletRecharge, "field 'mLlWalletRecharge'", Button.class);
    target.mLlNewAddBankCard = Utils.findRequiredViewAsType(source, R.id.ll_new_add_bank_card, "field 'mLlNewAddBankCard'", LinearLayout.class);
    target.refreshscrollview = Utils.findRequiredViewAsType(source, R.id.refreshscrollview, "field 'refreshscrollview'", SwipeRefreshLayout.class);
    target.mHeaderLeftIv = Utils.findRequiredViewAsType(source, R.id.header_left_iv, "field 'mHeaderLeftIv'", ImageView.class);
    target.mHeaderBtn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'mHeaderBtn'", ImageView.class);
    target.mHeaderTitleIcon = Utils.findRequiredViewAsType(source, R.id.header_title_icon, "field 'mHeaderTitleIcon'", ImageView.class);
    target.mHeaderSearchEt = Utils.findRequiredViewAsType(source, R.id.header_search_et, "field 'mHeaderSearchEt'", TextView.class);
    target.mHeaderRightTv = Utils.findRequiredViewAsType(source, R.id.header_right_tv, "field 'mHeaderRightTv'", TextView.class);
    target.mHeaderEditLay = Utils.findRequiredViewAsType(source, R.id.header_edit_lay, "field 'mHeaderEditLay'", LinearLayout.class);
    target.mHeaderSettingIv = Utils.findRequiredViewAsType(source, R.id.header_setting_iv, "field 'mHeaderSettingIv'", ImageView.class);
    target.mHeaderSettingLay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'mHeaderSettingLay'", LinearLayout.class);
    target.mHeaderCheckIv = Utils.findRequiredViewAsType(source, R.id.header_check_iv, "field 'mHeaderCheckIv'", CheckBox.class);
    target.mHeaderCheckLay = Utils.findRequiredViewAsType(source, R.id.header_check_lay, "field 'mHeaderCheckLay'", LinearLayout.class);
    target.mHeaderLay = Utils.findRequiredViewAsType(source, R.id.header_lay, "field 'mHeaderLay'", RelativeLayout.class);
    // findRequiredView does no cast, so this field receives the view as a plain View of whatever
    // subtype it is.
    target.mToolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    target.mEtPerson = Utils.findRequiredViewAsType(source, R.id.et_person, "field 'mEtPerson'", TextView.class);
    target.et_authentication = Utils.findRequiredViewAsType(source, R.id.et_authentication, "field 'et_authentication'", TextView.class);
    target.mHaveBankCard = Utils.findRequiredViewAsType(source, R.id.have_bank_card, "field 'mHaveBankCard'", LinearLayout.class);
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mTvBankName'", TextView.class);
    target.mLlCardType = Utils.findRequiredViewAsType(source, R.id.ll_card_type, "field 'mLlCardType'", LinearLayout.class);
    target.mLlBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentMyBank target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means the binding no longer holds the fragment,
    // while the local copy still lets the fields below be reached.
    this.target = null;

    // Every field the constructor set is nulled here, so after unbind all of the fragment's bound
    // view fields are null and any later use of them must allow for that.
    target.header_title = null;
    target.header_btn_lay = null;
    target.mTvPro = null;
    target.data_list = null;
    target.mLlAdd = null;
    target.mLlMyBankCard = null;
    target.mEibankcardnum = null;
    target.mLlFind = null;
    target.mEibankcard = null;
    target.mReBanktype = null;
    target.mEmobile = null;
    target.mLlWalletRecharge = null;
    target.mLlNewAddBankCard = null;
    target.refreshscrollview = null;
    target.mHeaderLeftIv = null;
    target.mHeaderBtn = null;
    target.mHeaderTitleIcon = null;
    target.mHeaderSearchEt = null;
    target.mHeaderRightTv = null;
    target.mHeaderEditLay = null;
    target.mHeaderSettingIv = null;
    target.mHeaderSettingLay = null;
    target.mHeaderCheckIv = null;
    target.mHeaderCheckLay = null;
    target.mHeaderLay = null;
    target.mToolbarShadow = null;
    target.mEtPerson = null;
    target.et_authentication = null;
    target.mHaveBankCard = null;
    target.mTvBankName = null;
    target.mLlCardType = null;
    target.mLlBack = null;
  }
}
