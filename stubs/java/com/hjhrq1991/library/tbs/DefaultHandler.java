// Stand-in for TbsJsBridge (the JS bridge of the X5 renderer, not rebuilt): the handler for page messages no
// registered handler takes. No script runs in the stand-in WebView, so no message ever reaches it.
package com.hjhrq1991.library.tbs;

public class DefaultHandler {
}
