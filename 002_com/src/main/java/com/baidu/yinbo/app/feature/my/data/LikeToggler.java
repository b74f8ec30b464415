/*
 * Flips a like on a LikeEntity in memory first and then tells the server, so the UI can redraw
 * from the entity before the request returns. Checks run in order: network, then null entity or
 * callback, then login. A logged-out user is sent to login, and the whole toggle is retried after
 * a successful login.
 */
package com.baidu.yinbo.app.feature.my.data;

import android.content.Context;

import com.baidu.hao123.framework.utils.NetworkUtils;
import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.app.entity.LikeEntity;
import com.baidu.minivideo.task.Application;
import com.baidu.rm.account.UserManager;
import com.baidu.yinbo.R;
import com.baidu.yinbo.app.feature.login.auth.LoginCallback;

import common.network.mvideo.MVideoCallback;

import org.json.JSONObject;

public class LikeToggler {

    public static void toggleLike(Context context, String id, String ext, LikeEntity entity, LikeCallback callback) {
        doToggleLike(context, id, ext, entity, callback);
    }

    private static void doToggleLike(Context context, String id, String ext, LikeEntity entity, LikeCallback callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            String string = Application.getInstance().getString(R.string.widget_errorview_desc);
            ToastUtil.showToastMessage(string);
            return;
        }
        if (entity == null || callback == null) {
            return;
        }
        if (!UserManager.instance.isLogin()) {
            new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    doToggleLike(context, id, ext, entity, callback);
                }
            }.start(context);
            return;
        }
        // 1 = like, 2 = unlike
        int type = entity.status == 0 ? 1 : 2;
        // Any nonzero status counts as liked. Example: status 0 with count 5 becomes status 1 with
        // count 6, sending type 1. Status 1 with count 0 becomes status 0 with count 0 because of
        // the clamp.
        if (entity.status == 0) {
            entity.status = 1;
            entity.count = Math.max(entity.count + 1, 0);
        } else {
            entity.status = 0;
            entity.count = Math.max(entity.count - 1, 0);
        }
        callback.onLikeToggled();
        // Both callbacks are empty, so the server's reply never changes the entity after the local
        // flip.
        InteractApi.likeDynamic(id, type, ext, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject json) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    public interface LikeCallback {
        void onLikeToggled();
    }
}
