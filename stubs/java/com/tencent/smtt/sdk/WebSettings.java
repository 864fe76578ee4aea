// Stand-in for the X5 web engine (a renderer, not rebuilt): the settings of a WebView. Nothing is rendered or
// run, so the settings are accepted and change nothing.
package com.tencent.smtt.sdk;

public class WebSettings {
    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    WebSettings() {
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
    }

    public void setCacheMode(int mode) {
    }

    public void setSupportZoom(boolean flag) {
    }

    public void setBuiltInZoomControls(boolean flag) {
    }

    public void setDisplayZoomControls(boolean flag) {
    }

    public void setLoadWithOverviewMode(boolean flag) {
    }

    public void setSaveFormData(boolean flag) {
    }

    public void setSavePassword(boolean flag) {
    }

    public void setUseWideViewPort(boolean flag) {
    }

    public void setJavaScriptEnabled(boolean flag) {
    }

    public void setDomStorageEnabled(boolean flag) {
    }
}
