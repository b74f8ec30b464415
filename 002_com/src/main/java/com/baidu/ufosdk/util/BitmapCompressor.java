/*
 * Turns encoded image bytes into a size-bounded JPEG. decodeAndCompress reads the image bounds
 * first and asks calculateInSampleSize for a subsampling factor against a 480x800 target. It then
 * decodes in RGB_565, rotates, and re-encodes at falling JPEG quality until the output is at most
 * 300 KB. Any failure, including running out of memory, yields null rather than an exception.
 */
package com.baidu.ufosdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

@SuppressWarnings("JavadocReference")
public class BitmapCompressor {
    /**
     * 计算压缩到满足[需要的宽、高]所要求的采样率参数，
     * 计算后的参数用于{@link android.graphics.BitmapFactory.Options#inSampleSize}的设置
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        // Returns 1 when the image already fits both limits. Otherwise it takes the smaller of the
        // rounded height and width ratios: outHeight 1920 and outWidth 1080 against 800 and 480
        // give round(2.4)=2 and round(2.25)=2, so 2.
        if (height > reqHeight || width > reqWidth) {
            //save memory is priority
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 在本地读取byte并且压缩
     */
    public static byte[] decodeAndCompress(byte[] data, int rotationDegree) {

        if (data == null) {
            return null;
        }

        Bitmap bmp = null;
        ByteArrayOutputStream baos = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // The first decode only fills outWidth and outHeight, which calculateInSampleSize
            // needs; the flag must be cleared again before the second decode returns pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = calculateInSampleSize(options, 480, 800);
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegree);
            // The rotated copy replaces bmp, so the finally block recycles the rotated bitmap.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            int quality = 90;
            baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);

            int length = baos.toByteArray().length;
            // Each pass lowers quality by 10 before re-encoding, so a large image tries 80, 70 and
            // so on down to 0. The loop stops at the first result of 300 KB or less, or after the
            // pass at quality 0.
            while (length > 300 * 1024 && quality > 0) {
                quality -= 10;
                Logger.info("read from local, compress quality is " + quality);
                baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                length = baos.toByteArray().length;
            }
            Logger.info("read from local, stream length is " + length);
            baos.flush();
            baos.close();
            return baos.toByteArray();
        } catch (IllegalArgumentException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
