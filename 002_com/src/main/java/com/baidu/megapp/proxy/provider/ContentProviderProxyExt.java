/*
 * Subclass of ContentProviderProxy that adds no members of its own.
 */
package com.baidu.megapp.proxy.provider;

public class ContentProviderProxyExt extends ContentProviderProxy {

}
