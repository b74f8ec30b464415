/*
 * Shows a player's nickname and division level image in a vertical layout, shortening long
 * nicknames and loading the image by URL.
 */
package com.baidu.tieba.ala.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.util.TextHelper;
import com.baidu.live.tbadk.widget.TbImageView;

public class PkRankStartNameView extends LinearLayout {
    private static final int NICKNAME_MAX_LENGTH = 10;

    private TbImageView mLevelImageView;
    private TextView mNicknameTextView;

    public PkRankStartNameView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundColor(0x000000);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.sdk_pk_rank_start_name, this, true);
        this.mNicknameTextView = (TextView) findViewById(R.id.tv_pk_rank_start_nickname);
        this.mLevelImageView = (TbImageView) findViewById(R.id.iv_pk_rank_start_level);

        this.mLevelImageView.setAutoChangeStyle(false);
        this.mLevelImageView.setDefaultBgResource(R.drawable.pk_rank_division_default);
    }

    /**
     * Stops any pending level image load; reached through PkRankStartInfoView.release.
     */
    public void release() {
        if (mLevelImageView != null) {
            mLevelImageView.stopLoad();
        }
    }

    /**
     * Nicknames over 10 in emoji-aware length are cut to 10 and get "...": a name of length 12
     * shows its first 10 plus the dots. Null or empty values are shown, or loaded, as an empty
     * string.
     */
    public void setData(String nickname, String levelUrl) {
        if (mNicknameTextView != null) {
            if (!TextUtils.isEmpty(nickname)
                && TextHelper.getTextLengthWithEmoji(nickname) > NICKNAME_MAX_LENGTH) {
                nickname = TextHelper.subStringWithEmoji(nickname, NICKNAME_MAX_LENGTH)
                    + "...";
            }
            mNicknameTextView.setText(TextUtils.isEmpty(nickname) ? "" : nickname);
        }
        if (mLevelImageView != null) {
            mLevelImageView.startLoad(TextUtils.isEmpty(levelUrl) ? "" : levelUrl, 10, false,
                false);
        }
    }
}
