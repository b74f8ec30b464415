package com.baidu.tieba.ala.liveroom.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveStickerInfo;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.ala.liveroom.views.AlaLiveView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import testing.BackendRule;

/** The stickers an anchor put on the picture, shown to the room's audience. */
@RunWith(RobolectricTestRunner.class)
public class AlaLiveAudienceStickerControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private AlaLiveStickerInfo sticker(long id, int type, String text) {
        AlaLiveStickerInfo sticker = new AlaLiveStickerInfo();
        sticker.id = id;
        sticker.type = type;
        sticker.text = text;
        sticker.link = backend.backend().baseUrl() + "sticker/" + id + ".png";
        sticker.centerX = 0.5;
        sticker.centerY = 0.25;
        return sticker;
    }

    /** Serves an 8x8 PNG for every sticker (counted in served) and lays out a room's view with the controller's sticker container. */
    private ViewGroup stickerContainer(AlaLiveAudienceStickerController controller, int[] served) {
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.backend().route("/sticker/", call -> {
            served[0]++;
            return png.toByteArray();
        });
        AlaLiveView liveView = new AlaLiveView(activity);
        activity.setContentView(liveView, new ViewGroup.MarginLayoutParams(1000, 2000));
        controller.initStickerContainerView(liveView);
        liveView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        liveView.layout(0, 0, 1000, 2000);
        return (ViewGroup) liveView.getChildAt(0);
    }

    @Test
    public void stickersOfTheRoomAreLoadedAndPlacedOnThePicture() throws Exception {
        final int[] served = {0};
        AlaLiveAudienceStickerController controller = new AlaLiveAudienceStickerController(new TbPageContext<>(activity));
        ViewGroup container = stickerContainer(controller, served);

        controller.setStickerData(Arrays.asList(sticker(1, 1, null), sticker(2, 2, "hi")));
        await(() -> container.getChildCount() == 2);
        TextView text = (TextView) (((TextView) container.getChildAt(0)).getText().length() > 0 ? container.getChildAt(0) : container.getChildAt(1));
        assertEquals("hi", text.getText().toString());
        // centred at half the width: 500 less half the sticker's width
        assertEquals(500 - text.getLayoutParams().width / 2, (int) text.getTranslationX());

        // the same list again draws nothing anew; a challenge hides the stickers
        controller.setStickerData(Arrays.asList(sticker(1, 1, null), sticker(2, 2, "hi")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, served[0]);
        controller.onChallengeStart();
        assertEquals(View.GONE, container.getVisibility());
        // a sideways swipe that clears the picture leaves the hidden stickers hidden
        long t = SystemClock.uptimeMillis();
        ViewGroup liveView = (ViewGroup) container.getParent();
        liveView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        liveView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 700, 500, 0));
        liveView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 700, 500, 0));
        assertEquals(View.GONE, container.getVisibility());
        controller.onChallengeEnd();

        // a changed list replaces them all
        List<AlaLiveStickerInfo> one = Arrays.asList(sticker(3, 1, null));
        controller.setStickerData(one);
        await(() -> container.getChildCount() == 1 && served[0] == 3);
    }

    @Test
    public void aListChangedWhileItsImagesLoadShowsOnlyTheNewStickers() throws Exception {
        final int[] served = {0};
        AlaLiveAudienceStickerController controller = new AlaLiveAudienceStickerController(new TbPageContext<>(activity));
        ViewGroup container = stickerContainer(controller, served);

        controller.setStickerData(Arrays.asList(sticker(1, 1, null), sticker(2, 1, null)));
        controller.setStickerData(Arrays.asList(sticker(3, 1, null)));
        await(() -> container.getChildCount() == 1 && served[0] == 3);
        // the first list's images come in late
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
    }
}
