/*
 * Reads a whole text file into one string. readFileData opens the stream and hands it to
 * readInputStream, which collects it line by line, and the stream is closed in a finally block
 * whether or not reading succeeded.
 */
package com.baidu.unionid.business.util;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取文件File中的字符串
 *
 */
class FileDataReader {

    /**
     * 读取文件
     *
     * @param file               文件
     * @return 结果
     */
    public static String readFileData(File file) {
        String result = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            /* 处理结果 */
            result = readInputStream(fileInputStream);
        } catch (FileNotFoundException e) {
            // A file that cannot be opened gives null, unlike a read error partway through, which
            // readInputStream absorbs and answers with partial text.
            result = null;

        } catch (Throwable e) {
            result = null;

        } finally {
            try {
                // The stream is null when it could not be opened; a failure while closing is
                // ignored and the result still returned.
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {

            }
        }
        return result;
    }


    /**
     * 读取流中的字符串
     *
     * @param inputStream 流
     * @return 读取到的字符串
     */
    private static String readInputStream(@NonNull FileInputStream inputStream) {
        if (inputStream == null) {
            throw new NullPointerException("inputStream should not be null");
        }
        StringBuilder builder = new StringBuilder();
        try {
            // Uses the platform default charset, and readLine drops line breaks, so "a\nb" comes
            // back as "ab".
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {

        } catch (Throwable e) {

        }
        return builder.toString();
    }
}
