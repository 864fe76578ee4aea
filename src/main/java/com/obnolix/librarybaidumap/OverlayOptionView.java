/*
 * A custom View that draws one bitmap resource as a map overlay marker and measures itself as a
 * square. onMeasure turns each measure spec into a size and uses the smaller one for both sides.
 * onDraw decodes iconResId on every draw and scales it into a fixed box sized by screen density.
 */
package com.obnolix.librarybaidumap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class OverlayOptionView extends View {

    private int iconResId;
    private int defaultSize=100;//默认为100*100
    private String label="0";
    private float scale;//小图标的缩放比例

    public OverlayOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Display density converts the 60x70 drawing box from dp to pixels.
        scale = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        super.onDraw(canvas);

        int size = getMeasuredWidth()/2;
        int x0 = getLeft();
        int y0 = getTop();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        // decodeResource returns null when the resource cannot be decoded, and in that case
        // nothing is drawn.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconResId);
        Rect src = bitmap != null ? new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight()) : null;
        // At density 2.0, the box is 120x140 px at the top-left corner, whatever the measured
        // size.
        Rect dest = new Rect(0,0,Math.round(60*scale),Math.round(70*scale));
        if(bitmap!=null){
            // A null source rect draws the whole bitmap, stretched to fill dest.
            canvas.drawBitmap(bitmap, null, dest, paint);
        }
    }

    /**
     * 取宽高中的较小值，使覆盖物宽高相等
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int invalidateWidth = measureSize(defaultSize, widthMeasureSpec);
        int invalidateHeight = measureSize(defaultSize, heightMeasureSpec);
        // For example, an AT_MOST width of 300 and an EXACTLY height of 200 give 200x200; two
        // UNSPECIFIED specs give 100x100.
        int size = invalidateWidth > invalidateHeight ? invalidateHeight : invalidateWidth;
        setMeasuredDimension(size, size);
    }

    /**
     * 用以测量覆盖物大小
     * @param defaultSize
     *            默认大小
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Only UNSPECIFIED falls back to the default; AT_MOST takes the whole available size, as
        // EXACTLY does.
        if (specMode == MeasureSpec.UNSPECIFIED) {
            result = defaultSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

}
