/*
 * Gives each load reason a fixed number for the request.
 */
package com.baidu.libsubtab;

/**
 * Why a feed loads a page, sent to the server as "refresh_state": the feed's own loads, or the
 * next page pulled up on the detail page (the value the detail feed sends, 2).
 */
public enum RefreshState {
    INIT(0),
    PULL_UP_DETAIL(2);

    private final int value;

    RefreshState(int value) {
        this.value = value;
    }

    /**
     * The set number, not the ordinal: PULL_UP_DETAIL's ordinal is 1.
     */
    public int toIntValue() {
        return value;
    }
}
