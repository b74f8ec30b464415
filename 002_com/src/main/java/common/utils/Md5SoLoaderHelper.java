/*
 * Relays signer state through one shared Observable: init forwards each load notification from the
 * client's RequestSigner to this helper's own observers. tryLoad asks the signer to load only
 * while a public static counter is below 5. Two static getters read stored strings from
 * preferences.
 */
package common.utils;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.utils.PreferenceUtils;

import common.network.mvideo.MVideoClient;
import common.network.sign.RequestSigner;

import java.util.Observable;
import java.util.Observer;

@Deprecated
public class Md5SoLoaderHelper extends Observable {

    private static Md5SoLoaderHelper sInstance = new Md5SoLoaderHelper();

    public static Md5SoLoaderHelper getInstance() {
        return sInstance;
    }

    private Md5SoLoaderHelper() {
    }

    public static final String KEY_ANDROID_MD5 = "android_md5";
    public static final String KEY_ANDROID_FILE = "android_file";
    public static final String PREFS_DYNAMIC_TOKEN = "dynamic_token_";

    public void init(BaseApplication application) {
        try {
            ((RequestSigner) MVideoClient.getInstance().getSigner()).getLoadObservable().addObserver(new Observer() {
                @Override
                public void update(Observable o, final Object arg) {
                    // setChanged is required, or notifyObservers would skip every observer.
                    setChanged();
                    notifyObservers(arg);
                }
            });
        } catch (Exception e) {
        }
    }

    public boolean isLoaded() {
        return ((RequestSigner) MVideoClient.getInstance().getSigner()).isLoaded();
    }

    public static int GET_SO_COUNT = 0;
    public static final int MAX_GET_SO_COUNT = 5;

    public void tryLoad() {
        // The counter rises on each attempt, so the sixth and later calls do nothing unless
        // GET_SO_COUNT is reset.
        if (GET_SO_COUNT < MAX_GET_SO_COUNT) {
            ((RequestSigner) MVideoClient.getInstance().getSigner()).load();
            GET_SO_COUNT++;
        }
    }

    public static String getAndroidFile() {
        // The key is prefix plus suffix, giving dynamic_token_android_file; a missing key gives an
        // empty string.
        return PreferenceUtils.getString(PREFS_DYNAMIC_TOKEN + KEY_ANDROID_FILE, "");
    }

    public static String getAndroidMd5() {
        return PreferenceUtils.getString(PREFS_DYNAMIC_TOKEN + KEY_ANDROID_MD5, "");
    }
}
