/*
 * Checks a server for a newer app version, asks the user to upgrade, downloads the APK with
 * progress shown in a dialog and a custom notification, and then opens the system installer.
 * checkUpdate stores the caller's version code, name and Activity in fields, and its asynchronous
 * request hands the JSON to parseVersionInfo, which picks a forced or an optional dialog. The
 * upgrade button calls showDownloadNotification before downloadApk, because the download callbacks
 * update the notification, RemoteViews and manager it creates. The outcome reaches a main-looper
 * Handler as a message, which posts the final notification and starts installation.
 */
package com.obnolix.libraryversionupdate;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.obnolix.librarythird.utils.LoadingDialog;

import java.io.File;
import java.util.TreeMap;

import es.dmoral.toasty.Toasty;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * overall:为线上包检测 版本更新器 提供服务
 */

public class VersionUpdater {
    /**
     * One shared instance holds all download state, so a second check overwrites the fields of the
     * first.
     */
    static VersionUpdater instance;
    public File cacheFile = null;
    public File apkFile = null;
    MaterialDialog progressDialog;
    MaterialDialog promptDialog;
    public final String tag = "erma";
    private NotificationManager notificationManager;
    private Notification notification;
    private PendingIntent pendingIntent;
    private Handler handler;
    private RemoteViews remoteViews;
    private String baseUrl = "http://192.168.1.66:8080";
    private int currentVersionCode = 0;
    private String appName = "App";
    private String downloadUrl;
    private String notifyTitle;
    private int iconRes;
    Context context;
    /**
     * These are compile-time constants, so the handler's switch can use them as case labels.
     */
    private final int enabledFlag = 1;
    private final int disabledFlag = 0;

    public static VersionUpdater getInstance() {
        if (instance == null) {
            synchronized (VersionUpdater.class) {
                if (instance == null) {
                    // The lock plus the second null check stop two threads that both saw null from
                    // each creating an instance.
                    instance = new VersionUpdater();
                }
            }
        }
        return instance;
    }

    public void checkUpdate(TreeMap<String, String> map, int currentVersionCode, String appName, String baseurl, Activity activity, final int iconResRef) {
        // These fields are read later by parseVersionInfo and by the dialog callbacks, after this
        // method has returned.
        this.currentVersionCode = currentVersionCode;
        this.appName = appName;
        this.baseUrl = baseurl;
        this.context = activity;
        LoadingDialog.createDialog(context, "请稍等", false, null);

        final RequestParams params = new RequestParams(this.baseUrl + "/api/version/getVersionInfo");
        // A key missing from the map gives a null parameter value.
        params.addParameter("client", map.get("client"));
        params.addParameter("clientType", map.get("clientType"));
        params.addParameter("sign", map.get("sign"));
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                KLog.a("onSuccess-" + result);
                parseVersionInfo(result, iconResRef);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Called after success, error or cancellation alike, so the loading dialog always
                // closes.
                LoadingDialog.closeDialog();
            }
        });
    }

    /**
     * 将服务器返回的版本信息 进行比较
     *
     * @param result：版本信息的json字符串
     */
    private void parseVersionInfo(String result, int iconResRef) {
        JSONObject jatemp = JSON.parseObject(result);
        // The response wraps the version object as a string under data; an empty or absent data
        // ends the check silently.
        if (TextUtils.isEmpty(jatemp.getString("data")))
            return;
        JSONObject versionData = JSONObject.parseObject(jatemp.getString("data"));
        // Unboxed to int, so the response must contain versionCode.
        int latestVersionNum = versionData.getInteger("versionCode"); //这是服务器上的versionCode
        String status = versionData.getString("status");
        String versionUrl = versionData.getString("versionUrl");

        KLog.a("analysisInfo-" + currentVersionCode + "---" + latestVersionNum + status + versionUrl);

        // Without a status or a download address there is nothing to act on, so no dialog appears.
        if (status == null || versionUrl == null)
            return;
        // 包信息配置 准备
        iconRes = iconResRef;
        downloadUrl = versionUrl;
        notifyTitle = appName;
        // Only a strictly newer code prompts: with current 5, server 6 shows a dialog and server 5
        // does nothing.
        if (latestVersionNum > currentVersionCode) {
            // Status "1" gives a forced upgrade: the dialog cannot be dismissed, and its only
            // alternative to upgrading is the EXIT_APP broadcast.
            if (status.equals("1")) {
                promptDialog = new MaterialDialog.Builder(context)
                        .title("版本升级")
                        .content("发现新版本,按确定升级")
                        .positiveText("升级")
                        .negativeText("退出" + appName)
                        .negativeColorRes(R.color.err_color)
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Intent exitApp = new Intent();
                                exitApp.setAction("EXIT_APP");
                                context.sendBroadcast(exitApp);
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // An address ending in .apk is downloaded in-app; any other
                                // address is handed to whatever app the user picks to view it.
                                if (downloadUrl.endsWith(".apk")) {
                                    // The notification must exist before the download starts,
                                    // since onLoading and onError use its views and manager.
                                    showDownloadNotification();
                                    downloadApk(downloadUrl);
                                    progressDialog = new MaterialDialog.Builder(context)
                                            .title("版本升级")
                                            .content("正在升级")
                                            .progress(false, 100)//进度条显示
                                            .progressIndeterminateStyle(true)
                                            .canceledOnTouchOutside(false)
                                            .cancelable(false)
                                            .show();
                                } else {
                                    Uri url = Uri.parse(downloadUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                                    context.startActivity(Intent.createChooser(intent, "请选择"));
                                }
                            }
                        }).show();
            } else {
                // Any other status gives an optional upgrade that can be cancelled or dismissed
                // with no further effect.
                new MaterialDialog.Builder(context)
                        .title("版本升级")
                        .content("发现新版本,请升级体验")
                        .positiveText("升级")
                        .negativeText("取消")
                        .negativeColor(context.getResources().getColor(R.color.gray))
                        .canceledOnTouchOutside(true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (downloadUrl.endsWith(".apk")) {
                                    showDownloadNotification();
                                    downloadApk(downloadUrl);
                                    progressDialog = new MaterialDialog.Builder(context)
                                            .title("版本升级")
                                            .content("正在升级")
                                            .progress(false, 100)//进度条显示
                                            .progressIndeterminateStyle(true)
                                            .canceledOnTouchOutside(false)
                                            .cancelable(false)
                                            .show();
                                } else {
                                    Uri url = Uri.parse(downloadUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                                    context.startActivity(Intent.createChooser(intent, "请选择"));
                                }
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }).show();
            }
        }
    }

    /**
     * 利用xutils开源框架 直接下载apk包至内置sdk
     *
     * @param downUrl 包下载地址
     */
    public void downloadApk(String downUrl) {

        // If external storage is not mounted nothing is downloaded and no message is sent.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String appPathCache = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator;

            RequestParams requestParams = new RequestParams(downUrl);
            requestParams.setSaveFilePath(appPathCache);
            // Auto-rename keeps an existing file of the same name by saving under a new one.
            requestParams.setAutoRename(true);

            // 预先取得消息对象,下载结束时发送
            final Message message = getHandler().obtainMessage();
            x.http().get(requestParams, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    KLog.c("下载suceess" + file.getAbsolutePath());
                    message.what = enabledFlag;
                    // Stored before the message is sent, because the handler builds the installer
                    // URI from this file.
                    apkFile = file;
                    getHandler().sendMessage(message);
                    Toasty.success(context, "下载完成，请安装新版本", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    KLog.e("下载失败");
                    notificationManager.cancel(com.obnolix.librarythird.R.layout.notification_item);
                    Toasty.error(context, "下载失败", Toast.LENGTH_SHORT).show();
                    message.what = disabledFlag;
                    getHandler().sendMessage(message);
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }
                @Override
                public void onWaiting() {

                }
                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long l, long l1, boolean b) {
                    //更新状态栏
                    int percent = (int) ((100 * l1) / l);
                    progressDialog.setProgress(percent);
                    progressDialog.setProgressNumberFormat("%1d/%2d");
                    remoteViews.setTextViewText(R.id.notificationPercent, percent + "%");
                    // The int casts assume sizes below Integer.MAX_VALUE bytes.
                    remoteViews.setProgressBar(R.id.notificationProgress, (int) l, (int) l1, false);
                    notification.contentView = remoteViews;
                    // Reposting with the same id updates the existing notification in place rather
                    // than adding another.
                    notificationManager.notify(R.layout.notification_item, notification);
                }

                @Override
                public void onFinished() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * From Android 7 a file:// uri may not leave the app: the installer gets the package through
     * the app's FileProvider, with read access granted.
     */
    private Uri apkUri() {
        // The authority must match the FileProvider declared in the app manifest, or getUriForFile
        // throws.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile)
                : Uri.fromFile(apkFile);
    }

    private void installApk() {
        Uri data = apkUri();
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Set flags for the intent
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Set data and type
        install.setDataAndType(
                data,
                "application/vnd.android.package-archive");
        // Start new activity
        context.startActivity(install);
    }

    public void showDownloadNotification() {
        notification = new Notification(iconRes, notifyTitle + "正在下载", System.currentTimeMillis());
//通过RemoteViews实例化一个带进度条的view对象，此view对象可设置为通知栏的view对象。这里就是他与一般通知不一样的地方了。eg:在下面代码可以找到此对象与xml的关系
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        //这里的R.layout.notification_item代表对应的xml文件，
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_item);
        remoteViews.setTextViewText(R.id.notificationTitle, notifyTitle + "正在下载");
        remoteViews.setTextViewText(R.id.notificationPercent, "0%");
        remoteViews.setImageViewResource(R.id.notificationImage, iconRes);
        // Starts at 0 of 100; onLoading later switches to byte counts.
        remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = remoteViews;
        // The manager is fetched here, so this method must run before any download callback that
        // uses it.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The layout's resource id doubles as the notification id, which is how later updates and
        // the cancel in onError find it.
        notificationManager.notify(R.layout.notification_item, notification);
    }

    private Handler getHandler() {
        if (handler == null) {
            // Bound to the main looper, so handleMessage runs on the UI thread, where it can start
            // activities and post notifications.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case disabledFlag:
                            // After a failed download the notification becomes dismissible.
                            notification.flags = Notification.FLAG_AUTO_CANCEL;
                            break;
                        case enabledFlag:
                            Uri data = apkUri();
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(data, "application/vnd.android.package-archive");
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Request code 0 and no flags: for a matching intent the system may
                            // return an existing PendingIntent rather than a new one.
                            pendingIntent = PendingIntent.getActivity(context, 0, install, 0);
                            // Tapping the finished download's notification opens the installer.
                            notification.contentIntent = pendingIntent;
                            notification.flags = Notification.FLAG_AUTO_CANCEL;
                            // Reposting with the same id replaces the ongoing progress
                            // notification with a tappable, auto-cancelling one.
                            notificationManager.notify(R.layout.notification_item, notification);
                            // Installation also starts at once, without waiting for a tap on the
                            // notification.
                            installApk();
                            break;

                    }
                }
            };
        }
        return handler;
    }
}
