/*
 * ButterKnife view binder for FragmentStart: the constructor looks up the header, tab strip, pager
 * and layout containers by id and stores them in the fragment. unbind clears those fields once and
 * throws if called again.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentStart_ViewBinding implements Unbinder {
  private FragmentStart target;

  /**
   * Each lookup is required and type-checked, so the tab strip and pager must exist in the layout
   * with these classes.
   */
  public FragmentStart_ViewBinding(FragmentStart target, View source) {
    this.target = target;

    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.login_auto_activity = Utils.findRequiredViewAsType(source, R.id.login_auto_activity, "field 'login_auto_activity'", RelativeLayout.class);
    target.start_header = Utils.findRequiredViewAsType(source, R.id.start_header, "field 'start_header'", LinearLayout.class);
    target.tl_1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'tl_1'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.order_top_lay = Utils.findRequiredViewAsType(source, R.id.order_top_lay, "field 'order_top_lay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentStart target = this.target;
    // Seeing a null target means the bindings were already cleared, so the call fails instead of
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.header_btn = null;
    target.header_btn_lay = null;
    target.login_auto_activity = null;
    target.start_header = null;
    target.tl_1 = null;
    target.vp = null;
    target.order_top_lay = null;
  }
}
