// Stand-in for the X5 web engine (a renderer, not rebuilt): the engine-side web view, seen by the engine's proxy clients.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebViewBase {
}
