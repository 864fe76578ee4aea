/*
 * Connects the verify dialog's fields to the views of its inflated layout and later clears them.
 * The constructor finds each view by id under the given root and casts it to the field's type.
 * unbind nulls every one of those fields, so the dialog stops holding views once its layout is
 * gone. The instance keeps the dialog as its target only until unbind, which may run once: a
 * second call finds the target already cleared and throws.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class DialogFragmentVerify_ViewBinding implements Unbinder {
  private DialogFragmentVerify target;

  public DialogFragmentVerify_ViewBinding(DialogFragmentVerify target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from the layout
    // or the view has another type, so layout ids and field types must change together.
    target.message_detail_title = Utils.findRequiredViewAsType(source, R.id.message_detail_title, "field 'message_detail_title'", TextView.class);
    target.mMessageTitleLay = Utils.findRequiredViewAsType(source, R.id.message_title_lay, "field 'mMessageTitleLay'", LinearLayout.class);
    target.message_author_tv = Utils.findRequiredViewAsType(source, R.id.message_author_tv, "field 'message_author_tv'", TextView.class);
    target.message_date_tv = Utils.findRequiredViewAsType(source, R.id.message_date_tv, "field 'message_date_tv'", TextView.class);
    target.mMessageInfoLay = Utils.findRequiredViewAsType(source, R.id.message_info_lay, "field 'mMessageInfoLay'", LinearLayout.class);
    target.mMessageSep = Utils.findRequiredViewAsType(source, R.id.message_sep, "field 'mMessageSep'", ImageView.class);
    target.message_detail_content = Utils.findRequiredViewAsType(source, R.id.message_detail_content, "field 'message_detail_content'", TextView.class);
    target.mMessageScroll = Utils.findRequiredViewAsType(source, R.id.message_scroll, "field 'mMessageScroll'", ScrollView.class);
    target.message_confirm_btn = Utils.findRequiredViewAsType(source, R.id.message_confirm_btn, "field 'message_confirm_btn'", Button.class);
    target.mMessageDetailLay = Utils.findRequiredViewAsType(source, R.id.message_detail_lay, "field 'mMessageDetailLay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DialogFragmentVerify target = this.target;
    // Because the stored target is read and then nulled before any field is touched, a repeated
    // unbind throws instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message_detail_title = null;
    target.mMessageTitleLay = null;
    target.message_author_tv = null;
    target.message_date_tv = null;
    target.mMessageInfoLay = null;
    target.mMessageSep = null;
    target.message_detail_content = null;
    target.mMessageScroll = null;
    target.message_confirm_btn = null;
    target.mMessageDetailLay = null;
  }
}
