package testing;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.widget.toast.PicToastUtil;

/**
 * Undoes the process-wide settings that the host app's start (task.Application, its tasks) makes,
 * so that later tests in the same sandbox start with the framework's defaults: plain toasts and
 * the log runtime unset, no framework application left over (its preferences would be read).
 */
public final class HostApp {
    private HostApp() {
    }

    public static void reset() {
        ToastUtil.setToastViewIds(-1, -1);
        PicToastUtil.setToastViewIds(0, 0, 0);
        LogUtils.init(null);
        BaseApplication.sInstance = null;
    }

    /**
     * The privacy consent as an earlier start stored it, so the launcher shows at once; the
     * waiting start-up tasks of this start are not run.
     */
    public static void consentGivenEarlier() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("privacy", android.content.Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
        com.baidu.minivideo.privacy.PrivacyManager.INSTANCE.init(app);
    }

    /**
     * The latest toast's text, also when an earlier host start in this sandbox left the app's toast
     * layout set (ToastUtil.setToastViewIds), which the shadow's plain text does not see; null
     * before any toast.
     */
    public static String latestToast() {
        if (org.robolectric.shadows.ShadowToast.getLatestToast() == null) {
            return null;
        }
        android.view.View view = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        android.widget.TextView text = view == null ? null : view.findViewById(com.baidu.minivideo.R.id.toast_text);
        return text != null ? text.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until probe answers something (jobs that answer on threads of their own). */
    public static <T> T await(java.util.function.Supplier<T> probe) throws InterruptedException {
        T value = null;
        for (int i = 0; i < 3000 && value == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            value = probe.get();
            Thread.sleep(10);
        }
        org.junit.Assert.assertNotNull("nothing came", value);
        return value;
    }
}
