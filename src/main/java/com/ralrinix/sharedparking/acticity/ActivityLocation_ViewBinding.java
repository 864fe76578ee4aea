/*
 * Binds the three @BindView fields of ActivityLocation from the given root view. Each lookup
 * requires the id to exist and the view to have the declared type. unbind clears those fields and
 * drops the target, and a second call throws IllegalStateException.
 */
package com.ralrinix.sharedparking.acticity;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

import me.yokeyword.indexablerv.IndexableLayout;

public class ActivityLocation_ViewBinding implements Unbinder {
  private ActivityLocation target;

  public ActivityLocation_ViewBinding(ActivityLocation target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the view is missing or has another
    // type.
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
    target.searchview = Utils.findRequiredViewAsType(source, R.id.searchview, "field 'searchview'", SearchView.class);
  }

  @Override
  public void unbind() {
    ActivityLocation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_btn_lay = null;
    target.indexableLayout = null;
    target.searchview = null;
  }
}
