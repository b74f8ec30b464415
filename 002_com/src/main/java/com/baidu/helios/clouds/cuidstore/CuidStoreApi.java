/*
 * Writes the device CUID into the "cuidstore" store of helios storage through one process-wide
 * instance that Factory creates on first use.
 */
package com.baidu.helios.clouds.cuidstore;

import android.content.Context;

import com.baidu.android.bbalbs.common.identity.CuidProvider;
import com.baidu.helios.common.storage.Engine;

/**
 * The cloud CUID store: keeps the device's CUID in the helios storage ("cuidstore"), so other
 * components of the same device read it back; refresh() writes the current CUID there.
 */
public final class CuidStoreApi {
    private static final String STORE = "cuidstore";
    private static final String KEY_CUID = "cuid";

    private final Context context;
    private final Engine.Store store;

    private CuidStoreApi(Context context) {
        // The instance lives as long as the process, so it keeps the application context when
        // there is one rather than the caller's.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.store = new Engine(this.context).getStorage().getStore(STORE);
    }

    public CuidStoreApi getStore() {
        return this;
    }

    /** Writes the current CUID into the store; returns whether it is stored. */
    public boolean refresh() {
        // With useCache true, a later cached read of "cuid" from this store answers from memory;
        // false means the file write failed.
        return store.writeString(KEY_CUID, CuidProvider.getCuid(context), true);
    }


    public static final class Factory {
        private static CuidStoreApi sInstance;

        private Factory() {
        }

        public static synchronized CuidStoreApi get(Context context) {
            // The first caller's context builds the instance; later calls return it and ignore
            // their context.
            if (sInstance == null) {
                sInstance = new CuidStoreApi(context);
            }
            return sInstance;
        }
    }
}
