/*
 * Common entry point that begins a PK rank overlay animation.
 */
package com.baidu.tieba.ala.view.anim;

public interface PkRankAnim {
    void startAnim();
}
