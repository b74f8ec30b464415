/*
 * Converts an IM ChatSession into a UserMessageEntity tagged "usermessage", the kind of entity
 * NewsAdapter binds to its rows.
 */
package com.baidu.yuyinala.privatemessage.session.entity;

import android.text.TextUtils;

import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.live.adp.base.BdBaseApplication;
import com.baidu.yuyinala.privatemessage.session.util.MyMessageUtils;

public class UserMessageCreator extends MyMessageCreator {

    @Override
    public MyMessageEntity createMessage(Object object) {
        // Anything that is null or not a ChatSession yields null.
        if (object != null && object instanceof ChatSession) {
            ChatSession session = (ChatSession) object;
            UserMessageEntity res = new UserMessageEntity();
            res.setViewType("usermessage");
            res.isGroup = false;
            res.chatCategory = session.getCategory();
            res.iconUrl = session.getIconUrl();
            res.name = session.getNickName();
            // Falls back to the session name when the nickname is empty or null.
            if (TextUtils.isEmpty(res.name)) {
                res.name = session.getName();
            }

            res.description = MyMessageUtils.getLastMsgDec(session);

            // time holds the session value multiplied by 1000 (e.g. 1500 → 1500000) and is the
            // value formatted for display; reallyLastTime keeps the raw value.
            res.time = session.getLastMsgTime() * 1000;
            res.reallyLastTime = session.getLastMsgTime();
            res.formattedTime = MyMessageUtils.formatMessageTime(BdBaseApplication.getInst(), res.time);
            // Any new-message count of 0 or below counts as read.
            res.hasRead = (session.getNewMsgSum() <= 0);
            res.isMediaRole = (session.getSessionFrom() != 0);
            res.isShield = (session.getShield() != 0);
            res.contacteId = session.getContacterId();
            res.contacter = session.getContacter();
            res.paid = session.getPaid();
            try {
                // If parsing the count throws, notReadCount stays null and the entity is still
                // returned.
                res.notReadCount = MyMessageUtils.parseNotReadCount(session.getNewMsgSum());
            } catch (Exception e) {

            }

            res.defaultIconType = 6;
            return res;
        }
        return null;
    }

    @Override
    public MyMessageEntity createMessage(Object object, Object extra) {
        return null;
    }
}
