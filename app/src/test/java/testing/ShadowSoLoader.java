/*
 * Replaces SoLoader.init(Context, int) with an empty body, so a Robolectric test that sets
 * SoLoader up never looks for the native library folder that Robolectric leaves unset.
 */
package testing;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * SoLoader finds native libraries through the app's native library folder, which Robolectric
 * leaves unset: under Robolectric, setting SoLoader up does nothing (robolectric.properties).
 */
@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}
