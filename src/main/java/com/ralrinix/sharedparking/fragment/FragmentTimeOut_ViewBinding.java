/*
 * Looks up the two views of FragmentTimeOut in its inflated layout and assigns them to its fields,
 * then clears them again on unbind.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentTimeOut_ViewBinding implements Unbinder {
  private FragmentTimeOut target;

  public FragmentTimeOut_ViewBinding(FragmentTimeOut target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, so a
    // layout mismatch surfaces at bind time.
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.mPullRefresh = Utils.findRequiredViewAsType(source, R.id.order_pull_refresh, "field 'mPullRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FragmentTimeOut target = this.target;
    // A second unbind throws, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.data_list = null;
    target.mPullRefresh = null;
  }
}
