/*
 * Binds each view field of `FragmentFrontPage` from the view it inflated, looking each one up by
 * resource ID and casting it to the field's type. The constructor assigns the fields in order; if
 * one lookup fails, the fields assigned before it stay set. `unbind` nulls every field that was
 * bound and clears `target`, so the binder can be used once only.
 */
package com.ralrinix.sharedparking.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.CustomViewPager;
import com.youth.banner.Banner;

public class FragmentFrontPage_ViewBinding implements Unbinder {
  private FragmentFrontPage target;

  public FragmentFrontPage_ViewBinding(FragmentFrontPage target, View source) {
    // Stored so that `unbind` can reach the same fragment. It also serves as the marker that the
    // bindings are still live.
    this.target = target;

    // Every lookup here is required: `Utils.findRequiredViewAsType` throws if the ID is absent
    // from `source` or the view is not of the class given. So each ID must exist in every layout
    // this fragment can inflate.
    target.fp_city_choose = Utils.findRequiredViewAsType(source, R.id.fp_city_choose, "field 'fp_city_choose'", LinearLayout.class);
    target.fp_loc_tv = Utils.findRequiredViewAsType(source, R.id.fp_loc_tv, "field 'fp_loc_tv'", TextView.class);
    target.sao_lay = Utils.findRequiredViewAsType(source, R.id.sao_lay, "field 'sao_lay'", LinearLayout.class);
    target.geren_lay = Utils.findRequiredViewAsType(source, R.id.geren_lay, "field 'geren_lay'", LinearLayout.class);
    target.person_lay = Utils.findRequiredViewAsType(source, R.id.person_lay, "field 'person_lay'", LinearLayout.class);
    target.fp_banner = Utils.findRequiredViewAsType(source, R.id.fp_banner, "field 'fp_banner'", Banner.class);
    target.fp_integral_tv = Utils.findRequiredViewAsType(source, R.id.fp_integral_tv, "field 'fp_integral_tv'", TextView.class);
    // `fp_btn1_lay` to `fp_btn8_lay` are all bound as `LinearLayout`. If one of these elements
    // changes type in the layout XML, the field type here must change with it or the cast check
    // fails.
    target.fp_btn1_lay = Utils.findRequiredViewAsType(source, R.id.fp_btn1_lay, "field 'fp_btn1_lay'", LinearLayout.class);
    target.fp_btn2_lay = Utils.findRequiredViewAsType(source, R.id.fp_btn2_lay, "field 'fp_btn2_lay'", LinearLayout.class);
    target.fp_btn3_lay = Utils.findRequiredViewAsType(source, R.id.fp_btn3_lay, "field 'fp_btn3_lay'", LinearLayout.class);
    target.fp_btn4_lay = Utils.findRequiredViewAsType(source, R.id.fp_btn4_lay, "field 'fp_btn4_lay'", LinearLayout.class);
    target.fp_btn5_lay = Utils.findRequiredViewAsType(source, R.id.fp_btn5_lay, "field 'fp_btn5_lay'", LinearLayout.class);
    target.fp_btn6_lay = Utils.findRequiredViewAsType(source, R.id.fp_btn6_lay, "field 'fp_btn6_lay'", LinearLayout.class);
    target.fp_btn7_lay = Utils.findRequiredViewAsType(source, R.id.fp_btn7_lay, "field 'fp_btn7_lay'", LinearLayout.class);
    target.fp_btn8_lay = Utils.findRequiredViewAsType(source, R.id.fp_btn8_lay, "field 'fp_btn8_lay'", LinearLayout.class);
    target.fp_car_add_lay = Utils.findRequiredViewAsType(source, R.id.fp_car_add_lay, "field 'fp_car_add_lay'", LinearLayout.class);
    target.fp_car_inf_lay = Utils.findRequiredViewAsType(source, R.id.fp_car_inf_lay, "field 'fp_car_inf_lay'", LinearLayout.class);
    // The four `fp_car` fields are `TextView` lookups, while `fp_car_add_lay` and `fp_car_inf_lay`
    // above are `LinearLayout`. The type passed must match each field's declared type for this to
    // compile.
    target.fp_car_no_tv = Utils.findRequiredViewAsType(source, R.id.fp_car_no_tv, "field 'fp_car_no_tv'", TextView.class);
    target.fp_car_model_tv = Utils.findRequiredViewAsType(source, R.id.fp_car_model_tv, "field 'fp_car_model_tv'", TextView.class);
    target.fp_car_year = Utils.findRequiredViewAsType(source, R.id.fp_car_year, "field 'fp_car_year'", TextView.class);
    target.fp_car_kilometre = Utils.findRequiredViewAsType(source, R.id.fp_car_kilometre, "field 'fp_car_kilometre'", TextView.class);
    target.btn1_tv = Utils.findRequiredViewAsType(source, R.id.btn1_tv, "field 'btn1_tv'", TextView.class);
    target.btn2_tv = Utils.findRequiredViewAsType(source, R.id.btn2_tv, "field 'btn2_tv'", TextView.class);
    target.btn3_tv = Utils.findRequiredViewAsType(source, R.id.btn3_tv, "field 'btn3_tv'", TextView.class);
    target.btn4_tv = Utils.findRequiredViewAsType(source, R.id.btn4_tv, "field 'btn4_tv'", TextView.class);
    // `data_list` is bound as a support-library `RecyclerView`, so the layout must use that same
    // class and not another list widget.
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    target.fp_parking_lay = Utils.findRequiredViewAsType(source, R.id.fp_parking_lay, "field 'fp_parking_lay'", LinearLayout.class);
    // `integral_lay` and `main_top_lay` are the only `RelativeLayout` fields, and the mismatch
    // check applies to them in the same way.
    target.integral_lay = Utils.findRequiredViewAsType(source, R.id.integral_lay, "field 'integral_lay'", RelativeLayout.class);
    // The filter views come in three `tv`/`iv`/`lay` triples. Each pair of `TextView` and
    // `ImageView` has its own `LinearLayout` bound just after.
    target.filter1_tv = Utils.findRequiredViewAsType(source, R.id.filter1_tv, "field 'filter1_tv'", TextView.class);
    target.filter1_iv = Utils.findRequiredViewAsType(source, R.id.filter1_iv, "field 'filter1_iv'", ImageView.class);
    target.filter2_tv = Utils.findRequiredViewAsType(source, R.id.filter2_tv, "field 'filter2_tv'", TextView.class);
    target.filter2_iv = Utils.findRequiredViewAsType(source, R.id.filter2_iv, "field 'filter2_iv'", ImageView.class);
    target.filter3_tv = Utils.findRequiredViewAsType(source, R.id.filter3_tv, "field 'filter3_tv'", TextView.class);
    target.filter3_iv = Utils.findRequiredViewAsType(source, R.id.filter3_iv, "field 'filter3_iv'", ImageView.class);
    target.filter1_lay = Utils.findRequiredViewAsType(source, R.id.filter1_lay, "field 'filter1_lay'", LinearLayout.class);
    target.filter2_lay = Utils.findRequiredViewAsType(source, R.id.filter2_lay, "field 'filter2_lay'", LinearLayout.class);
    target.filter3_lay = Utils.findRequiredViewAsType(source, R.id.filter3_lay, "field 'filter3_lay'", LinearLayout.class);
    target.recommend1_iv = Utils.findRequiredViewAsType(source, R.id.recommend1_iv, "field 'recommend1_iv'", ImageView.class);
    target.recommend2_iv = Utils.findRequiredViewAsType(source, R.id.recommend2_iv, "field 'recommend2_iv'", ImageView.class);
    // `scrollView` must be a support `NestedScrollView`, not the framework `ScrollView`, for the
    // class check to pass.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // `tl_0` and `vp0` use library and project widget classes, so renaming or moving those classes
    // means updating these imports too.
    target.tl_0 = Utils.findRequiredViewAsType(source, R.id.tl_0, "field 'tl_0'", SlidingTabLayout.class);
    target.vp0 = Utils.findRequiredViewAsType(source, R.id.vp0, "field 'vp0'", CustomViewPager.class);
    target.main_top_lay = Utils.findRequiredViewAsType(source, R.id.main_top_lay, "field 'main_top_lay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling below still reaches
    // the fragment after `this.target` is null.
    FragmentFrontPage target = this.target;
    // A second call lands here, because the first call set `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields in the same order they were bound, so the fragment keeps no view references
    // after its view is gone. Every field set in the constructor must also be cleared in this
    // list.
    target.fp_city_choose = null;
    target.fp_loc_tv = null;
    target.sao_lay = null;
    target.geren_lay = null;
    target.person_lay = null;
    target.fp_banner = null;
    target.fp_integral_tv = null;
    target.fp_btn1_lay = null;
    target.fp_btn2_lay = null;
    target.fp_btn3_lay = null;
    target.fp_btn4_lay = null;
    target.fp_btn5_lay = null;
    target.fp_btn6_lay = null;
    target.fp_btn7_lay = null;
    target.fp_btn8_lay = null;
    target.fp_car_add_lay = null;
    target.fp_car_inf_lay = null;
    target.fp_car_no_tv = null;
    target.fp_car_model_tv = null;
    target.fp_car_year = null;
    target.fp_car_kilometre = null;
    target.btn1_tv = null;
    target.btn2_tv = null;
    target.btn3_tv = null;
    target.btn4_tv = null;
    target.data_list = null;
    target.fp_parking_lay = null;
    target.integral_lay = null;
    target.filter1_tv = null;
    target.filter1_iv = null;
    target.filter2_tv = null;
    target.filter2_iv = null;
    target.filter3_tv = null;
    target.filter3_iv = null;
    target.filter1_lay = null;
    target.filter2_lay = null;
    target.filter3_lay = null;
    target.recommend1_iv = null;
    target.recommend2_iv = null;
    target.scrollView = null;
    target.tl_0 = null;
    target.vp0 = null;
    target.main_top_lay = null;
  }
}
