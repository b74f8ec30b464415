/*
 * Drives UgcAuthorityActivity under Robolectric and records the answer it gives through
 * AuthorityChecker's callback. waitForAnswer registers a callback that appends "success" or "fail"
 * to a list, and it runs before the activity is built so no answer is missed. One test taps the
 * one-key button, checks the request and that nothing was answered yet, then grants camera and
 * microphone and replays the result. The other taps cancel.
 */
package com.baidu.minivideo.app.feature.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The shooting permission guide answers success once camera and microphone are granted, failure when closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UgcAuthorityActivityTest {

    /**
     * Each call replaces the checker's callback with a fresh one backed by a new list, so answers
     * from an earlier test never show up in a later one.
     */
    private static List<String> waitForAnswer() {
        final List<String> answers = new ArrayList<>();
        AuthorityChecker.setCallback(new AuthorityCallback() {
            @Override
            public void onSuccess() {
                answers.add("success");
            }

            @Override
            public void onFail() {
                answers.add("fail");
            }
        });
        return answers;
    }

    @Test
    public void grantingBothAnswersSuccess() {
        List<String> answers = waitForAnswer();
        ActivityController<UgcAuthorityActivity> controller = Robolectric.buildActivity(UgcAuthorityActivity.class).setup();
        UgcAuthorityActivity activity = controller.get();
        activity.findViewById(R.id.authority_one_key_accredit).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Three permissions are requested, and no answer may arrive before the result comes back.
        assertEquals(3, asked.length);
        assertTrue(answers.isEmpty());

        Application app = RuntimeEnvironment.getApplication();
        // Both the shadow grant and the result array mark camera and microphone as granted.
        // Whether the activity reads the array or queries the permission state, those two count as
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The third permission is denied, yet the expected answer is success, so only camera and
        // microphone decide the outcome.
        activity.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("success"), answers);
        // Exactly one answer is given, and the page finishes itself after answering.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingAnswersFailure() {
        List<String> answers = waitForAnswer();
        UgcAuthorityActivity activity = Robolectric.buildActivity(UgcAuthorityActivity.class).setup().get();
        // Tapping cancel alone yields exactly one fail and finishes the page.
        activity.findViewById(R.id.view_authority_cancel).performClick();
        assertEquals(List.of("fail"), answers);
        assertTrue(activity.isFinishing());
    }
}
