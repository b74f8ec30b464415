/*
 * Checks that an account sync marks the app's wake source. WakeSource keeps it in a static field,
 * which the test reads and resets by reflection. The field is cleared before the test and again at
 * its end, so no other test sees it.
 */
package com.baidu.haokan.push.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.baidu.haokan.push.wakefrom.WakeSource;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountSynServiceTest {
    /** The bound sync adapter's sync records "account" as the wake source; only "user" replaces it. */
    @Test
    public void syncRecordsAccountWake() throws Exception {
        Field wakeFrom = WakeSource.class.getDeclaredField("wakeFrom");
        wakeFrom.setAccessible(true);
        wakeFrom.set(null, null);
        // Setting up the service and binding it must yield a binder.
        assertNotNull(Robolectric.setupService(AccountSynService.class).onBind(new Intent()));

        new AccountSyncAdapter(RuntimeEnvironment.getApplication(), true)
                .onPerformSync(null, new Bundle(), "auth", null, new SyncResult());
        WakeSource.setWakeFrom("push");
        // The sync stored "account", and a later "push" leaves it unchanged.
        assertEquals("account", wakeFrom.get(null));

        WakeSource.setWakeFrom("user");
        assertEquals("user", wakeFrom.get(null));
        wakeFrom.set(null, null);
    }
}
