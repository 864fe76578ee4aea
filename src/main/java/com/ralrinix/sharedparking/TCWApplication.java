/*
 * Sets up the process when the app starts. onCreate stores itself as the shared instance, then
 * initialises push, maps, the WX API, routing, xUtils, Fragmentation and EventBus, and registers a
 * receiver that ends the app on an EXIT_APP broadcast. Other classes reach it through getInstance
 * to track activities and to exit.
 */
package com.ralrinix.sharedparking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralrinix.sharedparking.util.AppConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obnolix.librarybaidumap.BaiduMapManager;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class TCWApplication extends VApplication {
    /**
     * Shared API handle that onCreate creates from AppConfig.appId.
     */
    public static IWXAPI wxApi;
    static TCWApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first because JPushInterface.init reads it back through getInstance.
        instance = this;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getInstance());

        BaiduMapManager.getInstance().init(this);
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.appId, false);
        // The same appId both creates the API and registers the app.
        wxApi.registerApp(AppConfig.appId);
        // 初始化路由
        ARouter.init(this);
        //初始化Xutils3
        org.xutils.x.Ext.init(this);
        org.xutils.x.Ext.setDebug(false); // 是否输出debug日志
        //初始化Fragmentation
        initFragmentation();
        //初始化EventBus
        initEventBus();
        initPlaceholder();
        // VersionUpdater broadcasts EXIT_APP when the user leaves a forced update instead of upgrading.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exitApplication();
            }
        }, new IntentFilter("EXIT_APP"));

    }

    private void initPlaceholder() {
    }

    /**
     * Installs a default bus that neither posts NoSubscriberEvent nor logs when an event has no
     * subscriber. This must run before any EventBus.getDefault call, because the default bus
     * cannot be replaced once it has been created.
     */
    private void initEventBus() {
        EventBusBuilder defaultInstance = EventBus.builder();
        defaultInstance.sendNoSubscriberEvent(false);
        defaultInstance.logNoSubscriberMessages(false);
        defaultInstance.installDefaultEventBus();
    }

    private void initFragmentation() {
        Fragmentation.builder()
                // 隐藏栈视图
                .stackViewMode(Fragmentation.NONE)
                .debug(false)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {

                    }
                })
                .install();
    }

    /**
     * Returns the object stored by onCreate; if none is stored yet, it creates and keeps a plain
     * new TCWApplication.
     */
    public static TCWApplication getInstance() {
        if (instance == null) {
            instance = new TCWApplication();
        }
        return instance;
    }

}
