/*
 * Shows a dialog holding a multi-column BdMultiPicker. The Builder collects the JSON data source,
 * the initial indexes, a selection listener and a flag that can suppress that listener, and
 * build() copies all of them into the dialog. onCreate() creates the picker from those values and
 * sets it as the builder's content view. getCurrentIndex() and setColumnSelection() act on that
 * picker, so they work only after onCreate() has run.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.res.ui.BdMultiPicker;

import org.json.JSONArray;

public class MultiPickerDialog extends BaseDialog {
    public MultiPickerDialog(Context context) {
        super(context, R.style.NoTitleDialog);
    }

    /**
     * Stays null until createPicker() runs in onCreate().
     */
    private BdMultiPicker multiPicker;

    /**
     *  选择器 数据源
     */
    private JSONArray dataArray;

    /**
     * 选择器 索引
     */
    private JSONArray dataIndex;

    /**
     * 是否禁用选择结果监听器
     */
    private boolean listenerDisabled;

    /**
     * 选择结果 回调接口
     */
    private BdMultiPicker.OnMultiSelectedListener multiSelectedListener;

    /**
     * 创建选择器
     */
    private void createPicker() {
        multiPicker = new BdMultiPicker(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        multiPicker.setLayoutParams(params);
        //加载 选择器数据源
        multiPicker.setMultiWheelData(dataArray, dataIndex);
        // When the listener is disabled, no listener is attached, even if one was supplied.
        if (! listenerDisabled) {
            multiPicker.setMultiSelectedListener(multiSelectedListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The picker is created first because setView() needs the instance.
        createPicker();
        // 加载 选择器 内容
        getBuilder().setView(multiPicker);
    }

    public void setDataArray(JSONArray dataArray) {
        this.dataArray = dataArray;
    }

    public void setDataIndex(JSONArray dataIndex) {
        this.dataIndex = dataIndex;
    }

    public void setListenerDisabled(boolean disabled) {
        this.listenerDisabled = disabled;
    }

    public void setMultiSelectedListener(BdMultiPicker.OnMultiSelectedListener listener) {
        this.multiSelectedListener = listener;
    }

    public JSONArray getCurrentIndex() {
        // Returns the selected index of each column as the picker reports it.
        return multiPicker.getCurrentIndex();
    }

    public void setColumnSelection(int column, JSONArray list, int index) {
        // Hands off to the picker to replace the contents of the given column with list and select
        // index in it.
        multiPicker.updateWheel(column, list, index);
    }

    /**
     * Holds the picker options. build() copies them into the MultiPickerDialog made by
     * createDialog().
     */
    public static class Builder extends BaseDialog.Builder {

        //picker数据源
        public JSONArray dataArray;

        //picker索引
        public JSONArray dataIndex;

        //是否禁用选择结果监听器，默认false
        public boolean listenerDisabled;

        /**
         * 选择结果 回调接口
         */
        public BdMultiPicker.OnMultiSelectedListener multiSelectedListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder withDataArray(JSONArray dataArray) {
            this.dataArray = dataArray;
            return this;
        }

        public Builder withDataIndex(JSONArray dataIndex) {
            this.dataIndex = dataIndex;
            return this;
        }

        public Builder withListenerDisabled(boolean disabled) {
            this.listenerDisabled = disabled;
            return this;
        }

        public Builder withMultiSelectedListener(BdMultiPicker.OnMultiSelectedListener listener) {
            this.multiSelectedListener = listener;
            return this;
        }

        @Override
        protected BaseDialog createDialog(Context context) {
            return new MultiPickerDialog(context);
        }

        @Override
        public BaseDialog build() {
            // The cast relies on createDialog() returning a MultiPickerDialog.
            MultiPickerDialog multiPickerDialog = (MultiPickerDialog) super.build();

            // All four values are copied without null checks, so an option that was never set
            // reaches the dialog as null or false.
            multiPickerDialog.setDataArray(dataArray);
            multiPickerDialog.setDataIndex(dataIndex);
            multiPickerDialog.setListenerDisabled(listenerDisabled);
            multiPickerDialog.setMultiSelectedListener(multiSelectedListener);
            return multiPickerDialog;
        }
    }
}
