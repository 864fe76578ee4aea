/*
 * Assigns FragmentMyCars's view fields from its layout and clears them again. The constructor
 * finds each ID under source and casts it, so the fragment's fields are usable as soon as it
 * returns. unbind nulls the same fourteen fields and its own target, and a second unbind throws
 * IllegalStateException.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.SlideListWithEmpty;

public class FragmentMyCars_ViewBinding implements Unbinder {
  private FragmentMyCars target;

  public FragmentMyCars_ViewBinding(FragmentMyCars target, View source) {
    this.target = target;

    // A missing ID or a view of another type makes Utils throw, with the quoted field description
    // in the message.
    target.mHeaderLeftIv = Utils.findRequiredViewAsType(source, R.id.header_left_iv, "field 'mHeaderLeftIv'", ImageView.class);
    target.mHeaderBtn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'mHeaderBtn'", ImageView.class);
    target.mHeaderBtnLay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'mHeaderBtnLay'", LinearLayout.class);
    target.mHeaderTitleIcon = Utils.findRequiredViewAsType(source, R.id.header_title_icon, "field 'mHeaderTitleIcon'", ImageView.class);
    target.mHeaderSearchEt = Utils.findRequiredViewAsType(source, R.id.header_search_et, "field 'mHeaderSearchEt'", TextView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRightTv = Utils.findRequiredViewAsType(source, R.id.header_right_tv, "field 'mHeaderRightTv'", TextView.class);
    target.mHeaderLay = Utils.findRequiredViewAsType(source, R.id.header_lay, "field 'mHeaderLay'", RelativeLayout.class);
    target.add_car_btn = Utils.findRequiredViewAsType(source, R.id.add_car_btn, "field 'add_car_btn'", Button.class);
    // The view under list_view must be a SlideListWithEmpty. A plain ListView there fails the type
    // check and the binding throws.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", SlideListWithEmpty.class);
    target.refreshscrollview = Utils.findRequiredViewAsType(source, R.id.refreshscrollview, "field 'refreshscrollview'", SwipeRefreshLayout.class);
    // The three empty_* fields are bound here even though FragmentMyCars declares them further
    // down. Field order in that class does not matter to this lookup.
    target.empty_iv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'empty_iv'", ImageView.class);
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
    target.empty_lay = Utils.findRequiredViewAsType(source, R.id.empty_lay, "field 'empty_lay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FragmentMyCars target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later call hit the check above.
    this.target = null;

    target.mHeaderLeftIv = null;
    target.mHeaderBtn = null;
    target.mHeaderBtnLay = null;
    target.mHeaderTitleIcon = null;
    target.mHeaderSearchEt = null;
    target.mHeaderTitle = null;
    target.mHeaderRightTv = null;
    target.mHeaderLay = null;
    target.add_car_btn = null;
    target.mListView = null;
    target.refreshscrollview = null;
    target.empty_iv = null;
    target.empty_tv = null;
    target.empty_lay = null;
  }
}
