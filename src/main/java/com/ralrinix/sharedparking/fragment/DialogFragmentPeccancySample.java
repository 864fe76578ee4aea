/*
 * Shows a non-cancelable dialog with no title, using the sample_layout content and a single shut
 * button. newInstance attaches an empty argument bundle. onCreateView binds the views with
 * ButterKnife, and onViewCreated sets up the helper and a throttled click that dismisses the
 * dialog.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.concurrent.TimeUnit;

public class DialogFragmentPeccancySample extends DialogFragment {
    AppHelper appHelper;

    @BindView(R.id.shut_btn)
    Button shut_btn;

    public static DialogFragmentPeccancySample newInstance() {

        Bundle args = new Bundle();

        DialogFragmentPeccancySample fragment = new DialogFragmentPeccancySample();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the MyDialog theme with no title bar; it must be set in onCreate, before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.sample_layout, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Back presses and outside taps do not close it, so the shut button is the only way out.
        setCancelable(false);

        initHelper();
        bindClicks();
    }


    private void initHelper() {
        appHelper = AppHelper.getInstance();
    }

    private void onShutClicked(Object content) throws Exception {
        dismiss();
    }

    private void bindClicks() {
        // Taps within 500 ms of an accepted one are dropped, so a double tap calls dismiss only
        // once.
        RxView.clicks(shut_btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> { onShutClicked(click); });
    }

}
