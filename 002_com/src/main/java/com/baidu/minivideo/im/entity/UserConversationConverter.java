/*
 * Turns a one-to-one IM conversation (chat type 0) into a UserMessageEntity2 row, returning null
 * for null, non-conversation objects or other chat types.
 */
package com.baidu.minivideo.im.entity;

import com.baidu.android.imsdk.BIMConversation;
import com.baidu.minivideo.im.activity.SplashChatAcitity;
import com.baidu.minivideo.im.util.ChatLauncher;
import com.baidu.minivideo.im.util.UiThreadHelper;
import com.baidu.minivideo.task.Application;
import com.baidu.sumeru.implugin.common.ChatInfo;

public class UserConversationConverter extends ConversationConverter {

    public ChatItemEntity convert(Object object) {
        if (object == null || !(object instanceof BIMConversation)) {
            return null;
        }

        final BIMConversation convert = (BIMConversation) object;
        if (convert.getChatType() != 0) {
            return null;
        }

        UserMessageEntity2 entity = new UserMessageEntity2();
        entity.setViewType("usermessage");
        entity.isGroup = false;
        entity.iconUrl = convert.getIconUrl();
        entity.name = convert.getName();
        entity.description = ChatLauncher.getDescription(convert);
        // Scaled by 1000 in long arithmetic before formatting, e.g. 7 becomes 7000.
        entity.time = convert.getLastMsgTime() * 1000L;
        entity.formattedTime = ChatLauncher.formatMessageTime(Application.get(), entity.time);
        // A zero or negative unread count marks the row read.
        entity.hasRead = convert.getUnReadChatMsgCount() <= 0;

        // A non-numeric id throws from parseLong and is swallowed, leaving userId at -1 and
        // notReadCount null; the row is still returned with defaultIconType 6. Otherwise the
        // unread count is dropped when the chat activity is in the foreground and ChatInfo.mUid
        // equals userId.
        try {
            entity.userId = Long.parseLong(convert.getId());
            if (UiThreadHelper.isForeground(SplashChatAcitity.CLASS_NAME)
                    && entity.userId == ChatInfo.mUid) {
                entity.notReadCount = null;
            } else {
                entity.notReadCount = ChatLauncher.parseNotReadCount(convert.getUnReadChatMsgCount());
            }
        } catch (Exception e) {
            // ignore
        }
        entity.defaultIconType = 6;
        return entity;
    }

}
