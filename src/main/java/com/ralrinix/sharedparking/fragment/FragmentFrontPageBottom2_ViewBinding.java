/*
 * Binds FragmentFrontPageBottom2's tab strip tl_1 and pager vp from the given root view by id, and
 * throws in the constructor if either is missing or has the wrong type. unbind() nulls the target
 * and both fields, so a second call throws IllegalStateException.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.CustomViewPager;

public class FragmentFrontPageBottom2_ViewBinding implements Unbinder {
  private FragmentFrontPageBottom2 target;

  public FragmentFrontPageBottom2_ViewBinding(FragmentFrontPageBottom2 target, View source) {
    this.target = target;

    target.tl_1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'tl_1'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    FragmentFrontPageBottom2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl_1 = null;
    target.vp = null;
  }
}
