/*
 * Connects FragmentPerson's @BindView fields to the views in its layout and clears them again. The
 * constructor looks up each field's view in the given root by resource id and assigns it. unbind
 * sets every field back to null and may run only once per binding.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.widget.CircleImageView;

public class FragmentPerson_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound. It is set to null on unbind, and that null also marks the
   * binding as already cleared.
   */
  private FragmentPerson target;

  public FragmentPerson_ViewBinding(FragmentPerson target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type. The quoted field name appears in that error message.
    target.mCivAvtar = Utils.findRequiredViewAsType(source, R.id.civAvtar, "field 'mCivAvtar'", CircleImageView.class);
    target.mTvCreditScore = Utils.findRequiredViewAsType(source, R.id.tv_credit_score, "field 'mTvCreditScore'", TextView.class);
    target.mTvWhetherOrNotToBeCertified = Utils.findRequiredViewAsType(source, R.id.tv_whether_or_not_to_be_certified, "field 'mTvWhetherOrNotToBeCertified'", TextView.class);
    target.mLlIdAuthentication = Utils.findRequiredViewAsType(source, R.id.ll_id_authentication, "field 'mLlIdAuthentication'", LinearLayout.class);
    target.mLlMyOrder = Utils.findRequiredViewAsType(source, R.id.ll_my_order, "field 'mLlMyOrder'", LinearLayout.class);
    target.mTvMoneyNumber = Utils.findRequiredViewAsType(source, R.id.tv_money_number, "field 'mTvMoneyNumber'", TextView.class);
    target.mLlMyMoneyPackage = Utils.findRequiredViewAsType(source, R.id.ll_my_money_package, "field 'mLlMyMoneyPackage'", LinearLayout.class);
    target.mLlMyCar = Utils.findRequiredViewAsType(source, R.id.ll_my_car, "field 'mLlMyCar'", LinearLayout.class);
    target.mLlMyCarPosition = Utils.findRequiredViewAsType(source, R.id.ll_my_car_position, "field 'mLlMyCarPosition'", LinearLayout.class);
    target.mLlInviteFriends = Utils.findRequiredViewAsType(source, R.id.ll_invite_friends, "field 'mLlInviteFriends'", LinearLayout.class);
    target.mLlUserFeedback = Utils.findRequiredViewAsType(source, R.id.ll_user_feedback, "field 'mLlUserFeedback'", LinearLayout.class);
    target.mLlCustomerServiceTelephoneNumbers = Utils.findRequiredViewAsType(source, R.id.ll_customer_service_telephone_numbers, "field 'mLlCustomerServiceTelephoneNumbers'", LinearLayout.class);
    target.mLlComback = Utils.findRequiredViewAsType(source, R.id.ll_comback, "field 'mLlComback'", LinearLayout.class);
    target.ll_other_order = Utils.findRequiredViewAsType(source, R.id.ll_other_order, "field 'll_other_order'", LinearLayout.class);
    target.mTvCustomerTelephone = Utils.findRequiredViewAsType(source, R.id.tv_customer_telephone, "field 'mTvCustomerTelephone'", TextView.class);
    target.mSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'mSetting'", LinearLayout.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mLlInvestor = Utils.findRequiredViewAsType(source, R.id.ll_investor, "field 'mLlInvestor'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentPerson target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding no longer refers to the fragment.
    this.target = null;

    // Setting each view field to null stops the fragment from keeping a destroyed view tree alive.
    target.mCivAvtar = null;
    target.mTvCreditScore = null;
    target.mTvWhetherOrNotToBeCertified = null;
    target.mLlIdAuthentication = null;
    target.mLlMyOrder = null;
    target.mTvMoneyNumber = null;
    target.mLlMyMoneyPackage = null;
    target.mLlMyCar = null;
    target.mLlMyCarPosition = null;
    target.mLlInviteFriends = null;
    target.mLlUserFeedback = null;
    target.mLlCustomerServiceTelephoneNumbers = null;
    target.mLlComback = null;
    target.ll_other_order = null;
    target.mTvCustomerTelephone = null;
    target.mSetting = null;
    target.mTvPhone = null;
    target.mLlInvestor = null;
  }
}
