/*
 * Shows a share screen with a QR code for a download page address fetched from the server, and
 * lets the user save that code to the gallery or open a share menu. After the view is created,
 * loadShareUrl sends a signed getOtherByKey request for "DOWNLOAD_PAGE". onSuccess stores the
 * returned value and encodes it on executor into a bitmap, which a main-looper Handler puts in
 * qr_qcode_iv. Saving snapshots qr_all_lay on the UI thread, writes the copy on executor, and
 * restores the label through the same Handler 1500 ms later. qrContent and qrBitmap are written on
 * an executor thread and read on the main thread; saveBitmap goes the other way.
 */
package com.ralrinix.sharedparking.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.ralrinix.sharedparking.util.AppHelper;
import com.socks.library.KLog;

import es.dmoral.toasty.Toasty;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentRecommend extends BaseFragment implements ResultCallback {

    @BindView(R.id.header_title)
    EllipsizeTextView header_title;

    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.qr_qcode_iv)
    ImageView qr_qcode_iv;
    @BindView(R.id.qr_all_lay)
    RelativeLayout qr_all_lay;
    @BindView(R.id.qr_code_all_lay)
    RelativeLayout qr_code_all_lay;
    @BindView(R.id.qr_add_tv)
    TextView qr_add_tv;
    @BindView(R.id.qr_name_tv)
    TextView qr_name_tv;
    @BindView(R.id.qr_scan_tv)
    TextView qr_scan_tv;

    @BindView(R.id.save_qr_lay)
    RelativeLayout save_qr_lay;
    @BindView(R.id.save_qr_tv)
    TextView save_qr_tv;
    @BindView(R.id.header_setting_lay)
    LinearLayout header_setting_lay;
    @BindView(R.id.header_setting_iv)
    ImageView header_setting_iv;

    /**
     * Written by generateQrCode on an executor thread and shown by the handler only on the
     * qrDoneWhat message, which is sent after the assignment.
     */
    Bitmap qrBitmap;

    /**
     * Snapshot made in the posted runnable on the UI thread and read by saveQrToAlbum on executor.
     */
    private Bitmap saveBitmap;

    /**
     * Null until onShareUrlLoaded copies shareUrl into it; showShareMenu passes it as it stands at
     * the time of the click.
     */
    String qrContent;
    /**
     * Message code marking a finished QR encoding; the handler ignores other codes.
     */
    private final int qrDoneWhat = 111;
    private Handler qrHandler;

    /**
     * Default address, replaced by the server's otherValue in onSuccess; only onShareUrlLoaded
     * reads it.
     */
    private String shareUrl = "https://mobile.baidu.com/item?docid=24462038&source=s1001";

    /**
     * data is not put into the arguments, so the fragment always starts with an empty Bundle.
     */
    public static FragmentRecommend newInstance(String data) {
        Bundle args = new Bundle();
        FragmentRecommend fragment = new FragmentRecommend();
        fragment.setArguments(args);
        return fragment;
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
        header_title.setText("分享");
        header_title.setVisibility(View.VISIBLE);
        header_setting_lay.setVisibility(View.VISIBLE);
        header_setting_iv.setImageResource(R.mipmap.detail_share);
        header_title.setTextColor(getResources().getColor(R.color.fu_text));
        mHeaderBtn.setColorFilter(getResources().getColor(R.color.fu_text));
        header_setting_iv.setColorFilter(getResources().getColor(R.color.fu_text));
        // The request starts as soon as the view exists; the QR image appears only after the reply
        // has been handled and encoded.
        loadShareUrl();
    }

    /**
     * The signature covers otherKey alone, because sign is added only after getSign runs.
     */
    private void loadShareUrl() {
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> param = new TreeMap<>();
        param.put("otherKey", "DOWNLOAD_PAGE");
        String mp1 = AppHelper.getSign(param);
        param.put("sign", mp1);
        localStore.getOtherByKey(param.get("otherKey"), param.get("sign"));
    }


    @Override
    public void onResultOk() {
        super.onResultOk();
    }

    @Override
    protected void initData() {
        super.initData();
        localStore.attachView(FragmentRecommend.this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        // Each header and save button passes its first click and drops repeats for 500 ms, so one
        // tap cannot start two saves or two share menus.
        RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onBackClicked(o));
        RxView.clicks(save_qr_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onSaveClicked(o));
        RxView.clicks(header_setting_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onShareClicked(o));
    }


    private void onBackClicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onSaveClicked(Object o) throws Exception {
        saveQrCode();
    }

    private void onShareClicked(Object o) throws Exception {
        showShareMenu();
    }

    private void showShareMenu() {
        WXShareMenuWindow window = new WXShareMenuWindow(_mActivity,qrContent);
        window.show();
    }

    private void saveQrCode() {
        // The save label is hidden before the snapshot so it is not in the image; onQrSaved shows
        // it again.
        save_qr_tv.setVisibility(View.GONE);
        showToast("请稍等");
        // post defers the snapshot to a later turn of the UI thread's queue, and the file write
        // then moves to executor so the UI thread does not wait on storage.
        qr_all_lay.post(() -> {
            qr_all_lay.setDrawingCacheEnabled(true);
            qr_all_lay.buildDrawingCache();
            saveBitmap = Bitmap.createBitmap(qr_all_lay.getDrawingCache());
            executor.execute(() -> saveQrToAlbum());
        });
    }

    private void saveQrToAlbum() {
        // This runs on the executor; the saved picture is a copy of the drawing cache of
        // qr_all_lay, taken on the UI thread.
        Bitmap bitmap = saveBitmap;
        // The name is the fixed prefix, the current time formatted to the second by
        // AppHelper.formatNow, and ".jpg".
        String name = "tccw_recommand" + AppHelper.formatNow("(yyyy_MM_dd-HH_mm_ss") + ".jpg";
        AppHelper.saveImageToGallery(appContext, name, bitmap);
        // onQrSaved touches views, so it is posted to the main-looper handler; the 1500 ms delay
        // keeps the label hidden for that long after the write.
        getQrHandler().postDelayed(() -> onQrSaved(), 1500);
    }

    private void onQrSaved() {
        hideLoading();
        save_qr_tv.setVisibility(View.VISIBLE);
        Toasty.success(appContext, "二维码已经保存到相册", Toast.LENGTH_SHORT).show();
    }

    /**
     * Encodes qrContent as a 320-pixel black code with the launcher icon as logo. It is called on
     * an executor thread from onShareUrlLoaded, so the encoding stays off the UI thread.
     */
    private void generateQrCode() {
        // 生成二维码
        qrBitmap = QRCodeEncoder.syncEncodeQRCode(qrContent, 320, Color.BLACK, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

        getQrHandler().sendEmptyMessage(qrDoneWhat);
    }

    private Handler getQrHandler() {
        if (qrHandler == null) {
            // One main-looper handler serves both the QR display message and the delayed onQrSaved
            // runnable.
            qrHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == qrDoneWhat) {
                        qr_qcode_iv.setImageBitmap(qrBitmap);
                        hideLoading();
                    }
                }
            };
        }
        return qrHandler;
    }


    /**
     * Failures are ignored, so the QR image stays empty and qrContent stays null.
     */
    @Override
    public void onFailure(String type, JSONObject message) {
    }

    /**
     * 成功回调
     */
    @Override
    public void onSuccess(String type, String message) {
        // Only GetOtherByKey replies are handled; the address comes from the otherValue field, and
        // the QR work moves to executor.
        if (type.equals("GetOtherByKey")) {
            KLog.a("ResolveSuccessResponse-" + message);
            JSONObject object = JSON.parseObject(message);
            shareUrl = object.getString("otherValue");
            executor.execute(() -> onShareUrlLoaded());
        }
    }

    private void onShareUrlLoaded() {
        qrContent = shareUrl;
        generateQrCode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_qr_lay;
    }
}
