/*
 * Opens a host page from its scheme text.
 */
package com.baidu.live.tbadk.schemeability;

/**
 * Opens a host scheme (a page of the host app) from the live SDK.
 */
public interface ISchemeAbility {
    void openScheme(String scheme);
}
