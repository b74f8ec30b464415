/*
 * A single-method callback that receives the name of a newly chosen theme.
 */
package com.baidu.hao123.framework.fragment;

/**
 * Told of each theme change of a page.
 */
public interface ThemeChangeListener {
    void onChangeTheme(String theme);
}
