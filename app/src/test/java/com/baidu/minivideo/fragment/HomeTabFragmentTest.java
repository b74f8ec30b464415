/*
 * Checks that HomeTabFragment turns fragment visibility into onTabShown and onTabHidden calls,
 * each delivered once. Tab subclasses it with an empty FrameLayout as content and records each
 * call in events. Each test hosts it in a bare FragmentActivity and uses commitNow, so the calls
 * have run before the asserts read the list.
 */
package com.baidu.minivideo.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.minivideo.task.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A home tab fragment hears each show and hide once, from hide/show and from pause/resume. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeTabFragmentTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    /**
     * Public and static with the implicit no-argument constructor, which the fragment framework
     * needs to create it again.
     */
    public static class Tab extends HomeTabFragment {
        final List<String> events = new ArrayList<>();

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A plain FrameLayout keeps the tab free of layout resources; only the show and hide
            // calls matter here.
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onTabShown() {
            events.add("shown");
        }

        @Override
        public void onTabHidden() {
            events.add("hidden");
        }
    }

    @Test
    public void hideAndShowReachTheTab() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Tab tab = new Tab();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Adding the tab to a resumed activity already counts as one show.
        assertEquals("[shown]", tab.events.toString());

        activity.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        // Hide then show adds exactly one hidden and one shown; the lifecycle adds no duplicates.
        assertEquals("[shown, hidden, shown]", tab.events.toString());
    }

    /** A hidden tab hears nothing more when its page pauses and resumes. */
    @Test
    public void hiddenTabIgnoresPauseAndResume() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Tab tab = new Tab();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        // Pausing and resuming the host while the tab is hidden adds nothing to events.
        controller.pause().resume();
        assertEquals("[shown, hidden]", tab.events.toString());
    }
}
