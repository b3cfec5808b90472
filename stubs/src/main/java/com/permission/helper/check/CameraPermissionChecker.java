// Stand-in for the closed com.permission.helper library's camera check, used below API 23 where
// the grant is made at install: it reports the manifest grant.
package com.permission.helper.check;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class CameraPermissionChecker {

    private CameraPermissionChecker() {
    }

    public static boolean isGranted(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }
}
