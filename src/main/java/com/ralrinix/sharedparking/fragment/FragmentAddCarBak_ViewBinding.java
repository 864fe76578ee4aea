/*
 * Copies views from an inflated layout into fields of a FragmentAddCarBak, and later releases
 * them, under the ButterKnife Unbinder contract. The constructor looks up 27 ids under the root
 * view and assigns each typed result directly to a field of the target, so those fields must be
 * reachable from this package. The instance holds the target until unbind is called once. That
 * call nulls the same 27 fields, so the fragment no longer keeps references to those views.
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

public class FragmentAddCarBak_ViewBinding implements Unbinder {
  /**
   * This is non-null only between construction and the first unbind. Null here means the bindings
   * are already cleared, and unbind uses that to reject a second call.
   */
  private FragmentAddCarBak target;

  /**
   * Each Utils.findRequiredViewAsType call throws if the id is missing under source or if the view
   * cannot be cast to the given class. The layout therefore must contain every id below with a
   * compatible type. The quoted field string only feeds that error message. Assignments run in
   * order, so a failure part-way leaves the earlier fields already set.
   */
  public FragmentAddCarBak_ViewBinding(FragmentAddCarBak target, View source) {
    this.target = target;

    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", KeyboardView.class);
    target.add_selected_pre = Utils.findRequiredViewAsType(source, R.id.add_selected_pre, "field 'add_selected_pre'", RelativeLayout.class);
    target.car_select_band = Utils.findRequiredViewAsType(source, R.id.car_select_band, "field 'car_select_band'", RelativeLayout.class);
    target.car_select_model = Utils.findRequiredViewAsType(source, R.id.car_select_model, "field 'car_select_model'", RelativeLayout.class);
    target.car_license_plate = Utils.findRequiredViewAsType(source, R.id.car_license_plate, "field 'car_license_plate'", TextView.class);
    target.add_car_brand_tv = Utils.findRequiredViewAsType(source, R.id.add_car_brand_tv, "field 'add_car_brand_tv'", TextView.class);
    target.add_car_model_tv = Utils.findRequiredViewAsType(source, R.id.add_car_model_tv, "field 'add_car_model_tv'", TextView.class);
    target.car_frame_et = Utils.findRequiredViewAsType(source, R.id.car_frame_et, "field 'car_frame_et'", EditText.class);
    target.car_engine_et = Utils.findRequiredViewAsType(source, R.id.car_engine_et, "field 'car_engine_et'", EditText.class);
    target.car_kilometre_et = Utils.findRequiredViewAsType(source, R.id.car_kilometre_et, "field 'car_kilometre_et'", EditText.class);
    target.car_select_register = Utils.findRequiredViewAsType(source, R.id.car_select_register, "field 'car_select_register'", RelativeLayout.class);
    target.car_select_buy = Utils.findRequiredViewAsType(source, R.id.car_select_buy, "field 'car_select_buy'", RelativeLayout.class);
    target.add_car_register_tv = Utils.findRequiredViewAsType(source, R.id.add_car_register_tv, "field 'add_car_register_tv'", TextView.class);
    target.add_car_buy_tv = Utils.findRequiredViewAsType(source, R.id.add_car_buy_tv, "field 'add_car_buy_tv'", TextView.class);
    // et_pwd1 through et_pwd8 bind to eight separate EditText fields. Adding or removing one of
    // these ids needs a matching line here and in unbind.
    target.mEtPwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd1, "field 'mEtPwd1'", EditText.class);
    target.mEtPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'mEtPwd2'", EditText.class);
    target.mEtPwd3 = Utils.findRequiredViewAsType(source, R.id.et_pwd3, "field 'mEtPwd3'", EditText.class);
    target.mEtPwd4 = Utils.findRequiredViewAsType(source, R.id.et_pwd4, "field 'mEtPwd4'", EditText.class);
    target.mEtPwd5 = Utils.findRequiredViewAsType(source, R.id.et_pwd5, "field 'mEtPwd5'", EditText.class);
    target.mEtPwd6 = Utils.findRequiredViewAsType(source, R.id.et_pwd6, "field 'mEtPwd6'", EditText.class);
    target.mEtPwd7 = Utils.findRequiredViewAsType(source, R.id.et_pwd7, "field 'mEtPwd7'", EditText.class);
    target.mEtPwd8 = Utils.findRequiredViewAsType(source, R.id.et_pwd8, "field 'mEtPwd8'", EditText.class);
    // This is bound as the library class WEditText, so the element with this id must be that class
    // or a subclass.
    target.car_num_input_et = Utils.findRequiredViewAsType(source, R.id.car_num_input_et, "field 'car_num_input_et'", WEditText.class);
    target.add_new_chk = Utils.findRequiredViewAsType(source, R.id.add_new_chk, "field 'add_new_chk'", CheckBox.class);
    target.add_car_btn = Utils.findRequiredViewAsType(source, R.id.add_car_btn, "field 'add_car_btn'", Button.class);
  }

  /**
   * Clears every binding made by the constructor. It is valid only once per binding instance.
   */
  @Override
  public void unbind() {
    FragmentAddCarBak target = this.target;
    // A repeated call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The instance field is cleared first and the local copy is used below, so any later call
    // fails the check above.
    this.target = null;

    // This list must mirror the constructor's. A field left out here keeps pointing at old views.
    target.mHeaderTitle = null;
    target.header_btn_lay = null;
    target.keyboard_view = null;
    target.add_selected_pre = null;
    target.car_select_band = null;
    target.car_select_model = null;
    target.car_license_plate = null;
    target.add_car_brand_tv = null;
    target.add_car_model_tv = null;
    target.car_frame_et = null;
    target.car_engine_et = null;
    target.car_kilometre_et = null;
    target.car_select_register = null;
    target.car_select_buy = null;
    target.add_car_register_tv = null;
    target.add_car_buy_tv = null;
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
