/*
 * Binds the news page's data_list field to the RecyclerView with id data_list inside the given
 * view, and throws in the constructor if that view is missing or has another type. unbind() drops
 * the target first and then clears the field, so a second unbind() throws IllegalStateException.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentFrontPageBottom2$FragmentLaodData_ViewBinding implements Unbinder {
    private FragmentFrontPageBottom2.FragmentLaodData target;

    public FragmentFrontPageBottom2$FragmentLaodData_ViewBinding(FragmentFrontPageBottom2.FragmentLaodData target,
                                                                 View source) {
        this.target = target;

        target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FragmentFrontPageBottom2.FragmentLaodData target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.data_list = null;
    }
}
