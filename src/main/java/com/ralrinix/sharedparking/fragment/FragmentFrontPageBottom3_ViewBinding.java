/*
 * Binds FragmentFrontPageBottom3's list, header image and header text from the given root view by
 * id, and the constructor throws if any of the three is absent or has a different type. unbind()
 * drops the target first, then nulls all three fields, so a repeated unbind() throws
 * IllegalStateException.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentFrontPageBottom3_ViewBinding implements Unbinder {
  private FragmentFrontPageBottom3 target;

  public FragmentFrontPageBottom3_ViewBinding(FragmentFrontPageBottom3 target, View source) {
    this.target = target;

    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.iv_iv = Utils.findRequiredViewAsType(source, R.id.iv_iv, "field 'iv_iv'", ImageView.class);
    target.tv_tv = Utils.findRequiredViewAsType(source, R.id.tv_tv, "field 'tv_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentFrontPageBottom3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.data_list = null;
    target.iv_iv = null;
    target.tv_tv = null;
  }
}
