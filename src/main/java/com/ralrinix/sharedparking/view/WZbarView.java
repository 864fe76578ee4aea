package com.ralrinix.sharedparking.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * The scanner view of the scan screen; scanning itself is QRCodeView's.
 */
public class WZbarView extends QRCodeView {
    public WZbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
