/*
 * Tests camera access by opening camera 0 and setting its display orientation. Any exception is
 * logged and gives false; on success the camera is released before true is returned.
 */
package com.webank.mbank.library.permission;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

public class CameraPermissionCheckUtil {

    /**
     * 检测是否有相机权限，无权限直接返回false
     */
    public static boolean isCameraAvailable(final Context context) {
        Camera camera = null;
        boolean isCameraAvailable = false;
        try {
            camera = Camera.open(0);
            camera.setDisplayOrientation(90);

            isCameraAvailable = true;
        } catch (final Exception e) {
            Log.e("CameraPermissionCheckUt", Log.getStackTraceString(e));
        }

        if (isCameraAvailable) {
            camera.release();
        }

        return isCameraAvailable;
    }
}
