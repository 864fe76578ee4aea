// Stand-in for the X5 web engine (a renderer, not rebuilt): receives a value, e.g. the files chosen for a page.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
