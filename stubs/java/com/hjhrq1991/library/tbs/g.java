// Stand-in for TbsJsBridge (the JS bridge of the X5 renderer, not rebuilt): DefaultHandler as the code also
// writes it, under the scrambled name g.
package com.hjhrq1991.library.tbs;

public class g extends DefaultHandler {
}
