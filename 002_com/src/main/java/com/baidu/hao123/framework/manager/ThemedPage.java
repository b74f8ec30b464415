/*
 * A theme listener that can be finished, as ActivityStack does when it pops pages.
 */
package com.baidu.hao123.framework.manager;

public interface ThemedPage extends ThemeListener {
    void finish();
}
