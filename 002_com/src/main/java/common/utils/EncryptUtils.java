/*
 * Computes hex digests of files and signs requests. sign builds a canonical string with
 * buildSortedParams, which merges already encoded query pairs with extra name/value pairs and
 * sorts them. It then passes that string to the RequestSigner held by the MVideoClient singleton.
 * signByMD5 is implemented in native code.
 */
package common.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import common.network.mvideo.MVideoClient;
import common.network.sign.RequestSigner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 加密工具类
 */
public class EncryptUtils {
    /**
     * 对某一个文件计算文件的hash值
     */
    public static String encrypt(String algorithm, File file, boolean upperCase) {
        // Any failure, whether an unknown algorithm name, a missing file or a read error, returns
        // null instead of throwing.
        InputStream is = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.reset();
            is = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int r = 0;
            // read returns -1 at end of file; the digest is fed in 8 KB chunks.
            while ((r = is.read(buffer)) > 0) {
                md.update(buffer, 0, r);
            }
            return toHexString(md.digest(), "", upperCase);
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
        }
    }

    private static String toHexString(byte[] bts, String sep, boolean upperCase) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bts) {
            // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes ff rather than
            // ffffffff. Single digits get a leading zero so each byte takes exactly two
            // characters.
            String str = Integer.toHexString(0xFF & b);
            if (upperCase) {
                str = str.toUpperCase();
            }
            if (str.length() == 1) {
                sb.append("0");
            }
            sb.append(str).append(sep);
        }
        return sb.toString();
    }

    public static native String signByMD5(Context context, String str, boolean z);

    @NonNull
    public static String sign(String encoded, List<NameValuePair> params) throws UnsupportedEncodingException {
        // 在这里请务必注意要使用安全的拼接顺序(升序)
        String signatureString = buildSortedParams(encoded, params);
        return ((RequestSigner) MVideoClient.getInstance().getSigner()).sign(signatureString);
    }

    public static String buildSortedParams(String encoded, List<NameValuePair> params) throws UnsupportedEncodingException {
        // Values from the encoded string are URL-decoded, while extra pairs are used as given; a
        // pair without = gets an empty value. Example: encoded b=1%202&a plus one extra pair c=3
        // give a=&b=1 2&c=3&.
        String[] encodedParams = encoded.split("&");
        List<String> paramsList = new ArrayList<>(encodedParams.length + params.size() + 1);
        for (int i = 0; i < encodedParams.length; i++) {
            String[] pair = encodedParams[i].split("=");
            paramsList.add(String.format("%s=%s", pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "utf-8") : ""));
        }
        for (NameValuePair nameValuePair : params) {
            paramsList.add(String.format("%s=%s", nameValuePair.getName(), nameValuePair.getValue()));
        }
        // Whole key=value strings are sorted in natural String order, so equal keys are ordered by
        // value and duplicates are both kept.
        Collections.sort(paramsList);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < paramsList.size(); i++) {
            builder.append(paramsList.get(i)).append("&");
        }
        return builder.toString();
    }
}
