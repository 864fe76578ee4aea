package com.ralrinix.sharedparking.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager whose height follows the page on show: pages report their content height with
 * setPageHeight, and resetHeight applies the stored height of a page.
 */
public class CustomViewPager extends ViewPager {
    private final SparseIntArray pageHeights = new SparseIntArray();

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageHeight(int position, int height) {
        pageHeights.put(position, height);
    }

    public int getPageHeight(int position) {
        return pageHeights.get(position);
    }

    /**
     * Sizes the pager to the stored height of the page; a page with no stored height keeps the
     * current size.
     */
    public void resetHeight(int position) {
        int height = pageHeights.get(position);
        if (height <= 0) return;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }

    /**
     * Until a page height is applied (wrap_content, e.g. inside a scroll view), the pager is as tall
     * as its tallest page's content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
