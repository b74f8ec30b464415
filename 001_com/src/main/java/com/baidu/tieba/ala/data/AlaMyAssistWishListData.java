/*
 * Public fields only, filled and read directly by callers. The gift count is kept as text.
 */
package com.baidu.tieba.ala.data;

/**
 * A wish the viewer has helped with: the gift and how many of it the viewer gave.
 */
public class AlaMyAssistWishListData {
    public String mGiftName;
    public String mGiftNum;
    public String mGiftUrl;
}
