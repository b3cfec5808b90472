/*
 * Shows one message's content, passed in the launching Intent as HTML, in a TextView. When that
 * content is missing or empty, it opens WebViewActivity instead, with a URL built from noticeid,
 * and closes itself.
 */
package com.zensavan.superbossmb.wode;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.example.estewardslib.base.BaseActivity;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.WebViewActivity;
import com.zensavan.superbossmb.util.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {

    private TextView tv_msg_detail;
    private String content;
    private Header header;
    private String noticeid;

    @Override
    protected int getLayoutId() {
        return R.layout.my_activity_messagedetail;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        header = new Header(this, this);
        header.initNaviBar("消息详情");
        tv_msg_detail = (TextView)findViewById(R.id.tv_msg_detail);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

        // Both extras are read through getExtras(), which is null for an Intent without extras.
        // content itself may be absent, which the check below handles.
        content = getIntent().getExtras().getString("content");
        noticeid = getIntent().getExtras().getString("noticeid");
        if (content != null && !content.equals("")) {
        tv_msg_detail.setText(Html.fromHtml(content));
       }else{
            // 无内容时打开网页详情
            Intent intent = new Intent(this, WebViewActivity.class);
            // The query parameter is this JSON object serialized with toString. A null noticeid
            // makes put remove that key, leaving only isFromMsg.
            JSONObject jsonObject = new JSONObject();
            try{
                jsonObject.put("noticeId", noticeid);
                jsonObject.put("isFromMsg", 1);
            }catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("linkUrl", "http://api.example/askAndAnswer/getNoticeContentById?param=" + jsonObject.toString());
            Log.e("短信详情 url", "http://api.example/askAndAnswer/getNoticeContentById?param=" + jsonObject.toString());
            startActivity(intent);
            // Finishing keeps this empty detail screen out of the back stack, so pressing Back
            // from the web page skips it.
            finish();
        }
    }
}
