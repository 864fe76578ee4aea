/*
 * Runs the repair report flow. onCreate reads the space id, onViewCreated prepares four photo slot
 * files, initData registers this fragment with localStore, and afterEnterAnimation wires every
 * click. A capture tap asks for camera permission, opens the camera on the slot at photoCursor,
 * saves the result back into that slot and hands off through a main-looper Handler to uploadImage.
 * An uploadFile reply records the imageId under "PIC" plus the cursor, adds a thumbnail with a
 * delete button and advances the cursor; deleting moves the cursor back to the freed slot. Submit
 * needs at least one stored id and a non-blank description, signs the sorted parameters and sends
 * saveRepair, whose success goes back and then requests the remark value.
 */
package com.ralrinix.sharedparking.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;
import com.socks.library.KLog;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Screen for reporting a parking space fault. The user picks categories, takes photos that are
 * uploaded one at a time, then submits a description. Every NetworkManager result arrives through
 * onSuccess or onFailure, told apart by tag.
 */
public class FragmentParkingRepair extends BaseVerifyFragment implements ResultCallback {


    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;


    @BindView(R.id.repair_tv6)
    TextView repair_tv6;
    @BindView(R.id.repair_tv2)
    TextView repair_tv2;
    @BindView(R.id.repair_tv3)
    TextView repair_tv3;
    @BindView(R.id.repair_tv4)
    TextView repair_tv4;
    @BindView(R.id.repair_tv5)
    TextView repair_tv5;
    @BindView(R.id.repair_tv1)
    TextView repair_tv1;
    @BindView(R.id.edFeedbackContent)
    EditText mEdFeedbackContent;
    @BindView(R.id.submit_btn)
    Button submit_btn;

    //拍照
    @BindView(R.id.photo_container)
    LinearLayout photo_container;
    @BindView(R.id.capture_pic_lay)
    LinearLayout capture_pic_lay;

    /**
     * Stays empty when the fragment has no arguments, and is sent as it is in the repair request.
     */
    String parkingSpaceId = "";
    /**
     * Slot files keyed "key0" to "key3", filled by submitCode; openCamera treats a slot missing
     * here as past the photo limit.
     */
    Map<String, File> photoFiles = new HashMap<>();
    /**
     * Server image ids keyed "PIC" plus the slot index; uploading the same slot again replaces its
     * entry, and the values become the repairPhoto field.
     */
    Map<String, String> photoIds = new HashMap<>();
    /**
     * File URI of the slot handed to the camera; onActivityResult decodes from its path, so it
     * must be set before the camera returns.
     */
    Uri photoUri;
    /**
     * Index of the slot the next photo goes into: raised after each successful upload and reset to
     * a removed slot's index on delete.
     */
    private int photoCursor = 0;
    /**
     * Category views currently selected, kept in step with each view's selected state by
     * toggleSelected.
     */
    private ArrayList<TextView> selectedViews = new ArrayList<>();
    private String imageId;
    private String otherValue;

    /**
     * Created lazily by getUploadHandler and then reused for every upload.
     */
    private Handler handler;

    /**
     * Stores the space id under "parking_id", the key onCreate reads back.
     */
    public static FragmentParkingRepair newInstance(String parkingid) {
        Bundle args = new Bundle();
        args.putString("parking_id", parkingid);
        FragmentParkingRepair fragment = new FragmentParkingRepair();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            parkingSpaceId = bundle.getString("parking_id");
            KLog.a("parking_id========" + parkingSpaceId);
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

        // Prepares the slot files here, so photoFiles is filled before the camera path looks up a
        // slot.
        submitCode();
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment as the NetworkManager callback for every request made here.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("车位报修");

        // Each stream lets through only the first tap in any 500 ms window, so a quick double tap
        // cannot open two cameras or send two reports.
        RxView.clicks(mHeaderBtnLay)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey4Clicked(o));
        RxView.clicks(submit_btn).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey5Clicked(o));
        RxView.clicks(capture_pic_lay).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey6Clicked(o));
        // The six category views each pass their own view to toggleSelected.
        RxView.clicks(repair_tv1).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey7Clicked(o));
        RxView.clicks(repair_tv2).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey8Clicked(o));
        RxView.clicks(repair_tv3).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey9Clicked(o));
        RxView.clicks(repair_tv4).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKey0Clicked(o));
        RxView.clicks(repair_tv5).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onDeleteClicked(o));
        RxView.clicks(repair_tv6).
                throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onShutClicked(o));
    }

    private void onKey4Clicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onKey5Clicked(Object o) throws Exception {
        submitRepair();
    }

    private void onKey6Clicked(Object o) throws Exception {
        onPopupDismissed();
    }

    private void onKey7Clicked(Object o) throws Exception {
        toggleSelected(repair_tv1);
    }

    private void onKey8Clicked(Object o) throws Exception {
        toggleSelected(repair_tv2);
    }

    private void onKey9Clicked(Object o) throws Exception {
        toggleSelected(repair_tv3);
    }

    private void onKey0Clicked(Object o) throws Exception {
        toggleSelected(repair_tv4);
    }

    private void onDeleteClicked(Object o) throws Exception {
       toggleSelected(repair_tv5);
    }

    private void onShutClicked(Object o) throws Exception {
        toggleSelected(repair_tv6);
    }

    /**
     * The view's own selected flag decides the branch; the list and the text color change in the
     * same branch, so both follow isSelected.
     */
    private void toggleSelected(TextView view) {
        if (view.isSelected()) {
            selectedViews.remove(view);
            view.setTextColor(getResources().getColor(R.color.fu_home_text));
            view.setSelected(false);
        } else {
            selectedViews.add(view);
            view.setTextColor(getResources().getColor(R.color.white));
            view.setSelected(true);
        }
    }

    /**
     * Makes jktc_repair0.jpg to jktc_repair3.jpg in the external storage root, creating empty
     * files where absent, and maps them to key0 to key3. If creating one throws IOException, that
     * slot stays out of photoFiles. uploadPhotoPath ends up pointing at the last file until a
     * capture replaces it.
     */
    private void submitCode() {
        File file;
        for (int i = 0; i < 4; i++) {
            file = new File(Environment.getExternalStorageDirectory(), "jktc_repair" + i + ".jpg");
            uploadPhotoPath = file.getAbsolutePath();
            try {
                if (file.exists()) {
                    photoFiles.put("key" + i, file);
                } else {
                    file.createNewFile();
                    photoFiles.put("key" + i, file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Boolean handleBackPressed() {
        // deleteOnExit only schedules removal for when the VM exits, so the files stay while the
        // app process runs.
        for (File file : photoFiles.values()) {
            file.deleteOnExit();
        }

        return super.handleBackPressed();
    }

    private void onPopupDismissed() {
        // Permission is requested on every capture tap; the camera opens only from onGranted, and
        // a denial just shows a toast.
        Acp.getInstance(appContext)
                .request(new AcpOptions.Builder()
                                .setPermissions(new String[]{Manifest.permission.CAMERA})
                                .setDeniedMessage("获取摄像头权限失败")
                                .setDeniedCloseBtn("关闭")
                                .setDeniedSettingBtn("设置")
                                .setRationalMessage("请允许APP获取摄像头权限")
                                .setRationalBtn("好")
                                .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        openCamera();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        Toasty.info(appContext, "请打开摄像头权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openCamera() {
        hideLoading();
        // A slot that is not mapped or whose file is gone means the cursor has run past the
        // prepared slots; for example, with photoCursor at 4 there is no key4, and the limit toast
        // shows.
        if (photoFiles.get("key" + photoCursor) == null || !(photoFiles.get("key" + photoCursor).exists())) {
            Toasty.info(appContext, "已到达最大图片数量", Toast.LENGTH_SHORT).show();
            return;
        }
        photoUri = Uri.fromFile(photoFiles.get("key" + photoCursor));
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image into the slot file; request code
            // 0 is the value onActivityResult checks.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            Toasty.warning(appContext, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    private Handler getUploadHandler() {
        if (handler == null) {
            // Tied to the main looper, so uploadImage runs on the UI thread; only what == 0
            // triggers it, and msg.obj is not read.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        uploadImage();
                    }
                }
            };
        }
        return handler;
    }


    private void removePhoto(Object view, Object deleteKey) {
       // deleteKey is the tag set in onSuccess, and a view without a tag is ignored.
       if (deleteKey == null) return;

        photoIds.remove(deleteKey);

        photo_container.removeView((View) view);
        // For a tag such as "PIC1", substring(3) drops "PIC" and gives slot 1, so the next capture
        // overwrites that slot file; the capture area is shown again because a slot is free.
        photoCursor = Integer.parseInt(((String) deleteKey).substring(3));
        capture_pic_lay.setVisibility(View.VISIBLE);

        KLog.a("deleteImg-" + photoIds.size() + "curCursor--" + photoCursor);
    }

    /**
     * 上传图片到服务器
     */
    private void uploadImage() {

        showToast("请稍等");
        // Reads uploadPhotoPath, so onActivityResult must set it before posting the message.
        File file = new File(uploadPhotoPath);
        KLog.a("upToServe--" + file.getAbsolutePath());
        // Sends the file at uploadPhotoPath in the form field "image". The reply comes back tagged
        // "uploadFile".
        RequestBody photoFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part requestBody = MultipartBody.Part.createFormData("image", file.getName(), photoFile);
        localStore.initService(AppConfig.BASE_URL, false);
        // The reply returns through onSuccess or onFailure with the tag "uploadFile".
        localStore.uploadFile(requestBody);

    }

    /**
     * 提交到服务器
     */
    private void submitRepair() {
         // Photos are checked first, then the trimmed description; the request goes out only when
         // both checks pass.
         if (photoIds.size() == 0) {
            Toasty.info(appContext, "请上传现场照片", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEdFeedbackContent.getText().toString().trim())) {
            Toasty.info(appContext, "描述问题不能为空", Toast.LENGTH_SHORT).show();
        } else {
            showToast("请等待");
            localStore.initService(AppConfig.BASE_URL, false);
            //保证参数有序
            TreeMap<String, String> params = new TreeMap<>();
            params.put("userId", UserManager.getInstance().userInfo.get("user_id"));
            params.put("parkingSpaceId", parkingSpaceId);
            params.put("describe", mEdFeedbackContent.getText().toString().trim());
            // Ids are joined with commas in HashMap iteration order, which does not follow slot
            // order; for example, two ids give "idA,idB" in either order.
            params.put("repairPhoto", android.text.TextUtils.join(",", photoIds.values().toArray()));
            // The signature covers the four sorted entries and is computed before sign is added,
            // so it does not cover itself.
            String sign = AppHelper.getSign(params);
            params.put("sign", sign);
            localStore.saveRepair(params.get("userId"), params.get("parkingSpaceId"), params.get("describe"), params.get("repairPhoto"), params.get("sign"));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.a("resultCode" + resultCode + "requestCode--" + requestCode);

        // Only request code 0 with RESULT_OK goes on; a cancelled capture leaves the cursor and
        // both maps unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = AppHelper.decodeBitmap(photoUri.getPath());
            // The decoded image is written back into the current slot file, and the path
            // saveBitmap returns becomes the upload source.
            uploadPhotoPath = AppHelper.saveBitmap(photoFiles.get("key" + photoCursor), bitmap);
            Message msg = getUploadHandler().obtainMessage();
            msg.what = 0;
            msg.obj = bitmap;
            bitmap.recycle();
            // Sending through the handler queues the upload, so onActivityResult returns before
            // uploadImage runs.
            getUploadHandler().sendMessage(msg);
        }
    }

    @Override
    public void onSuccess(String tag, String obj) {
        hideLoading();
        // Each tag is tested separately rather than in an else chain, so every reply is checked
        // against all three.
        if (tag.equals("uploadFile")) {
            KLog.a("uploadFile====" + obj);
            imageId = JSON.parseObject(obj).getString("imageId");

            // An empty imageId still adds a thumbnail and advances the cursor but records no id,
            // so it does not count toward the submit check.
            if (!TextUtils.isEmpty(imageId)) {
                photoIds.put("PIC" + photoCursor, imageId);
            }
            KLog.a(photoIds.size() + "ResolveSuccessResponse");
            View expressPhoto = View.inflate(appContext, R.layout.photo_image_show_lay, null);
            ImageView showImg = (ImageView) expressPhoto.findViewById(R.id.show_img_iv);
            ImageView deleteImg = (ImageView) expressPhoto.findViewById(R.id.delete_img_view);
            deleteImg.setOnClickListener((View v) -> { onDeleteClick(expressPhoto, v); });
            photo_container.addView(expressPhoto);
            Picasso.with(appContext).load(photoFiles.get("key" + photoCursor)).into(showImg);
            // The tag has to match the photoIds key, because removePhoto strips "PIC" from it to
            // recover the slot index.
            deleteImg.setTag("PIC" + photoCursor);
            photoCursor++;
            //到达图片最大数量
            if (photoIds.size() > 1) {
                // With two stored ids, such as PIC0 and PIC1, the size is 2 and the capture area
                // hides; with one id it stays visible.
                capture_pic_lay.setVisibility(View.GONE);
            }

        }
        if (tag.equals("SaveRepair")) {
            Toasty.success(appContext, obj, Toast.LENGTH_SHORT).show();
            // Goes back before the remark request is sent; that reply arrives through onSuccess
            // under "GetOtherByKey".
            _mActivity.onBackPressed();
            submitRemark();
        }

        if (tag.equals("GetOtherByKey")) {
            // Keeps the "otherValue" field of the remark reply.
            otherValue = JSON.parseObject(obj).getString("otherValue");
        }

    }

    private void onDeleteClick(View view, View deleteImg) {
        removePhoto(view, deleteImg.getTag());
    }

    /**
     * 请求报修备注
     */
    private void submitRemark() {

        showToast("请等待");
        localStore.initService(AppConfig.BASE_URL, false);
        //保证参数有序
        TreeMap<String, String> params = new TreeMap<>();
        // Only otherKey is signed, again before sign itself is added to the map.
        params.put("otherKey", "REPAIR_REMARK");
        String sign = AppHelper.getSign(params);
        params.put("sign", sign);
        localStore.getOtherByKey(params.get("otherKey"), params.get("sign"));

    }

    @Override
    public void onFailure(String tag, JSONObject obj) {
        hideLoading();
        if (tag.equals("uploadFile")) {
            // resultCode is compared as a string: "413" gets a fixed size message, and any other
            // code shows the server's resultMsg.
            if (obj.getString("resultCode").equals("413")) {
                Toasty.error(appContext, "图片太大", Toast.LENGTH_SHORT).show();
            } else {
                Toasty.error(appContext, obj.getString("resultMsg"), Toast.LENGTH_SHORT).show();
            }
        }
        if (tag.equals("SaveRepair")) {
            Toasty.error(appContext, obj.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

        if (tag.equals("GetOtherByKey")) {
            Toasty.error(appContext, obj.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_park_repair;
    }
}
