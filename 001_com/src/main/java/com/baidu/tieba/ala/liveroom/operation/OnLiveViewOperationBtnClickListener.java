/*
 * A single callback that carries the tapped view and its action code; implementers branch on the
 * code.
 */
package com.baidu.tieba.ala.liveroom.operation;

import android.view.View;

/**
 * Told which operation button of the live room was tapped, by its action code (for example 8
 * close, 3 share, 7 level switch, 9 report, 10 resign, 19 landscape back).
 */
public interface OnLiveViewOperationBtnClickListener {
    void onClick(View view, int type);
}
