/*
 * Checks the date picker's formatted output and the multi picker's index bookkeeping, each after
 * show() builds the dialog's views.
 */
package com.baidu.swan.apps;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.swan.apps.res.widget.dialog.DatePickerDialog;
import com.baidu.swan.apps.res.widget.dialog.MultiPickerDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

/** The date picker formats only its shown fields, within its range; the multi picker keeps its indexes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerDialogsTest {
    @Test
    public void yearAndMonthFormatAsYearDashMonth() {
        Application app = RuntimeEnvironment.getApplication();
        // Date(int, int, int) counts years from 1900 and months from 0, so these arguments give
        // the year and month the assertion expects. withFields("month") limits the output to year
        // and month, joined by a dash with no day.
        DatePickerDialog dialog = (DatePickerDialog) new DatePickerDialog.Builder(app)
                .withInitialDate(new Date(124, 2, 7)).withFields("month").build();
        dialog.show();
        assertEquals("2024-03", dialog.getFormattedDate());

        // The initial date lies after the end date, so the selection is clamped to the end date,
        // and that date is what the formatted string shows.
        DatePickerDialog ranged = (DatePickerDialog) new DatePickerDialog.Builder(app)
                .withInitialDate(new Date(124, 2, 7)).withEndDate(new Date(123, 11, 31)).build();
        ranged.show();
        assertEquals("2023-12-31", ranged.getFormattedDate());
    }

    @Test
    public void multiPickerKeepsIndexes() throws Exception {
        MultiPickerDialog dialog = (MultiPickerDialog) new MultiPickerDialog.Builder(RuntimeEnvironment.getApplication())
                .withDataArray(new JSONArray("[[\"a\",\"b\"],[\"x\",\"y\",\"z\"]]"))
                .withDataIndex(new JSONArray("[1,2]")).build();
        dialog.show();
        assertEquals("[1,2]", dialog.getCurrentIndex().toString());
        // The one-item array leaves column 1 with only index 0. Both its old index 2 and the
        // requested 5 are out of range, so its index becomes 0 while column 0 keeps 1.
        dialog.setColumnSelection(1, new JSONArray("[\"p\"]"), 5);
        assertEquals("[1,0]", dialog.getCurrentIndex().toString());
    }
}
