/*
 * Abstract subclass of this package's a_2 whose constructor stores the given extension client in
 * field a.
 */
package com.tencent.smtt.export.external.extension.a;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;

public abstract class b_2 extends a_2 {

    public b_2(IX5WebViewClientExtension client) {
        this.a = client;
    }
}
