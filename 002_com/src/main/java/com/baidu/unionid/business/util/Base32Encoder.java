/*
 * Encodes bytes as Base32 text. Each group of up to five input bytes is split into eight 5-bit
 * values, each value is looked up in the caller's alphabet and optionally lowercased, and '=' can
 * fill the places that a short final group does not use.
 */
package com.baidu.unionid.business.util;

import java.io.ByteArrayOutputStream;

/**
 * base32编码器
 * */
public class   Base32Encoder {
    private boolean padded;
    private boolean useLowerCase;
    /**
     * Must hold at least 32 characters, since each 5-bit value from 0 to 31 indexes it directly.
     */
    private String alphabet;

    public Base32Encoder(String alphabet, boolean padded, boolean useLowerCase) {
        this.alphabet = alphabet;
        this.padded = padded;
        this.useLowerCase = useLowerCase;
    }

    public String encode(byte[] data) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // Rounds up, so 6 input bytes give two groups and an empty array gives none.
        int stringCount = (data.length + 4) / 5;

        int i;
        int e;
        for(i = 0; i < stringCount; ++i) {
            short[] block = new short[5];
            int nos = 5;

            for(int j = 0; j < 5; ++j) {
                e = i * 5 + j;
                if (e < data.length) {
                    block[j] = (short)(data[e] & 255);
                } else {
                    block[j] = 0;
                    // nos ends as the count of real bytes in this group, from 1 to 5; it cannot
                    // reach 0 because stringCount only covers groups that start inside data.
                    --nos;
                }
            }

            // Maps real bytes to unused output places: 1 byte is 8 bits and needs 2 characters,
            // leaving 6; 2 bytes need 4, leaving 4; 3 need 5, leaving 3; 4 need 7, leaving 1.
            int j = getPaddingCount(nos);
            byte[] result = new byte[]{(byte)(block[0] >> 3 & 31), (byte)(((block[0] & 7) << 2 | block[1] >> 6 & 3) & 31), (byte)(block[1] >> 1 & 31), (byte)(((block[1] & 1) << 4 | block[2] >> 4 & 15) & 31), (byte)(((block[2] & 15) << 1 | 1 & block[3] >> 7) & 31), (byte)(block[3] >> 2 & 31), (byte)(((block[3] & 3) << 3 | block[4] >> 5 & 7) & 31), (byte)(block[4] & 31)};

            // Only the first 8 - j characters are written, for example 2 for a one-byte group.
            for(int k = 0; k < result.length - j; ++k) {
                char g = this.alphabet.charAt(result[k]);
                if(this.useLowerCase){
                    g=Character.toLowerCase(g);
                }
                bs.write(g);
            }

            if (this.padded) {
                for(int k = result.length - j; k < result.length; ++k) {
                    // 61 is '=', so a single input byte yields two alphabet characters followed by
                    // six '='.
                    bs.write(61);
                }
            }
        }

        return new String(bs.toByteArray());
    }

    private static int getPaddingCount(int nos) {
        switch (nos) {
            case 5:
                return 0;
            case 4:
                return 1;
            case 3:
                return 3;
            case 2:
                return 4;
            case 1:
                return 6;
            default:
                return -1;
        }
    }
}
