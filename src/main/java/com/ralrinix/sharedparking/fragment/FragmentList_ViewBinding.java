/*
 * Connects FragmentList's @BindView fields to views in an inflated layout. The constructor looks
 * up each of the nine views by id in source and writes it, cast to the field's type, into the
 * fragment; a missing view or wrong type fails there. unbind nulls the same fields and drops the
 * fragment reference, so a second unbind throws.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.DropdownMenu;
import com.obnolix.librarywview.WEditText;

public class FragmentList_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null to mark the bindings as cleared.
     */
    private FragmentList target;

    public FragmentList_ViewBinding(FragmentList target, View source) {
        this.target = target;

        // The quoted field name is used only in the error raised when the view is missing or has
        // another type.
        target.data_list = Utils.findRequiredViewAsType(source, R.id.fujin_merchant_rv, "field 'data_list'", RecyclerView.class);
        target.fujin_search_et = Utils.findRequiredViewAsType(source, R.id.fujin_search_et, "field 'fujin_search_et'", WEditText.class);
        target.dropdown_menu = Utils.findRequiredViewAsType(source, R.id.dropdown_menu, "field 'dropdown_menu'", DropdownMenu.class);
        target.main_loc_tv = Utils.findRequiredViewAsType(source, R.id.main_loc_tv, "field 'main_loc_tv'", TextView.class);
        target.mMainLocLay = Utils.findRequiredViewAsType(source, R.id.main_loc_lay, "field 'mMainLocLay'", LinearLayout.class);
        target.mSearchSearchLay = Utils.findRequiredViewAsType(source, R.id.search_search_lay, "field 'mSearchSearchLay'", RelativeLayout.class);
        target.back_to_main_lay = Utils.findRequiredViewAsType(source, R.id.back_to_main_lay, "field 'back_to_main_lay'", RelativeLayout.class);
        target.mMainTopSearchLay = Utils.findRequiredViewAsType(source, R.id.main_top_search_lay, "field 'mMainTopSearchLay'", RelativeLayout.class);
        target.mPullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'mPullRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FragmentList target = this.target;
        // Calling unbind a second time lands here, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.data_list = null;
        target.fujin_search_et = null;
        target.dropdown_menu = null;
        target.main_loc_tv = null;
        target.mMainLocLay = null;
        target.mSearchSearchLay = null;
        target.back_to_main_lay = null;
        target.mMainTopSearchLay = null;
        target.mPullRefresh = null;
    }
}
