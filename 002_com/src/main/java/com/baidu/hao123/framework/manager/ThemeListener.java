/*
 * Receives a new theme name on change, and a theme name to apply.
 */
package com.baidu.hao123.framework.manager;

public interface ThemeListener {

    void onChangeTheme(String newTheme);

    void onApplyTheme(String theme);
}
