/*
 * Draws a horizontal bottom bar with a comment input, praise, comment and share buttons for one
 * video entity. The bar performs no actions of its own. Each click finds the view with the
 * matching id under the ImmersionItem's root view and calls performClick on it. Labels are rebuilt
 * from the bound BaseEntity when an EventReceiver event names that entity's id. setData must run
 * first: until then, events are dropped and clicks do nothing. As a CommentInputView.TextListener,
 * it also copies typed text into its own input line.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.follow.ui.framework.EventReceiver;
import com.baidu.minivideo.app.feature.land.adapter.ImmersionItem;
import com.baidu.minivideo.app.feature.land.event.CommentEvents;
import com.baidu.minivideo.app.feature.land.event.PraiseEvents;
import com.baidu.minivideo.app.feature.land.event.ShareEvents;
import com.baidu.minivideo.app.feature.land.util.GuideHelper;

public class DetailBottomInteractLayout extends LinearLayout implements CommentInputView.TextListener {
    private Context mContext;
    private BaseEntity mEntity;
    /**
     * Supplies the root view whose same-id controls get the forwarded clicks; it stays null until
     * setData.
     */
    private ImmersionItem adapter;
    private String pageTag;
    private String mPreTag;
    private String mPreTab;
    private String mPageTab;
    private TextView commentInput;
    private View praiseContainer;
    private ImageView praiseIcon;
    private TextView praiseText;
    private View commentContainer;
    private ImageView commentIcon;
    private TextView commentText;
    private View shareContainer;
    private ImageView shareIcon;
    private TextView shareText;
    private EventReceiver eventReceiver;

    public DetailBottomInteractLayout(@NonNull Context context) {
        this(context, null);
    }

    public DetailBottomInteractLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(getContext(), R.layout.layout_detail_bottom_interact, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        praiseContainer = findViewById(R.id.detail_praise_container);
        praiseIcon = (ImageView) findViewById(R.id.detail_praise_icon);
        praiseText = (TextView) findViewById(R.id.detail_praise_text);
        commentContainer = findViewById(R.id.detail_comment_container);
        commentIcon = (ImageView) findViewById(R.id.detail_bottom_comment_icon);
        commentText = (TextView) findViewById(R.id.detail_bottom_comment_text);
        shareContainer = findViewById(R.id.detail_share_container);
        shareIcon = (ImageView) findViewById(R.id.detail_bottom_share_icon);
        shareText = (TextView) findViewById(R.id.detail_bottom_share_text);
        commentInput = (TextView) findViewById(R.id.detail_comment_input);

        // Subscriptions are made in onAttachedToWindow, on every attach. onDetachedFromWindow
        // unregisters them.
        eventReceiver = new EventReceiver();
        // Events for other entities are dropped by the id checks below, so events for other videos
        // leave this bar's labels alone.
        eventReceiver.addListener(new EventReceiver.Listener() {
            @Override
            public void onEvent(Object event) {
                if (mEntity == null) {
                    return;
                }
                if (event instanceof PraiseEvents.Praise) {
                    if (((PraiseEvents.Praise) event).entityId.equals(mEntity.id)) {
                        // The label is rebuilt from mEntity, not from the event, so it shows
                        // whatever praise data the entity holds at that moment.
                        updatePraiseState();
                    }
                } else if (event instanceof CommentEvents.Comment) {
                    if (TextUtils.equals(((CommentEvents.Comment) event).entityId, mEntity.id)) {
                        if (mEntity.landDetail != null && mEntity.landDetail.comment != null) {
                            // formatCount may return null, and setCommentText then shows the
                            // default comment label.
                            setCommentText(GuideHelper.formatCount(mEntity.landDetail.comment.count));
                        }
                    }
                } else if (event instanceof ShareEvents.Share) {
                    if (TextUtils.equals(((ShareEvents.Share) event).entityId, mEntity.id)) {
                        if (mEntity.landDetail != null && mEntity.landDetail.share != null) {
                            setShareText(GuideHelper.formatCount(mEntity.landDetail.share.shareNum));
                        }
                    }
                }
            }
        });
        commentInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // The lookup uses detail_bottom_comment_input, not this bar's own
                    // detail_comment_input id, so the click reaches the item's input view.
                    View realCommentInput = adapter.getRootView().findViewById(R.id.detail_bottom_comment_input);
                    if (realCommentInput != null) {
                        realCommentInput.performClick();
                    }
                }
            }
        });

        praiseContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    View realPraiseContainer = adapter.getRootView().findViewById(R.id.detail_praise_container);
                    if (realPraiseContainer != null) {
                        realPraiseContainer.performClick();
                    }
                }
                // The refresh runs right after performClick, so it shows the praise state as the
                // forwarded handler left it at that point.
                updatePraiseState();
            }
        });

        commentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    View realCommentContainer = adapter.getRootView().findViewById(R.id.detail_comment_container);
                    if (realCommentContainer != null) {
                        realCommentContainer.performClick();
                    }
                }
            }
        });

        shareContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    View realShareContainer = adapter.getRootView().findViewById(R.id.detail_share_container);
                    if (realShareContainer != null) {
                        realShareContainer.performClick();
                    }
                }
            }
        });
    }

    /**
     * Only stores the entity, report tags and item; no label is refreshed here, so callers must
     * call updatePraiseState and the set*Text methods afterwards.
     */
    public void setData(final BaseEntity entity, String pageTab, String page, String preTab, String preTag, ImmersionItem adapter) {
        mEntity = entity;
        mPageTab = pageTab;
        pageTag = page;
        mPreTab = preTab;
        mPreTag = preTag;
        this.adapter = adapter;
    }

    /**
     * Example: if landDetail.praise has status 1 and count 1234, the liked icon is shown with
     * formatCount(1234) as the label. With no landDetail and no likeEntity, it shows the
     * not-praised icon with formatCount(0). A null from formatCount shows the default praise
     * label.
     */
    public void updatePraiseState() {
        if (mEntity == null) {
            return;
        }
        boolean isPraised = false;
        int praiseCount = 0;
        // landDetail takes precedence. If landDetail exists but its praise is null, likeEntity is
        // ignored and the bar shows not praised with a count of 0.
        if (mEntity.landDetail != null) {
            if (mEntity.landDetail.praise != null) {
                // Any non-zero status counts as praised, not only 1.
                isPraised = mEntity.landDetail.praise.status != 0;
                praiseCount = mEntity.landDetail.praise.count;
            }
        } else if (mEntity.likeEntity != null) {
            isPraised = mEntity.likeEntity.status != 0;
            praiseCount = mEntity.likeEntity.count;
        }
        if (isPraised) {
            praiseIcon.setBackgroundResource(R.drawable.followvideo_like_icon);
        } else {
            praiseIcon.setBackgroundResource(R.drawable.detail_bottom_panel_like);
        }
        String likeCount = GuideHelper.formatCount(praiseCount);
        praiseText.setText(likeCount == null ? mContext.getText(R.string.land_praise_button_text) : likeCount);
    }

    /**
     * Only null falls back to the default label; an empty string is shown as is.
     */
    public void setCommentText(String text) {
        commentText.setText(text == null ? mContext.getText(R.string.land_comment_button_text) : text);
    }

    public void setShareText(String text) {
        shareText.setText(text == null ? mContext.getText(R.string.land_share_button_text) : text);
    }

    /**
     * Null shows the comment tip string, unlike onTextChanged, which writes the given text with no
     * fallback.
     */
    public void setCommentInputText(String text) {
        commentInput.setText(text == null ? mContext.getText(R.string.land_comment_tips) : text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (eventReceiver != null) {
            eventReceiver.subscribe(2);
            eventReceiver.subscribe(4);
            eventReceiver.subscribe(5);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (eventReceiver != null) {
            eventReceiver.unregister();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onTextChanged(String text) {
        if (commentInput != null) {
            commentInput.setText(text);
        }
    }
}
