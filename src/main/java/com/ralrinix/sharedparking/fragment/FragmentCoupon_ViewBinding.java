/*
 * Binds and later releases the header title, back area, tab strip and pager of FragmentCoupon as a
 * ButterKnife Unbinder. Every lookup is required, so a missing id or a view of the wrong type
 * throws during construction. unbind nulls each field and may be called only once.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentCoupon_ViewBinding implements Unbinder {
    private FragmentCoupon target;
    
    @UiThread
    public FragmentCoupon_ViewBinding(FragmentCoupon target, View source) {
        this.target = target;
        
        // The header title is cast to the custom EllipsizeTextView, so the layout must use that
        // class at header_title.
        target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
        target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
        target.mTl1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'mTl1'", CommonTabLayout.class);
        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mViewPage'", ViewPager.class);
    }
    
    @Override
    public void unbind() {
        FragmentCoupon target = this.target;
        // The stored target doubles as the guard: after the first unbind it is null, and any
        // further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.header_title = null;
        target.header_btn_lay = null;
        target.mTl1 = null;
        target.mViewPage = null;
    }
}
