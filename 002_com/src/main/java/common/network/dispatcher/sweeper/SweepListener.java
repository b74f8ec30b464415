/*
 * Callbacks for a sweep over DispatcherListener objects, with start and end notifications.
 */
package common.network.dispatcher.sweeper;

import common.network.dispatcher.DispatcherListener;

public interface SweepListener {

    void onSweep(DispatcherListener listener);

    void onSweepStart();

    void onSweepEnd();
}
