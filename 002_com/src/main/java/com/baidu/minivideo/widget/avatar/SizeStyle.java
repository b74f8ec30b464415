/*
 * Fixed size table for one avatar widget: each constant carries ten numbers, exposed as public
 * final fields, so a style never changes once chosen. A new style must give all ten values in the
 * constructor's order.
 */
package com.baidu.minivideo.widget.avatar;

/**
 * The sizes (dp, text in sp) of AvatarView's styles: the view box, the avatar circle inside it,
 * the verified badge and its offset toward the corner, and the "live" text under the avatar.
 * The attribute value n of R.styleable.AvatarView picks STYLE_n (0 or 1: DEFAULT).
 */
public enum SizeStyle {
    DEFAULT(50, 50, 44, 14, 14, 0, 32, 12, 0, 8f),
    STYLE_2(36, 36, 32, 10, 10, 0, 28, 10, 0, 7f),
    STYLE_3(64, 64, 54, 16, 16, 2, 40, 14, 0, 9f),
    STYLE_4(72, 72, 60, 18, 18, 0, 44, 16, 0, 10f),
    STYLE_5(56, 56, 44, 14, 14, 0, 36, 12, 0, 8f),
    STYLE_6(40, 40, 36, 12, 12, 0, 30, 11, 0, 7f),
    STYLE_7(30, 30, 28, 10, 10, 0, 26, 10, 0, 6f),
    STYLE_8(24, 24, 22, 8, 8, 0, 22, 9, 0, 6f),
    STYLE_9(80, 80, 72, 20, 20, 0, 48, 16, 0, 10f),
    STYLE_10(90, 90, 80, 22, 22, 0, 52, 16, 0, 11f),
    STYLE_11(48, 48, 40, 12, 12, 0, 34, 12, 0, 8f),
    STYLE_12(44, 44, 38, 12, 12, 0, 32, 12, 0, 8f),
    STYLE_13(60, 60, 52, 16, 16, 0, 40, 14, 0, 9f),
    STYLE_14(100, 100, 90, 24, 24, 0, 56, 18, 0, 12f);

    /**
     * Width and height are equal in every style, so the box is always square.
     */
    public final int width;
    public final int height;
    /**
     * Smaller than the box: DEFAULT puts a 44 dp avatar in a 50 dp box, leaving 6 dp to spare.
     */
    public final int avatarSize;
    public final int plusVWidth;
    public final int plusVHeight;
    /**
     * Zero in every style but STYLE_3, where the badge moves by 2 dp.
     */
    public final int plusVOffset;
    public final int liveTextWidth;
    public final int liveTextHeight;
    public final int liveTextBottomMargin;
    public final float liveTextSize;

    /**
     * Arguments come in field order, width first and liveTextSize last; only the text size is a
     * float.
     */
    SizeStyle(int width, int height, int avatarSize, int plusVWidth, int plusVHeight, int plusVOffset,
              int liveTextWidth, int liveTextHeight, int liveTextBottomMargin, float liveTextSize) {
        this.width = width;
        this.height = height;
        this.avatarSize = avatarSize;
        this.plusVWidth = plusVWidth;
        this.plusVHeight = plusVHeight;
        this.plusVOffset = plusVOffset;
        this.liveTextWidth = liveTextWidth;
        this.liveTextHeight = liveTextHeight;
        this.liveTextBottomMargin = liveTextBottomMargin;
        this.liveTextSize = liveTextSize;
    }
}
