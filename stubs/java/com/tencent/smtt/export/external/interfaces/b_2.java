// Stand-in for the X5 web engine (a renderer, not rebuilt): a resource response (scrambled name b); none is ever made, so requests load normally.
package com.tencent.smtt.export.external.interfaces;

public class b_2 {
}
