/*
 * Binds TutorialActivity's pager and start button from a root view and routes button clicks to
 * onClick through a debouncing listener. unbind clears both fields and the listener, and it may
 * run only once.
 */
package com.ralrinix.sharedparking.acticity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View startButtonView;

  public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    View view;
    // Throws if the start view is missing; the description names both the field and the method
    // that need it.
    view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onClick'");
    target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", Button.class);
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mStart = null;

    startButtonView.setOnClickListener(null);
    startButtonView = null;
  }
}
