/*
 * Checks for a newer app version through ClientUpdater, shows an update dialog on the activity's
 * UI thread, and starts UpdateService to download the package. checkUpdate configures the updater
 * and starts a request. Its callback stores the result in the static updateInfo, which
 * showUpdateIfAvailable and startUpdateService read later. ClientUpdater.release() is called on
 * the failure and no-update paths. The static isChecking flag makes calls during a pending request
 * return early. A daily cap on dialogs uses a shown count and a last show time kept in
 * preferences.
 */
package com.baidu.minivideo.external.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.hao123.framework.manager.ActivityStack;
import com.baidu.hao123.framework.net.NetType;
import com.baidu.hao123.framework.utils.FileUtils;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.NetworkStateUtils;
import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.hao123.framework.utils.StringUtils;
import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.config.AppUtils;
import com.baidu.minivideo.external.push.PushNotificationUtils;
import com.baidu.minivideo.service.UpdateService;
import com.baidu.minivideo.utils.DialogUtils;
import com.baidu.minivideo.widget.dialog.UpdateDialog;
import com.baidu.util.LogUtil;

import common.executor.ThreadPool;
import common.network.NetworkConfig;

import java.io.File;

import org.json.JSONObject;

public class UpdateChecker {

  /**
   * Set just before the request starts and cleared in each updater callback. While it is true,
   * checkUpdate returns early and toasts if asked.
   */
  private static boolean isChecking = false;
  /**
   * Becomes true once a check reports status "1". This class never sets it back to false.
   */
  public static boolean hasNewVersion = false;

  /**
   * Daily dialog limit read from preferences, 1 when unset.
   */
  public static int getMaxShowCount() {
    return PreferenceUtils.getInt("lc_show_count", 1);
  }

  public static int getShownCount() {
    return PreferenceUtils.getInt("lc_shown_count");
  }

  public static void setShownCount(int count) {
    PreferenceUtils.putInt("lc_shown_count", count);
  }

  /**
   * Last result from onCompleted, read by showUpdateIfAvailable and sent to UpdateService.
   */
  private static ClientUpdateInfo updateInfo;

  public interface UpdateCallback {
    void onResult(boolean hasUpdate);
  }

  /**
   * Runs checkUpdate on the io thread pool with the daily cap enforced, and drops any exception it
   * throws.
   */
  public static void checkUpdateAsync(final Activity activity,
      final boolean showToast,
      final boolean forceCheck,
      final UpdateCallback callback) {
    ThreadPool.io().execute(new Runnable() {
      @Override
      public void run() {
        try {
          checkUpdate(activity, showToast, forceCheck, true, callback);
        } catch (Exception e) {
          // ignore
        }
      }
    });
  }

  /**
   * A pending check, a null activity and no network each end the call before the updater is
   * touched. The pending check is tested first, so its toast is skipped only when the activity is
   * null. UI work inside the updater callback is posted with runOnUiThread.
   */
  public static void checkUpdate(final Activity activity, final boolean showToast,
      final boolean forceCheck, final boolean checkShowCount,
      final UpdateCallback callback) {
    if (isChecking) {
      if (showToast && activity != null) {
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            ToastUtil.showToastMessage(R.string.have_updating, 0);
          }
        });
      }
      return;
    }

    if (activity == null) {
      return;
    }

    if (!NetworkStateUtils.isNetworkAvailable(activity)) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ToastUtil.showToastMessage(R.string.network_invalid, 0);
        }
      });
      return;
    }

    // 关闭debug信息
    LogUtil.getInstance(activity.getApplicationContext()).setSysoLog(false);
    final Context mContext = activity.getApplicationContext();
    final ClientUpdater clientUpdater = ClientUpdater
        .getInstance(activity.getApplicationContext());
    clientUpdater.setUseCFG(false);

    // 设置是否下载验证公钥
    clientUpdater.setDownloadPublicKey(true);

    IClientUpdaterCallback callbackListener = new IClientUpdaterCallback() {
      @Override
      public void onCompleted(ClientUpdateInfo clientUpdateInfo,
          RuleInfo ruleInfo) {
        isChecking = false;
        try {
          if (null == clientUpdateInfo) {
            if (callback != null) {
              callback.onResult(false);
            }
            ClientUpdater.release();

            return;
          } else {
            LogUtils.info("UptateUtils", "checkUpdateByLC onCompleted : " + clientUpdateInfo.toString());
          }
          updateInfo = clientUpdateInfo;
          // Status "1" is the same value showUpdateIfAvailable requires before it opens the
          // dialog.
          if (updateInfo != null && "1".equals(updateInfo.mStatus)) {
            hasNewVersion = true;
          }
          // The dialog path runs only for a forced check or when the server marks the update as
          // forced; otherwise the callback gets false even if status is "1". With checkShowCount
          // false the daily cap is skipped. With it true, a limit of 1 and one show today, nothing
          // is shown even though the callback already got true.
          if (forceCheck ||
              (updateInfo != null && "1".equals(updateInfo.mIsForceUpdate))) {
            if (callback != null) {
              callback.onResult(true);
            }
            if (!checkShowCount
                || (checkShowCount && shouldShowToday("update"))) {
              if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    showUpdateIfAvailable(activity, showToast);
                  }
                });
              }
            }
          } else {
            if (callback != null) {
              callback.onResult(false);
            }
            ClientUpdater.release();
          }
        } catch (Exception e) {
          if (callback != null) {
            callback.onResult(false);
          }
          LogUtils.error("UptateUtils", e.toString());
          ClientUpdater.release();
        }
      }

      @Override
      public void onException(JSONObject exception) {
        isChecking = false;
        if (callback != null) {
          callback.onResult(false);
        }
        if (null != exception) {
          String msg = exception.toString();
          LogUtils.error("UptateUtils", "checkUpdateByLC onException : " + msg);
          // Only a connection timeout gets its own toast; other exceptions are just logged.
          if (msg.contains("ConnectTimeoutException")) {
            if (showToast && activity != null) {
              activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  ToastUtil.showToastMessage(R.string.updating_timeout, 0);
                }
              });
            }
          }
        }
        ClientUpdater.release();
      }

      @Override
      public void onFetched(JSONObject result) {
        // Only clears the flag and logs the raw result; it neither calls the callback nor releases
        // the updater.
        isChecking = false;
        LogUtils.info("UptateUtils", "result: " + result.toString());
      }

      @Override
      public void onError(JSONObject result) {
        isChecking = false;
        if (callback != null) {
          callback.onResult(false);
        }
        if (null != result) {
          LogUtils.error("UptateUtils", "checkUpdateByLC onError : " + result.toString());
        }
        ClientUpdater.release();
      }
    };
    try {
      clientUpdater.setOsName("");
      clientUpdater.setTypeId("0");
      clientUpdater.setFrom(NetworkConfig.getFrom(mContext));
      clientUpdater.setOsBranch("");

      // 时间戳取apk的修改时间
      String apkModTime = AppUtils.getApkModifiedTime(mContext);
      // The apk's modification time is URL-encoded and sent as the request time.
      clientUpdater.setTime(StringUtils.encodeUrl(apkModTime));

      // 开始检查更新
      isChecking = true;
      // isChecking is set only after every setter above returned, so an exception in them leaves
      // it false and the next call can retry.
      clientUpdater.checkUpdate(callbackListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the stored updateInfo, so it shows nothing before a check has completed. Status "1"
   * opens the dialog with the version name plus ".apk" as the file name. Any other status toasts
   * only when showToast is set.
   */
  public static void showUpdateIfAvailable(final Activity activity, boolean showToast) {
    if (updateInfo == null) {
      return;
    }
    LogUtils.info("UptateUtils",
        "checkUpdateByLC run UpdateModel url: " + updateInfo.mDownurl);

    if ("1".equals(updateInfo.mStatus)) {// 需要更新
      String desc = String.valueOf(updateInfo.mVername);
      String destFilename = "" + desc + ".apk";
      showUpdateDialog(activity, updateInfo, destFilename);
    } else {// 无需更新
      if (showToast) {
        ToastUtil.showToastMessage(R.string.no_new_version, 0);
      }
    }
  }

  /**
   * Shows nothing unless the given activity is on top of the stack, so a result arriving after the
   * user left is dropped. The show time is saved before the dialog opens, and the shown count
   * rises in onShow; together they drive shouldShowToday.
   */
  public static void showUpdateDialog(final Activity context,
      ClientUpdateInfo info,
      String destFilename) {
    if (ActivityStack.getInstance().getTopActivity() != context) {
      return;
    }
    PushNotificationUtils.saveShowTime("update", System.currentTimeMillis());
    new UpdateDialog(context, new UpdateDialog.DialogListener() {
      @Override
      public void onShow() {
        setShownCount(getShownCount() + 1);
      }

      @Override
      public void onCloseClick() {
      }

      @Override
      public void onUpdateClick() {
        // The download goes to an apk folder under the cache path. Off Wi-Fi the user must confirm
        // first; on Wi-Fi it starts at once.
        final String target = FileUtils.getCachePath() + File.separator + "apk";

        boolean isWiFi = NetworkStateUtils.getNetworkType(context) == NetType.Wifi;
        if (!isWiFi) {
          DialogUtils.showConfirmDialog(context, R.string.network_type_nowifi_tips,
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  startUpdateService(context, target);
                }
              });
        } else {
          startUpdateService(context, target);
        }
      }
    }, 20)
        .setConfirmText(context.getText(R.string.update_now))
        .setVersionName(info.mVername + "")
        .setChangelog(Html.fromHtml(info.mChangelog))
        .setContentUrl(info.mContentUrl)
        .setCanceledOnTouchOutside(true);
  }

  /**
   * Hands UpdateService the static updateInfo and the target directory through intent extras.
   */
  private static void startUpdateService(Context context, String target) {
    Intent updateService = new Intent(context, UpdateService.class);
    updateService.putExtra("client_info", updateInfo);
    updateService.putExtra("target_path", target);
    context.startService(updateService);
  }

  // 同一天内限制弹窗次数，跨天则重置计数
  private static boolean shouldShowToday(String key) {
    // Compares the last saved show time with now. On the same day a show is allowed while the
    // count is below the limit; for example, limit 1 and count 1 gives false. On a new day the
    // count is reset to 0 and the show is allowed.
    long last = PushNotificationUtils.getShowTime(key);
    if (AppUtils.isSameDayMillis(System.currentTimeMillis(), last)) {
      return getShownCount() < getMaxShowCount();
    } else {
      setShownCount(0);
      return true;
    }
  }
}
