package com.baidu.fc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.baidu.fc.nativeads.R;
import com.baidu.fc.sdk.adimage.AdImageView;
import com.baidu.fc.sdk.mini.AdDetailDownloadNewView;
import com.baidu.fc.sdk.mini.AdMiniVideoModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The download button shows progress while downloading, the action text otherwise; an ad image
 * takes its layout's attributes; ad parsing rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdViewsTest {
    @Test
    public void downloadingShowsProgress() {
        Application app = RuntimeEnvironment.getApplication();
        AdDetailDownloadNewView view = new AdDetailDownloadNewView(app);
        ProgressDownloadButton button = view.findViewById(R.id.ad_mini_detail_download_button);
        AdDownloadTask task = new AdDownloadTask();
        task.extra.setStatus(AdDownloadExtra.STATUS.STATUS_DOWNLOADING);
        task.extra.setProgress(40);
        view.bindData(task);
        assertEquals(40, button.getProgress());
        assertEquals("40%", button.getText().toString());

        task.extra.setStatus(AdDownloadExtra.STATUS.STATUS_SUCCESS);
        view.bindData(task);
        assertEquals(app.getString(R.string.ad_button_install), button.getText().toString());
        assertEquals(0, button.getProgress());
    }

    @Test
    public void videoAdNeedsVideoAndCover() throws Exception {
        JSONObject ad = new JSONObject().put("id", "1").put("tpl_name", "mini_video");
        AdMiniVideoModel model = new AdMiniVideoModel(1, ad, "r", "c");
        try {
            model.parseContent(new JSONObject());
            fail();
        } catch (ParseError e) {
            assertEquals(4, e.code);
        }
        model.parseContent(new JSONObject().put("video", new JSONObject().put("video_url", "http://v")));
        assertEquals("http://v", model.videoUrl());
    }

    @Test
    public void imageViewTakesItsLayoutAttributes() {
        Application app = RuntimeEnvironment.getApplication();
        Fresco.initialize(app);
        AdImageView view = new AdImageView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circleType, "true").build());
        RoundingParams rounding = view.getHierarchy().getRoundingParams();
        assertTrue(rounding != null && rounding.getRoundAsCircle());
    }
}
