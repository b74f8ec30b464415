package com.baidu.android.common.cuid;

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
