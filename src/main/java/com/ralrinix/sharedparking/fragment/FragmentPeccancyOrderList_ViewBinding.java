/*
 * Binds the order list fragment's four view fields to views found by id under the given root view,
 * and clears those fields again on unbind.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentPeccancyOrderList_ViewBinding implements Unbinder {
  private FragmentPeccancyOrderList target;

  public FragmentPeccancyOrderList_ViewBinding(FragmentPeccancyOrderList target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, and the
    // quoted description names the field in the error message.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.pull_refresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pull_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FragmentPeccancyOrderList target = this.target;
    // unbind can run once per binding. A second call finds target already null and throws instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.header_btn_lay = null;
    target.data_list = null;
    target.pull_refresh = null;
  }
}
