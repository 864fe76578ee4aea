/*
 * Connects a FragmentIncome to its layout by finding the data_list RecyclerView in the given root
 * view, and clears that reference again on unbind.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentIncome_ViewBinding implements Unbinder {
  private FragmentIncome target;

  public FragmentIncome_ViewBinding(FragmentIncome target, View source) {
    this.target = target;

    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentIncome target = this.target;
    // A second unbind call fails here because the target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.data_list = null;
  }
}
