// Stand-in for the X5 web engine (a renderer, not rebuilt): the engine-side web view client; shouldInterceptRequest(view, url) intercepts a request.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebViewClient {
    WebResourceResponse shouldInterceptRequest(IX5WebViewBase webView, String url);
}
