package com.baidu.android.bbalbs.common.security;

import java.io.UnsupportedEncodingException;

/**
 * Base 64 processor.
 *
 */
public final class Base64 {

    private static final byte[] MAP = {
        (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E',
        (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J',
        (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O',
        (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
        (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y',
        (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
        (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i',
        (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n',
        (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's',
        (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
        (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2',
        (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7',
        (byte) '8', (byte) '9', (byte) '+', (byte) '/'
    };

    private Base64() {

    }

    public static byte[] decode(byte[] in) {
        return decode(in, in.length);
    }

    public static byte[] decode(byte[] in, int iLen) {
        int oLen = iLen / 4 * 3;
        if (oLen == 0) {
            return new byte[0];
        }
        byte[] out = new byte[oLen];
        int ip = 0;
        int iEnd = iLen;
        int op = 0;
        int pad = 0;

        // prune off trailing whitespace and '=', counting the padding
        while (true) {
            byte v = in[iEnd - 1];
            if (v == '\n' || v == '\r' || v == ' ' || v == '\t') {
                --iEnd;
            } else if (v == '=') {
                --iEnd;
                ++pad;
            } else {
                break;
            }
        }

        int ibuf = 0;
        int ibitWorkingGroup = 0;

        while (ip < iEnd) {
            int i = in[ip++];
            if (i == '\n' || i == '\r' || i == ' ' || i == '\t') {
                continue;
            }
            if (i >= 'A' && i <= 'Z') {
                i -= 'A';
            } else if (i >= 'a' && i <= 'z') {
                i -= 'a' - 26;
            } else if (i >= '0' && i <= '9') {
                i -= '0' - 52;
            } else if (i == '+') {
                i = 62;
            } else if (i == '/') {
                i = 63;
            } else {
                return null;
            }

            ibuf = (ibuf << 6) | (byte) i;

            if (ibitWorkingGroup % 4 == 3) {
                out[op++] = (byte) ((ibuf & 0x00ff0000) >> 16);
                out[op++] = (byte) ((ibuf & 0x0000ff00) >> 8);
                out[op++] = (byte) (ibuf & 0x000000ff);
            }
            ibitWorkingGroup++;
        }

        // emit the bytes of the last group that was shortened by padding
        if (pad > 0) {
            ibuf <<= pad * 6;
            out[op++] = (byte) ((ibuf & 0x00ff0000) >> 16);
            if (pad == 1) {
                out[op++] = (byte) ((ibuf & 0x0000ff00) >> 8);
            }
        }

        byte[] result = new byte[op];
        System.arraycopy(out, 0, result, 0, op);
        return result;

    }

    public static String encode(byte[] data, String charset) 
            throws UnsupportedEncodingException {
        byte[] out = new byte[((data.length * 4 / 3) + (data.length * 4 / 3) / 76
                + 3)];
        int op = 0;
        int sp = 0;
        int lines = 0;
        for (; sp < 3 * (data.length / 3);) {
            out[op++] = MAP[(data[sp] & 0xff) >> 2];
            out[op++] = MAP[((data[sp] & 0x3) << 4) | ((data[sp + 1] & 0xff) >> 4)];
            out[op++] = MAP[((data[sp + 1] & 0xf) << 2) | ((data[sp + 2] & 0xff) >> 6)];
            out[op++] = MAP[data[sp + 2] & 0x3f];
            sp += 3;

            // begin 76-col
            if ((op - lines) % 76 == 0 && op != 0) {
                out[op++] = '\n';
                lines++;
            }
            // end 76-col
        }
        switch (data.length % 3) {
            case 0:
                break;
            case 1:
                out[op++] = MAP[(data[sp] & 0xff) >> 2];
                out[op++] = MAP[((data[sp] & 0x3) << 4)];
                out[op++] = '=';
                out[op++] = '=';
                break;
            case 2:
                out[op++] = MAP[(data[sp] & 0xff) >> 2];
                out[op++] = MAP[((data[sp] & 0x3) << 4) | ((data[sp + 1] & 0xff) >> 4)];
                out[op++] = MAP[((data[sp + 1] & 0xf) << 2)];
                out[op++] = '=';
                break;
        }
        return new String(out, 0, op, charset);
    }
}
