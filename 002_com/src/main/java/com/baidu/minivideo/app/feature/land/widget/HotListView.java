/*
 * Shows a hot-list row with an optional icon, a rank label and a text, taken from the entity's
 * detail hot-list info. setData hides the whole row unless both text and cmd are present. Tapping
 * anywhere on the row opens that cmd through the scheme handler. The tab and tag arguments are
 * only stored.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeHandler;
import com.baidu.minivideo.app.feature.land.entity.LoadResult;
import com.facebook.drawee.view.SimpleDraweeView;

public class HotListView extends LinearLayout {
    private Context mContext;
    private TextView rankText;
    private SimpleDraweeView leftImage;
    private TextView rightText;
    private BaseEntity mEntity;
    private String sourceTag;
    private String mPreTab;
    private String mPreTag;
    private String mPageTab;

    public HotListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        leftImage = findViewById(R.id.img_left);
        rightText = findViewById(R.id.txt_right);
        rankText = findViewById(R.id.hot_list_rank);

        // The whole row is the click target; openScheme re-reads mEntity at tap time rather than
        // capturing it here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openScheme();
            }
        });
    }

    private void openScheme() {
        // Guards the tap path separately from setData, since the entity can be null or lack
        // hot-list data when tapped.
        if (mEntity == null || mEntity.landDetail == null || mEntity.landDetail.hotList == null) {
            return;
        }
        if (!TextUtils.isEmpty(mEntity.landDetail.hotList.cmd)) {
            new SchemeHandler(mEntity.landDetail.hotList.cmd).open(mContext);
        }
    }

    public void setData(BaseEntity entity, String pageTag, String sourceTag, String preTab, String preTag) {
        mEntity = entity;
        mPageTab = pageTag;
        this.sourceTag = sourceTag;
        mPreTab = preTab;
        mPreTag = preTag;
        if (mEntity == null || mEntity.landDetail == null || mEntity.landDetail.hotList == null
                || TextUtils.isEmpty(mEntity.landDetail.hotList.text) || TextUtils.isEmpty(mEntity.landDetail.hotList.cmd)) {
            setVisibility(GONE);
        } else {
            LoadResult.HotListInfo info = mEntity.landDetail.hotList;
            rightText.setText(info.text);
            // The rank is updated only when an icon is present; without an icon the image is
            // hidden and the rank text is left as it was.
            if (TextUtils.isEmpty(info.icon)) {
                leftImage.setVisibility(GONE);
            } else {
                leftImage.setVisibility(VISIBLE);
                leftImage.setImageURI(info.icon);
                if (!TextUtils.isEmpty(info.rank)) {
                    rankText.setText(info.rank);
                    // A one-character rank uses 7sp and longer ranks use 6sp, so "3" gets 7 and
                    // "12" gets 6.
                    int size = info.rank.length() == 1 ? 7 : 6;
                    rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                }
            }
            setVisibility(VISIBLE);
        }
    }

    private int getLayoutId() {
        return R.layout.view_hot_list;
    }

    public HotListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
