// Stand-in for the X5 web engine (a renderer, not rebuilt): the engine-side chrome client that the in-tree proxy a.a_2 wraps.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
}
