// Stand-in for the WeChat SDK (sign-in, pay and share through the WeChat app, not rebuilt): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
