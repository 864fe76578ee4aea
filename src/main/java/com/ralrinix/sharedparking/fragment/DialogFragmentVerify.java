/*
 * A non-cancelable dialog telling the user that verification is needed, opened by BaseFragment's
 * certification check with the page index that triggered it. newInstance stores that index under
 * the key page, and onCreate reads it back. After ButterKnife binds the views, the confirm button
 * only closes the dialog. Tapping the detail text closes it and posts a TagInfo tagged verify,
 * carrying that index, on the default EventBus for any subscriber to handle.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.event.TagInfo;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DialogFragmentVerify extends DialogFragment {
    AppHelper appHelper;
    /**
     * Stays -1 when the fragment has no arguments, for example when it is created without
     * newInstance.
     */
    private int pageIndex = -1;
    @BindView(R.id.message_detail_content)
    TextView message_detail_content;
    @BindView(R.id.message_confirm_btn)
    Button message_confirm_btn;

    @BindView(R.id.message_detail_lay)
    RelativeLayout mMessageDetailLay;
    @BindView(R.id.message_info_lay)
    LinearLayout mMessageInfoLay;
    @BindView(R.id.message_detail_title)
    TextView message_detail_title;
    @BindView(R.id.message_sep)
    ImageView mMessageSep;
    @BindView(R.id.message_author_tv)
    TextView message_author_tv;
    @BindView(R.id.message_date_tv)
    TextView message_date_tv;
    @BindView(R.id.message_title_lay)
    LinearLayout mMessageTitleLay;
    @BindView(R.id.message_scroll)
    ScrollView mMessageScroll;

    public static DialogFragmentVerify newInstance(int index) {

        Bundle args = new Bundle();
        args.putInt("page", index);

        DialogFragmentVerify fragment = new DialogFragmentVerify();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run in onCreate, before the dialog is built, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);

        if (getArguments() != null) {
            pageIndex = getArguments().getInt("page");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.verify_layout, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Neither back presses nor outside taps dismiss it; only the two bound clicks do.
        setCancelable(false);

        initHelper();
        bindClicks();
    }


    private void initHelper() {
        appHelper = AppHelper.getInstance();
    }

    private void onConfirmClicked(Object content) throws Exception {
        dismiss();
    }

    /**
     * Both clicks are throttled to one per 500 ms, so a double tap cannot post the event twice.
     */
    private void bindClicks() {
        RxView.clicks(message_confirm_btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> { onConfirmClicked(click); });

        RxView.clicks(message_detail_content)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> { onDetailClicked(click); });

        // The date view shows the verify_tip string rather than a date.
        message_date_tv.setText(R.string.verify_tip);
    }

    /**
     * Dismisses first, then posts; the event carries pageIndex so the receiver knows which page
     * raised the prompt.
     */
    private void onDetailClicked(Object content) throws Exception {
        dismiss();

        EventBus.getDefault().post(new TagInfo("verify", pageIndex));
    }

}
