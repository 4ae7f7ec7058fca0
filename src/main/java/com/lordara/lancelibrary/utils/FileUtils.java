/*
 * Image-file helpers for shared storage: building a photo output path, turning a file or content
 * Uri into a filesystem path through the media DATA column, and writing a Bitmap as JPEG. The path
 * and save helpers create folders on external storage, so they need storage write permission.
 */
package com.lordara.lancelibrary.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /*拍照、裁剪输出文件：外部存储share/photo/name.jpg*/
    public static File getOutputPhotoFile(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "share/photo");
        // Creates the folder if it is absent and leaves an existing one as it is.
        dir.mkdirs();
        return new File(dir, name + ".jpg");
    }

    /*Uri对应的文件路径，取不到时为null*/
    public static String getUriPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries its path; any other scheme is looked up through the content
        // resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Returns the DATA value of the first row, or null when there are no rows; finally
            // closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /*把图片同步存为相册目录下的name.jpg，失败返回null*/
    public static File saveBmp2Gallery(Context context, Bitmap bitmap, String name) {
        File dir = new File("/storage/emulated/0/DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 on a 0 to 100 scale; the file is returned whenever writing throws no
            // exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (Exception e) {
            LogUtils.d("wang", e.getMessage(), e);
            return null;
        } finally {
            // The stream is closed in finally even after a failure, and any error from close is
            // only logged.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogUtils.d("wang", e.getMessage(), e);
                }
            }
        }
    }
}
