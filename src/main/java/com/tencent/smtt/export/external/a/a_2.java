/*
 * Stores an IX5WebChromeClient through the setter a(), for subclasses to reach through field a.
 */
package com.tencent.smtt.export.external.a;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class a_2 implements IX5WebChromeClient {
    protected IX5WebChromeClient a;

    public void a(IX5WebChromeClient wrapped) {
        this.a = wrapped;
    }
}
