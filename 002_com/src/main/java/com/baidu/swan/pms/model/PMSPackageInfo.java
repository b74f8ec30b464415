/*
 * A row keyed by appKey that holds the package information text.
 */
package com.baidu.swan.pms.model;

/** What the server tells about a mini-app's package (kept as JSON). */
public class PMSPackageInfo extends PMSEntity {
    public String appKey;
    public String pkgInfo;
}
