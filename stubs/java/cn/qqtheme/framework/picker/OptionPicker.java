package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

/**
 * Replacement written from the app's calls for AndroidPicker's OptionPicker (scrambled a_2): the
 * single-choice list dialog over strings, with its own listener type a_3 (OnOptionPickListener).
 */
public class OptionPicker extends SinglePicker<String> {

    /** OnOptionPickListener. */
    public interface a_3 {
        void a(int index, String item);
    }

    public OptionPicker(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    public OptionPicker(Activity activity, List<String> items) {
        super(activity, items);
    }

    public void a(a_3 listener) {
        super.a((index, item) -> listener.a(index, item));
    }
}
