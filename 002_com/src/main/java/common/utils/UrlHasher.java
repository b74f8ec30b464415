/*
 * Hashes a URL without its query: the part before the first ? becomes 32 lowercase hex MD5 digits,
 * so URLs that differ only in the query share one result.
 */
package common.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UrlHasher {

    public static String hashUrl(String url) {
        String hash = null;
        String schemeUrl = null;
        try {
            String delimet = "[?]";
            // split takes a regex, so ? is bracketed; a.com/x?y=1 gives a.com/x.
            String[] urls = url.split(delimet);
            schemeUrl = urls[0];
            hash = md5Hex(schemeUrl);
        } catch (Exception e) {
            // If hashing fails, the fallback is the decimal String.hashCode of the query-less
            // part, or of the whole URL when that part is empty.
            String defaultUrl = TextUtils.isEmpty(schemeUrl) ? url : schemeUrl;
            hash = String.valueOf(defaultUrl.hashCode());
        }

        return hash == null ? "" : hash;
    }

    private static String md5Hex(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return bytesToHexString(digest.digest(data.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String bytesToHexString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte datum : data) {
            String hex = Integer.toHexString(datum & 0xFF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }
}
