/*
 * Binds `mBottomBar` of `FragmentFrontPageRoot` from the inflated view. `unbind` clears that field
 * and drops the target, and a second `unbind` call throws `IllegalStateException`.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.BottomBar;

public class FragmentFrontPageRoot_ViewBinding implements Unbinder {
  private FragmentFrontPageRoot target;

  public FragmentFrontPageRoot_ViewBinding(FragmentFrontPageRoot target, View source) {
    this.target = target;

    // Fails at bind time if `R.id.mBottomBar` is missing from the view or is not a `BottomBar`.
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.mBottomBar, "field 'mBottomBar'", BottomBar.class);
  }

  @Override
  public void unbind() {
    FragmentFrontPageRoot target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBar = null;
  }
}
