package com.baidu.tieba.ala.liveroom.audience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveAudienceListData;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.data.AlaSyncData;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.liveroom.callback.IAlaAudienceLiveStateCallback;
import com.baidu.live.liveroom.scheduler.AbstractAudienceLiveStateCommonScheduler;
import com.baidu.live.player.ISdkLivePlayer;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.util.ScreenHelper;
import com.baidu.live.utils.PlayerViewUtils;
import com.baidu.tieba.ala.liveroom.models.AlaLiveRoomModel;
import com.baidu.tieba.ala.liveroom.views.AlaLiveRoomBlurPageLayout;
import com.baidu.tieba.ala.liveroom.views.AlaLiveView;
import com.baidu.tieba.sdk.TbLiveSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testing.HostApp;

/** The audience room's state controller picks the room's layout by type and drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlaAudienceLiveStateControllerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AlaLiveView liveView = new AlaLiveView(activity);
    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        TbLiveSdk.getInstance().setAudienceLiveStateSchedulerBuilder(null);
    }

    private AlaAudienceLiveStateController controller() {
        FrameLayout playerView = new FrameLayout(activity);
        playerView.setLayoutParams(new FrameLayout.LayoutParams(1080, 608));
        return controller(playerView);
    }

    private AlaAudienceLiveStateController controller(final View playerView) {
        AlaLiveShowData showData = new AlaLiveShowData();
        showData.mLiveInfo = new AlaLiveInfoData();
        showData.mLiveInfo.live_title = "Evening songs";
        showData.mUserInfo = new AlaLiveUserInfoData();
        showData.mUserInfo.userName = "Anchor Li";
        AlaLiveRoomBlurPageLayout page = new AlaLiveRoomBlurPageLayout(activity);
        page.addView(liveView, new FrameLayout.LayoutParams(1080, 1920));
        ISdkLivePlayer player = new ISdkLivePlayer() {
            public void startLivePlay(AlaLiveInfoData liveInfo) {
            }

            public void stopLivePlayer(boolean isPause) {
            }

            public View getLivePlayer() {
                return playerView;
            }
        };
        AlaAudienceLiveStateController controller = new AlaAudienceLiveStateController();
        controller.init(new TbPageContext<>(activity), liveView, player, page, new AlaLiveRoomModel(showData), "feed", false, 0L, new ArrayList<>(), null);
        controller.setStateCallback(new IAlaAudienceLiveStateCallback() {
            public void onCloseLiveRoom(boolean isForce) {
                calls.add("close " + isForce);
            }

            public void onSwitchStreamLevel() {
                calls.add("level");
            }

            public void setIsScrollable(boolean isScrollable, boolean isForce) {
                calls.add("scrollable " + isScrollable);
            }
        });
        return controller;
    }

    @Test
    public void typeTwoShowsTheVerticalRoom() {
        AlaAudienceLiveStateController controller = controller();
        controller.setInnerAudienceLiveStateScheduler(AlaAudienceLiveStateController.AUDIENCE_LIVE_STATE_TYPE_VERTICAL);
        controller.enterLiveRoom();

        assertTrue(controller.getAudienceLiveStateScheduler() instanceof AlaAudienceLiveVerticalStateScheduler);
        TextView title = liveView.findViewById(R.id.tvLiveTitle);
        assertEquals("Evening songs", title.getText().toString());
        liveView.findViewById(R.id.ala_live_room_close_btn_layout).performClick();
        assertEquals("[scrollable true, close false]", calls.toString());
    }

    @Test
    public void giftPageOpenedOnEntryHoldsTheRoomUntilBack() {
        AlaAudienceLiveStateController controller = controller();
        controller.setInnerAudienceLiveStateScheduler(AlaAudienceLiveStateController.AUDIENCE_LIVE_STATE_TYPE_VERTICAL);
        controller.enterLiveRoom(true);
        assertNotNull(liveView.findViewById(R.id.ala_liveroom_audience_gift_page));

        assertFalse(controller.closeLiveRoom());
        assertTrue(controller.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertNull(liveView.findViewById(R.id.ala_liveroom_audience_gift_page));
        assertTrue(controller.closeLiveRoom());
        assertTrue(((AlaAudienceLiveStateBaseScheduler) controller.getAudienceLiveStateScheduler()).hasClosed);
        // with nothing to close, back goes to the page
        assertFalse(controller.onKeyDown(KeyEvent.KEYCODE_BACK, null));
    }

    @Test
    public void switchingTypeReplacesTheLayoutAndTheSameTypeKeepsIt() {
        AlaAudienceLiveStateController controller = controller();
        controller.setInnerAudienceLiveStateScheduler(AlaAudienceLiveStateController.AUDIENCE_LIVE_STATE_TYPE_VERTICAL);
        AbstractAudienceLiveStateCommonScheduler vertical = controller.getAudienceLiveStateScheduler();
        controller.enterLiveRoom();
        // a second entry while entered does not add the bars again
        controller.enterLiveRoom();
        assertEquals(1, countById(liveView, R.id.ala_liveroom_audience_header));

        controller.setInnerAudienceLiveStateScheduler(AlaAudienceLiveStateController.AUDIENCE_LIVE_STATE_TYPE_VERTICAL);
        assertSame(vertical, controller.getAudienceLiveStateScheduler());

        controller.setInnerAudienceLiveStateScheduler(AlaAudienceLiveStateController.AUDIENCE_LIVE_STATE_TYPE_HORIZONTAL);
        assertTrue(controller.getAudienceLiveStateScheduler() instanceof AlaAudienceLiveNewHorizontalStateScheduler);
        // the vertical room was taken off the live view
        assertNull(liveView.findViewById(R.id.tvLiveTitle));
    }

    @Test
    public void hostBuiltSchedulerIsSetUpAndANullOneLeavesNone() {
        final RecordingScheduler built = new RecordingScheduler();
        TbLiveSdk.getInstance().setAudienceLiveStateSchedulerBuilder(type -> type == 3 ? built : null);
        AlaAudienceLiveStateController controller = controller();
        controller.setInnerAudienceLiveStateScheduler(AlaAudienceLiveStateController.AUDIENCE_LIVE_STATE_TYPE_VERTICAL);

        controller.setOtherAudienceLiveStateScheduler((short) 3);
        assertSame(built, controller.getAudienceLiveStateScheduler());
        assertSame(activity, built.activity());
        assertSame(liveView.getParent(), built.root());
        controller.enterLiveRoom();
        assertTrue(controller.closeLiveRoom());
        assertEquals("[init, enter Evening songs, close]", built.steps.toString());

        // the host's scheduler is kept for another type; an inner one is replaced by what the host builds
        controller.setOtherAudienceLiveStateScheduler((short) 4);
        assertSame(built, controller.getAudienceLiveStateScheduler());
        controller.setInnerAudienceLiveStateScheduler(AlaAudienceLiveStateController.AUDIENCE_LIVE_STATE_TYPE_VERTICAL);
        assertEquals("destroy true", built.steps.get(built.steps.size() - 1));
        controller.setOtherAudienceLiveStateScheduler((short) 4);
        assertNull(controller.getAudienceLiveStateScheduler());
        assertFalse(controller.onKeyDown(KeyEvent.KEYCODE_BACK, null));
    }

    private AlaAudienceLiveStateController horizontalRoom() {
        new TbadkCoreApplication(activity.getApplication());
        AlaSyncSettings.getInstance().mSyncData = new AlaSyncData();
        AlaAudienceLiveStateController controller = controller();
        controller.setInnerAudienceLiveStateScheduler(AlaAudienceLiveStateController.AUDIENCE_LIVE_STATE_TYPE_HORIZONTAL);
        controller.enterLiveRoom();
        return controller;
    }

    @Test
    public void typeOneShowsTheHorizontalRoomAndItKeepsTheChosenTab() {
        AlaAudienceLiveStateController controller = horizontalRoom();
        assertTrue(controller.getAudienceLiveStateScheduler() instanceof AlaAudienceLiveHorizontalStateScheduler);
        // in portrait the panel fills the space below the player: 1920 - 608
        View panel = liveView.findViewById(R.id.ala_liveroom_bottom_panel);
        assertEquals(1312, panel.getLayoutParams().height);
        View sendView = liveView.findViewById(R.id.ala_liveroom_chat_send_view);
        assertEquals(View.VISIBLE, sendView.getVisibility());

        // the anchor tab hides the chat's input bar, and is chosen again in the next room
        ViewGroup tabs = liveView.findViewById(R.id.ala_liveroom_panel_tabs);
        tabs.getChildAt(1).performClick();
        assertEquals(View.GONE, sendView.getVisibility());
        assertEquals("Anchor Li", ((TextView) liveView.findViewById(R.id.ala_liveroom_tab_anchor_page)).getText().toString());
        controller.quitCurrentLive(true);
        assertNull(liveView.findViewById(R.id.ala_liveroom_bottom_panel));

        controller.setInnerAudienceLiveStateScheduler(AlaAudienceLiveStateController.AUDIENCE_LIVE_STATE_TYPE_HORIZONTAL);
        controller.enterLiveRoom();
        assertEquals(View.GONE, liveView.findViewById(R.id.ala_liveroom_chat_send_view).getVisibility());
    }

    @Test
    public void aPlayerNotYetPlacedLeavesThePanelBelowItsTopBar() {
        new TbadkCoreApplication(activity.getApplication());
        AlaSyncSettings.getInstance().mSyncData = new AlaSyncData();
        AlaAudienceLiveStateController controller = controller(new FrameLayout(activity));
        controller.setInnerAudienceLiveStateScheduler(AlaAudienceLiveStateController.AUDIENCE_LIVE_STATE_TYPE_HORIZONTAL);
        // the panel starts at the player's bottom edge: status bar, top bar, then the 16:9 player
        View panel = liveView.findViewById(R.id.ala_liveroom_bottom_panel);
        assertEquals(ScreenHelper.getScreenHeight(activity) - PlayerViewUtils.getPortraitLandscapeBottom(activity), panel.getLayoutParams().height);
    }

    @Test
    public void landscapeTurnsThePanelIntoTheBarAndCloseGoesBackToPortrait() {
        AlaAudienceLiveStateController controller = horizontalRoom();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        controller.onScreenSizeChanged(1920, 1080, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, liveView.findViewById(R.id.ala_liveroom_bottom_panel).getVisibility());
        ViewGroup bar = liveView.findViewById(R.id.ala_liveroom_bottom_operation);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("scrollable false", calls.get(calls.size() - 1));
        // the operation bars show for a short time, then hide by themselves
        View header = liveView.findViewById(R.id.ala_liveroom_audience_header);
        assertEquals(View.VISIBLE, header.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, header.getVisibility());

        // chat text runs over the picture as barrage, until the screen is cleared
        ChatMessage message = new ChatMessage();
        message.setMsgType(1);
        message.setContent("hello");
        ((AlaAudienceLiveStateBaseScheduler) controller.getAudienceLiveStateScheduler()).liveSingleMessageReceived(message);
        ViewGroup danmaku = liveView.findViewById(R.id.ala_liveroom_danmaku);
        assertEquals("hello", ((TextView) danmaku.getChildAt(0)).getText().toString());
        bar.findViewWithTag(5).performClick();
        assertEquals("已清屏", HostApp.latestToast());
        assertEquals(View.GONE, danmaku.getVisibility());

        // close in landscape turns the room back to portrait; in portrait it closes the room
        liveView.findViewById(R.id.ala_live_room_close_btn_layout).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(calls.contains("close false"));
        liveView.findViewById(R.id.ala_live_room_close_btn_layout).performClick();
        assertTrue(calls.contains("close false"));
    }

    private static int countById(ViewGroup group, int id) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == id) {
                count++;
            }
        }
        return count;
    }

    /** A scheduler as a host would build it. */
    private static class RecordingScheduler extends AbstractAudienceLiveStateCommonScheduler {
        final List<String> steps = new ArrayList<>();

        Activity activity() {
            return mActivity;
        }

        ViewGroup root() {
            return mRootView;
        }

        public void init() {
            steps.add("init");
        }

        public void onEnterLiveRoom(AlaLiveShowData liveShowData) {
            steps.add("enter " + liveShowData.mLiveInfo.live_title);
        }

        public void onLiveInfo(AlaLiveShowData liveShowData) {
        }

        public void onAudienceData(AlaLiveAudienceListData audienceListData) {
        }

        public void onFirstFrame(int frameInfo) {
        }

        public void onShowEnd(AlaLiveShowData liveShowData) {
        }

        public boolean onCloseLiveRoom() {
            steps.add("close");
            return true;
        }

        public void onQuitCurrentLive(boolean isSwitchLive) {
        }

        public void onDestroy(boolean force) {
            steps.add("destroy " + force);
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void onStart() {
        }

        public void onStop() {
        }

        public void onScreenSizeChanged(int width, int height, int orientation) {
        }

        public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
            return false;
        }

        public void onUpdateSteamLevelText(String text) {
        }

        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        }

        public void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight) {
        }
    }
}
