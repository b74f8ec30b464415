/*
 * Stand-in for LitePal's model base class (LitePal is not served by a registry here): a model's
 * row id, 0 while it is not stored.
 */
package org.litepal.crud;

public class DataSupport {
    /**
     * Never set here; LitePal sets it on save.
     */
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }
}
