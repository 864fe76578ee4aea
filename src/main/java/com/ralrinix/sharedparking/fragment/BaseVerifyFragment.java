/*
 * Adds to BaseFragment a bottom popup for entering a six-digit code on an on-screen keypad.
 * afterEnterAnimation inflates the popup layout, so showPopup can only work after the enter
 * animation has ended. showPopup builds the PopupWindow once, dims the activity, rebinds the
 * keypad views and shows the popup. Key presses go through appendDigit and deleteDigit, which keep
 * inputBuffer and the six digit boxes in step; the sixth digit schedules submitCode 500 ms later,
 * and submitCode hands the code to dismissPopup. Every dismissal cancels a pending submit and
 * restores the window alpha.
 */
package com.ralrinix.sharedparking.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;

import java.util.concurrent.TimeUnit;

public class BaseVerifyFragment extends BaseFragment {

    /**
     * Created on the first showPopup and reused afterwards; its content is popupView as it was at
     * that moment.
     */
    protected PopupWindow popupWindow;
    /**
     * Inflated anew from pop_verify in each afterEnterAnimation; null before the first one.
     */
    protected View popupView;

    protected TextView pwDigit1;
    protected TextView pwDigit2;
    protected TextView pwDigit3;
    protected TextView pwDigit4;
    protected TextView pwDigit5;
    protected TextView pwDigit6;

    protected ImageView deleteButton;
    protected LinearLayout shutLayout;

    protected TextView titleView;
    protected TextView cashView;
    /** The saved photo that the next upload sends. */
    String uploadPhotoPath;

    /**
     * Digits typed so far, zero to six characters; its length decides which digit box appendDigit
     * and deleteDigit change.
     */
    protected String inputBuffer = "";
    /**
     * Kept as a single instance so removeCallbacks cancels exactly the submit that appendDigit
     * posted.
     */
    private final Runnable submitRunnable = () -> submitCode();
    protected TextView key0;
    protected TextView key1;
    protected TextView key2;
    protected TextView key3;
    protected TextView key4;
    protected TextView key5;
    protected TextView key6;
    protected TextView key7;
    protected TextView key8;
    protected TextView key9;

    protected final String pic1Key = "pic1";
    protected final String pic2Key = "pic2";
    protected final String pic3Key = "pic3";
    protected final String pic4Key = "pic4";
    protected final String pic5Key = "pic5";
    protected final String pic6Key = "pic6";
    protected final String pic7Key = "pic7";
    protected final String pic8Key = "pic8";
    protected final String pic9Key = "pic9";
    protected final String pic10Key = "pic10";

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        // showPopup needs this view, so it must not be called before the enter animation ends.
        popupView = View.inflate(_mActivity, R.layout.pop_verify, null);
    }

    protected void showPopup(int layoutId,
                             String title,
                             String cashImg,
                             String window_cash) {
        // The window is built only once; later calls reuse it with its animation style and white
        // background.
        if (null == popupWindow) {
            popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
            ColorDrawable dw = new ColorDrawable(0xffffffff);
            popupWindow.setBackgroundDrawable(dw);
        }

        // Set again on every show; the listener cancels a pending submit and undoes the dimming.
        popupWindow.setOnDismissListener(() -> onPopupDismissed());

        // Dims the activity to half opacity while the popup is shown; onPopupDismissed restores
        // 1.0.
        setWindowAlpha(0.5f);

        bindPopupViews(title, window_cash, cashImg);

        // The parent argument is a fresh inflation of layoutId; the popup sits at the bottom,
        // centred horizontally, with no offset.
        popupWindow.showAtLocation(View.inflate(_mActivity, layoutId, null),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void onPopupDismissed() {
        // Without this, a submit posted in the last 500 ms would still fire after the popup has
        // closed.
        cashView.removeCallbacks(submitRunnable);
        setWindowAlpha(1.0f);
    }

    /**
     * Runs on every show: views are looked up again, click streams are subscribed again, and the
     * buffer and all six boxes are cleared, so each show starts from an empty code.
     */
    private void bindPopupViews(String title,
                                String window_cash,
                                String cashImg) {
        titleView = popupView.findViewById(R.id.verify_title_iv);
        cashView = popupView.findViewById(R.id.verify_cash_tv);

        key0 = popupView.findViewById(R.id.btn_txt0);
        key1 = popupView.findViewById(R.id.btn_txt1);
        key2 = popupView.findViewById(R.id.btn_txt2);
        key3 = popupView.findViewById(R.id.btn_txt3);
        key4 = popupView.findViewById(R.id.btn_txt4);
        key5 = popupView.findViewById(R.id.btn_txt5);
        key6 = popupView.findViewById(R.id.btn_txt6);
        key7 = popupView.findViewById(R.id.btn_txt7);
        key8 = popupView.findViewById(R.id.btn_txt8);
        key9 = popupView.findViewById(R.id.btn_txt9);

        pwDigit1 = popupView.findViewById(R.id.verify_pw_tv1);
        pwDigit2 = popupView.findViewById(R.id.verify_pw_tv2);
        pwDigit3 = popupView.findViewById(R.id.verify_pw_tv3);
        pwDigit4 = popupView.findViewById(R.id.verify_pw_tv4);
        pwDigit5 = popupView.findViewById(R.id.verify_pw_tv5);
        pwDigit6 = popupView.findViewById(R.id.verify_pw_tv6);

        deleteButton = popupView.findViewById(R.id.btn_delete);
        shutLayout = popupView.findViewById(R.id.verify_shut_lay);

        // Digit keys are not throttled, so every fast tap adds a digit; the delete and close
        // clicks below drop taps within 500 ms of the last accepted one.
        RxView.clicks(key1).subscribe(click -> {  onKey1Clicked(click); });
        RxView.clicks(key2).subscribe(click -> {  onKey2Clicked(click); });
        RxView.clicks(key3).subscribe(click -> {  onKey3Clicked(click); });
        RxView.clicks(key4).subscribe(click -> {  onKey4Clicked(click); });
        RxView.clicks(key5).subscribe(click -> {  onKey5Clicked(click); });
        RxView.clicks(key6).subscribe(click -> {  onKey6Clicked(click); });
        RxView.clicks(key7).subscribe(click -> {  onKey7Clicked(click); });
        RxView.clicks(key8).subscribe(click -> {  onKey8Clicked(click); });
        RxView.clicks(key9).subscribe(click -> {  onKey9Clicked(click); });
        RxView.clicks(key0).subscribe(click -> {  onKey0Clicked(click); });

        inputBuffer = "";

        pwDigit1.setText("");
        pwDigit2.setText("");
        pwDigit3.setText("");
        pwDigit4.setText("");
        pwDigit5.setText("");
        pwDigit6.setText("");

        // Joins window_cash and cashImg with no separator, e.g. "12.00" and "yuan" become
        // "12.00yuan".
        cashView.setText(window_cash + cashImg);

        titleView.setText(title);

        RxView.clicks(deleteButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> { onDeleteClicked(click); });

        RxView.clicks(shutLayout)
                        .throttleFirst(500,TimeUnit.MILLISECONDS)
                        .subscribe(click -> { onShutClicked(click); });
    }



    //region OnClick
    private void onKey1Clicked(Object content) throws Exception {
        appendDigit('1');
    }

    private void onKey2Clicked(Object content) throws Exception {
        appendDigit('2');
    }

    private void onKey3Clicked(Object content) throws Exception {
        appendDigit('3');
    }

    private void onKey4Clicked(Object content) throws Exception {
        appendDigit('4');
    }

    private void onKey5Clicked(Object content) throws Exception {
        appendDigit('5');
    }

    private void onKey6Clicked(Object content) throws Exception {
        appendDigit('6');
    }

    private void onKey7Clicked(Object content) throws Exception {
        appendDigit('7');
    }

    private void onKey8Clicked(Object content) throws Exception {
        appendDigit('8');
    }

    private void onKey9Clicked(Object content) throws Exception {
        appendDigit('9');
    }

    private void onKey0Clicked(Object content) throws Exception {
        appendDigit('0');
    }

    private void onDeleteClicked(Object content) throws Exception {
        deleteDigit();
    }

    private void onShutClicked(Object content) throws Exception {
        // Closing through dismiss also fires the dismiss listener, so any pending submit is
        // cancelled.
        popupWindow.dismiss();
    }

    //endregion


    protected void setWindowAlpha(float _alpha) {
        // Changes the alpha of the whole activity window; getActivity() must be non-null.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = _alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Taps after six digits are ignored. Example: with buffer 12345, pressing 6 makes it 123456,
     * shows 6 in pwDigit6, and posts submitCode to run 500 ms later.
     */
    protected void appendDigit(char digit) {
        if (inputBuffer.length() == 6)
            return;

        inputBuffer = new StringBuilder().append(inputBuffer.toCharArray()).append(digit).toString();

        switch (inputBuffer.length()) {
            case 1:
                pwDigit1.setText(digit+"");
                break;
            case 2:
                pwDigit2.setText(digit+"");
                break;
            case 3:
                pwDigit3.setText(digit+"");
                break;
            case 4:
                pwDigit4.setText(digit+"");
                break;
            case 5:
                pwDigit5.setText(digit+"");
                break;
            case 6:
                pwDigit6.setText(digit+"");
                break;
        }

        if (inputBuffer.length() > 5) {
            // Removing first keeps at most one submit pending.
            cashView.removeCallbacks(submitRunnable);
            cashView.postDelayed(submitRunnable, 500);
        }
    }

    /**
     * The buffer is read when the delayed call runs; a delete inside the 500 ms window cancels
     * the call.
     */
    private void submitCode() {
        String content = inputBuffer.toString();
        // dismissPopup receives the full code; closing the popup also fires the dismiss listener.
        dismissPopup(content);
    }

    /**
     * Does nothing on an empty buffer. Example: 123456 becomes 12345, the pending submit is
     * cancelled and pwDigit6 is cleared, because the box cleared is the one at the new length plus
     * one.
     */
    protected void deleteDigit() {
        if (inputBuffer.length() == 0)
            return;
        inputBuffer = inputBuffer.substring( 0, inputBuffer.length() - 1);
        cashView.removeCallbacks(submitRunnable);

        switch (inputBuffer.length()) {
            case 0:
                pwDigit1.setText("");
                break;
            case 1:
                pwDigit2.setText("");
                break;
            case 2:
                pwDigit3.setText("");
                break;
            case 3:
                pwDigit4.setText("");
                break;
            case 4:
                pwDigit5.setText("");
                break;
            case 5:
                pwDigit6.setText("");
                break;
        }
    }

    /**
     * Subclasses override this to use the entered code; here the code is ignored and the popup
     * just closes.
     */
    protected void dismissPopup(String code) {
        popupWindow.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }


    /**
     * RecyclerView 的LayoutManager问题
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Hides BaseFragment's class of the same name inside this class and its subclasses; like
         * that class, it logs and swallows an IndexOutOfBoundsException from the layout pass.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("probe", "meet a IOOBE in RecyclerView");
            }
        }
    }

    public class WrapContentStaggeredGridLayoutManager extends StaggeredGridLayoutManager {


        public WrapContentStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * 构造函数
         *
         * @param spanCount   列数或者行数
         * @param orientation 水平还是垂直
         */
        public WrapContentStaggeredGridLayoutManager(int spanCount, int orientation) {
            super(spanCount, orientation);
        }

        /**
         * Same logging guard for the staggered grid; the layout pass is dropped rather than
         * crashing the app.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("probe", "meet a IOOBE in RecyclerView");
            }
        }
    }

}
