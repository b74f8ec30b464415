/*
 * Builds an AuthorityView inside a plain Robolectric activity, marks only the camera as granted,
 * and checks that each row's left icon and text colour follow that state. icon reads back the
 * resource id a row's drawable was created from, so the test compares drawable resources, not
 * bitmaps.
 */
package com.baidu.minivideo.app.feature.authority.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A granted permission shows its dimmed icon and text, one still to ask its full ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AuthorityViewTest {

    private static int icon(TextView text) {
        // Index 0 of getCompoundDrawables is the left drawable. The cast assumes it was loaded as
        // a BitmapDrawable; any other type fails the test with a ClassCastException.
        return shadowOf((BitmapDrawable) text.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void grantedCameraIsDimmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthorityView view = new AuthorityView(activity);
        // Only the first flag is true, and only the camera row is expected to show the granted
        // look below.
        view.setAuthorityButton(true, false, false);

        TextView camera = view.findViewById(R.id.authority_camera_text);
        TextView audio = view.findViewById(R.id.authority_audio_text);
        assertEquals(R.drawable.authority_camera_tint_icon, icon(camera));
        assertEquals(activity.getColor(R.color.color_FFFFFF_40), camera.getCurrentTextColor());
        assertEquals(R.drawable.authority_audio_icon, icon(audio));
        assertEquals(activity.getColor(R.color.color_FFFFFF_90), audio.getCurrentTextColor());
        // Guards against both colour resources resolving to the same value, which would let the
        // two colour checks pass without telling the states apart.
        assertNotEquals(camera.getCurrentTextColor(), audio.getCurrentTextColor());
    }
}
