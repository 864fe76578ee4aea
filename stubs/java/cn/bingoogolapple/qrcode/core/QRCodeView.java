// Stand-in for BGA-QRCode's scanner view (a camera device, not rebuilt): a plain FrameLayout with no camera.
// Its scrambled members do nothing: with no camera, no code is ever seen.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {
    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
    }

    /** startCamera */
    public void c() {
    }

    /** stopCamera */
    public void d() {
    }

    /** showScanRect; no frame is drawn. */
    public void a() {
    }

    /** hiddenScanRect */
    public void e() {
    }

    /** startSpotDelay */
    public void b(int delay) {
    }

    /** stopSpot */
    public void b() {
    }

    /** stopSpotAndHiddenRect */
    public void f() {
    }

    /** openFlashlight */
    public void h() {
    }

    /** closeFlashlight */
    public void i() {
    }

    /** onDestroy */
    public void j() {
    }

    public interface Delegate {
        /** onScanQRCodeSuccess */
        void a(String result);

        /** onScanQRCodeOpenCameraError */
        void a();
    }
}
