/*
 * Builds a dialog of five NumberPicker wheels bounded by the parsed start and end times. show
 * clamps the given time into the range, sets every wheel and then narrows them; after that any
 * change of year, month, day or hour re-runs applyLimits, so each later wheel stays inside the
 * range for the values before it. Select closes the dialog and formats the wheels into the
 * handler's text.
 */
package com.daldevel.project.classroom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldevel.project.classroom.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date picker dialog between a start and an end time. It takes and hands back times as
 * "yyyy-MM-dd HH:mm"; the parts not shown (see setVisibleType, showSpecificTime) come back as the
 * first day and 00:00.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final Dialog dialog;
    private final ResultHandler handler;
    /**
     * Both are replaced in the constructor by the parsed times, whose seconds are zero, so before
     * and after in show compare to the minute.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final NumberPicker yearPv;
    private final NumberPicker monthPv;
    private final NumberPicker dayPv;
    private final NumberPicker hourPv;
    private final NumberPicker minutePv;
    /**
     * Both start true; they decide which wheels show and which values selectedTime reads.
     */
    private boolean showDay = true;
    private boolean showTime = true;

    /**
     * @param startTime and endTime as "yyyy-MM-dd HH:mm"; callers pass -1 as the last argument.
     */
    public CustomDatePicker(Context context, ResultHandler handler, String startTime, String endTime, int type) {
        this.handler = handler;
        start.setTime(parse(startTime));
        end.setTime(parse(endTime));
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_date_picker);
        yearPv = dialog.findViewById(R.id.year_pv);
        monthPv = dialog.findViewById(R.id.month_pv);
        dayPv = dialog.findViewById(R.id.day_pv);
        hourPv = dialog.findViewById(R.id.hour_pv);
        minutePv = dialog.findViewById(R.id.minute_pv);
        NumberPicker.OnValueChangeListener limits = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                applyLimits();
            }
        };
        yearPv.setOnValueChangedListener(limits);
        monthPv.setOnValueChangedListener(limits);
        dayPv.setOnValueChangedListener(limits);
        // The minute wheel gets no listener since no wheel's bounds depend on it.
        hourPv.setOnValueChangedListener(limits);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back; the wheels keep their values, but a later show
                // resets them from its own argument.
                dialog.dismiss();
                CustomDatePicker.this.handler.handle(selectedTime());
            }
        });
    }

    /**
     * A new SimpleDateFormat per call, since one is not safe to share between threads; text that
     * fails to parse becomes IllegalArgumentException out of the constructor or show.
     */
    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("expected yyyy-MM-dd HH:mm: " + time);
        }
    }

    /**
     * false hides the hour and minute.
     */
    public void showSpecificTime(boolean show) {
        showTime = show;
        applyVisibility();
    }

    public void setIsLoop(boolean isLoop) {
        yearPv.setWrapSelectorWheel(isLoop);
        monthPv.setWrapSelectorWheel(isLoop);
        dayPv.setWrapSelectorWheel(isLoop);
        hourPv.setWrapSelectorWheel(isLoop);
        minutePv.setWrapSelectorWheel(isLoop);
    }

    /**
     * "month" shows the year and month only.
     */
    public void setVisibleType(String type) {
        // Any other type, null included, shows the day wheel.
        showDay = !"month".equals(type);
        applyVisibility();
    }

    /**
     * Opens the dialog on the given time, kept inside the range.
     */
    public void show(String time) {
        Calendar selected = Calendar.getInstance();
        selected.setTime(parse(time));
        // With range 2020-01-01 00:00 to 2020-06-30 23:59, asking for 2021-02-03 10:00 opens on
        // 2020-06-30 23:59.
        if (selected.before(start)) {
            selected = (Calendar) start.clone();
        } else if (selected.after(end)) {
            selected = (Calendar) end.clone();
        }
        // Full ranges first, so no value is clipped before applyLimits narrows them.
        yearPv.setMinValue(start.get(Calendar.YEAR));
        yearPv.setMaxValue(end.get(Calendar.YEAR));
        setRange(monthPv, 1, 12);
        setRange(dayPv, 1, 31);
        setRange(hourPv, 0, 23);
        setRange(minutePv, 0, 59);
        yearPv.setValue(selected.get(Calendar.YEAR));
        monthPv.setValue(selected.get(Calendar.MONTH) + 1);
        dayPv.setValue(selected.get(Calendar.DAY_OF_MONTH));
        hourPv.setValue(selected.get(Calendar.HOUR_OF_DAY));
        minutePv.setValue(selected.get(Calendar.MINUTE));
        applyLimits();
        dialog.show();
    }

    private void applyVisibility() {
        dayPv.setVisibility(showDay ? View.VISIBLE : View.GONE);
        hourPv.setVisibility(showTime ? View.VISIBLE : View.GONE);
        minutePv.setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    /**
     * Narrows each wheel to what the range allows for the wheels before it.
     */
    private void applyLimits() {
        // Example with range 2020-03-15 08:30 to 2021-02-10 18:00: in 2020 months run 3 to 12, in
        // March days run 15 to 31, on the 15th hours run 8 to 23, and at hour 8 minutes run 30 to
        // 59; in 2021 months run 1 to 2.
        int year = yearPv.getValue();
        boolean firstYear = year == start.get(Calendar.YEAR);
        boolean lastYear = year == end.get(Calendar.YEAR);
        setRange(monthPv, firstYear ? start.get(Calendar.MONTH) + 1 : 1, lastYear ? end.get(Calendar.MONTH) + 1 : 12);
        // Each first or last flag also needs the ones before it, so day 15 marks the start day
        // only in March 2020, not in April 2020.
        boolean firstMonth = firstYear && monthPv.getValue() == start.get(Calendar.MONTH) + 1;
        boolean lastMonth = lastYear && monthPv.getValue() == end.get(Calendar.MONTH) + 1;
        Calendar month = Calendar.getInstance();
        // Day 1 of the chosen month, so getActualMaximum gives its length, e.g. 29 for February
        // 2020 and 28 for February 2021.
        month.set(year, monthPv.getValue() - 1, 1);
        setRange(dayPv, firstMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? end.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH));
        boolean firstDay = firstMonth && dayPv.getValue() == start.get(Calendar.DAY_OF_MONTH);
        boolean lastDay = lastMonth && dayPv.getValue() == end.get(Calendar.DAY_OF_MONTH);
        setRange(hourPv, firstDay ? start.get(Calendar.HOUR_OF_DAY) : 0, lastDay ? end.get(Calendar.HOUR_OF_DAY) : 23);
        boolean firstHour = firstDay && hourPv.getValue() == start.get(Calendar.HOUR_OF_DAY);
        boolean lastHour = lastDay && hourPv.getValue() == end.get(Calendar.HOUR_OF_DAY);
        setRange(minutePv, firstHour ? start.get(Calendar.MINUTE) : 0, lastHour ? end.get(Calendar.MINUTE) : 59);
    }

    private static void setRange(NumberPicker picker, int min, int max) {
        // Clamps the current value to the new bounds, e.g. day 31 becomes 29 when the month turns
        // to February 2020.
        int value = Math.max(min, Math.min(max, picker.getValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    private String selectedTime() {
        // With setVisibleType("month") and showSpecificTime(false), picking March 2020 gives
        // "2020-03-01 00:00".
        int day = showDay ? dayPv.getValue() : 1;
        int hour = showTime ? hourPv.getValue() : 0;
        int minute = showTime ? minutePv.getValue() : 0;
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d", yearPv.getValue(), monthPv.getValue(), day, hour, minute);
    }
}
