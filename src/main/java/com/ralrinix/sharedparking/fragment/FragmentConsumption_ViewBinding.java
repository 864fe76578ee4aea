/*
 * Binds and later releases the single RecyclerView of FragmentConsumption as a ButterKnife
 * Unbinder; unbind may be called only once, and a second call throws.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentConsumption_ViewBinding implements Unbinder {
    private FragmentConsumption target;
    
    @UiThread
    public FragmentConsumption_ViewBinding(FragmentConsumption target, View source) {
        this.target = target;
        
        // A required lookup: a missing id or a non-RecyclerView at data_list throws here.
        target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    }
    
    @Override
    public void unbind() {
        FragmentConsumption target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.data_list = null;
    }
}
