/*
 * Binds seven view fields of FragmentMall by id from the given source view and nulls them again on
 * unbind, following the same pattern as the FragmentMallCenter binder.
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

public class FragmentMall_ViewBinding implements Unbinder {
  private FragmentMall target;

  /**
   * Each lookup throws if the id is absent from the source view or has another view type.
   */
  public FragmentMall_ViewBinding(FragmentMall target, View source) {
    this.target = target;

    target.tbsContent = Utils.findRequiredViewAsType(source, R.id.tbsContent, "field 'tbsContent'", TbsBridgeWebView.class);
    target.empty_lay = Utils.findRequiredViewAsType(source, R.id.empty_lay, "field 'empty_lay'", RelativeLayout.class);
    target.header_btn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'header_btn'", ImageView.class);
    target.header_btn_lay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'header_btn_lay'", LinearLayout.class);
    target.header_setting_lay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'header_setting_lay'", LinearLayout.class);
    target.header_setting_iv = Utils.findRequiredViewAsType(source, R.id.header_setting_iv, "field 'header_setting_iv'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentMall target = this.target;
    // A repeated unbind throws because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbsContent = null;
    target.empty_lay = null;
    target.header_btn = null;
    target.header_btn_lay = null;
    target.header_setting_lay = null;
    target.header_setting_iv = null;
    target.header_title = null;
  }
}
