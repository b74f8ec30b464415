/*
 * Builds its layout in code: an avatar, the name, an info line and a close button. setInfo fills
 * them and can be called before or after show, and again to reuse the dialog. The close button
 * only dismisses; nothing is reported back.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.view.HeadImageView;

/**
 * What a mic link earned once it is over: the user's avatar and name, the minutes on the mic, the
 * fans and the charm won; a button closes it.
 */
public class ConnectionWheatEndDialog extends Dialog {
    private final HeadImageView mAvatar;
    private final TextView mName;
    private final TextView mInfo;

    public ConnectionWheatEndDialog(TbPageContext pageContext) {
        super(pageContext.getPageActivity());
        Activity activity = pageContext.getPageActivity();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.sdk_ds24);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        mAvatar = new HeadImageView(activity);
        // The avatar is a square four times the padding; for example, a padding of 24 px gives a
        // 96 px avatar.
        int size = padding * 4;
        root.addView(mAvatar, new LinearLayout.LayoutParams(size, size));
        mName = new TextView(activity);
        mName.setId(R.id.yuyin_ala_wheat_end_name);
        root.addView(mName);
        mInfo = new TextView(activity);
        mInfo.setId(R.id.yuyin_ala_wheat_end_info);
        root.addView(mInfo);
        Button close = new Button(activity);
        close.setText(R.string.yuyin_ala_wheat_end_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    public void setInfo(String portrait, String name, int minute, int fans, int charm) {
        // An empty or null portrait skips loading, leaving the avatar blank the first time or
        // showing the previous image when the dialog is reused.
        if (!TextUtils.isEmpty(portrait)) {
            mAvatar.startLoad(portrait, 12, false);
        }
        mName.setText(name);
        // The three numbers fill the format string in the order minute, fans, charm; for example,
        // 5, 2 and 30 show 5 minutes, 2 fans and 30 charm.
        mInfo.setText(getContext().getString(R.string.yuyin_ala_connection_wheat_end_info, minute, fans, charm));
    }
}
