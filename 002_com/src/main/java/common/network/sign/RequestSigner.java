/*
 * The two Signer methods turn their input into name-value pairs, which signSorted passes with the
 * query to EncryptUtils.buildSortedParams; sign(String) then hashes the result. load() only sets a
 * flag and notifies observers, and signing doesn't read that flag.
 */
package common.network.sign;

import android.util.Pair;

import common.network.mvideo.Signer;
import common.utils.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Signs requests: the MD5 hex of the parameters sorted as EncryptUtils.buildSortedParams gives
 * them. The signing code is loaded by load(), which tells the load observers.
 */
public class RequestSigner implements Signer {
    /**
     * java.util.Observable notifies nobody unless setChanged() was called, so this subclass calls
     * it on every notify.
     */
    private final Observable mLoadObservable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };
    private volatile boolean mLoaded;

    public Observable getLoadObservable() {
        return mLoadObservable;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void load() {
        // Set before notifying, so an observer that calls isLoaded() sees true.
        mLoaded = true;
        mLoadObservable.notifyObservers(Boolean.TRUE);
    }

    /** Signs an already sorted parameter string. */
    public String sign(String sortedParams) {
        if (sortedParams == null) {
            throw new IllegalArgumentException("nothing to sign");
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sortedParams.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as positive, and %032x pads to 32 hex digits,
            // keeping the leading zeros that toString(16) would drop.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String sign(String query, List<Pair<String, String>> parameters) {
        List<NameValuePair> pairs = new ArrayList<>();
        for (Pair<String, String> parameter : parameters) {
            // Each Pair's first and second become the name and the value.
            pairs.add(new BasicNameValuePair(parameter.first, parameter.second));
        }
        return signSorted(query, pairs);
    }

    /** The legacy form: the query plus the one field that carries the API's parameters. */
    @Override
    public String sign(String query, String apiName, String body) {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair(apiName, body));
        return signSorted(query, pairs);
    }

    private String signSorted(String query, List<NameValuePair> pairs) {
        try {
            // A null query is signed as an empty one.
            return sign(EncryptUtils.buildSortedParams(query == null ? "" : query, pairs));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
