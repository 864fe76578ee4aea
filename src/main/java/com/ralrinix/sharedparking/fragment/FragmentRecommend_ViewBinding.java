/*
 * Connects the views of an inflated layout to the fields of a FragmentRecommend, and later
 * releases them. The constructor looks up each view in source by its resource id and stores it,
 * checked against the expected widget class, in the matching field of the target. unbind() sets
 * every one of those fields to null and forgets the target. It can run only once per binding
 * object.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentRecommend_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind(); after that it is null, which marks the bindings as
     * already cleared.
     */
    private FragmentRecommend target;

    public FragmentRecommend_ViewBinding(FragmentRecommend target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is not in source or the view is
        // not the given class, so a layout without any of these ids fails here rather than later
        // on a null field. The quoted string only names the field in that error message.
        target.header_setting_lay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'header_setting_lay'", LinearLayout.class);
        target.header_setting_iv = Utils.findRequiredViewAsType(source, R.id.header_setting_iv, "field 'header_setting_iv'", ImageView.class);
        target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
        target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
        target.save_qr_lay = Utils.findRequiredViewAsType(source, R.id.save_qr_lay, "field 'save_qr_lay'", RelativeLayout.class);
        target.qr_name_tv = Utils.findRequiredViewAsType(source, R.id.qr_name_tv, "field 'qr_name_tv'", TextView.class);
        target.qr_add_tv = Utils.findRequiredViewAsType(source, R.id.qr_add_tv, "field 'qr_add_tv'", TextView.class);
        target.qr_scan_tv = Utils.findRequiredViewAsType(source, R.id.qr_scan_tv, "field 'qr_scan_tv'", TextView.class);
        target.qr_all_lay = Utils.findRequiredViewAsType(source, R.id.qr_all_lay, "field 'qr_all_lay'", RelativeLayout.class);
        target.qr_qcode_iv = Utils.findRequiredViewAsType(source, R.id.qr_qcode_iv, "field 'qr_qcode_iv'", ImageView.class);
        target.qr_code_all_lay = Utils.findRequiredViewAsType(source, R.id.qr_code_all_lay, "field 'qr_code_all_lay'", RelativeLayout.class);
        target.save_qr_tv = Utils.findRequiredViewAsType(source, R.id.save_qr_tv, "field 'save_qr_tv'", TextView.class);
        // The field name differs from the id name (header_btn); the lookup uses the id, and the
        // message uses the field name.
        target.mHeaderBtn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'mHeaderBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local variable first, because this.target is cleared before the
        // fields are nulled.
        FragmentRecommend target = this.target;
        // A second unbind() on the same binding throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header_setting_lay = null;
        target.header_setting_iv = null;
        target.header_btn_lay = null;
        target.header_title = null;
        target.save_qr_lay = null;
        target.qr_name_tv = null;
        target.qr_add_tv = null;
        target.qr_scan_tv = null;
        target.qr_all_lay = null;
        target.qr_qcode_iv = null;
        target.qr_code_all_lay = null;
        target.save_qr_tv = null;
        target.mHeaderBtn = null;
    }
}
