// Stand-in for the X5 web engine (a renderer, not rebuilt): a certificate error; getPrimaryError() gives its primary error code.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();
}
