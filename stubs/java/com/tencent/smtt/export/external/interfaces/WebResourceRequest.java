// Stand-in for the X5 web engine (a renderer, not rebuilt): a resource request of a page.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}
