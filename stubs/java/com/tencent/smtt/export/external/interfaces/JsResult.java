// Stand-in for the X5 web engine (a renderer, not rebuilt): the answer to a page's alert or confirm; a() confirms, b() cancels.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void a();

    void b();
}
