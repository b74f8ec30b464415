package com.baidu.minivideo.app.feature.basefunctions.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.activity.WebViewActivity;
import com.baidu.minivideo.app.feature.authority.UgcAuthorityActivity;
import com.baidu.minivideo.app.feature.teenager.TeenagerStatusActivity;
import com.baidu.minivideo.privacy.PrivacyManager;
import com.baidu.minivideo.task.Application;
import com.baidu.yinbo.app.feature.home.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testing.HostApp;

/** Deep-link entry, scheme router, shoot scheme, scheme handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeRouterTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }


    private static Activity page() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void webviewSchemeStartsTheWebPageWithItsParameters() {
        Activity page = page();
        assertTrue(new SchemeBuilder("bdyinbo://webview?url=https%3A%2F%2Fexample.org%2Fa&title=T").open(page));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/a", started.getStringExtra("url"));
        assertEquals("T", started.getStringExtra("title"));
    }

    @Test
    public void unroutableSchemeOpensItsFallbackOrNothing() {
        Activity page = page();
        assertFalse(new SchemeBuilder("bdyinbo://nowhere/page").open(page));
        assertNull(shadowOf(page).getNextStartedActivity());

        String fallback = Uri.encode("bdyinbo://my/teenager");
        assertTrue(new SchemeBuilder("bdyinbo://nowhere/page?__fallback=" + fallback).open(page));
        assertEquals(TeenagerStatusActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showToastShowsTheDecodedText() {
        assertTrue(new SchemeBuilder("bdyinbo://utils/showtoast?toast=Hi").open(page()));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Hi", toast.getText().toString());
    }

    @Test
    public void handlersAnswerTheirErrorsToTheCaller() {
        final List<JSONObject> results = new ArrayList<>();
        assertTrue(new SchemeBuilder("bdyinbo:///close")
                .setCallback((SchemeBuilder b, JSONObject result) -> results.add(result)).open(page()));
        assertEquals(902, results.get(0).optInt("status"));

        assertTrue(new SchemeBuilder("bdyinbo://utils/share?title=T")
                .setCallback((SchemeBuilder b, JSONObject result) -> results.add(result)).open(page()));
        assertEquals(903, results.get(1).optInt("status"));
    }

    @Test
    public void shootSchemeAsksForThePermissionsAndAnswers904WhenRefused() {
        final List<JSONObject> results = new ArrayList<>();
        Activity page = page();
        assertTrue(new SchemeBuilder("bdyinbo://video/shoot?tab=index")
                .setCallback((SchemeBuilder b, JSONObject result) -> results.add(result)).open(page));
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertEquals(UgcAuthorityActivity.class.getName(), guide.getComponent().getClassName());

        Robolectric.buildActivity(UgcAuthorityActivity.class, guide).setup().get()
                .findViewById(R.id.view_authority_cancel).performClick();
        assertEquals(904, results.get(0).optInt("status"));
    }

    @Test
    public void deepLinkOpensItsPageAndAnUnroutableOneOpensHome() {
        // consent given at an earlier start (agreeing now would run the whole start-up)
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
        PrivacyManager.INSTANCE.init(app);
        SchemeActivity entry = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bdyinbo://my/teenager"))).setup().get();
        assertEquals(TeenagerStatusActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());

        entry = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bdyinbo://nowhere"))).setup().get();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondDeepLinkToTheRunningEntryOpensTheNewLink() {
        HostApp.consentGivenEarlier();
        ActivityController<SchemeActivity> entry = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bdyinbo://my/teenager"))).setup();
        shadowOf(entry.get()).getNextStartedActivity();
        entry.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bdyinbo://webview?url=https%3A%2F%2Fexample.org%2F")));
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(entry.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
