// Stand-in for the X5 web engine (a renderer, not rebuilt): decides a certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
