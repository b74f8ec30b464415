/*
 * Builds the sorted message list from the IM SDK's conversations: getMyMessageList pulls each
 * requested category, filters it into the shared conversations field, sorts newest first, and
 * turns each one into a user or group row through the matching converter. It also caches each
 * category's list so deletePrivateChat can drop a contact's conversations from the cached
 * single-person list. The singleton is created lazily under a class lock.
 */
package com.baidu.minivideo.im.entity;

import android.text.TextUtils;

import com.baidu.android.imsdk.BIMConversation;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.minivideo.app.feature.news.model.card.NewsItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ConversationListManager extends BaseEntity2<NewsItem> {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile ConversationListManager instance = null;
    /**
     * Working list reused by every getMyMessageList call; that method is synchronized so calls do
     * not interleave on it.
     */
    private ArrayList<BIMConversation> conversations;
    private HashMap<BIMManager.CATEGORY, List<BIMConversation>> mCacheConversatons;

    private ConversationListManager() {
        conversations = new ArrayList<>();
        mCacheConversatons = new HashMap<BIMManager.CATEGORY, List<BIMConversation>>();
    }

    public static ConversationListManager getInstance() {
        if (instance == null) {
            synchronized (ConversationListManager.class) {
                if (instance == null) {
                    instance = new ConversationListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only edits the cached SINGLEPERSON list from the last getMyMessageList call; it does nothing
     * before that call and does not touch conversations or rows already built.
     */
    public void deletePrivateChat(long contactId) {
        List<BIMConversation> conversations = mCacheConversatons.get(BIMManager.CATEGORY.SINGLEPERSON);

        if (conversations != null && conversations.size() > 0) {
            for (Iterator<BIMConversation> it = conversations.iterator(); it.hasNext();) {
                BIMConversation conversation = it.next();

                if (contactId == conversation.getChatSession().getContacterId()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Returns null for a null array, and an empty list when no category yields a kept
     * conversation.
     */
    public synchronized List<NewsItem> getMyMessageList(BIMManager.CATEGORY... categoryArray) {
        if (categoryArray == null) {
            return null;
        }
        // Cleared first because the field outlives each call; without it conversations from the
        // previous call would appear twice.
        conversations.clear();
        List<NewsItem> itemList = new ArrayList<>();
        for (int i = 0; i < categoryArray.length; i++) {
            List<BIMConversation> tmp = BIMManager.getAllConversation(categoryArray[i]);
            ArrayList<BIMConversation> sessions = new ArrayList<>();

            if (tmp != null && tmp.size() > 0) {
                sessions.addAll(tmp);
            }

            // The cache gets the list from a second SDK call, not the sessions copy, so
            // deletePrivateChat edits that list.
            mCacheConversatons.put(categoryArray[i], BIMManager.getAllConversation(categoryArray[i]));
            // The GROUP category keeps only chat type 3; every other category drops conversations
            // whose id is -1.
            if (categoryArray[i] == BIMManager.CATEGORY.GROUP) {
                if (sessions.size() > 0) {
                    for (BIMConversation conversation : sessions) {
                        if (conversation != null && conversation.getChatType() == 3) {
                            conversations.add(conversation);
                        }
                    }
                }
            } else {
                if (sessions.size() > 0) {
                    for (BIMConversation conversation : sessions) {
                        if (conversation != null && !TextUtils.equals(conversation.getId(), "-1")) {
                            conversations.add(conversation);
                        }
                    }
                }
            }
        }

        if (conversations.size() == 0) {
            return itemList;
        }
        // newest conversation first, nulls last
        Collections.sort(conversations, new Comparator<BIMConversation>() {
            @Override
            public int compare(BIMConversation object1, BIMConversation object2) {
                return compareByLastMsgTime(object1, object2);
            }

            public int compareByLastMsgTime(BIMConversation object1, BIMConversation object2) {
                if (object1 == null && object2 == null) {
                    return 0;
                }

                if (object1 == null) {
                    return 1;
                }

                if (object2 == null) {
                    return -1;
                }

                // The later last message time sorts first.
                long time1 = object1.getLastMsgTime();
                long time2 = object2.getLastMsgTime();
                // Compares instead of subtracting, so the long difference never has to fit in the
                // int result; e.g. times 100 and 200 give 1, putting 200 ahead.
                return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);
            }
        });
        int index = 0;
        for (; index < conversations.size(); ++index) {
            BIMConversation conversation = conversations.get(index);

            if (conversation == null) {
                break;
            }

            ChatItemEntity item = null;
            // Type 0 becomes a user row and types 3 and 4 group rows; any other type yields null
            // and is skipped.
            if (conversation.getChatType() == 0) {
                item = new UserConversationConverter().convert(conversation);
            } else if (conversation.getChatType() == 3 || conversation.getChatType() == 4) {
                item = new GroupConversationConverter().convert(conversation);
            }

            if (item != null) {
                itemList.add(item);
            }
        }
        return itemList;
    }
}
