/*
 * Runs the test backend for each test as a JUnit rule. before starts a Backend and sends its base
 * URL to every server setter found in SETTINGS, after stops it, and url joins that base with a
 * relative path. The setters are found by reflection, so classes absent from the build are passed
 * over instead of failing. point is public and static, so it can also be called without a rule.
 */
package testing;

import backend.Backend;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.utils.AppContext;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * Starts the backend stand-in (backend.Backend) before each test, points the program's
 * server-address settings at it, and stops it afterwards. Use: {@code @Rule public BackendRule
 * backend = new BackendRule();}
 */
public class BackendRule extends ExternalResource {
    /**
     * The program's own server-address setters, (class, static method taking the base URL); a
     * class not in the build yet is skipped.
     */
    private static final String[][] SETTINGS = {
            {"com.baidu.live.tbadk.TbConfig", "setAppServer"},
            {"com.baidu.minivideo.preference.AppConfig2", "setApiHost"},
            {"com.pridatec.util.CommentConfig", "setServer"},
            {"com.baidu.searchbox.aps.net.base.Utility$QAConfig", "setServer"},
            {"com.baidu.sumeru.implugin.subscribe.SubscribeManager", "setServer"},
            {"com.baidu.android.imsdk.BIMManager", "setServer"},
            {"com.baidu.searchbox.pms.init.PmsManager", "setServer"},
            {"com.baidu.clientupdate.ClientUpdater", "setServer"},
    };

    /**
     * Set in before and only usable until after; backend() and url() assume a test is running.
     */
    private Backend mBackend;

    @Override
    protected void before() throws Throwable {
        mBackend = Backend.start();
        // Pointing happens right after start, so the program's addresses already lead to this
        // backend when the test body runs.
        point(mBackend.baseUrl());
    }

    @Override
    protected void after() {
        // Stopped after every test; the next test gets a new Backend, whose base URL may differ.
        mBackend.stop();
    }

    public Backend backend() {
        return mBackend;
    }

    /** The stand-in's URL of a path, e.g. url("files/a.zip"). */
    public String url(String path) {
        // Plain concatenation: the base ends in "/", so path must not start with one, as in
        // url("files/a.zip") giving base followed by "files/a.zip".
        return mBackend.baseUrl() + path;
    }

    /** Points each setting that is in the build at base ("http://127.0.0.1:PORT/"). */
    public static void point(String base) throws ReflectiveOperationException {
        // Some settings are kept in the app's preferences (hao123 PreferenceUtils), which need the
        // framework's context; a test under a plain Application has none of its own.
        if (BaseApplication.get() == null) {
            // Only done when there is no framework application, so a test running under
            // BaseApplication keeps its own context.
            AppContext.set(RuntimeEnvironment.getApplication());
        }
        for (String[] setting : SETTINGS) {
            Class<?> type;
            try {
                // Looked up by name, so this rule compiles whether or not the class is in the
                // build.
                type = Class.forName(setting[0]);
            } catch (ClassNotFoundException notBuiltYet) {
                continue;
            }
            // getMethod finds public methods only. A class that is present but has no public
            // setter taking a String throws NoSuchMethodException, which is not caught here.
            Method setter = type.getMethod(setting[1], String.class);
            // The null receiver works because each setter named in SETTINGS is static.
            setter.invoke(null, base);
        }
    }
}
