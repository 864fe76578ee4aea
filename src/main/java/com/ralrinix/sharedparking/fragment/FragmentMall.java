/*
 * Shows a web page inside a fragment, with a header whose title follows the page and two throttled
 * header buttons. The URL arrives through newInstance's arguments and is read in onCreate.
 * refreshView then configures the TbsBridgeWebView, installs the chrome and navigation listeners,
 * and loads the URL. When the page asks for a file, the chooser callback is stored in one of two
 * fields and camera and storage permissions are requested. A photo or a short video is then
 * captured, chosen by the last navigated URL, and onActivityResult hands the resulting Uri back to
 * the stored callback. Back presses step through the web history unless exitPage has set the
 * exiting flag.
 */
package com.ralrinix.sharedparking.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.hjhrq1991.library.tbs.DefaultHandler;
import com.hjhrq1991.library.tbs.SimpleBridgeWebViewClientListener;
import com.hjhrq1991.library.tbs.TbsBridgeWebView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.CameraIntentHelper;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FragmentMall extends BaseFragment {

    @BindView(R.id.header_btn)
    ImageView header_btn;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_title)
    TextView header_title;
    @BindView(R.id.header_setting_iv)
    ImageView header_setting_iv;
    @BindView(R.id.header_setting_lay)
    LinearLayout header_setting_lay;
    @BindView(R.id.empty_lay)
    RelativeLayout empty_lay;
    @BindView(R.id.tbsContent)
    TbsBridgeWebView tbsContent;

    /**
     * Uri of tempImageFile for the current photo capture, kept so a camera result that carries no
     * Intent data can still be answered with this Uri.
     */
    private Uri captureUri;
    /**
     * Single-Uri callback stored by openFileChooser; every path that answers it sets it back to
     * null so one chooser request is answered once.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Array callback stored by onShowFileChooser; it is answered and then cleared in the same way
     * as uploadCallback.
     */
    private ValueCallback<Uri[]> uploadCallbackArray;
    private final String placeholder = "";
    // Set when the page being loaded asks for a video instead of a photo
    private boolean isVideoCapture = false;
    /**
     * Address loaded by refreshView; it stays empty unless the "url" argument is non-empty.
     */
    String url = "";

    private String pendingTitle = "";

    /**
     * Once true, handleBackPressed returns true immediately without touching the web history.
     */
    private boolean exiting = false;

    /**
     * Puts the URL under the "url" key, which onCreate reads back; a null or empty URL leaves the
     * field as the empty string.
     */
    public static FragmentMall newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        FragmentMall fragment = new FragmentMall();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the "url" argument into the field only when it is non-empty, so newInstance("")
     * leaves url as "" and refreshView later calls loadUrl with an empty string.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.socks.library.KLog.a("onCreate-" + url);
        String argUrl = getArguments().getString("url");
        if (!TextUtils.isEmpty(argUrl)) {
            url = argUrl;
        }
        com.socks.library.KLog.a("onCreate-" + url);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Blanks the header title so it is only filled in by onReceivedTitle, then configures the web
     * view and starts the load.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_title.setText("");
        header_title.setVisibility(View.VISIBLE);
        refreshView();
    }

    /**
     * Click streams are bound only after the enter animation. throttleFirst(500 ms) passes the
     * first tap and drops the rest in that window, so taps 200 ms apart give one call.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        com.jakewharton.rxbinding2.view.RxView.clicks(header_setting_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            onSettingClick(o);
        });

        com.jakewharton.rxbinding2.view.RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            onBackClick(o);
        });
    }

    /**
     * The setting button leaves the page through exitPage rather than a plain back press.
     */
    private void onSettingClick(Object o) throws Exception {

        exitPage();
    }

    /**
     * Goes through the activity's back handling, which lets handleBackPressed decide between web
     * history and leaving.
     */
    private void onBackClick(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    /**
     * Returns false right after calling goBack when the web view has history, and true when there
     * is no history or exitPage is running. deleteOnExit only schedules removal of the temp photo
     * when the JVM exits.
     */
    @Override
    public Boolean handleBackPressed() {
        super.handleBackPressed();

        if (exiting) {
            return true;
        }

        tempImageFile.deleteOnExit();

        if (tbsContent.canGoBack()) {
            // Do goBack() logic
            tbsContent.goBack();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Built once, when the fragment is constructed: the external storage root plus the current
     * thread's CPU time in milliseconds plus ".jpg", so a value of 1234 gives "<root>/1234.jpg".
     * Every photo taken by this fragment instance reuses this path.
     */
    private File tempImageFile = new File(Environment.getExternalStorageDirectory().getPath()
            + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");

    /**
     * 拍照，传入临时文件获取原始图片
     */
    private void takePhoto() {
        captureUri = Uri.fromFile(tempImageFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureUri = FileProvider.getUriForFile(appContext,
                    appContext.getPackageName() + ".fileprovider", tempImageFile);
        }
        CameraIntentHelper.startCamera(this, captureUri, 100);
    }

    /**
     * 录制视频
     */
    private void recordVideo() {
        // Request code 120 is the one onActivityResult treats as a video result.
        Intent recordVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // 设置视频的清晰度，0为最低质量，1为最高质量
        recordVideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // 设置视频录制的最长时间，单位为秒
        recordVideo.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 3);
        startActivityForResult(recordVideo, 120);
    }

    /**
     * Request code 100: with no stored callback it returns. With null data, the array callback
     * goes to handleFileResult and the single callback gets captureUri on RESULT_OK, null
     * otherwise. With data, the single callback gets data.getData() instead. Request code 120: the
     * array callback gets [data Uri] on RESULT_OK, which can hold a null element when data is
     * null, and an empty array otherwise. The single callback gets that Uri or Uri.EMPTY.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.socks.library.KLog.a("onActivityResult" + data);
        if (requestCode == 100) {
            if (uploadCallback == null && uploadCallbackArray == null) {
                return;
            }
            if (data == null) {
                if (uploadCallbackArray != null) {
                    handleFileResult(requestCode, resultCode, null);
                } else {
                    uploadCallback.onReceiveValue(resultCode == Activity.RESULT_OK ? captureUri : null);
                    uploadCallback = null;
                }
                return;
            }
            Uri result = resultCode == Activity.RESULT_OK ? data.getData() : null;

            if (uploadCallbackArray != null) {
                handleFileResult(requestCode, resultCode, data);

            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }

        } else if (requestCode == 120) {
            if (uploadCallback == null && uploadCallbackArray == null) {
                return;
            }
            Uri result = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
            if (uploadCallbackArray != null) {
                if (resultCode == Activity.RESULT_OK) {
                    uploadCallbackArray.onReceiveValue(new Uri[]{result});
                    uploadCallbackArray = null;
                } else {
                    uploadCallbackArray.onReceiveValue(new Uri[]{});
                    uploadCallbackArray = null;
                }
            } else if (uploadCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                } else {
                    uploadCallback.onReceiveValue(Uri.EMPTY);
                    uploadCallback = null;
                }

            }
        }
    }

    /**
     * Acts only for request code 100 with an array callback. Not OK yields null. OK with no data
     * yields [captureUri]. With data, a ClipData of n items gives n Uris, but a non-null data
     * string then replaces the whole array with that one parsed Uri, so two clip items plus a data
     * string give one element.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void handleFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && uploadCallbackArray != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    results = new Uri[]{captureUri};
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }

            }

            uploadCallbackArray.onReceiveValue(results);
            uploadCallbackArray = null;
        }
    }

    /**
     * Detaches both clients, loads an empty page and clears history before destroy(), then drops
     * the reference, all ahead of super.onDestroy().
     */
    @Override
    public void onDestroy() {
        tbsContent.removeAllViews();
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

    /**
     * exiting must be set before onBackPressed, otherwise handleBackPressed would step back
     * through web history instead of leaving. AppConfig.token is cleared on the way out.
     */
    private void exitPage() {
        exiting = true;
        AppConfig.token = null;
        _mActivity.onBackPressed();

    }

    /**
     * Must run after the views are bound, because every step uses tbsContent. loadUrl is called
     * last, so the page's first events already reach the listeners installed here.
     */
    @JavascriptInterface
    private void refreshView() {
        // Page scripts reach the bridge as window.JSInterface, for example
        // JSInterface.processFormInputVerifyName(value).
        tbsContent.addJavascriptInterface(new JsVerifyBridge(), "JSInterface");

        tbsContent.getSettings().setJavaScriptEnabled(true);
        tbsContent.getSettings().setSaveFormData(false);
        tbsContent.getSettings().setSavePassword(false);
        tbsContent.getSettings().setSupportZoom(true);
        tbsContent.getSettings().setDomStorageEnabled(true);
        tbsContent.getSettings().setBuiltInZoomControls(true);
        tbsContent.getSettings().setDisplayZoomControls(false);
        tbsContent.getSettings().setLoadWithOverviewMode(true);
        tbsContent.getSettings().setUseWideViewPort(true);
        tbsContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        DefaultHandler default_handler = new DefaultHandler();
        tbsContent.setDefaultHandler(default_handler);
        // Returning true from the alert, confirm and prompt handlers means the page's dialog waits
        // on the JsResult. Each MaterialDialog resolves it on every exit: outside touch or
        // negative cancels, positive confirms.
        tbsContent.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                com.socks.library.KLog.a("onConsoleMessage-" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            // Supplies a blank 80 by 80 ARGB bitmap as the video poster.
            @Override
            public Bitmap getDefaultVideoPoster() {
                return Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
            }

            // Each page title goes straight into the header, replacing the blank set in
            // onViewCreated.
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                com.socks.library.KLog.a("onReceivedTitle" + s);
                header_title.setText(s);
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {

                super.onProgressChanged(webView, i);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {

                com.socks.library.KLog.a("onJsAlert-" + jsResult.toString() + "---" + s + "---" + s1);

                MaterialDialog dialog_show = new MaterialDialog.Builder(_mActivity)
                        .title("提示")
                        .content(s1)
                        .positiveText(R.string.bga_pp_confirm)
                        .positiveColor(getResources().getColor(R.color.fu_btn_to))
                        .negativeColor(getResources().getColor(R.color.fu_text))
                        .canceledOnTouchOutside(true)
                        .cancelListener(dialog -> jsResult.cancel())
                        .onNegative((dialog, which) -> {
                            jsResult.cancel();
                        })
                        .onPositive((dialog, which) -> {
                            jsResult.confirm();
                        }).show();

                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {

                com.socks.library.KLog.a("onJsConfirm-" + jsResult.toString() + "---" + s + "---" + s1);

                MaterialDialog dialog_show = new MaterialDialog.Builder(_mActivity)
                        .title("提示")
                        .content(s1)
                        .positiveText(R.string.bga_pp_confirm)
                        .positiveColor(getResources().getColor(R.color.fu_btn_to))
                        .negativeColor(getResources().getColor(R.color.fu_text))
                        .canceledOnTouchOutside(true)
                        .cancelListener(dialog -> jsResult.cancel())
                        .onNegative((dialog, which) -> {
                            jsResult.cancel();
                        })
                        .onPositive((dialog, which) -> {
                            jsResult.confirm();
                        }).show();

                return true;
            }

            // The dialog shows only the message with no input field, so the prompt is answered
            // with a bare confirm or cancel.
            @Override
            public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {

                MaterialDialog dialog_show = new MaterialDialog.Builder(_mActivity)
                        .title("提示")
                        .content(s1)
                        .positiveText(R.string.bga_pp_confirm)
                        .positiveColor(getResources().getColor(R.color.fu_btn_to))
                        .negativeColor(getResources().getColor(R.color.fu_text))
                        .canceledOnTouchOutside(true)
                        .cancelListener(dialog -> jsPromptResult.cancel())
                        .onNegative((dialog, which) -> {
                            jsPromptResult.cancel();
                        })
                        .onPositive((dialog, which) -> {
                            jsPromptResult.confirm();
                        }).show();
                return true;
            }

            // Both chooser entry points only store the callback and ask for permissions; the
            // capture starts in the permission listener.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                com.socks.library.KLog.c("openFileChooser 3");
                uploadCallback = valueCallback;
                requestCapturePermissions();
            }

            // Returning true commits to answering filePathCallback later, through onActivityResult
            // or onDenied.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                com.socks.library.KLog.c("openFileChooser 4:" + filePathCallback.toString());
                uploadCallbackArray = filePathCallback;
                requestCapturePermissions();
                return true;
            }

            @Override
            public boolean onJsTimeout() {
                com.socks.library.KLog.a("onJsTimeout-");
                return super.onJsTimeout();
            }
        });

        // Navigation hooks: page finish and load errors both reveal the web view, and URL loading
        // decides between in-view loading and external apps.
        tbsContent.setBridgeWebViewClientListener(new SimpleBridgeWebViewClientListener() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            }

            @Override
            public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                com.socks.library.KLog.a("shouldInterceptRequest-" + s);


                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView webView,
                                                                   WebResourceRequest
                                                                           resourceRequest) {
                return super.shouldInterceptRequest(webView, resourceRequest);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                com.socks.library.KLog.a("onPageFinished-" + s);
                hideLoading();
            }

            // Runs on every navigation, so isVideoCapture reflects only the latest URL. A URL
            // containing "checkVideo.jsps" makes the next file chooser record video; any other URL
            // switches back to photo.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                com.socks.library.KLog.a("超链接：" + url);

                String isVideo = "checkVideo.jsps";
                isVideoCapture = url.contains(isVideo);

                // Web addresses are loaded in this same view rather than handed to a browser.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return false;
                }

                // Non-web schemes are handed to other apps
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With component and selector cleared, the system resolves the intent from the
                    // data Uri and the browsable category alone.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return false;
                } catch (ActivityNotFoundException e) {
                    if (url.startsWith("alipays://")) {
                        view.loadUrl(url);
                        return false;
                    }
                }

                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hideLoading();
            }

            @Override
            public boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                hideLoading();

                // Maps primary error codes 0 to 4 to specific messages; any other code gets the
                // generic certificate message.
                String s = "";
                switch (error.getPrimaryError()) {
                    case 0:
                        s = "证书无效";
                        break;
                    case 1:
                        s = "证书过期";
                        break;
                    case 2:
                        s = "网站名称与证书不一致";
                        break;
                    case 3:
                        s = "证书颁发机构不受信任";
                        break;
                    case 4:
                        s = "证书日期无效";
                        break;
                    default:
                        s = "证书错误";
                        break;
                }

                // Let the user decide whether to continue despite the certificate error; closing
                // the dialog cancels the load
                MaterialDialog dialog_show = new MaterialDialog.Builder(_mActivity)
                        .title("提示")
                        .content(s + "，是否继续")
                        .positiveText(R.string.bga_pp_confirm)
                        .positiveColor(getResources().getColor(R.color.fu_btn_to))
                        .negativeColor(getResources().getColor(R.color.fu_text))
                        .canceledOnTouchOutside(true)
                        .cancelListener(dialog -> handler.cancel())
                        .onNegative((dialog, which) -> {
                            handler.cancel();
                        })
                        .onPositive((dialog, which) -> {
                            handler.proceed();
                        }).show();
                return true;
            }
        });

        tbsContent.loadUrl(url);
    }

    /**
     * The static fields are shared by every bridge instance and every fragment, and keep the last
     * value the page sent until it is overwritten.
     */
    static class JsVerifyBridge {
        public static String verifyName;
        public static String verifyCertNum;

        /**
         * Exposed to page scripts; it stores the value the page sends.
         */
        @JavascriptInterface
        public void processFormInputVerifyName(String name) {
            com.socks.library.KLog.a("verifyName-->" + name);
            verifyName = name;
        }

        @JavascriptInterface
        public void processFormInputVerifyCertNum(String certNum) {
            com.socks.library.KLog.a("verifyCertNum-->" + certNum);
            verifyCertNum = certNum;
        }
    }

    /**
     * Besides the base behaviour, it shows the web view and hides the empty layout; it runs on
     * page finish, load error and SSL error.
     */
    @Override
    protected void hideLoading() {
        super.hideLoading();
        tbsContent.setVisibility(View.VISIBLE);
        empty_lay.setVisibility(View.GONE);
    }

    /**
     * Requests CAMERA and WRITE_EXTERNAL_STORAGE together. Both stored chooser callbacks stay
     * pending until either the capture result or onDenied answers them.
     */
    private void requestCapturePermissions() {
        Acp acp = Acp.getInstance(appContext);
        acp.request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setDeniedMessage("获取权限失败")
                        .setDeniedCloseBtn("关闭")
                        .setDeniedSettingBtn("设置")
                        .setRationalMessage("请点击允许获取相关权限")
                        .setRationalBtn("好")
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // Chooses between video and photo by the flag set in
                        // shouldOverrideUrlLoading.
                        if (isVideoCapture) {
                            recordVideo();
                        } else {
                            takePhoto();
                        }
                    }

                    // Both stored callbacks get null and are cleared, so the page's file request
                    // ends with no files.
                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        es.dmoral.toasty.Toasty.info(appContext, "请打开相关权限", Toast.LENGTH_SHORT).show();
                        if (uploadCallbackArray != null) {
                            uploadCallbackArray.onReceiveValue(null);
                            uploadCallbackArray = null;
                        }
                        if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(null);
                            uploadCallback = null;
                        }
                    }
                });
    }

    /**
     * The web view is resumed before the base class and paused before it in onPause.
     */
    @Override
    public void onResume() {
        tbsContent.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        tbsContent.onPause();
        super.onPause();
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    /**
     * Returns the layout resource id this fragment reports to the base class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_layout2;
    }
}
