/*
 * Connects FragmentRank's @BindView fields to views in its inflated layout and disconnects them
 * again. The constructor fills each field from source by resource ID, and unbind() nulls those
 * fields together with the stored target.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.ralrinix.sharedparking.R;

public class FragmentRank_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind(). Its null value marks the binding as cleared, so a second unbind()
   * throws.
   */
  private FragmentRank target;

  /**
   * findRequiredViewAsType throws IllegalStateException, quoting the field text, if a view with
   * that ID is missing or not of the given class. The CommonTabLayout for tl_1 is checked the same
   * way as the platform widgets.
   */
  public FragmentRank_ViewBinding(FragmentRank target, View source) {
    this.target = target;

    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderBtnLay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'mHeaderBtnLay'", LinearLayout.class);
    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_setting_lay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'header_setting_lay'", LinearLayout.class);
    target.mSubmitBtnDay = Utils.findRequiredViewAsType(source, R.id.submit_btn_day, "field 'mSubmitBtnDay'", Button.class);
    target.mSubmitBtnWeek = Utils.findRequiredViewAsType(source, R.id.submit_btn_week, "field 'mSubmitBtnWeek'", Button.class);
    target.mSubmitBtnAll = Utils.findRequiredViewAsType(source, R.id.submit_btn_all, "field 'mSubmitBtnAll'", Button.class);
    target.rank_lay_step1 = Utils.findRequiredViewAsType(source, R.id.rank_lay_step1, "field 'rank_lay_step1'", LinearLayout.class);
    target.rank_root_lay = Utils.findRequiredViewAsType(source, R.id.rank_root_lay, "field 'rank_root_lay'", RelativeLayout.class);
    target.rank_lay_step2 = Utils.findRequiredViewAsType(source, R.id.rank_lay_step2, "field 'rank_lay_step2'", RelativeLayout.class);
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.mPullRefresh = Utils.findRequiredViewAsType(source, R.id.order_pull_refresh, "field 'mPullRefresh'", SwipeRefreshLayout.class);
    target.mTl1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'mTl1'", CommonTabLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after the stored reference is dropped.
    FragmentRank target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views of a destroyed layout. A field
    // added to the constructor needs its line here too.
    target.mHeaderTitle = null;
    target.mHeaderBtnLay = null;
    target.header_btn = null;
    target.header_setting_lay = null;
    target.mSubmitBtnDay = null;
    target.mSubmitBtnWeek = null;
    target.mSubmitBtnAll = null;
    target.rank_lay_step1 = null;
    target.rank_root_lay = null;
    target.rank_lay_step2 = null;
    target.data_list = null;
    target.mPullRefresh = null;
    target.mTl1 = null;
  }
}
