/*
 * Abstract chrome client whose constructor passes its argument to a_2's setter a().
 */
package com.tencent.smtt.export.external.a;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public abstract class c_2 extends a_2 {

    public c_2(IX5WebChromeClient client) {
        a(client);
    }
}
