/*
 * Uploads one picture with an encoded JSON parameter as a multipart POST and shows the returned
 * image in a single image view, storing its server path as that view's tag. onPreExecute caches
 * the child views; doInBackground streams a CustomMultipartEntity whose listener converts bytes
 * sent into a percentage and posts it to a main-looper handler, which hides ll_paizhao_btn and
 * shows the progress layout until 100. A Timer counts seconds in recLen, and past 60 ticks
 * progress messages add a network warning. Failures post code 229988; onPostExecute parses the
 * decoded reply.
 */
package com.zensavan.superbossmb.wangdian.setting.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.estewardslib.base.BaseBean;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.url.Urls;
import com.zensavan.superbossmb.wangdian.spgl.bean.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HttpMultipartPostMt extends AsyncTask<String, Integer, String> {
    private Activity context;
    private ProgressDialog pd;
    /**
     * Full body length from getContentLength, set before execute so the listener can divide by it
     * during the write.
     */
    private long totalSize;
    private String filePath;
    private String requestUrl;
    private JSONObject paramStr;
    /**
     * Container searched for the child views in onPreExecute; the image itself is iv_wd_set_mentou
     * inside it.
     */
    private View imgView;

    private LinearLayout ll_paizhao_btn;
    private TextView tv_mentou_msg;
    private ImageView iv_wd_set_mentou;
    private RelativeLayout rl_mentou_progress;
    private ProgressBar pb_mentou_progress;
    private View v_mentou_progress_bg;


    // 上传总时长
    private int recLen = 0;
    /**
     * Single Timer for this task: started in doInBackground, it ticks recLen once a second on its
     * own thread until cancelled on completion, on the 60-tick flag or in onProgressUpdate.
     */
    private Timer timer = new Timer();

    public HttpMultipartPostMt(Activity context, View imgView, JSONObject paramStr, String filePath, String requestUrl) {
        this.context = context;
        this.imgView = imgView;
        this.paramStr = paramStr;
        this.filePath = filePath;
        this.requestUrl = requestUrl;
    }

    /**
     * Runs on the UI thread and only caches the child views; no visibility changes until the first
     * handler message.
     */
    @Override
    protected void onPreExecute() {

        tv_mentou_msg = (TextView) imgView.findViewById(R.id.tv_mentou_msg);
        ll_paizhao_btn = (LinearLayout) imgView.findViewById(R.id.ll_paizhao_btn);
        iv_wd_set_mentou = (ImageView) imgView.findViewById(R.id.iv_wd_set_mentou);
        rl_mentou_progress = (RelativeLayout) imgView.findViewById(R.id.rl_mentou_progress);
        pb_mentou_progress = (ProgressBar) imgView.findViewById(R.id.pb_mentou_progress);
        v_mentou_progress_bg = imgView.findViewById(R.id.v_mentou_progress_bg);

    }

    @Override
    protected String doInBackground(String... params) {
        String serverResponse = null;
        recLen = 0;
        // First tick after one second, then every second, so recLen approximates the seconds since
        // the upload began.
        timer.schedule(task, 1000, 1000);
        HttpClient httpClient = new DefaultHttpClient();
        BasicHttpContext httpContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(requestUrl);
        try {
            CustomMultipartEntity multipartContent = new CustomMultipartEntity(
                    new CustomMultipartEntity.ProgressListener() {
                        @Override
                        public void transferred(long num) {
                            // Cumulative bytes over total body length as a truncated percentage:
                            // 30000 of 120000 bytes gives 25, the final write gives 100.
                            int progressNum = (int) ((num / (float) totalSize) * 100);
                            Message msg = new Message();
                            // At 60 or more the timer is stopped, so recLen stays there and every
                            // later progress message carries what 1; earlier ones carry 2.
                            if (recLen >= 60) {
                                timer.cancel();
                                msg.what = 1;
                            }else{
                                msg.what = 2;
                            }
                            msg.obj = progressNum;
                            // Posted because this callback runs on the background thread writing
                            // the request body, not on the UI thread.
                            handler.sendMessage(msg);
                            Log.e("進度", " --》" + progressNum);
                        }
                    });

            multipartContent.addPart("param", new StringBody(Urls.encString(paramStr, context), Charset.forName("UTF-8")));
            multipartContent.addPart("file", new FileBody(new File(filePath)));
            // Read after both parts are added and before execute, since the listener divides by it
            // during writing.
            totalSize = multipartContent.getContentLength();
            httpPost.setEntity(multipartContent);
            HttpResponse response = httpClient.execute(httpPost, httpContext);
            // The body is read before the status is checked, so a non-200 reply still returns its
            // text to onPostExecute besides posting the failure message.
            serverResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

            if (response.getStatusLine().getStatusCode() == 200) {
                serverResponse = serverResponse;
            } else {
                // 404 and other codes get different toast texts but identical failure handling in
                // handler.
                if (response.getStatusLine().getStatusCode() == 404) {
                    handler.sendMessage(handler.obtainMessage(229988, "请求页面服务器报错"));
                } else {
                    handler.sendMessage(handler.obtainMessage(229988, "请求网络失败"));
                }
            }

        } catch (ConnectException e) {
            // The specific network exceptions are caught before the general Exception so each gets
            // its own message; all post code 229988.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 229988;
            msg.obj = "连接网络失败，请重新上传，请删除重传";
            handler.sendMessage(msg);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 229988;
            msg.obj = "当前网络环境较差，请更换网络";
            handler.sendMessage(msg);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 229988;
            msg.obj = "图片文件上传超时，请删除重传";
            handler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 229988;
            msg.obj = "上传图片网络连接失败，请删除重传";
            handler.sendMessage(msg);
            e.printStackTrace();
        }
        return serverResponse;
    }

    /**
     * Bound explicitly to the main looper, so its view updates run on the UI thread whichever
     * thread builds the task; overriding dispatchMessage routes every message into this switch.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // Code 229988 is the failure path: set a retry text, show ll_paizhao_btn again, hide
            // the progress layout and toast the message from obj.
            if (msg.what == 229988) {
                tv_mentou_msg.setText("文件上传失败，请重新上传");
                ll_paizhao_btn.setVisibility(View.VISIBLE);
                rl_mentou_progress.setVisibility(View.GONE);
                ShowUtil.showToast(context, msg.obj.toString());
            } else if (msg.what == 229999) {
                ShowUtil.showToast(context, msg.obj.toString());
            } else {
                // Any other code carries a percentage in obj; code 1 also warns about the network
                // and stops the timer.
                if(msg.what==1){
                    ShowUtil.showToast(context,"当前网络环境较差，请更换网络");
                    timer.cancel();
                }
                pb_mentou_progress.setProgress((int) msg.obj);
                int a = (int) msg.obj;
                // 0 to 99 makes ll_paizhao_btn INVISIBLE, which keeps its layout space, and shows
                // the progress layout; 100 restores the button and hides the progress.
                if (a >= 0 && a <= 99) {
                    ll_paizhao_btn.setVisibility(View.INVISIBLE);
                    rl_mentou_progress.setVisibility(View.VISIBLE);
                } else if (a == 100) {
                    ll_paizhao_btn.setVisibility(View.VISIBLE);
                    rl_mentou_progress.setVisibility(View.GONE);


                }
            }
        }
    };

    /**
     * Runs only if progress is published; it stops the timer and sets the bar to the first value.
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        // setting progress percentage
        timer.cancel();
        pb_mentou_progress.setProgress(progress[0]);

    }

    /**
     * Runs on the UI thread with doInBackground's result; the timer is stopped first in every
     * case.
     */
    @Override
    protected void onPostExecute(String result) {
        timer.cancel();

        Log.e("result:", "" + result);
        try {
            // Any exception from decoding or parsing is only printed, leaving the view as handler
            // last set it.
            JSONObject object = new JSONObject(Urls.decString(result));
            // On status "1" each path in data.faceurl is loaded into iv_wd_set_mentou and stored
            // as its tag, so the last path remains; an empty array changes nothing.
            if (object.getString("status").equals("1")) {
                JSONArray arr = object.getJSONObject("data").getJSONArray("faceurl");
                for (int i = 0; i < arr.length(); i++) {
                    ImageItem item = new ImageItem();
                    item.path = arr.get(i).toString();
                    // 显示照片
                    ImageLoader.getInstance().displayImage(item.path, iv_wd_set_mentou);
                    iv_wd_set_mentou.setTag(item.path);
                }

            } else {
                // Any other status is wrapped in a BaseBean with the server's msg and status and
                // passed to Urls.resetLogin.
                BaseBean baseBean = new BaseBean();
                baseBean.setMsg(object.getString("msg"));
                baseBean.setStatus(object.getString("status"));
                Urls.resetLogin(context, baseBean);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the Timer's own thread; the upload listener reads recLen from the background thread.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            recLen++;
            Log.e("上传進度", " --》" + recLen);
        }
    };

    /**
     * Only logs to standard output; AsyncTask skips onPostExecute after cancellation, so nothing
     * else here reacts.
     */
    @Override
    protected void onCancelled() {
        System.out.println("cancle");
    }
}
