/*
 * Wraps an IM message only to classify it, once, at construction.
 */
package com.baidu.model.message;

import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;

/**
 * Reads the kind of a single article card from its type field: "videoshare" is a shared video,
 * anything else a plain article.
 */
public class SingleGraphicTextMsgExt {

    public enum SingleGraphicTextType {
        ARTICLE, VIDEOSHARE
    }

    private final SingleGraphicTextType mType;

    public SingleGraphicTextMsgExt(SignleGraphicTextMsg msg) {
        // Exact, case-sensitive match; a null or different type, including "VideoShare", falls to
        // ARTICLE.
        mType = "videoshare".equals(msg.getType())
                ? SingleGraphicTextType.VIDEOSHARE : SingleGraphicTextType.ARTICLE;
    }

    public SingleGraphicTextType getType() {
        return mType;
    }
}
