/*
 * Binds FragmentFrontPageBottom01's list, icon and label fields to views found by id under a
 * source view, and unbind sets them back to null.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentFrontPageBottom01_ViewBinding implements Unbinder {
  private FragmentFrontPageBottom01 target;

  @UiThread
  public FragmentFrontPageBottom01_ViewBinding(FragmentFrontPageBottom01 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type.
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.iv_iv = Utils.findRequiredViewAsType(source, R.id.iv_iv, "field 'iv_iv'", ImageView.class);
    target.tv_tv = Utils.findRequiredViewAsType(source, R.id.tv_tv, "field 'tv_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFrontPageBottom01 target = this.target;
    // unbind clears target on its first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.data_list = null;
    target.iv_iv = null;
    target.tv_tv = null;
  }
}
