// Stand-in for the X5 web engine (a renderer, not rebuilt): a resource response; none is ever made, so requests load normally.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
}
