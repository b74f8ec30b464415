/*
 * A copy-on-write list, so DownloadTask can loop over it while listeners are added or removed on
 * other threads.
 */
package common.network.download;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The global download listeners of one Downloader (addListener / removeListener).
 */
public class ListenerRegistry {
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<>();

    public List<DownloadListener> getListeners() {
        return mListeners;
    }
}
