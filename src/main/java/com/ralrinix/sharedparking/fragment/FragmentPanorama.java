/*
 * Shows a screen headed 车场全景 whose header back button closes it. ButterKnife binds fourteen header
 * views from rootView in onCreateView. The title and the back click are set up only in
 * afterEnterAnimation. Both ResultCallback methods are empty, so any reply passed to them leaves
 * the screen unchanged.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.callback.ResultCallback;

import java.util.concurrent.TimeUnit;

/**
 * 车场全景
 */
public class FragmentPanorama extends BaseFragment implements ResultCallback {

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

    @Override
    public void onNewBundle(Bundle args) {
        // Only hands the new arguments to the superclass and reads none of them.
        super.onNewBundle(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills all the @BindView header fields from rootView before afterEnterAnimation uses
        // mHeaderTitle and mHeaderBtnLay.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_panorama;
    }

    @Override
    protected void afterEnterAnimation() {
        // The title is shown and the back handler attached here rather than in onCreateView. Until
        // this callback runs, the header has no title and the back button does nothing.
        super.afterEnterAnimation();
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("车场全景");
        /**
         * 返回
         */
        com.jakewharton.rxbinding2.view.RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(object -> {
                    onBackClick(object);
                });
    }

    private void onBackClick(Object object) throws Exception {
        _mActivity.onBackPressed();
    }

    @Override
    public void onFailure(String type, JSONObject params) {

    }

    @Override
    public void onSuccess(String type, String data) {

    }

}
