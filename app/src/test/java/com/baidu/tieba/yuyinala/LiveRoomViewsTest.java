package com.baidu.tieba.yuyinala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveRoomInfo;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.ala.adapter.AlaFeedBackReasonListAdapter;
import com.baidu.tieba.ala.data.AlaFeedBackReasonListItemData;
import com.baidu.tieba.yuyinala.liveroom.alaid.AlaLiveIdController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Live-room views that stand on a page context alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveRoomViewsTest {

    private TbPageContext<?> page() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new TbPageContext<>(activity);
    }

    /** The room ID mark shows croom_id; a second call leaves one mark. */
    @Test
    public void roomIdMarkShowsCroomId() {
        TbPageContext<?> page = page();
        RelativeLayout root = new RelativeLayout(page.getPageActivity());
        AlaLiveShowData data = new AlaLiveShowData();
        data.mRoomInfo = new AlaLiveRoomInfo();
        data.mRoomInfo.croom_id = 123;
        AlaLiveIdController controller = new AlaLiveIdController(page, false);

        controller.showIDMark(root, data);

        TextView id = (TextView) root.findViewById(R.id.ala_id_txt);
        assertTrue(id.getText().toString().endsWith("123"));
        controller.showIDMark(root, data);
        assertEquals(1, root.getChildCount());
        controller.hideIdView();
        assertEquals(0, root.getChildCount());
        controller.showIDMark(root, null);
        assertEquals(0, root.getChildCount());
    }

    /** The feedback reasons list marks the chosen row only. */
    @Test
    public void feedbackReasonListMarksTheChosenRow() {
        TbPageContext<?> page = page();
        AlaFeedBackReasonListAdapter adapter = new AlaFeedBackReasonListAdapter(page);
        adapter.setData(Arrays.asList(new AlaFeedBackReasonListItemData("noise"), new AlaFeedBackReasonListItemData("rude")));
        adapter.setSelectedPos(1);
        FrameLayout parent = new FrameLayout(page.getPageActivity());

        TextView first = (TextView) adapter.getView(0, null, parent).findViewById(R.id.id_feedback_content);
        TextView second = (TextView) adapter.getView(1, null, parent).findViewById(R.id.id_feedback_content);
        assertEquals("noise", first.getText().toString());
        assertFalse(first.isSelected());
        assertTrue(second.isSelected());
        assertEquals(2, adapter.getCount());
        assertNull(adapter.getItem(2));
    }
}
