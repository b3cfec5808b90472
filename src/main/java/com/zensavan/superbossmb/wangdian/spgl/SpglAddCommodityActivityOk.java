/*
 * Shows the confirmation screen after a product is added or updated, and offers preview,
 * put-on-shelf, add-another and share actions. initView binds the views and reads the preview link
 * and product number from the launching intent. initData must run after it, because it writes into
 * those views: it picks the message, the share panel's visibility and the middle button's text
 * from the intent's extras. Each share row calls setMessage, which builds a web card from the
 * preview link and hands it to the Umeng share SDK. The SDK reports back through umShareListener,
 * gets activity results in onActivityResult and is released in onDestroy.
 */
package com.zensavan.superbossmb.wangdian.spgl;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.util.HeaderLayout;
import com.zensavan.superbossmb.wangdian.share.YmShareActivity;
import com.zensavan.superbossmb.wangdian.spgl.util.ActivityCollector;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

@SuppressLint("Override")
public class SpglAddCommodityActivityOk extends BaseActivity {

    private LinearLayout   ll_wd_sp_share;
    private LinearLayout   ll_umeng_wx, ll_umeng_pyq, ll_umeng_qq, ll_umeng_wb, ll_umeng_link;

    /**
     * These are static, so they start from YmShareActivity's values when the class loads and are
     * shared by every instance; initData and setMessage overwrite url.
     */
    public static String        url      = YmShareActivity.url;
    public static String        text     = YmShareActivity.text;
    public static String        title    = YmShareActivity.title;
    public static String        imageurl = YmShareActivity.imageurl;
    private String     headName;
    private Header            header;
    private TextView   tv_addspok_msg, tv_addspok_yulan, tv_addspok_addsp;

    private String     previewurl        ,spxxno;


    /**
     * Share outcomes arrive here; onResult tells a WeChat favourite apart from a normal share by
     * the enum name.
     */
    private UMShareListener umShareListener                 = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(SpglAddCommodityActivityOk.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SpglAddCommodityActivityOk.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Only this exact Sina repeat-content message gets the longer explanation; any other
            // message, or a null throwable, gets the generic failure toast.
            if (t != null && "错误码：2003 错误信息：分享失败----error, Repeat content"
                    .equals(t.getMessage())) {
                Toast.makeText(SpglAddCommodityActivityOk.this, platform + " 分享失败啦 : 重复内容，新浪不允许在短时间内发送同一内容，请做修改再发送或稍等片刻再发送", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SpglAddCommodityActivityOk.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(SpglAddCommodityActivityOk.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

    };

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(SpglAddCommodityActivityOk.this);
        header = new Header(SpglAddCommodityActivityOk.this, this);
        // The header's back action closes every activity that ActivityCollector tracks, then this
        // one.
        header.initNaviBar(headName, new HeaderLayout.onLeftClickListener() {
            @Override
            public void onClick() {
                ActivityCollector.finishAll();
                finish();
            }
        });
        tv_addspok_msg = (TextView) findViewById(R.id.tv_addspok_msg);
        tv_addspok_yulan = (TextView) findViewById(R.id.tv_addspok_yulan);
        tv_addspok_addsp = (TextView) findViewById(R.id.tv_addspok_addsp);
        // The null check comes first, because getStringExtra returns null when the extra is
        // absent; a "wsj" origin hides the add-another button.
        if(getIntent().getStringExtra("from")!=null&&getIntent().getStringExtra("from").equals("wsj")){
            tv_addspok_addsp.setVisibility(View.GONE);
        }
        ll_wd_sp_share =  (LinearLayout) findViewById(R.id.ll_wd_sp_share);

        //分享
        ll_umeng_wx = (LinearLayout) findViewById(R.id.ll_umeng_wx);
        ll_umeng_pyq = (LinearLayout) findViewById(R.id.ll_umeng_pyq);
        ll_umeng_qq = (LinearLayout) findViewById(R.id.ll_umeng_qq);
        ll_umeng_wb = (LinearLayout) findViewById(R.id.ll_umeng_wb);
        ll_umeng_link = (LinearLayout) findViewById(R.id.ll_umeng_link);

        // getExtras() returns null when the intent has no extras, so this screen needs a launching
        // intent that carries them.
        previewurl = getIntent().getExtras().getString("previewUrl");
        spxxno = getIntent().getExtras().getString("spxxno");
    }

    @Override
    protected void setListener() {
        tv_addspok_yulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The button's text, set in initData, decides where it goes. The shelf branch
                // reads the update flag from the tag, which initData only sets in that same
                // off-shelf case.
                if(tv_addspok_yulan.getText().equals("设置商品上架")){
                    intent = new Intent(SpglAddCommodityActivityOk.this, SpglAddCommoditySJActivity.class);
                    intent.putExtra("spxxno", spxxno);
                    intent.putExtra("update", (boolean) tv_addspok_yulan.getTag());
                }else if(tv_addspok_yulan.getText().equals("预览此商品")){
                    intent = new Intent(SpglAddCommodityActivityOk.this, YulanActivity.class);
                    intent.putExtra("previewurl", previewurl);
                }
                // The product number is put on both destinations here; in the shelf branch this
                // overwrites the value set above, with the same key and source.
                intent.putExtra("spxxno", getIntent().getExtras().getString("spxxno"));
                startActivity(intent);
                ActivityCollector.finishAll();
                finish();
            }
        });
        tv_addspok_addsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCollector.finishAll();
                // The add form is reopened in create mode (update false) after the tracked
                // activities are closed.
                Intent intent = new Intent(SpglAddCommodityActivityOk.this, SpglAddCommodityActivity.class);
                intent.putExtra("update", false);
                startActivity(intent);
                finish();
            }
        });
        //分享
        ll_umeng_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("友盟微信", "messg: " + v.getBackground());
                setMessage(SHARE_MEDIA.WEIXIN);
            }
        });
        ll_umeng_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMessage(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        ll_umeng_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMessage(SHARE_MEDIA.QQ);
            }
        });
        ll_umeng_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMessage(SHARE_MEDIA.SINA);
            }
        });
        ll_umeng_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copied link is the same preview URL that setMessage uses as the share
                // target.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("link", previewurl);
                cm.setPrimaryClip(mClipData);
                ShowUtil.showToast(getApplicationContext(), "已复制到剪贴板");
            }
        });
    }

    @Override
    protected void initData() {
        url = getIntent().getExtras().getString("url");
        imageurl = getIntent().getExtras().getString("imageurl");
        // A new product (update false) gets the "added successfully" text; for an update, the
        // layout's own text stays.
        if (!getIntent().getExtras().getBoolean("update")) {
            tv_addspok_msg.setText("商品已成功添加");
        }
        // sjStatus must be present, since calling equals on a null value throws. "on" shows the
        // share panel and a preview button. Any other value hides the panel with INVISIBLE, so its
        // space stays, and turns the button into put-on-shelf with the update flag stored as its
        // tag.
        if (getIntent().getExtras().getString("sjStatus").equals("on")) {
            ll_wd_sp_share.setVisibility(View.VISIBLE);
            tv_addspok_yulan.setText("预览此商品");
        } else {
            ll_wd_sp_share.setVisibility(View.INVISIBLE);
            tv_addspok_yulan.setText("设置商品上架");
            tv_addspok_yulan.setTag(getIntent().getExtras().getBoolean("update"));
        }
    }

    /**
     * The share link is the preview URL, and the text and title are built from the logged-in
     * user's orgname, so BossApplication.loginUser must be set before a share row is tapped.
     */
    public void setMessage(SHARE_MEDIA type) {
        url = previewurl;
        text="买商品到汇掌柜【" + BossApplication.loginUser.orgname + "】，正品低价，惊喜不断，赚金币领奖品，用更少的钱过更好的生活！ ";
        title = "超级老板会员店-" + BossApplication.loginUser.orgname;

        ShareAction shareAction = new ShareAction(SpglAddCommodityActivityOk.this);
        if (type != SHARE_MEDIA.SINA) {
            shareAction.withText(text);
        }
        UMWeb web = null;
        // The web card carries the title, and the app launcher icon is its thumbnail.
        web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(this, R.drawable.ic_launcher));  //缩略图
        // The card is shared to the chosen platform, and the outcome goes to umShareListener.
        new ShareAction(this).withText("分享内容 text 。。。")
                .withMedia(web)
                .setPlatform(type)
                .setCallback(umShareListener)
                .share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK starts other apps to share, and their results reach it only through this
        // forwarding.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_activity_commodity_addok;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the tracked activities are then
        // closed as well.
        super.onBackPressed();
        ActivityCollector.finishAll();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share SDK's resources for this activity are released once it is destroyed.
        UMShareAPI.get(SpglAddCommodityActivityOk.this).release();
    }

}
