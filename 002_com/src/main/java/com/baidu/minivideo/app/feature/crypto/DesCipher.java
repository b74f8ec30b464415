/*
 * Turns Base64 text into plaintext: decrypt decodes it, and desDecrypt runs DES/ECB with PKCS5
 * padding, keyed by the key string's bytes.
 */
package com.baidu.minivideo.app.feature.crypto;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    /**
     * DESKeySpec uses the first 8 key bytes and throws for shorter keys. Any failure is printed
     * and yields null, and the result is decoded with the platform default charset.
     */
    private static String desDecrypt(byte[] key, byte[] data) {
        String str = null;
        try {
            SecureRandom sr = new SecureRandom();

            DESKeySpec dks = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
            byte decryptedData[] = cipher.doFinal(data);
            str = new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Decrypts Base64 encoded DES data with the given key.
     */
    public static String decrypt(String key, String data) {
        // Starts empty, so a Base64 or null-key failure returns an empty string, while a DES
        // failure inside desDecrypt returns null.
        String s = "";
        try {
            byte[] decrypt = Base64.decode(data, Base64.NO_WRAP);
            s = DesCipher.desDecrypt(key.getBytes(), decrypt);
        } catch (Exception e) {
            // do nothing
        }
        return s;
    }
}
