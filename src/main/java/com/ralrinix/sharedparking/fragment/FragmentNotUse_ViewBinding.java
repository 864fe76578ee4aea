/*
 * Assigns FragmentNotUse's two bound views from the inflated view and later clears them;
 * ButterKnife.bind in onCreateView creates it. The constructor fails when either id is missing or
 * belongs to a view of another type. unbind works only once: a second call finds target null and
 * throws.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentNotUse_ViewBinding implements Unbinder {
  private FragmentNotUse target;

  @UiThread
  public FragmentNotUse_ViewBinding(FragmentNotUse target, View source) {
    this.target = target;

    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.mPullRefresh = Utils.findRequiredViewAsType(source, R.id.order_pull_refresh, "field 'mPullRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNotUse target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.data_list = null;
    target.mPullRefresh = null;
  }
}
