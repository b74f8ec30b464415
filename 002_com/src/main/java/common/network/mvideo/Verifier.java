/*
 * Handles a second verification step for responses. When a response's headers carry a verify URL,
 * the failed execution either retries at once or waits in a queue while one certification round
 * runs through CertificationManager. When the round ends, listeners receive the token, and each
 * queued execution is re-executed, or failed with VerificationException if no token came back.
 * attach adds the current token to new requests. The URL, the in-progress flag and the queue are
 * guarded by this object's lock.
 */
package common.network.mvideo;

import android.text.TextUtils;

import com.baidu.certification.CertificationListener;
import com.baidu.certification.CertificationManager;

import common.network.util.Logger;
import common.network.mvideo.execution.IExecution;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class Verifier {
    public static class VerificationException extends Exception  {
    }

    public interface VerifierListener {
        void onVerified(String token);
    }

    /**
     * Null when MVideoClient.LOGGER is null; log then prints nothing.
     */
    public static Logger LOGGER = MVideoClient.LOGGER == null ? null : MVideoClient.LOGGER.child(Verifier.class.getSimpleName());

    private CertificationManager mSecondCertificationSdk = CertificationManager.getInstance();

    /**
     * Empty means no round is pending; once set, later URLs are ignored until completeVerification
     * clears it.
     */
    private volatile String mVerifyUrl = "";
    private volatile boolean mVerifying = false;

    private List<VerifierListener> mListeners = new ArrayList<>();

    private LinkedList<IExecution> mPendingExecutionList = new LinkedList<IExecution>();

    public Verifier() {

    }

    private String getToken() {
        return mSecondCertificationSdk.getToken();
    }

    /**
     * Returns true whenever the headers yield a verify URL, even while a round is already running.
     */
    public synchronized boolean needVerify(Response response) {
        String verifyUrl = CertificationManager.getInstance().extractVerifyUrl(response.headers().toMultimap());
        if (TextUtils.isEmpty(verifyUrl)) {
            log("needVerify -> false");
            return false;
        }
        if (TextUtils.isEmpty(mVerifyUrl)) {
            log("当前无验证流程，更新验证URL %s", verifyUrl);
            mVerifyUrl = verifyUrl;
        }
        log("needVerify -> true");
        return true;
    }

    public synchronized boolean verify(Response response, Call call, IExecution execution) {
        if (needVerify(response)) {
            startVerification(call, execution);
            log("verify -> true");
            return  true;
        } else {
            log("verify -> false");
            return false;
        }
    }

    public synchronized void startVerification(Call call, IExecution execution) {
        // 当前token与请求token不同时直接重发，否则加入等待队列，二次验证后再重试
        if (TextUtils.isEmpty(getToken()) || TextUtils.equals(getToken(), getRequestToken(call))) {
            log("Execution@%s 等待二次验证后重试", Integer.toHexString(execution.hashCode()));
            mPendingExecutionList.add(execution);
            // During a running round the SDK is started again without a listener, so no second
            // completion callback is registered here.
            if (mVerifying) {

                log("当前正在二次验证");
                mSecondCertificationSdk.startCertification(mVerifyUrl, null);
            } else {
                mVerifying = true;
                log("开始二次验证");
                mSecondCertificationSdk.startCertification(mVerifyUrl, new CertificationListener() {
                    @Override
                    public void isCertificationSuccess() {
                        completeVerification(mSecondCertificationSdk.getToken());
                    }

                    @Override
                    public void isCertificationFailed() {
                        completeVerification(null);
                    }
                });
            }
        } else {
            log("Execution@%s 请求token和当前token不同，直接重试", Integer.toHexString(execution.hashCode()));
            log("当前token(%s) 请求token(%s)", getToken(), getRequestToken(call));
            execution.execute();
        }
    }

    /**
     * With no SDK token the request goes out without the header, and startVerification later
     * treats that as a missing request token.
     */
    public synchronized void attach(Request.Builder builder) {
        if (TextUtils.isEmpty(getToken())) {
            return;
        }
        builder.addHeader(CertificationManager.TOKEN_HEADER, getToken());
    }

    private String getRequestToken(Call call) {
        return call.request().header(CertificationManager.TOKEN_HEADER);
    }

    private synchronized void completeVerification(String token) {
        // Cleared first, so a verify URL seen after this point starts a new round.
        mVerifyUrl = "";
        mVerifying = false;
        log("二次验证完成，token(%s)", token);
        // Listeners receive the token, or null on failure, before the queue is drained oldest
        // first.
        for (VerifierListener listener : mListeners) {
            listener.onVerified(token);
        }
        if (token == null) {
            while (mPendingExecutionList.size() > 0) {
                mPendingExecutionList.pollFirst().fail(new VerificationException());
            }
        } else {
            while (mPendingExecutionList.size() > 0) {
                mPendingExecutionList.pollFirst().execute();
            }
        }
    }

    public void addVerifierListener(VerifierListener listener) {
        mListeners.add(listener);
    }

    /**
     * Prefixes the current thread name in brackets, then formats the message with args.
     */
    private void log(String message, Object ... args) {
        if (LOGGER != null) {
            LOGGER.i(String.format("[%s]", Thread.currentThread().getName()) + String.format(message, args));
        }
    }
}
