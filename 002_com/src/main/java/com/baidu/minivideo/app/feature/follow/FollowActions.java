/*
 * Follows or unfollows a user through the "interact/follow" API and reports the result through
 * small callback interfaces. toggleFollow does the request alone: it sends the entity's ext token
 * and an action type, and on success flips the entity's followed flag and shows a toast.
 * toggleFollowWithUi wraps it with user-facing steps: a login flow when signed out, a confirmation
 * dialog before unfollowing, and a follow-changed notice to TaskExecutor after each success. The
 * entity is changed in place, so anyone holding the same FollowEntity sees the new state.
 */
package com.baidu.minivideo.app.feature.follow;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.minivideo.R;
import com.baidu.minivideo.task.Application;
import com.baidu.rm.account.UserManager;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowActions {

    public static JSONArray cachedJsonArray = new JSONArray();
    public static List<String> pendingIds = new ArrayList<>();

    public static void toggleFollow(final FollowEntity fe, final FollowCallback callback) {
        // Type 2 asks to unfollow an entity that is already followed. Type 1 asks to follow, and
        // is also used for a null entity.
        int type = fe != null && fe.isFollowed() ? 2 : 1;
        // Without ext no request is made, and the callback fails at once with a localized follow
        // or unfollow failure tip chosen by type.
        if (fe != null && fe.getExt() != null && fe.getExt().length() > 0) {
            try {
                final List<Pair<String, String>> params = new LinkedList<>();
                params.add(Pair.create("ext", fe.getExt()));
                params.add(Pair.create("type", String.valueOf(type)));
                MVideoRequest request = new MVideoRequest() {
                    @Override
                    public List<Pair<String, String>> getParameters() {
                        return params;
                    }

                    @Override
                    public String getApiName() {
                        return "interact/follow";
                    }
                };
                // The callback is used on every path, so it must be non-null. Every failure
                // reports errno 0, and the server's own errno is not passed on.
                MVideoClient.getInstance().call(request, new MVideoCallback() {
                    @Override
                    public void onResponse(JSONObject json) {
                        try {
                            // optInt returns 0 when errno is missing, so a response without that
                            // key counts as success.
                            int errno = json.optInt("errno");
                            String errmsg = json.optString("errmsg");
                            if (errno == 0) {
                                // The flag is flipped only after the server accepts, so a failed
                                // request leaves the entity unchanged.
                                fe.setFollowed(!fe.isFollowed());
                                String msg = "";
                                // The toast text follows the new state: the follow success tip
                                // after following, the cancel-follow tip after unfollowing.
                                if (fe.isFollowed()) {
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = Application.get().getResources().getString(R.string.land_follow_success_tips);
                                    }
                                } else {
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = Application.get().getResources().getString(R.string.land_cancel_follow_success_tips);
                                    }
                                }
                                com.baidu.hao123.framework.widget.ToastUtil.showCenteredToast(msg);
                                callback.onSuccess();
                            } else {
                                callback.onFailure(0, errmsg);
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response becomes a failure carrying
                            // the exception's message.
                            callback.onFailure(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // Network or client errors reach the caller with the exception message.
                        callback.onFailure(0, exception.getMessage());
                    }
                });
            } catch (Exception e) {

            }
        } else {
            if (type == 1) {
                callback.onFailure(0, Application.get().getString(R.string.land_follow_fail_tips));
            } else {
                callback.onFailure(0, Application.get().getString(R.string.land_cancel_follow_fail_tips));
            }
        }
    }

    public static void toggleFollowWithUi(
        @NonNull final Context context,
        @NonNull final FollowEntity entity,
        @Nullable final FollowActionListener listener) {
        // When signed out, the toggle waits for login success and then runs directly, with no
        // confirmation even if the entity was already followed.
        if (!UserManager.instance.isLogin()) {
            new com.baidu.yinbo.app.feature.login.callback.LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    toggleFollow(entity, new FollowCallback() {
                        @Override
                        public void onSuccess() {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            // Every successful path also notifies TaskExecutor of the follow
                            // change, after the listener.
                            com.baidu.yinbo.app.feature.task.TaskExecutor.instance.notifyFollowChanged();
                        }

                        @Override
                        public void onFailure(int errno, String msg) {
                            if (listener != null) {
                                listener.onFailure(errno, msg);
                            }
                        }
                    });
                }
            }.start(context);
            return;
        }

        // Unfollowing needs confirmation. The request is sent only when the dialog's single added
        // button is pressed.
        if (entity.isFollowed()) {
            common.ui.widget.dialog.DialogBuilder builder = new common.ui.widget.dialog.DialogBuilder(context);
            common.ui.widget.dialog.DialogButtonParams params = new common.ui.widget.dialog.DialogButtonParams();
            params.text = context.getString(R.string.cancel_follow_never);
            params.onClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    toggleFollow(entity, new FollowCallback() {
                        @Override
                        public void onSuccess() {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            com.baidu.yinbo.app.feature.task.TaskExecutor.instance.notifyFollowChanged();
                        }

                        @Override
                        public void onFailure(int errno, String msg) {
                            if (listener != null) {
                                listener.onFailure(errno, msg);
                            }
                        }
                    });
                }
            };
            builder.setMessage(context.getString(R.string.cancel_follow_tip)).addButton(params).build().show();
        } else {
            // An entity that is not yet followed is followed right away, without a dialog.
            toggleFollow(entity, new FollowCallback() {
                @Override
                public void onSuccess() {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    com.baidu.yinbo.app.feature.task.TaskExecutor.instance.notifyFollowChanged();
                }

                @Override
                public void onFailure(int errno, String msg) {
                    if (listener != null) {
                        listener.onFailure(errno, msg);
                    }
                }
            });
        }
    }

    /**
     * Low-level result of toggleFollow; errno is 0 in every failure it reports.
     */
    public interface FollowCallback {
        void onSuccess();

        void onFailure(int errno, String msg);
    }

    /**
     * Same shape as FollowCallback and used by toggleFollowWithUi, where the listener may be null.
     */
    public interface FollowActionListener {
        void onSuccess();

        void onFailure(int errno, String msg);
    }

}
