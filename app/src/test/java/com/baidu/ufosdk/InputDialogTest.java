/*
 * Shows an InputDialog holding "hello" and records each callback as "confirm:" or "cancel:" plus
 * its text. The right button confirms with the initial text. Then 250 x's are set, the field keeps
 * 200, and the left button cancels with those 200, giving 7 + 200 = 207 characters.
 */
package com.baidu.ufosdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import com.baidu.ufosdk.ui.InputDialog;
import com.baidu.yinbo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The feedback input dialog hands its text to onConfirm / onCancel; input stops at 200 characters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputDialogTest {
    @Test
    public void confirmAndCancelReportTheText() {
        final List<String> got = new ArrayList<>();
        InputDialog dialog = new InputDialog(RuntimeEnvironment.getApplication(), "hello");
        dialog.setListener(new InputDialog.InputCallback() {
            @Override
            public void onCancel(String str) {
                got.add("cancel:" + str);
            }

            @Override
            public void onConfirm(String str) {
                got.add("confirm:" + str);
            }
        });
        dialog.show();
        dialog.findViewById(R.id.ufo_input_right_button).performClick();
        EditText input = dialog.findViewById(R.id.ufo_input_edit);
        // new char[250] is all zero chars, so the replace yields 250 x's, 50 more than the field
        // accepts.
        input.setText(new String(new char[250]).replace('\0', 'x'));
        assertEquals(200, input.getText().length());
        dialog.findViewById(R.id.ufo_input_left_button).performClick();
        assertEquals(2, got.size());
        assertEquals("confirm:hello", got.get(0));
        // "cancel:" is 7 characters, plus the 200 kept x's makes 207.
        assertEquals(207, got.get(1).length());
    }
}
