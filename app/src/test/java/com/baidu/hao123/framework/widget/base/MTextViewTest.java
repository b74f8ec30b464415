/*
 * Tests data binding on the framework's MTextView and how MFrameLayout applies a data source, both
 * built on the Robolectric application context.
 */
package com.baidu.hao123.framework.widget.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MTextViewTest {
    static class TitleLayout extends com.baidu.hao123.framework.widget.layoutview.MFrameLayout<String> {
        /**
         * Field initializers run after super(context) has returned, so getContext() is ready here;
         * the constructor then adds the view.
         */
        final MTextView title = new MTextView(getContext());

        TitleLayout(Context context) {
            super(context);
            addView(title);
        }

        @Override
        protected void onApplyData() {
            title.setText(getDataSource());
        }
    }

    /** Bound text and visibility follow the data context; a GONE binding hides the view. */
    @Test
    public void bindingsFollowDataContext() {
        MTextView view = new MTextView(RuntimeEnvironment.getApplication());
        // The binding values name keys in the data context: the text comes from "name" and the
        // visibility from "shown".
        view.setBindingValue(R.styleable.DataContext_binding_text, "name");
        view.setBindingValue(R.styleable.DataContext_binding_visibility, "shown");
        Map<String, Object> data = new HashMap<>();
        data.put("name", 5);
        data.put("shown", View.GONE);

        view.setDataContext(data);
        // The Integer 5 under "name" is shown as the text "5".
        assertEquals("5", view.getText().toString());
        assertEquals(View.GONE, view.getVisibility());

        data.remove("shown");
        // Setting the same map again makes the view read it again; with "shown" removed, the view
        // comes back VISIBLE instead of staying GONE.
        view.setDataContext(data);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /** A layout's data source is applied to its views. */
    @Test
    public void layoutAppliesDataSource() {
        TitleLayout layout = new TitleLayout(RuntimeEnvironment.getApplication());
        layout.setDataSource("title");
        // setDataSource applies the data at once: the title holds the text right after the call.
        assertEquals("title", layout.title.getText().toString());
    }
}
