/*
 * Immutable pair of strings; either may be null, since the constructor stores them as given.
 */
package com.baidu.minivideo.widget.feedback;

/** What an action tells the user about its outcome: a title (may be null) and the text. */
public class FeedbackMessage {
    public final String title;
    public final String content;

    public FeedbackMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
