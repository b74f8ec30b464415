/*
 * Renders one reply row in a comment list and handles every action on it: liking, replying,
 * deleting, reporting and "bombing" the reply. bind() copies the shared reply list, the flags and
 * the callbacks into fields, then fills the views from the reply at the given index; click
 * handlers read those fields later. The list is owned by the caller and changed in place. Inserts
 * and removals turn this holder's layout position into list indices using the header and footer
 * flags, then report adapter positions back through ReplyActionListener. Like, reply and bomb
 * actions go through a login check first; network results come back through CommentNetwork
 * callbacks.
 */
package com.pridatec.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.hao123.framework.manager.ScreenMetrics;
import com.baidu.hao123.framework.utils.UnitUtils;
import com.baidu.hao123.framework.widget.ToastUtil;
import com.pridatec.CommentManager;
import com.pridatec.R;
import com.pridatec.callback.BombCallback;
import com.pridatec.callback.CommentListCallback;
import com.pridatec.callback.LoginCallback;
import com.pridatec.callback.ReplyActionListener;
import com.pridatec.core.CommentAccount;
import com.pridatec.core.CommentNetwork;
import com.pridatec.core.CommentReportRequester;
import com.pridatec.core.CommentThemeRes;
import com.pridatec.dialog.ActionSheetDialog;
import com.pridatec.dialog.CommentActionSheetDialog;
import com.pridatec.dialog.CommentInputDialog;
import com.pridatec.emoji.EmotionParser;
import com.pridatec.model.CommentModels;
import com.pridatec.model.MediaInfo;
import com.pridatec.model.QuoteInfo;
import com.pridatec.state.ReplyViewState;
import com.pridatec.text.SpanTextBuilder;
import com.pridatec.text.TextTouchHelper;
import com.pridatec.util.CommentConfig;
import com.pridatec.util.CommentPermission;
import com.pridatec.view.CommentGIFView;
import com.pridatec.view.MiniFolderTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import common.ui.dialog.ConfirmDialog;
import common.ui.dialog.MenuDialog;
import common.ui.widget.MyImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReplyHolder extends RecyclerView.ViewHolder {
    private ReplyViewState viewState = new ReplyViewState();
    /**
     * The adapter's shared list, held by reference so insertReply, removeReply and
     * removeBombedComment change it in place and the caller sees the same changes.
     */
    private List<CommentModels.Reply> mData;
    /**
     * The reply bound at bind time; every click handler and network callback reads this field when
     * it runs, not when it was created.
     */
    private CommentModels.Reply comment;
    private CommentListCallback listCallback;
    /**
     * These flags decide the offset between this holder's layout position and indices into mData,
     * and between mData indices and the adapter positions reported to actionListener.
     */
    private boolean hasHeader, hasFooter;
    private boolean showBombButton;
    /**
     * Checked only by showReplyDialog; a forbidden restriction blocks replying and shows its tip
     * instead.
     */
    private CommentModels.ReplyRestriction restriction;
    /**
     * The most recent input dialog opened by showReplyDialog; replySendListener dismisses and
     * clears it once the server returns the new reply.
     */
    private CommentInputDialog replyInputDialog;
    private String mTab, mTag, mPreTab, mPreTag;
    private String mVid;
    /**
     * Supplied by the constructor and used only by requestReport to send the chosen report reason.
     */
    private CommentReportRequester reportRequester;

    //View
    public View mRoot;
    public SimpleDraweeView avatarView;
    public SimpleDraweeView plusVView;
    public TextView unameView;
    public TextView mTime;
    public View likeParentView;
    public View bombParentView;
    public TextView likeCountView;
    public LottieAnimationView likeAnimView;
    public MyImageView likeIconView;
    /**
     * Fold-capable text view holding the reply text, the quote and, when they fit, the inline
     * time; its fold state is written back to the reply model.
     */
    public MiniFolderTextView contentView;
    public CommentGIFView contentImageView;
    /**
     * Hidden overlay whose height is set to the row height during playBombAnimation, so the flash
     * covers the whole row.
     */
    public View itemBgView;
    public TextView seeAllView;
    public View userHostSignView;
    public TextView godSignView;
    public SimpleDraweeView awesomeView;

    private Context mContext;
    private boolean isNightMode;

    /**
     * Looks up every child view once, so that bind can be called again on a recycled row without
     * further lookups.
     */
    public ReplyHolder(View itemView, Context context, CommentReportRequester requester, boolean isNightMode) {
        super(itemView);

        this.mContext = context;
        this.isNightMode = isNightMode;
        this.reportRequester = requester;
        mRoot = itemView.findViewById(R.id.root);
        itemBgView = itemView.findViewById(R.id.reply_list_item_bg_view);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.user_avatar);
        plusVView = itemView.findViewById(R.id.plus_v);
        unameView = (TextView) itemView.findViewById(R.id.user_uname);
        mTime = (TextView) itemView.findViewById(R.id.time);
        likeCountView = (TextView) itemView.findViewById(R.id.like_count);
        seeAllView = (TextView) itemView.findViewById(R.id.see_all_tv);
        contentView = (MiniFolderTextView) itemView.findViewById(R.id.content);
        likeAnimView = itemView.findViewById(R.id.like_anim_view);
        likeIconView = itemView.findViewById(R.id.like_icon_view);
        likeParentView = itemView.findViewById(R.id.like_parent);
        bombParentView = itemView.findViewById(R.id.bomb_parent);
        userHostSignView = itemView.findViewById(R.id.comment_user_host_sign);
        godSignView = itemView.findViewById(R.id.comment_god_sign);
        awesomeView = itemView.findViewById(R.id.awesome_comment);

        // Resets the like animation to its first frame so a new holder never starts on a
        // half-played animation.
        likeAnimView.setProgress(0);
        contentImageView = itemView.findViewById(R.id.comment_content_image);
        contentImageView.setPlaceHolderImageColor(CommentThemeRes.getPlaceholderColor(isNightMode));
    }

    /**
     * Does nothing for entries whose isReply() is false; those rows keep whatever content they
     * already had. The userId parameter is captured by the long-press listeners and later compared
     * with the logged-in user's id to choose the delete path.
     */
    public void bind(List<CommentModels.Reply> comments, boolean hasHeader, boolean hasFooter, boolean showBombButton,
                     int position, String userId, CommentListCallback callback, ReplyActionListener listener, CommentModels.ReplyRestriction restriction) {
        this.mData = comments;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
        this.showBombButton = showBombButton;
        this.listCallback = callback;
        this.actionListener = listener;
        this.restriction = restriction;
        // position must be a valid index into comments; an out-of-range value throws here, before
        // any view is touched.
        comment = mData.get(position);
        if (comment.isReply()) {
            mTime.setText(comment.getCreate_time());
            unameView.setText(comment.getUserName());
            // A count of zero shows a fixed text label instead of the digit; doLike applies the
            // same rule after each toggle.
            likeCountView.setText(comment.getLikeCount() == 0 ? "点赞" : String.valueOf(comment.getLikeCount()));
            // The marker is shown only when this row's author id equals the userId passed in by
            // the caller.
            userHostSignView.setVisibility(TextUtils.equals(userId, comment.getUserId()) ? View.VISIBLE : View.GONE);
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(comment.getReplyToName())) {
                builder.append("<font color=\"#666666\">回复</font>");
                builder.append("<font color=\"#666666\"> " + comment.getReplyToName() + ": </font>");
            }
            builder.append("<font color=\"#FFFFFF\">" + comment.getContent() + "</font>");
            bindContent(contentImageView, contentView);
            updateLikeState(comment.isLiked());
            avatarView.setImageURI(Uri.parse(comment.getAvatar()));
            if (!TextUtils.isEmpty(comment.getPlusVIcon())) {
                plusVView.setImageURI(Uri.parse(comment.getPlusVIcon()));
                plusVView.setVisibility(View.VISIBLE);
            } else {
                plusVView.setVisibility(View.GONE);
            }
            if (comment.isGodComment()) {
                godSignView.setVisibility(View.VISIBLE);
            } else {
                godSignView.setVisibility(View.GONE);
            }
            // Type 0 hides the badge; types 1 and 2 load a theme-dependent drawable through a
            // "res" scheme URI whose path is the resource id.
            if (comment.getAwesomeType() == 0) {
                awesomeView.setVisibility(View.GONE);
            } else {
                awesomeView.setVisibility(View.VISIBLE);
                if (comment.getAwesomeType() == 1) {
                    awesomeView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(CommentThemeRes.getFirstAwesomeIcon(isNightMode))).build());
                } else if (comment.getAwesomeType() == 2) {
                    awesomeView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(CommentThemeRes.getSecondAwesomeIcon(isNightMode))).build());
                }
            }

            godSignView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = CommentConfig.getGodCommentUrl();
                    if (!TextUtils.isEmpty(url)) {
                        CommentManager.getInstance().openScheme(url, mContext);
                    }
                }
            });

            // The avatar opens the user's scheme and also reports onAvatarClick; the name click
            // below opens the same scheme without that callback. Both do nothing when the scheme
            // is empty.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(comment.getUserScheme())) {
                        CommentManager.getInstance().openScheme(comment.getUserScheme(), mContext);
                        if (listCallback != null) listCallback.onAvatarClick();
                    }
                }
            });
            unameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(comment.getUserScheme())) {
                        CommentManager.getInstance().openScheme(comment.getUserScheme(), mContext);
                    }
                }
            });
            likeParentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLikeClick();
                }
            });
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReplyDialog();
                }
            });
            // Expanding the text makes the separate "see all" line unnecessary, so it is hidden at
            // once.
            seeAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentView.expand();
                    seeAllView.setVisibility(View.GONE);
                }
            });
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongPressMenu(userId);
                    return true;
                }
            });
            mRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongPressMenu(userId);
                    return true;
                }
            });
            // The bomb button needs both the global config switch and the caller's showBombButton
            // flag.
            if (CommentConfig.isBombEnabled() && showBombButton) {
                bombParentView.setVisibility(View.VISIBLE);
                // Alpha is reset because playBombAnimation fades this view to 0, and a recycled
                // holder would otherwise show an invisible button.
                bombParentView.setAlpha(1f);
                bombParentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blocked user gets no feedback and no request.
                        if (CommentPermission.isBlocked()) {
                            return;
                        }
                        // Without a session the bomb is deferred until the login callback reports
                        // success; with a session it is sent at once.
                        if (!CommentAccount.isLogin()) {
                            CommentManager.getInstance().login(mContext, CommentManager.LOGIN_FROM_BOMB, new LoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    doBombComment();
                                }
                            });
                        } else {
                            doBombComment();
                        }
                    }
                });
            } else {
                bombParentView.setVisibility(View.GONE);
                // Without the bomb button the like control is pinned to the parent's end edge so
                // it takes the freed space. The rule stays on the layout params if the holder is
                // later rebound with the bomb button shown.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) likeParentView.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_END);
                likeParentView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Builds the full styled text for the reply (plain content, quote, link and emoji) and decides
     * whether the creation time fits inline at the end of the text or needs its own view. A reply
     * with an image and no quote shows the image in giPictureView; with a quote, the picture view
     * is hidden.
     */
    private void bindContent(CommentGIFView giPictureView, TextView tvTxtContent) {
        SpanTextBuilder builder = new SpanTextBuilder(mContext);
        SpannableStringBuilder ssbLast = new SpannableStringBuilder();
        // Empty content hides the text view, but the rest of the method still runs and may make it
        // visible again.
        if (TextUtils.isEmpty(comment.getContent())) {
            tvTxtContent.setVisibility(View.GONE);
        } else {
            contentView.setOnTouchListener(TextTouchHelper.getTouchListener());
            // The fold state is read from the model so a recycled row restores it; onFold writes
            // changes back for the same reason.
            contentView.setFold(comment.isFold());
            // Text longer than three lines is folded.
            contentView.setFoldLine(3);
            contentView.setFolderSpanClickListener(new MiniFolderTextView.OnFolderSpanClickListener() {
                @Override
                public void onFold(boolean isFold) {
                    comment.setFold(isFold);
                }

                @Override
                public void onShowSeeAll(boolean isExpanded) {
                    // When the text is expanded and longer than the fold, a separate "see all"
                    // line is shown with its first three characters in one color and the rest of
                    // the string in another.
                    if (isExpanded) {
                        seeAllView.setVisibility(View.VISIBLE);
                        int see_color = mContext.getResources().getColor(CommentThemeRes.getSeeAllColor(isNightMode));
                        int other_color = mContext.getResources().getColor(CommentThemeRes.getSeeAllTextColor(isNightMode));
                        String all_content = mContext.getResources().getString(R.string.see_all_comment);
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(all_content);
                        spanBuilder.setSpan(new ForegroundColorSpan(see_color), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanBuilder.setSpan(new ForegroundColorSpan(other_color), 3, all_content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        seeAllView.setText(spanBuilder);
                    } else {
                        seeAllView.setVisibility(View.GONE);
                    }
                }
            });
            contentView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            // Reserves 88dp on the right of the text.
            lp.rightMargin = UnitUtils.dip2pix(mContext, 88);
            contentView.setLayoutParams(lp);
        }
        // With no quotes, the content and optional image are built directly, and the image is also
        // bound to the GIF view together with the current vid.
        if (comment.getQuoteList() == null || comment.getQuoteList().size() <= 0) {
            SpannableStringBuilder ssbParent = builder.buildContent(comment.getContent(), comment.getImage(), mVid, false);
            ssbLast = ssbParent;
            if (comment.getImage() != null) {
                giPictureView.bindImage(comment.getImage());
                giPictureView.setVid(mVid);
            } else {
                giPictureView.setVisibility(View.GONE);
            }
        } else {
            // Only the first quote is used. If it is null, ssbLast stays the empty builder from
            // above and the row shows no text.
            QuoteInfo quoteInfo = comment.getQuoteList().get(0);
            if (quoteInfo != null) {
                SpannableStringBuilder ssbQuote = builder.buildContent(comment.getContent(), comment.getImage(), mVid, true);
                QuoteInfo.Link quote = quoteInfo.link;
                // A link is appended only when the quote has a link with a non-empty title;
                // appendQuote then adds the quoted content and image after it.
                if (quote != null) {
                    if (!TextUtils.isEmpty(quoteInfo.link.title)) {
                        ssbQuote = builder.appendLink(ssbQuote, quote.title, quote.scheme);
                    }
                }
                ssbLast = builder.appendQuote(ssbQuote, quoteInfo.content, quoteInfo.image, mVid);
            }
            giPictureView.setVisibility(View.GONE);
        }
        // Emoji markup is turned into image spans last, after quote and link spans have been
        // added.
        SpannableString showContent = EmotionParser.getInstance().parseEmotion(mContext, ssbLast, contentView);
        contentView.setOnTouchListener(TextTouchHelper.getTouchListener());
        // A visible content image means the time keeps its own view and the text is shown
        // unchanged.
        if (contentImageView.getVisibility() == View.VISIBLE) {
            mTime.setVisibility(View.VISIBLE);
            contentView.setText(showContent);
        } else {
            //内容为空时隐藏正文
            if (showContent.length() <= 0) {
                mTime.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                return;
            }
            // Estimates whether the time fits on the last text line. Width is the screen width
            // minus 198dp; each character is taken as 16dp, and the time as 12dp per character
            // plus one extra character. Example at 3 px/dp on a 1080px screen: width = 1080 - 594
            // = 486. Four characters give len = 192, which fits on one line, and a 5-character
            // time adds 6 * 36 = 216, so 408 <= 486 and the time is shown inline. Eight characters
            // give len = 384, and 384 + 216 = 600 > 486, so the time stays separate.
            int width = ScreenMetrics.getInstance().getScreenWidth() - UnitUtils.dip2pix(mContext, 198);
            int len = showContent.length() * UnitUtils.dip2pix(mContext, 16);
            // When the text wraps, the remainder of len divided by width stands in for the width
            // of the last line.
            int lastLine = width > len ? len : len % width;
            // The time is also kept separate when the estimate reaches three full lines, the fold
            // limit set above, where an appended time could be hidden by folding.
            if (lastLine + (comment.getCreate_time().length() + 1) * UnitUtils.dip2pix(mContext, 12) <= width && len < width * 3) {
                mTime.setVisibility(View.GONE);
                SpannableStringBuilder contentBuilder = new SpannableStringBuilder(showContent);
                contentBuilder = builder.appendTime(contentBuilder, comment.getCreate_time());
                contentView.setText(contentBuilder);
            } else {
                mTime.setVisibility(View.VISIBLE);
                contentView.setText(showContent);
            }
        }
        // Hides "see all" after each rebind; the fold listener shows it again only if the folded
        // text is expanded. The early return above skips this step.
        seeAllView.setVisibility(View.GONE);
    }

    /**
     * Sets the like count color and the static icon from the liked state, using the fixed pink
     * color when liked and the theme's color otherwise.
     */
    private void updateLikeState(boolean isLiked) {
        int count_color = isLiked ? mContext.getResources().getColor(R.color.color_FF4D86) : mContext.getResources().getColor(CommentThemeRes.getLikeCountColor(isNightMode));
        likeCountView.setTextColor(count_color);
        int icon = isLiked ? R.drawable.comment_list_like_icon : CommentThemeRes.getUnlikedIcon(isNightMode);
        likeIconView.setImageResource(icon);
    }

    /**
     * Not-logged-in users go through login first; doLike runs only from the success callback.
     */
    private void onLikeClick() {
        if (!CommentAccount.isLogin()) {
            CommentManager.getInstance().login(mContext, CommentManager.LOGIN_FROM_LIKE, new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    doLike();
                }
            });
        } else {
            doLike();
        }
    }

    /**
     * Toggles the like state on the model before the server answers. The network call and the
     * animation choice both receive the old state, so a reply that was liked plays the unlike
     * animation and sends an unlike.
     */
    private void doLike() {
        if (comment == null) {
            return;
        }

        boolean isLiked = comment.isLiked();
        // The listener is given the old state so that on start it colors the count for the new
        // state, and on end it shows the matching static icon.
        addLikeAnimationListener(isLiked);
        if (!isLiked) {
            comment.setLikeCount(comment.getLikeCount() + 1);
            comment.setLiked(true);
        } else {
            // Unliking never takes the count below zero, even if the model already holds 0.
            if (comment.getLikeCount() > 0) {
                comment.setLikeCount(comment.getLikeCount() - 1);
            }
            comment.setLiked(false);
        }
        likeCountView.setText(comment.getLikeCount() == 0 ? "点赞" : String.valueOf(comment.getLikeCount()));
        likeAnimView.setVisibility(View.VISIBLE);
        likeAnimView.setAnimation(isLiked ? CommentThemeRes.getUnlikeAnimation(isNightMode) : CommentThemeRes.getLikeAnimation(isNightMode));
        likeAnimView.playAnimation();
        CommentNetwork.like(mContext, comment.getThreadId(), comment.getReplyId(), true, isLiked);
    }

    /**
     * Sends the typed reply as a child of the bound reply's thread and reply id. Only a non-null
     * reply with a dialog still referenced is inserted into the list; a null reply leaves the
     * dialog open with its input.
     */
    private CommentInputDialog.OnSendListener replySendListener = new CommentInputDialog.OnSendListener() {
        @Override
        public void onSend(MediaInfo mediaInfo, final String content) {
            CommentNetwork.sendReply(mContext, comment.getThreadId(), content, comment.getReplyId(), false, true, mediaInfo, new CommentNetwork.ReplyCallback() {
                @Override
                public void onResult(CommentModels.Reply reply, CommentModels.Reply.Status postResult) {
                    if (reply != null) {
                        // The dialog is dismissed and cleared before the insert, so the input is
                        // gone whether or not insertReply later fails with an index error.
                        if (replyInputDialog != null) {
                            replyInputDialog.dismiss();
                            replyInputDialog.clearInput();
                            insertReply(reply);
                        }
                    }
                }
            });

        }
    };

    /**
     * Receives adapter-position updates and animation and bomb events; may be null, and every use
     * checks for that.
     */
    private ReplyActionListener actionListener;

    /**
     * Opens a fresh input dialog aimed at the bound reply's author, unless the restriction forbids
     * replying.
     */
    private void showReplyDialog() {
        if (restriction != null && restriction.isForbidden()) {
            // The tip is shown for 3000 ms and no dialog is created.
            ToastUtil.showToastMessage(restriction.getForbiddenTip(), 3000);
            return;
        }

        replyInputDialog = CommentInputDialog.newInstance().setOnSendListener(replySendListener).setOnCloseListener(new CommentInputDialog.OnCloseListener() {
            @Override
            public void onClose() {
            }
        });
        replyInputDialog.setHint("回复" + comment.getUserName() + ":");
        try {
            if (mContext instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) mContext;
                // Running pending fragment transactions first makes isAdded() reflect a show that
                // is already queued, so a quick second tap does not add the dialog twice.
                fragmentActivity.getSupportFragmentManager().executePendingTransactions();
                if (!replyInputDialog.isAdded()) {
                    replyInputDialog.show(fragmentActivity.getSupportFragmentManager(), "");
                    // Page info is passed only after show has been called.
                    replyInputDialog.setPageInfo(mTab, mTag, mPreTab, mPreTag, mVid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void showLongPressMenu(final String userId) {
        MenuDialog.Builder dialog = new MenuDialog.Builder(mContext);

        MenuDialog.MenuItem reply_menu = new MenuDialog.MenuItem();
        reply_menu.text = mContext.getResources().getString(R.string.comment_reply);
        reply_menu.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                showReplyDialog();
            }
        };
        dialog.addItem(reply_menu);
        String myUserId = CommentManager.getInstance().getUserId();
        // An empty userId never matches, so the check falls through to canDelete.
        if (!TextUtils.isEmpty(userId) && TextUtils.equals(userId, myUserId)) {
            MenuDialog.MenuItem delete_menu = new MenuDialog.MenuItem();
            delete_menu.text = mContext.getResources().getString(R.string.comment_delete);
            delete_menu.onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    showDeleteDialog(userId);
                }
            };
            dialog.addItem(delete_menu);
        } else if (comment.canDelete()) {
            MenuDialog.MenuItem delete_menu = new MenuDialog.MenuItem();
            delete_menu.text = mContext.getResources().getString(R.string.comment_delete);
            delete_menu.onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    showDeleteSimpleDialog(userId);
                }
            };
            dialog.addItem(delete_menu);
        }
        if (CommentConfig.isReportEnabled()) {
            MenuDialog.MenuItem report_menu = new MenuDialog.MenuItem();
            report_menu.text = mContext.getResources().getString(R.string.comment_report);
            report_menu.onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    showReportDialog();
                }
            };
            dialog.addItem(report_menu);
        }
        dialog.build().show();
    }

    /**
     * Inserts the server's new reply into mData right after this row and updates the counters of
     * the same thread. Example with layout position 5: with both header and footer the insert
     * index is 4 and the adapter is told 6; with neither it is 6 and 6; with one of them it is 5
     * and 6. The reported adapter position is always layout position + 1.
     */
    private void insertReply(CommentModels.Reply reply) {
        try {
            int parentPosition;
            int fixHeadPosition;
            if (hasHeader && hasFooter) {
                parentPosition = getLayoutPosition() - 1;
                fixHeadPosition = getLayoutPosition();
            } else if (!hasHeader && !hasFooter) {
                parentPosition = getLayoutPosition() + 1;
                fixHeadPosition = getLayoutPosition() + 2;
            } else {
                parentPosition = getLayoutPosition();
                fixHeadPosition = getLayoutPosition() + 1;
            }
            // The index may equal size(), which appends at the end; a larger index skips the
            // insert and sends no callbacks.
            if (mData != null && parentPosition >= 0 &&
                    mData.size() >= parentPosition) {
                mData.add(parentPosition, reply);
                // Every non-reply entry of the same thread above the insert point gets its total
                // reply count increased by 1.
                for (int i = 0; i < parentPosition; i++) {
                    CommentModels.Reply temp = mData.get(i);
                    if (temp != null && !temp.isReply() && TextUtils.equals(temp.getThreadId(), comment.getThreadId())) {
                        temp.setTotalReplyCount(temp.getTotalReplyCount() + 1);
                    }
                }
                // Scans forward for the first "more" entry of this thread, increases its counts
                // and adds the reply to its list; only that first match is changed.
                for (int i = fixHeadPosition; i < mData.size(); i++) {
                    CommentModels.Reply info = mData.get(i);
                    if (info != null && comment.getThreadId().equals(info.getThreadId())) {
                        if (info.isMoreItem()) {
                            info.setMoreCount(info.getMoreCount() + 1);
                            info.setReplyCount(info.getReplyCount() + 1);
                            if (info.getReplyList() == null) {
                                List<CommentModels.Reply> lists = new ArrayList<>();
                                lists.add(reply);
                                info.setReplyList(lists);
                            } else {
                                info.getReplyList().add(reply);
                            }
                            break;
                        }
                    }
                }
                // The list index is turned back into an adapter position by adding one per header
                // or footer flag that is set.
                if (actionListener != null) {
                    if (hasHeader && hasFooter) {
                        parentPosition = parentPosition + 2;
                    } else if (hasHeader || hasFooter) {
                        parentPosition = parentPosition + 1;
                    }
                    actionListener.onReplyInserted(parentPosition);
                }
                if (listCallback != null) {
                    // Reports one added reply; the count argument is 0 in this direction.
                    listCallback.onReplyCountChanged(true, 0);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            ToastUtil.showToastMessage(R.string.comment_add_error);
        }
    }

    /**
     * Confirms, then sends the own-reply delete request with the caller's userId. On SUCCESS it
     * lowers the bound reply's count, clamped at 0, and removes the row with reason "long_press";
     * any other status changes nothing.
     */
    private void showDeleteDialog(final String userId) {
        new ConfirmDialog(mContext).builder()
                .setMessageText(mContext.getResources().getString(R.string.delete_comment_confirm))
                .setCancelText(mContext.getResources().getString(R.string.comment_delete_cancel))
                .setConfirmButton(mContext.getResources().getString(R.string.comment_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentNetwork.deleteOwnReply(mContext, comment.getThreadId(), comment.getReplyId(), false, userId, new CommentNetwork.ReplyCallback() {
                            @Override
                            public void onResult(CommentModels.Reply deleteReply, CommentModels.Reply.Status postResult) {
                                if (postResult != CommentModels.Reply.Status.SUCCESS) {
                                    return;
                                }
                                int replyCount = comment.getReplyCount() - 1;
                                comment.setReplyCount(Math.max(replyCount, 0));
                                removeReply(true, "long_press");
                            }
                        });
                    }
                }).show();
    }

    private void showDeleteSimpleDialog(final String userId) {
        // The logged-in id is read when the dialog is built, not when the server answers.
        final String myUserId = CommentManager.getInstance().getUserId();
        new ConfirmDialog(mContext).builder()
                .setMessageText(mContext.getResources().getString(R.string.delete_comment_confirm))
                .setCancelText(mContext.getResources().getString(R.string.comment_delete_cancel))
                .setConfirmButton(mContext.getResources().getString(R.string.comment_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plain delete for replies the model marks as deletable; on SUCCESS the
                        // row is removed with reason "click".
                        CommentNetwork.deleteReply(mContext, comment.getThreadId(), comment.getReplyId(), false, new CommentNetwork.ReplyCallback() {
                            @Override
                            public void onResult(CommentModels.Reply deleteReply, CommentModels.Reply.Status status) {
                                if (status != CommentModels.Reply.Status.SUCCESS) {
                                    return;
                                }
                                int replyCount = comment.getReplyCount();
                                comment.setReplyCount(Math.max(replyCount - 1, 0));
                                // fromLocalUser is true only when the caller's userId is non-empty
                                // and equals the logged-in id read above.
                                removeReply(!TextUtils.isEmpty(userId) && TextUtils.equals(userId, myUserId), "click");
                            }
                        });
                    }
                }).show();
    }

    @SuppressLint("ResourceAsColor")
    private void showReportDialog() {
        ActionSheetDialog.ItemStyle reportDialogTheme = new ActionSheetDialog.ItemStyle();
        reportDialogTheme.setTextSize(16f);
        reportDialogTheme.setGravity(Gravity.CENTER);
        ActionSheetDialog dialog = new ActionSheetDialog(mContext);
        for (final Map.Entry<String, String> entry : CommentConfig.getReportReasons().entrySet()) {
            dialog.addItem(entry.getValue(), reportDialogTheme, new CommentActionSheetDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int witch) {
                    requestReport(entry.getKey());
                }
            });
        }
        // The title text and style are set after build(); the sheet can be closed with the back
        // key or a tap outside.
        ActionSheetDialog actionDialog = (ActionSheetDialog) dialog.build();
        actionDialog.setTitleText(mContext.getResources().getString(R.string.choose_report_reason));
        TextView titleView = dialog.getTitleView();
        titleView.setTextColor(mContext.getResources().getColor(R.color.color_info_normal));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        actionDialog.cancelable(true).canceledOnTouchOutside(true).show();
    }

    /**
     * Reports need a session; without one only a tip is shown, and no login prompt is opened.
     */
    private void requestReport(String reason) {
        if (!CommentAccount.isLogin()) {
            ToastUtil.showToastMessage(R.string.report_title_tip);
        } else {
            reportRequester.request(comment.getThreadId(), comment.getReplyId(), reason);
        }
    }

    /**
     * Removes the bound reply from mData after a successful delete and tells the adapter and the
     * list callback.
     */
    private void removeReply(boolean fromLocalUser, String reason) {
        try {
            // The index is found by reply id rather than from the layout position, because earlier
            // inserts or removals may have shifted the list; -1 means the reply is already gone.
            int parentRemovePosition = findCommentPosition();
            if (parentRemovePosition == -1) {
                ToastUtil.showToastMessage(R.string.comment_dele_error);
                return;
            }
            // The number of child replies of the removed entry is sent with onReplyCountChanged,
            // so the caller can subtract those as well.
            int replyCount = mData.get(parentRemovePosition).getChildReplies() != null ? mData.get(parentRemovePosition).getChildReplies()
                    .size() : 0;
            int index;

            // Starts the "more" entry search at the same index that insertReply uses as its insert
            // point.
            if (hasHeader && hasFooter) {
                index = getLayoutPosition() - 1;
            } else if (!hasHeader && !hasFooter) {
                index = getLayoutPosition() + 1;
            } else {
                index = getLayoutPosition();
            }

            // Only the first "more" entry of this thread is changed, and its count never drops
            // below 0.
            for (int i = index; i < mData.size(); i++) {
                CommentModels.Reply info = mData.get(i);
                if (info != null && comment.getThreadId().equals(info.getThreadId())) {
                    if (info.isMoreItem()) {
                        if (info.getMoreCount() > 0) {
                            info.setMoreCount(info.getMoreCount() - 1);
                        }
                        break;
                    }
                }
            }

            // The entry is removed only after the scan; if it came first, the start index would
            // point one entry too far.
            mData.remove(parentRemovePosition);
            if (actionListener != null) {
                if (hasHeader && hasFooter) {
                    // The list index is turned back into an adapter position by adding one per
                    // header or footer flag that is set.
                    parentRemovePosition = parentRemovePosition + 2;
                } else if (hasHeader || hasFooter) {
                    parentRemovePosition = parentRemovePosition + 1;
                }
                actionListener.onReplyRemoved(parentRemovePosition);
            }
            if (listCallback != null) {
                listCallback.onReplyDeleted(fromLocalUser, reason);
                listCallback.onReplyCountChanged(false, replyCount);
            }

            // onDataChanged follows the removal notice so the caller can refresh anything that
            // depends on the list as a whole.
            if (actionListener != null) {
                actionListener.onDataChanged();
            }
        } catch (IndexOutOfBoundsException e) {
            ToastUtil.showToastMessage(R.string.comment_dele_error);
        }
    }

    /**
     * Sends the bomb request. The row animation and removal run only on success; a failure shows
     * the server's message.
     */
    private void doBombComment() {
        if (comment == null) {
            return;
        }

        CommentNetwork.bombReply(comment.getThreadId(), comment.getReplyId(), new BombCallback() {
            @Override
            public void onSuccess(String msg) {
                playBombAnimation(msg);
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToastMessage(error);
            }
        });
    }

    /**
     * The bomb button's window coordinates are passed to the listener before the button fades.
     */
    private void playBombAnimation(final String msg) {
        if (actionListener != null && bombParentView != null) {
            int[] location = new int[2];
            bombParentView.getLocationInWindow(location);
            actionListener.onBombLocation(location);
        }
        //init item bg view
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the flash runs once, on the next layout
                // pass, with the row's measured height.
                mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams bgParams = itemBgView.getLayoutParams();
                bgParams.height = mRoot.getHeight();
                itemBgView.setLayoutParams(bgParams);
                itemBgView.setVisibility(View.VISIBLE);
                ObjectAnimator showBg = ObjectAnimator.ofFloat(itemBgView, "alpha", 0f, 1f);
                ObjectAnimator hideBg = ObjectAnimator.ofFloat(itemBgView, "alpha", 1f, 0f);
                // The set's 300 ms duration applies to each fade, so the background fades in over
                // 300 ms and back out over 300 ms, 600 ms in total, and is then hidden.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(300);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.playSequentially(showBg, hideBg);
                animatorSet.start();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        itemBgView.setVisibility(View.GONE);
                    }
                });
            }
        });
        //animation
        ObjectAnimator fadeAnimatorView = ObjectAnimator.ofFloat(bombParentView, "alpha", 1f, 0f);
        // The bomb button fades out over 500 ms; the reply is removed from the list and the server
        // message shown only when that fade ends.
        fadeAnimatorView.setDuration(500);
        fadeAnimatorView.setInterpolator(new LinearInterpolator());
        fadeAnimatorView.start();
        fadeAnimatorView.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeBombedComment();
                ToastUtil.showToastMessage(msg);
            }
        });
    }

    /**
     * Removes the bombed reply and updates its thread's counters. headerPosition is this row's
     * list index: layout position minus 2 with both header and footer, minus 0 with neither, minus
     * 1 with one of them.
     */
    private void removeBombedComment() {
        try {
            int parentPosition = findCommentPosition();
            if (parentPosition == -1) {
                ToastUtil.showToastMessage(R.string.bomb_comment_failed);
                return;
            }

            int headerPosition;
            if (hasHeader && hasFooter) {
                headerPosition = getLayoutPosition() - 2;
            } else if (!hasHeader && !hasFooter) {
                headerPosition = getLayoutPosition();
            } else {
                headerPosition = getLayoutPosition() - 1;
            }
            // A top reply lowers the top-reply count of the nearest non-reply entry of the same
            // thread above it, scanning backwards and stopping before index 0. Any other reply
            // lowers the moreCount of the first "more" entry below it. Neither count drops below
            // 0.
            if (comment.isTopReply()) {
                for (int j = headerPosition; j > 0; j--) {
                    CommentModels.Reply info = mData.get(j);
                    if (info != null && comment.getThreadId().equals(info.getThreadId())) {
                        if (!info.isReply()) {
                            if (info.getTopReplyCount() > 0) {
                                info.setTopReplyCount(info.getTopReplyCount() - 1);
                            }
                            break;
                        }
                    }
                }
            } else {
                for (int j = headerPosition; j < mData.size(); j++) {
                    CommentModels.Reply info = mData.get(j);
                    if (info != null && comment.getThreadId().equals(info.getThreadId())) {
                        if (info.isMoreItem()) {
                            if (info.getMoreCount() > 0) {
                                info.setMoreCount(info.getMoreCount() - 1);
                            }
                            break;
                        }
                    }
                }
            }
            // Removal and the adapter notice use the index found by reply id, with the same offset
            // rule as removeReply.
            mData.remove(parentPosition);
            if (actionListener != null) {
                if (hasHeader && hasFooter) {
                    parentPosition = parentPosition + 2;
                } else if (hasHeader || hasFooter) {
                    parentPosition = parentPosition + 1;
                }
                actionListener.onReplyRemoved(parentPosition);
            }
        } catch (Exception e) {
            ToastUtil.showToastMessage(R.string.bomb_comment_failed);
        }
    }

    //add like anim listener by like status
    private void addLikeAnimationListener(final boolean isLiked) {
        likeAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // While the animation plays, the static icon is hidden and the count is colored
                // for the new state: the theme color after an unlike, pink after a like.
                likeIconView.setVisibility(View.GONE);
                int countColor = isLiked ? CommentThemeRes.getLikeCountColor(isNightMode) : R.color.color_FF4D86;
                likeCountView.setTextColor(mContext.getResources().getColor(countColor));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                int iconResId = isLiked ? CommentThemeRes.getUnlikedIcon(isNightMode) : R.drawable.comment_list_like_icon;
                likeIconView.setImageResource(iconResId);
                likeIconView.setVisibility(View.VISIBLE);
                likeAnimView.setVisibility(View.GONE);
                // Posting defers onLikeAnimationFinished until after the current animation
                // callback has returned.
                mRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        if (actionListener != null) {
                            actionListener.onLikeAnimationFinished();
                        }
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                int iconResId = isLiked ? CommentThemeRes.getUnlikedIcon(isNightMode) : R.drawable.comment_list_like_icon;
                likeIconView.setImageResource(iconResId);
                likeIconView.setVisibility(View.VISIBLE);
                likeAnimView.setVisibility(View.GONE);
                mRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        if (actionListener != null) {
                            actionListener.onLikeAnimationFinished();
                        }
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Linear search by reply id; entries with an empty id never match. Returns -1 for a null or
     * empty list, a null bound reply, or no match.
     */
    private int findCommentPosition() {
        if (mData != null && mData.size() > 0 && comment != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (!TextUtils.isEmpty(mData.get(i).getReplyId()) && TextUtils.equals(mData.get(i).getReplyId(), comment.getReplyId())) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }
}
