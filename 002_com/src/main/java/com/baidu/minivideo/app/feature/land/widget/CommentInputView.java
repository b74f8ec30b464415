/*
 * Holds only the callback type through which the typed comment text is passed on as a String.
 */
package com.baidu.minivideo.app.feature.land.widget;

/**
 * The comment input of a detail page; a TextListener hears what is typed into it.
 */
public class CommentInputView {

    public interface TextListener {
        void onTextChanged(String text);
    }
}
