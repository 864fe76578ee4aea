/*
 * Shows a banner image from a non-empty path with Picasso. It skips the memory cache, decodes as
 * RGB_565 and resizes to screen width by a quarter of screen height. A null or empty path shows
 * the default drawable instead.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.util.AppHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path != null && !path.equals("")) {
            // Example: a 1080x1920 screen gives a 1080x480 target. A non-String path is loaded
            // through String.valueOf.
            Picasso.with(context).load(String.valueOf(path))
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.drawable.defult_bg)
                    .resize(AppHelper.getInstance().getScreenWidth(context), AppHelper.getInstance().getScreenHeight(context) / 4)
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.defult_bg);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

}
