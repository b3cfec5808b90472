/*
 * Sends a product's images and its JSON description to a server as one multipart POST on a
 * background thread, then reacts to the server's reply. onPreExecute reads sjStatus and isUpdate
 * from the params map and shows a progress bar. doInBackground writes each image to be sent as a
 * temp JPEG, attaches the images under the parts "file" and "decpic" with the encoded JSON under
 * "param", posts the request, and reduces the reply to one result string. onPostExecute turns that
 * string into a toast or into the start of the next screen. The spxxno field is shared by these
 * steps: it starts from the third execute argument, may be replaced by the server's returned
 * value, and falls back to the JSON's "spxxNo" when empty.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.spgl.bean.ImageItem;
import com.zensavan.superbossmb.wangdian.spgl.util.ActivityCollector;
import com.zensavan.superbossmb.wangdian.spgl.util.PictureUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@SuppressWarnings({ "deprecation", "rawtypes" })
public class CommodityUploadImage extends AsyncTask<String, String, String> {

	private JSONObject commdityJson;
	private List<ImageItem> mentouList;
	private List<ImageItem> miaoshuList;
	private Map params;
	private Activity activity;
	private String previewurl;
	private String sjStatus;
	private String spxxno="";
	private boolean isUpdate;
	public CommodityUploadImage(List<ImageItem> mentouList,
			List<ImageItem> miaoshuList, JSONObject commdityJson,
			Activity activity, Map params) {
		this.mentouList = mentouList;
		this.miaoshuList = miaoshuList;
		this.commdityJson = commdityJson;
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected void onPreExecute() {
		sjStatus = (String) params.get("sjStatus");
		// The cast unboxes the value, so params must hold a Boolean under "isUpdate"; a missing
		// key throws on the UI thread before the progress bar appears.
		isUpdate=(boolean)params.get("isUpdate");
		((BaseActivity) activity).showProgressBar();
	}

	@Override
	protected String doInBackground(String... strings) {
		String url = strings[0];
		// execute needs at least three arguments: index 0 is the URL and index 2 the starting
		// spxxno; index 1 is not read here.
		spxxno=strings[2];
		HttpPost httpPost = new HttpPost(url);
		HttpContext httpcontext = new BasicHttpContext();
		HttpResponse response;
		String value = null;
		try {
			MultipartEntity mpEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// An image is skipped only when its mimeType is exactly the string "true"; a null or
			// any other value sends it, and both branches do the same thing.
			for (ImageItem pic : mentouList) {
				if (pic.mimeType == null)
					compressImages(mpEntity, "file", pic);
				else if (!pic.mimeType.equals("true"))
					compressImages(mpEntity, "file", pic);
			}
			for (ImageItem pic : miaoshuList) {
				if (pic.mimeType == null)
					compressImages(mpEntity, "decpic", pic);
				else if (!pic.mimeType.equals("true"))
					compressImages(mpEntity, "decpic", pic);
			}
			String commdityJsonString = Urls.encString(commdityJson, activity);
			StringBody commdityString = new StringBody(commdityJsonString,
					Charset.forName("UTF-8"));
			mpEntity.addPart("param", commdityString);
			httpPost.setEntity(mpEntity);
			response = new DefaultHttpClient().execute(httpPost, httpcontext);
			// Outcomes: 200 with status "1" gives "true"; 200 with any other status gives the
			// server's msg; 404, 500 and 413 give fixed messages; any other code gives null, which
			// onPostExecute shows as a generic failure.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					value = EntityUtils.toString(response.getEntity(), "UTF-8");
					JSONObject json = new JSONObject(Urls.decString(value));
					if(json.getString("status").equals("1")){
						// org.json's getString renders a JSON null as the text "null", so this
						// check keeps spxxno unchanged when the server sends no data object.
						if(!json.getString("data").equals("null")){
							JSONObject data=json.getJSONObject("data");
							spxxno=data.getString("spxxno");
						}
						value="true";
					}else if(json.getString("status").equals("0")){
						value=json.getString("msg").toString();
					}else{
						value=json.getString("msg").toString();
					}
				}
			} else if (response.getStatusLine().getStatusCode() == 404) {
				value = "请求页面服务器报错";
			} else if (response.getStatusLine().getStatusCode() == 500) {
				value = "服务器500内部错误";
			}  else if (response.getStatusLine().getStatusCode() == 413) {
				value = "上传图片过大";
			}else {
				value = null;
			}
			// If any earlier step throws, the catch blocks below only log it, and the method
			// returns value as it stood at that point, null when no response body was read.
			deleteAllTmpFile();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		return value;
	}

	/** 压缩图片并添加到post请求里 */
	public void compressImages(MultipartEntity mpEntity, String key,
			ImageItem imageItem) {
		// Second-resolution timestamps mean two images with the same file name handled in the same
		// second get the same temp name, and saveFile overwrites the first.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String time = sdf.format(curDate);
		// 1.压缩图片
		try {
			Bitmap bmap = PictureUtil.getSmallBitmap(imageItem.path);
			String[] strs = imageItem.path.split("\\/");
			// Only the last '/'-separated segment is kept, so a path ending in "a.jpg" becomes
			// "yyyyMMddHHmmss_a.jpg" with the current time filled in.
			String fileName = time + "_" + strs[strs.length - 1];
			// 2.保存压缩后的图片，并得到路径
			String path = saveFile(bmap, fileName);
			// 3.根据得到的路径创建文件
			File file = new File(path);
			FileBody img = new FileBody(file);
			mpEntity.addPart(key, img);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Bitmap compressImage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		// Size is counted in whole kilobytes by integer division, so an output up to 1023 bytes
		// above 300 KB still ends the loop.
		while (baos.toByteArray().length / 1024 > 300) { // 循环判断如果压缩后图片是否大于300kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		if(bitmap != null)
			return bitmap;
		else{
			return null;
		}
	}

	// Writes the bitmap at JPEG quality 100 into filesDir/htd/tmp/, creating the directory if
	// needed, and returns the file's path for the FileBody.
	public String saveFile(Bitmap bm, String fileName) throws IOException {
		String path = activity.getApplicationContext().getFilesDir()
				.getAbsolutePath() + "/htd/tmp/";
		File dirPath = new File(path);
		if (!dirPath.exists())
			dirPath.mkdirs();
		File file = new File(path + fileName);
		if(!file.exists())
			file.createNewFile();
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();
		return file.getPath();
	}

	public void deleteAllTmpFile() {
		String path = activity.getApplicationContext().getFilesDir()
				.getAbsolutePath() + "/htd/tmp/";
		File dirPath = new File(path);
		// 目录非空时无法直接删除，先删除其中的文件
		File[] files = dirPath.listFiles();
		// listFiles returns null when the directory does not exist, which this check covers; the
		// directory itself can be removed only once it is empty.
		if (files != null) {
			for (File file : files)
				file.delete();
		}
		dirPath.delete();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(String result) {
		((BaseActivity) activity).hideProgressBar();
		// Null covers both an unexpected status code and an exception in doInBackground.
		if (result == null) {
			ShowUtil.showToast(activity, "添加商品失败");
		} else {
			try {
				if (!result.equals("true")) {
					ShowUtil.showToast(activity, result);
				} else {
					Intent intent = null;
					// Only the exact value "on" picks the first screen; any other value opens the
					// other one.
					if (sjStatus.equals("on")) {
						intent = new Intent(activity,
								SpglAddCommoditySJActivity.class);
					} else {
						intent = new Intent(activity,
								SpglAddCommodityActivityOk.class);
					}
					intent.putExtra("sjStatus", sjStatus);
					// An empty spxxno means neither execute nor the server supplied one, so the
					// code from the submitted JSON is used instead.
					if(spxxno.equals("")){
						spxxno=commdityJson.getString("spxxNo");
					}
					intent.putExtra("spxxno",spxxno);
					intent.putExtra("update", isUpdate);
					activity.startActivity(intent);
					ActivityCollector.addActivity(activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {

	}
}
