package com.zensavan.superbossmb.wangdian.spgl.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片压缩  对生成的bitmap图片进行压缩
 */

public class CompressUtils {

    /**
     * 先进行质量压缩，再按比例采样压缩，
     * 最后交给compressImage继续进行质量压缩
     */
    // 大于1M时，先以50的质量压缩
    public static Bitmap comp(Bitmap image) {
        // The image is first encoded at full quality only to measure its size; integer division
        // means the 50-quality re-encode triggers only above 1024 KB.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth/outHeight without allocating pixels; the bitmap it
        // returns is not used.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float ww = 480f;
        float hh = 800f;
        int be = 1;
        // The sample factor targets 480x800. For a 1200x700 image, w > h and 1200 / 480 = 2.5,
        // truncated to 2. Square images take the width branch.
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // A factor below 1 would not scale down, so it is clamped to 1.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        // RGB_565 uses 2 bytes per pixel and drops alpha, which JPEG does not carry anyway.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // The first decode consumed the stream, so a fresh one is built over the same bytes.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return compressImage(bitmap);
    }

    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // The first pass re-encodes at 100 again; after that the quality drops by 10 each pass
        // until the output is 100 KB or less, or quality 0 has been tried.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }
    
}
