/*
 * A ButterKnife binding that looks up each view of the add-research layout by id and assigns it to
 * the matching field of FragmentPeccancyAddResearch, checked against the expected type. The
 * constructor binds all fields at once from the inflated source view, and unbind clears them. It
 * must be created after inflation and unbound at most once, since a second unbind throws.
 */
package com.ralrinix.sharedparking.fragment;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.obnolix.librarywview.WEditText;

public class FragmentPeccancyAddResearch_ViewBinding implements Unbinder {

    /**
     * Holds the bound fragment until unbind, which sets it to null and so marks the binding as
     * cleared.
     */
    private FragmentPeccancyAddResearch target;

    public FragmentPeccancyAddResearch_ViewBinding(FragmentPeccancyAddResearch target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the layout or the view has
        // another type; the quoted field name appears in that error message.
        target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
        target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
        target.header_right_tv = Utils.findRequiredViewAsType(source, R.id.header_right_tv, "field 'header_right_tv'", TextView.class);
        target.header_edit_lay = Utils.findRequiredViewAsType(source, R.id.header_edit_lay, "field 'header_edit_lay'", LinearLayout.class);
        target.add_car_btn = Utils.findRequiredViewAsType(source, R.id.add_car_btn, "field 'add_car_btn'", Button.class);


        // Eight EditText fields are bound from ids et_pwd1 to et_pwd8, each to the field of the
        // matching number.
        target.mEtPwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd1, "field 'mEtPwd1'", EditText.class);
        target.mEtPwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'mEtPwd2'", EditText.class);
        target.mEtPwd3 = Utils.findRequiredViewAsType(source, R.id.et_pwd3, "field 'mEtPwd3'", EditText.class);
        target.mEtPwd4 = Utils.findRequiredViewAsType(source, R.id.et_pwd4, "field 'mEtPwd4'", EditText.class);
        target.mEtPwd5 = Utils.findRequiredViewAsType(source, R.id.et_pwd5, "field 'mEtPwd5'", EditText.class);
        target.mEtPwd6 = Utils.findRequiredViewAsType(source, R.id.et_pwd6, "field 'mEtPwd6'", EditText.class);
        target.mEtPwd7 = Utils.findRequiredViewAsType(source, R.id.et_pwd7, "field 'mEtPwd7'", EditText.class);
        target.mEtPwd8 = Utils.findRequiredViewAsType(source, R.id.et_pwd8, "field 'mEtPwd8'", EditText.class);
        // The car number field is bound as WEditText, a custom type from an outside library, so
        // the layout view must be that type.
        target.car_num_input_et = Utils.findRequiredViewAsType(source, R.id.car_num_input_et, "field 'car_num_input_et'", WEditText.class);
        target.car_city_tv = Utils.findRequiredViewAsType(source, R.id.car_city_tv, "field 'car_city_tv'", TextView.class);
        target.wenhao_lay1 = Utils.findRequiredViewAsType(source, R.id.wenhao_lay1, "field 'wenhao_lay1'", LinearLayout.class);
        target.wenhao_lay2 = Utils.findRequiredViewAsType(source, R.id.wenhao_lay2, "field 'wenhao_lay2'", LinearLayout.class);
        target.car_frame_et = Utils.findRequiredViewAsType(source, R.id.car_frame_et, "field 'car_frame_et'", EditText.class);
        target.car_engine_et = Utils.findRequiredViewAsType(source, R.id.car_engine_et, "field 'car_engine_et'", EditText.class);
        // The KeyboardView must be present in the layout like the other required views, or binding
        // fails.
        target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", KeyboardView.class);
        target.add_new_chk = Utils.findRequiredViewAsType(source, R.id.add_new_chk, "field 'add_new_chk'", CheckBox.class);
    }

    @Override
    public void unbind() {
        FragmentPeccancyAddResearch target = this.target;
        // Guards against a second unbind: once target is null, any further call throws instead of
        // clearing fields silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first means this binding no longer holds the fragment, even while
        // the fields below are being nulled.
        this.target = null;

        // Every field set in the constructor is nulled here, so the fragment no longer references
        // views from the destroyed layout.
        target.header_title = null;
        target.header_btn_lay = null;
        target.header_right_tv = null;
        target.header_edit_lay = null;
        target.add_car_btn = null;


        target. mEtPwd1 = null;
        target. mEtPwd2 = null;
        target. mEtPwd3 = null;
        target. mEtPwd4 = null;
        target. mEtPwd5 = null;
        target. mEtPwd6 = null;
        target. mEtPwd7 = null;
        target. mEtPwd8 = null;
        target. car_num_input_et = null;
        target.car_city_tv = null;
        target.wenhao_lay1 = null;
        target. wenhao_lay2 = null;
        target. car_frame_et = null;
        target.car_engine_et = null;
        target.keyboard_view = null;
        target.add_new_chk = null;
    }
}
