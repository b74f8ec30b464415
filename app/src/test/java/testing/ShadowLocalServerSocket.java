/*
 * Bound names sit in one static set shared by all instances: the constructor claims a name, close
 * gives it back, and the Robolectric resetter empties the set between tests, so a socket that one
 * test leaves open cannot make the next test's bind fail.
 */
package testing;

import android.net.LocalServerSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Robolectric has no local (Unix) sockets: a LocalServerSocket binds its name in this process's
 * table instead, so a second bind of a name that is bound fails as on a device ("Address already
 * in use") until the first is closed. Use with {@code @Config(shadows = ShadowLocalServerSocket.class)}.
 */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
    private static final Set<String> BOUND = ConcurrentHashMap.newKeySet();
    private String mName;

    @Implementation
    protected void __constructor__(String name) throws IOException {
        if (!BOUND.add(name)) {
            throw new IOException("Address already in use: " + name);
        }
        mName = name;
    }

    @Implementation
    protected void close() {
        // Clearing mName makes a second close do nothing, so it cannot free the name after another
        // socket has bound it again.
        if (mName != null) {
            BOUND.remove(mName);
            mName = null;
        }
    }

    @Resetter
    public static void reset() {
        BOUND.clear();
    }
}
