/*
 * Single-method contract, onBackPressed, returning a boolean; BackHandledFragment declares it.
 */
package com.baidu.minivideo.fragment;

public interface BackPressListener {
    boolean onBackPressed();
}
