/*
 * Builds one row of a sliding list in a RelativeLayout: a required front layout, wrapped in a
 * FrontViewWrapLayout with a fixed id, and optional left and right back layouts beneath it. Each
 * back view is either placed beside the front wrapper (SCROLL), so it travels with it, or pinned
 * to the row's edge (REVEAL), so the moving front uncovers it. onMeasure re-measures the back
 * views against the row's final size. onLayout centres them vertically and, for SCROLL, attaches
 * them to the wrapper's current edges. setOffset stores a horizontal shift that onLayout applies
 * to the wrapper only on SDK 10 and below.
 */
package com.ralrinix.sharedparking.view.slideItemView.wrap;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.view.slideItemView.SlideListView;

/**
 * <p>File：SlideItemWrapLayout.java</p>
 * <p>Description: ItemView前景和后景等子layout的控制</p>
 */
public class SlideItemWrapLayout extends RelativeLayout {

    /**
     * The actions must be stored before initViews, because the add methods switch on them; a null
     * action makes that switch throw a NullPointerException.
     */
    public SlideItemWrapLayout(Context context, SlideListView.SlideAction left,
                               SlideListView.SlideAction right, final int frontId, final int leftBackId, final int rightBackId) {
        super(context);
        leftAction = left;
        rightAction = right;
        initViews(frontId, leftBackId, rightBackId);
    }

    private void initViews(final int frontLayout, final int leftBackLayout,
                           final int rightBackLayout) {

        // Focusable widgets in the inflated layouts cannot take focus away from this row.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //阻止子view获取焦点

        //获取前景背景View和后景背景View
        View mFrontView = null;
        View mLeftBackView = null;
        View mRightBackView = null;
        // Passing this as root with attachToRoot false gives the inflated view
        // RelativeLayout.LayoutParams without adding it, which is why the later casts to
        // LayoutParams hold.
        if (frontLayout != 0) {
            mFrontView = LayoutInflater.from(getContext()).inflate(frontLayout,
                    this, false);
        }

        // A zero front id skips inflation and ends here.
        if (mFrontView == null) {
            throw new NullPointerException("frontView can not be null");
        }
        if (leftBackLayout != 0) {
            mLeftBackView = LayoutInflater.from(getContext()).inflate(
                    leftBackLayout, this, false);
        }
        if (rightBackLayout != 0) {
            mRightBackView = LayoutInflater.from(getContext()).inflate(
                    rightBackLayout, this, false);
        }

        //将前景和后景View添加至容器视图
        addLeftBackView(mLeftBackView);
        addRightBackView(mRightBackView);
        wrapFrontView(mFrontView);
    }

    /**
     * 前景view容器
     *
     * @param frontView 前景view
     */
    private void wrapFrontView(final View frontView) {
        //给View设置布局参数
        RelativeLayout.LayoutParams params = (LayoutParams) frontView
                .getLayoutParams();
        // If the view has no params, it falls back to filling the row, centred.
        if (params == null) { //如果布局参数为空
            params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);//默认父布局居中
        }
        //添加至包含容器
        FrontViewWrapLayout wrap = new FrontViewWrapLayout(getContext());
        // The wrapper is given the front view's own params, so it takes the same size and
        // positioning rules within this row.
        wrap.addView(frontView, params);//将前景view添加至容器布局中
        // The back views' LEFT_OF and RIGHT_OF rules anchor to this id.
        wrap.setId(R.id.slide_id_front_view);
        addView(wrap, params);//将容器布局添至父控件中
        this.frontView = wrap;
    }

    /**
     * 左侧后景容器，这个地方根据左侧动作leftAction的不同作出了区分
     *
     * @param leftBackView 左侧后景view
     */
    private void addLeftBackView(final View leftBackView) {
        if (leftBackView == null) {
            return;
        }
        LayoutParams params = (LayoutParams) leftBackView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // SCROLL puts the back view just left of the wrapper, outside a full-width front; REVEAL
        // pins it to the row's left edge under the front; any other action adds no rule and leaves
        // it at the top-left.
        switch (leftAction) {
            case SCROLL:
                params.addRule(RelativeLayout.LEFT_OF, R.id.slide_id_front_view);
                break;
            case REVEAL:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                break;
            default:
                break;
        }
        leftBackView.setLayoutParams(params);
        leftBackView.setId(R.id.slide_id_left_back_view);
        addView(leftBackView);
        this.leftBackView = leftBackView;
        // A new back view starts hidden; INVISIBLE, unlike GONE, keeps it measured and laid out.
        setLeftBackViewShow(false);
    }

    /**
     * 右侧后景容器，这个地方根据右侧动作rightAction的不同作出了区分
     *
     * @param rightBackView 右侧后景view
     */
    private void addRightBackView(final View rightBackView) {
        if (rightBackView == null) {
            return;
        }
        LayoutParams params = (LayoutParams) rightBackView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Mirrors the left side: SCROLL places it right of the wrapper, REVEAL pins it to the
        // row's right edge.
        switch (rightAction) {
            case SCROLL:
                params.addRule(RelativeLayout.RIGHT_OF, R.id.slide_id_front_view);
                break;
            case REVEAL:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                break;
            default:
                break;
        }

        rightBackView.setLayoutParams(params);
        rightBackView.setId(R.id.slide_id_right_back_view);
        addView(rightBackView);
        this.rightBackView = rightBackView;
        setRightBackViewShow(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout's own pass can leave a back view beside a full-width front with no room;
        // re-measuring against the whole row restores its natural size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: for a 720x120 row with no padding or margins, a WRAP_CONTENT width becomes at
        // most 720, and a MATCH_PARENT height becomes exactly 120.
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                MeasureSpec.EXACTLY);

        if (leftBackView != null) {
            LayoutParams params = (LayoutParams) leftBackView.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(w,
                    getPaddingLeft() + getPaddingRight() + params.leftMargin
                            + params.rightMargin, params.width);
            int childHeightSpec = getChildMeasureSpec(h,
                    getPaddingTop() + getPaddingBottom() + params.topMargin
                            + params.bottomMargin, params.height);
            leftBackView.measure(childWidthSpec, childHeightSpec);
        }

        if (rightBackView != null) {
            LayoutParams params = (LayoutParams) rightBackView.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(w,
                    getPaddingLeft() + getPaddingRight() + params.leftMargin
                            + params.rightMargin, params.width);
            int childHeightSpec = getChildMeasureSpec(h,
                    getPaddingTop() + getPaddingBottom() + params.topMargin
                            + params.bottomMargin, params.height);
            rightBackView.measure(childWidthSpec, childHeightSpec);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only on SDK 10 and below is the wrapper moved by offset, after the normal layout; on
        // newer versions offset has no effect here.
        if (Build.VERSION.SDK_INT <= 10) {
            frontView.layout(frontView.getLeft() + offset, frontView.getTop(),
                    frontView.getRight() + offset, frontView.getBottom());
        }
        if (leftBackView != null) {
            // The top is relative to this row; for a 120 row and an 80-high back view, it is (120
            // - 80) / 2 = 20.
            int top = ((b - t) - leftBackView.getMeasuredHeight()) / 2;
            if (leftAction == SlideListView.SlideAction.SCROLL) {
                // The back view's right edge follows the wrapper's left edge; with the front at
                // left 200 and a back view 200 wide, it spans 0 to 200.
                leftBackView.layout(frontView.getLeft()
                        - leftBackView.getMeasuredWidth(), top, frontView.getLeft(),
                        top + leftBackView.getMeasuredHeight());
            } else {
                // REVEAL keeps the horizontal position from RelativeLayout's pass and only
                // re-centres it vertically.
                leftBackView.layout(leftBackView.getLeft(), top,
                        leftBackView.getRight(), top
                                + leftBackView.getMeasuredHeight());
            }
        }

        if (rightBackView != null) {
            int top = ((b - t) - rightBackView.getMeasuredHeight()) / 2;
            if (rightAction == SlideListView.SlideAction.SCROLL) {
                // The back view's left edge follows the wrapper's right edge; with the front
                // ending at 520 and a back view 200 wide, it spans 520 to 720.
                rightBackView.layout(frontView.getRight(), top,
                        frontView.getRight() + rightBackView.getMeasuredWidth(),
                        top + rightBackView.getMeasuredHeight());
            } else {
                rightBackView.layout(rightBackView.getLeft(), top,
                        rightBackView.getRight(), top
                                + rightBackView.getMeasuredHeight());
            }
        }
    }

    public FrontViewWrapLayout getFrontView() {
        return frontView;
    }

    public View getLeftBackView() {
        return leftBackView;
    }

    public View getRightBackView() {
        return rightBackView;
    }

    public void setLeftBackViewShow(final boolean show) {
        setBackViewVisible(leftBackView, show);
    }

    public void setRightBackViewShow(final boolean show) {
        setBackViewVisible(rightBackView, show);
    }

    private void setBackViewVisible(final View v, final boolean visible) {
        // A side with no back layout is ignored, so a caller may toggle either side without
        // checking it exists.
        if (v == null) {
            return;
        }
        if (visible) {
            if (v.getVisibility() != VISIBLE) {
                v.setVisibility(VISIBLE);
            }
        } else {
            if (v.getVisibility() != INVISIBLE) {
                v.setVisibility(INVISIBLE);
            }
        }
    }

    public void setOffset(final int x) {
        // An unchanged offset returns early; a new value requests layout so onLayout can apply it.
        if (offset == x) {
            return;
        }
        offset = x;
        requestLayout();
    }

    private FrontViewWrapLayout frontView; //前景view布局
    private View leftBackView; //左侧后景view
    private View rightBackView; //右侧后景view
    /**
     * Horizontal shift of the front wrapper in pixels, used only by onLayout on old SDKs.
     */
    private int offset = 0; //偏移值

    /**
     * Fixed at construction, and read both when adding back views and on every layout.
     */
    private SlideListView.SlideAction leftAction; //左侧item滚动动作
    private SlideListView.SlideAction rightAction;//右侧item滚动动作
}
