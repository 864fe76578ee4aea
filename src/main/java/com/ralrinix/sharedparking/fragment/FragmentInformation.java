/*
 * Shows the signed-in user's profile from UserManager's stored user and lets the user change the
 * nickname and avatar, bind WeChat, open the phone and credit screens, or log out. Every server
 * call follows the same steps: localStore.initService, a TreeMap of parameters signed by
 * AppHelper.getSign, then one localStore request whose reply comes back to onSuccess or onFailure
 * under an action string. The avatar passes through a chain of calls: dialog, permission, camera
 * (request 105), crop (request 106), handler message 106, uploadPhoto, the "uploadFile" reply,
 * saveUserPhoto and finally the "photo" reply. Album picks (request 107) skip the crop and handler
 * and upload directly. photoUri, uploadPhotoPath and uploadedFileIds carry state between these
 * steps.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.mylhyl.superdialog.SuperDialog;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.TCWApplication;
import com.ralrinix.sharedparking.bean.OrderBean;
import com.ralrinix.sharedparking.bean.UserBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.event.SwitchUserEvent;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.obnolix.librarythird.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Profile screen showing the stored user's details, with nickname, avatar and WeChat binding
 * edits. Server replies are handled in onSuccess and onFailure, dispatched by action string.
 */
public class FragmentInformation extends BaseVerifyFragment implements ResultCallback {
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;
    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_setting_iv)
    ImageView mHeaderSettingIv;
    @BindView(R.id.header_setting_lay)
    LinearLayout mHeaderSettingLay;
    @BindView(R.id.header_check_lay)
    LinearLayout mHeaderCheckLay;
    @BindView(R.id.header_edit_lay)
    LinearLayout mHeaderEditLay;
    @BindView(R.id.header_check_iv)
    CheckBox mHeaderCheckIv;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;
    @BindView(R.id.tv_xin)
    TextView mTvXin;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_weixin_bind)
    TextView mTvWeixinBind;
    @BindView(R.id.tv_qq_bind)
    TextView mTvQqBind;
    @BindView(R.id.tv_phone2)
    TextView mTvPhone2;
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    /**
     * Holds the uploaded image id under the single key "pic1" (built as "pic" + 1). The
     * "uploadFile" reply writes it, saveUserPhoto sends it, and the "photo" reply loads it into
     * the avatar view.
     */
    Map<String, String> uploadedFileIds = new HashMap<>();
    @BindView(R.id.rl_one)
    RelativeLayout mRlOne;
    @BindView(R.id.ll_phone)
    LinearLayout mLlPhone;
    @BindView(R.id.ll_make_nike_change)
    LinearLayout mLlMakeNikeChange;
    @BindView(R.id.tv_xin2)
    TextView mTvXin2;
    @BindView(R.id.tv_auth_user)
    TextView mTvAuthUser;
    @BindView(R.id.bt_back_log)
    Button mBtBackLog;
    @BindView(R.id.iv_at_pit)
    ImageView mIvAtPit;
    /**
     * Created on first use by getHandler, so it is null until then.
     */
    private Handler handler;
    /**
     * Fixed name at the external storage root. Its name is also reused when an album pick is saved
     * through saveImageToGallery.
     */
    private File tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
            "tfthperson.jpg");
    @BindView(R.id.weixin_bind_lay)
    RelativeLayout weixin_bind_lay;
    /**
     * Read only inside the handler. While it is 0, the decoded bitmap is shown in mIvPhoto before
     * the upload starts.
     */
    private int photoTarget = 0;
    /**
     * Set in openCamera and given as EXTRA_OUTPUT to both the camera and the crop intent, so the
     * cropped image replaces the captured one in the same file. Request 106 then reads its path.
     */
    Uri photoUri;

    /**
     * orderId is not put into the bundle, so the fragment always starts with empty arguments.
     */
    public static FragmentInformation newInstance(String orderId) {
        Bundle args = new Bundle();
        FragmentInformation fragment = new FragmentInformation();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds every @BindView field to the rootView built by the base class. The views must not
        // be used before this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("个人信息");
        // Only sends the request. The full set of fields is filled in when the "userInfo" reply
        // reaches onSuccess.
        loadUserInfo();
        // Reads the credit score from the stored user right away, so UserManager must already hold
        // a non-null user when the view is created.
        mTvXin2.setText(UserManager.getInstance().getUser().getCreditScore());
    }

    /**
     * Click listeners are attached only after the enter animation. throttleFirst passes the first
     * click and drops any others within the next 500 ms, so taps at 0 ms and 300 ms run the action
     * once, while a tap at 600 ms runs it again.
     */
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        com.jakewharton.rxbinding2.view.RxView.clicks(mHeaderBtnLay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onKey6Clicked(o));
        com.jakewharton.rxbinding2.view.RxView.clicks(mLlPhone).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onKey7Clicked(o));
        com.jakewharton.rxbinding2.view.RxView.clicks(mIvPhoto).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onKey8Clicked(o));
        com.jakewharton.rxbinding2.view.RxView.clicks(mRlOne).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onKey9Clicked(o));
        com.jakewharton.rxbinding2.view.RxView.clicks(mLlMakeNikeChange).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onKey0Clicked(o));
        com.jakewharton.rxbinding2.view.RxView.clicks(mBtBackLog).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onDeleteClicked(o));
        com.jakewharton.rxbinding2.view.RxView.clicks(weixin_bind_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onShutClicked(o));

    }

    private void onKey6Clicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }


    private void onKey7Clicked(Object o) throws Exception {
        openPhoneEdit();
    }

    private void onKey8Clicked(Object o) throws Exception {
        showPhotoSourceDialog();
    }

    private void onKey9Clicked(Object o) throws Exception {
        openMyCredit();
    }

    private void onKey0Clicked(Object o) throws Exception {
        showNicknameDialog();
    }

    private void onDeleteClicked(Object o) throws Exception {
        logout();
    }

    private void onShutClicked(Object o) throws Exception {
        submitCode();
    }

    @Override
    public Boolean handleBackPressed() {
        // deleteOnExit only schedules deletion for when the process's VM exits; the file stays on
        // disk while the app runs.
        tempPhotoFile.deleteOnExit();
        return super.handleBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return only when AppConfig.wxBindState equals 200. submitCode sets it to 201 before
        // handing off to WeChat.
        if (AppConfig.wxBindState == 200) {
            loadUserInfo();
        }
    }

    private void submitCode() {
        // Binding is offered only when bandType is "0", meaning no account is bound yet. Any other
        // value, such as "2" for WeChat, makes the row do nothing, and a null bandType would throw
        // here.
        if (!UserManager.getInstance().getUser().getBandType().equals("0")) {
            return;
        }
        if (!TCWApplication.wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(appContext, "您还未安装微信客户端");
            return;
        }

        AppConfig.wxBindState = 201;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns the state string unchanged with its auth response, so the receiver can
        // match the response to this request.
        req.state = "heihei_wx_login";
        TCWApplication.wxApi.sendReq(req);
    }

    /**
     * After a started fragment returns OK, the screen is redrawn from the stored user, then the
     * order check request is sent.
     */
    @Override
    public void onResultOk() {
        super.onResultOk();
        showUserInfo();
        onPopupDismissed();
    }

    private void onPopupDismissed() {
        // Skipped when nobody is logged in. Otherwise the "userHaveOrder" reply may post a
        // SwitchUserEvent.
        if (!isLoggedIn()) {
            return;
        }
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        // "sign" is put last, so AppHelper.getSign receives only the keys already in the map, in
        // TreeMap key order. A key added after this line is not part of that input.
        treeMap.put("sign", AppHelper.getSign(treeMap));
        localStore.getUserHaveOrder(
                treeMap.get("userId"),
                treeMap.get("sign")
        );
    }

    /**
     * Called by the dialog's input callback and left empty. The nickname is read and saved only
     * when the positive button is pressed.
     */
    private static void onNicknameInput(MaterialDialog dialog, CharSequence input) {

    }

    /**
     * Clears the stored cookies and the user id and user, then sets fragment result 100 before
     * popping, so the result is in place when the previous fragment resumes.
     */
    private void logout() {
        cookiePrefs.edit().clear().apply();
        UserManager.getInstance().userInfo.put("user_id", null);
        UserManager.getInstance().setUser(null);
        this.setFragmentResult(100, null);
        _mActivity.onBackPressed();
    }

    /**
     * 打开我的积分
     */
    private void openMyCredit() {
        start(FragmentMyCredit.newInstance(""));
    }

    /**
     * The input is prefilled with the nickname on screen. The false argument disallows empty
     * input, so the confirm button stays disabled until some text is typed.
     */
    private void showNicknameDialog() {
        new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("请输入新的昵称")
                .input("",
                        mTvNickname.getText().toString(),
                        false,
                        (dialog, input) -> onNicknameInput(dialog, input))
                .positiveText(R.string.bga_pp_confirm)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(true)
                .onPositive((dialog, action) -> onNicknameConfirm(dialog, action)).show();
    }

    private void onNicknameConfirm(MaterialDialog dialog, DialogAction action) {
        // Returns without saving when the dialog has no input field.
        if (dialog.getInputEditText() == null) {
            return;
        }
        String nickname = dialog.getInputEditText().getText().toString();
        saveNickname(nickname);

    }

    /**
     * 保存昵称
     */
    private void saveNickname(String nickname) {
        showToast("保存中");

        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        treeMap.put("nickName", nickname);
        treeMap.put("sign", AppHelper.getSign(treeMap));
        localStore.updateNickName(
                treeMap.get("userId"),
                treeMap.get("nickName"),
                treeMap.get("sign")
        );
    }

    private void showPhotoSourceDialog() {
        // The dialog passes the chosen index to onCardDelete: 0 opens the camera and 1 opens the
        // album.
        final String[] items = new String[]{"使用相机拍照", "从相册选择"};

        SuperDialog.Builder builder = new SuperDialog.Builder(getActivity())
                .setCanceledOnTouchOutside(false)
                .setItems(items, (which) -> onCardDelete(which)).setNegativeButton("取消", null);

        builder.build();

    }

    private void onCardDelete(int position) {
        switch (position) {
            case 0:
                requestCameraPermission();
                break;
            case 1:
                requestAlbumPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Storage write is asked for together with the camera because the capture is written to
     * tempPhotoFile on external storage. If either permission is denied, only a toast is shown.
     */
    private void requestCameraPermission() {
        AcpOptions acp = new AcpOptions.Builder()
                .setPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setDeniedMessage("获取摄像头权限失败")
                .setDeniedCloseBtn("关闭")
                .setDeniedSettingBtn("设置")
                .setRationalMessage("请允许APP获取摄像头权限")
                .setRationalBtn("好")
                .build();
        Acp.getInstance(appContext).request(acp, new AcpListener() {
            @Override
            public void onGranted() {
                openCamera();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                es.dmoral.toasty.Toasty.info(appContext, "请打开摄像头权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The album path asks only for storage write, which it needs to save the picked image as a new
     * file before upload.
     */
    private void requestAlbumPermission() {
        AcpOptions acp = new AcpOptions.Builder()
                .setPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setDeniedMessage("获取读取相册权限失败")
                .setDeniedCloseBtn("关闭")
                .setDeniedSettingBtn("设置")
                .setRationalMessage("请允许APP获取读取相册权限")
                .setRationalBtn("好")
                .build();
        Acp.getInstance(appContext).request(acp, new AcpListener() {
            @Override
            public void onGranted() {
                pickPhotoFromAlbum();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                es.dmoral.toasty.Toasty.info(appContext, "请打开读取相册权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Request code 105 sends the captured photo to startCrop in onActivityResult.
     */
    private void openCamera() {
        hideLoading();

        // Capture starts once tempPhotoFile is set; the camera app creates the file itself. Until
        // then it retries every 500 ms on the main looper.
        if (tempPhotoFile == null) {
            getHandler().postDelayed(() -> openCameraDelayed(), 500);
            return;
        }
        hideLoading();
        photoUri = Uri.fromFile(tempPhotoFile);
        try {
            Intent _intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            _intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(_intent, 105);
        } catch (ActivityNotFoundException ex) {
            // Thrown when no installed app handles ACTION_IMAGE_CAPTURE; the user then sees a
            // toast and nothing else happens.
            ToastUtil.showToast(appContext, "无法打开相机");
        }
    }

    private void openCameraDelayed() {
        openCamera();
    }

    /**
     * Bound to the main looper, so a message posted from onActivityResult updates the ImageView on
     * the UI thread. Only messages with what == 106 are handled; each carries the decoded bitmap
     * and then starts the upload.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 106) {
                        Bitmap bitmap = (Bitmap) msg.obj;
                        if (photoTarget == 0) {
                            mIvPhoto.setImageBitmap(bitmap);
                        }
                        uploadPhoto();
                    }
                }
            };
        }
        return handler;
    }

    /**
     * 上传图片
     */
    private void uploadPhoto() {
        // Sends the file at the path held in uploadPhotoPath as a multipart part named "image". The
        // reply arrives as action "uploadFile".
        File file = new File(uploadPhotoPath);
        // Writes the file's absolute path to the log before the request is built.
        com.socks.library.KLog.a("upToServe--" + file.getAbsolutePath());

        // The whole file is the request body. The server reply carries an "imageId" that onSuccess
        // stores.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestBody);

        localStore.initService(AppConfig.BASE_URL, false);
        localStore.uploadFile(body);
    }

    /**
     * 从相册选择头像
     */
    private void pickPhotoFromAlbum() {
        // Only the first selected path is read back at request 107.
        Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(appContext, null, 1, null, false);
        startActivityForResult(photoPickerIntent, 107);
    }

    /**
     * 读取用户数据
     */
    private void loadUserInfo() {
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        treeMap.put("sign", AppHelper.getSign(treeMap));
        localStore.getUserInfo(
                treeMap.get("userId"),
                treeMap.get("sign")
        );
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment as the callback, so every localStore reply in this screen
        // arrives in onSuccess or onFailure.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information;
    }


    private void openPhoneEdit() {
        start(FragmentPhone.newInstance(""));
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        if (!isLoggedIn()) {
            return;
        }
        mTvPhone2.setText(UserManager.getInstance().getUser().getAccount());
        mTvXin2.setText(UserManager.getInstance().getUser().getCreditScore());
        if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getUserPhoto())) {
            Picasso.with(appContext).
                    load(UserManager.getInstance().getUser().getUserPhoto())
                    .error(R.drawable.p_load_failed)
                    .placeholder(R.drawable.p_load_failed)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0])
                    .into(mIvPhoto);
        } else {
            mIvPhoto.setImageResource(R.drawable.p_load_failed);
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getNickName())) {
            mTvNickname.setText(UserManager.getInstance().getUser().getNickName());
        } else {
            mTvNickname.setText("未设置昵称");
        }

        // "1" shows 男 and "2" shows 女. Null or any other number, for example "0", shows 未实名认证.
        if (UserManager.getInstance().getUser().getSex() != null) {
            switch (Integer.parseInt(UserManager.getInstance().getUser().getSex())) {
                case 1:
                    mTvSex.setText("男");

                    break;
                case 2:
                    mTvSex.setText("女");
                    break;
                default:
                    mTvSex.setText("未实名认证");
                    break;
            }
        } else {
            mTvSex.setText("未实名认证");
        }
        // Status values other than 0, 1 and 2 leave the label's existing text unchanged.
        if (UserManager.getInstance().getUser().getCertificationStatus() == 0) {
            mTvAuthUser.setText("未认证");
        } else if (UserManager.getInstance().getUser().getCertificationStatus() == 1) {
            mTvAuthUser.setText("认证未通过");
        } else if (UserManager.getInstance().getUser().getCertificationStatus() == 2) {
            mTvAuthUser.setText("认证通过");
        }
        mTvPhone.setText(UserManager.getInstance().getUser().getAccount());
        // Only the last four characters are shown, so an 18-character number ending in 1234 shows
        // "**1234". A value of exactly four characters or fewer shows 未实名认证.
        if (UserManager.getInstance().getUser().getPersonNo() != null && UserManager.getInstance().getUser().getPersonNo().length() > 4) {
            mTvBirthday.setText("**" + UserManager.getInstance().getUser().getPersonNo().substring(UserManager.getInstance().getUser().getPersonNo().length() - 4));
        } else {
            mTvBirthday.setText("未实名认证");
        }

        // 0 marks both WeChat and QQ as unbound, 1 marks QQ and 2 marks WeChat in green. Any other
        // value leaves both labels as they were.
        switch (Integer.parseInt(UserManager.getInstance().getUser().getBandType())) {
            case 0:
                mTvWeixinBind.setText("未绑定");
                mTvQqBind.setText("未绑定");
                break;
            case 1:
                mTvQqBind.setTextColor(getResources().getColor(R.color.green));
                mTvQqBind.setText("QQ已绑定");
                break;
            case 2:
                mTvWeixinBind.setTextColor(getResources().getColor(R.color.green));
                mTvWeixinBind.setText("微信已绑定");
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.socks.library.KLog.a("resultCode" + resultCode + "requestCode--" + requestCode);
        // 105 is the camera result, which goes to the crop step. 106 is the crop result, which is
        // decoded and handed to the handler. 107 is the album pick, which is saved and uploaded at
        // once.
        switch (requestCode) {
            case 106:
                if (resultCode == Activity.RESULT_OK) {

                    // photoUri is a file Uri, so getPath gives the filesystem path of the cropped
                    // image. The same path becomes the upload source.
                    Bitmap bitmap = AppHelper.decodeBitmap(photoUri.getPath());
                    uploadPhotoPath = photoUri.getPath();
                    Message msg = getHandler().obtainMessage();
                    msg.what = 106;
                    msg.obj = bitmap;
                    getHandler().sendMessage(msg);
                }
                break;
            case 107:
                if (resultCode == Activity.RESULT_OK) {
                    String targetPath = BGAPhotoPickerActivity.getSelectedImages(data).get(0);
                    Bitmap bitmap = AppHelper.decodeBitmap(targetPath);
                    // uploadPhoto reads its path from uploadPhotoPath, so this assignment must come
                    // before the call.
                    uploadPhotoPath = AppHelper.saveImageToGallery(appContext, tempPhotoFile.getName(), bitmap);
                    uploadPhoto();
                }
                break;
            //系统相机拍照
            case 105:
                if (resultCode == Activity.RESULT_OK) {
                    startCrop(photoUri);
                }
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    /**
     * The crop app writes its result back over photoUri as JPEG and returns with request code 106.
     */
    private void startCrop(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 600);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 106);
    }

    @Override
    public void onSuccess(String action, String resultMsg) {
        // Every action block is checked on its own, and the loading indicator is hidden first for
        // any reply.
        hideLoading();
        if (action.equals("userInfo")) {
            hideLoading();
            // The parsed user replaces the stored one whatever its contents, and the screen is
            // redrawn only when the stored user is non-null afterwards.
            UserBean userBean = JSON.parseObject(resultMsg, UserBean.class);
            UserManager.getInstance().setUser(userBean);
            com.socks.library.KLog.a("userInfo=======" + resultMsg);
            if (UserManager.getInstance().getUser() != null) {
                showUserInfo();
            }
        }
        if (action.equals("nickName")) {
            es.dmoral.toasty.Toasty.success(appContext, resultMsg, Toast.LENGTH_SHORT).show();
            loadUserInfo();
        }
        if (action.equals("uploadFile")) {
            hideLoading();
            JSONObject JSONObject = JSON.parseObject(resultMsg);
            // A reply without "imageId" stores null, and saveUserPhoto then stops without sending
            // anything.
            uploadedFileIds.put("pic" + 1, JSONObject.getString("imageId"));
            saveUserPhoto();
        }
        //头像
        if (action.equals("photo")) {
            // Result 200 goes to the previous fragment. The avatar is then loaded from the stored
            // image id value.
            this.setFragmentResult(200, null);
            hideLoading();
            Picasso.with(appContext).
                    load(uploadedFileIds.get("pic" + 1)).into(mIvPhoto);
            es.dmoral.toasty.Toasty.success(appContext, resultMsg, Toast.LENGTH_SHORT).show();
        }
        //判断用户是否有订单
        if (action.equals("userHaveOrder")) {
            // Replies that AppHelper.isResponseOk rejects are dropped here. Status "0", "1" or "2"
            // posts a SwitchUserEvent carrying true, and any other status posts nothing.
            if (!AppHelper.isResponseOk(resultMsg)) return;
            OrderBean orderBean = JSON.parseObject(resultMsg, OrderBean.class);
            if (orderBean.getStatus().equals("0") || orderBean.getStatus().equals("1") || orderBean.getStatus().equals("2")) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new SwitchUserEvent(true, null));
            }

        }

    }

    /**
     * 保存用户头像
     */
    private void saveUserPhoto() {
        if (uploadedFileIds.get("pic" + 1) == null) {
            com.socks.library.KLog.f("NO file");
            return;
        }

        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        treeMap.put("photoUrl", uploadedFileIds.get("pic" + 1));
        treeMap.put("sign", AppHelper.getSign(treeMap));
        localStore.uploadPhoto(
                treeMap.get("userId"),
                treeMap.get("photoUrl"),
                treeMap.get("sign")
        );
    }

    /**
     * For each of the five actions, the server's resultMsg field is shown as an error toast. Any
     * other action only hides the loading indicator.
     */
    @Override
    public void onFailure(String action, JSONObject jsonObject) {
        hideLoading();
        if (action.equals("userInfo")) {
            es.dmoral.toasty.Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (action.equals("nickName")) {
            es.dmoral.toasty.Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

        if (action.equals("uploadFile")) {
            es.dmoral.toasty.Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

        if (action.equals("photo")) {
            es.dmoral.toasty.Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (action.equals("userHaveOrder")) {
            es.dmoral.toasty.Toasty.error(appContext, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

    }


}
