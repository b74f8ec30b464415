/*
 * Pairs an Identifiers object with a long time value; a new holder starts with time -1 and no
 * identifiers.
 */
package com.baidu.unionid.business.identity;

public class IdentityHolder {
    public long time;
    /** 标识符 */
    public Identifiers identifiers;

    public IdentityHolder() {
        time = -1;
        identifiers = null;
    }
}
