/*
 * Collects extra data for a traffic-violation order over two screens and then opens payment. The
 * step-1 submit posts contact and licence fields, together with recordIds and carNo from the
 * arguments. The server answers with userOrderId and a comma-separated list of file type codes. If
 * the list is empty, payment opens at once. Otherwise showPhotoStep builds one row per code.
 * Tapping a row stores its index in photoType, and a camera or album pick is recompressed,
 * uploaded, and its imageId stored under that index; the confirm button then sends all IDs and
 * opens payment, whose success result closes this screen.
 */
package com.ralrinix.sharedparking.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.mylhyl.superdialog.SuperDialog;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.util.ActivityPresenter;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.CameraIntentHelper;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.socks.library.KLog;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Two-step form for traffic-violation orders. Step 1 collects contact and licence data; step 2
 * collects one photo per server-requested file type but Z and then opens payment. The slot index
 * links everything: the view tag, photoLabels[index], imageIds key "pic"+index, and the position
 * in fileTypes.
 */
public class FragmentPeccancyInputExtraInfo extends BaseFragment {
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.contact_et)
    EditText contact_et;
    @BindView(R.id.tel_et)
    EditText tel_et;
    @BindView(R.id.license_et)
    EditText license_et;
    @BindView(R.id.archives_et)
    EditText archives_et;
    @BindView(R.id.amt_tv)
    TextView amt_tv;
    @BindView(R.id.cash_tv)
    TextView cash_tv; @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.photo_lay)
    LinearLayout photo_lay;
    @BindView(R.id.step1_lay)
    ScrollView step1_lay;
    @BindView(R.id.step2_lay)
    RelativeLayout step2_lay;
    @BindView(R.id.submit_btn)
    Button submit_btn;
    @BindView(R.id.confirm_btn)
    Button confirm_btn;
    /**
     * Copied from the arguments in onCreate only when "ids" is non-empty; otherwise these four
     * stay null and are displayed or sent as null.
     */
    private String recordIds;
    private String amount;
    private String carNo;
    private String total;
    /**
     * Set only when the camera starts; the request-code-100 branch of onActivityResult reads the
     * shot back through it.
     */
    private Uri photoUri;
    /**
     * Index of the slot tapped last. uploadPhoto reads it when the server answers, not when the
     * upload starts, so the result is shown and stored on whichever slot was tapped most recently.
     */
    private int photoType;
    /**
     * Sized to the full code count, Z included, so it indexes the same way as fileTypes; entries
     * for Z and for codes without a case stay null.
     */
    private String[] photoLabels;
    private String userOrderId;
    /**
     * Raw code list from the submit response, for example "A,Z,D"; it is split again in
     * showPhotoStep and submitCertificates.
     */
    String fileTypes;
    /**
     * Keyed "pic" plus the slot index, so for "A,Z,D" the photo for D is under "pic2";
     * showPhotoStep clears it every time the rows are rebuilt.
     */
    HashMap<String,String> imageIds=new HashMap<>();
    /**
     * One file per fragment instance under external storage, named from the thread's CPU time in
     * milliseconds. It is the camera's target and is passed to every saveBitmap call.
     */
    private File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");

    /**
     * The bundle is expected to carry ids, amt, car_no and total, which onCreate reads.
     */
    public static FragmentPeccancyInputExtraInfo newInstance(Bundle bundle) {
        FragmentPeccancyInputExtraInfo fragment = new FragmentPeccancyInputExtraInfo();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with arguments,
        // as newInstance does; with an empty ids, the other three keys are not read.
        String ids = getArguments().getString("ids");
        if (!TextUtils.isEmpty(ids)) {
            recordIds = ids;
            amount = getArguments().getString("amt");
            carNo = getArguments().getString("car_no");
            total = getArguments().getString("total");
            KLog.a("ids=" + recordIds + "total=" + total);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_title.setVisibility(View.VISIBLE);
        header_title.setText("补充信息");
        // toolHelper is stopped again in handleBackPressed when the user leaves from step 1.
        toolHelper = new ActivityPresenter(getActivity(), rootView);
        toolHelper.start();
        amt_tv.setText(amount + "");
        cash_tv.setText("￥" + total);
        // The empty file is created up front so the camera has an existing target; a failure is
        // only printed.
        createPhotoFile();
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // Handlers are attached only after the enter animation. throttleFirst drops any tap within
        // 500 ms of the one it let through.
        RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onBackClicked(o));

        RxView.clicks(submit_btn)

                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onSubmitClicked(o));
        RxView.clicks(confirm_btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onConfirmClicked(o));


    }

    private void onBackClicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onSubmitClicked(Object o) throws Exception {
        submitInfo();
    }

    private void onConfirmClicked(Object o) throws Exception {

        submitCertificates();

    }

    private void createPhotoFile() {
        try {
            if (!photoFile.exists()) {
                photoFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The four fields are checked in order, and the first empty one stops the submit with a toast.
     * Values are trimmed, so input made only of spaces counts as empty.
     */
    private void submitInfo() {
        if (TextUtils.isEmpty(contact_et.getText().toString().trim())) {
            Toasty.info(appContext, "请输入联系人", Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (TextUtils.isEmpty(tel_et.getText().toString().trim())) {
            Toasty.info(appContext, "请输入联系电话", Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (TextUtils.isEmpty(license_et.getText().toString().trim())) {
            Toasty.info(appContext, "请输入驾驶证号", Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (TextUtils.isEmpty(archives_et.getText().toString().trim())) {
            Toasty.info(appContext, "请输入驾驶档案编号", Toast.LENGTH_SHORT, true).show();
            return;
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        // TreeMap passes the keys to appConfig.post in sorted order; userId is read from the
        // logged-in user's info map.
        treeMap.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        treeMap.put("recordIds",recordIds );
        treeMap.put("carNo", carNo);
        treeMap.put("contactName", contact_et.getText().toString().trim());
        treeMap.put("tel", tel_et.getText().toString().trim());
        treeMap.put("dirNo", license_et.getText().toString().trim());
        treeMap.put("dirFileNo", archives_et.getText().toString().trim());
        appConfig.post(_mActivity, treeMap, "/api/carViolation/submitIrregularities", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String jsonString) {

                userOrderId = JSON.parseObject(jsonString).getString("userOrderId");
                JSONObject order = JSON.parseObject(jsonString);

                // A missing or empty "files" value skips the photo step and goes straight to
                // payment with the new order ID.
                fileTypes = order.getString("files");
                if (TextUtils.isEmpty(fileTypes)) {

                    // Result 100 is set on this fragment before payment opens under request code
                    // 101; onFragmentResult handles what payment returns.
                    setFragmentResult(100, null);
                    Bundle bundle=new Bundle();
                    bundle.putString("userOrderId",userOrderId);
                    bundle.putString("cash",total);
                    FragmentPeccancyPay payFragment = FragmentPeccancyPay.newInstance(bundle);
                    startForResult(payFragment, 101);
                } else {
                    // The length counts every code, Z included, so "A,Z,D" gives an array of 3.
                    photoLabels = new String[fileTypes.split(",").length];
                    showPhotoStep();
                }

                KLog.a(jsonString);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public Boolean handleBackPressed()  {
        // On step 2, back only returns to step 1 and returns false without calling super. Stored
        // image IDs survive until step 1 is submitted again, which rebuilds the rows.
        if(step2_lay.getVisibility()==View.VISIBLE){
            step1_lay.setVisibility(View.VISIBLE);
            step2_lay.setVisibility(View.GONE);
            header_title.setText("补充信息");
            return false;
        }
        if (toolHelper != null) {
            toolHelper.stop();
        }
        // deleteOnExit only marks the file for removal when the VM exits; it is not deleted here.
        photoFile.deleteOnExit();
        return super.handleBackPressed();
    }

    /**
     * Rebuilds the rows from scratch each time, so a repeated step-1 submit with a new code list
     * discards earlier rows and image IDs.
     */
    private void showPhotoStep() {
        step1_lay.setVisibility(View.GONE);
        step2_lay.setVisibility(View.VISIBLE);
        header_title.setText("上传证件");
        photo_lay.removeAllViews();
        imageIds.clear();
        String[] images = fileTypes.split(",");
        int count = 0;
        for (String image : images) {
            // Z asks for the owner's name, which submitCertificates sends, not for a photo: it gets
            // no row, and count still moves on so the other rows keep their index.
            if (image.equals("Z")) {
                count++;
                continue;
            }
            View view = View.inflate(appContext, R.layout.upload_photo_item_lay, null);
            // The lambda needs an effectively final copy of count. The view tag holds the same
            // index, so uploadPhoto can find this row with findViewWithTag.
            int finalCount = count;
            view.setTag(count);
            TextView title_tv = view.findViewById(R.id.photo_title_tv);
            RelativeLayout photo_click_lay = view.findViewById(R.id.photo_click_lay);
            photo_click_lay.setOnClickListener(view1 -> onPhotoClicked(finalCount, view1));
            // Other codes outside A–Q get no case, so their label stays null.
            switch (image) {
                case "A":
                    photoLabels[count] = "行驶证正副本扫描件或照片";
                    break;
                case "B":
                    photoLabels[count] = "行驶证原件";
                    break;
                case "C":
                    title_tv.setText("行驶证四面扫描件");
                    photoLabels[count] = "行驶证四面扫描件";
                    break;
                case "D":
                    photoLabels[count] = "车主身份证复印件";
                    break;
                case "E":
                    photoLabels[count] = "身份证扫描件或照片";
                    break;
                case "F":
                    photoLabels[count] = "交强险扫描件或照片";
                    break;
                case "G":
                    photoLabels[count] = "交强险保单原件";
                    break;
                case "H":
                    photoLabels[count] = "驾驶证扫描件或照片";
                    break;
                case "I":
                    photoLabels[count] = "机动车登记证原件";
                    break;
                case "J":
                    photoLabels[count] = "委托书扫描件";
                    break;
                case "K":
                    photoLabels[count] = "组织机构代码证";
                    break;
                case "L":
                    photoLabels[count] = "机动车登记证扫描件";
                    break;
                case "M":
                    photoLabels[count] = "驾驶证正本正面";
                    break;
                case "N":
                    photoLabels[count] = "驾驶证正本背面";
                    break;
                case "O":
                    photoLabels[count] = "驾驶证副本正面";
                    break;
                case "P":
                    photoLabels[count] = "行驶证正本正面";
                    break;
                case "Q":
                    photoLabels[count] = "行驶证副本正面";
                    break;
            }
            // The same label is reused by submitCertificates in its missing-photo message for this
            // slot.
            title_tv.setText("请上传" + photoLabels[count]);
            photo_lay.addView(view);
            count++;
        }


    }

    private void onPhotoClicked(int i, View view) {
        onCardDelete(i);
    }

    /**
     * Records the slot before any picker opens, then shows a two-item chooser: position 0 is the
     * camera and 1 is the album. Cancelling leaves photoType set but starts nothing.
     */
    private void onCardDelete(int i) {
        photoType = i;
        String[] items = {"使用相机拍照", "从相册选择"};
        new SuperDialog.Builder(getActivity())
                .setCanceledOnTouchOutside(true)
                .setItems(items, position -> onPhotoSourceSelected(position))
                .setNegativeButton("取消", null)
                .build();
    }

    private void onPhotoSourceSelected(int position) {
        switch (position) {
            case 0:
                openCamera();

                break;
            case 1:
                openAlbum();
                break;
        }

    }

    /**
     * The capture starts only after the CAMERA permission is granted through Acp; a denial only
     * shows a toast.
     */
    private void openCamera() {

        Acp.getInstance(appContext)
                .request(new AcpOptions.Builder().setPermissions(new String[]{Manifest.permission.CAMERA})
                        .setDeniedMessage("获取摄像头权限失败")
                        .setDeniedCloseBtn("关闭")
                        .setDeniedSettingBtn("设置")
                        .setRationalMessage("请允许获取摄像头权限")
                        .setRationalBtn("好").build(), new AcpListener() {

            @Override
            public void onGranted() {

                startCameraCapture();

            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                Toasty.info(appContext, "请打开摄像头权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The album path is gated on WRITE_EXTERNAL_STORAGE instead of the camera permission.
     */
    private void openAlbum() {

        Acp.getInstance(appContext)
                .request(new AcpOptions.Builder().setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .setDeniedMessage("获取相册权限失败")
                        .setDeniedCloseBtn("关闭")
                        .setDeniedSettingBtn("设置")
                        .setRationalMessage("请允许获取相册权限")
                        .setRationalBtn("好").build(), new AcpListener() {

            @Override
            public void onGranted() {

                startAlbumPicker();

            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                Toasty.info(appContext, "请打开相册相关权限", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void startCameraCapture() {
        photoUri = Uri.fromFile(photoFile);
        CameraIntentHelper.startCamera(this, photoUri, 100);
    }

    private void startAlbumPicker() {
        // Request code 101 routes the picker's result to the album branch of onActivityResult.
        startActivityForResult(BGAPhotoPickerActivity.newIntent(appContext, null, 1, null, false), 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.a("onActivityResult" + data);
        // Any other result code, including a cancel, does nothing, so the slot keeps its previous
        // state.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 100) {
                // The shot is read back through photoUri, decoded, and recompressed via saveBitmap
                // with photoFile. The upload gets whatever path saveBitmap returns.
                File photo = appHelper.getFileFromUri(photoUri, appContext);
                KLog.a(photo.getAbsolutePath());
                Bitmap bitmap = appHelper.decodeBitmap(photo.getPath());
                String upToServe = appHelper.saveBitmap(photoFile, bitmap);    //将其进行压缩
                uploadPhoto(upToServe);
            }
            if (requestCode == 101) {
                // Only the first selected path is used.
                String photoPath = BGAPhotoPickerActivity.getSelectedImages(data).get(0);
                Bitmap bitmap = appHelper.decodeBitmap(photoPath);
                String upToServe = appHelper.saveBitmap(photoFile, bitmap);
                uploadPhoto(upToServe);

            }
        }
    }

    private void uploadPhoto(String upToServe) {
        showToast("请稍等");
        File upfile = new File(upToServe);

        KLog.a("upToServe--" + upfile.getAbsolutePath());

        // The upload goes through xUtils as a multipart POST with the file in the "image" field,
        // not through appConfig.post.
        String url = AppConfig.BASE_URL + "/image/upload";

        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("image", upfile);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //解析


                KLog.a("onSuccess-" + result);
                // Only resultCode "000000" counts as success. "413" gets its own message, and any
                // other code shows the server's resultMsg.
                if (appHelper.isResponseOk(result)) {
                    JSONObject object = JSONObject.parseObject(result);
                    String resultCode = object.getString("resultCode");
                    String resultMsg = object.getString("resultMsg");

                    if (resultCode.equals("000000")) {
                        String data = object.getString("data");
                        // "data" is itself a JSON string, so it is parsed a second time to get
                        // imageId.
                        String imageId = JSON.parseObject(data).getString("imageId");
                        KLog.a("photo_type=" + photoType);
                        // findViewWithTag compares by equals, so the Integer photoType 2 finds the
                        // row tagged 2. The preview is decoded from the uploaded file itself.
                        ImageView photo_iv = photo_lay.findViewWithTag(photoType).findViewById(R.id.photo_iv);
                        photo_iv.setImageBitmap(BitmapFactory.decodeFile(upfile.getAbsolutePath()));
                        // A second upload to the same slot replaces the earlier ID.
                        imageIds.put("pic"+photoType,imageId);

                    } else if (resultCode.equals("413")) {
                        Toasty.error(appContext, "图片太大", Toast.LENGTH_SHORT).show();
                    } else {
                        Toasty.error(appContext, resultMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toasty.error(appContext, "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading state is always cleared.
                hideLoading();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_peccancy_input_extra;
    }

    /**
     * Every slot but Z's needs an image ID before anything is sent; the first missing one is named
     * in a message. Returns true once the request is sent, whatever the server later answers.
     */
    private Boolean submitCertificates() {
        // For "A,Z,D" with only pic0 stored, slot 0 passes and slot 1 (Z) is skipped. Slot 2 has
        // no ID, so its label is shown and nothing is posted.
        String[] types = fileTypes.split(",");
       int count=0;
        for(String type:types){
            if(!type.equals("Z")&&TextUtils.isEmpty(imageIds.get("pic"+count))){
                Toasty.info(appContext,"请上传"+photoLabels[count],Toast.LENGTH_SHORT,true).show();
                return false;
            }
            count++;
        }


        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("userOrderId", userOrderId);
        // ownerName reuses the step-1 contact name and is sent only when a Z appears in the raw
        // code string.
        if (fileTypes.contains("Z")) {
            treeMap.put("ownerName", contact_et.getText().toString().trim());

        }
        // The array has one entry per code; Z has no key in imageIds, so its entry is null.
        String[]pictrues=new String[types.length];
        for(int i=0;i<types.length;i++){
            pictrues[i]=imageIds.get("pic"+i);
        }

        // builds {'type':['imageId'],...}
        StringBuilder stringBuilder=new StringBuilder();
        int idx=0;
        for(String pictrue:pictrues){
            if(idx==0){
                stringBuilder.append("{");
            }
            // For "A,Z,D" with pic0=11 and pic2=33 this yields
            // {'A':['11'],'Z':['null'],'D':['33']}, because StringBuilder appends a null as the
            // text null.
            stringBuilder.append("'"+fileTypes.split(",")[idx]+"':");
            stringBuilder.append("['");
            stringBuilder.append(pictrue);
            stringBuilder.append("']");
            if(idx<pictrues.length-1){
                stringBuilder.append(",");
            }
            if(idx==pictrues.length-1){
                stringBuilder.append("}");
            }
            idx++;
        }
        treeMap.put("imagesData",stringBuilder.toString());
        appConfig.post(_mActivity, treeMap, "/api/carViolation/uploadCertificates", new HttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(String jsonString) {
                // This is the same handoff as the no-files branch of submitInfo: result 100 is
                // set, then payment opens under request code 101.
                setFragmentResult(100, null);
                Bundle bundle=new Bundle();
                bundle.putString("userOrderId",userOrderId);
                bundle.putString("cash",total);
                FragmentPeccancyPay payFragment = FragmentPeccancyPay.newInstance(bundle);
                startForResult(payFragment, 101);

                KLog.a(jsonString);
            }

            @Override
            public void onFailure() {

            }
        });
        return true;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only payment's result 100 under request code 101 passes 100 up to this fragment's caller
        // and then triggers a back press; other results leave this screen open.
        if (requestCode == 101 && resultCode == 100) {
            setFragmentResult(100, null);
            _mActivity.onBackPressed();

        }
    }
}
