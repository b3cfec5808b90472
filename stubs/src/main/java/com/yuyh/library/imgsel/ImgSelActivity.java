// Stand-in for yuyh ImageSelector's picker screen (jcenter-only library). Instead of its own
// gallery grid it asks the system for images (ACTION_GET_CONTENT, image/*, several when
// multiSelect), copies each chosen image into the app's cache as a file, and returns RESULT_OK
// with the file paths (at most maxNum) in the string array list extra "result".
// RESULT_CANCELED when nothing is chosen. No layout: the screen has no view of its own.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImgSelActivity extends Activity {

    public static final String INTENT_RESULT = "result";
    private static final String EXTRA_MULTI = "imgsel_multi";
    private static final String EXTRA_MAX = "imgsel_max";
    private static final int PICK = 1;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImgSelActivity.class);
        // Only multiSelect and maxNum are passed on; the config's other settings have no effect on
        // this screen.
        intent.putExtra(EXTRA_MULTI, config.multiSelect);
        intent.putExtra(EXTRA_MAX, config.maxNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the picker is already open
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI, false));
        try {
            startActivityForResult(pick, PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<String>();
        if (resultCode == RESULT_OK && data != null) {
            int max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
            boolean multi = getIntent().getBooleanExtra(EXTRA_MULTI, false);
            ArrayList<Uri> uris = new ArrayList<Uri>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int limit = multi ? max : 1;
            // Images past the limit are dropped silently, whereas the library's own grid stops the
            // choice at maxNum.
            for (Uri uri : uris) {
                if (paths.size() >= limit) {
                    break;
                }
                String path = toPath(uri);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, paths));
        }
        finish();
    }

    /** A file path for the image: the path itself for a file Uri, else a copy in the cache. */
    private String toPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "imgsel");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "img_" + System.nanoTime() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w("ImgSelActivity", "cannot read " + uri, e);
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
