/*
 * Checks that the subscribe tip, built on an inflated yinbo_im_subscribe_tip layout, becomes
 * visible when shown and follows the account when its button is tapped. The callback given to show
 * records whether the result had status 0 and isSubscribed. The test polls the main looper until
 * the callback fires, then expects exactly one successful call and one entry in the backend's
 * im.subscribed list.
 */
package com.baidu.sumeru.implugin.ui.material.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.sumeru.implugin.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTipDialogTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void subscribeButtonFollowsTheAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.yinbo_im_subscribe_tip, null);
        SubscribeTipDialog tip = new SubscribeTipDialog(context, root, 1, 0);
        final List<Boolean> results = new ArrayList<>();
        tip.show("pa", 42L, (status, msg, msgId, isSubscribed) -> results.add(status == 0 && isSubscribed));

        assertEquals(View.VISIBLE, root.findViewById(R.id.bd_im_subscribe_dialog_ll).getVisibility());
        root.findViewById(R.id.subscribe_button).performClick();
        // Polls up to 300 times at 100 ms because the result arrives asynchronously. A repeated
        // callback would make the size check below fail.
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
        assertTrue(results.get(0));
        assertEquals(1, backend.backend().list("im.subscribed").size());
    }
}
