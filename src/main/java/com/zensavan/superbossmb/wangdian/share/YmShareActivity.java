/*
 * initData picks the share content from the intent extras and writes it into the four static
 * fields. setMessage later reads those fields to build a UMWeb link with a title, description and
 * thumbnail, and hands it to ShareAction for the tapped platform. umShareListener turns the
 * outcome into a toast. Because the fields are static, the content outlives this screen, and
 * setMessage relies on initData having filled them first. onActivityResult and onDestroy forward
 * to UMShareAPI so the SDK receives results and frees its resources.
 */
package com.zensavan.superbossmb.wangdian.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.ShowUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.CreatQcodeImageUtils;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.spgl.bean.CommoditySxjListItemDetail;

/**
 * Description：分享页。分享的内容由打开它的页面决定：
 * 带 "url" 时分享店铺首页；带 "CommoditySxjListItemDetail" 时分享这件商品的预览页；
 * 带 "banner_url" 时分享这个网页（type 为 "xueyuan" 时标题、描述和缩略图取 "title"、"text"、"xueyuanImg"，否则描述取 "banner_text"）。
 * 页面上显示链接的二维码，可分享到微信、朋友圈、QQ、微博，或复制链接。
 * 当前分享的内容放在 url、text、title、imageurl 里，别的分享页以它为默认内容。
 */
public class YmShareActivity extends BaseActivity {

    //当前分享的内容
    public static String url;
    /**
     * These initial values apply only until initData first runs. Every branch there assigns url,
     * title, text and imageurl, so nothing carries over from an earlier share.
     */
    public static String text = "买商品到汇掌柜，正品低价，惊喜不断，赚金币领奖品，用更少的钱过更好的生活！ ";
    public static String title = "超级老板会员店";
    public static String imageurl;

    private Header header;
    private LinearLayout ll_umeng_wx, ll_umeng_pyq, ll_umeng_qq, ll_umeng_wb, ll_umeng_link;
    private ImageView qcodeImage;

    @Override
    protected int getLayoutId() {
        return R.layout.my_activity_personalshare;
    }

    @Override
    protected void initView() {
        header = new Header(this, this);
        header.initNaviBar("分享");
        ll_umeng_wx = (LinearLayout) findViewById(R.id.ll_umeng_wx);
        ll_umeng_pyq = (LinearLayout) findViewById(R.id.ll_umeng_pyq);
        ll_umeng_qq = (LinearLayout) findViewById(R.id.ll_umeng_qq);
        ll_umeng_wb = (LinearLayout) findViewById(R.id.ll_umeng_wb);
        ll_umeng_link = (LinearLayout) findViewById(R.id.ll_umeng_link);
        qcodeImage = (ImageView) findViewById(R.id.qcodeImage);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // With no logged-in user, orgname is empty, so titles and texts keep their fixed wording
        // with nothing after the dash or inside the brackets.
        String orgname = BossApplication.loginUser != null ? BossApplication.loginUser.orgname : "";
        CommoditySxjListItemDetail commodity = (CommoditySxjListItemDetail) intent.getSerializableExtra("CommoditySxjListItemDetail");
        // Order of checks: a commodity extra wins over banner_url, which wins over url. The shop
        // share is the fallback even when url is absent, and then url stays null.
        if (commodity != null) {
            //分享商品
            url = commodity.previewurl;
            title = commodity.spxxname;
            // E.g. org "X" and item "Y" priced "9.9" give the fixed prefix followed by "-X：Y
            // ￥9.9".
            text = "超级老板会员店-" + orgname + "：" + commodity.spxxname + " ￥" + commodity.price;
            imageurl = commodity.imgurl;
        } else if (intent.getStringExtra("banner_url") != null) {
            //分享网页
            url = intent.getStringExtra("banner_url");
            // For type "xueyuan", all three values come from extras and may be null when missing;
            // a null image makes setMessage use the bundled thumbnail.
            if ("xueyuan".equals(intent.getStringExtra("type"))) {
                title = intent.getStringExtra("title");
                text = intent.getStringExtra("text");
                imageurl = intent.getStringExtra("xueyuanImg");
            } else {
                title = getString(R.string.app_name);
                text = intent.getStringExtra("banner_text");
                // Reset to null so setMessage uses the bundled drawable as the thumbnail.
                imageurl = null;
            }
        } else {
            //分享店铺
            url = intent.getStringExtra("url");
            title = "超级老板会员店-" + orgname;
            text = "买商品到汇掌柜【" + orgname + "】，正品低价，惊喜不断，赚金币领奖品，用更少的钱过更好的生活！ ";
            imageurl = null;
        }
        // No QR code is drawn for a null or empty url; the image keeps whatever the layout gives
        // it.
        if (url != null && !"".equals(url)) {
            qcodeImage.setImageBitmap(CreatQcodeImageUtils.createQRImage(url));
        }
    }

    @Override
    protected void setListener() {
        // The four platform tiles differ only in the SHARE_MEDIA value they pass to setMessage.
        ll_umeng_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setMessage(SHARE_MEDIA.WEIXIN);
            }
        });
        ll_umeng_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setMessage(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        ll_umeng_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setMessage(SHARE_MEDIA.QQ);
            }
        });
        ll_umeng_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setMessage(SHARE_MEDIA.SINA);
            }
        });
        ll_umeng_link.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the current static url as plain text labelled "link"; the toast shows
                // whatever url holds.
                clipboard.setPrimaryClip(ClipData.newPlainText("link", url));
                ShowUtil.showToast(getApplicationContext(), "已复制到剪贴板。");
            }
        });
    }

    /**
     * 把当前内容分享到某个平台
     *
     * @param platform 平台名称
     */
    public void setMessage(SHARE_MEDIA platform) {
        // Reads the static fields at tap time, so it shares whatever the last initData set.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        // A null or blank imageurl uses the bundled superboss_large drawable; otherwise the
        // thumbnail comes from that URL.
        if (imageurl == null || imageurl.trim().equals("")) {
            web.setThumb(new UMImage(YmShareActivity.this, R.drawable.superboss_large));
        } else {
            web.setThumb(new UMImage(YmShareActivity.this, imageurl));
        }
        // text is passed both as the share text and as the web description.
        new ShareAction(YmShareActivity.this).withText(text).withMedia(web)
                .setPlatform(platform)
                .setCallback(umShareListener).share();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // A WEIXIN_FAVORITE result gets a saved message instead of a shared one; name()
            // returns the enum constant's name.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ShowUtil.showToast(YmShareActivity.this, platform + " 收藏成功啦");
            } else {
                ShowUtil.showToast(YmShareActivity.this, platform + " 分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Matches the SDK's whole error message exactly, so any other wording falls through to
            // the generic failure toast.
            if (t != null && "错误码：2003 错误信息：分享失败----error, Repeat content".equals(t.getMessage())) {
                ShowUtil.showToast(YmShareActivity.this, platform + " 分享失败啦 : 重复内容，新浪不允许在短时间内发送同一内容，请做修改再发送或稍等片刻再发送");
            } else {
                ShowUtil.showToast(YmShareActivity.this, platform + " 分享失败啦");
            }
            // t may be null, and the log line is skipped in that case.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ShowUtil.showToast(YmShareActivity.this, platform + " 分享取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI after the base class has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases UMShareAPI's resources for this activity after the base teardown.
        UMShareAPI.get(this).release();
    }
}
