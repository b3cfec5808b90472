/*
 * Creates, shrinks, saves, finds and deletes JPEG images in the htd/tmp folder under external
 * storage. getFilePath chains compressImage, which decodes a file and scales it down until it fits
 * a size limit, with saveFile, which writes the result there as a new timestamped JPEG; a failed
 * decode or write yields null. getFileName hands out an empty file with the same naming scheme,
 * and deleteAllPhoneFile empties the folder. getRealPathFromURI and deleteImage use MediaStore to
 * map a content URI to a path and to remove one image.
 */
package com.zensavan.superbossmb.wode.wuliu.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.example.estewardslib.util.ShowUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtil {
	/**
	 * 
	 * @function 创建并返回新图片文件的路径
	 * @throws IOException 
	 */
	public static String getFileName() throws IOException {
		final String savePath=Environment.getExternalStorageDirectory().getPath() +"/htd/tmp/";
		File file = new File(savePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Names are precise to the second, so two calls within one second return the same path,
		// and the existing file is kept rather than recreated.
		String imgName="wuliu_"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".jpeg";
		File file2 = new File(savePath+imgName);
		if (!file2.exists()) {
			file2.createNewFile();
		}
		return file2.getAbsolutePath();
	}
	/**
	 * 
	 * @function 获取压缩后的图片
	 */
	public static String getFilePath(Context mContext,String filePaht,int width) {
		String curNewFileName;
		Bitmap bitmap = compressImage(filePaht, mContext);
		if (bitmap == null) {
			return null;
		}
		try {
			curNewFileName = saveFile(mContext, bitmap, filePaht);
		} catch (IOException e) {
			e.printStackTrace();
			curNewFileName=null;
		}
		return curNewFileName;
	}
	private static Bitmap compressImage(String filePath, Context context) {
		// bitmap实例
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		// 矩阵
		Matrix matrix = new Matrix();
		if (bitmap != null) {
			// 最大图片的大小
			int maxSize = 13000;
			// setScale resets the matrix on each pass instead of compounding it, so each pass
			// shrinks the current bitmap to 90% per side, about 81% of its bytes. A 4000x3000
			// bitmap at 4 bytes per pixel is 46875 KiB and takes seven passes to reach about 10700
			// KiB, under the 13000 limit.
			while (true) {
				if (bitmap.getByteCount() / 1024 <= maxSize) {
					break;
				}
				matrix.setScale(0.9f, 0.9f);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
			}
		} else {
			// The null bitmap is returned, and getFilePath then returns null.
			ShowUtil.showToast(context, "图片不合规，请重新上传");
		}
		return bitmap;
	}
	/**
	 * 
	 * @function 保存文件
	 */
	public static String saveFile(Context mContext, Bitmap bitmap, String filePaht)
			throws IOException {
		final String savePath=Environment.getExternalStorageDirectory().getPath() +"/htd/tmp/";
		File file = new File(savePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		String imgName="wuliu_"+new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".jpeg";
		File file2 = new File(savePath+"/"+imgName);
		if (!file2.exists()) {
			file2.createNewFile();
		}
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
				new FileOutputStream(file2));
		// Quality 100 keeps full JPEG detail; any size reduction comes only from compressImage's
		// scaling.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
				bufferedOutputStream);
		bufferedOutputStream.flush();
		bufferedOutputStream.close();
		return file2.getPath();
	}
	/**
	 * 
	 * @function 获取真实的路径
	 */
	public static String getRealPathFromURI(Context mContext,Uri uri) {
		String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(mContext, uri, proj, null, null, null);
        // loadInBackground runs the query on the calling thread, and the path is read from the
        // first row only.
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(proj[0]);
        cursor.moveToFirst();
        return cursor.getString(column_index);
	}
	/**
	 * @function 删除手机上的图片
	 */
	public static void deleteAllPhoneFile(Context context) {
		final String savePath=Environment.getExternalStorageDirectory().getPath() +"/htd/tmp/";
		File file=new File(savePath);
		// One intent is reused, and its data is reset to each file before each broadcast.
		Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		if (file.exists()) {
			for (File f : file.listFiles()) {
				Uri uri = Uri.fromFile(f);
				intent.setData(uri);
				f.delete();
				context.sendBroadcast(intent);
			}
		}
	}
	/** 删除单张图片
	 */
	public static void deleteImage(String filePath, Context context){
        Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images
                .Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null);
        // A matching media store row is removed through its content URI; when there is no match,
        // the file is deleted directly.
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            context.getContentResolver().delete(contentUri, null, null);
        } else {
            File file = new File(filePath);
            file.delete();
        }
    }
}
