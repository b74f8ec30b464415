package com.baidu.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.certification.activity.CertificationActivity;
import com.baidu.certification.activity.TransitActivity;
import com.baidu.certification.view.CWebViewWithState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A verify URL opens the certification page; the page closing with a token keeps it and retries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificationFlowTest {

    public static class TestInfo implements CertificationInfoProvider {
        @Override
        public JSONObject getCommonParams() {
            return new JSONObject();
        }

        @Override
        public String getUserAgent() {
            return "test-ua";
        }
    }

    @Test
    public void closingWithTokenSavesItAndRetries() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(CertificationManager.META_INFO_PROVIDER, TestInfo.class.getName());
        CertificationManager manager = CertificationManager.getInstance();
        manager.init(app);
        final List<String> told = new ArrayList<>();
        manager.startCertification("http://127.0.0.1/verify", new CertificationListener() {
            @Override
            public void isCertificationSuccess() {
                told.add("retry");
            }

            @Override
            public void isCertificationFailed() {
                told.add("fail");
            }
        });
        Intent transit = shadowOf(app).getNextStartedActivity();
        assertEquals(TransitActivity.class.getName(), transit.getComponent().getClassName());
        TransitActivity t = Robolectric.buildActivity(TransitActivity.class, transit).setup().get();
        Intent page = shadowOf(t).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), page.getComponent().getClassName());

        CertificationActivity activity = Robolectric.buildActivity(CertificationActivity.class, page).setup().get();
        WebView web = ((CWebViewWithState) activity.findViewById(R.id.certification_web_view)).getmWebview();
        assertEquals("http://127.0.0.1/verify", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "bdrm://webview/close?params=%7B%22type%22%3A%22certification%22%2C%22token%22%3A%22T1%22%7D&callback=cb");
        assertEquals("T1", manager.getToken());
        assertEquals("[retry]", told.toString());
        assertTrue(activity.isFinishing());
    }

    /** A second request while the page is open (brought to the front) loads its URL there. */
    @Test
    public void aSecondRequestLoadsInTheOpenPage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(CertificationManager.META_INFO_PROVIDER, TestInfo.class.getName());
        CertificationManager.getInstance().init(app);
        ActivityController<CertificationActivity> page = Robolectric.buildActivity(CertificationActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/first")).setup();
        page.newIntent(new Intent().putExtra("url", "http://127.0.0.1/second"));
        WebView web = ((CWebViewWithState) page.get().findViewById(R.id.certification_web_view)).getmWebview();
        assertEquals("http://127.0.0.1/second", shadowOf(web).getLastLoadedUrl());
    }
}
