/*
 * Binds the fragment's annotated view fields to views found by id in the inflated layout. unbind
 * sets them all back to null and can run only once per binding.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.EllipsizeTextView;

public class FragmentMerchantListOther_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null target means the bindings were already cleared.
   */
  private FragmentMerchantListOther target;

  /**
   * Each lookup throws if its id is missing from source or the view is not of the given class; the
   * quoted field name goes into that error message.
   */
  public FragmentMerchantListOther_ViewBinding(FragmentMerchantListOther target, View source) {
    this.target = target;

    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", EllipsizeTextView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.header_setting_lay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'header_setting_lay'", LinearLayout.class);
    target.header_setting_iv = Utils.findRequiredViewAsType(source, R.id.header_setting_iv, "field 'header_setting_iv'", ImageView.class);
    target.pull_refresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pull_refresh'", SwipeRefreshLayout.class);
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.filter1_tv = Utils.findRequiredViewAsType(source, R.id.filter1_tv, "field 'filter1_tv'", TextView.class);
    target.filter1_iv = Utils.findRequiredViewAsType(source, R.id.filter1_iv, "field 'filter1_iv'", ImageView.class);
    target.filter2_tv = Utils.findRequiredViewAsType(source, R.id.filter2_tv, "field 'filter2_tv'", TextView.class);
    target.filter2_iv = Utils.findRequiredViewAsType(source, R.id.filter2_iv, "field 'filter2_iv'", ImageView.class);
    target.filter3_tv = Utils.findRequiredViewAsType(source, R.id.filter3_tv, "field 'filter3_tv'", TextView.class);
    target.filter3_iv = Utils.findRequiredViewAsType(source, R.id.filter3_iv, "field 'filter3_iv'", ImageView.class);
    target.filter1_lay = Utils.findRequiredViewAsType(source, R.id.filter1_lay, "field 'filter1_lay'", LinearLayout.class);
    target.filter2_lay = Utils.findRequiredViewAsType(source, R.id.filter2_lay, "field 'filter2_lay'", LinearLayout.class);
    target.filter3_lay = Utils.findRequiredViewAsType(source, R.id.filter3_lay, "field 'filter3_lay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentMerchantListOther target = this.target;
    // A second unbind call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding stops holding the
    // fragment.
    this.target = null;

    target.header_title = null;
    target.header_btn_lay = null;
    target.header_setting_lay = null;
    target.header_setting_iv = null;
    target.pull_refresh = null;
    target.data_list = null;
    target.filter1_tv = null;
    target.filter1_iv = null;
    target.filter2_tv = null;
    target.filter2_iv = null;
    target.filter3_tv = null;
    target.filter3_iv = null;
    target.filter1_lay = null;
    target.filter2_lay = null;
    target.filter3_lay = null;
  }
}
