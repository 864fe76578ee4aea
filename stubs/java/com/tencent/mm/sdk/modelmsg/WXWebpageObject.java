// Stand-in for the WeChat SDK (sign-in, pay and share through the WeChat app, not rebuilt): a web page to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
