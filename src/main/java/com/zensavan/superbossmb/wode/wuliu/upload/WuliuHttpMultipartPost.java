/*
 * Uploads one image file as a multipart POST in the background and reflects its progress and
 * outcome in an image tile and a button. onPreExecute finds the tile's progress and wait views and
 * greys out and disables the button; doInBackground sends an encoded param part plus the file,
 * feeding byte counts as percentages through a main-looper Handler. onPostExecute decodes the
 * reply and, on status "1", writes the returned string into the YlglItem field chosen by tagName
 * and re-enables the button. Network exceptions reach the same handler with what 229988, which
 * hides the progress and shows a failure message.
 */
package com.zensavan.superbossmb.wode.wuliu.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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
import com.zensavan.superbossmb.wode.util.ViewParams;
import com.zensavan.superbossmb.wode.wuliu.bean.YlglItem;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class WuliuHttpMultipartPost extends AsyncTask<String, Integer, String> {
    private Activity context;
    private TextView button;
    private String filePath;
    /**
     * Shared with the caller; on success onPostExecute stores the returned value in one of its
     * image fields.
     */
    public YlglItem bean;
    private String tagName;
    private View imgView;
    private String requestUrl;
    /**
     * Encoded through Urls.encString into the param part of the request.
     */
    private JSONObject paramStr = new JSONObject();
    private RelativeLayout rl_progress;
    private ProgressBar pb_progress;
    private View v_progress_bg;
    private RelativeLayout rl_wait;
    private TextView tv_wait;
    /**
     * Set from the entity's content length before execute begins writing, so the listener divides
     * by the size of the whole body, boundaries included.
     */
    private long totalSize;
    /**
     * Computed once and reapplied after every background change, because setting a background can
     * reset a view's padding.
     */
    private int padding;
    private ImageView iv_success;

    public WuliuHttpMultipartPost(Activity context, TextView button, YlglItem bean, String tagName, View imgView, String filePath, String requestUrl) {
        this.context = context;
        this.button = button;
        this.bean = bean;
        this.tagName = tagName;
        this.imgView = imgView;
        this.filePath = filePath;
        this.requestUrl = requestUrl;
    }

    @Override
    protected void onPreExecute() {
        // Views are looked up inside imgView, so each task drives only the tile it was given.
        rl_progress = (RelativeLayout) imgView.findViewById(R.id.rl_sjgl_sfzface_progress);
        v_progress_bg = imgView.findViewById(R.id.v_sjgl_sfzface_progress_bg);
        pb_progress = (ProgressBar) imgView.findViewById(R.id.pb_sjgl_sfzface_progress);
        rl_wait = (RelativeLayout) imgView.findViewById(R.id.rl_sjgl_sfzface_wait);
        tv_wait = (TextView) imgView.findViewById(R.id.tv_sjgl_sfzface_wait);

        // Turns 15 density-independent units into pixels, e.g. a density of 2.0 gives 30 px top
        // and bottom.
        padding = (int) (new ViewParams().getWindowWidthAndHeight(context).density * 15);
        button.setBackground(ContextCompat.getDrawable(context, R.drawable.sb20_shape_gray_cc));
        // Stays disabled until the success branch of onPostExecute; failure paths leave it
        // disabled.
        button.setClickable(false);
        button.setPadding(0, padding, 0, padding);
    }

    @Override
    protected String doInBackground(String... path) {
        HttpClient httpClient = new DefaultHttpClient();
        BasicHttpContext httpContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(requestUrl);
        String response = null;
        try {
            // The listener is called on the thread writing the body, so it only posts messages and
            // leaves views to the handler; onProgressUpdate is not used.
            CustomMultipartEntity multipartContent = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                    // Example: 512 of 2048 bytes gives (512 / 2048.0) * 100 = 25. The message's
                    // what stays 0, so the handler treats it as progress.
                    int progress = (int) ((num / (float) totalSize) * 100);
                    Message msg = new Message();
                    msg.obj = progress;
                    handler.sendMessage(msg);
                    Log.e("店内图片進度", " --》" + progress);
                }
            });

            //请求的参数加密后上传
            multipartContent.addPart("param", new StringBody(Urls.encString(paramStr, context), Charset.forName("UTF-8")));
            multipartContent.addPart("file", new FileBody(new File(filePath)));
            // Must follow adding both parts, so the length covers them, and precede execute, which
            // triggers the writes that read totalSize.
            totalSize = multipartContent.getContentLength();
            // Send it
            httpPost.setEntity(multipartContent);
            HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
            // Only a 200 reply returns its body; 404 and other codes return fixed texts that
            // onPostExecute receives as if they were a body and that end in a catch block there if
            // they do not decode to JSON.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                if (httpResponse.getEntity() != null) {
                    response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                }
            } else {
                if (httpResponse.getStatusLine().getStatusCode() == 404) {
                    response = "请求页面服务器报错";
                } else {
                    response = "请求网络失败";
                }
            }

        } catch (ConnectException e) {
            e.printStackTrace();
            // what 229988 marks a network failure; the handler toasts this text with tagName
            // appended.
            Message message = new Message();
            message.what = 229988;
            message.obj = "连接网络失败，请删除重传";
            handler.sendMessage(message);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 229988;
            message.obj = "找不到服务器，请删除重传";
            handler.sendMessage(message);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 229988;
            message.obj = "图片文件上传超时，请删除重传";
            handler.sendMessage(message);
        } catch (Exception e) {
            // Catch-all for any other failure, reported the same way with a general upload text.
            Message msg = new Message();
            msg.what = 229988;
            msg.obj = "上传图片网络连接失败，请删除重传";
            handler.sendMessage(msg);
            e.printStackTrace();
        }
        // Stays null when an exception is caught; onPostExecute then fails inside its try block
        // and only shows the failure text.
        return response;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e("result:", "" + result);
        try {
            // The reply is decoded with Urls.decString before parsing; status and data are read as
            // strings.
            JSONObject jsonObject = new JSONObject(Urls.decString(result));
            if (jsonObject.getString("status").equals("1")) {
                String data = jsonObject.getString("data");
                // tagName picks which image field gets the returned value, e.g. "jsz" fills
                // driLicenseImg; a tag matching no case updates no field but still re-enables the
                // button.
                switch (tagName) {
                    case "idface"://身份证正面
                        bean.cardImgPos = data;
                        break;
                    case "idopop"://身份证反面
                        bean.cardImgOpp = data;
                        break;
                    case "jsz"://驾驶证
                        bean.driLicenseImg = data;
                        break;
                        case "benren"://本人
                        bean.driverImg = data;
                        break;
                    case "xsz"://行驶证
                        bean.travelImg = data;
                        break;
                    case "yyxkz"://运营许可证
                        bean.operationImg = data;
                        break;
                    case "cl"://车辆
                        bean.carImg = data;
                        break;
                }

                // Undoes onPreExecute: clickable again, orange background, and the padding
                // restored after the background change.
                button.setClickable(true);
                button.setBackground(ContextCompat.getDrawable(context, R.drawable.sb20_shape_orange));
                button.setPadding(0, padding, 0, padding);
            } else {
                // The server answered with another status: its msg is shown in the tile and handed
                // with the status to Urls.resetLogin as a BaseBean.
                rl_wait.setVisibility(View.VISIBLE);
                tv_wait.setText(jsonObject.getString("msg"));
                BaseBean bsb = new BaseBean();
                bsb.setMsg(jsonObject.getString("msg"));
                bsb.setStatus(jsonObject.getString("status"));
                Urls.resetLogin(context, bsb);  // 提示重新登录
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error and any other exception both show the same retry text in the tile.
            rl_wait.setVisibility(View.VISIBLE);
            tv_wait.setText("文件上传失败，请重新上传");
        } catch (Exception e) {
            e.printStackTrace();
            rl_wait.setVisibility(View.VISIBLE);
            tv_wait.setText("文件上传失败，请重新上传");
        }
    }

    /**
     * Bound to the main looper so the background thread's messages update views on the UI thread;
     * it overrides dispatchMessage and so handles each message itself.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 229988) {  //网络异常
                // Hides the progress overlay and shows the wait view with a retry text.
                rl_progress.setVisibility(View.GONE);
                rl_wait.setVisibility(View.VISIBLE);
                tv_wait.setText("文件上传失败，请重新上传");
                ShowUtil.showToast(context, msg.obj.toString() + " ---> " + tagName);

            } else if (msg.what == 229999) {
                // Shows the text as a toast without touching the tile.
                ShowUtil.showToast(context, msg.obj.toString());
            } else {
                // Progress messages carry an Integer in obj; 0 to 99 shows the progress view and
                // hides the wait view, 100 hides the progress view, and any other value only moves
                // the bar.
                int thisProgress = (int) msg.obj;
                if (thisProgress >= 0 && thisProgress <= 99) {
                    rl_progress.setVisibility(View.VISIBLE);
                    rl_wait.setVisibility(View.GONE);
                } else if (thisProgress == 100) {
                    rl_progress.setVisibility(View.GONE);
                }
                pb_progress.setProgress(thisProgress);
                Log.e("进度", "" + thisProgress);
            }

        }
    };

    @Override
    protected void onCancelled() {
        // Only logs; the button and tile keep the state onPreExecute set.
        System.out.println("cancle");
    }
}
