/*
 * Runs one screen that adds a new parking space or edits an existing one, with two forms: mSvOwner
 * for identity "0" and mSvProperty for identity "1". newInstance packs an existing space into the
 * arguments and onCreate unpacks them into fields; when identity is non-empty the screen is in
 * edit mode, and onViewCreated and fillEditData prefill the form. Photos go through one flow: a
 * slot index, a camera or gallery pick, a re-save into that slot's temp file, a preview, and then
 * an upload whose returned image id is stored in uploadedPhotoIds under "PIC" plus the index. Each
 * submit button validates its form, asks for confirmation, and then builds a TreeMap of
 * parameters, signs it and calls localStore. The results come back through onSuccess and
 * onFailure, which tell the requests apart by name.
 */
package com.ralrinix.sharedparking.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.mylhyl.superdialog.SuperDialog;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.ParkingSpaceListBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.ActivityPresenter;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;
import com.squareup.picasso.Picasso;
import com.obnolix.librarybaidumap.BaiduMapManager;
import com.obnolix.librarycarnumberinputer.addresspicker.AddressPicker;
import com.obnolix.librarythird.utils.ToastUtil;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FragmentAddNow extends BaseVerifyFragment implements ResultCallback {
    /**
     * Labels for the car-type picker. The picked position plus one is kept in
     * parkingSpaceTypeIndex and later mapped back to the server codes "0" to "2".
     */
    private String[] carTypeNames = {"小型车位", "中型车位", "大型车位"};
    private String[] floorNames = {"1F", "-1F", "-2F"};

    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_check_iv)
    CheckBox mHeaderCheckIv;
    @BindView(R.id.header_check_lay)
    LinearLayout mHeaderCheckLay;
    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;
    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    @BindView(R.id.header_edit_lay)
    LinearLayout mHeaderEditLay;
    @BindView(R.id.header_setting_iv)
    ImageView mHeaderSettingIv;
    @BindView(R.id.header_setting_lay)
    LinearLayout mHeaderSettingLay;
    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;
    @BindView(R.id.tv_ye)
    TextView mTvYe;
    @BindView(R.id.rl_owner)
    RelativeLayout mRlOwner;
    @BindView(R.id.tv_wu)
    TextView mTvWu;
    @BindView(R.id.rl_property)
    RelativeLayout mRlProperty;
    @BindView(R.id.sv_owner)
    ScrollView mSvOwner;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.iv_red)
    ImageView mIvRed;
    @BindView(R.id.step2_car_1_iv)
    ImageView mStep2Car1Iv;
    @BindView(R.id.step2_car_2_iv)
    ImageView mStep2Car2Iv;
    @BindView(R.id.step2_car_Property_iv)
    ImageView mStep2CarPropertyIv;
    @BindView(R.id.step2_car2_Property_iv)
    ImageView mStep2Car2PropertyIv;
    @BindView(R.id.iv_white)
    ImageView mIvWhite;
    @BindView(R.id.tv_explain)
    TextView mTvExplain;
    @BindView(R.id.bt_confirm_change)
    Button mBtConfirmChange;
    @BindView(R.id.tv_park1)
    EditText mTvPark1;
    @BindView(R.id.ll_park_name1)
    LinearLayout mLlParkName1;
    @BindView(R.id.you_stand_location1)
    TextView yezhuCity;
    @BindView(R.id.ll_city1)
    RelativeLayout yezhuCityChoose;
    @BindView(R.id.tv_floor)
    TextView mTvFloor;
    @BindView(R.id.ll_car_floor1)
    RelativeLayout mLlCarFloor1;
    @BindView(R.id.ll_car_number)
    LinearLayout mLlCarNumber;
    @BindView(R.id.et_car_number1)
    EditText mEtCarNumber1;
    @BindView(R.id.et_desc)
    EditText mEtDesc;
    @BindView(R.id.ll_parking_desc)
    LinearLayout mLlParkingDesc;
    @BindView(R.id.iv_car1_picture)
    ImageView mIvCar1Picture;
    @BindView(R.id.ll_car_picture)
    LinearLayout mLlCarPicture;
    @BindView(R.id.ll_car_location_description)
    LinearLayout mLlCarLocationDescription;
    @BindView(R.id.et_location_path)
    EditText mEtLocationPath;
    @BindView(R.id.ll_car1)
    RelativeLayout mLlCar1;
    @BindView(R.id.bt_confirm_change2)
    Button mBtConfirmChange2;
    @BindView(R.id.tv_choose_car1)
    TextView mTvChooseCar1;
    @BindView(R.id.sv_property)
    ScrollView mSvProperty;
    @BindView(R.id.bt_propertu_confirm_change)
    Button mBtPropertuConfirmChange;
    @BindView(R.id.tv_park2)
    EditText mTvPark2;
    @BindView(R.id.ll_park_name2)
    LinearLayout mLlParkName2;
    @BindView(R.id.tv_property_choose)
    TextView wuyeCity;
    @BindView(R.id.ll_property_city)
    RelativeLayout wuyeCityChoose;
    @BindView(R.id.et_desc2)
    EditText mEtDesc2;
    @BindView(R.id.ll_parking_desc2)
    LinearLayout mLlParkingDesc2;
    @BindView(R.id.iv_car2_picture)
    ImageView mIvCar2Picture;
    @BindView(R.id.ll_car2_picture)
    LinearLayout mLlCar2Picture;
    @BindView(R.id.iv_Property_material)
    ImageView mIvPropertyMaterial;
    @BindView(R.id.ll_Property_right_material)
    LinearLayout mLlPropertyRightMaterial;
    @BindView(R.id.iv_Property2_material)
    ImageView mIvProperty2Material;
    @BindView(R.id.ll_Property2_right_material)
    LinearLayout mLlProperty2RightMaterial;
    @BindView(R.id.bt_propertu_confirm_change2)
    Button mBtPropertuConfirmChange2;
    @BindView(R.id.et_contact_number)
    EditText mEtContactNumber;
    @BindView(R.id.ll_phone)
    LinearLayout mLlPhone;
    @BindView(R.id.et_property_phone)
    EditText mEtPropertyPhone;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;


    /**
     * File URI handed to the camera as its output target. onActivityResult reads the captured
     * image back from it, so it must stay set between openCamera and the result.
     */
    Uri photoUri;
    private String fullCity;
    private String mobile;
    private String parkingSpaceType;
    /**
     * Maps "PIC0" to "PIC3" to the photo value that gets submitted. Uploads fill it with server
     * image ids. In edit mode it starts with the photo strings from the arguments, so unchanged
     * photos are sent back as they came.
     */
    Map<String, String> uploadedPhotoIds = new HashMap<>();
    /**
     * Maps "key0" to "key3" to the temp files from prepareTempPhotoFiles. A key is missing when
     * its file could not be created.
     */
    Map<String, File> photoFiles = new HashMap<>();
    /**
     * "0" selects the mSvOwner form and "1" the mSvProperty form. Null or empty means a new space
     * rather than an edit.
     */
    private String identity;
    /**
     * Id of the space being edited. It is sent as parkingSpaceId only by the two update submits.
     */
    private String parkingSpaceId;
    private String fieldName;
    private String addressExplain;
    /**
     * Last image id parsed from an uploadFile response; the same value is also copied into
     * uploadedPhotoIds.
     */
    private String uploadedImageId;
    /**
     * Kept as a field so that handleBackPressed can close an open picker instead of leaving the
     * screen.
     */
    AddressPicker addressPicker;
    private String provinceName;
    private String provinceId;
    private String cityName;
    private String cityId;
    private String areaName;
    private String areaId;
    private String propertyProvinceId;
    private String propertyCityId;
    private String propertyAreaId;
    private String propertyProvinceName;
    private String propertyCityName;
    private String propertyAreaName;
    /**
     * Photo slot, 0 to 3, that the current pick, preview and upload response all belong to. It is
     * set when the source dialog opens and read again when the upload succeeds.
     */
    private int photoIndex;
    private String introduction;
    /**
     * -1 until the car-type picker is used, then 1 to 3. While it is -1 the owner submits send no
     * parkingSpaceType entry, even in edit mode, where the label is filled from the arguments but
     * this index is never set.
     */
    private int parkingSpaceTypeIndex = -1;
    /**
     * Created lazily by getUiHandler and bound to the main looper.
     */
    private Handler uiHandler;
    private String floorNo;
    private String spaceNo;
    /**
     * Set only in onCreate, when the arguments carry a non-empty identity.
     */
    private boolean isEditMode = false;

    /**
     * Copies the fields of an existing space into a Bundle for onCreate to read back. "city" joins
     * the province, city and area names, so "A", "B", "C" becomes "ABC", and it is used only as
     * display text.
     */
    public static FragmentAddNow newInstance(ParkingSpaceListBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("Mobile", bean.getMobile());
        bundle.putString("park_space_type", bean.getParkingSpaceType());
        bundle.putString("Identity", bean.getIdentity());
        bundle.putString("city", bean.getProvinceName() + bean.getCityName() + bean.getAreaName());
        bundle.putString("file_name", bean.getFieldName());
        bundle.putString("floorNo", bean.getFloorNo());
        bundle.putString("SpaceNo", bean.getSpaceNo());
        bundle.putString("Introduction", bean.getIntroduction());
        List<ParkingSpaceListBean.ParkingSpacePhotosBean> parkingSpacePhotos = bean.getParkingSpacePhotos();
        // The photos are copied only when there are at least two. The first becomes the agreement
        // photo and the second the property photo; onCreate then routes them to slots by identity.
        if (parkingSpacePhotos.size() > 1) {
            String parkingSpacePhoto1 = parkingSpacePhotos.get(0).getParkingSpacePhoto();
            String parkingSpacePhoto2 = parkingSpacePhotos.get(1).getParkingSpacePhoto();
            bundle.putString("parkingAgreementPhoto", parkingSpacePhoto1);
            bundle.putString("parkingPropertyPhoto", parkingSpacePhoto2);
        }
        bundle.putString("mAddressExplain", bean.getAddressExplain());
        bundle.putString("id", bean.getId());
        FragmentAddNow fragment = new FragmentAddNow();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The param argument is ignored. The empty Bundle leaves identity and id null, so onCreate
     * keeps the screen in add mode.
     */
    public static FragmentAddNow newEmptyInstance(String param) {
        Bundle bundle = new Bundle();
        FragmentAddNow fragment = new FragmentAddNow();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    /**
     * Reads the arguments before any view exists. It only fills fields, and the views are filled
     * later by onViewCreated and fillEditData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        identity = arguments.getString("Identity");
        // A non-empty identity is the one switch into edit mode. Every other edit field is read
        // only in that case.
        if (!TextUtils.isEmpty(identity)) {
            isEditMode = true;
            mobile = arguments.getString("Mobile");
            parkingSpaceType = arguments.getString("park_space_type");
            fullCity = arguments.getString("city");
            fieldName = arguments.getString("file_name");
            floorNo = arguments.getString("floorNo");
            spaceNo = arguments.getString("SpaceNo");
            introduction = arguments.getString("Introduction");
            addressExplain = arguments.getString("mAddressExplain");
            if (!TextUtils.isEmpty(arguments.getString("parkingAgreementPhoto"))) {
                // The owner form uses slots 1 and 3 and the property form uses slots 0 and 2.
                // These are the same keys the matching submit methods read for the contract and
                // property photos.
                if (identity.equals("0")) {
                    uploadedPhotoIds.put("PIC1", arguments.getString("parkingAgreementPhoto"));
                    uploadedPhotoIds.put("PIC3", arguments.getString("parkingPropertyPhoto"));
                } else {
                    uploadedPhotoIds.put("PIC0", arguments.getString("parkingAgreementPhoto"));
                    uploadedPhotoIds.put("PIC2", arguments.getString("parkingPropertyPhoto"));
                }
            }
        }
        // Read outside the edit check, so it is null for a new space and the add submits do not
        // send it.
        parkingSpaceId = arguments.getString("id");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setTextColor(Color.WHITE);
        // In edit mode it selects the matching tab and shows any existing photos. Picasso loads
        // the stored strings straight into the preview views, which hide the placeholder icons.
        if (isEditMode) {
            mHeaderTitle.setText("修改车位");
            // Only "0" takes the owner branch; any other non-empty identity falls through to the
            // property tab.
            if (identity.equals("0")) {
                selectOwnerTab();
                // Only PIC1 is checked, but PIC3 is loaded as well. Both were filled together in
                // onCreate from the same two-photo condition.
                if (!TextUtils.isEmpty(uploadedPhotoIds.get("PIC1"))) {
                    mIvCar1Picture.setVisibility(View.GONE);
                    mStep2Car1Iv.setVisibility(View.VISIBLE);
                    Picasso.with(appContext).load(uploadedPhotoIds.get("PIC1")).into(mStep2Car1Iv);
                    mIvPropertyMaterial.setVisibility(View.GONE);
                    mStep2CarPropertyIv.setVisibility(View.VISIBLE);
                    Picasso.with(appContext).load(uploadedPhotoIds.get("PIC3")).into(mStep2CarPropertyIv);

                }
            } else {
                if (!TextUtils.isEmpty(uploadedPhotoIds.get("PIC0"))) {
                    mIvCar2Picture.setVisibility(View.GONE);
                    mStep2Car2Iv.setVisibility(View.VISIBLE);
                    Picasso.with(appContext).load(uploadedPhotoIds.get("PIC0")).into(mStep2Car2Iv);
                    mIvProperty2Material.setVisibility(View.GONE);
                    mStep2Car2PropertyIv.setVisibility(View.VISIBLE);
                    Picasso.with(appContext).load(uploadedPhotoIds.get("PIC2")).into(mStep2Car2PropertyIv);
                }
                selectPropertyTab();
            }
        } else {
            mHeaderTitle.setText("新增车位");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to rootView, which the base onCreateView is expected to have
        // inflated. Every view access below depends on this bind.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Wires every click after the enter animation. Each click stream is throttled to the first
     * click in 500 ms so that a double tap cannot open two dialogs or submit twice.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // The temp files have to exist before any photo slot is used, because openCamera gives up
        // on a slot whose file is missing.
        prepareTempPhotoFiles();
        toolHelper = new ActivityPresenter(getActivity(), rootView);
        // toolHelper is stopped again in handleBackPressed.
        toolHelper.start();
        RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    _mActivity.onBackPressed();
                });

        //首页-新增车位-物业权属
        RxView.clicks(mRlProperty)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    selectPropertyTab();
                });

        //首页-新增车位-业主权属
        RxView.clicks(mRlOwner)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    selectOwnerTab();
                });

        //首页-新增车位-业主权属-车位类型
        RxView.clicks(mLlCar1)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    showCarTypePicker();
                });

        //首页-新增车位-业主权属-所在地区
        RxView.clicks(yezhuCityChoose)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    showAddressPicker(1);
                });
        //首页-新增车位-物业权属-所在地区
        RxView.clicks(wuyeCityChoose)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    showAddressPicker(2);
                });
        //首页-新增车位-业主权属-车位楼层
        RxView.clicks(mLlCarFloor1)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    showFloorInputDialog();
                });

        // the index picks the photo slot; the uploaded image id is stored under "PIC" + index
        RxView.clicks(mLlCarPicture)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // Slot mapping for the four picture areas: mLlCarPicture uses 0,
                    // mLlCar2Picture 2, mLlPropertyRightMaterial 1 and mLlProperty2RightMaterial
                    // 3.
                    showPhotoSourceDialog(0);
                });

        RxView.clicks(mLlCar2Picture)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    showPhotoSourceDialog(2);
                });

        RxView.clicks(mLlPropertyRightMaterial)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    showPhotoSourceDialog(1);
                });

        RxView.clicks(mLlProperty2RightMaterial)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    showPhotoSourceDialog(3);
                });

        //首页-新增车位-业主权属-车位增加确定
        RxView.clicks(mBtConfirmChange)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    validateAddInput(0);
                });


        //首页-新增车位-物业权属-车位增加确定
        RxView.clicks(mBtPropertuConfirmChange)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    validateAddInput(1);
                });

        //首页-编辑车位-业主权属-车位修改确定
        RxView.clicks(mBtConfirmChange2)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onCardDelete(0);
                });


        //首页-编辑车位-物业权属-车位修改确定
        RxView.clicks(mBtPropertuConfirmChange2)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    onCardDelete(1);
                });

        // Runs after the click wiring, so the edit buttons it reveals are already live when they
        // appear.
        fillEditData();
    }

    /**
     * Handler for the two edit-mode confirm buttons. The argument shadows the identity field and
     * picks the form: 0 for owner and 1 for property. It checks fewer inputs than
     * validateAddInput, with no location, car type or region check. The first failing check shows
     * a toast and returns, and otherwise a confirmation dialog leads to onAddConfirmed and then
     * the update submits.
     */
    private void onCardDelete(final int identity) {


        // A value other than 0 or 1 skips every check and still shows the dialog.
        switch (identity) {
            case 0:
                if (TextUtils.isEmpty(mEtContactNumber.getText().toString().trim())) {
                    ToastUtil.showToast(appContext, "请输入联系电话");
                    return;
                } else if (!AppHelper.isMobile(mEtContactNumber.getText().toString().trim())) {
                    ToastUtil.showToast(appContext, "请输入正确的联系电话");
                    return;
                } else if (TextUtils.isEmpty(mTvPark1.getText().toString().trim())) {
                    ToastUtil.showToast(appContext, "请输入停车场名称");
                    return;
                } else if (TextUtils.isEmpty(mEtDesc.getText().toString().trim())) {
                    ToastUtil.showToast(appContext, "请输入车场地址");
                    return;
                } else if (TextUtils.isEmpty(mEtCarNumber1.getText().toString().trim())) {
                    ToastUtil.showToast(appContext, "请输入车位号码");
                    return;
                } else if (mEtLocationPath.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(appContext, "请描述车位路径");
                    return;
                }
                break;
            case 1:
                if (TextUtils.isEmpty(mEtPropertyPhone.getText().toString().trim())) {
                    ToastUtil.showToast(appContext, "请输入联系电话");
                    return;
                } else if (!AppHelper.isMobile(mEtPropertyPhone.getText().toString().trim())) {
                    ToastUtil.showToast(appContext, "请输入正确的联系电话");
                    return;
                } else if (TextUtils.isEmpty(mTvPark2.getText().toString().trim())) {
                    ToastUtil.showToast(appContext, "请输入停车场名称");
                    return;
                } else if (TextUtils.isEmpty(mEtDesc2.getText().toString().trim())) {
                    ToastUtil.showToast(appContext, "请输入车场地址");
                    return;
                }
                break;
        }
        // Only the positive button submits. The empty negative callback leaves the form unchanged.
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("确定提交申请车位资料?")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText(R.string.cancle)
                .positiveColor(getResources().getColor(R.color.fu_btn_to))
                .negativeColor(getResources().getColor(R.color.fu_text))
                .canceledOnTouchOutside(true)
                .onNegative((dialog, which) -> {

                }).onPositive((dialog, which) -> onAddConfirmed(identity, dialog, which))
                .show();

    }

    /**
     * Sends 0 to submitOwnerUpdate and 1 to submitCode; any other value does nothing. dialog and
     * which are not used.
     */
    private void onAddConfirmed(int identity, MaterialDialog dialog, DialogAction which) {
        if (identity == 0) {
            submitOwnerUpdate();
        } else if (identity == 1) {
            submitCode();
        }
    }

    /**
     * An open address picker is closed first and the method returns false, skipping the cleanup
     * and the base handling. The next back press then runs them.
     */
    @Override
    public Boolean handleBackPressed() {
        if (addressPicker != null && addressPicker.isShowing()) {
            addressPicker.dismiss();
            return false;
        }
        // deleteOnExit only marks the slot files for removal when the VM exits. They stay on disk
        // for the rest of the process and are reused the next time prepareTempPhotoFiles runs.
        for (File f : photoFiles.values()) {
            f.deleteOnExit();
        }
        if (toolHelper != null) {
            toolHelper.stop();
        }
        return super.handleBackPressed();
    }

    /**
     * Update submit for the property form. It is reached from onCardDelete(1). The result arrives
     * in onSuccess or onFailure as "updateParkingSpaceDetail".
     */
    private void submitCode() {
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        // A TreeMap keeps the keys in ascending order. Any iteration over it inside getSign
        // therefore sees one fixed order, whatever the put order.
        Map<String, String> param = new TreeMap<>();
        param.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        param.put("parkingSpaceId", parkingSpaceId);//编辑有
        // The property form has no floor, number or path, so the stored ones go back unchanged.
        param.put("floorNo", floorNo);
        param.put("spaceNo", spaceNo);
        param.put("mobile", mEtPropertyPhone.getText().toString().trim());
        param.put("identity", "1");
        param.put("introduction", introduction);
        param.put("fieldName", mTvPark2.getText().toString().trim());
        // The region ids are set only by showAddressPicker(2). If no region is picked in this
        // session they stay null, the keys stay absent, and the call below receives null for them.
        if (propertyProvinceId != null) param.put("fieldProvinceId", propertyProvinceId);
        if (propertyCityId != null) param.put("fieldCityId", propertyCityId);
        if (propertyAreaId != null) param.put("fieldAreaId", propertyAreaId);
        param.put("addressExplain", mEtDesc2.getText().toString().trim());
        // A photo entry is added only when its slot holds a non-empty value, so an edit without a
        // new or stored photo sends null in that position.
        if (!TextUtils.isEmpty(uploadedPhotoIds.get("PIC0")))
            param.put("contract_photo_listStr", uploadedPhotoIds.get("PIC0"));

        if (!TextUtils.isEmpty(uploadedPhotoIds.get("PIC2")))
            param.put("property_photo_listStr", uploadedPhotoIds.get("PIC2"));
        // The sign is computed last, over every entry put before it, and is not part of its own
        // input.
        param.put("sign", AppHelper.getSign(param));
        // The arguments are read back from param, so the signed values and the sent values match.
        // The two literal nulls sit where addParkingSpace takes longitude and latitude, and the
        // next two are where it takes isEquipmentCost and parkingSpaceType.
        localStore.updateParkingSpaceDetail(
                param.get("parkingSpaceId"),//编辑有
                param.get("userId"),
                param.get("floorNo"),
                param.get("spaceNo"),
                param.get("mobile"),
                param.get("identity"),
                param.get("introduction"),
                param.get("fieldName"),
                param.get("fieldProvinceId"),
                param.get("fieldCityId"),
                param.get("fieldAreaId"),
                param.get("addressExplain"),
                null,
                null,
                null,
                null,
                param.get("contract_photo_listStr"),
                param.get("property_photo_listStr"),
                param.get("sign")
        );
    }

    /**
     * Update submit for the owner form. It is reached from onCardDelete(0) and reads every text
     * field live, unlike submitCode, which resends the stored floor, number and introduction.
     */
    private void submitOwnerUpdate() {
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        Map<String, String> param = new TreeMap<>();
        param.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        param.put("parkingSpaceId", parkingSpaceId);//编辑有
        // Takes whatever the floor text shows. onCardDelete does not check it, so an edit sends
        // the value prefilled from the arguments unless the user changed it.
        param.put("floorNo", mTvFloor.getText().toString().trim());
        param.put("spaceNo", mEtCarNumber1.getText().toString().trim());
        param.put("mobile", mEtContactNumber.getText().toString().trim());
        param.put("identity", "0");
        param.put("introduction", mEtLocationPath.getText().toString().trim());
        param.put("fieldName", mTvPark1.getText().toString().trim());
        // As in submitCode, the ids exist only after a region pick in this session; otherwise the
        // region is left out.
        if (provinceId != null) param.put("fieldProvinceId", provinceId);
        if (cityId != null) param.put("fieldCityId", cityId);
        if (areaId != null) param.put("fieldAreaId", areaId);
        param.put("addressExplain", mEtDesc.getText().toString().trim());
        param.put("isEquipmentCost", "0");
        // Maps the picker index back to the server code: picking "中型车位" at position 1 gives index
        // 2, which is sent as "1". While the index is -1 no entry is added.
        if (parkingSpaceTypeIndex == 1) {
            param.put("parkingSpaceType", "0");
        } else if (parkingSpaceTypeIndex == 2) {
            param.put("parkingSpaceType", "1");
        } else if (parkingSpaceTypeIndex == 3) {
            param.put("parkingSpaceType", "2");
        }

        // Slot 1 holds the owner contract photo and slot 3 the owner property photo, matching the
        // keys onCreate fills for identity "0".
        if (!TextUtils.isEmpty(uploadedPhotoIds.get("PIC1"))) {
            param.put("contract_photo_listStr", uploadedPhotoIds.get("PIC1"));
        }

        if (!TextUtils.isEmpty(uploadedPhotoIds.get("PIC3")))
            param.put("property_photo_listStr", uploadedPhotoIds.get("PIC3"));
        param.put("sign", AppHelper.getSign(param));

        // Same positional layout as in submitCode, but this call also fills isEquipmentCost and
        // parkingSpaceType.
        localStore.updateParkingSpaceDetail(
                param.get("parkingSpaceId"),//编辑传
                param.get("userId"),
                param.get("floorNo"),
                param.get("spaceNo"),
                param.get("mobile"),
                param.get("identity"),
                param.get("introduction"),
                param.get("fieldName"),
                param.get("fieldProvinceId"),
                param.get("fieldCityId"),
                param.get("fieldAreaId"),
                param.get("addressExplain"),
                null,
                null,
                param.get("isEquipmentCost"),
                param.get("parkingSpaceType"),//业主传
                param.get("contract_photo_listStr"),
                param.get("property_photo_listStr"),
                param.get("sign")
        );
    }

    /**
     * Prefills the form that matches identity and swaps the add buttons for the edit buttons, so
     * the edit buttons lead to onCardDelete and not to validateAddInput.
     */
    private void fillEditData() {
        // When the user is not logged in, or no identity was passed, the form stays in its layout
        // defaults with the add buttons showing.
        if (!isLoggedIn()) return;
        if (identity == null) return;
        if (identity.equals("0")) {
            mSvOwner.setVisibility(View.VISIBLE);
            mSvProperty.setVisibility(View.GONE);
            mEtContactNumber.setText(mobile);
            // A parkingSpaceType outside "0" to "2" leaves the car-type label as it is. This only
            // sets the label; parkingSpaceTypeIndex is not changed.
            if (parkingSpaceType.equals("0")) {
                mTvChooseCar1.setText("小型车位");
            } else if (parkingSpaceType.equals("1")) {
                mTvChooseCar1.setText("中型车位");
            } else if (parkingSpaceType.equals("2")) {
                mTvChooseCar1.setText("大型车位");
            }
            yezhuCity.setText(fullCity);
            mTvPark1.setText(fieldName);
            mTvFloor.setText(floorNo);
            mEtCarNumber1.setText(spaceNo);
            mEtLocationPath.setText(introduction);
            mEtDesc.setText(addressExplain);
            // From here on the owner confirm button is hidden, so the add path is unreachable on
            // this form while editing.
            mBtConfirmChange.setVisibility(View.GONE);
            mBtConfirmChange2.setVisibility(View.VISIBLE);
        } else if (identity.equals("1")) {
            mSvOwner.setVisibility(View.GONE);
            mSvProperty.setVisibility(View.VISIBLE);
            mEtPropertyPhone.setText(mobile);
            wuyeCity.setText(fullCity);
            mTvPark2.setText(fieldName);
            mEtDesc2.setText(addressExplain);
            mBtPropertuConfirmChange.setVisibility(View.GONE);
            mBtPropertuConfirmChange2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handler for the two add-mode confirm buttons, with the form chosen by the argument. Checks
     * run in a fixed order and the first failure shows its toast and stops. If all pass, a
     * confirmation dialog leads to onEditConfirmed and then the add submits.
     */
    @SuppressLint("CheckResult")
    private void validateAddInput(final int identity) {
        switch (identity) {
            case 0:
                // A known location comes first for both forms, because the add submits read the
                // longitude and latitude from BaiduMapManager.
                if (BaiduMapManager.getInstance().getLocation() == null) {
                    Toasty.info(appContext, "未能获取定位无法提交", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(mEtContactNumber.getText().toString().trim())) {
                    Toasty.info(appContext, "请输入联系电话", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!AppHelper.isMobile(mEtContactNumber.getText().toString().trim())) {
                    Toasty.info(appContext, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
                    return;
                } else if (mTvChooseCar1.getText().toString().trim().equals("请选择")) {
                    Toasty.info(appContext, "请选择车位类型", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(areaId)) {
                    Toasty.info(appContext, "请选择所在地区", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(mTvPark1.getText().toString().trim())) {
                    Toasty.info(appContext, "请输入停车场名称", Toast.LENGTH_SHORT).show();
                    return;
                } else if (mTvFloor.getText().toString().trim().equals("楼层描述")) {
                    Toasty.info(appContext, "请输入楼层描述", Toast.LENGTH_SHORT).show();
                    return;

                } else if (TextUtils.isEmpty(mEtDesc.getText().toString().trim())) {
                    Toasty.info(appContext, "请输入车场地址", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(mEtCarNumber1.getText().toString().trim())) {
                    Toasty.info(appContext, "请输入车位号码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (mEtLocationPath.getText().toString().trim().equals("")) {
                    Toasty.info(appContext, "请描述车位路径", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 1:
                if (BaiduMapManager.getInstance().getLocation() == null) {
                    Toasty.info(appContext, "未能获取定位无法提交", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(mEtPropertyPhone.getText().toString().trim())) {
                    Toasty.info(appContext, "请输入联系电话", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!AppHelper.isMobile(mEtPropertyPhone.getText().toString().trim())) {
                    Toasty.info(appContext, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(propertyProvinceId) || TextUtils.isEmpty(propertyCityId) || TextUtils.isEmpty(propertyAreaId)) {
                    Toasty.info(appContext, "请选择所在地区", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(mTvPark2.getText().toString().trim())) {
                    Toasty.info(appContext, "请输入停车场名称", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(mEtDesc2.getText().toString().trim())) {
                    Toasty.info(appContext, "请输入车场地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }

        // Identical to the dialog in onCardDelete except for the confirm target.
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("确定提交申请车位资料?")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText(R.string.cancle)
                .positiveColor(getResources().getColor(R.color.fu_btn_to))
                .negativeColor(getResources().getColor(R.color.fu_text))
                .canceledOnTouchOutside(true)
                .onNegative((dialog, which) -> {

                }).onPositive((dialog, which) -> onEditConfirmed(identity, dialog, which))
                .show();

    }

    /**
     * Sends 0 to submitOwnerAdd and 1 to submitPropertyAdd; any other value does nothing.
     */
    private void onEditConfirmed(int identity, MaterialDialog dialog, DialogAction which) {
        if (identity == 0) {
            submitOwnerAdd();
        } else if (identity == 1) {
            submitPropertyAdd();
        }
    }

    /**
     * Add submit for the property form. The result comes back as "addParkingSpace".
     */
    private void submitPropertyAdd() {
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        Map<String, String> param = new TreeMap<>();
        param.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        param.put("mobile", mEtPropertyPhone.getText().toString().trim());
        param.put("identity", "1");
        param.put("fieldName", mTvPark2.getText().toString().trim());
        // Put without a null check. validateAddInput has already required all three ids before
        // this point.
        param.put("fieldProvinceId", propertyProvinceId);
        param.put("fieldCityId", propertyCityId);
        param.put("fieldAreaId", propertyAreaId);
        param.put("addressExplain", mEtDesc2.getText().toString().trim());
        // The coordinates are read again at submit time and turned into strings by concatenation
        // with "". This relies on getLocation still being non-null when the dialog is confirmed.
        param.put("fieldLongitude", BaiduMapManager.getInstance().getLocation().getLongitude() + "");
        param.put("fieldLatitude", BaiduMapManager.getInstance().getLocation().getLatitude() + "");

        // Put even when a slot has no upload. TreeMap accepts a null value, so the call below then
        // receives null for that photo.
        param.put("contract_photo_listStr", uploadedPhotoIds.get("PIC0"));
        param.put("property_photo_listStr", uploadedPhotoIds.get("PIC2"));
        param.put("sign", AppHelper.getSign(param));

        // The nulls fill the floor, space number, introduction, isEquipmentCost and
        // parkingSpaceType positions, which the property form does not collect.
        localStore.addParkingSpace(
                param.get("userId"),
                null,
                null,
                param.get("mobile"),
                param.get("identity"),
                null,
                param.get("fieldName"),
                param.get("fieldProvinceId"),
                param.get("fieldCityId"),
                param.get("fieldAreaId"),
                param.get("addressExplain"),
                param.get("fieldLongitude"),
                param.get("fieldLatitude"),
                null,
                null,
                param.get("contract_photo_listStr"),
                param.get("property_photo_listStr"),
                param.get("sign")
        );
    }

    /**
     * Add submit for the owner form. It fills every position of addParkingSpace that the property
     * add leaves null.
     */
    private void submitOwnerAdd() {
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        Map<String, String> param = new TreeMap<>();
        param.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        param.put("floorNo", mTvFloor.getText().toString().trim());
        param.put("spaceNo", mEtCarNumber1.getText().toString().trim());
        param.put("mobile", mEtContactNumber.getText().toString().trim());
        param.put("identity", "0");
        param.put("introduction", mEtLocationPath.getText().toString().trim());
        param.put("fieldName", mTvPark1.getText().toString().trim());
        // Safe to put directly because validateAddInput(0) requires all three ids.
        param.put("fieldProvinceId", provinceId);
        param.put("fieldCityId", cityId);
        param.put("fieldAreaId", areaId);
        param.put("addressExplain", mEtDesc.getText().toString().trim());
        // Same location read as in submitPropertyAdd, taken when the user confirms.
        param.put("fieldLongitude", BaiduMapManager.getInstance().getLocation().getLongitude() + "");
        param.put("fieldLatitude", BaiduMapManager.getInstance().getLocation().getLatitude() + "");
        param.put("isEquipmentCost", "0");

        // Same index-to-code mapping as in submitOwnerUpdate. validateAddInput checks only the
        // label, so the index is normally set by the picker by the time this runs.
        if (parkingSpaceTypeIndex == 1) {
            param.put("parkingSpaceType", "0");
        } else if (parkingSpaceTypeIndex == 2) {
            param.put("parkingSpaceType", "1");
        } else if (parkingSpaceTypeIndex == 3) {
            param.put("parkingSpaceType", "2");
        }

        // Slots 1 and 3 are the owner photos. An empty slot is sent as null.
        param.put("contract_photo_listStr", uploadedPhotoIds.get("PIC1"));
        param.put("property_photo_listStr", uploadedPhotoIds.get("PIC3"));
        param.put("sign", AppHelper.getSign(param));

        localStore.addParkingSpace(
                param.get("userId"),
                param.get("floorNo"),
                param.get("spaceNo"),
                param.get("mobile"),
                param.get("identity"),
                param.get("introduction"),
                param.get("fieldName"),
                param.get("fieldProvinceId"),
                param.get("fieldCityId"),
                param.get("fieldAreaId"),
                param.get("addressExplain"),
                param.get("fieldLongitude"),
                param.get("fieldLatitude"),
                param.get("isEquipmentCost"),
                param.get("parkingSpaceType"),//业主传
                param.get("contract_photo_listStr"),
                param.get("property_photo_listStr"),
                param.get("sign")
        );
    }

    /**
     * Handles the camera (105), 106 and the gallery (107). Each path ends with the chosen image
     * saved into the current slot's temp file and shown by showPhotoPreview, which then uploads
     * it. A result that is not RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.socks.library.KLog.a("resultCode" + resultCode + "requestCode--" + requestCode);
        // Request code 1 is dropped before the switch.
        if (requestCode == 1) {
            return;
        }
        switch (requestCode) {
            case 105:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote into the slot file given as EXTRA_OUTPUT, so the photo is
                    // read back from photoUri. The bitmap is saved again into the same slot file,
                    // and uploadPhotoPath then holds the saved path used by the preview and the
                    // upload.
                    Bitmap bitmap = AppHelper.decodeBitmap(photoUri.getPath());
                    uploadPhotoPath = AppHelper.saveBitmap(photoFiles.get("key" + photoIndex), bitmap);
                    Message msg3 = getUiHandler().obtainMessage();
                    msg3.what = 106;
                    msg3.obj = bitmap;
                    getUiHandler().sendMessage(msg3);
                }
                break;
            // Same steps as 105: read the image at photoUri, re-save it into the slot file, and
            // post message 106 so that the preview runs on the main looper.
            case 106:
                if (resultCode == Activity.RESULT_OK) {
                    Bitmap bitmap = AppHelper.decodeBitmap(photoUri.getPath());
                    uploadPhotoPath = AppHelper.saveBitmap(photoFiles.get("key" + photoIndex), bitmap);
                    Message msg3 = getUiHandler().obtainMessage();
                    msg3.what = 106;
                    msg3.obj = bitmap;
                    getUiHandler().sendMessage(msg3);
                }
                break;
            case 107:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker was opened with a count of 1, so the first selected path is the
                    // chosen image.
                    uploadPhotoPath = BGAPhotoPickerActivity.getSelectedImages(data).get(0);
                    Bitmap bitmap = AppHelper.decodeBitmap(uploadPhotoPath);
                    // Re-saving into the slot file makes uploadPhotoPath point at that file rather
                    // than at the gallery original. Unlike the camera branch, the preview is
                    // called directly here instead of through the handler.
                    uploadPhotoPath = AppHelper.saveBitmap(photoFiles.get("key" + photoIndex), bitmap);
                    showPhotoPreview();
                }
                break;
        }
    }

    /**
     * Called from the 106 handler message and from the gallery result, once the picked image has
     * been saved for photoIndex.
     */
    private void showPhotoPreview() {
        // Each slot index has its own preview view: 0 shows in mStep2Car2Iv, 1 in mStep2Car1Iv, 2
        // in mStep2Car2PropertyIv and 3 in mStep2CarPropertyIv. These are the same views
        // onViewCreated fills for PIC0 to PIC3 in edit mode. Every branch then uploads
        // uploadPhotoPath, so showing a preview always starts an upload.
        switch (photoIndex) {
            case 0:
                mIvCar2Picture.setVisibility(View.GONE);
                mStep2Car2Iv.setVisibility(View.VISIBLE);
                mStep2Car2Iv.setImageBitmap(AppHelper.decodeBitmap(uploadPhotoPath));
                uploadPhotoFile();
                break;
            case 1:
                mIvCar1Picture.setVisibility(View.GONE);
                mStep2Car1Iv.setVisibility(View.VISIBLE);
                mStep2Car1Iv.setImageBitmap(AppHelper.decodeBitmap(uploadPhotoPath));
                uploadPhotoFile();
                break;
            case 2:
                mIvProperty2Material.setVisibility(View.GONE);
                mStep2Car2PropertyIv.setVisibility(View.VISIBLE);
                mStep2Car2PropertyIv.setImageBitmap(AppHelper.decodeBitmap(uploadPhotoPath));
                uploadPhotoFile();
                break;
            case 3:
                mIvPropertyMaterial.setVisibility(View.GONE);
                mStep2CarPropertyIv.setVisibility(View.VISIBLE);
                mStep2CarPropertyIv.setImageBitmap(AppHelper.decodeBitmap(uploadPhotoPath));
                uploadPhotoFile();
                break;
        }
    }

    /**
     * Makes sure four slot files exist under external storage, named with the slot number 0 to 3,
     * and records them as "key0" to "key3". Existing files are reused rather than recreated.
     */
    private void prepareTempPhotoFiles() {
        // The bound of 4 matches the four slot indices 0 to 3 used by the picture clicks.
        for (int i = 0; i < 4; i++) {
            final File photoTempFile = new File(Environment
                    .getExternalStorageDirectory(), "jktc_add_position" + i + ".jpg");
            try {
                if (photoTempFile.exists()) {
                    photoFiles.put("key" + i, photoTempFile);
                } else {
                    photoTempFile.createNewFile();
                    photoFiles.put("key" + i, photoTempFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * photoIndex is set here, before the dialog, so everything that follows, including the upload
     * response, belongs to this slot. Opening another slot before an upload answers moves where
     * onSuccess stores that image id.
     */
    private void showPhotoSourceDialog(int index) {
        com.socks.library.KLog.a("showChoose" + index);
        photoIndex = index;
        final String[] items = new String[]{"使用相机拍照", "从相册选择"};
        new SuperDialog.Builder(getActivity())
                .setCanceledOnTouchOutside(false)
                .setItems(items, position -> onPhotoSourceSelected(position))
                .setNegativeButton("取消", null).build();
    }

    /**
     * Position 0 of the item list is the camera and 1 is the gallery. Any other position does
     * nothing.
     */
    private void onPhotoSourceSelected(int photoSource) {
        switch (photoSource) {
            case 0:
                requestCameraPermission();
                break;
            case 1:
                requestGalleryPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE before opening the gallery picker. Only onGranted goes on; a
     * denial ends with a toast.
     */
    private void requestGalleryPermission() {
        Acp.getInstance(appContext).request(new AcpOptions.Builder()
                        .setPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}).setDeniedMessage("获取读取相册权限失败")
                        .setDeniedCloseBtn("关闭").setDeniedSettingBtn("设置").setRationalMessage("请允许APP获取读取相册权限")
                        .setRationalBtn("好").build()
                , new AcpListener() {

                    @Override
                    public void onGranted() {
                        openGalleryPicker();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        Toasty.info(appContext, "请打开读取相册权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Asks for CAMERA before opening the camera. A denial only shows a toast, and photoIndex stays
     * at the slot that was chosen.
     */
    private void requestCameraPermission() {
        Acp.getInstance(appContext).request(new AcpOptions.Builder()
                        .setPermissions(new String[]{
                                Manifest.permission.CAMERA}).setDeniedMessage("获取摄像头权限失败")
                        .setDeniedCloseBtn("关闭").setDeniedSettingBtn("设置").setRationalMessage("请允许APP获取摄像头权限")
                        .setRationalBtn("好").build()
                , new AcpListener() {
                    @Override
                    public void onGranted() {
                        openCamera();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        Toasty.info(appContext, "请打开摄像头权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openGalleryPicker() {
        // Allows one image to be selected; result code 107 routes it to the gallery branch of
        // onActivityResult.
        Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(appContext, null, 1, null, false);
        startActivityForResult(photoPickerIntent, 107);
    }

    /**
     * Hands the slot file to the camera app as EXTRA_OUTPUT and waits for result code 105.
     */
    private void openCamera() {
        hideLoading();
        // Returns silently when the slot file is missing, for example after a failed
        // createNewFile.
        if (photoFiles.get("key" + photoIndex) == null || !photoFiles.get("key" + photoIndex).exists())
            return;
        hideLoading();
        // Kept in the field photoUri because onActivityResult has no other way to find the
        // captured file.
        photoUri = Uri.fromFile(photoFiles.get("key" + photoIndex));
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 105);
        } catch (ActivityNotFoundException e) {
            Toasty.info(appContext, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The input callback is empty. The text is read only when the positive button is pressed, and
     * with allowEmptyInput set to false the dialog does not accept an empty entry.
     */
    private void showFloorInputDialog() {
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("请输入楼层")
                .input("例如：-1楼", "", false, (dialog, input) -> {

                })
                .positiveText(R.string.bga_pp_confirm)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(true)
                .onPositive((dialog, which) -> onFloorInputConfirmed(dialog, which))
                .show();
    }

    /**
     * Copies the raw input into mTvFloor without trimming. submitOwnerAdd and submitOwnerUpdate
     * trim it later.
     */
    private void onFloorInputConfirmed(MaterialDialog dialog, DialogAction which) {
        if (dialog.getInputEditText() != null) {
            String value = dialog.getInputEditText().getText().toString();
            mTvFloor.setText(value);
        }
    }

    /**
     * Creates the Handler on first use and reuses it afterwards. Binding it to the main looper
     * means showPhotoPreview always touches the views on the UI thread.
     */
    private Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Only what 106 is handled, which is the value both camera result branches
                    // post. The bitmap in msg.obj is not read, because showPhotoPreview decodes
                    // uploadPhotoPath again.
                    if (msg.what == 106) {
                        showPhotoPreview();
                    }
                }
            };
        }
        return uiHandler;
    }

    /**
     * Uploads the file at uploadPhotoPath, which is the last saved slot photo.
     */
    private void uploadPhotoFile() {
        showToast("请稍等");
        // The file at uploadPhotoPath is sent as it is. The id is stored only later, in onSuccess,
        // so a submit that happens before the response sends the old value for that slot.
        File file = new File(uploadPhotoPath);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("multipart/form-data"), file);
        // The form field name is "image", and the response comes back to onSuccess as
        // "uploadFile".
        MultipartBody.Part body = MultipartBody.Part.createFormData(
                "image", file
                        .getName(), requestBody);
        localStore.initService(AppConfig.BASE_URL, false);
        localStore.uploadFile(body);
    }

    /**
     * Opens a region picker. identify 1 fills the owner region fields and the yezhuCity label, and
     * 2 fills the property ones and wuyeCity. The ids are what validation and the submits use; the
     * names only build the label.
     */
    private void showAddressPicker(final int identify) {
        addressPicker = AddressPicker.newDialog(_mActivity)
                .setOnItemsLoadedListener(addressBeen -> {

                })
                .setOnItemClickListener(
                        uniqueValue -> {
                            // Any identify other than 1 or 2 ignores the pick.
                            switch (identify) {
                                case 1:
                                    provinceName = uniqueValue.getProvinceName();
                                    provinceId = uniqueValue.getProvinceId();
                                    cityName = uniqueValue.getCityName();
                                    cityId = uniqueValue.getCityId();
                                    areaName = uniqueValue.getAreaName();
                                    areaId = uniqueValue.getAreaId();
                                    // The label joins the three names with no separator, so
                                    // province "A", city "B" and area "C" shows as "ABC", the same
                                    // form newInstance builds.
                                    yezhuCity.setText(provinceName + cityName + areaName);
                                    break;
                                case 2:
                                    propertyProvinceName = uniqueValue.getProvinceName();
                                    propertyProvinceId = uniqueValue.getProvinceId();
                                    propertyCityName = uniqueValue.getCityName();
                                    propertyCityId = uniqueValue.getCityId();
                                    propertyAreaName = uniqueValue.getAreaName();
                                    propertyAreaId = uniqueValue.getAreaId();
                                    wuyeCity.setText(propertyProvinceName + propertyCityName + propertyAreaName);

                                    break;
                            }

                        }
                )
                .create();
        addressPicker.show();
    }

    /**
     * Single-column picker over carTypeNames that starts on the first entry.
     */
    private void showCarTypePicker() {
        cn.qqtheme.framework.picker.OptionPicker picker = new cn.qqtheme.framework.picker.OptionPicker(getActivity(), carTypeNames);
        picker.setOffset(2);
        picker.setSelectedIndex(0);
        picker.setTextSize(14);
        picker.setTopLineColor(getResources().getColor(R.color.fu_btn_to));
        picker.setSubmitTextColor(getResources().getColor(R.color.select_confirm));
        picker.setCancelTextColor(getResources().getColor(R.color.fu_fu_detail));
        picker.setCanceledOnTouchOutside(false);
        picker.setLineColor(getResources().getColor(R.color.fu_text_hint_select));
        picker.setTextColor(getResources().getColor(R.color.fu_fu_detail));

        picker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Adding one keeps 0 free for "not picked". Position 2, "大型车位", becomes index 3
                // and is later sent as "2".
                parkingSpaceTypeIndex = index + 1;
                mTvChooseCar1.setText(item);
            }
        });
        picker.show();
    }

    /**
     * Switches to the owner form and tab colours. It does not swap the confirm buttons, which stay
     * as fillEditData set them.
     */
    private void selectOwnerTab() {
        mTvYe.setTextColor(Color.WHITE);
        mTvWu.setTextColor(getResources().getColor(R.color.position_add_tab_unselect));
        mSvOwner.setVisibility(View.VISIBLE);
        mSvProperty.setVisibility(View.GONE);
    }

    /**
     * Mirror of selectOwnerTab for the property form.
     */
    private void selectPropertyTab() {
        mTvYe.setTextColor(getResources().getColor(R.color.position_add_tab_unselect));
        mTvWu.setTextColor(Color.WHITE);
        mSvOwner.setVisibility(View.GONE);
        mSvProperty.setVisibility(View.VISIBLE);
    }

    /**
     * Registers the callbacks before any request is made. Every submit and upload calls
     * initService again before its request.
     */
    @Override
    protected void initData() {
        super.initData();
        // This registers the fragment for every NetworkManager response. onSuccess and
        // onFailure tell them apart by request name.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_now;
    }

    /**
     * At most one branch matches, since the request names differ. hideLoading runs for every
     * response, including names not handled here.
     */
    @Override
    public void onSuccess(String requestName, String successInfo) {
        hideLoading();
        if (requestName.equals("addParkingSpace")) {
            // Both the add and the update success set result 100 for the previous screen and then
            // leave this one.
            setFragmentResult(100, null);
            Toasty.success(appContext, successInfo, Toast.LENGTH_SHORT).show();
            _mActivity.onBackPressed();
        }
        if (requestName.equals("uploadFile")) {
            com.socks.library.KLog.a("uploadFile====" + successInfo);
            // Expects a JSON object with an "imageId" field. A missing field stores null for the
            // slot.
            JSONObject jsonObject = JSON.parseObject(successInfo);
            uploadedImageId = jsonObject.getString("imageId");
            // The slot is read now, at response time, from photoIndex.
            uploadedPhotoIds.put("PIC" + photoIndex, uploadedImageId);
        }
        // Handled the same way as addParkingSpace, with an extra log line.
        if (requestName.equals("updateParkingSpaceDetail")) {
            com.socks.library.KLog.a("updateParkingSpaceDetail==" + successInfo);
            setFragmentResult(100, null);
            Toasty.success(appContext, successInfo, Toast.LENGTH_SHORT).show();
            _mActivity.onBackPressed();
        }
    }

    /**
     * Each of the three known requests shows the server's resultMsg as an error toast. Uploads
     * keep their old slot value, and the form stays as it was, so the user can try again.
     */
    @Override
    public void onFailure(String requestName, JSONObject failureInfo) {
        hideLoading();
        if (requestName.equals("addParkingSpace")) {
            Toasty.error(appContext, failureInfo.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (requestName.equals("uploadFile")) {
            Toasty.error(appContext, failureInfo.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (requestName.equals("updateParkingSpaceDetail")) {
            Toasty.error(appContext, failureInfo.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
    }
}
