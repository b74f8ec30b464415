/*
 * Extends the user row by remembering the bound group entity, so its observer can filter
 * conversation changes by groupId and rebind only on a match.
 */
package com.baidu.minivideo.im.viewholder;

import android.view.View;

import com.baidu.minivideo.im.entity.GroupMessageEntity;

import java.util.Observable;
import java.util.Observer;

/**
 * A group chat in the message list. While on screen it observes the conversations, and shows a
 * change of its own group at once.
 */
public class GroupMessageViewholder extends UserMessageViewholder {
    private GroupMessageEntity entity;
    /**
     * Must be added to an Observable by whoever holds getObserver; it ignores changes before the
     * first bind, non-group entities and other groups.
     */
    private final Observer observer = new Observer() {
        @Override
        public void update(Observable observable, Object changed) {
            if (entity != null && changed instanceof GroupMessageEntity
                    && ((GroupMessageEntity) changed).groupId == entity.groupId) {
                // Rebinds in place at the holder's current position with the changed entity.
                bindData(position, changed);
            }
        }
    };

    public GroupMessageViewholder(View itemView, OnItemListener listener) {
        super(itemView, listener);
    }

    public Observer getObserver() {
        return observer;
    }

    @Override
    public void bindData(int position, Object data) {
        // Stored before the parent binds, so the observer filters by this group from now on; data
        // of another type throws ClassCastException.
        entity = (GroupMessageEntity) data;
        super.bindData(position, data);
    }
}
