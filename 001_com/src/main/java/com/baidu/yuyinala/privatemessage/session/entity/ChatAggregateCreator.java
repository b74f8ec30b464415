/*
 * Process-wide singleton that keeps cached IM sessions grouped by category and can drop private
 * chats from that cache. getInstance uses double-checked locking on a volatile field so only one
 * instance is created across threads.
 */
package com.baidu.yuyinala.privatemessage.session.entity;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChatAggregateCreator extends MyMessageAggregateCreator<BaseNewsEntity> {
    private static volatile ChatAggregateCreator sInstance = null;

    private ArrayList<ChatSession> conversations = new ArrayList<>();

    private ChatAggregateCreator() {

    }

    public static ChatAggregateCreator getInstance() {
        if (sInstance == null) {
            synchronized (ChatAggregateCreator.class) {
                if (sInstance == null) {
                    sInstance = new ChatAggregateCreator();
                }
            }
        }

        return sInstance;
    }

    private HashMap<BIMManager.CATEGORY, List<ChatSession>> mCacheConversatons = new HashMap<>();

    @Override
    public synchronized List<BaseNewsEntity> getMyMessageList(BIMManager.CATEGORY... category) {
        return null;
    }

    /**
     * Removes every cached SINGLEPERSON session whose contacter id equals uk. It removes through
     * the iterator so that changing the list during traversal does not throw
     * ConcurrentModificationException. A missing cache entry or an empty list means nothing
     * happens.
     */
    public void deletePrivateChat(long uk) {
        List<ChatSession> oneOfType = mCacheConversatons.get(BIMManager.CATEGORY.SINGLEPERSON);
        if (oneOfType != null && oneOfType.size() > 0) {
            Iterator<ChatSession> itOfType = oneOfType.iterator();
            while (itOfType.hasNext()) {
                ChatSession sessionItem = itOfType.next();
                if (uk == sessionItem.getContacterId()) {
                    itOfType.remove();
                }
            }
        }
    }
}
