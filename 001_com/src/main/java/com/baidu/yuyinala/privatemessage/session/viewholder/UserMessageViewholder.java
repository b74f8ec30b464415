/*
 * Looks up the four text views once, when built from a row view. onBind then copies an entity's
 * prepared strings into them without formatting anything itself.
 */
package com.baidu.yuyinala.privatemessage.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.yuyinala.privatemessage.session.entity.UserMessageEntity;

/**
 * Holds the views of one private-chat row: name, last message, time and unread badge.
 */
public class UserMessageViewholder {
    private TextView mName;
    private TextView mContent;
    private TextView mTime;
    private TextView mNotRead;

    public UserMessageViewholder(View view) {
        mName = (TextView) view.findViewById(R.id.yuyin_user_message_name);
        mContent = (TextView) view.findViewById(R.id.yuyin_user_message_content);
        mTime = (TextView) view.findViewById(R.id.yuyin_user_message_time);
        mNotRead = (TextView) view.findViewById(R.id.yuyin_user_message_not_read);
    }

    public void onBind(UserMessageEntity entity) {
        mName.setText(entity.name);
        mContent.setText(entity.description);
        mTime.setText(entity.formattedTime);
        mNotRead.setText(entity.notReadCount);
        // The badge is hidden, not just blanked, when notReadCount is null or empty, so a row
        // reused from an unread one loses its badge on rebind.
        mNotRead.setVisibility(TextUtils.isEmpty(entity.notReadCount) ? View.GONE : View.VISIBLE);
    }
}
