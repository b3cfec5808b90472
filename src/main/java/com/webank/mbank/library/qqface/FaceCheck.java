/*
 * Converts the frame to a JPEG of its even-width part, decodes that to an RGB_565 bitmap, and runs
 * FaceDetector for one face, turning the eye distance into a width. The detector and the one-slot
 * faces array persist across calls and are rebuilt only when the bitmap size changes. One instance
 * must therefore handle one frame at a time.
 */
package com.webank.mbank.library.qqface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.FaceDetector;

import com.webank.mbank.common.utils.Logger;

import java.io.ByteArrayOutputStream;

/**
 * Finds a face in a camera preview frame (NV21) with the platform face detector and reports its
 * width in pixels of the frame.
 */
public class FaceCheck {
    /**
     * The detector gives the distance between the eyes; a face is about 2.2 times as wide.
     */
    private static final float FACE_WIDTH_PER_EYES_DISTANCE = 2.2f;

    private FaceDetector detector;
    private int detectorWidth;
    private int detectorHeight;
    private final FaceDetector.Face[] faces = new FaceDetector.Face[1];

    public static class FaceStatus {
        public float facew;
    }

    /**
     * Returns the face found in the frame, or null when there is none.
     */
    public FaceStatus DoDetectionProcess(byte[] frame, int width, int height) {
        // NV21 holds a full-size luma plane plus half as much chroma, so 640 by 480 needs 460800
        // bytes; shorter frames are rejected.
        if (frame == null || width <= 0 || height <= 0 || frame.length < width * height * 3 / 2) {
            return null;
        }
        // The detector needs an even width.
        int detectWidth = width & ~1;
        YuvImage image = new YuvImage(frame, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream(frame.length);
        if (!image.compressToJpeg(new Rect(0, 0, detectWidth, height), 80, out)) {
            Logger.e("FaceCheck", "frame to jpeg failed");
            return null;
        }
        byte[] jpeg = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // FaceDetector accepts only RGB_565 bitmaps.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        if (bitmap == null) {
            return null;
        }
        try {
            // A FaceDetector is fixed to the size it was built with, so a new frame size needs a
            // new one.
            if (detector == null || detectorWidth != bitmap.getWidth() || detectorHeight != bitmap.getHeight()) {
                detectorWidth = bitmap.getWidth();
                detectorHeight = bitmap.getHeight();
                detector = new FaceDetector(detectorWidth, detectorHeight, faces.length);
            }
            int count = detector.findFaces(bitmap, faces);
            if (count <= 0 || faces[0] == null) {
                return null;
            }
            FaceStatus status = new FaceStatus();
            // For example, eyes 40 px apart give a face width of 88 px.
            status.facew = faces[0].eyesDistance() * FACE_WIDTH_PER_EYES_DISTANCE;
            return status;
        } finally {
            // Frees the decoded pixels on every path, whether or not a face was found.
            bitmap.recycle();
        }
    }
}
