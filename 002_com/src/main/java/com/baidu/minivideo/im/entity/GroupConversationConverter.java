/*
 * Turns a group conversation from the IM SDK into a GroupMessageEntity row, returning null for any
 * other object or for chat types other than 3 and 4.
 */
package com.baidu.minivideo.im.entity;

import com.baidu.android.imsdk.BIMConversation;
import com.baidu.minivideo.im.activity.SplashChatAcitity;
import com.baidu.minivideo.im.util.ChatLauncher;
import com.baidu.minivideo.im.util.UiThreadHelper;
import com.baidu.minivideo.task.Application;
import com.baidu.sumeru.implugin.common.ChatInfo;

public class GroupConversationConverter extends ConversationConverter {

    public ChatItemEntity convert(Object object) {
        if (!(object instanceof BIMConversation)) {
            return null;
        }

        BIMConversation convert = (BIMConversation) object;
        if (convert.getChatType() != 3 && convert.getChatType() != 4) {
            return null;
        }

        GroupMessageEntity entity = new GroupMessageEntity();
        entity.setViewType("groupmessage");
        entity.isGroup = true;
        entity.iconUrl = convert.getIconUrl();
        entity.name = convert.getName();
        entity.description = ChatLauncher.getDescription(convert);
        // The SDK time is multiplied by 1000 in long arithmetic before formatting, e.g. 5 becomes
        // 5000.
        entity.time = convert.getLastMsgTime() * 1000L;
        entity.formattedTime = ChatLauncher.formatMessageTime(Application.get(), entity.time);
        entity.hasRead = convert.getUnReadChatMsgCount() <= 0;

        // If the id does not parse as a long, the exception is caught, so groupId stays -1 and
        // notReadCount stays null while the row is still returned.
        try {
            entity.groupId = Long.parseLong(convert.getId());

            // No unread count when the chat activity is in the foreground and ChatInfo.mUid equals
            // this groupId.
            if (UiThreadHelper.isForeground(SplashChatAcitity.CLASS_NAME) &&
                    entity.groupId == ChatInfo.mUid) {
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
