// Stand-in for the X5 web engine (a renderer, not rebuilt): the answer to a page's prompt; cancel() or confirm() as for JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult extends JsResult {
}
