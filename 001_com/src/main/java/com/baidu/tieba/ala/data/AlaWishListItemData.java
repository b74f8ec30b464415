/*
 * An immutable row value. The constructor takes every field, and the getters return them
 * unchanged, so a changed wish needs a new object.
 */
package com.baidu.tieba.ala.data;

/**
 * A row of the anchor's wish editor: type 0 is the "add a wish" row, type 1 a wish with its gift,
 * number, hours to run and thanks.
 */
public class AlaWishListItemData {
    /**
     * Chooses the row kind (0 or 1, as the class comment says). Nothing here checks that the value
     * is one of those.
     */
    private int mItemType;
    private String mWishId;
    private String mName;
    /**
     * Number and deadline are held as text and never parsed here, so callers convert them before
     * doing any arithmetic.
     */
    private String mNumber;
    private String mDeadline;
    private String mThankWay;
    private String mIcon;

    public AlaWishListItemData(int itemType, String wishId, String name, String number, String deadline, String thankWay, String icon) {
        mItemType = itemType;
        mWishId = wishId;
        mName = name;
        mNumber = number;
        mDeadline = deadline;
        mThankWay = thankWay;
        mIcon = icon;
    }

    public int getmItemType() {
        return mItemType;
    }

    public String getmWishId() {
        return mWishId;
    }

    public String getmName() {
        return mName;
    }

    public String getmNumber() {
        return mNumber;
    }

    public String getmDeadline() {
        return mDeadline;
    }

    public String getmThankWay() {
        return mThankWay;
    }

    public String getmIcon() {
        return mIcon;
    }
}
