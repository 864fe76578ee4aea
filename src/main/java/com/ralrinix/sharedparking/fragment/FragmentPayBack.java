/*
 * Lets the user request a refund for one order, whose id comes from the argument bundle. Once the
 * view exists, the order's cash and integral amounts are loaded and shown; after the enter
 * animation, the back, submit and reason controls start handling clicks. A bottom picker chooses
 * among four fixed reasons, and the selected index kept in reasonIndex decides whether
 * submitRefund sends the picked label or the text typed into reason_et. A completed refund request
 * shows a confirmation dialog that reports a result to the opening fragment and goes back.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.SinglePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.ConsumeOrderBean;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentPayBack extends BaseFragment{
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.amt_tv)
    TextView amt_tv;
    @BindView(R.id.integral_tv)
    TextView integral_tv;
    @BindView(R.id.back_btn)
    TextView back_btn;
    @BindView(R.id.reason_et)
    EditText reason_et;
    @BindView(R.id.back_reason_lay)
    RelativeLayout back_reason_lay;
    @BindView(R.id.back_reason_tv)
    TextView back_reason_tv;
    /**
     * Stays null if the bundle holds no non-empty order_id; it is sent as-is to both endpoints.
     */
    private String orderId;
    private List<String> reasons = new ArrayList<>();
    /**
     * Index into reasons of the current choice. It starts at 0, so the picker first opens on the
     * first reason; 3 means the free-text choice.
     */
    private Integer reasonIndex = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_back;
    }

    public static FragmentPayBack newInstance(String orderId){
        FragmentPayBack instance = new FragmentPayBack();
        Bundle args = new Bundle();
        args.putString("order_id",orderId);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!TextUtils.isEmpty(getArguments().getString("order_id"))){
            this.orderId = getArguments().getString("order_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_title.setText("退款申请");
        header_title.setVisibility(View.VISIBLE);
        // Order matters: the list is the picker's data, and the last entry, at index 3, is the one
        // onReasonSelected and submitRefund treat as free text.
        reasons.add("买错了");
        reasons.add("不想买了");
        reasons.add("与店家协商退款");
        reasons.add("其它");
        loadOrderDetail();
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // Each click stream is throttled to its first event per 500 ms, so a double tap on submit
        // sends one refund request.
        RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClick);
        RxView.clicks(back_btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onSubmitClick);
        RxView.clicks(back_reason_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onReasonClick);
    }

    private void onBackClick(Object view) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onSubmitClick(Object view) throws Exception {
        submitRefund();
    }

    private void onReasonClick(Object view) throws Exception {
        showReasonPicker();
    }

    private void showReasonPicker(){
        SinglePicker<String> picker = new SinglePicker<>(_mActivity, reasons);
        picker.setOnItemPickListener((index, item) -> onReasonSelected(index, item));
        // Reopens on the last chosen reason; intValue unboxes the stored Integer.
        picker.setSelectedIndex(reasonIndex.intValue());
        picker.setTopLineColor(getResources().getColor(R.color.fu_btn_to));
        picker.setSubmitTextColor(getResources().getColor(R.color.fu_btn_to));
        picker.setCancelTextColor(getResources().getColor(R.color.fu_btn_to));
        picker.setTitleTextColor(getResources().getColor(R.color.fu_btn_to));
        picker.setLineColor(getResources().getColor(R.color.fu_btn_to));
        picker.setTextColor(getResources().getColor(R.color.fu_btn_to));
        picker.setGravity(Gravity.BOTTOM);
        picker.show();
    }

    private void onReasonSelected(int index, String value){
        // Picking index 3 reveals reason_et for a typed reason and any other index hides it again;
        // submitRefund reads whichever source matches the stored index.
        reasonIndex = index;
        back_reason_tv.setText(value);
        if(index==3){
            reason_et.setVisibility(View.VISIBLE);
        }else {
            reason_et.setVisibility(View.GONE);
        }
    }

    private void loadOrderDetail(){
        TreeMap<String,String> dataMap = new TreeMap<>();
        dataMap.put("orderId",orderId);
        appConfig.request(_mActivity, dataMap, "/api/shopOrder/shopOrderDetail", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                // A response the helper does not accept leaves both amount fields as the layout
                // had them.
                if(!appHelper.isResponseOk(data)){
                    return;
                }
                ConsumeOrderBean orderBean = JSON.parseObject(data,ConsumeOrderBean.class);
                // Multiplying by 1.0 makes the order amounts doubles before formatting; for
                // example, a cash value of 12 is passed as 12.0.
                amt_tv.setText("￥"+appHelper.formatMoney(1.0*orderBean.getOrderCash()));
                integral_tv.setText("￥"+appHelper.formatMoney(1.0*orderBean.getOrderIntegral()));

            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void submitRefund(){
        String reason;
        // For the free-text choice, a blank or whitespace-only entry stops submission with a
        // toast; otherwise the trimmed text is sent. Other choices send the label shown in
        // back_reason_tv.
        if(reasonIndex==3){
           if(TextUtils.isEmpty(reason_et.getText().toString().trim())){
               Toasty.info(appContext,"请输入退款原因", Toast.LENGTH_SHORT).show();
               return;
           }else {
               reason = reason_et.getText().toString().trim();
           }

        }else {
            reason = back_reason_tv.getText().toString();
        }
        TreeMap<String,String> dataMap = new TreeMap<>();
        dataMap.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        dataMap.put("orderId",orderId);
        dataMap.put("refundsGrounds",reason);
        appConfig.request(_mActivity, dataMap, "/api/shopOrder/userRefund", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                new MaterialDialog.Builder(_mActivity).title("提示")
                        .content("退款成功!")
                        .positiveText(R.string.bga_pp_confirm)
                        .canceledOnTouchOutside(true)
                        .onPositive((dialog, action) -> {
                            // Result code 100 with no data tells the fragment that opened this one
                            // that the refund went through, before the screen is popped.
                            setFragmentResult(100,null);
                            _mActivity.onBackPressed();
                        }).show();
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
