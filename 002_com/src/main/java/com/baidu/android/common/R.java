package com.baidu.android.common;

/**
 * Empty resource class.
 *
 */
public final class R {
    /**
     * Constructor, prevent constructing.
     */
    private R() {

    }
}
