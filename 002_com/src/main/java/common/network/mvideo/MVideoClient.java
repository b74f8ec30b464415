/*
 * Singleton entry point for API calls. init stores a factory once, and each call builds a fresh
 * LegacyExecution or DefaultExecution that takes what it needs from this client. Shared pieces are
 * an OkHttp client on the shared dispatcher, the shared executor, a URL provider and a Signer from
 * the factory, a main-thread Handler, and one Verifier for all calls.
 */
package common.network.mvideo;

import android.os.Handler;
import android.os.Looper;

import common.network.util.LazyValue;
import common.network.util.Logger;
import common.network.core.CoreConfig;
import common.network.dispatcher.SharedDispatchers;
import common.network.mvideo.execution.DefaultExecution;
import common.network.mvideo.execution.LegacyExecution;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class MVideoClient {
    public static Logger LOGGER = Logger.create("MVideoClient");

    public static final int CONNECT_TIMEOUT = 1000 * 10;
    public static final int READ_TIMEOUT = 1000 * 20;
    public static final int TIMEOUT = 1000 * 10;

    private static MVideoClient sInstance = null;

    /**
     * Synchronized so concurrent first calls create only one instance; later calls are ignored,
     * even when they pass a different factory.
     */
    public static synchronized void init(MVideoClientFactory factory) {
        if (sInstance != null) {
            return;
        }
        sInstance = new MVideoClient(factory);
    }

    /**
     * Returns null until init has run.
     */
    public static MVideoClient getInstance() {
        return sInstance;
    }

    private MVideoClientFactory mFactory;
    private Verifier mVerifier = new Verifier();

    private LazyValue<OkHttpClient> mOkHttpClient = new LazyValue<OkHttpClient>() {
        @Override
        protected OkHttpClient newInstance() {
            // The connect timeout uses TIMEOUT (10 000 ms) and the read timeout uses READ_TIMEOUT
            // (20 000 ms); the dispatcher comes from the shared manager.
            OkHttpClient okHttpClient = CoreConfig.newBuilder()
                    .dispatcher(SharedDispatchers.DISPATCHER_MANAGER.getDispatcher())
                    .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();

            return okHttpClient;
        }
    };

    private LazyValue<ExecutorService> mExecutor = new LazyValue<ExecutorService>() {
        @Override
        protected ExecutorService newInstance() {
            return SharedDispatchers.DISPATCHER_MANAGER.getExecutor();
        }
    };

    private LazyValue<HttpUrlProvider> mHttpUrlProvider = new LazyValue<HttpUrlProvider>() {
        @Override
        protected HttpUrlProvider newInstance() {
            return mFactory.newHttpUrlProvider();
        }
    };

    private Signer mSigner = null;
    /**
     * Bound to the main looper, so runnables posted through it run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private MVideoClient(MVideoClientFactory factory) {
        mFactory = factory;
    }

    public void call(MVideoRequest request, MVideoCallback callback, int flags) {
        // Only FLAG_LEGACY_MODE chooses the execution class, and all flags are passed on to it.
        // Example: flags 16 give LegacyExecution, while FLAGS_DEFAULT (0) gives DefaultExecution.
        if (MVideoFlags.isLegacyMode(flags)) {
            LegacyExecution execution = new LegacyExecution(request, callback, flags, this);
            execution.execute();
        } else {
            DefaultExecution execution = new DefaultExecution(request, callback, flags, this);
            execution.execute();
        }
    }

    public void call(MVideoRequest request, MVideoCallback callback) {
        call(request, callback, MVideoFlags.FLAGS_DEFAULT);
    }

    /**
     * Creates the Signer from the factory on first use; synchronized so concurrent callers share
     * one instance.
     */
    public synchronized Signer getSigner() {
        if (mSigner == null) {
            mSigner = mFactory.newSigner();
        }
        return mSigner;
    }

    /**
     * Reads the cookie jar configured on the shared OkHttp client.
     */
    public CookieJar getCookieJar() {
        return mOkHttpClient.get().cookieJar();
    }

    public ExecutorService getExecutor() {
        return mExecutor.get();
    }

    public HttpUrlProvider getHttpUrlProvider() {
        return mHttpUrlProvider.get();
    }

    public HttpUrl getHttpUrl() {
        return getHttpUrlProvider().getHttpUrl();
    }

    public String getPathPrefix() {
        return getHttpUrlProvider().getPathPrefix();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient.get();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public Verifier getVerifier() {
        return mVerifier;
    }

    /**
     * Returns the base URL as a string, taken from the provider's HttpUrl through java.net.URL.
     */
    public String getApiBase() {
        return getHttpUrl().url().toString();
    }
}
