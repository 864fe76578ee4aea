/*
 * Shows the user's points balance and a paged list of point log entries that can be pulled to
 * refresh. onViewCreated sets up the header and the tip row from the cached user, then asks the
 * server for fresh user data to fill in the balance. afterEnterAnimation wires the back button,
 * builds the list adapter with its state views, hooks up paging and refresh, and then asks for the
 * page numbered by startPage. The startPage counter ties the list's requests together: refresh
 * sets it to 1, a full page of 10 entries moves it on by one, and a shorter or failed page ends
 * loading.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.othershe.baseadapter.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.IntegralAdapter;
import com.ralrinix.sharedparking.bean.IntegralBean;
import com.ralrinix.sharedparking.bean.UserBean;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentIntegralRecord extends BaseFragment {

  @BindView(R.id.header_setting_lay) LinearLayout     header_setting_lay;
  @BindView(R.id.header_btn)         ImageView        header_btn;
  @BindView(R.id.header_btn_lay)     LinearLayout     header_btn_lay;
  @BindView(R.id.header_title)       EllipsizeTextView      header_title;
  @BindView(R.id.news_pull_refresh)  SwipeRefreshLayout news_pull_refresh;
  @BindView(R.id.data_list)          RecyclerView     data_list;
  @BindView(R.id.integral_tv)        TextView         integral_tv;
  @BindView(R.id.tip_lay)            LinearLayout     tip_lay;
  @BindView(R.id.tip_tv)             TextView         tip_tv;

  IntegralAdapter adapter;

  public static FragmentIntegralRecord newInstance(String param1) {
    Bundle bundle = new Bundle();
    FragmentIntegralRecord fragment = new FragmentIntegralRecord();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onNewBundle(Bundle args) {
    super.onNewBundle(args);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Fills the @BindView fields from rootView, so they are ready to use from onViewCreated on.
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    header_title.setText("我的积分");
    header_title.setVisibility(View.VISIBLE);
    header_title.setTextColor(getResources().getColor(R.color.white));
    header_btn.setColorFilter(getResources().getColor(R.color.white));
    header_setting_lay.setVisibility(View.GONE);

    // TextUtils.isEmpty counts null as empty, so the tip row is hidden when the user has no tips
    // text at all, not only when it is blank.
    if (TextUtils.isEmpty(UserManager.getInstance().getUser().getCleanTips())) {
      tip_lay.setVisibility(View.GONE);
    } else {
      tip_lay.setVisibility(View.VISIBLE);
      tip_tv.setText(UserManager.getInstance().getUser().getCleanTips());
    }

    // Runs on its own, apart from the list: the balance text is only set when this response
    // arrives.
    loadUserInfo();
  }

  @Override
  protected void afterEnterAnimation() {
    super.afterEnterAnimation();

    // throttleFirst takes the first click and then drops any clicks in the next 500 ms, so a quick
    // double tap only goes back once.
    RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe(this::handleBack);

    adapter = new IntegralAdapter(_mActivity, null, true);

    // Each state view is inflated with the list's parent for its layout params but is not attached
    // there (attachToRoot is false); the adapter decides when to show it.
    View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
    adapter.setEmptyView(emptyView);
    View reloadView = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
    adapter.setReloadView(reloadView);
    View loadingView = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
    adapter.setLoadingView(loadingView);
    View loadFailedView = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
    adapter.setLoadFailedView(loadFailedView);
    View loadEndView = LayoutInflater.from(appContext).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
    adapter.setLoadEndView(new View(appContext));
    // The isReload flag is ignored, and every load-more asks for the page that startPage currently
    // holds.
    adapter.setOnLoadMoreListener(this::onLoadMore);
    adapter.setOnItemClickListener((ViewHolder holder, IntegralBean data, int position) -> {
      onItemClick(holder, data, position);
    });

    WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
    data_list.setLayoutManager(layoutManager);
    data_list.setAdapter(adapter);
    news_pull_refresh.setColorSchemeResources(R.color.fu_btn_to);
    news_pull_refresh.setOnRefreshListener(this::onRefresh);

    loadIntegralLogs();
  }

  private void handleBack(Object o) throws Exception {
    _mActivity.onBackPressed();
  }

  private void onLoadMore(boolean isReload) {
    loadIntegralLogs();
  }

  private void onRefresh() {
    // The counter must be back at 1 before the request, so that showIntegralLogs replaces the list
    // with setNewData instead of adding to it.
    startPage = 1;

    adapter.reset();
    adapter.notifyDataSetChanged();

    loadIntegralLogs();
  }

  private static void onItemClick(ViewHolder holder, IntegralBean data, int position) {
  }
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_integral_record;
  }
  private void loadUserInfo() {
    TreeMap<String, String> params = new TreeMap<>();
    params.put("userId", UserManager.getInstance().userInfo.get("user_id"));

    appConfig.request(_mActivity, params, "/api/userInfo/findUserModel",new HttpUtil.ResponseCallback() {
      @Override
      public void onSuccess(String data) {

        UserBean userBean = JSON.parseObject(data, UserBean.class);
        UserManager.getInstance().setUser(userBean);

        // Multiplying by 1.0 turns the value into a double before it is formatted; an integral of
        // 25 goes in as 25.0.
        integral_tv.setText(appHelper.formatMoney(UserManager.getInstance().getUser().getIntegral() * 1.0));
      }

      @Override
      public void onFailure() {

      }
    });

  }
  //积分记录
  private void loadIntegralLogs() {
    // Asks for 10 entries per page. That same number is the limit that showIntegralLogs uses to
    // decide whether more pages remain.
    TreeMap<String, String> params = new TreeMap<>();
    params.put("userId",  UserManager.getInstance().userInfo.get("user_id"));
    params.put("pageNum", startPage + "");
    params.put("numPerPage", "10");

    appConfig.request(_mActivity, params, "/api/integral/getUserIntegralLogs",new HttpUtil.ResponseCallback() {
      @Override
      public void onSuccess(String data) {
        // The refresh spinner is stopped on both success and failure, so a pull-to-refresh never
        // stays spinning.
        news_pull_refresh.setRefreshing(false);
        KLog.a("onSuccess-" + data);
        showIntegralLogs(data);
      }

      @Override
      public void onFailure() {
        news_pull_refresh.setRefreshing(false);
        // A failed first page shows an empty list, and the adapter's empty view takes over; a
        // failed later page only ends loading and keeps the entries already shown.
        if (startPage == 1) {
          adapter.setNewData(new ArrayList<>());
        } else {
          adapter.loadEnd();
        }
      }
    });
  }
  private void showIntegralLogs(String content) {
    // When the response is not accepted, loading ends and startPage stays where it is.
    if (appHelper.isResponseOk(content)) {
      List<IntegralBean> temp_data = JSON.parseArray(content, IntegralBean.class);
      KLog.a("temp_data-" + temp_data.size());
      // Fewer than 10 entries means this is the last page. For example, if page 3 returns 4
      // entries, they are added to the list, loading ends, and startPage stays 3. If a later page
      // returns 0 entries, nothing is added; if page 1 returns 0, the list is replaced with an
      // empty one.
      if (temp_data.size() < 10) {
        if (startPage == 1) {
          adapter.setNewData(temp_data);
        } else {
          if (temp_data.size() > 0) {
            adapter.setLoadMoreData(temp_data);
          }
        }
        adapter.loadEnd();
      } else {
        KLog.a("temp_data" + temp_data.size());
        if (startPage == 1) {
          adapter.setNewData(temp_data);
        } else {
          KLog.a("temp_data--" + temp_data.size());
          adapter.setLoadMoreData(temp_data);
        }
        // Only a full page moves the counter on: if page 1 returns 10 entries, startPage becomes
        // 2, and the next load-more asks for pageNum=2.
        startPage++;
      }
    } else {
      adapter.loadEnd();
    }
  }
}
