/*
 * Rebuilds a new file from old bytes and a bsdiff patch, entirely in memory. Both inputs are read
 * fully, the header gives the control and diff block lengths and the new size, and the rest of the
 * patch is the extra block. Each control triple adds diff bytes to old bytes, copies extra bytes,
 * then moves the old position by a signed seek. The output file is opened only after every triple
 * is applied, so a patch that fails to apply throws before the file is created.
 */
package com.baidu.titan.util;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Applies a bsdiff patch (BSDIFF40: header, then bzip2 control, diff and extra blocks) to old data,
 * writing the new file.
 */
public class BsPatch {

    public static void applyPatch(InputStream oldIn, InputStream patchIn, File newFile) throws IOException {
        byte[] oldData = readAll(oldIn);
        byte[] patch = readAll(patchIn);
        // 32 bytes: the 8-byte magic plus three 8-byte numbers.
        if (patch.length < 32 || !new String(patch, 0, 8, "US-ASCII").equals("BSDIFF40")) {
            throw new IOException("not a bsdiff patch");
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        int newSize = (int) offtin(patch, 24);
        // The control and diff blocks must end within the patch; the extra block is whatever
        // follows them.
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > patch.length) {
            throw new IOException("corrupt bsdiff header");
        }
        // Each block is its own bzip2 stream over a slice of the patch array.
        DataInputStream ctrl = block(patch, 32, (int) ctrlLen);
        DataInputStream diff = block(patch, 32 + (int) ctrlLen, (int) diffLen);
        int extraStart = 32 + (int) ctrlLen + (int) diffLen;
        DataInputStream extra = block(patch, extraStart, patch.length - extraStart);

        byte[] out = new byte[newSize];
        byte[] ctrlBuf = new byte[24];
        int oldPos = 0;
        int newPos = 0;
        try {
            while (newPos < newSize) {
                ctrl.readFully(ctrlBuf);
                // Each triple is 24 bytes: add length, copy length, then a signed seek for the old
                // position.
                int add = (int) offtin(ctrlBuf, 0);
                int copy = (int) offtin(ctrlBuf, 8);
                int seek = (int) offtin(ctrlBuf, 16);
                if (add < 0 || copy < 0 || newPos + add > newSize) {
                    throw new IOException("corrupt bsdiff control");
                }
                // Diff bytes are read straight into the output, then the matching old byte is
                // added to each with byte wraparound; for example, old 0x10 plus diff 0xF5 gives
                // 0x05.
                diff.readFully(out, newPos, add);
                for (int i = 0; i < add; i++) {
                    // Old positions outside the old data leave the diff byte as it is, so a
                    // negative or too-large old position never reads out of range.
                    if (oldPos + i >= 0 && oldPos + i < oldData.length) {
                        out[newPos + i] += oldData[oldPos + i];
                    }
                }
                newPos += add;
                oldPos += add;
                // copy is checked only after newPos has moved by add, because the extra bytes land
                // after the added ones.
                if (newPos + copy > newSize) {
                    throw new IOException("corrupt bsdiff control");
                }
                extra.readFully(out, newPos, copy);
                newPos += copy;
                // seek may be negative; it is the only step that can move the old position
                // backward.
                oldPos += seek;
            }
        } finally {
            // Closing in finally also covers the exceptions thrown in the loop.
            IoUtils2.closeQuietly(ctrl);
            IoUtils2.closeQuietly(diff);
            IoUtils2.closeQuietly(extra);
        }
        OutputStream os = new FileOutputStream(newFile);
        try {
            os.write(out);
        } finally {
            IoUtils2.closeOutputQuietly(os);
        }
    }

    /** Same as applyPatch. */
    public static void patch(InputStream oldIn, InputStream patchIn, File newFile) throws IOException {
        applyPatch(oldIn, patchIn, newFile);
    }

    private static DataInputStream block(byte[] patch, int offset, int length) throws IOException {
        return new DataInputStream(new BZip2CompressorInputStream(new ByteArrayInputStream(patch, offset, length)));
    }

    /** bsdiff's 8-byte sign-magnitude little-endian number. */
    private static long offtin(byte[] buf, int offset) {
        // For example, bytes 05 00 00 00 00 00 00 80 give -5: the top bit of the last byte is the
        // sign, and the magnitude is built from byte 7 down to byte 0.
        long y = buf[offset + 7] & 0x7f;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (buf[offset + i] & 0xff);
        }
        return (buf[offset + 7] & 0x80) != 0 ? -y : y;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[16 * 1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
