/*
 * Builds a comment panel in code, with no layout file: a title, an author row with a follow
 * button, a scrolling list of sent comments and an input row. Callers get an instance through
 * create(context).build() and configure it with the setters. setThreadInfo comes last, because it
 * stores the thread id and calls show(). A send trims the input and posts it through
 * CommentNetwork.sendReply; only a SUCCESS result adds a row, clears the input and reports to the
 * CommentListener. Show and dismiss are reported to both the CommentListener and the
 * OutCommentListener, each only if it is set.
 */
package com.pridatec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridatec.core.CommentNetwork;
import com.pridatec.listener.CommentCallback;
import com.pridatec.listener.CommentListener;
import com.pridatec.model.CommentInfo;
import com.pridatec.model.CommentModels;
import com.pridatec.model.CommentMusic;
import com.pridatec.outcomment.OutCommentListener;

/**
 * The comment panel of a video: the video's title and author (with a follow button), the comments
 * sent from it, and an input. setThreadInfo names the thread and opens the panel; a comment is
 * sent to the comment server (CommentNetwork) and, once it is there, added to the list and told to
 * the listener (onCommentChanged up, onSend).
 */
public class CommentDialog extends Dialog {

    /**
     * The only way to reach the private dialog constructor. Its own constructor is
     * package-private, so outside code goes through create; each build() makes a new, separate
     * dialog.
     */
    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public CommentDialog build() {
            return new CommentDialog(context);
        }
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    private final TextView titleView;
    private final TextView authorView;
    private final Button followButton;
    private final LinearLayout commentList;
    private final EditText input;
    /**
     * These three are read when each event fires rather than captured, so they may be set before
     * or after the views exist; a null one means that event is dropped.
     */
    private CommentListener commentListener;
    private OutCommentListener outCommentListener;
    private CommentCallback commentCallback;
    /**
     * Null until setThreadInfo runs; send does nothing while it is empty.
     */
    private String threadId;
    private String authorId;
    private String source;
    private String recType;
    private CommentMusic music;

    private CommentDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        root.addView(titleView);
        LinearLayout authorRow = new LinearLayout(context);
        authorView = new TextView(context);
        // Width 0 with weight 1 gives the name all the space the follow button leaves, which
        // pushes the button to the end of the row.
        authorRow.addView(authorView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        followButton = new Button(context);
        // Hidden until setFollowState decides; it stays hidden if setComment is never called.
        followButton.setVisibility(View.GONE);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentCallback != null) {
                    commentCallback.onFollowClick();
                }
            }
        });
        authorRow.addView(followButton);
        root.addView(authorRow);
        ScrollView scroll = new ScrollView(context);
        commentList = new LinearLayout(context);
        commentList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(commentList);
        // Height 0 with weight 1 lets the list take all the height between the header and the
        // input row, so a long list cannot push the input off screen.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputRow = new LinearLayout(context);
        input = new EditText(context);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Reports the whole text after every edit, programmatic ones included: setDraft and
            // the clear after a successful send both produce a call, the latter with an empty
            // string.
            @Override
            public void afterTextChanged(Editable s) {
                if (commentListener != null) {
                    commentListener.onInputTextChanged(s.toString());
                }
            }
        });
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first turns input of only spaces into an empty string, which send
                // ignores.
                send(input.getText().toString().trim());
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);
        setContentView(root);
        // Dialog keeps a single show listener and a single dismiss listener, so a caller setting
        // its own would replace these and silence onShow, onDismiss and onToggle.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (commentListener != null) {
                    commentListener.onShow();
                }
                if (outCommentListener != null) {
                    outCommentListener.onToggle(true);
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (commentListener != null) {
                    commentListener.onDismiss();
                }
                if (outCommentListener != null) {
                    outCommentListener.onToggle(false);
                }
            }
        });
    }

    private void send(final String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(threadId)) {
            return;
        }
        CommentNetwork.sendReply(getContext(), threadId, text, null, true, false, null, new CommentNetwork.ReplyCallback() {
            @Override
            public void onResult(CommentModels.Reply reply, CommentModels.Reply.Status status) {
                // On failure the typed text stays in the input, so the user can send it again.
                if (status != CommentModels.Reply.Status.SUCCESS) {
                    return;
                }
                TextView row = new TextView(getContext());
                row.setText(reply.getContent());
                // Index 0 puts the newest comment at the top. The row shows the content the server
                // returned, while onSend below gets the local trimmed text.
                commentList.addView(row, 0);
                input.setText("");
                if (commentListener != null) {
                    // Each success is reported as one comment added upward; the count argument is
                    // always 0 here.
                    commentListener.onCommentChanged(true, 0);
                    commentListener.onSend(false, text);
                }
            }
        });
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setDefaultInputTip(String tip) {
        // A hint already set by setHint wins: set before, it blocks this tip; set after, it
        // replaces it.
        if (TextUtils.isEmpty(input.getHint())) {
            input.setHint(tip);
        }
    }

    public void setDraft(String draft) {
        // A null or empty draft leaves the current text in place rather than clearing it.
        if (!TextUtils.isEmpty(draft)) {
            input.setText(draft);
        }
    }

    public CommentDialog setAuthorId(String authorId) {
        this.authorId = authorId;
        return this;
    }

    public void setComment(CommentInfo info, CommentCallback callback) {
        // Stored before setFollowState runs, because the button's visibility depends on a non-null
        // callback. A null info throws.
        commentCallback = callback;
        titleView.setText(info.getTitle());
        authorView.setText(info.getName());
        setFollowState(info.isFollow());
    }

    /** A followed author (or the user's own video) shows no follow button. */
    public void setFollowState(boolean followed) {
        followButton.setText("关注");
        // Example: followed false with a callback set gives VISIBLE; followed true, or no
        // callback, gives GONE.
        followButton.setVisibility(followed || commentCallback == null ? View.GONE : View.VISIBLE);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public CommentDialog setCommentListener(CommentListener listener) {
        commentListener = listener;
        return this;
    }

    public void setOutCommentListener(OutCommentListener listener) {
        outCommentListener = listener;
    }

    public CommentDialog setStatParams(String tab, String tag, String preTab, String preTag, String logExt, String vid, int pos) {
        return this;
    }

    public CommentDialog setSource(String source) {
        this.source = source;
        return this;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    /** The music a comment may take along (null: none). */
    public void setCommentMusic(CommentMusic music, String vid) {
        this.music = music;
    }

    /** Fills the window (the full-screen comment page) instead of the lower part. */
    public void setFullScreen(boolean fullScreen) {
        // Passing false changes nothing and does not undo an earlier full-screen layout.
        if (fullScreen && getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /** Names the thread the panel shows and sends to, and opens it. */
    public void setThreadInfo(String threadId, String topicContentId, String topic, String extra) {
        this.threadId = threadId;
        // The topic fills the title only when none is set, so a title from setComment takes
        // precedence.
        if (!TextUtils.isEmpty(topic) && TextUtils.isEmpty(titleView.getText())) {
            titleView.setText(topic);
        }
        // Each call shows the dialog, so the header, hint and listeners should be set before it to
        // be in place when onShow fires.
        show();
    }
}
