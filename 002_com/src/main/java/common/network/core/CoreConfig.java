/*
 * Builds the shared OkHttpClient on first use and hands out either that client or a builder
 * derived from it. isDebug reads the debuggable flag of the application that BaseApplication.get()
 * returns.
 */
package common.network.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.baidu.hao123.framework.BaseApplication;

import common.network.util.LazyValue;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Shared network set-up: one base OkHttpClient that adds the app's User-Agent; newBuilder() gives
 * a builder over it, so derived clients share its connection pool. Debug follows the app's
 * debuggable flag.
 */
public class CoreConfig {
    private static final CoreConfig sInstance = new CoreConfig();

    /**
     * The interceptor adds the header only when a request has none, so a caller's own User-Agent
     * is kept.
     */
    private static final LazyValue<OkHttpClient> sClient = new LazyValue<OkHttpClient>() {
        @Override
        protected OkHttpClient newInstance() {
            return new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        if (request.header("User-Agent") == null) {
                            request = request.newBuilder().header("User-Agent", UserAgent.getUserAgent()).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
    };

    public static CoreConfig getInstance() {
        return sInstance;
    }

    public static OkHttpClient getOkHttpClient() {
        return sClient.get();
    }

    /**
     * Clients built from this builder keep the interceptor and can replace parts such as the
     * dispatcher, as DownloadTask does.
     */
    public static OkHttpClient.Builder newBuilder() {
        return sClient.get().newBuilder();
    }

    public boolean isDebug() {
        Context context = BaseApplication.get();
        // False when BaseApplication.get() has no context yet.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
