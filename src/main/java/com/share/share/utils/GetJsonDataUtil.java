/*
 * Reads a whole asset file into a string.
 */
package com.share.share.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets下的json文件
 */
public class GetJsonDataUtil {

    /*返回文件内容（UTF-8），读不出时返回空串*/
    public String getJson(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the asset stream on success and on IOException.
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding runs once, after every byte is read, so multi-byte characters split across
            // 4096-byte chunks stay intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing file and an empty file both yield an empty string, never null.
            return "";
        }
    }
}
