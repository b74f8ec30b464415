/*
 * Exercises quick phrases in three places: the panel view, the list dialog, and the FlexLayout
 * that both of them put their phrases in. Each phrase becomes one child of the flex layout in list
 * order, and a click on a child reports its index and text through the callback set beforehand.
 * The dialog test idles the main looper after show and after dismiss, so pending work runs before
 * the checks. The layout test measures and lays out by hand with fixed sizes to check row
 * wrapping.
 */
package com.baidu.live.yuyinquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.live.im.quick.IQuickImInputPanelView;
import com.baidu.live.data.SyncLiveActivityPayBarrageInfo;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.widget.flex.FlexLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Quick phrases. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuickImInputTest {

    @Test
    public void tappingAPhraseHandsOnThatPhrase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuickImInputPanelView panel = new QuickImInputPanelView(activity);
        // A fixed 400 by 800 size inside the activity gives the panel real bounds, so its children
        // are laid out.
        activity.setContentView(panel, new ViewGroup.LayoutParams(400, 800));
        final List<String> sent = new ArrayList<>();
        // Set before setData; each click is recorded as "position:text".
        panel.setCallback(new IQuickImInputPanelView.QuickImInputPanelViewCallback() {
            @Override
            public void onItemClick(String text, int position) {
                sent.add(position + ":" + text);
            }
        });
        panel.setData(Arrays.asList("hello", "hi"));
        FlexLayout flex = panel.findViewById(R.id.layout_quick_input_flow);
        assertEquals("hi", ((TextView) flex.getChildAt(1)).getText().toString());
        // Clicking the second child reports position 1 and text "hi".
        flex.getChildAt(1).performClick();
        assertEquals("[1:hi]", sent.toString());

        // new data replaces the phrases in place
        panel.setData(Arrays.asList("ok"));
        assertEquals(1, flex.getChildCount());
        flex.getChildAt(0).performClick();
        assertEquals("[1:hi, 0:ok]", sent.toString());
    }

    @Test
    public void listDialogHandsOnTheTappedPhrase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuickImInputListDialog dialog = new QuickImInputListDialog(new TbPageContext<>(activity));
        final List<String> sent = new ArrayList<>();
        // Records show, dismiss and clicks in order; login always passes, noble level is 0 and the
        // throne is off.
        dialog.setCallback(new QuickImInputListDialog.Callback() {
            public boolean onCheckLogin() { return true; }
            public void onDismiss() { sent.add("dismiss"); }
            public int onGetNobleLevel() { return 0; }
            public void onItemClick(int i, String str, SyncLiveActivityPayBarrageInfo info) {
                sent.add(i + ":" + str + ":" + info);
            }
            public void onShow() { sent.add("show"); }
            public boolean onThroneEnabled() { return false; }
        });
        // barrages off: the barrage area is hidden and phrases go out as plain text
        dialog.show(new String[] {"hello", "hi"}, true);
        // Lets the dialog's show work run before the visibility check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_barrage).getVisibility());
        FlexLayout flex = dialog.findViewById(R.id.flex);
        // No barrage is chosen, so the test expects the click to report index 1, "hi" and a null
        // barrage info.
        flex.getChildAt(1).performClick();
        dialog.dismiss();
        // Lets the dismiss work run, so onDismiss is recorded after the click.
        ShadowLooper.idleMainLooper();
        assertEquals("[show, 1:hi:null, dismiss]", sent.toString());
    }

    @Test
    public void flexLayoutWrapsRowsThatDoNotFit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlexLayout flex = new FlexLayout(activity);
        // Each row after the first is pushed down by this 10 px gap.
        flex.setVerticalSpacing(10);
        for (int i = 0; i < 3; i++) {
            flex.addView(new View(activity), new ViewGroup.LayoutParams(60, 20));
        }
        // Width exactly 150 and height unspecified, so the layout picks its own height from its
        // rows.
        flex.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flex.layout(0, 0, 150, flex.getMeasuredHeight());
        // two 60 px children fit in 150 px, the third starts a second row
        assertEquals(50, flex.realHeight);
        // The third child starts the second row at 20 + 10 = 30.
        assertEquals(30, flex.getChildAt(2).getTop());
        // The second child sits to the right of the first: 60 + 60 = 120 fits in 150, while a
        // third would need 180.
        assertTrue(flex.getChildAt(1).getLeft() > 0);
    }
}
