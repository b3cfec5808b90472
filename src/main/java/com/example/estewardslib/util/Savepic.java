/*
 * Downloads an image URL on a new thread and writes it to a millisecond-named .jpg under
 * MyESteward/ImagePic on external storage, with a wait dialog up while the request runs. After a
 * successful write, a message to the Handler shows a toast with the saved path on the UI thread.
 * toastPath and file are written by the download thread and toastPath is read by that handler.
 */
package com.example.estewardslib.util;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Savepic {
		protected final String wating_txt = "请稍等...";
		Activity activity;
		/**
		 * Set back to null after hiding, so the next showProgressBar builds a new dialog.
		 */
		private WaitProgressDialog wating_dialog;
		private String toastPath;
		File file;
	    public Savepic(Activity activity){
			this.activity=activity;
		}
		public void showProgressBar(){
			if(wating_dialog == null){
				wating_dialog = new WaitProgressDialog(activity);
			}
			wating_dialog.show();
		}
		public void hideProgressBar(){
			// Called from the download thread; the dialog is hidden on the UI thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if(wating_dialog == null){
						return;
					}
					wating_dialog.hide();
					wating_dialog = null;
				}
			});
		}
		
		/**
		 * 下载网络图片并保存到本地。
		 * @param imagePath 图片地址
		 */
	
		public  void savaPic(final String imagePath){
			// Runs on the caller's thread, so savaPic has to be called from the UI thread.
			showProgressBar();
			new Thread(){
				public void run() {
				try {
					URL url=new URL(imagePath);
					HttpURLConnection conn=(HttpURLConnection) url.openConnection();
					// Only the connect timeout is set here.
					conn.setConnectTimeout(6000);
					// Any status other than 200 throws, the catch below hides the dialog, and no
					// toast is shown.
					if(conn.getResponseCode()==200){
						InputStream is=conn.getInputStream();
						Boolean isExternalStorageWriteable = Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED);
						if (isExternalStorageWriteable) {
							hideProgressBar();
							file=new File(Environment.getExternalStorageDirectory()+"/MyESteward/ImagePic");
							if(!file.exists()){
								file.mkdirs();
							}
							File filename=new File(file,System.currentTimeMillis()+".jpg");
							if(!filename.exists()){
							filename.createNewFile();
							toastPath=filename.getAbsolutePath();
							readAsFile(is, filename);
							}
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						}else{
							hideProgressBar();
						}
					}else{
						throw new RuntimeException("请求url失败");
					}
				} catch (Exception e) {
					hideProgressBar();
					e.printStackTrace();
				}
				}
			}.start();
		}
		
		/**
		 * Bound to the Looper of the thread that constructs Savepic; what 0 is the only code it
		 * handles.
		 */
		Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.what==0){
					Toast toast = Toast.makeText(activity, "图片已保存到:" + toastPath, Toast.LENGTH_LONG);
					toast.show();
				}
			};
		};
		/**
			 * 将输入流中的数据读取出来并保存到文件中
			 * @param inStream
			 * @param file
			 * @throws Exception
			 */
			public static void readAsFile(InputStream inStream, File file) throws Exception{
				FileOutputStream outStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = -1;
				//将inStream中的数据写入到outStream
				while( (len=inStream.read(buffer)) !=  -1){
					outStream.write(buffer, 0, len);
				}
				outStream.close();
				inStream.close();
			}
}
