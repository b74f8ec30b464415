/*
 * Connects the comment module to the host app by installing one CommentCallback in CommentManager.
 * The callback supplies the user id, scheme opening, the permission-settings jump, image upload
 * through BosUploadManager, login, the push guide and image-library setup. initCommentModule must
 * run before the comment module uses any of these.
 */
package com.baidu.minivideo.app.feature.comment2;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.external.login.LoginTipsManager;
import com.baidu.minivideo.external.push.guide.PushGuideManager;
import com.baidu.minivideo.image.AppInitializer;
import com.baidu.minivideo.upload.BosImageUploadTask;
import com.baidu.minivideo.upload.BosUploadError;
import com.baidu.minivideo.upload.BosUploadManager;
import com.baidu.minivideo.upload.BosUploadTask;
import com.baidu.minivideo.utils.Md5Utils;
import com.baidu.minivideo.utils.PermissionUtils;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sumeru.implugin.util.EncryptUtils;
import com.baidu.yinbo.app.feature.login.callback.LoginCallback;
import com.pridatec.CommentManager;
import com.pridatec.callback.ImageUploadListener;
import com.pridatec.callback.LoginListener;

import common.upload.UploadTask;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommentModuleInitializer {

  public static void initCommentModule() {
    CommentManager.getInstance().setCallback(new CommentManager.CommentCallback() {

      @Override
      public String getUID() {
        // Reads the "uid" value from the account manager's current session.
        return SapiAccountManager.getInstance().getSession("uid");
      }

      @Override
      public String getBaiduUid() {
        // Encodes the comment module's own uid with the "baiduuid_" key.
        return EncryptUtils.encrypt(CommentManager.getInstance().getUID(), "baiduuid_");
      }

      @Override
      public void openScheme(String s, Context context) {
        // Hands the scheme string to SchemeBuilder, which opens it with the given context.
        new SchemeBuilder(s).open(context);
      }

      @Override
      public boolean gotoPermissionSetting(Context ctx) {
        return PermissionUtils.gotoPermissionSetting(ctx);
      }

      @Override
      public void uploadImage(String imagePath, final ImageUploadListener comment) {
        // The upload request carries the file's MD5 as file_md5 and asks the "auth/getbostoken"
        // endpoint for an upload token.
        List<Pair<String, String>> params = new LinkedList<>();
        params.add(Pair.create("file_md5", Md5Utils.getMd5(imagePath)));
        List<BosUploadTask> centralCommonTasks = new ArrayList<>();
        centralCommonTasks.add(new BosImageUploadTask(imagePath));

        BosUploadManager.getInstance().upload(centralCommonTasks, "auth/getbostoken", params);
        // onError and onTaskFailed both map to onFailed, and success passes the uploaded task's
        // URL. onTaskStart is ignored.
        BosUploadManager.getInstance().setUploadListener(new BosUploadManager.UploadListener() {
          @Override
          public void onError(int i, BosUploadError error) {
            comment.onFailed();
          }

          @Override
          public void onTaskSuccess(BosUploadTask task) {
            comment.onSuccess(task.getUrl());
          }

          @Override
          public void onTaskFailed(BosUploadTask task) {
            comment.onFailed();
          }

          @Override
          public void onTaskStart(BosUploadTask task) {

          }
        });
      }

      @Override
      public void releaseUpload() {
        // Delegates to BosUploadManager.release with no extra bookkeeping.
        BosUploadManager.getInstance().release();
      }

      @Override
      public void login(Context context, final String from, final LoginListener listener) {
        // Uses the login tips config named "comment"; only success is forwarded to the listener.
        LoginCallback callback = new LoginCallback(LoginTipsManager.getConfig("comment")) {
          @Override
          public void onLoginSuccess() {
            listener.onLoginSuccess();
          }
        };
        callback.start(context);
      }

      @Override
      public void showPushGuide(Context context) {
        // The Context is cast to Activity, so a non-Activity context throws ClassCastException.
        PushGuideManager.getInstance().showGuide("comment", (Activity) context);
      }

      @Override
      public void initFresco() {
        // Delegates image-library setup to AppInitializer.
        AppInitializer.getInstance().initialize();
      }

      // No-op, like removeUploadTask.
      @Override
      public void addUploadTask(UploadTask upLoadTask) {

      }

      @Override
      public void removeUploadTask(UploadTask upLoadTask) {

      }


    });
  }
}
