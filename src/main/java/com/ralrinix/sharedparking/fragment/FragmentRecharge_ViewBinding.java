/*
 * Connects each view field of FragmentRecharge to the view with the matching id inside a given
 * root view, and clears those fields again. The constructor looks up all nineteen fields, unbind
 * sets the same nineteen to null, and unbind may run only once per binding.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentRecharge_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks this binding as already cleared.
   */
  private FragmentRecharge target;

  /**
   * Each lookup needs the view to exist under source and to have the stated class. Otherwise it
   * fails with an exception whose text names the field, such as field 'mEdBalance', so a layout
   * missing one of these ids cannot be bound.
   */
  public FragmentRecharge_ViewBinding(FragmentRecharge target, View source) {
    this.target = target;

    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_right_tv = Utils.findRequiredViewAsType(source, R.id.header_right_tv, "field 'header_right_tv'", TextView.class);
    target.header_edit_lay = Utils.findRequiredViewAsType(source, R.id.header_edit_lay, "field 'header_edit_lay'", LinearLayout.class);
    target.mBankImg = Utils.findRequiredViewAsType(source, R.id.bank_img, "field 'mBankImg'", ImageView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'mBankName'", TextView.class);
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.card_no, "field 'mCardNo'", TextView.class);
    target.mReBankcard = Utils.findRequiredViewAsType(source, R.id.re_bankcard, "field 'mReBankcard'", RelativeLayout.class);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
    target.mEdBalance = Utils.findRequiredViewAsType(source, R.id.ed_balance, "field 'mEdBalance'", EditText.class);
    target.mTvTax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'mTvTax'", TextView.class);
    target.mLlWalletRecharge = Utils.findRequiredViewAsType(source, R.id.llWalletRecharge, "field 'mLlWalletRecharge'", Button.class);
    target.mHeaderBtnLay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'mHeaderBtnLay'", LinearLayout.class);
    target.mIvWeiXin = Utils.findRequiredViewAsType(source, R.id.iv_wei_xin, "field 'mIvWeiXin'", ImageView.class);
    target.mRlLin2 = Utils.findRequiredViewAsType(source, R.id.rl_lin2, "field 'mRlLin2'", RelativeLayout.class);
    target.mZhiFuBao = Utils.findRequiredViewAsType(source, R.id.zhi_fu_bao, "field 'mZhiFuBao'", ImageView.class);
    target.mRlBalance = Utils.findRequiredViewAsType(source, R.id.rl_balance, "field 'mRlBalance'", RelativeLayout.class);
    target.mRbWeiXin = Utils.findRequiredViewAsType(source, R.id.rb_wei_xin, "field 'mRbWeiXin'", RadioButton.class);
    target.mRbZhiFuBao = Utils.findRequiredViewAsType(source, R.id.rb_zhi_fu_bao, "field 'mRbZhiFuBao'", RadioButton.class);
    target.mRlGroup = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'mRlGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    FragmentRecharge target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference first; the fields are then cleared through the local
    // copy.
    this.target = null;

    // After this, every bound view field of the fragment is null until it is bound again.
    target.header_title = null;
    target.header_right_tv = null;
    target.header_edit_lay = null;
    target.mBankImg = null;
    target.mBankName = null;
    target.mCardNo = null;
    target.mReBankcard = null;
    target.mTv = null;
    target.mEdBalance = null;
    target.mTvTax = null;
    target.mLlWalletRecharge = null;
    target.mHeaderBtnLay = null;
    target.mIvWeiXin = null;
    target.mRlLin2 = null;
    target.mZhiFuBao = null;
    target.mRlBalance = null;
    target.mRbWeiXin = null;
    target.mRbZhiFuBao = null;
    target.mRlGroup = null;
  }
}
