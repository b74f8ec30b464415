/*
 * Callback invoked by a window after it has placed a resumed child segment's view.
 */
package com.baidu.libsegment.runtime;

import com.baidu.libsegment.ChainSegment;

public interface ChildSegmentListener {
    void onSegmentResumed(ChainSegment segment, BdWindowSegment host);
}
