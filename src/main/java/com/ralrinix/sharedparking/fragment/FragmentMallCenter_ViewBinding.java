/*
 * Binds FragmentMallCenter's eight view fields, from tbsContent to back_lay, by id from the source
 * view, and clears them again on unbind. findRequiredViewAsType throws when an id is missing or
 * the view has another type, so the layout must hold all of these ids.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjhrq1991.library.tbs.TbsBridgeWebView;
import com.ralrinix.sharedparking.R;

public class FragmentMallCenter_ViewBinding implements Unbinder {
  private FragmentMallCenter target;

  /**
   * Looks up each view and writes it directly into the fragment's package-visible fields, which is
   * why those fields are not private.
   */
  public FragmentMallCenter_ViewBinding(FragmentMallCenter target, View source) {
    this.target = target;

    target.tbsContent = Utils.findRequiredViewAsType(source, R.id.tbsContent, "field 'tbsContent'", TbsBridgeWebView.class);
    target.empty_lay = Utils.findRequiredViewAsType(source, R.id.empty_lay, "field 'empty_lay'", RelativeLayout.class);
    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.header_setting_lay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'header_setting_lay'", LinearLayout.class);
    target.header_setting_iv = Utils.findRequiredViewAsType(source, R.id.header_setting_iv, "field 'header_setting_iv'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.back_lay = Utils.findRequiredViewAsType(source, R.id.back_lay, "field 'back_lay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentMallCenter target = this.target;
    // unbind works once: the first call drops the target and nulls every field, and a second call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbsContent = null;
    target.empty_lay = null;
    target.header_btn = null;
    target.header_btn_lay = null;
    target.header_setting_lay = null;
    target.header_setting_iv = null;
    target.header_title = null;
    target.back_lay = null;
  }
}
