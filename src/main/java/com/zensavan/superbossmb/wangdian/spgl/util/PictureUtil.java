/*
 * Decodes an image file at reduced resolution in two passes. The first pass reads only the
 * dimensions, calculateInSampleSize turns them into a power-free integer sample rate against the
 * 480x800 target, and the second pass decodes the pixels with that rate.
 */
package com.zensavan.superbossmb.wangdian.spgl.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 上传前缩小图片：按 480x800 计算采样率，从文件解码出缩小后的 Bitmap。
 */
public class PictureUtil {
    private static final int REQ_WIDTH = 480;
    private static final int REQ_HEIGHT = 800;

    /**
     * 根据路径得到缩小后的图片；文件不是图片时返回 null
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels, which is all calculateInSampleSize needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, REQ_WIDTH, REQ_HEIGHT);
        // The flag must be reset before the second decode, or it would again return no Bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 采样率：宽、高各自与要求尺寸之比（四舍五入）中较小的那个，至少为 1
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 1080x1920 image gives round(1920/800)=2 and round(1080/480)=2, so the rate is
        // 2; a 3000x1000 image gives height 1 and width 6, and the smaller, 1, wins.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // Rounding can yield 0: a 100x900 image passes the height test, but round(100/480) is 0,
        // so the minimum would be 0; the clamp turns it into 1.
        return inSampleSize < 1 ? 1 : inSampleSize;
    }
}
