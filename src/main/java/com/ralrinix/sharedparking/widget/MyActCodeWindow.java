/*
 * A popup whose cancel and confirm rows get click listeners each time it is shown. Confirm reads
 * the contact field's text into contactText; cancel first runs onDismiss, which restores the host
 * Activity window's alpha. Either click then dismisses the popup.
 */
package com.ralrinix.sharedparking.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ralrinix.sharedparking.R;

public class MyActCodeWindow extends BasePopupWindow implements View.OnClickListener {
    String actCode;
    private Context context;
    private Editable contactText;
    @BindView(R.id.et_contact_number)
    EditText mEtContactNumber;
    @BindView(R.id.ll_cancel)
    LinearLayout mLlCancel;
    @BindView(R.id.ll_sure)
    LinearLayout mLlSure;
    @BindView(R.id.llone)
    LinearLayout mLlone;

    @Override
    public void onShow() {
        com.socks.library.KLog.a("data", actCode);
        // Listeners are looked up through findView on every show, not through the bound fields.
        findView(R.id.ll_cancel).setOnClickListener(this);
        findView(R.id.ll_sure).setOnClickListener(this);

    }

    @Override
    public void onDismiss() {
        // Restores the host window's alpha to fully opaque when context is an Activity.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp1 = ((Activity) context).getWindow().getAttributes();
            lp1.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(lp1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:

                // Cancel restores the alpha directly here, before the shared dismiss below.
                onDismiss();
                break;
            case R.id.ll_sure:
                // Only confirm stores the field's text; cancel leaves contactText as it was.
                contactText = mEtContactNumber.getText();
                break;
        }

        // Runs for both buttons, and for any other view id that reaches this listener.
        dismiss();
    }


    protected MyActCodeWindow() {
        super(null, 0, 0, 0);

    }
}
