/*
 * Callback that passes a single int height to its implementer.
 */
package com.baidu.tieba.ala.liveroom.exclusive;

public interface NotifyPendantViewListener {
  void onExclusiveSceneHeightChange(int height);
}
