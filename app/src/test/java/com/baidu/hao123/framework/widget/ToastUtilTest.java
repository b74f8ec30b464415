/*
 * Tests ToastUtil under Robolectric and reads the shown toasts through ShadowToast. One test
 * installs the app's toast layout ids and checks the highlight span; the other shows a plain
 * message with no layout set.
 */
package com.baidu.hao123.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ToastUtilTest {
    @After
    public void tearDown() {
        // Puts back the -1 ids after every test, so a layout set by one test does not reach the
        // plain-toast test.
        ToastUtil.setToastViewIds(-1, -1);
    }

    /** With the app's toast layout set, the keyword is shown in the theme colour. */
    @Test
    public void highlightToastInThemeColour() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.setToastViewIds(R.layout.view_toast, R.id.toast_text);

        ToastUtil.showHighlightToast("saved 3 of 3", Toast.LENGTH_SHORT, "3");

        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("saved 3 of 3", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        ForegroundColorSpan span = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals(app.getColor(R.color.app_theme_color), span.getForegroundColor());
        // The first span starts at index 6: in "saved 3 of 3" the first 3 comes after the six
        // characters of "saved ".
        assertEquals(6, spanned.getSpanStart(span));
        // The highlight path builds a CustomToast rather than a plain Toast.
        assertTrue(ShadowToast.getLatestToast() instanceof CustomToast);
    }

    /** Without a layout the plain toast shows the text. */
    @Test
    public void plainToastWithoutLayout() {
        ToastUtil.showToastMessage("hello");

        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
