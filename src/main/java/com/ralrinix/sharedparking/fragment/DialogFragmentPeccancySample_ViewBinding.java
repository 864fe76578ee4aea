/*
 * Binds and clears DialogFragmentPeccancySample's shut_btn for ButterKnife. The constructor stores
 * the target and looks up the required Button in the given view; unbind sets both to null.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class DialogFragmentPeccancySample_ViewBinding implements Unbinder {
    private DialogFragmentPeccancySample target;

    @UiThread
    public DialogFragmentPeccancySample_ViewBinding(DialogFragmentPeccancySample target,
                                            View view) {
        this.target = target;

        target.shut_btn = Utils.findRequiredViewAsType(view,
                R.id.shut_btn, "field 'shut_btn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogFragmentPeccancySample target = this.target;
        // A second call finds target already null and throws, so unbind works only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shut_btn = null;
    }
}
