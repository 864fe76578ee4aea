package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Replacement written from the app's calls for youth Banner 1.x: shows one banner image (path as given to the banner) in a page's ImageView. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
