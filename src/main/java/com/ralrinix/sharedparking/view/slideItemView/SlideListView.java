/*
 * Handles the sideways drag of rows itself. A down event records the touched row, its slide mode
 * and its starting offset, and closes any other open row. A move that goes sideways past the touch
 * slop takes over the gesture, and later moves shift the row's front view, and any back view whose
 * action is SCROLL, within the back views' widths. On release the row snaps open or shut by the
 * half-width rule and is kept as openRow, the single open row. A data-set observer closes that row
 * whenever the adapter's data changes.
 */
package com.ralrinix.sharedparking.view.slideItemView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralrinix.sharedparking.view.slideItemView.wrap.SlideItemWrapLayout;

/**
 * A ListView whose rows (SlideItemWrapLayout, built by SlideAdapter) slide sideways to show their
 * back views. A row that is slid past half of its back view stays open; touching another row, or
 * tapping the open row's front, closes it.
 */
public class SlideListView extends ListView {

    /** Which back views the rows may show: LEFT the left one, RIGHT the right one. */
    public enum SlideMode { NONE, LEFT, RIGHT, BOTH }

    /** SCROLL moves the back view in with the front; REVEAL leaves it in place under the front. */
    public enum SlideAction { SCROLL, REVEAL }

    private SlideMode slideMode = SlideMode.NONE;
    private SlideAction slideLeftAction = SlideAction.SCROLL;
    private SlideAction slideRightAction = SlideAction.SCROLL;
    /**
     * The system touch slop in pixels; sideways travel must exceed it before a slide starts.
     */
    private final int touchSlop;
    /**
     * The row under the last down event, or null when that child was not a SlideItemWrapLayout.
     */
    private SlideItemWrapLayout touchedRow;
    private SlideItemWrapLayout openRow;
    /**
     * The slide mode for the touched row: the adapter's mode for that position when the adapter is
     * a SlideAdapter, otherwise the list's own mode.
     */
    private SlideMode touchedMode = SlideMode.NONE;
    /**
     * startOffset is the front view's translation at the down event, so a drag on an already open
     * row carries on from where the row rests.
     */
    private float downX, downY, startOffset;
    private boolean sliding;
    private ListAdapter observedAdapter;
    private DataSetObserver dataSetObserver;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideMode(SlideMode slideMode) {
        this.slideMode = slideMode;
    }

    public SlideMode getSlideMode() {
        return slideMode;
    }

    public void setSlideRightAction(SlideAction action) {
        this.slideRightAction = action;
    }

    SlideAction getSlideLeftAction() {
        return slideLeftAction;
    }

    SlideAction getSlideRightAction() {
        return slideRightAction;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Linking the adapter back to this list lets it read the slide mode and the slide actions
        // when it builds rows.
        if (adapter instanceof SlideAdapter) {
            ((SlideAdapter) adapter).setSlideListView(this);
        }
        // The old adapter's observer is removed first, so only the current adapter can close rows.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
            observedAdapter = null;
        }
        if (adapter != null) {
            // Rows are reused for other positions after a data change, so none may stay open.
            dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    closeOpenRow();
                }
            };
            adapter.registerDataSetObserver(dataSetObserver);
            observedAdapter = adapter;
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSlide(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is the start offset plus the finger's travel: a row open at -120 that
                // is dragged 50 px right moves to -70.
                if (sliding || startSlide(ev)) {
                    slideTo(touchedRow, startOffset + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    settle(touchedRow);
                    return true;
                }
                // A tap on the open row with no slide closes the row and consumes the up event, so
                // the ListView's own up handling is skipped.
                if (touchedRow != null && touchedRow == openRow) {
                    closeOpenRow();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        sliding = false;
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition returns an adapter position; subtracting the first visible position
        // turns it into a child index.
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchedRow = child instanceof SlideItemWrapLayout ? (SlideItemWrapLayout) child : null;
        touchedMode = slideMode;
        if (touchedRow != null && getAdapter() instanceof SlideAdapter) {
            touchedMode = ((SlideAdapter) getAdapter()).getSlideMode(position);
        }
        // Touching anywhere else, including outside any row, closes the open row straight away.
        if (openRow != null && openRow != touchedRow) {
            closeOpenRow();
        }
        startOffset = touchedRow == null ? 0 : touchedRow.getFrontView().getTranslationX();
    }

    private boolean startSlide(MotionEvent ev) {
        if (sliding) return true;
        if (touchedRow == null || touchedMode == SlideMode.NONE) return false;
        float dx = Math.abs(ev.getX() - downX);
        // A slide starts only when horizontal travel passes the slop and also exceeds vertical
        // travel, so mostly vertical drags still scroll the list.
        if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            sliding = true;
            // This stops parents such as a scroll view from taking over the gesture mid-slide.
            // Clearing the front view's pressed state keeps it from staying highlighted.
            getParent().requestDisallowInterceptTouchEvent(true);
            touchedRow.getFrontView().setPressed(false);
            return true;
        }
        return false;
    }

    private int leftWidth(SlideItemWrapLayout row) {
        // A side is given width 0 when its mode is not allowed or its back view is absent, and
        // width 0 blocks sliding that way.
        boolean allowed = touchedMode == SlideMode.LEFT || touchedMode == SlideMode.BOTH;
        return allowed && row.getLeftBackView() != null ? row.getLeftBackView().getWidth() : 0;
    }

    private int rightWidth(SlideItemWrapLayout row) {
        boolean allowed = touchedMode == SlideMode.RIGHT || touchedMode == SlideMode.BOTH;
        return allowed && row.getRightBackView() != null ? row.getRightBackView().getWidth() : 0;
    }

    private void slideTo(SlideItemWrapLayout row, float offset) {
        // Clamps the offset into the range from minus the right width to plus the left width. With
        // a 120 px right view and no left view, 150 becomes 0 and -150 becomes -120. A positive
        // offset shows the left back view and a negative one the right.
        offset = Math.max(-rightWidth(row), Math.min(leftWidth(row), offset));
        row.getFrontView().setTranslationX(offset);
        row.setLeftBackViewShow(offset > 0);
        row.setRightBackViewShow(offset < 0);
        if (row.getLeftBackView() != null && slideLeftAction == SlideAction.SCROLL) {
            row.getLeftBackView().setTranslationX(offset);
        }
        if (row.getRightBackView() != null && slideRightAction == SlideAction.SCROLL) {
            row.getRightBackView().setTranslationX(offset);
        }
        row.setOffset((int) offset);
    }

    private void settle(SlideItemWrapLayout row) {
        float offset = row.getFrontView().getTranslationX();
        int left = leftWidth(row);
        int right = rightWidth(row);
        // Going past half the width snaps the row fully open. With a 120 px right view, -70 is
        // past -60 and opens to -120, while -50 shuts to 0.
        if (left > 0 && offset > left / 2f) {
            slideTo(row, left);
        } else if (right > 0 && offset < -right / 2f) {
            slideTo(row, -right);
        } else {
            slideTo(row, 0);
        }
        // The translation is read after snapping, so only a fully open row becomes openRow.
        boolean open = row.getFrontView().getTranslationX() != 0;
        row.getFrontView().setOpend(open);
        openRow = open ? row : null;
    }

    private void closeOpenRow() {
        if (openRow == null) return;
        SlideItemWrapLayout row = openRow;
        // openRow is cleared before sliding back, so a repeated call does nothing.
        openRow = null;
        slideTo(row, 0);
        row.getFrontView().setOpend(false);
    }
}
