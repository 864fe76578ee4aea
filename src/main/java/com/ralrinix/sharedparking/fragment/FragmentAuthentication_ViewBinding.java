/*
 * Binds the views of FragmentAuthentication and releases them again, as a ButterKnife Unbinder.
 * The constructor finds each view in the source hierarchy by id, casts it to the field's type and
 * stores it on the target fragment. unbind clears those fields and the stored target, so it may be
 * called exactly once per binding.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentAuthentication_ViewBinding implements Unbinder {
    /**
     * Non-null while the binding is live and set to null by unbind, which makes the target
     * reference the guard against a second unbind.
     */
    private FragmentAuthentication target;

    @UiThread
    public FragmentAuthentication_ViewBinding(FragmentAuthentication target, View source) {
        this.target = target;

        // The quoted field name is only used in the exception message when the lookup fails.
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
        // The shadow field is a plain View, so the untyped lookup is used and no cast is needed.
        target.mToolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
        target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEdtName'", EditText.class);
        target.mEdtIdcard = Utils.findRequiredViewAsType(source, R.id.edt_idcard, "field 'mEdtIdcard'", EditText.class);
        target.mLlWalletRecharge = Utils.findRequiredViewAsType(source, R.id.llWalletRecharge, "field 'mLlWalletRecharge'", Button.class);
        target.mRealLay1 = Utils.findRequiredViewAsType(source, R.id.real_lay1, "field 'mRealLay1'", ScrollView.class);
    }

    @Override
    public void unbind() {
        FragmentAuthentication target = this.target;
        // A second unbind call fails loudly instead of silently nulling fields that may already
        // belong to a new binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means the fragment is detached from this binding even if a
        // later step throws.
        this.target = null;

        // Dropping every view reference lets the old view hierarchy be garbage collected once the
        // fragment's view is gone.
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
        target.mEdtName = null;
        target.mEdtIdcard = null;
        target.mLlWalletRecharge = null;
        target.mRealLay1 = null;
    }
}
