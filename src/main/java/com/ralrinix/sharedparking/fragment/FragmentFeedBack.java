/*
 * Shows a screen with two panels under one header: a form for sending feedback text, and a paged,
 * pull-to-refresh list of the user's earlier feedback. Header taps and the submit button go
 * through throttled RxView click streams. submitFeedback and loadFeedbackList build a parameter
 * map, sign it with AppHelper.getSign and call localStore; results arrive in onSuccess and
 * onFailure, keyed by the operation names feedback and listFeedBack. The inherited startPage
 * counter links requests to responses: it is sent as pageNum and is advanced only when a full page
 * of ten arrives. handleBackPressed first returns from the list panel to the form before falling
 * back to the base back handling.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.othershe.baseadapter.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.FeedAdapter;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.bean.FeedBean;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;
import com.obnolix.librarythird.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentFeedBack extends BaseFragment implements ResultCallback {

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
    /**
     * The history panel is this list and its refresh wrapper; handleBackPressed reads the
     * visibility of message_pull_refresh to tell which panel is on screen.
     */
    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.message_pull_refresh)
    SwipeRefreshLayout message_pull_refresh;
    @BindView(R.id.edFeedbackContent)
    EditText mEdFeedbackContent;
    @BindView(R.id.btnFeedback)
    Button mBtnFeedback;
    /**
     * The submission form, shown and hidden opposite to message_pull_refresh.
     */
    @BindView(R.id.feed_lay)
    LinearLayout mFeedLay;
    /**
     * Created in afterEnterAnimation, which has to run before onRefresh or a list response touches
     * it.
     */
    FeedAdapter adapter;

    public static FragmentFeedBack newInstance(String param1) {
        FragmentFeedBack fragment = new FragmentFeedBack();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_feek_layout;
    }


    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields against rootView, which is read after the base onCreateView
        // call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderEditLay.setVisibility(View.VISIBLE);

        mHeaderTitle.setText("反馈");
        mHeaderRightTv.setText("我的反馈");
        // throttleFirst lets the first tap through and drops further taps for 500 ms, so a quick
        // double tap cannot go back twice or submit the same feedback twice.
        RxView.clicks(mHeaderBtnLay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Object v) -> {
            onBackClicked(v);
        });
        RxView.clicks(mHeaderEditLay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Object v) -> {
            showMyFeedback();
        });
        RxView.clicks(mBtnFeedback).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Object v) -> {
            submitFeedback();
        });

        adapter = new FeedAdapter(appContext, null, true);
        // The empty view is the loading layout, so the list shows a loading state until the first
        // page arrives; empty_lay is set as the reload view.
        View emptyView = LayoutInflater.from(appContext).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setEmptyView(emptyView);
        View failedView = LayoutInflater.from(appContext).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        adapter.setReloadView(failedView);
        adapter.setOnLoadMoreListener(hasMoreData -> {
            onLoadMore(hasMoreData);
        });
        View loadMoreView = LayoutInflater.from(appContext).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadingView(loadMoreView);
        View loadFailedView = LayoutInflater.from(appContext).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        adapter.setLoadFailedView(loadFailedView);
        LayoutInflater.from(appContext).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        // A blank View serves as the end marker, so nothing is drawn under the last item once
        // loadEnd is called.
        View loadEndView = new View(appContext);
        adapter.setLoadEndView(loadEndView);
        adapter.setOnItemChildClickListener(R.id.message_item_lay_, (holder, bean, position) -> {
            onItemChildClick(holder, bean, position);
        });
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(manager);
        data_list.setAdapter(adapter);
        message_pull_refresh.setColorSchemeResources(R.color.fu_btn_from);
        message_pull_refresh.setOnRefreshListener(() -> {
            onRefresh();
        });

        // Asks for page startPage right away, so the history list is already filling while the
        // form panel is shown.
        loadFeedbackList();
    }

    private static void onItemChildClick(ViewHolder holder, FeedBean bean, int position) {
    }

    private void onBackClicked(Object v) throws Exception {
        _mActivity.onBackPressed();
    }

    /**
     * The page to fetch comes from startPage as advanced in onSuccess.
     */
    private void onLoadMore(boolean hasMoreData) {
        loadFeedbackList();
    }

    private void onRefresh() {
        // Without a login no request is sent, so the spinner is stopped here; nothing would come
        // back to stop it.
        if (!isLoggedIn()) {
            message_pull_refresh.setRefreshing(false);
            return;
        }
        // Going back to page 1 makes the response replace the adapter data instead of appending to
        // it.
        startPage = 1;
        adapter.reset();
        loadFeedbackList();
    }


    private void loadFeedbackList() {
        if (!isLoggedIn()) {
            return;
        }
        if (startPage == 1) {
            showToast("请稍等");
        }
        localStore.initService(AppConfig.BASE_URL, false);
        // TreeMap keeps the keys sorted, so the map given to getSign iterates in the same order
        // every time. sign is added only after it is computed, so it is not part of its own input.
        Map<String, String> param = new TreeMap<>();
        param.put("userId", "" + UserManager.getInstance().userInfo.get("user_id"));
        param.put("pageNum", "" + startPage);
        // Page size 10 must match the check in onSuccess that treats fewer than 10 items as the
        // last page.
        param.put("numPerPage", 10 + "");
        param.put("sign", AppHelper.getSign(param));
        localStore.listFeedback(param.get("userId"), param.get("pageNum"), param.get("numPerPage"), param.get("sign"));
    }

    private void submitFeedback() {
        // Blank or whitespace-only text shows a prompt and sends nothing; otherwise the trimmed
        // text is sent.
        if (mEdFeedbackContent.getText().toString().trim().equals("")) {
            ToastUtil.showToast(appContext, "请输入反馈内容");
            return;
        }
        localStore.initService(AppConfig.BASE_URL, false);
        Map<String, String> param = new TreeMap<>();
        param.put("content", mEdFeedbackContent.getText().toString().trim());
        param.put("userOrShopId", UserManager.getInstance().userInfo.get("user_id"));
        param.put("mobile", UserManager.getInstance().getUser().getAccount());
        param.put("userType", "1");
        param.put("sign", AppHelper.getSign(param));
        localStore.submitFeedback(param.get("content"), param.get("userOrShopId"), param.get("mobile"), param.get("userType"), param.get("sign"));
    }


    @Override
    protected void initData() {
        super.initData();
        // Hands this ResultCallback to localStore, so request results can reach onSuccess and
        // onFailure.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }


    /**
     * Switches from the form to the history panel inside the same fragment and hides the header's
     * right action while the list is shown.
     */
    private void showMyFeedback() {
        mHeaderTitle.setText("我的反馈");
        mHeaderEditLay.setVisibility(View.GONE);
        message_pull_refresh.setVisibility(View.VISIBLE);
        mFeedLay.setVisibility(View.GONE);
    }


    @Override
    public Boolean handleBackPressed() {
        // While the list is showing, back restores the form, title and right action and returns
        // false without calling the base handler; only from the form does back reach super.
        if (message_pull_refresh.getVisibility() == View.VISIBLE) {
            mHeaderTitle.setText("反馈");
            mHeaderEditLay.setVisibility(View.VISIBLE);
            message_pull_refresh.setVisibility(View.GONE);
            mFeedLay.setVisibility(View.VISIBLE);
            return false;
        } else {
            return super.handleBackPressed();
        }
    }

    @Override
    public void onSuccess(String operation, String response) {
        hideLoading();
        if (operation.equals("feedback")) {
            hideLoading();
            // A successful submission shows a dialog that the back key cannot cancel; its confirm
            // button leaves the screen through the activity's back press.
            new MaterialDialog.Builder(_mActivity)
                    .title("提示")
                    .content("提交反馈成功，谢谢您的反馈!")
                    .positiveText("确定")
                    .canceledOnTouchOutside(true)
                    .cancelable(false)
                    .onPositive((dialog, action) -> {
                        onDialogConfirm(dialog,action);
                    })
                    .show();
        }
        if (operation.equals("listFeedBack")) {
            hideLoading();
            message_pull_refresh.setRefreshing(false);
            // The response body is parsed as a JSON array of FeedBean.
            List<FeedBean> advertBeans = JSON.parseArray(response, FeedBean.class);
            // A page shorter than 10 is the last one. Page 1 replaces the list even with zero
            // items, later pages are appended only if non-empty, and then loadEnd stops load-more
            // while startPage stays put. Example: 10 items on page 1 are set and startPage becomes
            // 2; a next reply of 4 items is appended and the list ends with startPage still 2.
            if (advertBeans.size() < 10) {
                if (startPage == 1) {
                    adapter.setNewData(advertBeans);
                } else {
                    if (advertBeans.size() > 0)
                        adapter.setLoadMoreData(advertBeans);
                }
                adapter.loadEnd();
                return;
            }
            if (startPage == 1) {
                adapter.setNewData(advertBeans);
            } else {
                adapter.setLoadMoreData(advertBeans);
            }
            // Advanced only after a full page, so the next loadFeedbackList asks for the following
            // page.
            startPage++;
        }
    }

    private void onDialogConfirm(MaterialDialog dialog, DialogAction which) {
        _mActivity.onBackPressed();
    }


    @Override
    public void onFailure(String operation, JSONObject response) {
        hideLoading();
        if (operation.equals("feedback")) {
            hideLoading();
            // Shows resultMsg from the failure JSON; the typed text stays in the form so it can be
            // sent again.
            ToastUtil.showToast(appContext, response.getString("resultMsg"));
        }

        if (operation.equals("listFeedBack")) {
            message_pull_refresh.setRefreshing(false);
            // A failed first page leaves an empty list. A failed later page calls loadEnd so the
            // adapter stops asking for more, and startPage stays unchanged.
            if (startPage == 1) {
                adapter.setNewData(new ArrayList<>());
            } else {
                adapter.loadEnd();
            }
        }
    }
}
