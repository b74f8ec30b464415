/*
 * Hands out tags numbered from 1 upward through one shared atomic counter, so tags made on
 * different threads never share an id.
 */
package com.baidu.live.adp;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A process-wide unique tag; pages and listeners use it to tell their own messages apart.
 */
public class BdUniqueId {
    private static final AtomicInteger sNextId = new AtomicInteger(1);
    private final int mId;

    private BdUniqueId(int id) {
        this.mId = id;
    }

    /**
     * The first call gets 1, the next 2, and so on.
     */
    public static BdUniqueId gen() {
        return new BdUniqueId(sNextId.getAndIncrement());
    }

    public int getId() {
        return mId;
    }
}
