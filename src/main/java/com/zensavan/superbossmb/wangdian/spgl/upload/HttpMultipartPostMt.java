/*
 * Uploads one picked image and an encrypted parameter string as a multipart POST, as
 * HttpMultipartPostDnzp does, but with 6-second connect and read timeouts and a seconds counter
 * that flags a slow network. onPreExecute must run first to look up the cell views that the
 * handler and onPostExecute use. A Timer advances recLen once a second during the upload, and the
 * progress callback sends what 1 instead of 2 once it reaches 60. All failures, including non-200
 * replies, go straight to the handler as what 229988, so onPostExecute gets a body only for a 200
 * reply.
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
import com.example.estewardslib.util.ImageloadUtil;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.spgl.bean.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HttpMultipartPostMt extends AsyncTask<String , Integer, String> {

	private Activity context;
	private View imgView;
	private JSONObject paramStr;
	private List<ImageItem> list;
	private int position;
	private String filePath;
	private String requestUrl;

	private ProgressDialog pd;
	/**
	 * Byte length of the whole multipart body; the progress callback divides by it.
	 */
	private long totalSize;
	private ImageView iv_wd_imgshow;
	private ImageView iv_wd_del_icon;
	private View v_dnzp_progress_bg;
	private RelativeLayout fl_dnzp_progress;
	private RelativeLayout rl_dnzp_wait;
	private TextView tv_dnzp_wait;
	private ImageView iv_dnzp_success;// 上传成功图标
	private ProgressBar pb_dnzp_progress;

	public HttpMultipartPostMt(Activity context, View imgView,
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
		// The layout id rl_dnzp_progress is stored in the field fl_dnzp_progress, which is the
		// layer the handler shows and hides.
		fl_dnzp_progress = (RelativeLayout) imgView.findViewById(R.id.rl_dnzp_progress);
		pb_dnzp_progress = (ProgressBar) imgView.findViewById(R.id.pb_dnzp_progress);
		v_dnzp_progress_bg = imgView.findViewById(R.id.v_dnzp_progress_bg);
		rl_dnzp_wait = (RelativeLayout) imgView.findViewById(R.id.rl_dnzp_wait);
		tv_dnzp_wait = (TextView) imgView.findViewById(R.id.tv_dnzp_wait);
		iv_dnzp_success = (ImageView) imgView.findViewById(R.id.iv_dnzp_success);
	}

	/**
	 * Seconds since doInBackground started; task advances it on the Timer thread and the upload
	 * callback reads it.
	 */
	private int recLen=0;	//表示秒数
	private Timer timer  = new Timer();
	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			// 229988 puts the cell into its failed state with a toast; 229999 only toasts; any
			// other code must carry an Integer percent in obj.
			if(msg.what == 229988){
				fl_dnzp_progress.setVisibility(View.GONE);
				rl_dnzp_wait.setVisibility(View.VISIBLE);
				tv_dnzp_wait.setText("文件上传失败，请重新上传");
				ShowUtil.showToast(context, msg.obj.toString());
			}else if(msg.what == 229999){
				ShowUtil.showToast(context, msg.obj.toString());
			}else {
				// what 1 arrives once 60 ticks have passed, so the warning toast shows, the timer
				// stops, and the percent below is still applied. Because recLen stops changing
				// after the cancel, every later callback also sends what 1 and repeats the toast.
				if(msg.what==1){
					ShowUtil.showToast(context, "当前网络环境较差，请更换网络");
					timer.cancel();
				}
				pb_dnzp_progress.setProgress((Integer) msg.obj);
				int isvisable = (Integer) msg.obj;
				if (isvisable >= 0 && isvisable <= 99) {// 进度
					fl_dnzp_progress.setVisibility(View.VISIBLE);
					rl_dnzp_wait.setVisibility(View.GONE);
				} else if (isvisable == 100) {// 上传完成
					fl_dnzp_progress.setVisibility(View.GONE);
				}
			}
		}
	};
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			recLen++;
			Log.e("上传進度", " --》"+recLen);
		}
	};
	@Override
	protected String doInBackground(String... params) {
		recLen=0;
		// The first tick comes after one second, then one every second until the callback, the
		// handler or onPostExecute cancels the timer.
		timer.schedule(task, 1000, 1000);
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
							// Same percent as in HttpMultipartPostDnzp: num 1500 of totalSize 3000
							// gives (1500/3000.0)*100 = 50.
							final int progress = (int) ((num / (float) totalSize) * 100);
							final Message message = new Message();
							// At 60 or more ticks, about a minute into the upload, the timer is
							// stopped and the message is marked what 1 so the handler warns about
							// the network.
							if(recLen>=60){
								timer.cancel();
								message.what = 1;
							}else {
								message.what = 2;
							}
							message.obj = progress;
							// 通过Handler更新进度
							handler.sendMessage(message);
							Log.e("店内图片進度", " --》"+progress);
						}
					});
			multipartEntity.addPart("param",new StringBody(Urls.encString(paramStr, context), Charset
					.forName(HTTP.UTF_8)));
			multipartEntity.addPart("file", new FileBody(new File(filePath)));
			// Must be set before execute, since the listener divides by it during the send.
			totalSize = multipartEntity.getContentLength(); // 获取上传字节总和
			httpPost.setEntity(multipartEntity);
			//请求超时
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 6 * 1000);
			//读取超时
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					new Integer(6 * 1000));
			HttpResponse response = client.execute(httpPost, httpContext);
			int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                if (response.getEntity() != null) {
                    responseBody = EntityUtils.toString(
							response.getEntity(), "UTF-8");
                }
            } else if(statusCode == 404){
                 // Non-200 replies are reported here at once and leave responseBody null, so
                 // onPostExecute gets null for them.
                 handler.sendMessage(handler.obtainMessage(229988, "请求页面服务器报错"));
            }else{
                handler.sendMessage(handler.obtainMessage(229988, "请求网络失败"));
            }
		} catch (ConnectException e){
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
			msg.obj = "当前网络环境较差，请更换网络";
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
		timer.cancel();
		pb_dnzp_progress.setProgress(progress[0]);
	}


	@Override
	protected void onPostExecute(String result) {
		// Stops the timer whether the upload succeeded or failed; cancelling a Timer that is
		// already cancelled has no effect.
		timer.cancel();
		Log.e("result:", result+"");
		try {
			result = Urls.decString(result);
			JSONObject jb = new JSONObject(result);
			if (jb.getString("status").equals("1")) {
				JSONObject obj = jb.getJSONObject("data");
				JSONArray jsonArray = obj.getJSONArray("faceurl");
				// An accepted reply with no URLs leaves the cell showing a failure text that asks
				// for the image to be removed and uploaded again.
				if(jsonArray.length()==0){
					iv_dnzp_success.setVisibility(View.GONE);
					rl_dnzp_wait.setVisibility(View.VISIBLE);
					tv_dnzp_wait.setText("上传照片失败，请删除重传");
				}else {
					// Each element overwrites the same list slot and thumbnail, so only the last
					// URL is kept.
					for (int i = 0; i < jsonArray.length(); i++) {
						ImageItem item = new ImageItem();
						item.path =jsonArray.get(i).toString() ;
						list.set(position, item);//此处配置了对应的item;
						String thumPath = item.path+"?x-oss-process=image/resize,m_pad,w_300,h_300";
						ImageLoader.getInstance().displayImage(thumPath, iv_wd_imgshow, ImageloadUtil.defaultOptions);
						iv_dnzp_success.setVisibility(View.VISIBLE);
					}
				}

			} else {
				// Other status values go to Urls.resetLogin together with the server's message.
				BaseBean baseBean = new BaseBean();
				baseBean.setMsg(jb.getString("msg"));
				baseBean.setStatus(jb.getString("status"));
				Urls.resetLogin(context, baseBean);
			}
		} catch (JSONException e) {
			// Decode and parse errors are only logged here; unlike in HttpMultipartPostDnzp, no
			// failure message reaches the cell.
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();

		}
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

}
