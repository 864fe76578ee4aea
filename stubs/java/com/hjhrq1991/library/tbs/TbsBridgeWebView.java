// Stand-in for TbsJsBridge (the JS bridge of the X5 renderer, not rebuilt): the stand-in WebView with a
// default handler and a page-event listener, to which it passes each page started and finished.
package com.hjhrq1991.library.tbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class TbsBridgeWebView extends WebView {
    private DefaultHandler defaultHandler;
    private SimpleBridgeWebViewClientListener listener;

    public TbsBridgeWebView(Context context) {
        super(context);
        init();
    }

    public TbsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }
        });
    }

    public void setDefaultHandler(DefaultHandler handler) {
        defaultHandler = handler;
    }

    public void setBridgeWebViewClientListener(SimpleBridgeWebViewClientListener listener) {
        this.listener = listener;
    }
}
