/*
 * Fills the nineteen view fields of a FragmentFeedBack from its inflated layout and empties them
 * again when the binding is released. The header views, the feedback list with its pull-to-refresh
 * wrapper, and the submission form are all resolved in the constructor. This means
 * FragmentFeedBack can use them as soon as ButterKnife.bind returns in onCreateView. unbind undoes
 * this exactly once.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentFeedBack_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private FragmentFeedBack target;

  public FragmentFeedBack_ViewBinding(FragmentFeedBack target, View source) {
    this.target = target;

    // Each lookup fails at once, with the quoted field description in the message, if the id is
    // missing from source or the view has another class.
    target.mHeaderLeftIv = Utils.findRequiredViewAsType(source, R.id.header_left_iv, "field 'mHeaderLeftIv'", ImageView.class);
    target.mHeaderBtn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'mHeaderBtn'", ImageView.class);
    target.mHeaderBtnLay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'mHeaderBtnLay'", LinearLayout.class);
    target.mHeaderTitleIcon = Utils.findRequiredViewAsType(source, R.id.header_title_icon, "field 'mHeaderTitleIcon'", ImageView.class);
    target.mHeaderSearchEt = Utils.findRequiredViewAsType(source, R.id.header_search_et, "field 'mHeaderSearchEt'", TextView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRightTv = Utils.findRequiredViewAsType(source, R.id.header_right_tv, "field 'mHeaderRightTv'", TextView.class);
    target.mHeaderEditLay = Utils.findRequiredViewAsType(source, R.id.header_edit_lay, "field 'mHeaderEditLay'", LinearLayout.class);
    target.mHeaderSettingIv = Utils.findRequiredViewAsType(source, R.id.header_setting_iv, "field 'mHeaderSettingIv'", ImageView.class);
    target.mHeaderSettingLay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'mHeaderSettingLay'", LinearLayout.class);
    target.mHeaderCheckIv = Utils.findRequiredViewAsType(source, R.id.header_check_iv, "field 'mHeaderCheckIv'", CheckBox.class);
    target.mHeaderCheckLay = Utils.findRequiredViewAsType(source, R.id.header_check_lay, "field 'mHeaderCheckLay'", LinearLayout.class);
    target.mHeaderLay = Utils.findRequiredViewAsType(source, R.id.header_lay, "field 'mHeaderLay'", RelativeLayout.class);
    // toolbar_shadow is declared as a plain View, so it is found without the cast check used by
    // the other lookups.
    target.mToolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'mToolbarShadow'");
    // The list and its refresh wrapper drive the paged feedback history; their ids must stay
    // distinct from the form's feed_lay.
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.message_pull_refresh = Utils.findRequiredViewAsType(source, R.id.message_pull_refresh, "field 'message_pull_refresh'", SwipeRefreshLayout.class);
    target.mEdFeedbackContent = Utils.findRequiredViewAsType(source, R.id.edFeedbackContent, "field 'mEdFeedbackContent'", EditText.class);
    target.mBtnFeedback = Utils.findRequiredViewAsType(source, R.id.btnFeedback, "field 'mBtnFeedback'", Button.class);
    target.mFeedLay = Utils.findRequiredViewAsType(source, R.id.feed_lay, "field 'mFeedLay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentFeedBack target = this.target;
    // Calling unbind a second time throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding stops holding the
    // fragment even while the local copy is used below.
    this.target = null;

    // Every bound field is nulled so the old view hierarchy can be released while the fragment
    // object survives. Code in the fragment that runs after this point finds these fields null.
    target.mHeaderLeftIv = null;
    target.mHeaderBtn = null;
    target.mHeaderBtnLay = null;
    target.mHeaderTitleIcon = null;
    target.mHeaderSearchEt = null;
    target.mHeaderTitle = null;
    target.mHeaderRightTv = null;
    target.mHeaderEditLay = null;
    target.mHeaderSettingIv = null;
    target.mHeaderSettingLay = null;
    target.mHeaderCheckIv = null;
    target.mHeaderCheckLay = null;
    target.mHeaderLay = null;
    target.mToolbarShadow = null;
    target.data_list = null;
    target.message_pull_refresh = null;
    target.mEdFeedbackContent = null;
    target.mBtnFeedback = null;
    target.mFeedLay = null;
  }
}
