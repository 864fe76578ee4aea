/*
 * Abstract web view client whose constructor stores its argument in field a for delegation.
 */
package com.tencent.smtt.export.external.a;

import com.tencent.smtt.export.external.interfaces.IX5WebViewClient;

public abstract class d extends b_2 {
    public d(IX5WebViewClient client) {
        this.a = client;
    }
}
