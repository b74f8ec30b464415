/*
 * IntentConfig defaults to Activity; only ActivityForResult uses the request code.
 */
package com.baidu.live.tbadk.core.frameworkdata;

/**
 * How an IntentConfig's page is opened: plainly, or for a result (with the config's request code).
 */
public enum IntentAction {
    Activity, ActivityForResult
}
