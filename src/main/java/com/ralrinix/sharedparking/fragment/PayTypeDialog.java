/*
 * Shows a popup with a radio group of payment options and, when the pay button is pressed, passes
 * the chosen option to the PayListener as an int code and closes. The constructor stores the
 * display mode, and setupViews reads it to decide which options are visible before wiring the pay
 * button.
 */
package com.ralrinix.sharedparking.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.widget.BasePopupWindow;

public class PayTypeDialog extends BasePopupWindow {


    /**
     * Receives 2 for rb_money, 1 for rb_wei_xin and 0 for rb_zhi_fu_bao.
     */
    public interface PayListener {
        void customDialogEvent(int selectedPaymode);
    }

    private PayListener listener;
    private RadioGroup payGroup;
    private int displayMode = 2;

    /**
     * @param payStyle when 0, the money option is hidden and WeChat is preselected
     */
    public PayTypeDialog(Context context, int payStyle, PayListener listener) {
        super(context, R.layout.pay_style, ViewGroup.LayoutParams.MATCH_PARENT, 300);
        this.context = context;
        this.listener = listener;
        this.displayMode = payStyle;
    }

    @Override
    public void setupViews() {


        // Mode 0 hides the money option and its rl_lin1 row, and preselects WeChat so a button is
        // already checked when pay is pressed.
        if (displayMode == 0) {
            findView(R.id.rb_money).setVisibility(View.GONE);
            findView(R.id.rl_lin1).setVisibility(View.GONE);
            ((RadioButton) findView(R.id.rb_wei_xin)).setChecked(true);
            displayMode = 1;
        }

        payGroup = (RadioGroup) findView(R.id.rl_group);

        findView(R.id.pay_btn).setOnClickListener(view -> onPayClicked(view));
    }

    private void onPayClicked(View view) {
        // If no radio button is checked, getCheckedRadioButtonId returns -1, no branch matches,
        // the listener is not called and the popup stays open.
        int radioButtonId = payGroup.getCheckedRadioButtonId();
        if (radioButtonId == R.id.rb_money) {
            listener.customDialogEvent(2);
            dismiss();
        } else if (radioButtonId == R.id.rb_wei_xin) {
            listener.customDialogEvent(1);
            dismiss();
        } else if (radioButtonId == R.id.rb_zhi_fu_bao) {
            listener.customDialogEvent(0);
            dismiss();
        }
    }
}
