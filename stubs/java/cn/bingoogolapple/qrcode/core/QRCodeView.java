// Stand-in for BGA-QRCode's scanner view (a camera device, not rebuilt): a plain FrameLayout with no camera.
// The scrambled members only keep the preview/spot state; no code is ever seen.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {
    private Delegate delegate;
    private boolean previewing;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** startCamera */
    public void c() {
        previewing = true;
    }

    /** stopCamera */
    public void d() {
        spotting = false;
        previewing = false;
    }

    /** showScanRect; no frame is drawn. */
    public void a() {
    }

    /** hiddenScanRect */
    public void e() {
    }

    /** startSpotDelay; with no frames to wait for, spotting starts at once. */
    public void b(int delay) {
        spotting = true;
    }

    /** stopSpot */
    public void b() {
        spotting = false;
    }

    /** stopSpotAndHiddenRect */
    public void f() {
        spotting = false;
    }

    /** openFlashlight */
    public void h() {
    }

    /** closeFlashlight */
    public void i() {
    }

    /** onDestroy */
    public void j() {
        d();
        delegate = null;
    }

    public interface Delegate {
        /** onScanQRCodeSuccess */
        void a(String result);

        /** onScanQRCodeOpenCameraError */
        void a();
    }
}
