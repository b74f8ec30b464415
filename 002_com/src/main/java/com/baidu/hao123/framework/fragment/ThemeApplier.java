/*
 * A single-method callback that hands a page the theme name to apply.
 */
package com.baidu.hao123.framework.fragment;

/**
 * Applies a theme to a page (its ThemeHelper calls it when the theme changes).
 */
public interface ThemeApplier {
    void onApplyTheme(String theme);
}
