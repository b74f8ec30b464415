/*
 * Builds a video-chat overlay from a layout with three slots: a round master player, and a left
 * and a right guest slot. Each guest slot has a waiting hint, a hangup button and a mute button.
 * The constructor inflates and sizes the views, then LiveBCVideoViewController attaches the root
 * with addToTarget, fills slots with the add methods, updates hints with setHangupAndHint, and
 * clears slots with the reset methods or release. Per-side ids and mute flags are kept here and
 * passed back through ClickListener when the buttons are tapped. The view fields are set only when
 * the constructor gets a non-null activity.
 */
package com.baidu.live.talentshow.components.pendant;

import android.app.Activity;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.util.ScreenHelper;

public class LiveBCVideoChatPlayerView {
    /**
     * Receives hangup and mute taps; the mute handlers change state only when this is non-null.
     */
    private ClickListener clickListener;
    /**
     * Side length of the square master slot, set in layoutViews to 26% of the screen width, e.g.
     * 1080 px gives (int) 280.8 = 280. masterAddPlayer halves it to get the corner radius, so the
     * clipped player is a circle.
     */
    private int masterHeight;
    private ViewGroup rootView;

    /*连麦*/
    private FrameLayout masterPlayerParent;
    private FrameLayout leftPlayerParent;
    private FrameLayout rightPlayerParent;
    private LinearLayout talentPlayerParent;
    private LinearLayout waitUserLayoutLeft;
    private TextView connectingHintLeft;
    private TextView btnHangupLeft;
    private TextView btnHangupRight;
    private TextView connectingHintRight;
    private ImageView btnMuteLeft;
    private ImageView btnMuteRight;
    /**
     * Flipped on each mute tap of its side; resetLeft and resetRight set it back to false along
     * with the voice icon.
     */
    private boolean leftMute;
    private boolean rightMute;
    private LinearLayout waitUserLayoutRight;
    /**
     * Id of the left slot, set by leftAddPlayer or setHangupAndHint and reported in onHangupClick;
     * resetLeft sets it to 0.
     */
    private long leftUk;
    private long rightUk;

    /**
     * A null activity returns before anything is inflated, leaving every view field null.
     */
    public LiveBCVideoChatPlayerView(Activity activity, ClickListener clickListener) {
        if (activity == null) {
            return;
        }
        this.clickListener = clickListener;
        initView(activity);
    }

    private void initView(Activity activity) {
        // Inflating with a null root drops the root's own layout params, so addToTarget supplies
        // MATCH_PARENT params when attaching.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_live_talent_show_player, null);
        // find view

        masterPlayerParent = (FrameLayout) rootView.findViewById(R.id.live_talent_show_player_master);
        leftPlayerParent = (FrameLayout) rootView.findViewById(R.id.live_talent_show_player_left_layout);
        rightPlayerParent = (FrameLayout) rootView.findViewById(R.id.live_talent_show_player_right_layout);
        talentPlayerParent = (LinearLayout) rootView.findViewById(R.id.layout_talent_player_layout);
        waitUserLayoutLeft = (LinearLayout) rootView.findViewById(R.id.live_talent_show_def_left_layout);
        waitUserLayoutRight = (LinearLayout) rootView.findViewById(R.id.live_talent_show_def_right_layout);
        btnHangupLeft = (TextView) rootView.findViewById(R.id.live_talent_show_hangup_left);
        btnHangupRight = (TextView) rootView.findViewById(R.id.live_talent_show_hangup_right);

        connectingHintLeft = (TextView) rootView.findViewById(R.id.live_talent_show_hangup_hint_left);
        connectingHintRight = (TextView) rootView.findViewById(R.id.live_talent_show_hangup_hint_right);
        btnMuteLeft = (ImageView) rootView.findViewById(R.id.live_talent_show_chat_mute_left);
        btnMuteRight = (ImageView) rootView.findViewById(R.id.live_talent_show_chat_mute_right);
        // listeners

        btnHangupLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // leftUk is read at click time, so the latest value from leftAddPlayer or
                    // setHangupAndHint is the one reported.
                    clickListener.onHangupClick(v, LiveBCVideoViewController.INDEX_LEFT, leftUk);
                }
            }
        });
        btnHangupRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onHangupClick(v, LiveBCVideoViewController.INDEX_RIGHT, rightUk);
                }
            }
        });
        btnMuteLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Flag and icon change before the listener is told the new state. With no
                    // listener the tap does nothing, so the icon never drifts from what the
                    // listener last heard.
                    leftMute = !leftMute;
                    btnMuteLeft.setImageResource(leftMute ?
                            R.drawable.live_show_video_chat_mute : R.drawable.live_show_video_chat_voice);
                    clickListener.onMuteClick(v, leftMute);
                }
            }
        });
        btnMuteRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    rightMute = !rightMute;
                    btnMuteRight.setImageResource(rightMute ?
                            R.drawable.live_show_video_chat_mute : R.drawable.live_show_video_chat_voice);
                    clickListener.onMuteClick(v, rightMute);
                }
            }
        });

        // Runs after the lookups above because it sizes talentPlayerParent and masterPlayerParent.
        layoutViews(activity);
    }

    /**
     * Puts the overlay into parent, filling it. It does nothing for a null parent or when it is
     * already attached there. Otherwise it first detaches from any other parent, because a view
     * that still has a parent cannot be added again.
     */
    public void addToTarget(FrameLayout parent) {
        if (parent != null) {
            if (rootView.getParent() != null && rootView.getParent() == parent) {
                return;
            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                FrameLayout.LayoutParams lp =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                parent.addView(rootView, lp);
            }
        }
    }

    /**
     * hasMute only shows or hides the hangup button, and isConnecting chooses between the
     * connecting and waiting texts. Indexes other than INDEX_LEFT and INDEX_RIGHT, including
     * INDEX_MASTER, are ignored.
     */
    public void setHangupAndHint(int index, long group, boolean hasMute, boolean isConnecting) {
        if (index == LiveBCVideoViewController.INDEX_LEFT) {
            leftUk = group;
            btnHangupLeft.setVisibility(hasMute ? View.VISIBLE : View.GONE);
            connectingHintLeft.setText(isConnecting ? R.string.live_chat_connecting : R.string.live_chat_waiting_user);
        } else if (index == LiveBCVideoViewController.INDEX_RIGHT) {
            rightUk = group;
            btnHangupRight.setVisibility(hasMute ? View.VISIBLE : View.GONE);
            connectingHintRight.setText(isConnecting ? R.string.live_chat_connecting : R.string.live_chat_waiting_user);
        }
    }

    /**
     * Detaches the overlay and empties all three slots, so a later addToTarget shows both guest
     * slots waiting.
     */
    public void release() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        resetLeft();
        resetRight();
        resetMaster();
    }

    /**
     * Existing RelativeLayout params are reused so their rules are kept; params of any other type
     * are replaced by new ones.
     */
    private void layoutViews(Activity activity) {
        int displayWidth = ScreenHelper.getRealScreenWidth(activity);
        RelativeLayout.LayoutParams lessonLayoutParams;
        if (talentPlayerParent.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            lessonLayoutParams = (RelativeLayout.LayoutParams ) talentPlayerParent.getLayoutParams();
        } else {
            lessonLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Guest row height is two-thirds of the screen width, e.g. 1080 gives 720. It sits below
        // the status bar plus the sdk_ds264 dimension.
        lessonLayoutParams.height = (int) ((displayWidth / 6f ) * 4 );
        lessonLayoutParams.topMargin = (int) (UtilHelper.getStatusBarHeight()
                + activity.getResources().getDimension(R.dimen.sdk_ds264));
        talentPlayerParent.setLayoutParams(lessonLayoutParams);

        RelativeLayout.LayoutParams masterLayoutParams;
        if (masterPlayerParent.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            masterLayoutParams = (RelativeLayout.LayoutParams ) masterPlayerParent.getLayoutParams();
        } else {
            masterLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        masterHeight = (int)(displayWidth * 0.26f);
        masterLayoutParams.height = masterHeight;
        masterLayoutParams.width = masterHeight;
        // A negative top margin of half the side pulls the master slot up by half its size, e.g.
        // 280 gives -140.
        masterLayoutParams.topMargin = -masterHeight / 2;
        masterPlayerParent.setLayoutParams(masterLayoutParams);
    }

    /**
     * Returns the left slot to its waiting state: player removed, buttons hidden, mute cleared and
     * the waiting hint shown.
     */
    public void resetLeft() {
        leftUk = 0;
        leftMute = false;
        leftPlayerParent.removeAllViews();
        btnMuteLeft.setVisibility(View.GONE);
        btnHangupLeft.setVisibility(View.GONE);
        leftPlayerParent.setVisibility(View.GONE);
        waitUserLayoutLeft.setVisibility(View.VISIBLE);
        connectingHintLeft.setText(R.string.live_chat_waiting_user);
        btnMuteLeft.setImageResource(R.drawable.live_show_video_chat_voice);
    }

    public void resetRight() {
        rightUk = 0;
        rightMute = false;
        rightPlayerParent.removeAllViews();
        btnMuteRight.setVisibility(View.GONE);
        btnHangupRight.setVisibility(View.GONE);
        rightPlayerParent.setVisibility(View.GONE);
        waitUserLayoutRight.setVisibility(View.VISIBLE);
        connectingHintRight.setText(R.string.live_chat_waiting_user);
        btnMuteRight.setImageResource(R.drawable.live_show_video_chat_voice);
    }

    public void resetMaster() {
        masterPlayerParent.removeAllViews();
    }

    /**
     * hangup sets the hangup button's visibility and showMute the mute button's. leftMute is not
     * reset, so the mute icon keeps its earlier state.
     */
    public void leftAddPlayer(View view, boolean hangup, long uk, boolean showMute) {
        addPlayer(leftPlayerParent, view);
        waitUserLayoutLeft.setVisibility(View.GONE);
        leftPlayerParent.setVisibility(View.VISIBLE);
        btnHangupLeft.setVisibility(hangup ? View.VISIBLE : View.GONE);
        btnMuteLeft.setVisibility(showMute ? View.VISIBLE : View.GONE);

        leftUk = uk;
    }

    public void rightAddPlayer(View view, boolean hangup, long uk, boolean showMute) {
        addPlayer(rightPlayerParent, view);
        waitUserLayoutRight.setVisibility(View.GONE);
        rightPlayerParent.setVisibility(View.VISIBLE);
        btnHangupRight.setVisibility(hangup ? View.VISIBLE : View.GONE);
        btnMuteRight.setVisibility(showMute ? View.VISIBLE : View.GONE);

        rightUk = uk;
    }

    /**
     * On API 21 and above the player is clipped to a circle; below that it is added as a square.
     */
    public void masterAddPlayer(View view) {
        int cornerRadius = masterHeight / 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSurfaceViewCorner(view, cornerRadius);
        }
        addPlayer(masterPlayerParent, view);
    }

    /**
     * Does nothing for a null parent or view, or when the view is already a child of parent.
     * Otherwise it moves the view out of any other parent and adds it to fill this one.
     */
    private void addPlayer(final ViewGroup parent, View view) {
        if (parent == null || view == null) {
            return;
        }
        int position = parent.indexOfChild(view);
        if (position != -1) {
            // already exist
            return;
        } else {
            if (view.getParent() != null) {
                // in other parent, remove it
                ((ViewGroup) view.getParent()).removeView(view);
            }
            parent.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void setSurfaceViewCorner(View videoView, final float rx) {
        if (videoView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewOutlineProvider viewOutline = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    int leftMargin = 0;
                    int topMargin = 0;
                    Rect selfRect =
                            new Rect(leftMargin, topMargin, rect.right - rect.left - leftMargin, rect.bottom - rect.top
                                    - topMargin);
                    outline.setRoundRect(selfRect, rx);
                }
            };
            videoView.setOutlineProvider(viewOutline);
            videoView.setClipToOutline(true);
        }
    }

    /**
     * Hangup taps report INDEX_LEFT or INDEX_RIGHT with that side's uk; useMute is the mute state
     * after the toggle.
     */
    public interface ClickListener {
        void onHangupClick(View v, int index, long uk);
        void onMuteClick(View v, boolean useMute);
    }
}
