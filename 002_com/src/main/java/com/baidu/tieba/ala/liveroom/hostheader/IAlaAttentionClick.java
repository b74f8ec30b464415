/*
 * Stateless callback: the header calls onClick on a follow tap and endAnimation when the switch
 * from the follow button to the guard-club entry ends.
 */
package com.baidu.tieba.ala.liveroom.hostheader;

/**
 * What the anchor header tells the room about its follow button: it was tapped (to follow), and the
 * switch from the follow button to the guard-club entry has ended.
 */
public interface IAlaAttentionClick {
    void onClick();

    void endAnimation();
}
