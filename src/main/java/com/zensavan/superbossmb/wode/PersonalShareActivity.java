/*
 * Shows a QR code for the logged-in organisation's shop link, built from its orgid. The user can
 * share that link to WeChat, WeChat Moments, QQ or Weibo through the Umeng share SDK, or copy it
 * to the clipboard. Every share button calls setMessage, which overwrites the public static url,
 * text and title, builds a web card and starts the share. umShareListener reports the outcome as a
 * toast. onActivityResult must forward results to UMShareAPI so platform callbacks arrive, and
 * onDestroy releases the SDK.
 */
package com.zensavan.superbossmb.wode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.ShowUtil;
import com.zensavan.superbossmb.BossApplication;
import com.zensavan.superbossmb.R;
import com.zensavan.superbossmb.util.CreatQcodeImageUtils;
import com.zensavan.superbossmb.util.Header;
import com.zensavan.superbossmb.wangdian.share.YmShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

/**
 * Description：友盟分享
 */
public class PersonalShareActivity extends BaseActivity{

    private Header header;
    private LinearLayout ll_umeng_wx, ll_umeng_pyq, ll_umeng_qq, ll_umeng_wb, ll_umeng_link;

    //自定义标题内容
    public static String url = YmShareActivity.url;
    /**
     * These static fields get their values once, from YmShareActivity, when the class loads.
     * setMessage later overwrites url, text and title for every reader of these fields. imageurl
     * is never changed here.
     */
    public static String text = YmShareActivity.text;
    public static String title = YmShareActivity.title;
    public static String imageurl = YmShareActivity.imageurl;


    private ImageView qcodeImage;

    @Override
    protected int getLayoutId() {
        return R.layout.my_activity_personalshare;
    }

    @Override
    protected void initView() {
        BossApplication.getApplication().addActivity(this);
        header = new Header(this,this);
        header.initNaviBar("个人分享");
        ll_umeng_wx = (LinearLayout) findViewById(R.id.ll_umeng_wx);
        ll_umeng_pyq = (LinearLayout) findViewById(R.id.ll_umeng_pyq);
        ll_umeng_qq = (LinearLayout) findViewById(R.id.ll_umeng_qq);
        ll_umeng_wb = (LinearLayout) findViewById(R.id.ll_umeng_wb);
        ll_umeng_link = (LinearLayout) findViewById(R.id.ll_umeng_link);
        qcodeImage = (ImageView) findViewById(R.id.qcodeImage);
        // BossApplication.loginUser must be non-null when this screen opens, because the QR
        // content is built from its orgid.
        qcodeImage.setImageBitmap(CreatQcodeImageUtils.createQRImage("http://shop.example/shopping/index.html?orgid=" + BossApplication.loginUser.orgid));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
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
                getApplicationContext();
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied link is the same orgid-based shop URL that the QR code encodes and
                // that setMessage shares.
                ClipData clip = ClipData.newPlainText("link","http://shop.example/shopping/index.html?orgid=" +
                        BossApplication.loginUser.orgid);
                clipboard.setPrimaryClip(clip);
                ShowUtil.showToast(getApplicationContext(),"已复制到剪贴板。");
            }
        });
    }

    /**
     * 自定义标题内容
     *
     * @param platform 平台名称
     */
    public void setMessage(final SHARE_MEDIA platform) {
        // The values are rebuilt from loginUser on each share, so a change of organisation is
        // reflected without reopening the screen.
        url = "http://shop.example/shopping/index.html?orgid=" + BossApplication.loginUser.orgid;
        text = "买商品到汇掌柜【" + BossApplication.loginUser.orgname + "】，正品低价，惊喜不断，赚金币领奖品，用更少的钱过更好的生活！ ";
        title = "超级老板会员店-" + BossApplication.loginUser.orgname;
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        // The thumbnail is a bundled drawable, not imageurl.
        web.setThumb(new UMImage(PersonalShareActivity.this, R.drawable.superboss_large));  //缩略图
        web.setDescription(text);//描述
        // The web card carries the title, description and thumbnail. The result for the chosen
        // platform comes back through umShareListener.
        new ShareAction(PersonalShareActivity.this).withText("分享内容 text 。。。").withMedia(web)
                .setPlatform(platform)
                .setCallback(umShareListener).share();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            // A WeChat favourite reports a "saved" toast instead of a "shared" one.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(PersonalShareActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(PersonalShareActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Matches the exact error text that is reported when Sina rejects repeated content,
            // and shows a longer explanation for that case. Any other error, or a null throwable,
            // gets the generic failure toast.
            if (t != null && "错误码：2003 错误信息：分享失败----error, Repeat content".equals(t.getMessage())) {
                Toast.makeText(PersonalShareActivity.this, platform + " 分享失败啦 : 重复内容，新浪不允许在短时间内发送同一内容，请做修改再发送或稍等片刻再发送", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PersonalShareActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
            if (t != null) {
                com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PersonalShareActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the share SDK so it can finish the round trip with the platform
        // app and invoke umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.utils.Log.d("result", "onActivityResult");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK's hold on this activity after the base class has cleaned up.
        UMShareAPI.get(this).release();
    }
}
