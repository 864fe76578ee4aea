/*
 * Hosts an online-mall web page in a TbsBridgeWebView and lets that page upload an image taken
 * with the camera or picked from the gallery. The url comes in through newInstance's arguments and
 * is read in onCreate. Once the view exists, refreshView configures the web view and loads the
 * url. When the page asks for a file, the chrome client stores the page's callback in fileCallback
 * or filePathCallbacks. A picker dialog then leads through a permission request to the camera
 * (request 100) or gallery (101), and onActivityResult re-saves the image to tempFile, turns it
 * into a media content URI and hands it back, or cancelFileChooser answers null.
 */
package com.ralrinix.sharedparking.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hjhrq1991.library.tbs.DefaultHandler;
import com.hjhrq1991.library.tbs.SimpleBridgeWebViewClientListener;
import com.hjhrq1991.library.tbs.TbsBridgeWebView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.mylhyl.superdialog.SuperDialog;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.CameraIntentHelper;
import com.ralrinix.sharedparking.util.AppHelper;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Relies on BaseFragment for rootView, appContext, _mActivity and hideLoading; the layout comes
 * from getLayoutId.
 */
public class FragmentMallCenter extends BaseFragment {


    @BindView(R.id.header_setting_lay)
    LinearLayout header_setting_lay;
    @BindView(R.id.back_lay)
    LinearLayout back_lay;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_title)
    TextView header_title;
    @BindView(R.id.header_setting_iv)
    ImageView header_setting_iv;
    @BindView(R.id.empty_lay)
    RelativeLayout empty_lay;
    /**
     * The web view showing the mall page; all of its settings and clients are installed in
     * refreshView.
     */
    @BindView(R.id.tbsContent)
    TbsBridgeWebView tbsContent;

    @BindView(R.id.header_btn)
    ImageView header_btn;

    /**
     * File URI of tempFile, handed to the camera in launchCamera and read back for request code
     * 100 in onActivityResult.
     */
    private Uri photoUri;
    /**
     * Single-URI callback from the openFileChooser entry point, answered once and then nulled by
     * the result or cancel path.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * URI-array callback from onShowFileChooser; when delivering, it is checked before
     * fileCallback.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    private final String emptyUrl = "";
    /**
     * showMediaChooser uses this to choose between video capture and the image picker dialog;
     * false selects the picker.
     */
    private boolean recordVideo = false;
    /**
     * Page address; it stays empty unless newInstance supplied a non-empty value, and refreshView
     * loads nothing while it is empty.
     */
    String url = "";
    private String filePath = "";
    /**
     * Set by exitPage so that the back press it triggers returns true from handleBackPressed
     * without walking the web history.
     */
    private boolean exiting = false;

    /**
     * One image file shared by both upload paths: the camera writes into it, and onActivityResult
     * overwrites it with the re-saved bitmap, so each upload replaces the last. The name uses
     * SystemClock.currentThreadTimeMillis, the calling thread's running time in milliseconds,
     * fixed when the fragment is constructed.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");

    /**
     * Stores the page address under the "url" key that onCreate reads; onCreate calls
     * getArguments() unchecked, so the fragment is meant to be created here.
     */
    public static FragmentMallCenter newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        FragmentMallCenter fragment = new FragmentMallCenter();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.socks.library.KLog.a("onCreate-" + url);
        // An empty or null argument keeps the initial empty url, which later makes refreshView
        // skip loading.
        String defaultUrl = getArguments().getString("url");
        if (!TextUtils.isEmpty(defaultUrl))
            url = defaultUrl;
        com.socks.library.KLog.a("onCreate-" + url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields against rootView; every later use of header_title, tbsContent
        // and the other views depends on this having run.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fixed title is shown until the page reports its own title through onReceivedTitle.
        header_title.setText("线上商城");
        header_title.setVisibility(View.VISIBLE);
        // Runs here rather than in onCreate because it needs the bound tbsContent and
        // header_title.
        refreshView();

    }

    @Override
    @SuppressLint("CheckResult")
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst passes the first click and drops others for 500 ms, so taps at 0, 200 and
        // 600 ms reach the handler at 0 and 600. All three header areas end in exitPage, and
        // clicks made before this method runs are not observed.
        com.jakewharton.rxbinding2.view.RxView.clicks(header_setting_lay).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(this::onSettingClicked);
        com.jakewharton.rxbinding2.view.RxView.clicks(back_lay).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClicked);
        com.jakewharton.rxbinding2.view.RxView.clicks(header_btn_lay).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(this::onHeaderBtnClicked);
    }

    private void onSettingClicked(Object o) throws Exception {
        exitPage();
    }

    private void onBackClicked(Object o) throws Exception {
        exitPage();
    }

    private void onHeaderBtnClicked(Object o) throws Exception {
        exitPage();
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public Boolean handleBackPressed() {
        super.handleBackPressed();
        if (exiting) {
            // deleteOnExit only schedules tempFile for removal when the VM terminates; it does not
            // delete it now.
            tempFile.deleteOnExit();
            return true;
        }
        if (tbsContent.canGoBack()) {
            tbsContent.goBack();
            return false;
        }
        tempFile.deleteOnExit();
        return true;
    }

    /**
     * 调用摄像机录制视频
     */
    private void startVideoCapture() {
        // Asks a capture app to record video with the given quality and duration-limit extras; the
        // outcome arrives in onActivityResult under request code 120.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 3);
        startActivityForResult(intent, 120);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        com.socks.library.KLog.a("onActivityResult" + intent);
        // Any result other than RESULT_OK, such as backing out of the camera or picker, answers
        // the pending page request with null through cancelFileChooser.
        if (Activity.RESULT_OK == resultCode) {
            // With no pending page callback there is nobody to deliver to, so the image is not
            // processed at all.
            if (fileCallback == null && filePathCallbacks == null) {
                return;
            }
            Uri result = null;
            String path = "";
            // Camera path: photoUri points at tempFile, so the photo is read from there, decoded,
            // and saved back into tempFile, with saveBitmap returning the saved path.
            if (requestCode == 100) {
                File file = AppHelper.getFileFromUri(photoUri, appContext);
                com.socks.library.KLog.a("utilFile-" + file.getAbsolutePath());
                Bitmap mediaBitmap = AppHelper.decodeBitmap(file.getPath());
                path = AppHelper.saveBitmap(tempFile, mediaBitmap);
            }

            if (requestCode == 101) {
                // Only the first entry of the picker's selection is used.
                ArrayList<String> selectedPhotos = BGAPhotoPickerActivity.getSelectedImages(intent);
                String selectedImage = selectedPhotos.get(0);
                Bitmap mediaBitmap = AppHelper.decodeBitmap(selectedImage);
                path = AppHelper.saveBitmap(tempFile, mediaBitmap);
            }
            // Turns the saved file into a media-store content URI; if the file does not exist,
            // getImageUri returns null and null is what the page receives.
            result = getImageUri(appContext, new File(path));

            // filePathCallbacks takes precedence when both are set; the answered callback is
            // nulled so a later result cannot answer the same request twice.
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(new Uri[]{result});
                filePathCallbacks = null;
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else {
            cancelFileChooser();
        }
    }

    /**
     * 通过文件路径获取uri
     */
    public static Uri getImageUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the MediaStore image row whose DATA column equals the file's absolute path,
        // asking only for its _ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // The cursor is closed on both branches before returning.
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, an existing file gets a new row holding only its path, and the
            // URI from insert is returned; a missing file yields null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Answers the pending page request with null and forgets it, so the page's upload attempt
     * completes instead of waiting; with no pending callback it does nothing.
     */
    private void cancelFileChooser() {
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        tbsContent.destroy();
        tbsContent.removeAllViews();
        // Clients are detached and a blank document loaded, then history is cleared and the field
        // set to null before the base class is torn down.
        if (tbsContent != null) {
            tbsContent.setWebViewClient(null);
            tbsContent.setWebChromeClient(null);
            tbsContent.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            tbsContent.clearHistory();
            tbsContent.destroy();
            tbsContent = null;
        }
        super.onDestroy();
    }


    private void exitPage() {
        // Order matters: exiting must be set before onBackPressed so handleBackPressed leaves at
        // once instead of going back in web history. The shared AppConfig.mallPageData is cleared
        // on the way out.
        exiting = true;
        AppConfig.mallPageData = null;
        _mActivity.onBackPressed();
    }

    @JavascriptInterface
    private void refreshView() {

        // JavaScript must be on for the page's alert, confirm and prompt dialogs and the bridge to
        // be used; form data and passwords are not saved.
        tbsContent.getSettings().setJavaScriptEnabled(true);
        tbsContent.getSettings().setSaveFormData(false);
        tbsContent.getSettings().setSavePassword(false);

        tbsContent.getSettings().setSupportZoom(true);
        tbsContent.getSettings().setCacheMode(2);
        tbsContent.getSettings().setDomStorageEnabled(true);

        // Pinch zoom works through the built-in controls while the on-screen zoom buttons stay
        // hidden; overview mode with a wide viewport fits wide pages to the screen width.
        tbsContent.getSettings().setBuiltInZoomControls(true);
        tbsContent.getSettings().setDisplayZoomControls(false);
        tbsContent.getSettings().setLoadWithOverviewMode(true);
        tbsContent.getSettings().setUseWideViewPort(true);
        tbsContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        tbsContent.setDefaultHandler(new DefaultHandler());

        tbsContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                com.socks.library.KLog.a("onConsoleMessage-" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                com.socks.library.KLog.a("onReceivedTitle" + title);
                // The header shows whatever title the current page reports, replacing the fixed
                // text set in onViewCreated.
                header_title.setText(title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                com.socks.library.KLog.c("openFileChooser " + 3);
                // Keeps the single-URI callback for onActivityResult or cancelFileChooser to
                // answer, then offers the media choice.
                fileCallback = uploadFile;
                showMediaChooser();
            }


            @Override
            public boolean onShowFileChooser(WebView webView,
                             ValueCallback<Uri[]> filePathCallback,
                             WebChromeClient.FileChooserParams fileChooserParams) {
                com.socks.library.KLog.c("openFileChooser " + 4 + ":" + filePathCallback.toString());
                // Returning true tells the web view the app has taken over the request, so
                // filePathCallback must later receive a value, which the result and cancel paths
                // provide.
                filePathCallbacks = filePathCallback;
                showMediaChooser();
                return true;
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                com.socks.library.KLog.a("onJsAlert-" + jsResult.toString() + "---" + s + "---" + s1);
                // Returning true below means the app shows the alert itself. Each way out of the
                // dialog (positive, negative, or cancel by outside touch) calls confirm or cancel
                // on jsResult so the page's script can continue.
                new MaterialDialog.Builder(_mActivity)
                        .title("提示")
                        .content(s1)
                        .positiveText(R.string.bga_pp_confirm)
                        .positiveColor(getResources().getColor(R.color.fu_btn_to))
                        .negativeColor(getResources().getColor(R.color.fu_text))
                        .canceledOnTouchOutside(true)
                        .onNegative((dialog1, which) -> jsResult.cancel())
                        .onPositive((dialog1, which) -> jsResult.confirm())
                        .cancelListener(dialog1 -> jsResult.cancel())
                        .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                com.socks.library.KLog.a("onJsConfirm-" + jsResult.toString() + "---" + s + "---" + s1);
                // Uses the same dialog as alerts: positive maps to confirm (true in the page), and
                // negative or cancel map to cancel (false).
                new MaterialDialog.Builder(_mActivity)
                        .title("提示")
                        .content(s1)
                        .positiveText(R.string.bga_pp_confirm)
                        .positiveColor(getResources().getColor(R.color.fu_btn_to))
                        .negativeColor(getResources().getColor(R.color.fu_text))
                        .canceledOnTouchOutside(true)
                        .onNegative((dialog1, which) -> jsResult.cancel())
                        .onPositive((dialog1, which) -> jsResult.confirm())
                        .cancelListener(dialog1 -> jsResult.cancel())
                        .show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
                // Shows the prompt message s1; positive calls confirm() and negative or cancel
                // calls cancel(), so the page's prompt call returns either way.
                new MaterialDialog.Builder(_mActivity)
                        .title("提示")
                        .content(s1)
                        .positiveText(R.string.bga_pp_confirm)
                        .positiveColor(getResources().getColor(R.color.fu_btn_to))
                        .negativeColor(getResources().getColor(R.color.fu_text))
                        .canceledOnTouchOutside(true)
                        .onNegative((dialog1, which) -> jsPromptResult.cancel())
                        .onPositive((dialog1, which) -> jsPromptResult.confirm())
                        .cancelListener(dialog1 -> jsPromptResult.cancel())
                        .show();
                return true;
            }

            @Override
            public boolean onJsTimeout() {
                com.socks.library.KLog.a("onJsTimeout-");
                return super.onJsTimeout();
            }
        });

        tbsContent.setBridgeWebViewClientListener(new SimpleBridgeWebViewClientListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Decides per link. Alipay web and app-scheme links return false. Other
                // non-http(s) schemes, such as a mailto: link, are sent to an app through
                // ACTION_VIEW and consumed with true, or return false when no app can handle them.
                // http(s) links are loaded explicitly with loadUrl.
                com.socks.library.KLog.c("超链接：" + url);
                // 支付宝相关链接不拦截
                if (url.startsWith("https://mclient.alipay.com/")) {
                    return false;
                }

                if (url.startsWith("alipays://")) {
                    return false;
                }

                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        return false;
                    }
                } else {
                    view.loadUrl(url);
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The page-finished, error and SSL-error callbacks each call hideLoading to reveal
                // tbsContent and hide empty_lay.
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }

            @Override
            public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

                hideLoading();
                String msg;
                // Maps the primary error code to one of the listed messages; any unlisted code
                // gets the generic message.
                switch (sslError.getPrimaryError()) {
                    case 0:
                        msg = "证书无效";
                        break;
                    case 1:
                        msg = "证书过期";
                        break;
                    case 2:
                        msg = "网站名称与证书不一致";
                        break;
                    case 3:
                        msg = "证书颁发机构不受信任";
                        break;
                    case 4:
                        msg = "证书日期无效";
                        break;
                    default:
                        msg = "证书错误";
                        break;
                }
                // cancel() refuses the certificate so the page does not load, and returning true
                // marks the error as handled here.
                sslErrorHandler.cancel();
                Toasty.info(appContext, msg, Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // Without a url the clients are still installed but nothing loads, so no page event ever
        // calls hideLoading.
        if (TextUtils.isEmpty(url))
            return;
        tbsContent.loadUrl(url);

    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        // Shows the web view and hides the empty placeholder.
        tbsContent.setVisibility(View.VISIBLE);
        empty_lay.setVisibility(View.GONE);
    }

    private void showMediaChooser() {
        // recordVideo selects video capture; otherwise the user picks camera or gallery in a
        // dialog.
        if (recordVideo) {
            startVideoCapture();
        } else {
            showPickerDialog();
        }
    }


    /**
     * 显示图片拾取器对话框
     */
    private void showPickerDialog() {
        // Index 0 is the camera and 1 the gallery, matching the cases in onCardDelete. Outside
        // touches do not dismiss the dialog, so the user either picks an item or presses cancel,
        // which answers the page with null.
        String[] items = {"使用相机拍照", "从相册选择"};
        new SuperDialog.Builder(getActivity())
                .setCanceledOnTouchOutside(false)
                .setItems(items, this::onCardDelete)
                .setNegativeButton("取消", this::onPickerCancelled)
                .build();
    }

    private void onCardDelete(int which) {
        // Routes the chosen dialog item to the permission request for that source; any other index
        // does nothing.
        switch (which) {
            case 0:
                // 拍照
                requestCameraPermission();
                break;
            case 1:
                // 从相册中选择
                requestStoragePermission();
                break;
        }
    }

    private void onPickerCancelled(View view) {
        cancelFileChooser();
    }

    /**
     * 请求摄像头权限
     */
    private void requestCameraPermission() {
        // Requests CAMERA through Acp with its rationale and denial texts. On grant the camera
        // starts; on denial the page request is answered with null so it does not stay pending.
        AcpOptions permission = new AcpOptions.Builder()
                .setPermissions(new String[]{android.Manifest.permission.CAMERA})
                .setDeniedMessage("获取摄像头权限失败")
                .setDeniedCloseBtn("关闭")
                .setDeniedSettingBtn("设置")
                .setRationalMessage("请允许获取摄像头权限")
                .setRationalBtn("好")
                .build();

        Acp.getInstance(appContext).request(permission, new AcpListener() {
            @Override
            public void onGranted() {
                launchCamera();
            }

            @Override
            public void onDenied(List<String> deniedList) {
                Toasty.info(appContext, "请打开摄像头权限", Toast.LENGTH_SHORT).show();
                cancelFileChooser();
            }
        });
    }

    /**
     * 请求相册权限
     */
    private void requestStoragePermission() {
        // Same flow as the camera request, but for WRITE_EXTERNAL_STORAGE, leading to the gallery
        // picker.
        AcpOptions permission = new AcpOptions.Builder()
                .setPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setDeniedMessage("获取相册权限失败")
                .setDeniedCloseBtn("关闭")
                .setDeniedSettingBtn("设置")
                .setRationalMessage("请允许获取相册权限")
                .setRationalBtn("好")
                .build();

        Acp.getInstance(appContext).request(permission, new AcpListener() {
            @Override
            public void onGranted() {
                launchGalleryPicker();
            }

            @Override
            public void onDenied(List<String> deniedList) {
                Toasty.info(appContext, "请打开相册相关权限", Toast.LENGTH_SHORT).show();
                cancelFileChooser();
            }
        });
    }

    private void launchCamera() {
        // The camera writes into tempFile through this URI, and onActivityResult reads photoUri
        // back for request code 100.
        photoUri = Uri.fromFile(tempFile);
        CameraIntentHelper.startCamera(this, photoUri, 100);
    }

    private void launchGalleryPicker() {
        // Results return under request code 101, where only the first selected path is used.
        Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(appContext, null, 1, null, false);
        startActivityForResult(photoPickerIntent, 101);
    }

    @Override
    public void onResume() {
        // Forwards resume and pause to the web view so its page state follows the fragment's
        // lifecycle.
        tbsContent.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        tbsContent.onPause();
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        // Layout used by the base class; it must contain every id bound in
        // FragmentMallCenter_ViewBinding, or binding fails.
        return R.layout.fragment_mall_center_layout;
    }
}
