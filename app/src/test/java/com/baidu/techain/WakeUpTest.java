/*
 * Checks the rich web page activity and the two entry points that pass a payload on as a
 * broadcast. RichWebActivity loads its url extra into the WebView and finishes at once for the ftp
 * url used here. Links followed through its WebViewClient are kept as history, so Back walks them
 * in reverse. THReceiver forwards only intents with t=r. THProvider turns the query's selection
 * into the t extra and its sort order into c. awaitForward reads both from the broadcasts the
 * application recorded.
 */
package com.baidu.techain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The rich page loads its URL; a wake-up (t=r) and a provider query ("p") forward their payload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WakeUpTest {

    /**
     * The forward may arrive later, so this checks the shadow's broadcast list every 10 ms for
     * about 2 seconds at most. index counts every broadcast the application has sent, in order.
     */
    private static Intent awaitForward(Application app, int index) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            if (sent.size() > index) {
                return sent.get(index);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing forwarded");
    }

    @Test
    public void richPageLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichWebActivity.class)
                .putExtra("url", "http://127.0.0.1/rich");
        RichWebActivity activity = Robolectric.buildActivity(RichWebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/rich", shadowOf(web).getLastLoadedUrl());

        RichWebActivity bad = Robolectric.buildActivity(RichWebActivity.class,
                new Intent().putExtra("url", "ftp://x")).setup().get();
        assertTrue(bad.isFinishing());
    }

    @Test
    public void backReturnsThroughFollowedLinksToTheStartingPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichWebActivity.class)
                .putExtra("url", "http://127.0.0.1/rich");
        RichWebActivity activity = Robolectric.buildActivity(RichWebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Feeding two links through the client builds a history of the starting page, then a, then
        // b.
        client.shouldOverrideUrlLoading(web, "http://127.0.0.1/a");
        client.shouldOverrideUrlLoading(web, "http://127.0.0.1/b");

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Each Back press returns true and loads the previous page, so two presses go from b to a
        // and then to the starting page.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("http://127.0.0.1/a", shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("http://127.0.0.1/rich", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void wakeUpPayloadIsForwarded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The t=x intent is sent first. If it were forwarded, it would take index 0 and break the
        // checks made on the t=r broadcast.
        new THReceiver().onReceive(app, new Intent().putExtra("t", "x").putExtra("c", "ignored"));
        new THReceiver().onReceive(app, new Intent().putExtra("t", "r").putExtra("c", "payload"));
        Intent forwarded = awaitForward(app, 0);
        assertEquals("r", forwarded.getStringExtra("t"));
        assertEquals("payload", forwarded.getStringExtra("c"));

        THProvider provider = Robolectric.buildContentProvider(THProvider.class).create().get();
        // The selection becomes the forwarded t and the sort order becomes c. This is the second
        // broadcast overall, so it is read at index 1.
        provider.query(null, null, "p", null, "second");
        Intent queried = awaitForward(app, 1);
        assertEquals("p", queried.getStringExtra("t"));
        assertEquals("second", queried.getStringExtra("c"));
    }
}
