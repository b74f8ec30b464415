/*
 * Checks LiveVideoPrepareDialog's tip text, its agreement link and its confirm button. The test
 * first registers an Activity as the target of CommonWebViewActivityConfig and puts an agreement
 * link into the AlaSyncSettings singleton, because clicking the link is expected to open that page
 * with that URL. tearDown clears the synced data so later tests see none. The dialog is already
 * showing once it is constructed, and setPrepareTitle returns the dialog so that show can be
 * chained onto it.
 */
package com.baidu.live.videochat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.baidu.live.data.LiveSyncData;
import com.baidu.live.data.ZhiboServiceAgreementData;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.CommonWebViewActivityConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The co-host prepare dialog: agreement link, confirm. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoPrepareDialogTest {

    @After
    public void tearDown() {
        AlaSyncSettings.getInstance().mLiveSyncData = null;
    }

    @Test
    public void confirmClosesAndTheAgreementOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // RegisterIntent maps the web-page config to a plain Activity, so the click produces an
        // Intent that Robolectric can record.
        new TbadkCoreApplication(app).RegisterIntent(CommonWebViewActivityConfig.class, Activity.class);
        LiveSyncData sync = new LiveSyncData();
        sync.zhiboServiceAgreementData = new ZhiboServiceAgreementData();
        sync.zhiboServiceAgreementData.link = "http://127.0.0.1/agreement";
        AlaSyncSettings.getInstance().mLiveSyncData = sync;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LiveVideoPrepareDialog dialog = new LiveVideoPrepareDialog(activity);
        assertTrue(dialog.isShowing());
        // no synced text: the local tip and agreement, the 《》 part a link
        TextView tip = dialog.findViewById(R.id.tv_live_video_chat_prepare_tip);
        // The expected text is the local tip string followed by the local agreement string.
        // Nothing from sync appears in it except the link target.
        String text = app.getString(R.string.live_video_chat_prepare_dialog_tip_text) + app.getString(R.string.live_agreement_text);
        assertEquals(text, tip.getText().toString());
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span must start at the 《 character, so the link covers the bracketed
        // agreement title and not the tip before it.
        assertEquals(text.indexOf("《"), ((Spanned) tip.getText()).getSpanStart(links[0]));
        links[0].onClick(tip);
        // The click starts an activity, and the next recorded Intent carries the synced link under
        // TAG_URL.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1/agreement", opened.getStringExtra(CommonWebViewActivityConfig.TAG_URL));

        final List<String> calls = new ArrayList<>();
        dialog.setCallback(new ILiveVideoPrepareDialog.Callback() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onDismissed() {
                calls.add("dismissed");
            }
        });
        // show is given an empty string, and only the title set just before it is checked.
        dialog.setPrepareTitle("Join?").show("");
        assertEquals("Join?", ((TextView) dialog.findViewById(R.id.tv_live_video_chat_prepare_title)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Idling the main looper lets the dismissal finish before the assertions run.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The callback must get confirm first and dismissed after it, each exactly once.
        assertEquals("[confirm, dismissed]", calls.toString());
    }
}
