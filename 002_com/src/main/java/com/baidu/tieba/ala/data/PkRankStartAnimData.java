/*
 * Plain holder with public fields; winningStreak is a CharSequence so it can carry styled text.
 */
package com.baidu.tieba.ala.data;

/** One side shown when a ranked PK starts: avatar, winning streak, nickname and division image. */
public class PkRankStartAnimData {
    public String avatarUrl;
    public CharSequence winningStreak;
    public String nickname;
    public String levelUrl;
}
