// Stand-in for the X5 web engine (a renderer, not rebuilt): the proxy base (scrambled name a) that holds a wrapped client extension in field a; the in-tree
// extension.a.b_2 extends it.
package com.tencent.smtt.export.external.extension.a;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;

public class a_2 {
    protected IX5WebViewClientExtension a;
}
