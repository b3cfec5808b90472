/*
 * Resolves the app's working directories and finds the newest file in a folder. getRootDir uses a
 * fixed subfolder on external storage when that storage is mounted and writable, otherwise the
 * app's internal files directory, and creates the folder if needed. getSubDir and getLogDir build
 * on that root, and each call checks storage again.
 */
package com.webank.mbank.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class FileUtils {

    public static File getLatestFile(String path) {
        File latestFile = null;
        try {
            if (!TextUtils.isEmpty(path)) {
                File filePath = new File(path);
                if (filePath != null && filePath.isDirectory()) {
                    File[] files = filePath.listFiles();
                    if (files != null && files.length > 0) {
                        latestFile = files[0];
                        for (File file : files) {
                            // Starts from the first entry and replaces it only on a strictly later
                            // lastModified, so among equal times the earliest in listFiles order
                            // wins. Returns null for a blank path, a non-directory, an empty
                            // folder or any error.
                            if (file.lastModified() > latestFile.lastModified()) {
                                latestFile = file;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e("FileUtils", ex);
        }
        Log.i("FileUtils", "latestFile:" + latestFile);
        return latestFile;
    }

    public static String getRootDir(Context context) {

        String rootPath = null;
        if (isExternalStorageWritable()) {
            rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "webank" + File.separator + "mbank";
        } else if (context != null) {
            rootPath = context.getFilesDir().getAbsolutePath();
        }

        // If external storage is not writable and context is null, rootPath is null here and new
        // File throws NullPointerException, so callers must pass a context unless storage is
        // writable.
        File rootDir = new File(rootPath);
        if (rootDir != null && !rootDir.exists()) {
            rootDir.mkdirs();
        }

        String rootDirPath = rootDir.getAbsolutePath();

        Logger.i("FileUtils", "RootDir:" + rootDirPath);

        return rootDirPath;
    }

    private static String getSubDir(Context context, String subDirName) {
        String rootDirPath = getRootDir(context);
        File subDir = new File(rootDirPath + File.separator + subDirName);
        if (subDir != null && !subDir.exists()) {
            subDir.mkdirs();
        }
        return subDir.getAbsolutePath();
    }

    private static boolean isExternalStorageWritable() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
                return true;
            }
        } catch (Exception ex) {
            Logger.e("FileUtils", ex);
        }
        return false;
    }

    public static String getLogDir(Context context)
    {
        return getSubDir(context, "log");
    }

}
