/*
 * A row keyed by appId that holds the app's configuration text.
 */
package com.baidu.swan.pms.model;

/** A mini-app's configuration (kept as JSON). */
public class PMSAppConfig extends PMSEntity {
    public String appId;
    public String config;
}
