package cn.qqtheme.framework.a;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

/**
 * Replacement written from the app's calls for AndroidPicker's OptionPicker (scrambled a_2): the
 * single-choice list dialog over strings, with its own listener type a_3 (OnOptionPickListener).
 */
public class a_2 extends b_2<String> {

    /** OnOptionPickListener. */
    public interface a_3 {
        void a(int index, String item);
    }

    public a_2(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    public a_2(Activity activity, List<String> items) {
        super(activity, items);
    }

    public void a(a_3 listener) {
        super.a((index, item) -> listener.a(index, item));
    }
}
