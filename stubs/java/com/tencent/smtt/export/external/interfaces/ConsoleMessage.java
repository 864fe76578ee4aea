// Stand-in for the X5 web engine (a renderer, not rebuilt): a console message of a page; message() gives its text.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    String message();
}
