/*
 * Serves PNGs generated with ImageIO from the BackendRule store and checks SdkImageLoaderImpl's
 * callbacks. loadImage must call back on the main thread with the original URL and the full-size
 * bitmap. loadBlurImage delivers a blurred copy 16 px wide and stores it in the LiveSDK image
 * loader's cache under the given key, and a second blur request for that key also answers. Loading
 * happens on another thread, so await idles the main looper while polling the shared heard list.
 */
package com.baidu.live.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.livesdk.sdk.LiveSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import testing.BackendRule;

/** The SDK's image loader hands loaded and blurred images to the listener on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class SdkImageLoaderImplTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every callback in a test appends here, and await counts the entries.
     */
    private final List<Bitmap> heard = new ArrayList<>();

    private void await(int count) throws InterruptedException {
        // Polls at most 3000 times at 10 ms each, about 30 s, idling the main looper so posted
        // callbacks can run.
        for (int i = 0; i < 3000 && heard.size() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, heard.size());
    }

    @SuppressWarnings("unchecked")
    private String serve(String name, int width, int height) throws Exception {
        // A fresh BufferedImage has all-zero pixels, so this encodes a plain black RGB image of
        // the given size as PNG.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        ((Map<String, byte[]>) backend.backend().store().computeIfAbsent("files", k -> new ConcurrentHashMap<String, byte[]>()))
                .put(name, png.toByteArray());
        // The bytes were put straight into the store's files map, created if missing, so this URL
        // serves them without an upload.
        return backend.url("files/" + name);
    }

    @Test
    public void loadsTheImageAndCachesItsBlurredCopy() throws Exception {
        String url = serve("cover.png", 200, 100);
        SdkImageLoaderImpl loader = new SdkImageLoaderImpl();
        loader.loadImage(url, (u, bitmap) -> {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            assertEquals(url, u);
            heard.add(bitmap);
        });
        await(1);
        // A width of 200 shows the plain load keeps the source size.
        assertEquals(200, heard.get(0).getWidth());

        loader.loadBlurImage(url, "cover_blur", (u, bitmap) -> {
            assertEquals(url, u);
            heard.add(bitmap);
        });
        await(2);
        // The blurred copy comes back 16 px wide from the 200 px source.
        assertEquals(16, heard.get(1).getWidth());
        // the loader thread stores the blurred copy after posting it, so the store may come a moment later
        for (int i = 0; i < 3000 && !LiveSDK.getInstance(TbadkCoreApplication.getInst()).getImageLoader().hasCache("cover_blur"); i++) {
            Thread.sleep(10);
        }
        assertTrue(LiveSDK.getInstance(TbadkCoreApplication.getInst()).getImageLoader().hasCache("cover_blur"));

        // The same key is requested again, now present in the cache, and it again yields a bitmap
        // 16 px wide.
        loader.loadBlurImage(url, "cover_blur", (u, bitmap) -> {
            assertEquals(url, u);
            heard.add(bitmap);
        });
        await(3);
        assertEquals(16, heard.get(2).getWidth());
    }

    @Test
    public void emptyUrlOrMissingImageNeverCallsBack() throws Exception {
        SdkImageLoaderImpl loader = new SdkImageLoaderImpl();
        // An empty URL and a URL for which the backend has no file.
        loader.loadImage("", (u, bitmap) -> heard.add(bitmap));
        loader.loadImage(backend.url("files/none.png"), (u, bitmap) -> heard.add(bitmap));
        // Neither call may produce a callback; the 200 ms wait and the idle give a stray callback
        // time to show up.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue(heard.isEmpty());
    }
}
