/*
 * Binds WXEntryActivity's view fields to views found by id under a source view, and clears them
 * again on unbind.
 */
package com.ralrinix.sharedparking.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class WXEntryActivity_ViewBinding implements Unbinder {
    private WXEntryActivity target;
    
    /**
     * Each lookup uses findRequiredViewAsType, which fails with the quoted field name when a view
     * is missing or of the wrong type.
     */
    public WXEntryActivity_ViewBinding(WXEntryActivity target, View source) {
        this.target = target;
        
        target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
        target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
        target.register_user_et = Utils.findRequiredViewAsType(source, R.id.register_user_et, "field 'register_user_et'", EditText.class);
        target.register_code_et = Utils.findRequiredViewAsType(source, R.id.register_code_et, "field 'register_code_et'", EditText.class);
        target.register_invite_et = Utils.findRequiredViewAsType(source, R.id.register_invite_et, "field 'register_invite_et'", EditText.class);
        target.register_step1_btn = Utils.findRequiredViewAsType(source, R.id.register_step1_btn, "field 'register_step1_btn'", Button.class);
        target.register_code_again = Utils.findRequiredViewAsType(source, R.id.register_code_again, "field 'register_code_again'", TextView.class);
        target.wx_invite_lay = Utils.findRequiredViewAsType(source, R.id.wx_invite_lay, "field 'wx_invite_lay'", LinearLayout.class);
        target.wx_bind_lay = Utils.findRequiredViewAsType(source, R.id.wx_bind_lay, "field 'wx_bind_lay'", LinearLayout.class);
        target.wx_bg_lay = Utils.findRequiredViewAsType(source, R.id.wx_bg_lay, "field 'wx_bg_lay'", RelativeLayout.class);
    }
    
    @Override
    public void unbind() {
        WXEntryActivity target = this.target;
        // Clearing the target first makes unbind single-use; a second call throws here instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.header_btn_lay = null;
        target.header_title = null;
        target.register_user_et = null;
        target.register_code_et = null;
        target.register_invite_et = null;
        target.register_step1_btn = null;
        target.register_code_again = null;
        target.wx_invite_lay = null;
        target.wx_bind_lay = null;
        target.wx_bg_lay = null;
    }
}
