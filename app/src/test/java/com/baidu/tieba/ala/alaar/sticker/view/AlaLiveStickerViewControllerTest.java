/*
 * Drives AlaLiveStickerViewController inside a plain activity whose content is a 1000×2000 room
 * holding two full-size layers, `under` and `over`, which the controller fills with the sticker
 * canvas and its other views. BackendRule serves the sticker lists from "sticker.pic" and
 * "sticker.ar" and stores the stickers kept for live 77, which kept() reads back. Tests open the
 * sticker sheet through pick and wait with await while idling the main looper. They then check
 * canvas children, kept records, HostApp's latest toast and the callback values collected in
 * effects and steady. setUp fills routes and lists before newController runs, so the controller's
 * first loads find them; tearDown destroys the controller and the page.
 */
package com.baidu.tieba.ala.alaar.sticker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaSyncData;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.sticker.IAlaLiveStickerViewController;
import com.baidu.live.sticker.SteadyStickerData;
import com.baidu.tieba.ala.alaar.sticker.manager.StickerDataManager;
import com.baidu.yinbo.live.App;
import com.faceunity.wrapper.FuSticker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import testing.BackendRule;
import testing.HostApp;

/** The anchor's sticker panel: picture stickers on the picture, and a lost challenge's punishment effect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class) // the live plug-in's application sets the SDK up
public class AlaLiveStickerViewControllerTest {
    /**
     * Every list and route used below lives in this per-test backend.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * These fields are built with the test instance, and JUnit makes a new instance for each test,
     * so every test gets a new activity and new layers.
     */
    private final ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = page.get();
    private final RelativeLayout room = new RelativeLayout(activity);
    private final RelativeLayout under = new RelativeLayout(activity);
    private final RelativeLayout over = new RelativeLayout(activity);
    /**
     * effects collects every FuSticker passed to selectStickerEffect, and steady collects every
     * SteadyStickerData pushed by the controller; tests read their latest entries.
     */
    private final List<FuSticker> effects = new ArrayList<>();
    private final List<SteadyStickerData> steady = new ArrayList<>();
    private AlaLiveStickerViewController controller;
    /**
     * Set by pick on first use so the sheet is opened only once per test.
     */
    private AlaMasterStickerDialog dialog;

    /**
     * Polls up to 500 times: it sleeps 10 ms of real time so background work can finish, then runs
     * 50 ms of the main looper's fake time so delayed posts fire. The final assert fails the test
     * if the condition never held, after about 5 s.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only live_id is filled; stickers are kept per live, and kept() reads the records for 77.
     */
    private static AlaLiveShowData live(long liveId) {
        AlaLiveShowData show = new AlaLiveShowData();
        show.mLiveInfo = new AlaLiveInfoData();
        show.mLiveInfo.live_id = liveId;
        return show;
    }

    /**
     * The callback reports a 200 px bottom area, a 150 px top area and a 600×400 message list; the
     * delete test relies on the 150 px top area.
     */
    private AlaLiveStickerViewController newController(long liveId) {
        AlaLiveStickerViewController panel = new AlaLiveStickerViewController(activity);
        panel.setAlaLiveView(room);
        panel.setStickerShowTargetView(under);
        panel.setStickerDeleteTargetView(over);
        panel.setStickerBottomViewHeight(200);
        panel.setStickerViewCallBack(new IAlaLiveStickerViewController.AlaStickerViewCallBack() {
            @Override
            public void selectStickerEffect(FuSticker sticker) {
                effects.add(sticker);
            }

            @Override
            public void onStickerEditViewShow() {
            }

            @Override
            public void onStickerEditViewHide() {
            }

            @Override
            public int getStickerBottomAreaHeight() {
                return 200;
            }

            @Override
            public int getStickerTopAreaHeight() {
                return 150;
            }

            @Override
            public int getImMsgListViewWidth() {
                return 600;
            }

            @Override
            public int getImMsgListViewHeight() {
                return 400;
            }

            @Override
            public void updateSteadyStickerData(SteadyStickerData data) {
                steady.add(data);
            }
        });
        // With the live info set, a new panel for live 77 puts back the stickers kept for it, as
        // the reload test waits for.
        panel.setLiveShowInfo(live(liveId));
        return panel;
    }

    @Before
    public void setUp() throws Exception {
        // StickerDataManager's state is reached through static calls, so it is set here before any
        // pick; tests later wait on isPicTxtStickerRequesting turning false.
        StickerDataManager.setPicTxtStickerRequestFinish();
        room.addView(under, new RelativeLayout.LayoutParams(-1, -1));
        room.addView(over, new RelativeLayout.LayoutParams(-1, -1));
        // The content is given a fixed 1000×2000 size, and layout() lays it out at once so the
        // controller works with real dimensions.
        activity.setContentView(room, new ViewGroup.LayoutParams(1000, 2000));
        layout();
        // An 8×8 PNG is served for every /img/ request so picture stickers decode, and /bundle/
        // returns a few bytes as the effect file.
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.backend().route("/img/", call -> png.toByteArray());
        backend.backend().route("/bundle/", call -> "effect".getBytes());
        // The picture tab lists "cat" at position 0 and "board" at position 1; the text-sticker
        // test picks position 1. The effect entries have ids 5 and 6.
        backend.backend().list("sticker.pic").add(new JSONObject().put("id", "1").put("name", "cat").put("type", 1)
                .put("url", backend.url("img/cat.png")));
        backend.backend().list("sticker.pic").add(new JSONObject().put("id", "2").put("name", "board").put("type", 2)
                .put("url", backend.url("img/board.png")));
        backend.backend().list("sticker.ar").add(new JSONObject().put("id", "5").put("name", "ears").put("file", backend.url("bundle/5")));
        backend.backend().list("sticker.ar").add(new JSONObject().put("id", "6").put("name", "hat").put("file", backend.url("bundle/6")));
        controller = newController(77);
    }

    @After
    public void tearDown() {
        // A test may replace the controller partway through, and the field always holds the
        // current one.
        if (controller != null) {
            controller.onDestroy();
        }
        // the text input took the soft keyboard's focus: the page goes so no later test finds it
        page.pause().stop().destroy();
    }

    /**
     * Repeated after stickers are added so their layout params turn into positions before margins
     * are read.
     */
    private void layout() {
        room.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        room.layout(0, 0, 1000, 2000);
    }

    private List<JSONObject> kept() {
        return backend.backend().list("sticker.live.77");
    }

    /**
     * The controller adds the canvas as the first child of `under` when the first sticker is
     * shown.
     */
    private ViewGroup canvas() {
        return (ViewGroup) under.getChildAt(0);
    }

    /** Opens the sheet (once) on tab, waits for its list and taps item position. */
    private void pick(int tab, int position) throws InterruptedException {
        if (dialog == null) {
            controller.showDialog();
            // The sheet is found as the latest dialog shown, not through the controller.
            dialog = (AlaMasterStickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        dialog.findViewById(tab).performClick();
        GridView grid = dialog.findViewById(R.id.sticker_grid);
        // The grid fills asynchronously from the backend, so the click waits until position
        // exists; the null view is accepted by performItemClick.
        await(() -> grid.getAdapter().getCount() > position);
        grid.performItemClick(null, position, position);
    }

    private void pickPictureAndWait(int count) throws InterruptedException {
        pick(R.id.sticker_tab_sticker, 0);
        // count is the number of kept records expected after this pick, so each call must pass the
        // running total: 1, 2, 3.
        await(() -> kept().size() == count && !StickerDataManager.isPicTxtStickerRequesting());
        layout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One gesture sharing a single downTime that moves from (0,0) to (dx,dy) in the view's own
     * coordinates; a zero move acts as a tap.
     */
    private void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, dx, dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, dx, dy, 0));
    }

    @Test
    public void chosenStickersAreSentAndAFourthIsRefused() throws Exception {
        pickPictureAndWait(1);
        pickPictureAndWait(2);
        pickPictureAndWait(3);
        // Three stickers are the most allowed; the fourth pick below is refused.
        assertEquals(3, canvas().getChildCount());
        assertEquals(backend.url("img/cat.png"), kept().get(0).getString("link"));
        // the canvas is the picture less its bottom bar; a new sticker is put in its middle
        assertEquals(0.5, kept().get(0).getDouble("center_x"), 0.0001);
        // The bottom bar is 200 px, so the canvas is 1800 px high and its middle is 900 px, which
        // is 900/2000 = 0.45 of the picture; x is 500/1000 = 0.5.
        assertEquals(0.45, kept().get(0).getDouble("center_y"), 0.0001);
        // needMerge is true while stickers are on the picture; after the last one is deleted it is
        // false.
        assertTrue(steady.get(steady.size() - 1).needMerge);

        // The fourth pick only shows a toast: the canvas and the kept list both stay at 3.
        pick(R.id.sticker_tab_sticker, 0);
        await(() -> activity.getString(R.string.ala_live_sticker_max_striker).equals(HostApp.latestToast()));
        assertEquals(3, canvas().getChildCount());
        assertEquals(3, kept().size());
    }

    @Test
    public void movesDeletesAndRefusalsOfTheServer() throws Exception {
        pickPictureAndWait(1);
        DragTextView sticker = (DragTextView) canvas().getChildAt(0);
        long id = kept().get(0).getLong("id");

        // dragged 100 px right: the new centre, a fraction of the canvas rounded to 4 places, is
        // sent and kept for this live, so the same live's panel puts it back
        drag(sticker, 100, 0);
        await(() -> !StickerDataManager.isPicTxtStickerRequesting() && kept().get(0).optDouble("center_x") > 0.5);
        // 100 px on a 1000 px canvas adds 0.1 to the 0.5 centre, giving 0.6.
        assertEquals(0.6, kept().get(0).getDouble("center_x"), 0.0001);
        // Destroying the panel and clearing both layers leaves only the kept record, so the new
        // panel's sticker can come only from the server.
        controller.onDestroy();
        under.removeAllViews();
        over.removeAllViews();
        controller = newController(77);
        await(() -> under.getChildCount() == 1 && canvas().getChildCount() == 1);
        layout();
        sticker = (DragTextView) canvas().getChildAt(0);
        assertEquals(id, ((com.baidu.live.data.AlaLiveStickerInfo) sticker.getTag()).id);
        // The restored margin comes from the kept centre 0.6, not from the earlier view.
        assertEquals(551, ((RelativeLayout.LayoutParams) sticker.getLayoutParams()).leftMargin);
        // another live's panel puts back none of them
        newController(78).onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, under.getChildCount());

        // a refused move puts the sticker back where the server has it
        backend.backend().route("/ala/sticker/setLiveSticker", call -> new JSONObject().put("error_code", 1));
        int left = ((RelativeLayout.LayoutParams) sticker.getLayoutParams()).leftMargin;
        drag(sticker, -300, 0);
        await(() -> !StickerDataManager.isPicTxtStickerRequesting());
        // After the refusal the margin is back at the value read before the 300 px drag.
        assertEquals(left, ((RelativeLayout.LayoutParams) sticker.getLayoutParams()).leftMargin);
        assertEquals(activity.getString(R.string.sdk_net_fail_tip), HostApp.latestToast());
    }

    @Test
    public void noStickerStaysInAChallengeOrWhenTheServerRefusesIt() throws Exception {
        // During a challenge a pick only shows a toast and creates no canvas at all.
        controller.isLiveInChallenge(true);
        pick(R.id.sticker_tab_sticker, 0);
        await(() -> activity.getString(R.string.ala_master_live_unable_sticker).equals(HostApp.latestToast()));
        assertEquals(0, under.getChildCount());

        controller.isLiveInChallenge(false);
        backend.backend().route("/ala/sticker/setLiveSticker", call -> new JSONObject().put("error_code", 1));
        pick(R.id.sticker_tab_sticker, 0);
        await(() -> activity.getString(R.string.sdk_net_fail_tip).equals(HostApp.latestToast()));
        // The canvas now exists, but the refused sticker is not left in it.
        assertEquals(0, canvas().getChildCount());
        // the refusal ends the pending change: the next sticker goes through
        new backend.routes.LiveRoomRoutes().register(backend.backend());
        pickPictureAndWait(1);
        assertEquals(1, canvas().getChildCount());
    }

    @Test
    public void aTappedTextStickerTakesTheTextWrittenForIt() throws Exception {
        List<Object> editing = new ArrayList<>();
        // Collects the data of every 2913169 message; the test expects true when the edit view
        // opens and false when it closes.
        CustomMessageListener editListener = new CustomMessageListener(2913169) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                editing.add(message.getData());
            }
        };
        MessageManager.getInstance().registerListener(editListener);
        try {
            pick(R.id.sticker_tab_sticker, 1);
            await(() -> kept().size() == 1 && !StickerDataManager.isPicTxtStickerRequesting());
            layout();
            DragTextView sticker = (DragTextView) canvas().getChildAt(0);
            // A zero-distance drag counts as a tap and opens the edit view, which is added as the
            // room's last child.
            drag(sticker, 0, 0);
            AlaTextStickerEditView edit = (AlaTextStickerEditView) room.getChildAt(room.getChildCount() - 1);
            ((android.widget.EditText) edit.findViewById(R.id.sticker_edit_input)).setText("hi");
            edit.findViewById(R.id.sticker_edit_done).performClick();
            // The written text must reach the kept record before the sticker's own text is
            // checked.
            await(() -> "hi".equals(kept().get(0).optString("text")) && !StickerDataManager.isPicTxtStickerRequesting());
            assertEquals("hi", sticker.getText().toString());

            // the keyboard going down ends the edit
            controller.onKeyboardVisibilityChanged(false);
            assertEquals(-1, room.indexOfChild(edit));
            assertEquals(Arrays.asList(true, false), editing);
        } finally {
            // Unregistered in finally so the shared MessageManager keeps no listener from this
            // test.
            MessageManager.getInstance().unRegisterListener(editListener);
        }
    }

    @Test
    public void droppedOnTheDeleteAreaTheStickerGoes() throws Exception {
        pickPictureAndWait(1);
        DragTextView sticker = (DragTextView) canvas().getChildAt(0);
        // the sticker's top fifth over the top bar (150 px) deletes it: canvas and panel go
        drag(sticker, 0, -2000);
        await(() -> kept().isEmpty() && !StickerDataManager.isPicTxtStickerRequesting());
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the only sticker empties both layers, not just the canvas.
        assertEquals(0, under.getChildCount());
        assertEquals(0, over.getChildCount());
        // With no sticker left, the last steady data no longer asks for a merge.
        assertFalse(steady.get(steady.size() - 1).needMerge);
    }

    @Test
    public void aLostChallengesPunishmentEffectIsWornThenTheAnchorsEffectComesBack() throws Exception {
        // A new AlaSyncData replaces the shared sync settings so values left by other tests do not
        // apply here.
        AlaSyncSettings.getInstance().mSyncData = new AlaSyncData();
        List<Integer> notices = new ArrayList<>();
        CustomMessageListener noEffect = new CustomMessageListener(2913212) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                notices.add(message.getCmd());
            }
        };
        MessageManager.getInstance().registerListener(noEffect);
        try {
            // the anchor's own effect (downloaded when tapped)
            pick(R.id.sticker_tab_effect, 2);
            await(() -> effects.size() == 1);
            FuSticker own = effects.get(0);

            // the punishment scopes are fetched ahead; the effect is worn on 2913210
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913209, Arrays.asList(5L)));
            await(() -> new java.io.File(activity.getFilesDir(), "fuar/5").isFile());
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913210, "5"));
            assertEquals(2, effects.size());
            // The punishment effect is a different FuSticker object from the anchor's own.
            assertNotSame(own, effects.get(1));
            // no other effect can be chosen meanwhile
            pick(R.id.sticker_tab_effect, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // The pick during the punishment passes nothing to selectStickerEffect.
            assertEquals(2, effects.size());

            // an effect the anchor does not have is not worn: 2913212 tells so
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913210, "9"));
            // Only one notice is sent, and the worn effect stays as it was.
            assertEquals(Arrays.asList(2913212), notices);

            // the punishment's end puts the anchor's own effect back
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913211, null));
            assertEquals(3, effects.size());
            // The very same FuSticker object chosen earlier is passed back.
            assertSame(own, effects.get(2));
        } finally {
            MessageManager.getInstance().unRegisterListener(noEffect);
        }
    }

    @Test
    public void aPictureStickerIsNotPutAgainWhenAPunishmentEnds() throws Exception {
        AlaSyncSettings.getInstance().mSyncData = new AlaSyncData();
        // The picture sticker is placed first, then the effect tab is loaded before the punishment
        // starts and ends.
        pickPictureAndWait(1);
        dialog.findViewById(R.id.sticker_tab_effect).performClick();
        GridView grid = dialog.findViewById(R.id.sticker_grid);
        await(() -> grid.getAdapter().getCount() > 0);
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913209, Arrays.asList(5L)));
        await(() -> new java.io.File(activity.getFilesDir(), "fuar/5").isFile());
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913210, "5"));
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913211, null));
        shadowOf(Looper.getMainLooper()).idle();
        // Ending the punishment leaves exactly one sticker on the canvas and one kept record.
        assertEquals(1, canvas().getChildCount());
        assertEquals(1, kept().size());
    }
}
