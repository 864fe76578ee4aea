/*
 * Fills the view fields of a FragmentRegister from its inflated layout and clears them on request.
 * The constructor finds each view in source by resource id, checks that it is the expected widget
 * class and assigns it to the field of the same purpose. unbind() nulls all of those fields and
 * drops the target reference. A binding object can be unbound only once.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentRegister_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; set to null by unbind() to mark them cleared.
     */
    private FragmentRegister target;

    public FragmentRegister_ViewBinding(FragmentRegister target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source or the view is of
        // another class, so a layout missing any of these ids fails during binding. The quoted
        // field name appears only in that error.
        target.register_user_et = Utils.findRequiredViewAsType(source, R.id.register_user_et, "field 'register_user_et'", EditText.class);
        target.register_password_et = Utils.findRequiredViewAsType(source, R.id.register_password_et, "field 'register_password_et'", EditText.class);
        target.register_password2_et = Utils.findRequiredViewAsType(source, R.id.register_password2_et, "field 'register_password2_et'", EditText.class);
        // Like every line here, this assigns the field directly, so the fragment fields must not
        // be private.
        target.register_invite_et = Utils.findRequiredViewAsType(source, R.id.register_invite_et, "field 'register_invite_et'", EditText.class);
        target.register_code_et = Utils.findRequiredViewAsType(source, R.id.register_code_et, "field 'register_code_et'", EditText.class);
        target.register_register_btn = Utils.findRequiredViewAsType(source, R.id.register_register_btn, "field 'register_register_btn'", Button.class);
        target.register_code_again = Utils.findRequiredViewAsType(source, R.id.register_code_again, "field 'register_code_again'", TextView.class);
        target.register_protocol = Utils.findRequiredViewAsType(source, R.id.register_protocol, "field 'register_protocol'", TextView.class);
        target.register_show_iv = Utils.findRequiredViewAsType(source, R.id.register_show_iv, "field 'register_show_iv'", CheckBox.class);
        target.register_step1_lay = Utils.findRequiredViewAsType(source, R.id.register_step1_lay, "field 'register_step1_lay'", LinearLayout.class);
        // The field names here differ from their ids (et_setting_pay_pwd, et_comfirt_pay_pwd and
        // so on); the id drives the lookup and the field name only labels errors.
        target.mEtSettingPayPwd = Utils.findRequiredViewAsType(source, R.id.et_setting_pay_pwd, "field 'mEtSettingPayPwd'", EditText.class);
        target.mEtComfirtPayPwd = Utils.findRequiredViewAsType(source, R.id.et_comfirt_pay_pwd, "field 'mEtComfirtPayPwd'", EditText.class);
        target.mRegisterAgreeBtn = Utils.findRequiredViewAsType(source, R.id.register_agree_btn, "field 'mRegisterAgreeBtn'", TextView.class);
        target.mRegisterActivity = Utils.findRequiredViewAsType(source, R.id.register_activity, "field 'mRegisterActivity'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Kept in a local variable because this.target is reset to null before the fields are
        // cleared.
        FragmentRegister target = this.target;
        // Calling unbind() a second time throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released, and any later use of a field will fail
        // with a null reference.
        target.register_user_et = null;
        target.register_password_et = null;
        target.register_password2_et = null;
        target.register_invite_et = null;
        target.register_code_et = null;
        target.register_register_btn = null;
        target.register_code_again = null;
        target.register_protocol = null;
        target.register_show_iv = null;
        target.register_step1_lay = null;
        target.mEtSettingPayPwd = null;
        target.mEtComfirtPayPwd = null;
        target.mRegisterAgreeBtn = null;
        target.mRegisterActivity = null;
    }
}
