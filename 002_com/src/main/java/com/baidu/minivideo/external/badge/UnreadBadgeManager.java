/*
 * Process-wide unread flag. setUnread notifies observers only on a real change, so repeating the
 * same value stays silent.
 */
package com.baidu.minivideo.external.badge;

import java.util.Observable;

/**
 * Whether the message assistant has something unread; the badges that show it observe this and
 * hear each change (the argument: the new state).
 */
public class UnreadBadgeManager extends Observable {
    private static final UnreadBadgeManager INSTANCE = new UnreadBadgeManager();

    private boolean unread;

    public static UnreadBadgeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUnread(boolean unread) {
        if (this.unread != unread) {
            this.unread = unread;
            // Observable notifies only after setChanged, and notifyObservers clears that mark
            // again.
            setChanged();
            notifyObservers(unread);
        }
    }
}
