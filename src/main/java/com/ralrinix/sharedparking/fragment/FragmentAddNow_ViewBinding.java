/*
 * Binds 62 views of an inflated layout into fields of a FragmentAddNow and releases them, under
 * the ButterKnife Unbinder contract. The constructor resolves every id in one pass. The layout
 * must therefore contain all of them: the header_ group, two parallel groups ending in mSvOwner
 * and mSvProperty, the description fields, and a second pair of confirm buttons. Each field is
 * written directly on the target, so the fields must be visible from this package. unbind may run
 * once, and it nulls the same 62 fields so the fragment stops holding the views.
 */
package com.ralrinix.sharedparking.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrinix.sharedparking.R;

public class FragmentAddNow_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until the first unbind. unbind relies on the null to refuse
   * a repeated call.
   */
  private FragmentAddNow target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing under source or its view cannot be
   * cast to the given class. The quoted field text is used only in that error. Lookups run top to
   * bottom, so a failure leaves earlier fields set and later ones untouched.
   */
  public FragmentAddNow_ViewBinding(FragmentAddNow target, View source) {
    this.target = target;

    // All thirteen header_ ids are required. A layout lacking any of them fails here, even if the
    // fragment never touches that field.
    target.mHeaderLeftIv = Utils.findRequiredViewAsType(source, R.id.header_left_iv, "field 'mHeaderLeftIv'", ImageView.class);
    target.mHeaderBtn = Utils.findRequiredViewAsType(source, R.id.header_btn, "field 'mHeaderBtn'", ImageView.class);
    target.mHeaderBtnLay = Utils.findRequiredViewAsType(source, R.id.header_btn_lay, "field 'mHeaderBtnLay'", LinearLayout.class);
    target.mHeaderTitleIcon = Utils.findRequiredViewAsType(source, R.id.header_title_icon, "field 'mHeaderTitleIcon'", ImageView.class);
    // The element with id header_search_et is bound as TextView, so an EditText or any other
    // TextView subclass satisfies the cast. Only TextView methods are reachable through the field
    // without a further cast.
    target.mHeaderSearchEt = Utils.findRequiredViewAsType(source, R.id.header_search_et, "field 'mHeaderSearchEt'", TextView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderRightTv = Utils.findRequiredViewAsType(source, R.id.header_right_tv, "field 'mHeaderRightTv'", TextView.class);
    target.mHeaderEditLay = Utils.findRequiredViewAsType(source, R.id.header_edit_lay, "field 'mHeaderEditLay'", LinearLayout.class);
    target.mHeaderSettingIv = Utils.findRequiredViewAsType(source, R.id.header_setting_iv, "field 'mHeaderSettingIv'", ImageView.class);
    target.mHeaderSettingLay = Utils.findRequiredViewAsType(source, R.id.header_setting_lay, "field 'mHeaderSettingLay'", LinearLayout.class);
    // This field is typed CheckBox, so the element with id header_check_iv must be a CheckBox or
    // subclass.
    target.mHeaderCheckIv = Utils.findRequiredViewAsType(source, R.id.header_check_iv, "field 'mHeaderCheckIv'", CheckBox.class);
    target.mHeaderCheckLay = Utils.findRequiredViewAsType(source, R.id.header_check_lay, "field 'mHeaderCheckLay'", LinearLayout.class);
    target.mHeaderLay = Utils.findRequiredViewAsType(source, R.id.header_lay, "field 'mHeaderLay'", RelativeLayout.class);
    target.mIvRed = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'mIvRed'", ImageView.class);
    target.mTvYe = Utils.findRequiredViewAsType(source, R.id.tv_ye, "field 'mTvYe'", TextView.class);
    target.mRlOwner = Utils.findRequiredViewAsType(source, R.id.rl_owner, "field 'mRlOwner'", RelativeLayout.class);
    target.mIvWhite = Utils.findRequiredViewAsType(source, R.id.iv_white, "field 'mIvWhite'", ImageView.class);
    target.mTvWu = Utils.findRequiredViewAsType(source, R.id.tv_wu, "field 'mTvWu'", TextView.class);
    target.mRlProperty = Utils.findRequiredViewAsType(source, R.id.rl_property, "field 'mRlProperty'", RelativeLayout.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mEtContactNumber = Utils.findRequiredViewAsType(source, R.id.et_contact_number, "field 'mEtContactNumber'", EditText.class);
    target.mLlPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mLlPhone'", LinearLayout.class);
    target.mTvChooseCar1 = Utils.findRequiredViewAsType(source, R.id.tv_choose_car1, "field 'mTvChooseCar1'", TextView.class);
    target.mLlCar1 = Utils.findRequiredViewAsType(source, R.id.ll_car1, "field 'mLlCar1'", RelativeLayout.class);
    // These field names do not follow their ids. yezhuCity comes from you_stand_location1, and
    // yezhuCityChoose comes from ll_city1. Searching by one will not find the other.
    target.yezhuCity = Utils.findRequiredViewAsType(source, R.id.you_stand_location1, "field 'yezhuCity'", TextView.class);
    target.yezhuCityChoose = Utils.findRequiredViewAsType(source, R.id.ll_city1, "field 'yezhuCityChoose'", RelativeLayout.class);
    // tv_park1 is cast to EditText, so a plain TextView at this id would make binding throw.
    target.mTvPark1 = Utils.findRequiredViewAsType(source, R.id.tv_park1, "field 'mTvPark1'", EditText.class);
    target.mLlParkName1 = Utils.findRequiredViewAsType(source, R.id.ll_park_name1, "field 'mLlParkName1'", LinearLayout.class);
    target.mTvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'mTvFloor'", TextView.class);
    target.mLlCarFloor1 = Utils.findRequiredViewAsType(source, R.id.ll_car_floor1, "field 'mLlCarFloor1'", RelativeLayout.class);
    target.mEtCarNumber1 = Utils.findRequiredViewAsType(source, R.id.et_car_number1, "field 'mEtCarNumber1'", EditText.class);
    target.mLlCarNumber = Utils.findRequiredViewAsType(source, R.id.ll_car_number, "field 'mLlCarNumber'", LinearLayout.class);
    target.mEtLocationPath = Utils.findRequiredViewAsType(source, R.id.et_location_path, "field 'mEtLocationPath'", EditText.class);
    target.mLlCarLocationDescription = Utils.findRequiredViewAsType(source, R.id.ll_car_location_description, "field 'mLlCarLocationDescription'", LinearLayout.class);
    // This picture area binds two ImageViews and a LinearLayout container. The same three-part
    // shape repeats for the property material and for both picture areas of the second group
    // below.
    target.mIvCar1Picture = Utils.findRequiredViewAsType(source, R.id.iv_car1_picture, "field 'mIvCar1Picture'", ImageView.class);
    target.mStep2Car1Iv = Utils.findRequiredViewAsType(source, R.id.step2_car_1_iv, "field 'mStep2Car1Iv'", ImageView.class);
    target.mLlCarPicture = Utils.findRequiredViewAsType(source, R.id.ll_car_picture, "field 'mLlCarPicture'", LinearLayout.class);
    // Resource ids are case-sensitive, so ids spelled with a capital P, such as
    // iv_Property_material, must match the layout exactly.
    target.mIvPropertyMaterial = Utils.findRequiredViewAsType(source, R.id.iv_Property_material, "field 'mIvPropertyMaterial'", ImageView.class);
    target.mStep2CarPropertyIv = Utils.findRequiredViewAsType(source, R.id.step2_car_Property_iv, "field 'mStep2CarPropertyIv'", ImageView.class);
    target.mLlPropertyRightMaterial = Utils.findRequiredViewAsType(source, R.id.ll_Property_right_material, "field 'mLlPropertyRightMaterial'", LinearLayout.class);
    target.mTvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'mTvExplain'", TextView.class);
    target.mBtConfirmChange = Utils.findRequiredViewAsType(source, R.id.bt_confirm_change, "field 'mBtConfirmChange'", Button.class);
    target.mSvOwner = Utils.findRequiredViewAsType(source, R.id.sv_owner, "field 'mSvOwner'", ScrollView.class);
    target.mEtPropertyPhone = Utils.findRequiredViewAsType(source, R.id.et_property_phone, "field 'mEtPropertyPhone'", EditText.class);
    // As in the first group, the names differ from the ids. wuyeCity comes from
    // tv_property_choose, and wuyeCityChoose comes from ll_property_city.
    target.wuyeCity = Utils.findRequiredViewAsType(source, R.id.tv_property_choose, "field 'wuyeCity'", TextView.class);
    target.wuyeCityChoose = Utils.findRequiredViewAsType(source, R.id.ll_property_city, "field 'wuyeCityChoose'", RelativeLayout.class);
    // tv_park2 is also bound as EditText, mirroring tv_park1 above.
    target.mTvPark2 = Utils.findRequiredViewAsType(source, R.id.tv_park2, "field 'mTvPark2'", EditText.class);
    target.mLlParkName2 = Utils.findRequiredViewAsType(source, R.id.ll_park_name2, "field 'mLlParkName2'", LinearLayout.class);
    target.mIvCar2Picture = Utils.findRequiredViewAsType(source, R.id.iv_car2_picture, "field 'mIvCar2Picture'", ImageView.class);
    target.mStep2Car2Iv = Utils.findRequiredViewAsType(source, R.id.step2_car_2_iv, "field 'mStep2Car2Iv'", ImageView.class);
    target.mLlCar2Picture = Utils.findRequiredViewAsType(source, R.id.ll_car2_picture, "field 'mLlCar2Picture'", LinearLayout.class);
    target.mIvProperty2Material = Utils.findRequiredViewAsType(source, R.id.iv_Property2_material, "field 'mIvProperty2Material'", ImageView.class);
    target.mStep2Car2PropertyIv = Utils.findRequiredViewAsType(source, R.id.step2_car2_Property_iv, "field 'mStep2Car2PropertyIv'", ImageView.class);
    target.mLlProperty2RightMaterial = Utils.findRequiredViewAsType(source, R.id.ll_Property2_right_material, "field 'mLlProperty2RightMaterial'", LinearLayout.class);
    // The id is referenced through R.id. Renaming bt_propertu_confirm_change in the layout removes
    // that constant, and this line stops compiling.
    target.mBtPropertuConfirmChange = Utils.findRequiredViewAsType(source, R.id.bt_propertu_confirm_change, "field 'mBtPropertuConfirmChange'", Button.class);
    target.mSvProperty = Utils.findRequiredViewAsType(source, R.id.sv_property, "field 'mSvProperty'", ScrollView.class);
    // The two description groups and the second pair of confirm buttons are bound after both
    // scroll views. They are still required, like every other lookup.
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", EditText.class);
    target.mLlParkingDesc = Utils.findRequiredViewAsType(source, R.id.ll_parking_desc, "field 'mLlParkingDesc'", LinearLayout.class);
    target.mEtDesc2 = Utils.findRequiredViewAsType(source, R.id.et_desc2, "field 'mEtDesc2'", EditText.class);
    target.mLlParkingDesc2 = Utils.findRequiredViewAsType(source, R.id.ll_parking_desc2, "field 'mLlParkingDesc2'", LinearLayout.class);
    target.mBtConfirmChange2 = Utils.findRequiredViewAsType(source, R.id.bt_confirm_change2, "field 'mBtConfirmChange2'", Button.class);
    target.mBtPropertuConfirmChange2 = Utils.findRequiredViewAsType(source, R.id.bt_propertu_confirm_change2, "field 'mBtPropertuConfirmChange2'", Button.class);
  }

  /**
   * Releases every binding set by the constructor. It is valid once per instance.
   */
  @Override
  public void unbind() {
    FragmentAddNow target = this.target;
    // A repeated call sees the cleared target and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The instance field is cleared before the fields are nulled through the local copy, so the
    // check above stops any later call.
    this.target = null;

    // This list mirrors the constructor one for one. A field missing here would keep a reference
    // to views from a discarded layout.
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
    target.mIvRed = null;
    target.mTvYe = null;
    target.mRlOwner = null;
    target.mIvWhite = null;
    target.mTvWu = null;
    target.mRlProperty = null;
    target.mLlTop = null;
    target.mEtContactNumber = null;
    target.mLlPhone = null;
    target.mTvChooseCar1 = null;
    target.mLlCar1 = null;
    target.yezhuCity = null;
    target.yezhuCityChoose = null;
    target.mTvPark1 = null;
    target.mLlParkName1 = null;
    target.mTvFloor = null;
    target.mLlCarFloor1 = null;
    target.mEtCarNumber1 = null;
    target.mLlCarNumber = null;
    target.mEtLocationPath = null;
    target.mLlCarLocationDescription = null;
    target.mIvCar1Picture = null;
    target.mStep2Car1Iv = null;
    target.mLlCarPicture = null;
    target.mIvPropertyMaterial = null;
    target.mStep2CarPropertyIv = null;
    target.mLlPropertyRightMaterial = null;
    target.mTvExplain = null;
    target.mBtConfirmChange = null;
    target.mSvOwner = null;
    target.mEtPropertyPhone = null;
    target.wuyeCity = null;
    target.wuyeCityChoose = null;
    target.mTvPark2 = null;
    target.mLlParkName2 = null;
    target.mIvCar2Picture = null;
    target.mStep2Car2Iv = null;
    target.mLlCar2Picture = null;
    target.mIvProperty2Material = null;
    target.mStep2Car2PropertyIv = null;
    target.mLlProperty2RightMaterial = null;
    target.mBtPropertuConfirmChange = null;
    target.mSvProperty = null;
    target.mEtDesc = null;
    target.mLlParkingDesc = null;
    target.mEtDesc2 = null;
    target.mLlParkingDesc2 = null;
    target.mBtConfirmChange2 = null;
    target.mBtPropertuConfirmChange2 = null;
  }
}
