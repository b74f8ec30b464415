/*
 * Builds one NumberPicker per column of a JSON array of arrays and shows each column's strings as
 * that wheel's labels. setMultiWheelData rebuilds every wheel from scratch. updateWheel refills
 * one existing column in place. getCurrentIndex reads the selected index of every wheel in column
 * order. Each wheel's change listener reads the listener field at the moment of the turn, so a
 * listener set after the data still receives events.
 */
package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Several wheels side by side, one a column of the data ([[...],[...]]), each starting at its
 * index. A turned wheel is reported as {"column": c, "current": i}.
 */
public class BdMultiPicker extends LinearLayout {

    public interface OnMultiSelectedListener {
        void onMultiSelected(BdMultiPicker picker, JSONObject selection);
    }

    private final List<NumberPicker> wheels = new ArrayList<>();
    private OnMultiSelectedListener listener;

    public BdMultiPicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setMultiWheelData(JSONArray data, JSONArray index) {
        removeAllViews();
        wheels.clear();
        int columns = data == null ? 0 : data.length();
        for (int c = 0; c < columns; c++) {
            // Copied to a final variable so each wheel's lambda reports its own column.
            final int column = c;
            NumberPicker wheel = new NumberPicker(getContext());
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (listener != null) {
                    try {
                        listener.onMultiSelected(this, new JSONObject().put("column", column).put("current", newVal));
                    } catch (JSONException e) {
                        // keys are fixed
                    }
                }
            });
            wheels.add(wheel);
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // A missing index array or a missing entry selects 0.
            fill(wheel, data.optJSONArray(c), index == null ? 0 : index.optInt(c));
        }
    }

    private static void fill(NumberPicker wheel, JSONArray items, int selected) {
        int n = items == null ? 0 : items.length();
        // An empty or missing column still gets one blank label, which gives the wheel the range
        // 0..0.
        String[] labels = new String[Math.max(n, 1)];
        labels[0] = "";
        for (int i = 0; i < n; i++) {
            labels[i] = items.optString(i);
        }
        // Old labels are cleared before the range changes, so the new range is never held against
        // the previous labels array.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        // The selection is clamped, e.g. with 3 labels a selected value of 5 gives 2 and -1 gives
        // 0.
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }

    public void setMultiSelectedListener(OnMultiSelectedListener listener) {
        this.listener = listener;
    }

    public JSONArray getCurrentIndex() {
        JSONArray index = new JSONArray();
        for (NumberPicker wheel : wheels) {
            index.put(wheel.getValue());
        }
        return index;
    }

    public void updateWheel(int column, JSONArray items, int selected) {
        // A column number outside the wheels already built is ignored.
        if (column >= 0 && column < wheels.size()) {
            fill(wheels.get(column), items, selected);
        }
    }
}
