// Stand-in for TbsJsBridge (the JS bridge of the X5 renderer, not rebuilt): the page-event listener of a
// TbsBridgeWebView, under its scrambled name j and scrambled member names.
package com.hjhrq1991.library.tbs;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

public class j {
    /** shouldOverrideUrlLoading */
    public boolean a(WebView view, String url) {
        return false;
    }

    /** onPageStarted */
    public void a(WebView view, String url, Bitmap favicon) {
    }

    /** onPageFinished */
    public void b(WebView view, String url) {
    }

    /** shouldInterceptRequest(url) */
    public WebResourceResponse d(WebView view, String url) {
        return null;
    }

    /** shouldInterceptRequest(request) */
    public WebResourceResponse a(WebView view, WebResourceRequest request) {
        return null;
    }

    /** onReceivedError */
    public void a(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** onReceivedSslError */
    public boolean a(WebView view, SslErrorHandler handler, SslError error) {
        return false;
    }
}
