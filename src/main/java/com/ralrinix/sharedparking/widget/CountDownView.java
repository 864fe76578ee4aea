/*
 * Draws an arc and a centred remaining-time label. The constructor reads colours, stroke width,
 * text size and a total countdown in seconds from styled attributes. onLayout fits the arc's
 * bounds inside the view, and onDraw derives both the arc's sweep and the label from progress,
 * scaled against a fixed 1800. formatTime turns seconds into MM:SS below one hour and HH:MM:SS
 * above.
 */
package com.ralrinix.sharedparking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.util.AppHelper;

/**
 * 圆弧倒计时控件
 */

public class CountDownView extends View {

    private CountDownListener countDownListener;
    private Paint textPaint, arcPaint;
    private String remainingText;
    private RectF arcRect;
    private int textY;
    private int textSize;
    private int textColor;
    private float progress;
    private int width;
    private int height;
    private int arcColor;
    private float strokeWidth;
    private int remainingSeconds;
    private int countdownTime;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The numeric indices are positions within the CountDownView styleable array; each read
        // falls back to the default given when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);

        arcColor = typedArray.getColor(3, context.getResources().getColor(R.color.colorAccent));
        strokeWidth = typedArray.getFloat(4, 10);
        textSize = typedArray.getDimensionPixelSize(2, AppHelper.dip2px(context, 30));
        textColor = typedArray.getColor(1, context.getResources().getColor(R.color.colorAccent));
        // With the default of 1800 seconds and zero progress, the label reads 30:00.
        countdownTime = typedArray.getInteger(0,1800);

        // Recycle only after every attribute has been read; the array must not be used afterwards.
        typedArray.recycle();

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    /**
     * 设置倒计时时间
     *
     * @param countdownTime 倒计时时间
     */
    public void setCountdownTime(int countdownTime) {
        // Nothing here triggers a redraw, so the new total appears at the next draw.
        this.countdownTime = countdownTime;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // The stroke is centred on the rect's edge, so the rect is inset by half the stroke; a
        // 200-wide view with stroke 10 gives left 5 and right 195.
        arcRect = new RectF(0f + strokeWidth / 2, 0f + strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画圆弧
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        // It starts at 12 o'clock (-90). The sweep is (progress - 1800) / 1800 * 360: progress 0
        // gives -360, a full circle; 900 gives -180, a half circle drawn counter-clockwise; 1800
        // gives 0, no arc.
        canvas.drawArc(arcRect, -90, (progress - 1800f) / 1800f * 360f, false, arcPaint);

        //画文字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Remaining is the total minus the truncated elapsed share; with a total of 1800 and
        // progress 900, that is 1800 - 900 = 900, shown as 15:00.
        remainingText =(countdownTime - (int) (progress / 1800f * countdownTime))+"";
        remainingSeconds = Integer.parseInt(remainingText);

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Subtracting the font's top and bottom from the rect's centre line sets the baseline so
        // the glyphs sit vertically centred in the arc.
        textY = (int) ((arcRect.bottom + arcRect.top - fontMetrics.bottom - fontMetrics.top) / 2f);
        canvas.drawText(formatTime(remainingSeconds), arcRect.centerX(), textY, textPaint);
    }

    public void setAddCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public interface CountDownListener {
    }

    /**
     * 将秒数格式化为时间字符串
     *
     * @param remainingSeconds 秒数
     * @return 格式化后的时间
     */
    public static String formatTime(int remainingSeconds) {

        // Any value below 10, negatives included, takes this branch.
        if (remainingSeconds < 10) {
            return "00:0" + remainingSeconds;
        } else if (remainingSeconds < 60) {
            return "00:" + remainingSeconds;
        }

        // Example: 125 gives 2 minutes and 5 seconds, so 02:05.
        if (remainingSeconds < 3600) {
            int minutes = remainingSeconds / 60;
            int seconds = remainingSeconds - minutes * 60;
            if (minutes < 10) {
                if (seconds < 10) {
                    return "0" + minutes + ":0" + seconds;
                } else {
                    return "0" + minutes + ":" + seconds;
                }
            } else {
                if (seconds < 10) {
                    return minutes + ":0" + seconds;
                } else {
                    return minutes + ":" + seconds;
                }
            }

        }

        // Example: 3725 gives 1 hour, 2 minutes and 5 seconds, so 01:02:05; hours of 100 or more
        // print all their digits.
        int hours = remainingSeconds / 3600;
        int minutes = (remainingSeconds - hours * 3600) / 60;
        int seconds = remainingSeconds - hours * 3600 - minutes * 60;

        if (hours < 10) {
            if (minutes < 10) {
                if (seconds < 10) {
                    return "0" + hours + ":0" + minutes + ":0" + seconds;
                } else {
                    return "0" + hours + ":0" + minutes + ":" + seconds;
                }
            } else {
                if (seconds < 10) {
                    return "0" + hours + ":" + minutes + ":0" + seconds;
                } else {
                    return "0" + hours + ":" + minutes + ":" + seconds;
                }
            }
        } else {
            if (minutes < 10) {
                if (seconds < 10) {
                    return hours + ":0" + minutes + ":0" + seconds;
                } else {
                    return hours + ":0" + minutes + ":" + seconds;
                }
            } else {
                if (seconds < 10) {
                    return hours + ":" + minutes + ":0" + seconds;
                } else {
                    return hours + ":" + minutes + ":" + seconds;
                }
            }
        }
    }
}
