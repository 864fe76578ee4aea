/*
 * An abstract IX5WebViewClient that passes shouldInterceptRequest to the client in field a. It
 * returns null when no client is set.
 */
package com.tencent.smtt.export.external.a;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;
import com.tencent.smtt.export.external.interfaces.IX5WebViewClient;

public abstract class b_2 implements IX5WebViewClient {
    protected IX5WebViewClient a;
    private boolean b = false;

    // Delegates to the wrapped client when one is set.
    @Override
    public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(IX5WebViewBase webView, String str) {
        IX5WebViewClient wrapped = this.a;
        if (wrapped != null) {
            return wrapped.shouldInterceptRequest(webView, str);
        }
        return null;
    }

    /**
     * Empty hook that ignores all its arguments; subclasses may override it.
     */
    public void a(IX5WebViewBase webView, int event, int flags, String url, Bitmap bitmap) {
    }
}
