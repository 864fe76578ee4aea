/*
 * Receives the WeChat SDK callback for a payment. Both a fresh launch and a re-delivered intent
 * are handed to the shared API object, which calls back into onResp. A payment response is posted
 * on the default EventBus as a CodeHolder carrying its errCode, and the activity then finishes.
 * Requests are ignored.
 */
package com.ralrinix.sharedparking.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrinix.sharedparking.TCWApplication;
import com.ralrinix.sharedparking.event.CodeHolder;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands a payment's result here; the pay screens get its errCode as a CodeHolder event.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TCWApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TCWApplication.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type is ignored, and the activity stays open.
        if (resp instanceof PayResp) {
            EventBus.getDefault().post(new CodeHolder(resp.errCode));
            finish();
        }
    }
}
