/*
 * Receives Fresco's reports of shared references that were not closed, logs each one at error
 * level under the "Leak" tag with its stack trace, and forwards it to the single listener, if one
 * is set.
 */
package com.baidu.minivideo.external.fresco;

import com.facebook.common.logging.FLog;
import com.facebook.common.references.SharedReference;
import com.facebook.imagepipeline.debug.CloseableReferenceLeakTracker;

public class CloseableReferenceLeakTrackerImpl implements CloseableReferenceLeakTracker {
    private Listener listener = null;

    @Override
    public void trackCloseableReferenceLeak(final SharedReference<Object> ref , Throwable stacktrace) {
        FLog.e("Leak", ref.get().toString(), stacktrace);
        if (listener != null) {
            listener.onCloseableReferenceLeak(ref, stacktrace);
        }
    }

    @Override
    public void setListener(Listener listener) {
        // A new listener replaces the earlier one. Passing null stops forwarding and makes isSet
        // return false.
        this.listener = listener;
    }

    @Override
    public boolean isSet() {
        return listener != null;
    }
}
