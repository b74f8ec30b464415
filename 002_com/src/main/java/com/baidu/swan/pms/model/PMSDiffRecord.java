/*
 * Adds to the shared fields the version a package was patched from.
 */
package com.baidu.swan.pms.model;

/** A package that came as a patch on an older version. */
public class PMSDiffRecord extends PMSEntity {
    public long fromVersionCode;
}
