package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Replacement written from the app's calls for PhotoView: a tap on the photo, at x and y as fractions (0..1) of the shown picture. */
public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
