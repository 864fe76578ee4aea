/*
 * Shows the signed-in user's saved violation inquiries in a slide-to-reveal list with
 * pull-to-refresh, an empty view, and header buttons for going back and opening orders. Once the
 * enter animation ends, the fragment wires its click handlers, attaches an adapter over
 * peccancyList, and requests the list from the server; handleListResult parses the JSON and
 * appends the items. Refreshing, deleting and child results all follow the same pattern: clear the
 * list, notify the adapter, then reload. Child screens are opened with request code 101, and only
 * a result code of 100 triggers a reload.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.PeccancyAdapter;
import com.ralrinix.sharedparking.bean.PeccancyBean;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.ralrinix.sharedparking.view.SlideListWithEmpty;
import com.ralrinix.sharedparking.view.slideItemView.SlideListView;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * The adapter calls back into onCardDelete and onItemClick with positions that index into
 * peccancyList.
 */
public class FragmentPeccancy extends BaseFragment implements PeccancyAdapter.OnPeccancyActionListener {
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_right_tv)
    TextView header_right_tv;
    @BindView(R.id.header_edit_lay)
    LinearLayout header_edit_lay;

    @BindView(R.id.data_list)
    SlideListWithEmpty data_list;
    @BindView(R.id.empty_iv)
    ImageView empty_iv;
    @BindView(R.id.empty_tv)
    TextView empty_tv;
    @BindView(R.id.empty_lay)
    RelativeLayout empty_lay;
    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout pull_refresh;
    @BindView(R.id.add_car_btn)
    Button add_car_btn;

    private PeccancyAdapter adapter;
    /**
     * Backing list passed to the adapter; it is always cleared and appended in place and followed
     * by notifyDataSetChanged, never reassigned.
     */
    private ArrayList<PeccancyBean> peccancyList = new ArrayList<>();
    /**
     * The param argument is ignored; the fragment always receives an empty Bundle.
     */
    public static FragmentPeccancy newInstance(String param) {
        Bundle args = new Bundle();
        FragmentPeccancy fragment = new FragmentPeccancy();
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
        // Binds the annotated fields against rootView; onViewCreated relies on header_title and
        // header_edit_lay already being bound.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_title.setVisibility(View.VISIBLE);
        header_edit_lay.setVisibility(View.VISIBLE);
        header_title.setText("违章代缴");
        header_right_tv.setText("订单");
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        // throttleFirst keeps only the first click in each 500 ms window, so taps at 0 ms and 300
        // ms open a single screen.
        RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onBackClick);
        RxView.clicks(add_car_btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onAddCarClick);
        RxView.clicks(header_edit_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onOrderClick);

        // The adapter is created here, so refreshData, handleListResult and the delete path must
        // not run before this point, because they all call adapter.notifyDataSetChanged.
        adapter = new PeccancyAdapter(_mActivity, peccancyList, this);
        data_list.setSlideMode(SlideListView.SlideMode.RIGHT);
        data_list.setSlideRightAction(SlideListView.SlideAction.REVEAL);
        data_list.setEmptyView(empty_lay);
        data_list.setAdapter(adapter);

        // Starts in the no-data state: the empty layout is disabled and no retry handler is
        // attached.
        showEmptyView(false);

        pull_refresh.setColorSchemeResources(R.color.fu_btn_to);
        pull_refresh.setOnRefreshListener(this::refreshData);
        // The request is asynchronous, so the notify call below only redraws the list as it is
        // now; the items arrive later through handleListResult.
        loadPeccancyList();
        adapter.notifyDataSetChanged();
    }

    private void onBackClick(Object obj) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onAddCarClick(Object obj) throws Exception {
        openAddResearch();
    }

    private void onOrderClick(Object obj) throws Exception {
        openOrderList();
    }

    /**
     * Clearing before loading is required because handleListResult appends; without the clear,
     * every pull would duplicate the rows.
     */
    private void refreshData() {
        startPage = 1;
        peccancyList.clear();
        adapter.notifyDataSetChanged();
        loadPeccancyList();
    }

    private void openOrderList() {
        start(FragmentPeccancyOrderList.newInstance(""));
    }

    private void openAddResearch() {
        startForResult(FragmentPeccancyAddResearch.newInstance(""), 101);
    }

    /**
     * With true, shows the error image, enables the empty layout and adds a throttled retry click
     * on the image; with false, shows the no-record state with the layout disabled.
     */
    protected void showEmptyView(boolean requestError) {
        if (requestError) {
            empty_iv.setImageResource(R.drawable.request_loading_error_bg);
            empty_tv.setText("(=^_^=)，刷新一下~");
            empty_lay.setEnabled(true);
            RxView.clicks(empty_iv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onEmptyRetryClick);
        } else {
            empty_lay.setEnabled(false);
            empty_iv.setImageResource(R.drawable.nodata_order);
            empty_tv.setText("暂无记录");
        }
    }

    private void onEmptyRetryClick(Object obj) throws Exception {
        loadData();
    }

    protected void loadData() {
        loadPeccancyList();
    }

    /**
     * Posts the inquiry id and passes the raw response string, under the key "peccancyBean", to
     * the result screen; a failed request leaves the screen as it is.
     */
    private void showResearchResult(PeccancyBean peccancyBean) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("violationInquiryId", peccancyBean.getId());
        appConfig.request(_mActivity, param, "/api/carViolation/selectIrregularities", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Bundle bundle = new Bundle();
                bundle.putString("peccancyBean", result);
                FragmentPeccancyResearchResult fragment = FragmentPeccancyResearchResult.newInstance(bundle);
                // Request code 101 lets a result of 100 from this screen reload the list in
                // onFragmentResult.
                startForResult(fragment, 101);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * The user id is read from UserManager on each load; both callbacks stop the refresh spinner,
     * so a failed load doesn't leave it spinning.
     */
    private void loadPeccancyList() {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        appConfig.request(_mActivity, param, "/api/carViolation/violationInquiryList", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                pull_refresh.setRefreshing(false);
                handleListResult(result);
            }

            @Override
            public void onFailure() {
                pull_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * On a response that isn't ok, the adapter is only redrawn; otherwise the whole string is
     * parsed as a JSON array of PeccancyBean and appended to the current items.
     */
    private void handleListResult(String listStr) {
        if (!AppHelper.isResponseOk(listStr)) {
            adapter.notifyDataSetChanged();
            return;
        }

        List<PeccancyBean> pList = JSON.parseArray(listStr, PeccancyBean.class);

        peccancyList.addAll(pList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == 100) {
                setFragmentResult(100, null);
                startPage = 1;
                peccancyList.clear();
                adapter.notifyDataSetChanged();
                loadPeccancyList();
            }
        }
    }

    /**
     * Deletion runs only on the positive button; the negative button or a touch outside simply
     * closes the dialog.
     */
    @Override
    public void onCardDelete(int pos) {
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("是否删除记录？")
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .positiveColor(getResources().getColor(R.color.fu_btn_to))
                .negativeColor(getResources().getColor(R.color.fu_text_hint_select))
                .canceledOnTouchOutside(true)
                .onPositive((dialog, which) -> deleteRecord(pos, dialog, which))
                .show();
    }

    private void deleteRecord(int pos, MaterialDialog dialog, DialogAction which) {
        // The position is looked up when the user confirms, against the list as it is at that
        // moment.
        PeccancyBean peccancyBean = peccancyList.get(pos);
        deleteRecordRemote(peccancyBean);
    }

    @Override
    public void onItemClick(int pos) {
        PeccancyBean peccancyBean = peccancyList.get(pos);
        showResearchResult(peccancyBean);
    }

    /**
     * A successful delete reloads the whole list instead of removing one row; on failure the list
     * is left unchanged.
     */
    private void deleteRecordRemote(PeccancyBean peccancyBean) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("violationInquiryId", peccancyBean.getId());
        appConfig.request(_mActivity, param, "/api/carViolation/delViolationInquiry", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                peccancyList.clear();
                adapter.notifyDataSetChanged();
                loadPeccancyList();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_peccancy;
    }
}
