// Stand-in for the X5 web engine (a renderer, not rebuilt): a plain FrameLayout that fetches and shows nothing.
// It records each page it is asked to load in its history, reports the page to its client (started and
// finished, posted on the main looper), goes back through the history and keeps the
// JavaScript interface objects. getUrl and getJavascriptInterface are for tests.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebSettings settings = new WebSettings();
    private final List<String> history = new ArrayList<>();
    private final Map<String, Object> javascriptInterfaces = new HashMap<>();
    private int current = -1;
    private boolean destroyed;
    private WebViewClient client;
    private WebChromeClient chromeClient;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    public void setWebChromeClient(WebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    /** "javascript:" URLs are accepted and, with no script engine, run nothing. */
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            open(url);
        }
    }

    /** The history entry is historyUrl, or about:blank. */
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        open(historyUrl != null ? historyUrl : "about:blank");
    }

    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean canGoBack() {
        return current > 0;
    }

    public void goBack() {
        if (canGoBack() && !destroyed) {
            current--;
            report(history.get(current));
        }
    }

    /** Nothing runs, so nothing to pause. */
    public void onPause() {
    }

    public void onResume() {
    }

    /** Only the current page stays. */
    public void clearHistory() {
        if (current >= 0) {
            String url = history.get(current);
            history.clear();
            history.add(url);
            current = 0;
        }
    }

    public String getUrl() {
        return current >= 0 ? history.get(current) : null;
    }

    public Object getJavascriptInterface(String name) {
        return javascriptInterfaces.get(name);
    }

    private void open(String url) {
        if (destroyed) {
            return;
        }
        while (history.size() > current + 1) {
            history.remove(history.size() - 1);
        }
        history.add(url);
        current++;
        report(url);
    }

    private void report(final String url) {
        handler.post(() -> {
            if (client != null) {
                client.onPageStarted(this, url, null);
            }
            if (client != null) {
                client.onPageFinished(this, url);
            }
        });
    }
}
