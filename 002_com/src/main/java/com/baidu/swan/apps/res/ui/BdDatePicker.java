/*
 * Shows a date as three side-by-side NumberPicker wheels and keeps the selected year, month (1 to
 * 12) and day in fields. The setters only store values; nothing reaches the wheels until
 * refreshWheels runs. refreshWheels clamps the selection into the start-to-end range and gives
 * each wheel the span allowed for the selected year and month. Turning any wheel reads all three
 * wheels back into the fields and runs refreshWheels again, so changing the year or month narrows
 * the other wheels at once. setFields only hides wheels; hidden wheels are still clamped.
 */
package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month and day wheels. The range comes from the start and end dates (1900-01-01 to
 * 2099-12-31 when not set); refreshWheels fits the wheels and the selection to it. setFields
 * "year" or "month" hides the finer wheels.
 */
public class BdDatePicker extends LinearLayout {
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private Date startDate;
    private Date endDate;
    private int year;
    private int month;
    private int day;

    public BdDatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        // One listener serves all three wheels, so whichever wheel moved, all fields are reloaded
        // from the wheels as they now stand.
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> {
            year = yearWheel.getValue();
            month = monthWheel.getValue();
            day = dayWheel.getValue();
            refreshWheels();
        };
        yearWheel.setOnValueChangedListener(listener);
        monthWheel.setOnValueChangedListener(listener);
        dayWheel.setOnValueChangedListener(listener);
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return wheel;
    }

    public void setScrollCycle(boolean cycle) {
        yearWheel.setWrapSelectorWheel(cycle);
        monthWheel.setWrapSelectorWheel(cycle);
        dayWheel.setWrapSelectorWheel(cycle);
    }

    /**
     * Like the other setters, this only stores the value; the wheels change at the next
     * refreshWheels.
     */
    public void setStartDate(Date date) {
        startDate = date;
    }

    public void setEndDate(Date date) {
        endDate = date;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Splits a date into year, month 1 to 12 and day; Calendar counts months from 0, hence the +1.
     * A null date gives the fallback values.
     */
    private static int[] ymd(Date date, int year, int month, int day) {
        if (date == null) {
            return new int[] {year, month, day};
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    /** Fits the wheels' ranges to the start and end dates; a selection outside them becomes the nearer bound. */
    public void refreshWheels() {
        int[] start = ymd(startDate, 1900, 1, 1);
        int[] end = ymd(endDate, 2099, 12, 31);
        // Packs the date as yyyymmdd so that a single integer comparison orders dates, e.g.
        // 2024-03-05 becomes 20240305, which is below 20240310.
        int date = year * 10000 + month * 100 + day;
        int[] bound = date < start[0] * 10000 + start[1] * 100 + start[2] ? start
                : date > end[0] * 10000 + end[1] * 100 + end[2] ? end : null;
        // A date outside the range is replaced whole by the bound it passed rather than clamped
        // part by part, e.g. with end 2024-06-15 a selection of 2024-07-01 becomes 2024-06-15.
        if (bound != null) {
            year = bound[0];
            month = bound[1];
            day = bound[2];
        }
        // Still needed inside the range: a bad part can pack to an in-range value, e.g. month 13
        // of 2024 gives 20241301, which is below an end of 20250101.
        year = clamp(year, start[0], end[0]);
        // Months are limited only in the first and last year of the range; in any other year they
        // run from 1 to 12.
        int monthMin = year == start[0] ? start[1] : 1;
        int monthMax = year == end[0] ? end[1] : 12;
        month = clamp(month, monthMin, monthMax);
        Calendar c = Calendar.getInstance();
        c.clear();
        // Day 1 of the chosen month, so getActualMaximum gives the month's length, e.g. 29 for
        // February 2024 and 28 for February 2023. Calling clear() first drops the current time
        // fields.
        c.set(year, month - 1, 1);
        int dayMin = year == start[0] && month == start[1] ? start[2] : 1;
        int dayMax = year == end[0] && month == end[1] ? end[2] : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = clamp(day, dayMin, dayMax);
        setRange(yearWheel, start[0], end[0], year);
        setRange(monthWheel, monthMin, monthMax, month);
        setRange(dayWheel, dayMin, dayMax, day);
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
        // Orders the two calls so the wheel's min never passes its max midway, e.g. a wheel at
        // 1..28 moving to 29..31 gets max 31 before min 29.
        if (min > wheel.getMaxValue()) {
            wheel.setMaxValue(max);
            wheel.setMinValue(min);
        } else {
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
        }
        wheel.setValue(value);
    }

    /** "year": only the year wheel; "month": year and month; anything else: all three. */
    public void setFields(String fields) {
        // Any value other than "year" shows the month wheel, and any value other than "year" or
        // "month", null included, shows the day wheel; the year wheel is never hidden.
        boolean month = !TextUtils.equals(fields, "year");
        boolean day = month && !TextUtils.equals(fields, "month");
        monthWheel.setVisibility(month ? VISIBLE : GONE);
        dayWheel.setVisibility(day ? VISIBLE : GONE);
    }

    /**
     * Unknown field names, null included, give false.
     */
    public boolean isWheelShown(String field) {
        if (TextUtils.equals(field, "year")) {
            return yearWheel.getVisibility() == VISIBLE;
        } else if (TextUtils.equals(field, "month")) {
            return monthWheel.getVisibility() == VISIBLE;
        } else if (TextUtils.equals(field, "day")) {
            return dayWheel.getVisibility() == VISIBLE;
        }
        return false;
    }

    public void setDisabled(boolean disabled) {
        yearWheel.setEnabled(!disabled);
        monthWheel.setEnabled(!disabled);
        dayWheel.setEnabled(!disabled);
    }
}
