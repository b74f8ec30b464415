/*
 * Maps a night flag to resource ids: each getter returns the night variant when night is true and
 * the day variant otherwise, so callers can query again after a theme change.
 */
package com.pridatec.core;

import com.pridatec.R;

/** The day and night resources of the comment list. */
public class CommentThemeRes {

    /**
     * Returns a color resource id, not a color value; callers resolve it through Resources.
     */
    public static int getPlaceholderColor(boolean night) {
        return night ? R.color.comment_placeholder_night : R.color.comment_placeholder_day;
    }

    public static int getFirstAwesomeIcon(boolean night) {
        return night ? R.drawable.comment_awesome_first_night : R.drawable.comment_awesome_first;
    }

    public static int getSecondAwesomeIcon(boolean night) {
        return night ? R.drawable.comment_awesome_second_night : R.drawable.comment_awesome_second;
    }

    public static int getSeeAllColor(boolean night) {
        return night ? R.color.comment_see_all_night : R.color.comment_see_all_day;
    }

    public static int getSeeAllTextColor(boolean night) {
        return night ? R.color.comment_see_all_text_night : R.color.comment_see_all_text_day;
    }

    public static int getLikeCountColor(boolean night) {
        return night ? R.color.comment_like_count_night : R.color.comment_like_count_day;
    }

    public static int getUnlikedIcon(boolean night) {
        return night ? R.drawable.comment_list_unlike_icon_night : R.drawable.comment_list_unlike_icon;
    }

    /**
     * Both themes use one raw resource for the like and unlike animations, so the night argument
     * does not change the result.
     */
    public static int getLikeAnimation(boolean night) {
        return R.raw.comment_like;
    }

    public static int getUnlikeAnimation(boolean night) {
        return R.raw.comment_unlike;
    }
}
