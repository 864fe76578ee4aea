// Stand-in for the X5 web engine (a renderer, not rebuilt): the settings of a WebView, under the engine's
// scrambled setter names. Nothing is rendered or run, so the settings are accepted and change nothing.
package com.tencent.smtt.sdk;

public class WebSettings {
    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    WebSettings() {
    }

    public void a(LayoutAlgorithm algorithm) {
    }

    public void a(int mode) {
    }

    public void a(boolean flag) {
    }

    public void b(boolean flag) {
    }

    public void c(boolean flag) {
    }

    public void e(boolean flag) {
    }

    public void f(boolean flag) {
    }

    public void g(boolean flag) {
    }

    public void h(boolean flag) {
    }

    public void j(boolean flag) {
    }

    public void l(boolean flag) {
    }
}
