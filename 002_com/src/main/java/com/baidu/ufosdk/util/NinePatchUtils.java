/*
 * Turns raw asset images with one-pixel nine-patch border markers into stretchable bitmaps and
 * drawables. buildNinePatchChunk scans the top row and left column for stretch boundaries, and
 * extractPatchRegions scans the bottom row and right column for padding; together they fill a
 * little-endian byte chunk. decodeNinePatchStream crops the border and attaches that chunk through
 * reflection, and loadNinePatchDrawable reads the padding back out of it. The chunk must be built
 * from the uncropped bitmap, since the markers live in the border.
 */
package com.baidu.ufosdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class NinePatchUtils{
    /**
     * Reads four bytes at offset as a little-endian int, the same byte order that writeInt and
     * writeIntAt produce.
     */
    private static int readInt(byte[] chunk, int offset) {
        return      ((chunk[offset + 0] & 0xff) << 0)
                    |  ((chunk[offset + 1] & 0xff) << 8)
                    |  ((chunk[offset + 2] & 0xff) << 16)
                    |  ((chunk[offset + 3] & 0xff) << 24);
    }


    public static Bitmap decodeNinePatchStream(InputStream in) throws IOException, IllegalAccessException, NoSuchFieldException {

        Bitmap bitmap = BitmapFactory.decodeStream(in);

        byte[] chunk = buildNinePatchChunk(bitmap);

        // If the chunk is not accepted as a nine-patch chunk, the bitmap is returned uncropped,
        // border pixels included.
        if(NinePatch.isNinePatchChunk(chunk)) {
            Bitmap newBitmap  = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() -2 ,bitmap.getHeight() -2);
            bitmap.recycle();
            // The chunk is set on the private mNinePatchChunk field by reflection;
            // NoSuchFieldException or IllegalAccessException propagate to the caller.
            Field field = newBitmap.getClass().getDeclaredField("mNinePatchChunk");
            field.setAccessible(true);
            field.set(newBitmap, chunk);
            return newBitmap;
        }else {
            return bitmap;
        }
    }

    public static Drawable loadNinePatchDrawable(Context context,String assetPath)
            throws IOException, IllegalAccessException, NoSuchFieldException {

        Bitmap bitmap = loadBitmapFromAssets(context, assetPath);

        if(bitmap.getNinePatchChunk() == null){
            return new BitmapDrawable(bitmap);
        }

        Rect padding = new Rect();

        readPaddingToRect(bitmap.getNinePatchChunk(),padding);

        return new NinePatchDrawable(context.getResources(),
                bitmap,bitmap.getNinePatchChunk(),padding,null);
    }

    /**
     * Overwrites the padding ints at chunk offsets 12, 16, 20 and 24, which buildNinePatchChunk
     * left as zeros in the 32-byte header. A padding value stays 0 when its marker line has no
     * pixel exactly equal to opaque black 0xFF000000.
     */
    private static void extractPatchRegions(Bitmap bitmap,byte[] chunk){

        int[] pixels;

//         bottom line
        pixels = new int[bitmap.getWidth() -2];
        bitmap.getPixels(pixels,
                0,
                pixels.length,
                1,
                bitmap.getHeight() -1,
                pixels.length,
                1);

        for (int i = 0; i < pixels.length; i++) {
            if (0xFF000000 == pixels[i]) {
                writeIntAt(chunk, 12, i);
                break;
            }
        }
        // Scans from the end; the value written is pixels.length - i - 2, so a 10-pixel row whose
        // last black pixel is at index 6 gives 2.
        for (int i = pixels.length - 1; i >= 0; i--) {
            if (0xFF000000 == pixels[i]) {
                writeIntAt(chunk, 16, pixels.length - i - 2);
                break;
            }
        }
//        right line
        pixels = new int[bitmap.getHeight() - 2];
        // The right column is read with stride 1 and height pixels.length, so pixels holds it top
        // to bottom, one pixel per row.
        bitmap.getPixels(pixels, 0, 1,
                bitmap.getWidth() - 1, 0, 1, pixels.length);

        for (int i = 0; i < pixels.length; i++) {
            if (0xFF000000 == pixels[i]) {
                writeIntAt(chunk, 20, i);
                break;
            }
        }
        for (int i = pixels.length - 1; i >= 0; i--) {
            if (0xFF000000 == pixels[i]) {
                writeIntAt(chunk, 24, pixels.length - i - 2);
                break;
            }
        }
    }


    private static void writeInt(OutputStream os, int n) throws IOException {
        os.write((n >> 0) & 0xff);
        os.write((n >> 8) & 0xff);
        os.write((n >> 16) & 0xff);
        os.write((n >> 24) & 0xff);
    }


    /**
     * Same little-endian layout as writeInt but patches bytes in place: 300 at offset 12 stores
     * 0x2C, 0x01, 0, 0 in bytes 12 to 15.
     */
    private static void writeIntAt(byte[] b, int offset, int n) {
        b[offset + 0] = (byte) (n >> 0);
        b[offset + 1] = (byte) (n >> 8);
        b[offset + 2] = (byte) (n >> 16);
        b[offset + 3] = (byte) (n >> 24);
    }

    public static void readPaddingToRect(byte[] chunk,Rect padding){
        padding.left = readInt(chunk, 12);
        padding.right = readInt(chunk, 16);
        padding.top = readInt(chunk, 20);
        padding.bottom = readInt(chunk, 24);
    }

    public static byte[] buildNinePatchChunk(Bitmap bitmap) throws IOException {

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        ByteArrayOutputStream bao = new ByteArrayOutputStream();

        // Reserves the 32-byte header; the counts in bytes 0 to 3 and the padding ints are filled
        // in after the divs and colors are appended.
        for(int i = 0;i < 32; i++){
            bao.write(0);
        }

        int horiTotal = 0;
        int horiColor = 0;
        int[] horiPixels = new int[bitmapWidth - 2];
        bitmap.getPixels(horiPixels, 0,
                bitmapWidth, 1, 0, horiPixels.length, 1);
        boolean ptl = 0xFF000000 == horiPixels[0];
        boolean ptr = 0xFF000000 == horiPixels[horiPixels.length - 1];
        // Each change of pixel value records its index as a div; color starts at 0, so leading
        // pixels of value 0 record nothing. For a row of transparent, transparent, black, black,
        // transparent, the indices 2 and 4 are written.
        for (int i = 0, color = 0; i < horiPixels.length; i++) {
            if (color != horiPixels[i]) {
                horiTotal++;
                writeInt(bao, i);
                color = horiPixels[i];
            }
        }
        if (ptr) {
            horiTotal++;
            writeInt(bao, horiPixels.length);
        }
        // number of regions between the horizontal divs
        horiColor = horiTotal + 1;

        // Two divs with neither end black give 3 regions, and each end marked black removes one.
        if (ptl) {
            horiColor--;
        }
        if (ptr) {
            horiColor--;
        }

        int vertTotal = 0;
        int vertColor = 0;
        int[] vertPixels = new int[bitmapHeight - 2];
        bitmap.getPixels(vertPixels, 0, 1, 0, 1, 1, vertPixels.length);
        boolean pbl = 0xFF000000 == vertPixels[0];
        boolean pbr = 0xFF000000 == vertPixels[vertPixels.length - 1];
        for (int i = 0, color = 0; i < vertPixels.length; i++) {
            if (color != vertPixels[i]) {
                vertTotal++;
                writeInt(bao, i);
                color = vertPixels[i];
            }
        }
        if (pbr) {
            vertTotal++;
            writeInt(bao, vertPixels.length);
        }
        // number of regions between the vertical divs
        vertColor = vertTotal + 1;
        if (pbl) {
            vertColor--;
        }
        if (pbr) {
            vertColor--;
        }

        // Writes one int of value 1 per region, the product of the horizontal and vertical region
        // counts; 3 by 3 gives 9.
        int colorSize = horiColor * vertColor;
        for (int i = 0; i < colorSize; i++) {
            writeInt(bao, 0x00000001);
        }

        byte[] chunk = bao.toByteArray();
        // Header bytes 1 to 3 hold the counts cast to byte, so only their low 8 bits are kept.
        chunk[0] = 0x01;
        chunk[1] = (byte) horiTotal;
        chunk[2] = (byte) vertTotal;
        chunk[3] = (byte) colorSize;

        extractPatchRegions(bitmap,chunk);

        return chunk;

    }


    public static Bitmap loadBitmapFromAssets(Context context, String path) throws IOException, IllegalAccessException, NoSuchFieldException {

        InputStream in = context.getAssets().open("" + path);

        Bitmap b = decodeNinePatchStream(in);
        in.close();

        return b;
    }


}
