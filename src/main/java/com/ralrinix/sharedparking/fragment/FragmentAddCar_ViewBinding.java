/*
 * Binds 20 views of an inflated layout into fields of a FragmentAddCar and releases them again,
 * under the ButterKnife Unbinder contract. The constructor resolves every id at once, so the
 * layout must contain all of them, even those the fragment rarely uses. unbind may be called once,
 * and it nulls the same 20 fields so the fragment stops referencing the views.
 */
package com.ralrinix.sharedparking.fragment;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.obnolix.librarywview.WEditText;

public class FragmentAddCar_ViewBinding implements Unbinder {
  /**
   * This is set in the constructor and nulled by the first unbind. That null is what makes a
   * second unbind throw.
   */
  private FragmentAddCar target;

  /**
   * Utils.findRequiredViewAsType throws when an id is absent or its view is not of the requested
   * class. The quoted string only names the field in that error. Because lookups run in order, an
   * exception leaves earlier fields assigned and later ones untouched.
   */
  public FragmentAddCar_ViewBinding(FragmentAddCar target, View source) {
    this.target = target;

    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    // The element with id keyboard_view must be a KeyboardView or a subclass for this cast to
    // succeed.
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", KeyboardView.class);
    target.add_selected_pre = Utils.findRequiredViewAsType(source, R.id.add_selected_pre, "field 'add_selected_pre'", RelativeLayout.class);
    target.car_select_band = Utils.findRequiredViewAsType(source, R.id.car_select_band, "field 'car_select_band'", RelativeLayout.class);
    target.car_select_model = Utils.findRequiredViewAsType(source, R.id.car_select_model, "field 'car_select_model'", RelativeLayout.class);
    target.car_license_plate = Utils.findRequiredViewAsType(source, R.id.car_license_plate, "field 'car_license_plate'", TextView.class);
    target.add_car_brand_tv = Utils.findRequiredViewAsType(source, R.id.add_car_brand_tv, "field 'add_car_brand_tv'", TextView.class);
    target.add_car_model_tv = Utils.findRequiredViewAsType(source, R.id.add_car_model_tv, "field 'add_car_model_tv'", TextView.class);
    // Eight EditText fields come from et_pwd1 through et_pwd8. Each one is required, so the layout
    // needs all eight.
    target.mEtPwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd1, "field 'mEtPwd1'", EditText.class);
    target.mEtPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'mEtPwd2'", EditText.class);
    target.mEtPwd3 = Utils.findRequiredViewAsType(source, R.id.et_pwd3, "field 'mEtPwd3'", EditText.class);
    target.mEtPwd4 = Utils.findRequiredViewAsType(source, R.id.et_pwd4, "field 'mEtPwd4'", EditText.class);
    target.mEtPwd5 = Utils.findRequiredViewAsType(source, R.id.et_pwd5, "field 'mEtPwd5'", EditText.class);
    target.mEtPwd6 = Utils.findRequiredViewAsType(source, R.id.et_pwd6, "field 'mEtPwd6'", EditText.class);
    target.mEtPwd7 = Utils.findRequiredViewAsType(source, R.id.et_pwd7, "field 'mEtPwd7'", EditText.class);
    target.mEtPwd8 = Utils.findRequiredViewAsType(source, R.id.et_pwd8, "field 'mEtPwd8'", EditText.class);
    // The view is cast to the library class WEditText, not to plain EditText.
    target.car_num_input_et = Utils.findRequiredViewAsType(source, R.id.car_num_input_et, "field 'car_num_input_et'", WEditText.class);
    target.add_new_chk = Utils.findRequiredViewAsType(source, R.id.add_new_chk, "field 'add_new_chk'", CheckBox.class);
    target.add_car_btn = Utils.findRequiredViewAsType(source, R.id.add_car_btn, "field 'add_car_btn'", Button.class);
  }

  /**
   * Releases the view references held by the target. It may run only once.
   */
  @Override
  public void unbind() {
    FragmentAddCar target = this.target;
    // A second call throws IllegalStateException, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set. Any field added to the constructor needs a
    // line here too.
    target.mHeaderTitle = null;
    target.header_btn_lay = null;
    target.keyboard_view = null;
    target.add_selected_pre = null;
    target.car_select_band = null;
    target.car_select_model = null;
    target.car_license_plate = null;
    target.add_car_brand_tv = null;
    target.add_car_model_tv = null;
    target.mEtPwd1 = null;
    target.mEtPwd2 = null;
    target.mEtPwd3 = null;
    target.mEtPwd4 = null;
    target.mEtPwd5 = null;
    target.mEtPwd6 = null;
    target.mEtPwd7 = null;
    target.mEtPwd8 = null;
    target.car_num_input_et = null;
    target.add_new_chk = null;
    target.add_car_btn = null;
  }
}
