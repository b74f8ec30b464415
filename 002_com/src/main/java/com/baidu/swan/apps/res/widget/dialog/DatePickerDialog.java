/*
 * Shows a date picker dialog that holds a BdDatePicker. The Builder gathers the date range,
 * initial date, visible fields and disabled flag, and build() copies them into the dialog.
 * onCreate() then builds the picker from those stored values and sets it as the builder's content
 * view. The year, month and day getters, and so getFormattedDate(), read from the live picker, so
 * they work only after onCreate() has run.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.res.ui.BdDatePicker;

import java.util.Date;

public class DatePickerDialog extends BaseDialog {
    /**
     * These hold the initial selection until the picker exists. The month is 1-based as set by the
     * Builder, and all three stay 0 when no initial date is given.
     */
    private int mYear, mMonth, mDay;
    private String fields;
    private boolean disabled;

    DatePickerDialog(Context context) {
        super(context, R.style.NoTitleDialog);
    }

    public void setYear(int year) {
        this.mYear = year;
    }

    /**
     * Reads the picker's current wheel value, not mYear. datePicker is null until onCreate() has
     * run.
     */
    public int getYear() {
        return datePicker.getYear();
    }

    public void setMonth(int month) {
        this.mMonth = month;
    }

    public int getMonth() {
        return datePicker.getMonth();
    }

    public void setDay(int day) {
        this.mDay = day;
    }

    public int getDay() {
        return datePicker.getDay();
    }

    /**
     * 判断 year / month / day 字段是否显示
     */
    private boolean isFieldShown(String fields) {
        return datePicker.isWheelShown(fields);
    }

    /**
     * Joins the visible parts into a year-month-day string. Month and day are zero-padded by %02d,
     * so a month of 3 becomes "03".
     */
    public String getFormattedDate() {
        final StringBuilder sb = new StringBuilder();

        // 查看显示YEAR-MONTH-DAY规则，从而改变日期格式
        if (isFieldShown("year")) {
            sb.append(String.format("%d-", getYear()));
        }
        if (isFieldShown("month")) {
            sb.append(String.format("%02d-", getMonth()));
        }
        if (isFieldShown("day")) {
            sb.append(String.format("%02d", getDay()));
        }
        String fragment = sb.toString();

        //如果最后一个日期分割符是无效的，则去除该分割符
        if (fragment.endsWith("-")) {
            fragment = fragment.substring(0, fragment.length() - 1);
        }
        return fragment;
    }

    //日期选择器
    private BdDatePicker datePicker;

    //起始日期
    private Date startDate;

    //结束日期
    private Date endDate;

    /**
     * 创建选择器
     */
    private void createPicker() {
        // Every value applied here comes from the fields that Builder.build() filled in, so
        // build() must run before the dialog is created.
        datePicker = new BdDatePicker(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        datePicker.setLayoutParams(params);
        datePicker.setScrollCycle(true);
        datePicker.setStartDate(startDate);
        datePicker.setEndDate(endDate);
        datePicker.setYear(mYear);
        datePicker.setMonth(mMonth);
        datePicker.setDay(mDay);
        datePicker.refreshWheels();
        datePicker.setFields(fields);
        datePicker.setDisabled(disabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The picker must exist before it is passed to setView().
        createPicker();
        // 加载日期选择器内容
        getBuilder().setView(datePicker);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setStartDate(Date date) {
        this.startDate = date;
    }

    public void setEndDate(Date date) {
        this.endDate = date;
    }


    /**
     * Collects the picker options. build() copies them into the DatePickerDialog made by
     * createDialog().
     */
    public static class Builder extends BaseDialog.Builder {
        //起始日期
        public Date startDate;

        //结束日期
        public Date endDate;

        //初始化日期
        public Date initialDate;

        //日期格式
        private String fields;

        private boolean disabled;

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected BaseDialog createDialog(Context context) {
            return new DatePickerDialog(context);
        }

        public Builder withStartDate(Date startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder withEndDate(Date endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder withInitialDate(Date date) {
            initialDate = date;
            return this;
        }

        public Builder withFields(String fields) {
            this.fields = fields;
            return this;
        }

        public Builder withDisabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }
        @Override
        public BaseDialog build() {
            // The cast relies on createDialog() returning a DatePickerDialog.
            DatePickerDialog datePickerDialog = (DatePickerDialog) super.build();
            datePickerDialog.setFields(fields);
            datePickerDialog.setDisabled(disabled);

            if (initialDate != null) {
                // The java.util.Date getters count years from 1900, months from 0, and give
                // getDate() as the day of the month. So getYear() 100 becomes 2000 and getMonth()
                // 0 becomes month 1.
                datePickerDialog.setYear(initialDate.getYear() + 1900);
                datePickerDialog.setMonth(initialDate.getMonth() + 1);
                datePickerDialog.setDay(initialDate.getDate());
            }
            // A null start or end date skips its setter, so the dialog's field keeps its current
            // value.
            if (startDate != null) {
                datePickerDialog.setStartDate(startDate);
            }
            if (endDate != null) {
                datePickerDialog.setEndDate(endDate);
            }
            return datePickerDialog;
        }
    }

}
