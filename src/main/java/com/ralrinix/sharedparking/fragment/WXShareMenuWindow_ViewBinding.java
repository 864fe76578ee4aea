/*
 * Binds both share rows of a WXShareMenuWindow from a source view, failing if either view is
 * missing or of the wrong type. unbind nulls the fields again.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class WXShareMenuWindow_ViewBinding implements Unbinder {
  private WXShareMenuWindow target;

  public WXShareMenuWindow_ViewBinding(WXShareMenuWindow target, View source) {
    this.target = target;

    target.mLlShareWx = Utils.findRequiredViewAsType(source, R.id.llShareWx, "field 'mLlShareWx'", LinearLayout.class);
    target.mLlShareWxMoment = Utils.findRequiredViewAsType(source, R.id.llShareWxMoment, "field 'mLlShareWxMoment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WXShareMenuWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.mLlShareWx = null;
    target.mLlShareWxMoment = null;
  }
}
