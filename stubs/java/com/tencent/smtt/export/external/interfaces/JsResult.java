// Stand-in for the X5 web engine (a renderer, not rebuilt): the answer to a page's alert or confirm.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void cancel();

    void confirm();
}
