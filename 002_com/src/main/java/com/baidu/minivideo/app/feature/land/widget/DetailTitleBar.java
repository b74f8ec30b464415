/*
 * A title bar overlay for the detail page that inflates a layout of normal and clean-mode
 * containers holding back buttons, dislike, live entry, a teenager title and a "more" button.
 * Button clicks go to a TitleBarListener; dislike and live entry respond only after setData
 * supplies an entity. Visibility setters toggle single buttons, setCleanMode swaps the two
 * containers, and refreshForWatchMode updates the live entry and back icon. logCharmView sends a
 * display statistic at most once per entity, using the tab and tag values stored by setData.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.utils.ClickUtils;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.index.log.StatTracker;
import com.baidu.minivideo.app.feature.land.entity.LandConfig;
import com.baidu.minivideo.app.feature.land.entity.LandConfigManager;
import com.baidu.minivideo.app.feature.teenager.TeenagerMode;
import com.baidu.minivideo.util.LiveUtils;
import com.baidu.minivideo.util.TeenagerUtils;
import com.baidu.minivideo.widget.MyImageView;
import com.facebook.drawee.view.SimpleDraweeView;

public class DetailTitleBar extends FrameLayout {

    private ViewGroup normalTitleContainer;
    private ViewGroup cleanTitleContainer;
    private MyImageView cleanBackButton;
    private MyImageView backButton;
    private SimpleDraweeView dislikeButton;
    private MyImageView liveEntryButton;
    private LinearLayout teenagerTitleLayout;
    private TextView teenagerTitleText;
    private MyImageView publishRejectMoreButton;
    /**
     * May be null; each click handler that forwards to it checks first.
     */
    private TitleBarListener titleBarListener;

    private Context mContext;

    /**
     * Stored by setData and read by the click guards, refreshForWatchMode and logCharmView.
     */
    private BaseEntity mEntity;
    private String mPageTab;
    private String mTag;
    private String mPreTab;
    private String mPreTag;
    private int mPosition;
    private String extraData;
    /**
     * Starts false, so the containers show whatever the inflated layout sets until the first
     * change; calling setCleanMode(false) first does nothing.
     */
    private boolean isCleanMode;

    public DetailTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public DetailTitleBar(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.layout_detail_title, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        normalTitleContainer = findViewById(R.id.detail_titlebar_normarl);
        cleanTitleContainer = findViewById(R.id.detail_titlebar_cleanmode);
        cleanBackButton = findViewById(R.id.detail_back_cleanmode);
        backButton = findViewById(R.id.detail_back);
        dislikeButton = findViewById(R.id.detail_dislike);
        liveEntryButton = findViewById(R.id.detail_live_entry);
        teenagerTitleLayout = findViewById(R.id.teenager_title);
        teenagerTitleText = findViewById(R.id.teenager_title_txt);
        publishRejectMoreButton = findViewById(R.id.detail_publish_reject_more);
        // Only makes the button visible when the dislike config is enabled; it never hides it, so
        // otherwise the layout's own visibility stays.
        updateDislikeButton();
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarListener != null) {
                    titleBarListener.onBackClick();
                }
            }
        });
        cleanBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarListener != null) {
                    titleBarListener.onBackClick();
                }
            }
        });
        // The mEntity check means clicks made before setData are ignored.
        dislikeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarListener != null && mEntity != null) {
                    titleBarListener.onDislikeClick();
                }
            }
        });
        liveEntryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarListener != null && mEntity != null) {
                    titleBarListener.onLiveEntryClick();
                }
            }
        });
        teenagerTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The double-click guard keeps the teenager page from being opened twice by a
                // quick repeat tap.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Opens the teenager page through the app scheme directly, without going through
                // the listener.
                SchemeBuilder scheme = new SchemeBuilder("bdyinbo://my/teenager");
                scheme.open(mContext);
            }
        });
        publishRejectMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleBarListener != null) {
                    titleBarListener.onPublishRejectMoreClick();
                }
            }
        });
    }

    private void updateDislikeButton() {
        LandConfig.DislikeConfig config = LandConfigManager.getDislikeConfig();
        if (config.enabled) {
            dislikeButton.setVisibility(VISIBLE);
            dislikeButton.setImageURI(config.icon);
        }
    }

    /**
     * Only stores the values; no view is refreshed, so refreshForWatchMode and logCharmView see
     * the new entity only when called afterwards.
     */
    public void setData(BaseEntity entity, String pageTab, String tag, String preTab, String
            preTag, int position, String extraData) {
        mEntity = entity;
        mPageTab = pageTab;
        mTag = tag;
        mPreTab = preTab;
        mPreTag = preTag;
        mPosition = position;
        this.extraData = extraData;
    }

    public void setDislikeVisibility(int visibility) {
        if (dislikeButton != null) {
            dislikeButton.setVisibility(visibility);
        }
    }

    public void setBackVisibility(int visibility) {
        if (backButton != null) {
            backButton.setVisibility(visibility);
        }
    }
    public void setPubRejMoreVisibility(int visibility) {
        if (publishRejectMoreButton != null) {
            publishRejectMoreButton.setVisibility(visibility);
        }
    }

    /**
     * The live entry shows only when the live feature is on and teenager mode is off.
     */
    private void updateLiveEntry() {
        if (LiveUtils.isLiveEnabled() && !TeenagerMode.isEnabled()) {
            liveEntryButton.setVisibility(VISIBLE);
        } else {
            liveEntryButton.setVisibility(GONE);
        }
    }

    /**
     * Always hides dislike; the teenager title is shown only when teenager mode is open and its
     * title is non-empty, otherwise its visibility is left as it was.
     */
    public void setTeenagerMode() {
        dislikeButton.setVisibility(View.GONE);
        // 如果已开通直接展示含有文字描述的标题栏
        if (TeenagerUtils.isTeenagerOpen()) {
            if (!TextUtils.isEmpty(TeenagerUtils.getTeenagerTitle())) {
                teenagerTitleLayout.setVisibility(View.VISIBLE);
                teenagerTitleText.setText(TeenagerUtils.getTeenagerTitle());
            }
            return;
        }
    }

    public void hideMoreShowBack() {
        publishRejectMoreButton.setVisibility(GONE);
        backButton.setVisibility(VISIBLE);
    }

    /**
     * Returning early for an unchanged value avoids resetting both containers' visibility.
     */
    public void setCleanMode(boolean isCleanMode) {
        if (this.isCleanMode == isCleanMode) {
            return;
        }
        this.isCleanMode = isCleanMode;
        if (this.isCleanMode) {
            cleanTitleContainer.setVisibility(VISIBLE);
            normalTitleContainer.setVisibility(GONE);
        } else {
            cleanTitleContainer.setVisibility(GONE);
            normalTitleContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * A full-video entity swaps the back icon for a close icon; when the flag is false the current
     * icon is left unchanged.
     */
    public void refreshForWatchMode() {
        updateLiveEntry();
        if (mEntity != null && mEntity.isWatchFullVideo) {
            backButton.setImageResource(R.drawable.ic_close_white);
        }
    }

    /**
     * Sends the charm display stat only for slide events whose entity has a non-empty charm value
     * other than "0". The entity flag is set before sending, so repeated calls for the same entity
     * send once. The video id falls back to the entity id when there is no video entity.
     */
    public void logCharmView(boolean isSlide) {
        if (!isSlide) {
            return;
        }
        if (mEntity == null || mEntity.landDetail == null ||
                TextUtils.isEmpty(mEntity.landDetail.charmValue)) {
            return;
        }
        if (TextUtils.equals(mEntity.landDetail.charmValue, "0")) {
            return;
        }
        if (mEntity.logCharmViewShowed) {
            return;
        }
        mEntity.logCharmViewShowed = true;
        StatTracker.StatParams params = new StatTracker.StatParams();
        params.vid = (mEntity.videoEntity != null) ? mEntity.videoEntity.vid : mEntity.id;
        params.k = "display";
        params.v = "charm_text";
        params.tab = mPageTab;
        params.tag = mTag;
        params.preTab = mPreTab;
        params.preTag = mPreTag;
        // The statistic name is the charm string resource with the charm value formatted into it.
        params.name = String.format(mContext.getResources().getString(R.string.charm_already), mEntity.landDetail.charmValue);
        StatTracker.send(mContext, params);
    }

    public void setmListener(TitleBarListener mListener) {
        this.titleBarListener = mListener;
    }

    /**
     * Receives clicks from the back buttons (both modes), live entry, dislike and publish-reject
     * "more" buttons.
     */
    public interface TitleBarListener {
        void onBackClick();
        void onLiveEntryClick();
        void onDislikeClick();
        void onPublishRejectMoreClick();
    }
}
