/*
 * Binds the fragment's thirteen view fields to views found by ID in the inflated layout and
 * releases them again. The constructor looks each field up with findRequiredViewAsType, which
 * throws if the view is missing or has another type, and names the field in the message. unbind
 * nulls the same thirteen fields and works once; a second call throws IllegalStateException.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentPeccancyInputExtraInfo_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as released.
   */
  private FragmentPeccancyInputExtraInfo target;

  /**
   * Reached through ButterKnife.bind(this, rootView) in onCreateView; every ID is searched under
   * source.
   */
  public FragmentPeccancyInputExtraInfo_ViewBinding(FragmentPeccancyInputExtraInfo target,
      View source) {
    this.target = target;

    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.contact_et = Utils.findRequiredViewAsType(source, R.id.contact_et, "field 'contact_et'", EditText.class);
    target.tel_et = Utils.findRequiredViewAsType(source, R.id.tel_et, "field 'tel_et'", EditText.class);
    target.license_et = Utils.findRequiredViewAsType(source, R.id.license_et, "field 'license_et'", EditText.class);
    target.archives_et = Utils.findRequiredViewAsType(source, R.id.archives_et, "field 'archives_et'", EditText.class);
    target.amt_tv = Utils.findRequiredViewAsType(source, R.id.amt_tv, "field 'amt_tv'", TextView.class);
    target.cash_tv = Utils.findRequiredViewAsType(source, R.id.cash_tv, "field 'cash_tv'", TextView.class);
    target.photo_lay = Utils.findRequiredViewAsType(source, R.id.photo_lay, "field 'photo_lay'", LinearLayout.class);
    target.step1_lay = Utils.findRequiredViewAsType(source, R.id.step1_lay, "field 'step1_lay'", ScrollView.class);
    target.step2_lay = Utils.findRequiredViewAsType(source, R.id.step2_lay, "field 'step2_lay'", RelativeLayout.class);
    target.submit_btn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submit_btn'", Button.class);
    target.confirm_btn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirm_btn'", Button.class);
  }

  @Override
  public void unbind() {
    FragmentPeccancyInputExtraInfo target = this.target;
    // Because target is cleared first, a repeated unbind fails at once instead of silently nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.header_btn_lay = null;
    target.contact_et = null;
    target.tel_et = null;
    target.license_et = null;
    target.archives_et = null;
    target.amt_tv = null;
    target.cash_tv = null;
    target.photo_lay = null;
    target.step1_lay = null;
    target.step2_lay = null;
    target.submit_btn = null;
    target.confirm_btn = null;
  }
}
