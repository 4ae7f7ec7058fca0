package com.lordara.lancelibrary.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ReadFileUtils {
    /**
     * Returns null when the file is missing, is a directory, cannot be read, or cannot be decoded
     * with the charset. Exceptions are logged, never thrown.
     */
    public static String readFile(final String filename, final String charset) {

        try {
            byte[] buffer = readFile(filename);
            if (buffer == null) {
                return null;
            }
            return new String(buffer, charset);
        } catch (Exception e) {
            LogUtils.d("wang", e.getMessage(), e);
            return null;
        }
    }

    private static byte[] readFile(final String filename) {

        File file = new File(filename);

        if (file.isDirectory() || file.exists() == false) {
            LogUtils.d("wang", filename + " is not exist");
            return null;
        }

        InputStream inputStream = null;
        byte[] buffer = null;

        try {
            inputStream = new FileInputStream(file);
            // If the stream fails to open or reading fails, null is returned.
            buffer = new byte[inputStream.available()];
            new DataInputStream(inputStream).readFully(buffer);
        } catch (Exception e) {
            LogUtils.d("wang", e.getMessage(), e);
            buffer = null;
        } finally {
            // Closed in finally so the stream is released even when reading throws.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtils.d("wang", e.getMessage(), e);
                }
            }
        }
        return buffer;
    }
}
