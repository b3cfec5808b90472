/*
 * Uploads one picture file with an encoded JSON parameter as a multipart POST, then shows the
 * result in a given item view and stores the returned path in the caller's list at the given
 * position. onPreExecute caches the item's child views; doInBackground builds a
 * CustomMultipartEntity whose listener turns bytes sent into a percentage and posts it to handler,
 * which switches between the progress and wait layouts. A Timer counts seconds in recLen, and
 * after 60 ticks progress messages also warn about the network. Failures post code 229988 with a
 * message; onPostExecute parses the decoded server reply.
 */
package com.zensavan.superbossmb.wangdian.setting.upload;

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
import com.zensavan.superbossmb.wangdian.setting.adapter.ImagePickerAdapter;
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
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HttpMultipartPostDnzp extends AsyncTask<String, Integer, String> {
    private Activity context;
    private ProgressDialog pd;
    /**
     * Full body length from getContentLength, set before execute so the listener can divide by it
     * while the body is written.
     */
    private long totalSize;
    /**
     * Caller's list whose entry at position is replaced by the uploaded image's server path on
     * success.
     */
    private List<ImageItem> list;
    private int position;
    private String filePath;
    private String requestUrl;
    ImagePickerAdapter adapter;
    /**
     * Sent through Urls.encString as the "param" text part of the request.
     */
    private JSONObject paramStr;
    private View view;
    private ImageView iv_wd_imgshow;
    private ImageView iv_wd_del_icon;
    private ProgressBar pb_dnzp_progress;
    private RelativeLayout rl_dnzp_progress;
    private RelativeLayout rl_dnzp_wait;
    private TextView tv_dnzp_wait;
    private ImageView iv_dnzp_success;
    // 上传总时长
    private int recLen = 0;
    /**
     * Single Timer for this task: started in doInBackground, it ticks recLen once a second on its
     * own thread until cancelled on completion, on the 60-tick flag or in onProgressUpdate.
     */
    private Timer timer = new Timer();

    public HttpMultipartPostDnzp(Activity context, View view, JSONObject paramStr, List<ImageItem> list, int position, String filePath, String requestUrl) {
        this.context = context;
        this.view = view;
        this.paramStr = paramStr;
        this.list = list;
        this.position = position;
        this.filePath = filePath;
        this.requestUrl = requestUrl;

    }

    /**
     * Runs on the UI thread before the upload; caches the child views that handler and
     * onPostExecute update and shows the wait layout at once.
     */
    @Override
    protected void onPreExecute() {
        iv_wd_imgshow = (ImageView) view.findViewById(R.id.iv_wd_imgshow);
        iv_wd_del_icon = (ImageView) view.findViewById(R.id.iv_wd_del_icon);
        rl_dnzp_progress = (RelativeLayout) view.findViewById(R.id.rl_dnzp_progress);
        pb_dnzp_progress = (ProgressBar) view.findViewById(R.id.pb_dnzp_progress);
        rl_dnzp_wait = (RelativeLayout) view.findViewById(R.id.rl_dnzp_wait);
        rl_dnzp_wait.setVisibility(View.VISIBLE);
        tv_dnzp_wait = (TextView) view.findViewById(R.id.tv_dnzp_wait);
        iv_dnzp_success = (ImageView) view.findViewById(R.id.iv_dnzp_success);

    }

    @Override
    protected String doInBackground(String... params) {
        String serverResponse = null;
        recLen = 0;
        // First tick after one second, then every second, so recLen approximates the seconds
        // elapsed since the upload began.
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
                            // 50000 of 200000 bytes gives 25, and the final write gives 100.
                            int progressNum = (int) ((num / (float) totalSize) * 100);
                            Message msg = new Message();
                            // recLen at 60 or more means about a minute has passed; the timer is
                            // then stopped, so recLen stays there and every later progress message
                            // carries what 1, while earlier ones carry 2.
                            if (recLen >= 60) {
                                timer.cancel();
                                msg.what = 1;
                            }else{
                                msg.what = 2;
                            }
                            msg.obj = progressNum;
                            // Posted rather than applied directly because this callback runs on
                            // the background thread that writes the request body.
                            handler.sendMessage(msg);
                            Log.e("店内图片進度", " --》" + progressNum);
                        }
                    });

            multipartContent.addPart("param", new StringBody(Urls.encString(paramStr,context), Charset.forName("UTF-8")));

            multipartContent.addPart("file", new FileBody(new File(filePath)));

            // Read after both parts are added and before execute, since the listener divides by it
            // during writing.
            totalSize = multipartContent.getContentLength();

            httpPost.setEntity(multipartContent);
            // Blocks this background thread until the server replies; the entity's writeTo runs
            // inside this call and drives the progress callbacks.
            HttpResponse response = httpClient.execute(httpPost, httpContext);
            // A response other than 200 is reported to the handler as a failure with a readable
            // message.
            if (response.getStatusLine().getStatusCode() == 200) {
                // Only a 200 reply with a body sets serverResponse; every other path returns null
                // to onPostExecute.
                if (response.getEntity() != null){
                    serverResponse = EntityUtils.toString(response.getEntity(),"UTF-8");}
            } else {
                // 404 and other codes get different toast texts but the same failure handling in
                // handler.
                if (response.getStatusLine().getStatusCode() == 404) {
                    handler.sendMessage(handler.obtainMessage(229988, "请求页面服务器报错"));
                } else {
                    handler.sendMessage(handler.obtainMessage(229988, "请求网络失败"));
                }
            }

        } catch (ConnectException e) {
            // The specific network exceptions are caught before the general Exception so each gets
            // its own message; all of them post code 229988.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 229988;
            msg.obj = "连接网络失败，请删除重传";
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
     * Built by the field initialisers, so it is bound to the looper of the thread constructing the
     * task; overriding dispatchMessage routes every message, hand-built or from obtainMessage,
     * into this switch.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Code 229988 is the failure path: hide the progress layout, show the wait layout with
            // a retry text and toast the message carried in obj.
            if (msg.what == 229988) {
                rl_dnzp_progress.setVisibility(View.GONE);
                rl_dnzp_wait.setVisibility(View.VISIBLE);
                tv_dnzp_wait.setText("文件上传失败，请重新上传");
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
                pb_dnzp_progress.setProgress((int) msg.obj);
                int a = (int) msg.obj;
                // 0 to 99 shows the progress layout in place of the wait layout; 100 hides the
                // progress layout, leaving the success icon to onPostExecute.
                if (a >= 0 && a <= 99) {
                    rl_dnzp_progress.setVisibility(View.VISIBLE);
                    rl_dnzp_wait.setVisibility(View.GONE);
                } else if (a == 100) {
                    rl_dnzp_progress.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Runs only if progress is published; it stops the timer and then sets the bar to the first
     * value.
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        // setting progress percentage
        timer.cancel();
        pb_dnzp_progress.setProgress(progress[0]);

    }

    /**
     * Runs on the UI thread with doInBackground's result, which is null after any failure; the
     * timer is stopped first in every case.
     */
    @Override
    protected void onPostExecute(String result) {
        timer.cancel();

        Log.e("result:", "" + result);
        try {
            // Any exception from decoding or parsing is only printed, so the view keeps whatever
            // state handler left it in.
            JSONObject object = new JSONObject(Urls.decString(result));
            // Status "1" means data.faceurl holds the returned image paths; an empty array hides
            // the success icon and shows a failure text in the wait layout.
            if (object.getString("status").equals("1")) {
                JSONArray arr = object.getJSONObject("data").getJSONArray("faceurl");

                if (arr.length() == 0) {
                    iv_dnzp_success.setVisibility(View.GONE);
                    rl_dnzp_wait.setVisibility(View.VISIBLE);
                    tv_dnzp_wait.setText("上传照片失败，请删除重传");

                } else {
                    // Each path replaces list[position] and is loaded into the preview, so with
                    // several paths the last one remains.
                    for (int i = 0; i < arr.length(); i++) {
                        ImageItem item = new ImageItem();
                        item.path = arr.get(i).toString();
                        list.set(position, item);
                        // 显示照片
                        ImageLoader.getInstance().displayImage(item.path, iv_wd_imgshow, ImageloadUtil.defaultOptions);
                        iv_dnzp_success.setVisibility(View.VISIBLE);
                    }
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
