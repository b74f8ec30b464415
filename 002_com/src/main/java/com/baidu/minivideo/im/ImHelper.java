/*
 * refresh either delivers a failure at once or starts an IM SDK login whose callback delivers the
 * result later. Either way the result goes through the single Loader, which passes every Response
 * to every registered listener as a plain Object that listeners must cast. Delivery runs on the
 * thread that produced the result.
 */
package com.baidu.minivideo.im;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.account.ILoginListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the host's IM login fresh: refresh logs the account the IM SDK holds in again, and the
 * loader hands each result (a Response with the server's errno) to its listeners.
 */
public class ImHelper {
    /**
     * The one shared helper, so all callers register on and receive from the same loader.
     */
    public static final ImHelper instance = new ImHelper();

    private final Loader mLoader = new Loader();

    public Loader getLoader() {
        return mLoader;
    }

    /** Logs in again; without a held login the listeners get errno -1. */
    public void refresh() {
        // Without a token the failure is delivered on the caller's thread before refresh returns.
        if (AccountManager.getToken() == null) {
            mLoader.deliver(new Response(-1, "not logged in"));
            return;
        }
        // Uid, token and login type all come from the IM SDK's AccountManager; the result comes
        // back through onLoginResult, and logout results are ignored.
        BIMManager.login(AccountManager.getUid(), AccountManager.getToken(), AccountManager.getLoginType(), "", "",
                new ILoginListener() {
                    @Override
                    public void onLoginResult(int errno, String errMsg) {
                        mLoader.deliver(new Response(errno, errMsg));
                    }

                    @Override
                    public void onLogoutResult(int errno, String errMsg, int type) {
                    }
                });
    }

    public interface ResultListener {
        void onResult(Object obj);
    }

    /** Hands results to the listeners added, each result to every one of them. */
    public static class Loader {
        /**
         * Copy-on-write, so a listener may add or remove listeners while deliver is iterating;
         * each delivery walks the list as it stood when it began.
         */
        private final List<ResultListener> mListeners = new CopyOnWriteArrayList<>();

        public void addListener(ResultListener listener) {
            mListeners.add(listener);
        }

        public void removeListener(ResultListener listener) {
            mListeners.remove(listener);
        }

        /**
         * Package-private, so only code in this package produces results, and each listener gets
         * them in the order they were added.
         */
        void deliver(Object result) {
            for (ResultListener listener : mListeners) {
                listener.onResult(result);
            }
        }
    }

    /**
     * An immutable errno and message pair; -1 is the errno refresh uses when no login is held.
     */
    public static class Response {
        private final int mErrno;
        private final String mErrMsg;

        public Response(int errno, String errMsg) {
            mErrno = errno;
            mErrMsg = errMsg;
        }

        public int getErrno() {
            return mErrno;
        }

        public String getErrMsg() {
            return mErrMsg;
        }
    }
}
