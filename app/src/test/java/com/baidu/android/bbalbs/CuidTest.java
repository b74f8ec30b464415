/*
 * Runs under Robolectric with a plain Application, so the CUID code sees a fresh app with no other
 * packages set up by the test.
 */
package com.baidu.android.bbalbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.android.bbalbs.common.identity.CuidProvider;
import com.baidu.android.common.cuid.CUIDShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The CUID is made once and answered the same; no sibling app shares one here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CuidTest {
    @Test
    public void sameCuidTwice() {
        Application app = RuntimeEnvironment.getApplication();
        String cuid = CuidProvider.getCuid(app);
        // The pattern asks for exactly 40 uppercase hex digits, then a literal pipe and 0; the
        // pipe is escaped because a bare one means alternation. The cuid is the failure message,
        // so a mismatch prints it.
        assertTrue(cuid, cuid.matches("[0-9A-F]{40}\\|0"));
        assertEquals(cuid, CuidProvider.getCuid(app));
        assertEquals(null, CUIDShare.getBaiduAppCUID(app));
    }
}
