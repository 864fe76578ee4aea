/*
 * Shows the parking deposit screen. onCreateView binds the header views and the refund button onto
 * rootView, which the base class provides. afterEnterAnimation then sets the title and wires the
 * clicks. The back area finishes through the host activity, and the refund button opens a
 * confirmation dialog whose positive button calls onConfirmAction. Click wiring waits for the
 * enter animation, so the bound fields have to be set before that callback runs.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;

import java.util.concurrent.TimeUnit;

public class FragmentParkingDeposit extends BaseFragment {


    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;
    @BindView(R.id.header_edit_lay)
    LinearLayout mHeaderEditLay;
    @BindView(R.id.header_setting_iv)
    ImageView mHeaderSettingIv;
    @BindView(R.id.header_setting_lay)
    LinearLayout mHeaderSettingLay;
    @BindView(R.id.header_check_iv)
    CheckBox mHeaderCheckIv;
    @BindView(R.id.header_check_lay)
    LinearLayout mHeaderCheckLay;
    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;
    @BindView(R.id.btnRefund)
    Button mBtnRefund;

    /**
     * Returns a new fragment with an empty arguments bundle; nothing in this class reads its
     * arguments.
     */
    public static FragmentParkingDeposit newInstance(String param) {
        Bundle args = new Bundle();
        FragmentParkingDeposit fragment = new FragmentParkingDeposit();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on rootView after the super call, so the header fields and mBtnRefund are
        // usable only from here on.
        ButterKnife.bind(this, rootView);
        return rootView;
    }



    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("我的押金");

        // throttleFirst lets through the first click in each 500 ms window and drops the rest, so
        // a double tap gives one back press or one dialog.
        RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClick);
        RxView.clicks(mBtnRefund).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onRefundClick(o));

    }

    private void onBackClick(Object o) throws Exception {
        this._mActivity.onBackPressed();
    }

    private void onRefundClick(Object o) throws Exception {
       showRefundDialog();
    }

    /**
     * Tapping outside cancels the dialog just as the negative button does; only the positive
     * button reaches onConfirmAction.
     */
    private void showRefundDialog() {
        new MaterialDialog.Builder(this._mActivity)
                .title("确认退押金")
                .content("退还押金后,您将无法继续使用停车。")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText(R.string.cancle)
                .canceledOnTouchOutside(true)
                .onPositive(FragmentParkingDeposit::onConfirmAction)
                .show();
    }

    /**
     * Static, with the signature onPositive expects, so it can be passed as a method reference and
     * needs no fragment instance.
     */
    private static void onConfirmAction(MaterialDialog dialog, DialogAction dialogAction) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parking_deposit;
    }
}
