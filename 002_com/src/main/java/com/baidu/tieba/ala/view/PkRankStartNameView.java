/*
 * Builds a vertical column, inflated from sdk_pk_rank_start_name, that holds a nickname text and a
 * level image. setData shortens long nicknames and loads the level image, and release stops that
 * load.
 */
package com.baidu.tieba.ala.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.util.TextHelper;
import com.baidu.live.tbadk.widget.TbImageView;

public class PkRankStartNameView extends LinearLayout {
    private static final int NICKNAME_MAX_LENGTH = 10;
    private TextView mNicknameTextView;
    private TbImageView mLevelImageView;

    public PkRankStartNameView(Context context) {
        super(context);
        init();
    }

    public void setData(String nickname, String levelUrl) {
        if (mNicknameTextView != null) {
            // Length is counted by TextHelper with emoji taken into account. A name measuring 12
            // keeps its first 10 units and gains "...", while one measuring 10 or less is shown
            // whole.
            if (!TextUtils.isEmpty(nickname) && TextHelper.getTextLengthWithEmoji(nickname) > NICKNAME_MAX_LENGTH) {
                nickname = TextHelper.subStringWithEmoji(nickname, NICKNAME_MAX_LENGTH) + "...";
            }
            mNicknameTextView.setText(TextUtils.isEmpty(nickname) ? "" : nickname);
        }
        if (mLevelImageView != null) {
            // A missing level URL is passed as an empty string instead of null.
            mLevelImageView.startLoad(TextUtils.isEmpty(levelUrl) ? "" : levelUrl, 10, false, false);
        }
    }

    public void release() {
        if (mLevelImageView != null) {
            mLevelImageView.stopLoad();
        }
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.sdk_pk_rank_start_name, this, true);
        mNicknameTextView = (TextView) findViewById(R.id.tv_pk_rank_start_nickname);
        mLevelImageView = (TbImageView) findViewById(R.id.iv_pk_rank_start_level);
        mLevelImageView.setAutoChangeStyle(false);
        mLevelImageView.setDefaultBgResource(R.drawable.pk_rank_division_default);
    }
}
