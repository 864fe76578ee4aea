/*
 * Binds the twelve view fields of FragmenMerchantThumb to views looked up by id under a root view,
 * and nulls them on unbind. The constructor looks up and casts every view in one pass. Any missing
 * view or wrong type fails at once, with a message that names the field. The header, refresh,
 * list, tab, counter, step layouts and pager are all looked up the same way. unbind can succeed
 * only once, because it drops its fragment reference before clearing the fields.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmenMerchantThumb_ViewBinding implements Unbinder {
  private FragmenMerchantThumb target;

  /**
   * Assigns the fragment's package-visible fields directly, so they must keep these names and
   * types.
   */
  public FragmenMerchantThumb_ViewBinding(FragmenMerchantThumb target, View source) {
    this.target = target;

    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.header_setting_lay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'header_setting_lay'", LinearLayout.class);
    target.header_setting_iv = Utils.findRequiredViewAsType(source, R.id.header_setting_iv, "field 'header_setting_iv'", ImageView.class);
    target.pull_refresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pull_refresh'", SwipeRefreshLayout.class);
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.tl_1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'tl_1'", CommonTabLayout.class);
    target.headerRightTv = Utils.findRequiredViewAsType(source, R.id.headerRightTv, "field 'headerRightTv'", TextView.class);
    target.step_1_lay = Utils.findRequiredViewAsType(source, R.id.step_1_lay, "field 'step_1_lay'", RelativeLayout.class);
    target.step_2_lay = Utils.findRequiredViewAsType(source, R.id.step_2_lay, "field 'step_2_lay'", RelativeLayout.class);
    // Here the id big_img_vp differs from the field name bigImgVp. The message string names the
    // field, not the id.
    target.bigImgVp = Utils.findRequiredViewAsType(source, R.id.big_img_vp, "field 'bigImgVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FragmenMerchantThumb target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the fragment release its old view tree.
    target.header_btn = null;
    target.header_title = null;
    target.header_btn_lay = null;
    target.header_setting_lay = null;
    target.header_setting_iv = null;
    target.pull_refresh = null;
    target.data_list = null;
    target.tl_1 = null;
    target.headerRightTv = null;
    target.step_1_lay = null;
    target.step_2_lay = null;
    target.bigImgVp = null;
  }
}
