/*
 * Shows a date or time picker as a platform Dialog of NumberPicker wheels, with year/month/day
 * wheels or hour/minute wheels only. The library's 3.x picker draws its own wheels, offers more
 * wheel layouts than these two, and by default is laid over the activity's content rather than
 * shown as a dialog.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Replacement written from the app's calls for Android-PickerView 3.x: a bottom dialog of number
 * wheels (year/month/day or hour/minute) with cancel and confirm; confirm hands the chosen Date to
 * the listener. setTextColorOut (the colour of the rows off centre) is accepted; the platform wheel
 * draws all rows in one colour.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private Dialog dialog;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;

    TimePickerView(Builder builder) {
        this.builder = builder;
    }

    /** Shows the dialog. */
    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    private Dialog createDialog() {
        Context context = builder.context;
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCanceledOnTouchOutside(builder.outSideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = button(context, "取消", builder.cancelColor);
        TextView submit = button(context, "确定", builder.submitColor);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        Calendar date = selectedStart();
        if (builder.type == Type.HOURS_MINS) {
            hour = wheel(wheels, 0, 23, date.get(Calendar.HOUR_OF_DAY), builder.labels[3]);
            minute = wheel(wheels, 0, 59, date.get(Calendar.MINUTE), builder.labels[4]);
        } else {
            int minYear = builder.start != null ? builder.start.get(Calendar.YEAR) : 1900;
            int maxYear = builder.end != null ? builder.end.get(Calendar.YEAR) : 2100;
            year = wheel(wheels, minYear, maxYear, date.get(Calendar.YEAR), builder.labels[0]);
            month = wheel(wheels, 1, 12, date.get(Calendar.MONTH) + 1, builder.labels[1]);
            day = wheel(wheels, 1, 31, date.get(Calendar.DAY_OF_MONTH), builder.labels[2]);
            NumberPicker.OnValueChangeListener relimit = (picker, oldValue, newValue) -> limitMonthAndDay();
            year.setOnValueChangedListener(relimit);
            month.setOnValueChangedListener(relimit);
            limitMonthAndDay();
            month.setValue(date.get(Calendar.MONTH) + 1);
            limitMonthAndDay();
            day.setValue(date.get(Calendar.DAY_OF_MONTH));
        }
        root.addView(wheels);

        cancel.setOnClickListener(v -> d.dismiss());
        submit.setOnClickListener(v -> {
            d.dismiss();
            if (builder.listener != null) {
                builder.listener.onTimeSelect(chosen(), v);
            }
        });
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    /** The start date, kept inside the range (a range whose start is after its end is dropped for the default one). */
    private Calendar selectedStart() {
        Calendar date = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        if (builder.start != null && builder.end != null && builder.start.after(builder.end)) {
            builder.start = null;
            builder.end = null;
        }
        if (builder.start != null && date.before(builder.start)) {
            date = (Calendar) builder.start.clone();
        }
        if (builder.end != null && date.after(builder.end)) {
            date = (Calendar) builder.end.clone();
        }
        return date;
    }

    private void limitMonthAndDay() {
        Calendar s = builder.start;
        Calendar e = builder.end;
        int y = year.getValue();
        month.setMinValue(s != null && y == s.get(Calendar.YEAR) ? s.get(Calendar.MONTH) + 1 : 1);
        month.setMaxValue(e != null && y == e.get(Calendar.YEAR) ? e.get(Calendar.MONTH) + 1 : 12);
        int m = month.getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(y, m - 1, 1);
        int last = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean startMonth = s != null && y == s.get(Calendar.YEAR) && m == s.get(Calendar.MONTH) + 1;
        boolean endMonth = e != null && y == e.get(Calendar.YEAR) && m == e.get(Calendar.MONTH) + 1;
        day.setMinValue(startMonth ? s.get(Calendar.DAY_OF_MONTH) : 1);
        day.setMaxValue(endMonth ? Math.min(last, e.get(Calendar.DAY_OF_MONTH)) : last);
    }

    private Date chosen() {
        Calendar c = selectedStart();
        if (builder.type == Type.HOURS_MINS) {
            c.set(Calendar.HOUR_OF_DAY, hour.getValue());
            c.set(Calendar.MINUTE, minute.getValue());
        } else {
            c.set(year.getValue(), month.getValue() - 1, day.getValue());
        }
        return c.getTime();
    }

    private NumberPicker wheel(LinearLayout wheels, int min, int max, int value, String label) {
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(builder.cyclic);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(v -> (v < 10 ? "0" + v : String.valueOf(v)) + (label == null ? "" : label));
        // The centre colour takes effect only on Android 10 and later, where NumberPicker gained
        // setTextColor, and only when it is non-zero. The library's own wheel applies it on every
        // version.
        if (builder.textColorCenter != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(builder.textColorCenter);
        }
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public static class Builder {
        final Context context;
        final OnTimeSelectListener listener;
        Type type = Type.YEAR_MONTH_DAY;
        Calendar date;
        Calendar start;
        Calendar end;
        String[] labels = {"", "", "", "", "", ""};
        boolean cyclic;
        boolean outSideCancelable = true;
        int submitColor = 0xFF057DFF;
        int cancelColor = 0xFF057DFF;
        int titleBgColor = 0xFFF5F5F5;
        int textColorCenter;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.start = startDate;
            this.end = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setTextColorOut(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
