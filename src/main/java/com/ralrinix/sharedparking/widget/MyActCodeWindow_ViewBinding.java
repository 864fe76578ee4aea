/*
 * Binds the popup's four view fields by looking each id up in source, checking its type; a view
 * that is missing or of the wrong type makes the lookup throw. unbind clears the same fields and
 * may run only once.
 */
package com.ralrinix.sharedparking.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class MyActCodeWindow_ViewBinding implements Unbinder {
  private MyActCodeWindow target;

  public MyActCodeWindow_ViewBinding(MyActCodeWindow target, View source) {
    this.target = target;

    target.mEtContactNumber = Utils.findRequiredViewAsType(source, R.id.et_contact_number, "field 'mEtContactNumber'", EditText.class);
    target.mLlCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'mLlCancel'", LinearLayout.class);
    target.mLlSure = Utils.findRequiredViewAsType(source, R.id.ll_sure, "field 'mLlSure'", LinearLayout.class);
    target.mLlone = Utils.findRequiredViewAsType(source, R.id.llone, "field 'mLlone'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyActCodeWindow target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later call fails the check above.
    this.target = null;

    target.mEtContactNumber = null;
    target.mLlCancel = null;
    target.mLlSure = null;
    target.mLlone = null;
  }
}
