/*
 * Attaches each view field of FragmentResearch to the view in source with the matching id, and
 * clears them again on unbind. findRequiredViewAsType gets a view by id and checks its type, and
 * its error names the field in its message when the view is missing or of the wrong type. The
 * constructor fills all eleven fields in one pass. unbind can only succeed once, because it drops
 * target.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.DropdownMenu;
import com.obnolix.librarywview.WEditText;

public class FragmentResearch_ViewBinding implements Unbinder {
  private FragmentResearch target;

  /**
   * Every lookup is required, so the layout must contain all eleven ids for the fragment to build.
   */
  public FragmentResearch_ViewBinding(FragmentResearch target, View source) {
    this.target = target;

    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.header_edit_lay = Utils.findRequiredViewAsType(source, R.id.header_edit_lay, "field 'header_edit_lay'", LinearLayout.class);
    target.header_right_tv = Utils.findRequiredViewAsType(source, R.id.header_right_tv, "field 'header_right_tv'", TextView.class);
    target.fujin_search_et = Utils.findRequiredViewAsType(source, R.id.fujin_search_et, "field 'fujin_search_et'", WEditText.class);
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropdownMenu.class);
    target.location_top_lay = Utils.findRequiredViewAsType(source, R.id.location_top_lay, "field 'location_top_lay'", RelativeLayout.class);
    target.search_list_lv = Utils.findRequiredViewAsType(source, R.id.search_list_lv, "field 'search_list_lv'", ListView.class);
    target.mPullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'mPullRefresh'", SwipeRefreshLayout.class);
    target.data_list = Utils.findRequiredViewAsType(source, R.id.fujin_merchant_rv, "field 'data_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentResearch target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views held by the fragment; code that touches them after
    // this gets null.
    target.mHeaderTitle = null;
    target.header_btn = null;
    target.header_btn_lay = null;
    target.header_edit_lay = null;
    target.header_right_tv = null;
    target.fujin_search_et = null;
    target.dropDownMenu = null;
    target.location_top_lay = null;
    target.search_list_lv = null;
    target.mPullRefresh = null;
    target.data_list = null;
  }
}
