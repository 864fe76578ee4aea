// Stand-in for the WeChat SDK (sign-in, pay and share through the WeChat app, not rebuilt): WeChat is taken as not installed: registering is accepted, requests are sent nowhere and get no answer,
// and handleIntent only passes on a sign-in or pay answer found in an intent (as WeChat would send it).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            /** Not installed: nothing is sent, as the SDK reports with false. */
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                int type = intent == null ? 0 : intent.getIntExtra("_wxapi_command_type", 0);
                if (type != SendAuth.TYPE && type != 5) {
                    return false;
                }
                handler.onResp(type == 5 ? new PayResp(intent.getExtras()) : new SendAuth.Resp(intent.getExtras()));
                return true;
            }
        };
    }
}
