/*
 * Callback through which requestRemark hands back a remark, or null for none.
 */
package com.baidu.sumeru.implugin.ui.activity;

/**
 * Receives the remark (the name the user gave a contact) that a chat screen asked the host for.
 */
public interface RemarkListener {
    void onRemarkResult(String remark);
}
