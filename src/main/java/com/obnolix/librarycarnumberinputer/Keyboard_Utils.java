package com.obnolix.librarycarnumberinputer;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Licence-plate keyboard on a KeyboardView: province characters for the plate's first field
 * (et_pwd1), letters and digits for the others. Keys go into the current EditText, replacing its
 * selection; the last key deletes. The listener is told after every key.
 */
public class Keyboard_Utils {
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS = "1234567890QWERTYUPASDFGHJKLZXCVBNM";
    private static final char DELETE = '⌫';

    private final Activity activity;
    private final KeyboardView keyboardView;
    private final Keyboard provinceKeyboard;
    private final Keyboard letterKeyboard;
    private EditText editText;
    private IKeyboardListner listener;

    public Keyboard_Utils(Activity activity, KeyboardView keyboardView, EditText editText) {
        this.activity = activity;
        this.keyboardView = keyboardView;
        // The keys are built from character rows on the platform's popup-keyboard template, which
        // flags every key as a top and bottom edge; the flags are dropped so a tap types its own key.
        int template = activity.getResources().getIdentifier("password_kbd_popup_template", "xml", "android");
        provinceKeyboard = new Keyboard(activity, template, PROVINCES + DELETE, 10, 0);
        letterKeyboard = new Keyboard(activity, template, LETTERS + DELETE, 10, 0);
        for (Keyboard.Key key : provinceKeyboard.getKeys()) key.edgeFlags = 0;
        for (Keyboard.Key key : letterKeyboard.getKeys()) key.edgeFlags = 0;
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                type(primaryCode);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
        setEditText(editText);
    }

    private void type(int code) {
        Editable text = editText.getText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start < 0) {
            start = end = text.length();
        }
        if (code == DELETE) {
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.replace(start, end, String.valueOf((char) code));
        }
        if (listener != null) {
            listener.doAction();
        }
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
        keyboardView.setKeyboard(editText.getId() == R.id.et_pwd1 ? provinceKeyboard : letterKeyboard);
    }

    public void setListener(IKeyboardListner listener) {
        this.listener = listener;
    }

    public void showKeyboard() {
        keyboardView.setEnabled(true);
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    /**
     * Keeps the system keyboard away from the current field.
     */
    public void hideSoftInputMethod() {
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public interface IKeyboardListner {
        void doAction();
    }
}
