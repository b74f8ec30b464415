/*
 * Three setters cover the list's name, the place text, and whether that place shows at all.
 */
package com.baidu.live.ranklist;

/**
 * One row of the rank-list entry: a rank list's name and the anchor's place in it.
 */
public interface IAlaRankListEntryItemView {
    void setRankListName(String name);

    void setRankListLevel(String level);

    void setRankListLevelVisible(boolean visible);
}
