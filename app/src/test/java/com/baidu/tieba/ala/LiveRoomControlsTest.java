/*
 * Drives the live-room UI pieces directly, each inside a bare Activity rather than a full room.
 * The tests cover the action codes the top and right operation bars report, and the top bar moving
 * to a new parent. They also cover the size of the notice popup, the follow dialogs and their
 * callbacks, and the landscape scene picker. The last test follows the anchor header into the
 * guard-club page. That test alone seeds BackendRule's store and polls the main looper until the
 * club page shows the seeded data; the others use local callbacks only.
 */
package com.baidu.tieba.ala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveMultiSession;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.data.AlaSceneData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.GuardClubInfoActivityConfig;
import com.baidu.live.tbadk.util.ScreenHelper;
import com.baidu.tieba.ala.guardclub.GuardClubInfoActivity;
import com.baidu.tieba.ala.guardclub.view.GuardClubInfoHeaderView;
import com.baidu.tieba.ala.liveroom.exclusive.LandSencePopup;
import com.baidu.tieba.ala.liveroom.guidefollow.GuideFollowPopDialog;
import com.baidu.tieba.ala.liveroom.hostheader.AlaLiveHostHeaderView;
import com.baidu.tieba.ala.liveroom.guidefollow.GuideVerFollowFloatDialog;
import com.baidu.tieba.ala.liveroom.officialnotice.OfficialWebPopup;
import com.baidu.tieba.ala.liveroom.operation.AlaLiveRightOperationController;
import com.baidu.tieba.ala.liveroom.operation.AlaLiveTopOperationController;
import com.baidu.tieba.sdk.internal.LiveSdkDelegate;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.BackendRule;

/** Live-room controls and web popups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveRoomControlsTest {
    /**
     * Only the guard-club test reads this backend; JUnit creates the rule for every test method
     * anyway.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The room's bars, placed by their controllers, report their buttons by action code. */
    @Test
    public void operationBarsReportActionCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> codes = new ArrayList<>();
        // Both controllers take this TbPageContext, which wraps the bare activity, as their page.
        TbPageContext<?> page = new TbPageContext<>(activity);
        RelativeLayout room = new RelativeLayout(activity);
        AlaLiveTopOperationController top = new AlaLiveTopOperationController(page, null);
        // Both bars are added to the same RelativeLayout and report clicks as (view, type) through
        // this listener, which records only the type.
        top.initAndAddTopOperationView(room, (view, type) -> codes.add(type));
        AlaLiveRightOperationController right = new AlaLiveRightOperationController(page);
        right.initAndAddRightOperationView(room, 100, (view, type) -> codes.add(type));
        top.onScreenSizeChanged(0, 0, Configuration.ORIENTATION_LANDSCAPE);

        // The clicks run in the order close, share, level switch, report, and the codes must come
        // out as 8, 3, 7, 9 in that same order, one code per click.
        room.findViewById(R.id.ala_live_room_close_btn_layout).performClick();
        room.findViewById(R.id.ala_live_room_share_btn_layout).performClick();
        room.findViewById(R.id.ala_live_room_level_switch_btn_layout).performClick();
        room.findViewById(R.id.ala_live_room_report_btn_layout).performClick();

        assertEquals(Arrays.asList(8, 3, 7, 9), codes);
        // Exactly two children means one bar from each controller and nothing else added to room.
        assertEquals(2, room.getChildCount());
        assertEquals(View.VISIBLE, room.findViewById(R.id.ala_live_audience_count_layout).getVisibility());
    }

    /** Placed again into another room layout, the top bar moves there. */
    @Test
    public void topBarMovesToANewParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout first = new RelativeLayout(activity);
        RelativeLayout second = new RelativeLayout(activity);
        AlaLiveTopOperationController top = new AlaLiveTopOperationController(new TbPageContext<>(activity), null);
        top.initAndAddTopOperationView(first, (view, type) -> { });

        // Placing the bar into second leaves first with no children and second holding the top
        // operation view.
        top.initAndAddTopOperationView(second, (view, type) -> { });

        assertEquals(0, first.getChildCount());
        assertEquals(1, second.getChildCount());
        assertEquals(R.id.ala_liveroom_top_operation, second.getChildAt(0).getId());
    }

    /** The official notice opens as a bottom sheet of the screen's width at 375:470. */
    @Test
    public void officialNoticeOpensAsBottomSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfficialWebPopup popup = new OfficialWebPopup(activity);

        popup.show("http://127.0.0.1/notice");

        assertTrue(popup.isShowing());
        // The width equals the real screen width, and the height keeps the 375:470 ratio with
        // integer division; a width of 750, for example, gives 750 * 470 / 375 = 940.
        int width = ScreenHelper.getRealScreenWidth(activity);
        assertEquals(width, popup.getWidth());
        assertEquals(width * 470 / 375, popup.getHeight());
    }

    /** The follow prompts hand a confirm to their callback; a tap outside the card closes. */
    @Test
    public void followPromptsConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Constructed only for its side effect; the instance is never stored.
        new TbadkCoreApplication(activity.getApplication());
        final List<String> calls = new ArrayList<>();
        GuideFollowPopDialog pop = new GuideFollowPopDialog(activity);
        pop.setCallback(new GuideFollowPopDialog.Callback() {
            public void onCancel() {
                calls.add("cancel");
            }

            public void onConfirm() {
                calls.add("confirm");
            }
        });
        pop.show("");
        pop.findViewById(R.id.tv_confirm).performClick();
        pop.findViewById(R.id.tv_cancel).performClick();
        // A tap on layout_root closes the dialog without adding a callback entry, so this dialog
        // contributes only confirm and cancel to the list.
        pop.findViewById(R.id.layout_root).performClick();
        assertFalse(pop.isShowing());

        GuideVerFollowFloatDialog floatDialog = new GuideVerFollowFloatDialog(activity);
        // The float dialog's callback has a single confirm method, so a lambda stands for it.
        floatDialog.setCallback(() -> calls.add("float confirm"));
        // The second argument is the name that later appears in ala_live_name.
        floatDialog.show("", "anchor");
        floatDialog.findViewById(R.id.tv_confirm).performClick();

        assertEquals(Arrays.asList("confirm", "cancel", "float confirm"), calls);
        assertEquals("anchor", ((TextView) floatDialog.findViewById(R.id.ala_live_name)).getText().toString());
    }

    /** The landscape scene picker lights the chosen scene and reports "all" as isAll. */
    @Test
    public void scenePickerLightsChosenSceneAndReportsAll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AlaSceneData> scenes = new ArrayList<>();
        // The three scenes share the same gradient colors and differ only in labelName.
        for (String name : new String[]{"hall", "stage", "back"}) {
            AlaSceneData scene = new AlaSceneData();
            scene.labelName = name;
            scene.startColor = "#FF0000";
            scene.endColor = "#0000FF";
            scenes.add(scene);
        }
        LandSencePopup popup = new LandSencePopup(activity);
        final List<Object> picked = new ArrayList<>();
        popup.setOnLandSenceSelectListener((isAll, view, index, data) -> {
            picked.add(isAll);
            picked.add(index);
        });

        // Index 1 marks the second scene as the current one.
        popup.show(new AlaLiveMultiSession(scenes, "#FF0000", "#0000FF"), 1);

        assertTrue(popup.isShowing());
        // The popup's width is the real screen height, not the screen width.
        assertEquals(ScreenHelper.getRealScreenHeight(activity), popup.getWidth());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.ala_live_land_scene_gridview);
        // Rows are built through the adapter with a null convertView. Only the row at the chosen
        // index gets a GradientDrawable background.
        View lit = grid.getAdapter().getView(1, null, grid);
        assertTrue(lit.getBackground() instanceof GradientDrawable);
        assertFalse(grid.getAdapter().getView(0, null, grid).getBackground() instanceof GradientDrawable);
        assertEquals("stage", ((TextView) lit.findViewById(R.id.tv_scene_name)).getText().toString());
        // The all-scenes button reports isAll as true with index -1 instead of a row position.
        popup.getContentView().findViewById(R.id.tv_land_allscene).performClick();
        assertEquals(Arrays.asList(true, -1), picked);
    }

    /** The anchor header shows the anchor's name (cut at 14) and charm; its guard-club entry opens the club page. */
    @Test
    public void hostHeaderBindsAnchorAndOpensGuardClub() throws Exception {
        LiveSdkDelegate.getInstance().init(RuntimeEnvironment.getApplication());
        // Seeds what the club page shows later: rank as a string, score as a number, and
        // regiment_name as the club's name.
        backend.backend().store().put("guardclub.info", new JSONObject().put("rank", "7").put("score", 320).put("regiment_name", "Reds"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaLiveShowData data = new AlaLiveShowData();
        data.mLiveInfo = new AlaLiveInfoData();
        data.mLiveInfo.live_id = 7;
        data.mUserInfo = new AlaLiveUserInfoData();
        data.mUserInfo.userId = 42;
        // The name is 13 ASCII letters, then one emoji stored as a surrogate pair, then xyz. The
        // cut at 14 keeps the whole emoji as the 14th character and adds three dots, so the pair
        // is not split.
        data.mUserInfo.userName = "abcdefghijklm\uD83D\uDE00xyz";
        // A charm of 12345 is shown in units of ten thousand with one decimal place, as 1.2万
        // inside the sdk_live_charm string.
        data.mUserInfo.charmCount = 12345;
        AlaLiveHostHeaderView header = new AlaLiveHostHeaderView(activity);
        header.bindUserInfo(data, false, "");

        assertEquals("abcdefghijklm\uD83D\uDE00...", ((TextView) header.getView().findViewById(R.id.ala_liveroom_hostheader_guest)).getText().toString());
        assertEquals(activity.getString(R.string.sdk_live_charm, "1.2万"),
                ((TextView) header.getView().findViewById(R.id.ala_liveroom_hostheader_address)).getText().toString());
        // The click starts GuardClubInfoActivity, with the anchor's userId 42 as ANCHOR_ID. The
        // header is destroyed before the started intent is checked.
        header.getView().findViewById(R.id.guardClub).performClick();
        header.onDestroy();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuardClubInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(42L, intent.getLongExtra(GuardClubInfoActivityConfig.ANCHOR_ID, 0));
        // The started intent is replayed into a real GuardClubInfoActivity, which fills its header
        // from the seeded guardclub.info data asynchronously.
        GuardClubInfoActivity page = Robolectric.buildActivity(GuardClubInfoActivity.class, intent).setup().get();
        GuardClubInfoHeaderView club = (GuardClubInfoHeaderView) page.findViewById(R.id.guard_club_info_header);
        // Polls every 10 ms for at most 3000 rounds until the name view shows the seeded regiment
        // name.
        for (int i = 0; i < 3000 && !"Reds".contentEquals(club.nameTextView.getText()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Reds", club.nameTextView.getText().toString());
        // The score is passed to the contribution string as the long 320, and the rank to the rank
        // string as the string "7", in the same way the page formats them.
        assertEquals(page.getString(R.string.guard_club_rank_list_contribution_total, 320L), club.scoreTextView.getText().toString());
        assertEquals(page.getString(R.string.ala_rank_list_entry_number, "7"), club.rankTextView.getText().toString());
    }
}
