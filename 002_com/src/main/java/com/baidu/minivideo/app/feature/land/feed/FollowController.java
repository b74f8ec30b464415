/*
 * Runs follow and unfollow actions through FollowActions and turns each outcome into a
 * FeedbackMessage for a listener. follow() starts a FollowTask that wraps the requested state and
 * ext in a FollowEntity. The action's callbacks pass through notifyListener together with the
 * caller's target object. That object is handed back untouched so the caller can match the result
 * to its item.
 */
package com.baidu.minivideo.app.feature.land.feed;

import android.content.Context;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.follow.FollowActions;
import com.baidu.minivideo.app.feature.follow.FollowEntity;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.widget.feedback.FeedbackMessage;

public class FollowController {
    private volatile boolean isDestroy = false;
    private FollowResultListener listener;
    /**
     * Passed to FollowActions.toggleFollowWithUi for each task. The tip strings come from the
     * Application resources instead.
     */
    private Context mContext;

    public FollowController(Context context) {
        this.mContext = context;
    }

    /**
     * There is no in-flight check, so each call starts its own task and overlapping calls each
     * report back.
     */
    public synchronized void follow(boolean isFollow, String ext, Object target) {
        new FollowTask(isFollow, ext, target).execute();
    }

    public void setListener(FollowResultListener listener) {
        this.listener = listener;
    }

    private class FollowTask {
        private boolean mIsFollow;
        private String mExt;
        private Object target;

        public FollowTask(boolean isFollow, String ext, Object target) {
            this.mIsFollow = isFollow;
            this.mExt = ext;
            this.target = target;
        }

        public void execute() {

            final FollowEntity followEntity = new FollowEntity();
            followEntity.setExt(mExt);
            followEntity.setFollowed(mIsFollow);
            FollowActions.toggleFollowWithUi(mContext, followEntity,
                    new FollowActions.FollowActionListener() {
                        @Override
                        public void onSuccess() {
                            mIsFollow = followEntity.isFollowed();
                            int res = mIsFollow ? R.string.land_follow_success_tips : R
                                    .string.land_cancel_follow_success_tips;
                            String msg = Application.getInstance().getResources().getString(res);
                            // Success passes the follow state read back from the entity and a
                            // message for follow or unfollow. The type argument carries the
                            // follow state (1 = followed).
                            notifyListener(target, true, mIsFollow ? 1 : 0, "", msg);
                        }

                        @Override
                        public void onFailure(int status, String msg) {
                            String m = Application.getInstance().getString(R.string
                                    .land_follow_fail_tips);
                            // Failure ignores the status and message from FollowActions and shows
                            // a fixed tip. The type and null title are passed, but only the
                            // success branch reads type.
                            notifyListener(target, false, 3, null, m);
                        }
                    });

        }
    }

    private void notifyListener(Object target, boolean result, int type, String title, String
            content) {
        // Results are dropped after destroy or while no listener is set.
        if (isDestroy || listener == null) {
            return;
        }
        FeedbackMessage message = new FeedbackMessage(title, content);
        if (result) {
            // A type of 1 becomes isFollowed true. Any other value, 0 on the success path, means
            // unfollowed.
            listener.onResult(target, type == 1, message);
        } else {
            listener.onFailure2(target, message);
        }

    }

    public interface FollowResultListener {

        void onResult(Object target, boolean isFollowed, FeedbackMessage message);

        void onFailure2(Object target, FeedbackMessage message);
    }
}
