/*
 * Converts between NV21 camera frames, Android bitmaps and packed ARGB pixels. yuvToNv21Rotated
 * turns a frame upside down by a round trip: the NV21 data is compressed to JPEG, decoded to a
 * Bitmap and rotated 180 degrees. bitmapToNv21 then reads that bitmap's pixels, and argbToNv21
 * rebuilds an NV21 buffer of the same size from them. rotateFrame turns a frame by a quarter using
 * plain byte copies, with no bitmap step.
 */
package com.webank.mbank.library.qqface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.webank.mbank.common.utils.Logger;

import java.io.ByteArrayOutputStream;

public class BmpToYuv {

    /**
     * Writes the full-resolution Y plane first. After it comes one V,U byte pair for each pixel on
     * an even row and an even column, which is the top-left of each 2x2 block; frameSize doubles
     * as the write cursor into that interleaved plane. nv21 must hold width*height*3/2 bytes, and
     * the dimensions are taken as even. The alpha byte is masked off.
     */
    private static void argbToNv21(byte[] nv21,int[] argb,int width,int height){
        int frameSize = width*height;
        int yIndex = 0;
        int argbIndex = 0;
        int r,g,b,y,u,v;
        for(int i=0 ;i<height;i++){
            for(int j=0;j<width;j++){
                r=(argb[argbIndex] & 0xff0000)>>16;
                g=(argb[argbIndex] & 0xff00)>>8;
                b = (argb[argbIndex] & 0xff);
                argbIndex ++;
                // Integer BT.601 studio-range coefficients with rounding. For white (255,255,255),
                // y = (56100+128)>>8 + 16 = 235, and u = v = 128 because each chroma row's
                // coefficients sum to zero.
                y=(((66*r + 129*g + 25*b + 128) >>8)+16);
                u=(((-38*r-74 * g + 112*b + 128)>>8)+128);
                v=(((112*r-94 * g - 18*b + 128) >>8)+128);

                y = Math.max(0,Math.min(y,255));
                u = Math.max(0,Math.min(u,255));
                v = Math.max(0,Math.min(v,255));
                nv21[yIndex ++] = (byte)y;
                if(i % 2 ==0 && j %2 ==0){
                    nv21[frameSize ++] = (byte)v;
                    nv21[frameSize ++] = (byte)u;
                }
            }
        }
    }

    private static byte[]  bitmapToNv21(int width,int height,Bitmap bmpOutput){
        int[] pixels = new int[width * height];
        bmpOutput.getPixels(pixels, 0, width, 0, 0, width, height);
        int iRatio =3;
        byte[] nv21 = new byte[width * height * iRatio /2 ];
        argbToNv21(nv21, pixels, width, height);
        // The bitmap is recycled here, so the caller must not use it after this call.
        bmpOutput.recycle();
        return nv21;
    }

    public byte[] yuvToNv21Rotated(byte[] data, int intWidth, int intHeight) {
        Logger. d("BmpToYuv","NEED ORIENTATION!");
        YuvImage image = new YuvImage(data, ImageFormat.NV21, intWidth,
                intHeight, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        boolean success = false;
        // JPEG at quality 25 is lossy, so the returned frame only approximates an exact 180-degree
        // flip of the input.
        success = image.compressToJpeg(new Rect(0, 0, intWidth, intHeight),
                25, out);
        if (!success) {
            Logger. e("BmpToYuv"," Error in DATA To Jpeg!");
        }
        byte[] imageBytes = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        //旋转图像到正常状态
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // A 180-degree turn keeps the dimensions, so the rotated bitmap is read back with the
        // original width and height.
        return bitmapToNv21(intWidth, intHeight, bm);
    }

    /**
     * Turns an NV21 frame by 90 degrees clockwise: the result is height wide and width high, e.g.
     * a 640x480 frame becomes 480x640. Width and height are assumed even.
     */
    public byte[] rotateFrame(byte[] data, int width, int height) {
        int frameSize = width * height;
        byte[] rotated = new byte[frameSize * 3 / 2];
        int i = 0;
        // Each source column, read bottom to top, becomes a row of the result.
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                rotated[i++] = data[y * width + x];
            }
        }
        // The chroma plane holds one V,U pair per 2x2 block and is turned the same way.
        for (int x = 0; x < width; x += 2) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                rotated[i++] = data[frameSize + y * width + x];
                rotated[i++] = data[frameSize + y * width + x + 1];
            }
        }
        return rotated;
    }

}
