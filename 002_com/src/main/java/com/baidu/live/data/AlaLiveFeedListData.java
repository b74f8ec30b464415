/*
 * A plain holder: mLiveFeedList stays null until it is set, and pn and pageSize start at 0.
 */
package com.baidu.live.data;

import java.util.ArrayList;

/** One page of a live room list: its page number, page size and rooms. */
public class AlaLiveFeedListData {
    public int pn;
    public int pageSize;
    public ArrayList<AlaLiveFeedData> mLiveFeedList;
}
