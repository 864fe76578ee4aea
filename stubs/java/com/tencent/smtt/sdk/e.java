// Stand-in for the X5 web engine (a renderer, not rebuilt): WebChromeClient as the code also writes it, under
// the scrambled name e, with the callbacks under scrambled names too; a_2 is its FileChooserParams.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;

public class e extends WebChromeClient {
    /** onConsoleMessage */
    public boolean a(ConsoleMessage message) {
        return false;
    }

    /** getDefaultVideoPoster */
    public Bitmap a() {
        return null;
    }

    /** onReceivedTitle */
    public void a(WebView view, String title) {
    }

    /** onProgressChanged */
    public void a(WebView view, int progress) {
    }

    /** onJsPrompt */
    public boolean a(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    /** openFileChooser */
    public void a(ValueCallback<Uri> callback, String acceptType, String capture) {
        callback.onReceiveValue(null);
    }

    /** onShowFileChooser */
    public boolean a(WebView view, ValueCallback<Uri[]> callback, a_2 params) {
        return false;
    }

    public abstract static class a_2 extends FileChooserParams {
    }
}
