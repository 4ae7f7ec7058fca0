/*
 * Builds Bitmaps in two ways: by decoding an image file at a path, or by drawing a view's current
 * appearance onto a canvas.
 */
package com.share.share.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class ImageUtils {

    /*读取本地图片，读不出时返回null*/
    public static Bitmap getLoacalBitmap(String path) {
        // try-with-resources closes the stream once decoding ends. A missing or unreadable file
        // ends in IOException, and null is returned.
        try (FileInputStream fis = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            return null;
        }
    }

    /*把控件当前的样子画成图片*/
    public static Bitmap getViewBitmap(View view) {
        // The view must already be laid out. createBitmap throws IllegalArgumentException when the
        // width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
