/*
 * Plain holder of one challenge with public fields and no logic: two UserInfo sides and one
 * PkInfo. Whoever builds it fills them; getName_show is the only accessor.
 */
package com.baidu.tieba.ala.data;

/** One past challenge (PK): the anchor, the rival and both scores. */
public class AlaChallengeHistoryItem {
    public UserInfo userInfo;
    public UserInfo rivalInfo;
    public PkInfo pkInfo;

    /** One side's anchor. */
    public static class UserInfo {
        public String portrait;
        public String name_show;

        public String getName_show() {
            return name_show;
        }
    }

    /** The challenge's scores. */
    public static class PkInfo {
        public long anchor_score;
        public long rival_score;
    }
}
