/*
 * Binds the deposit fragment's view fields. The constructor looks up each id in the source view
 * and assigns the matching field on the target, and unbind sets all of them back to null. Each
 * lookup is required, so a layout that lacks one of these ids, or holds a view of another type
 * under it, fails in the constructor; the quoted field name labels that error. The instance holds
 * the target only between construction and unbind.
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

public class FragmentParkingDeposit_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards means the bindings have been
     * released.
     */
    private FragmentParkingDeposit target;

    public FragmentParkingDeposit_ViewBinding(FragmentParkingDeposit target, View source) {
        this.target = target;

        // The third argument names the field in the failure message when the id is missing or the
        // view has the wrong class.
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
        // The field is a plain View, so this lookup needs no type check or cast.
        target.mToolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
        target.mBtnRefund = Utils.findRequiredViewAsType(source, R.id.btnRefund, "field 'mBtnRefund'", Button.class);
    }

    @Override
    public void unbind() {
        FragmentParkingDeposit target = this.target;
        // A second unbind throws instead of clearing again; this.target is nulled before the
        // fields so that any repeat call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        target.mBtnRefund = null;
    }
}
