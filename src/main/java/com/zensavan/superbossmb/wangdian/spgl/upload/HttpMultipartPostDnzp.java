/*
 * Uploads one picked image plus an encrypted parameter string as a multipart POST in the
 * background, showing progress on that image's cell view. On success it stores the returned URL at
 * the given position in the image list. onPreExecute must run first, because it looks up the views
 * that later steps change. Progress and failures reach the views through the handler: failures
 * carry what 229988 and a text, progress carries an Integer percent. onPostExecute decodes and
 * parses the reply, then either fills the list and thumbnail or hands a failed status to
 * Urls.resetLogin.
 */
package com.zensavan.superbossmb.wangdian.spgl.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.spgl.adapter.ImagePickerAdapter;
import com.zensavan.superbossmb.wangdian.spgl.bean.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 店内展陈上传
 * HttpMultipartPostDnzp
 */
@SuppressLint("HandlerLeak")
public class HttpMultipartPostDnzp extends AsyncTask<String , Integer, String> {

	private Activity context;
	private View imgView;
	private JSONObject paramStr;
	private List<ImageItem> list;
	private int position;
	private String filePath;
	private String requestUrl;

	private ProgressDialog pd;
	/**
	 * Byte length of the whole multipart body, set just before execute so the progress callback
	 * can turn byte counts into percentages.
	 */
	private long totalSize;
	private ImageView iv_wd_imgshow;
	private ImageView iv_wd_del_icon;
	private View v_dnzp_progress_bg;
	private RelativeLayout rl_dnzp_progress;
	private RelativeLayout rl_dnzp_wait;
	private TextView tv_dnzp_wait;
	private ImageView iv_dnzp_success;// 上传成功图标
	private ProgressBar pb_dnzp_progress;
	private ImagePickerAdapter adapter;
	public HttpMultipartPostDnzp(Activity context, View imgView,
			JSONObject paramStr, List<ImageItem> list, int position, String filePath, String requestUrl){
		this.context = context;
		this.imgView = imgView;
		this.paramStr = paramStr;
		this.list = list;
		this.position = position;// position即图片在列表中的位置
		this.filePath = filePath;
		this.requestUrl = requestUrl;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		iv_wd_imgshow = (ImageView) imgView.findViewById(R.id.iv_wd_imgshow);
		iv_wd_del_icon = (ImageView) imgView.findViewById(R.id.iv_wd_del_icon);
		rl_dnzp_progress = (RelativeLayout) imgView.findViewById(R.id.rl_dnzp_progress);
		pb_dnzp_progress = (ProgressBar) imgView.findViewById(R.id.pb_dnzp_progress);
		v_dnzp_progress_bg = imgView.findViewById(R.id.v_dnzp_progress_bg);
		rl_dnzp_wait = (RelativeLayout) imgView.findViewById(R.id.rl_dnzp_wait);
		// The wait layer is shown before any bytes go out; the first progress message hides it
		// again.
		rl_dnzp_wait.setVisibility(View.VISIBLE);
		tv_dnzp_wait = (TextView) imgView.findViewById(R.id.tv_dnzp_wait);
		iv_dnzp_success = (ImageView) imgView.findViewById(R.id.iv_dnzp_success);
	}

	@Override
	protected String doInBackground(String... params) {

		HttpClient client = new DefaultHttpClient();
		BasicHttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(requestUrl);
		String responseBody = null;
		try {
			// 用CustomMultipartEntity以获得上传进度
			CustomMultipartEntity multipartEntity = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {

						@Override
						public void transferred( long num ) {
							// Percent written so far: with totalSize 2000 and num 500 this is
							// (500/2000.0)*100 = 25; the float division keeps it from truncating
							// to 0 before the multiply.
							int progress = (int) ((num / (float) totalSize) * 100);
							// A plain Message has what 0, which the handler treats as a progress
							// update whose obj is an Integer.
							Message message = new Message();
							message.obj = progress;
							// 通过Handler更新进度
							handler.sendMessage(message);
							Log.e("店内图片進度", " --》"+progress);

						}
					});
			multipartEntity.addPart("param",new StringBody(Urls.encString(paramStr, context), Charset
					.forName(HTTP.UTF_8)));

			multipartEntity.addPart("file", new FileBody(new File(filePath)));
			// Read after both parts are added and before execute, because the listener divides by
			// this value while the body is being sent.
			totalSize = multipartEntity.getContentLength(); // 获取上传字节总和
			httpPost.setEntity(multipartEntity);
			HttpResponse response = client.execute(httpPost, httpContext);
			int statusCode = response.getStatusLine().getStatusCode();
            // Only a 200 reply yields a body to parse; 404 and other codes put a readable error
            // text in its place, which onPostExecute then tries to decode like a normal reply.
            if (statusCode == 200) {
                if (response.getEntity() != null) {
                    responseBody = EntityUtils.toString(
							response.getEntity(), "UTF-8");
                }
            } else if(statusCode == 404){
                 responseBody= "请求页面服务器报错";
            }else{
                responseBody = "请求网络失败";
            }
		} catch (ConnectException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 229988;
			msg.obj = "连接网络失败，请删除重传";
			handler.sendMessage(msg);
		}
		catch (UnknownHostException e){
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 229988;
			msg.obj = "找不到服务器，请删除重传";
			handler.sendMessage(msg);
		}
		catch (ConnectTimeoutException ae){
			ae.printStackTrace();
			Message msg = new Message();
			msg.what = 229988;
			msg.obj = "图片文件上传超时，请删除重传";
			handler.sendMessage(msg);
		}
		catch (Exception e) {
			Message msg = new Message();
			msg.what = 229988;
			msg.obj = "上传图片网络连接失败，请删除重传";
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		return responseBody;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// 这里更新进度，会在publishProgress()后调用
		pb_dnzp_progress.setProgress(progress[0]);
	}


	@Override
	protected void onPostExecute(String result) {
		Log.e("result:", result+"");
		// Kept before decoding so the untouched reply, such as the error texts set for non-200
		// codes, can be shown if decoding or parsing throws.
		final String raw = result;
		try {

			result = Urls.decString(result);
			JSONObject jb = new JSONObject(result);
			if (jb.getString("status").equals("1")) {

				JSONObject obj = jb.getJSONObject("data");
				JSONArray jsonArray = obj.getJSONArray("faceurl");
				// Every element writes the same list slot and thumbnail, so with several URLs only
				// the last one stays.
				for (int i = 0; i < jsonArray.length(); i++) {
					ImageItem item = new ImageItem();
					Object object = jsonArray.get(i);
					item.path = object.toString();
					list.set(position, item);//此处配置了对应的item;
					// A fixed query suffix is appended to the returned path before the image is
					// loaded into the cell's thumbnail view.
					String thumPath = item.path+"?x-oss-process=image/resize,m_pad,w_300,h_300";
					ImageLoader.getInstance().displayImage(thumPath,iv_wd_imgshow);
					iv_dnzp_success.setVisibility(View.VISIBLE);
				}
			} else {
				// Any status other than "1" is wrapped with its message and handed to
				// Urls.resetLogin.
				BaseBean baseBean = new BaseBean();
				baseBean.setMsg(jb.getString("msg"));
				baseBean.setStatus(jb.getString("status"));
				Urls.resetLogin(context, baseBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A null result means doInBackground already posted its own failure message, so
			// nothing more is sent.
			if (raw != null) {
				sendFailure(raw);
			}
		}catch (Exception e){
			e.printStackTrace();
			if (raw != null) {
				sendFailure(raw);
			}
		}
	}

	/**
	 * Uses the same failure code as the upload errors, so the cell switches to its retry state and
	 * the text shows as a toast.
	 */
	private void sendFailure(String text) {
		Message msg = new Message();
		msg.what = 229988;
		msg.obj = text;
		handler.sendMessage(msg);
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}


	/**
	 * Built when the task object is constructed, so messages are handled on that thread's looper,
	 * not on the upload thread that sends them.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			// 229988 puts the cell into its failed state; 229999 only shows a toast; any other
			// code must carry an Integer percent in obj, or the cast throws.
			if(msg.what == 229988){
				rl_dnzp_progress.setVisibility(View.GONE);
				rl_dnzp_wait.setVisibility(View.VISIBLE);
				tv_dnzp_wait.setText("文件上传失败，请重新上传");
				ShowUtil.showToast(context, msg.obj.toString());
			}else if(msg.what == 229999){
				ShowUtil.showToast(context, msg.obj.toString());
			}else {
				pb_dnzp_progress.setProgress((Integer) msg.obj);
				int isvisable = (Integer) msg.obj;
				// A value from 0 to 99 shows the progress layer and hides the wait layer; exactly
				// 100 hides the progress layer, and the success icon appears only once the reply
				// is parsed.
				if (isvisable >= 0 && isvisable <= 99) {// 进度
					rl_dnzp_progress.setVisibility(View.VISIBLE);
					rl_dnzp_wait.setVisibility(View.GONE);
				} else if (isvisable == 100) {// 上传完成
					rl_dnzp_progress.setVisibility(View.GONE);
				}
			}
		}
	};
}
