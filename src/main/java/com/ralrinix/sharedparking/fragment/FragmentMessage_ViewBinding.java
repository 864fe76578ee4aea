/*
 * Finds the four views of FragmentMessage by id in the given root view and stores them in its
 * fields. Each lookup is required, so a missing id or a view of the wrong type throws, naming the
 * field in the message. unbind clears those fields and the stored target.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentMessage_ViewBinding implements Unbinder {
  private FragmentMessage target;

  public FragmentMessage_ViewBinding(FragmentMessage target, View source) {
    this.target = target;

    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.mTl1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'mTl1'", CommonTabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mViewPage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FragmentMessage target = this.target;
    // Because the target is cleared, a second unbind call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.header_btn_lay = null;
    target.mTl1 = null;
    target.mViewPage = null;
  }
}
