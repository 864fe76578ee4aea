/*
 * Runs the scan-to-use screen for a parking space. A camera view decodes QR codes, a picked
 * gallery image can be decoded on a background executor, and a dialog lets the user type a space
 * number instead. Camera and image results are stored in scanResult and posted to a main-thread
 * handler. The handler restarts scanning on an empty result, rejects text not starting with
 * "http", and otherwise fetches that URL and opens the detail page for the returned space. Typed
 * numbers are signed and sent through localStore, whose reply arrives in onSuccess or onFailure.
 * The preview starts on resume and after the enter animation, and camera and flashlight are
 * released on stop and on back.
 */
package com.ralrinix.sharedparking.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.CarParkDetailBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.view.WZbarView;
import com.obnolix.librarywview.WEditText;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫码组件
 */
public class FragmentScan extends BaseFragment implements EasyPermissions.PermissionCallbacks, QRCodeView.Delegate, ResultCallback {

    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.mQRCodeView)
    WZbarView mQRCodeView;
    @BindView(R.id.input_lay)
    LinearLayout input_lay;
    @BindView(R.id.light_lay)
    LinearLayout light_lay;
    /**
     * Message code for the handler in getHandler, not an activity request code; picked images come
     * back under 666 in onActivityResult.
     */
    private final int REQUEST_CODE = 101;
    /**
     * Last code or space number from the camera, the image decoder or the input dialog, so each
     * new input overwrites the previous one. The handler, queryParkingInfo and onSuccess all read
     * it. decodeQrFromImage writes it on the executor thread, and the main thread reads it once
     * the message arrives.
     */
    String scanResult = "";
    /**
     * Most recent input dialog, kept so the back key and the keyboard Done action can dismiss it;
     * it is null until the dialog is first shown.
     */
    DialogPlus dialog;

    public static FragmentScan newInstance(String content) {
        Bundle args = new Bundle();
        FragmentScan fragment = new FragmentScan();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Closes an open input dialog before the base class handles back.
     */
    @Override
    public Boolean handleBackPressed(){
        if (dialog!=null){
            dialog.dismiss();
        }
        return super.handleBackPressed();
    }

    /**
     * Restarts the preview each time the fragment resumes, since onStop shuts the camera down;
     * decoding begins 500 ms after the preview starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpotDelay(500);
    }

    @Override
    protected void initData() {
        super.initData();
        mQRCodeView.setDelegate(this);
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL,false);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        mHeaderTitle.setText("扫码使用");
        mHeaderTitle.setVisibility(View.VISIBLE);
        //toolbar back Button click event
        com.jakewharton.rxbinding2.view.RxView.clicks(mHeaderBtnLay).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(obj -> onBackClick(obj));
        com.jakewharton.rxbinding2.view.RxView.clicks(light_lay).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(obj -> onLightClick(obj));
        com.jakewharton.rxbinding2.view.RxView.clicks(input_lay).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(obj -> onInputClick(obj));

        // The preview is started here with the same three steps as in onResume.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpotDelay(500);
    }

    private void onBackClick(Object obj) throws Exception {
        _mActivity.onBackPressed();
    }
    private void onLightClick(Object obj) throws Exception {
        toggleTorch();
    }
    private void onInputClick(Object obj) throws Exception {
        showInputDialog();
    }
    @Override
    public boolean onBackPressedSupport() {
        releaseScanner();
        return false;
    }

    private void releaseScanner() {
        mQRCodeView.stopSpotAndHiddenRect();
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();

        try {
            BufferedSource sink = Okio.buffer(Okio.source(new File("")));

            // Use a platform/JVM-safe consistent charset
            Charset charset = Charset.forName("UTF-8");
            sink.readString(charset);

            ByteString signature = ByteString.decodeHex("89504e470d0a1a0a");

            sink.readByteString(signature.size()).endsWith(signature);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
        }
    }

    /**
     * Builds a centered manual-entry dialog from pop_inputer whose content height is 220 dp
     * converted to pixels. The confirm button and the keyboard Done action both lead to
     * submitEquipmentNumber, and both dismiss and cancel hide the keyboard.
     */
    private void showInputDialog(){
        ViewHolder holderView = new ViewHolder(R.layout.pop_inputer);

        dialog = DialogPlus.newDialog(_mActivity)
                .setContentHolder(holderView)
                .setContentBackgroundResource(R.drawable.dialog_transparent_bg)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener((OnDismissListener) dlg -> onDialogDismiss(dlg))
                .setOnCancelListener((OnCancelListener) dlg -> onDialogCancel(dlg))
                .setExpanded(false, Math.round(appHelper.dip2px(220.0F,appContext)))
                .setOnClickListener((dlg, view) ->  onDialogButtonClick(holderView,dlg,view))
                .create();
        dialog.show();
        // Looks up the entry field in the inflated content; its text is selected and the field
        // focused so that the keyboard shown below attaches to it.
        WEditText input = (WEditText) holderView.getInflatedView().findViewById(R.id.input_et);

        //点击EditText会全选
        input.selectAll();
        //然后让它获取焦点
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();

        //利用Timer延迟显示
        Timer timer = new Timer();
        // Shows the soft keyboard 500 ms later from the timer's thread, then cancels the timer so
        // it runs just once.
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(input, 0);
                timer.cancel();
            }
        },500);
        input.setOnEditorActionListener((textView, i, keyEvent) ->  onEditorAction(input, textView, i, keyEvent));
    }

    private void onDialogDismiss(DialogPlus dialog) {
        hideSoftInput();
    }
    private void onDialogCancel(DialogPlus dialog) {
        hideSoftInput();
    }

    /**
     * On confirm with an empty field it warns and returns without dismissing, so the user can keep
     * typing. A non-empty number closes the dialog and is submitted. Clicks on other views match
     * no case and do nothing.
     */
    private void onDialogButtonClick(ViewHolder holderView, DialogPlus dialog, View view) {
        int id = view.getId();
        switch (id){
            case R.id.cancel_tv:
                dialog.dismiss();
                break;
            case R.id.conform_tv:
                WEditText input = (WEditText) holderView.getInflatedView().findViewById(R.id.input_et);
                scanResult = input.getText().toString();
                if (TextUtils.isEmpty(scanResult)){
                    Toasty.warning(appContext, "请输入车位号", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                submitEquipmentNumber();
                break;
        }
    }

    /**
     * Applies the same check as the confirm button, triggered by the keyboard's Done key, and
     * ignores other actions. It always returns false, so the editor event is left unconsumed.
     */
    private boolean onEditorAction(WEditText input, TextView textView, int i, KeyEvent keyEvent) {
        if (i==EditorInfo.IME_ACTION_DONE){
            scanResult = input.getText().toString();
            if (TextUtils.isEmpty(scanResult)){
                Toasty.warning(appContext, "请输入车位号", Toast.LENGTH_SHORT).show();
            }else {
                dialog.dismiss();
                submitEquipmentNumber();
            }
        }
        return false;
    }

    /**
     * Opens the detail page for the given code; startWithPop also pops this fragment, so back from
     * the detail page skips the scanner.
     */
    private void openDetail(String barCode){
        startWithPop(FragmentDetail.newInstance(barCode,true));
    }

    /**
     * Uses scanResult itself as the request URL; the handler only calls this after checking that
     * it starts with "http". A body that passes isResponseOk and has resultCode "000000" has its
     * data parsed into CarParkDetailBean, and its spaceImgNo opens the detail page. Any other code
     * shows resultMsg, and a body failing isResponseOk shows a format error.
     */
    private void queryParkingInfo(){
        showToast("请稍等");
        RequestParams params = new RequestParams(scanResult);
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.socks.library.KLog.a("onSuccess-"+result);
                hideLoading();
                if (appHelper.isResponseOk(result)){
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    String resultCode = jsonObject.getString("resultCode");
                    String resultMsg = jsonObject.getString("resultMsg");
                    if (resultCode.equals("000000")){
                        CarParkDetailBean bean = JSON.parseObject(jsonObject.getString("data"),CarParkDetailBean.class);

                        openDetail(bean.getSpaceImgNo());
                    }else {
                        Toasty.error(appContext,resultMsg, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toasty.error(appContext,"服务器数据格式错误", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toasty.error(appContext,"网络请求失败", Toast.LENGTH_SHORT).show();
                mQRCodeView.startCamera();
                mQRCodeView.showScanRect();
                mQRCodeView.startSpotDelay(500);
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }

    /**
     * 提交上报
     */
    private void submitEquipmentNumber(){
        // The service is set up again before each submit, with the same arguments as in initData.
        localStore.initService(AppConfig.BASE_URL,false);
        //1. 按键值的字典排序
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("equipmentNumber",scanResult);
        //2. sign
        String sign = appHelper.getSign(treeMap);
        // sign is added only after the signature is computed, so it covers equipmentNumber alone
        // and not itself.
        treeMap.put("sign",sign);
        //to http request
        localStore.scavengeIn(treeMap.get("equipmentNumber"),treeMap.get("sign"));
    }

    /**
     * Tracks flashlight state for toggleTorch. onStop resets it to false while closing the light,
     * so the first tap after returning turns the light on.
     */
    boolean torchOn = false;

    private void toggleTorch() {
        if (!torchOn){
            torchOn = true;
            mQRCodeView.openFlashlight();
        }else {
            torchOn = false;
            mQRCodeView.closeFlashlight();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick under request code 666 is decoded; a cancel or any other request
        // just restarts the preview. The first selected path is taken, so the result must hold at
        // least one image.
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            final  String picturePath = BGAPhotoPickerActivity.getSelectedImages(data).get(0);
            // Decoding runs on the executor, keeping the image work off the main thread.
            executor.execute(()->decodeQrFromImage(picturePath));

        } else {
            mQRCodeView.startCamera();
            mQRCodeView.showScanRect();
            mQRCodeView.startSpotDelay(500);
        }
    }

    /**
     * Runs on the executor. It decodes the downsampled image, stores the text in scanResult and
     * posts REQUEST_CODE to the main-thread handler. A null or empty result reaches the handler's
     * no-code branch.
     */
    private void decodeQrFromImage(String path){
        String result = QRCodeDecoder.syncDecodeQRCode(decodeSampledBitmap(path));
        Message msg = getHandler().obtainMessage();
        this.scanResult = result;
        msg.what = REQUEST_CODE;
        getHandler().sendMessage(msg);
    }

    /**
     *根据路径解析图片
     */
    private static Bitmap decodeSampledBitmap(String pathName) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);

            // 避免OOM
            options.inSampleSize = options.outHeight / 400;
            if (options.inSampleSize <= 0) {
                options.inSampleSize = 1;
            }

            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * torchOn is reset first so toggleTorch matches the light being turned off. The flashlight is
     * closed while the camera is still open, and the camera is stopped last.
     */
    @Override
    public void onStop() {
        torchOn = false;
        //停止屏幕截取缓存
        mQRCodeView.destroyDrawingCache();
        //停止预览
        mQRCodeView.stopSpot();
        //隐藏/关闭扫描框
        mQRCodeView.hiddenScanRect();
        //关闭闪光灯
        mQRCodeView.closeFlashlight();
        //关闭预览
        mQRCodeView.stopCamera();

        super.onStop();
    }

    @Override
    public void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    /**
     * Vibrates for 200 ms as feedback on a successful camera scan.
     */
    private void vibrate2() {
        Vibrator vibrator = (Vibrator) appContext.getSystemService(appContext.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        com.socks.library.KLog.a("result:"+result);
        Message msg = getHandler().obtainMessage();
        this.scanResult = result;
        msg.what = REQUEST_CODE;
        getHandler().sendMessage(msg);
        vibrate2();
        mQRCodeView.hiddenScanRect();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        com.socks.library.KLog.e("打开相机出错");
        requestCameraPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Annotated with request code 1, so EasyPermissions calls this method again once both
     * permissions are granted; when they are already held it does nothing.
     */
    @AfterPermissionGranted(1)
    private void requestCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(appContext, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", 1, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Created lazily, on first use, by getHandler.
     */
    private Handler handler;

    /**
     * The handler is bound to the main looper, so messages posted from the executor are handled on
     * the UI thread. For REQUEST_CODE it reads scanResult. An empty value restarts the preview
     * with a no-code notice, a value starting with "http" is queried, and anything else is
     * reported as an invalid code.
     */
    private Handler getHandler(){
        if (handler==null){
            handler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == REQUEST_CODE){
                        if (TextUtils.isEmpty(scanResult)) {
                            mQRCodeView.startCamera();
                            mQRCodeView.showScanRect();
                            mQRCodeView.startSpotDelay(500);
                            Toasty.info(appContext, "未发现二维码", Toast.LENGTH_SHORT).show();
                        } else {
                            if (scanResult.startsWith("http")){
                                queryParkingInfo();
                            }else{
                                Toasty.info(appContext,"不是有效的二维码", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            };
        }
        return handler;
    }

    @Override
    public void onSuccess(String method, String jsonStr) {
        hideLoading();
        if (method.equals("ScavengingIn")){
            if (appHelper.isResponseOk(jsonStr)){
                openDetail(this.scanResult);
            }else {
                Toasty.error(appContext,"错误的车位号", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(String method, JSONObject jsonObject) {
        hideLoading();
        if (method.equals("ScavengingIn")){
            Toasty.error(appContext,jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
    }
}
