// Stand-in for the X5 web engine (a renderer, not rebuilt): the engine-side web view client; a(view, url) intercepts a request.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebViewClient {
    b_2 a(IX5WebViewBase webView, String url);
}
