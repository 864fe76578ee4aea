// Stand-in for the X5 web engine (a renderer, not rebuilt): the engine-side web view client extension.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewClientExtension {
}
