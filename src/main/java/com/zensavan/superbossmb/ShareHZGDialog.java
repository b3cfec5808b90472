/*
 * Builds a Umeng share board with four social platforms and two extra buttons, and returns it to
 * the caller without opening it. When a platform is picked, the click callback builds a web link
 * from the static fields of Defaultcontent. It then starts a second ShareAction for that platform.
 * The outcome is reported to CustomShareListener, which shows toasts through the Activity while it
 * is still reachable.
 */
package com.zensavan.superbossmb;

import android.app.Activity;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;

public class ShareHZGDialog {

    private Activity activity;
    private UMShareListener mShareListener;
    private  ShareAction mShareAction;


    public ShareHZGDialog(Activity activity) {
        this.activity = activity;
    }

    public ShareAction showDialog(){
        // A new listener is made on each call; it holds the activity only weakly.
        mShareListener = new CustomShareListener(activity);

        mShareAction = new ShareAction(activity).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QZONE)
                .addButton("umeng_sharebutton_copy","umeng_sharebutton_copy", "umeng_socialize_copy", "umeng_socialize_copy")
                .addButton("umeng_sharebutton_copyurl","umeng_sharebutton_copyurl", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The two added buttons are recognised by their show word. They only
                        // display a toast naming the button and do not copy anything.
                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")){
                            VdsAgent.showToast(Toast.makeText(activity, "复制文本按钮", Toast.LENGTH_LONG));
                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")){
                            VdsAgent.showToast(Toast.makeText(activity, "复制链接按钮", Toast.LENGTH_LONG));
                        }else {
                            // Defaultcontent is read at click time, so values changed after
                            // showDialog still reach the share.
                            UMWeb web = new UMWeb(Defaultcontent.url);
                            web.setTitle(Defaultcontent.title);//标题
                            web.setDescription(Defaultcontent.text);//描述
                            // A null or blank image URL falls back to the bundled drawable, so the
                            // link always has a thumbnail.
                            if(Defaultcontent.imageurl==null){
                                web.setThumb(new UMImage(activity, R.drawable.superboss_large));

                            }else if(Defaultcontent.imageurl.trim().equals("")){
                                web.setThumb(new UMImage(activity, R.drawable.superboss_large));
                            }else{
                                web.setThumb(new UMImage(activity, Defaultcontent.imageurl));
                            }
                            // This is a separate action from the board: it shares straight to the
                            // clicked platform and routes the result to mShareListener.
                            new ShareAction(activity).withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(mShareListener)
                                    .share();
                        }
                    }
                });


        return mShareAction;
    }

    /**
     * Static and weakly referencing the activity, so a pending share callback does not keep a
     * finished Activity alive.
     */
    private static class CustomShareListener implements UMShareListener {
        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Matched by enum name, so a WeChat favourite gets its own "saved" toast instead of
            // the share-success one.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                showToast(platform + " 收藏成功啦");
            } else {
                // QZONE always gets the success toast. Of the other platforms, those listed below
                // get none. For example, SMS success shows nothing, while WEIXIN shows "WEIXIN
                // 分享成功啦".
                if (platform != SHARE_MEDIA.QZONE) {

                    if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                        showToast(platform + " 分享成功啦");
                    }
                } else {
                    showToast(platform + " 分享成功啦");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.QZONE) {

                // The same platform filter as onResult applies; the throwable's message is logged
                // only for platforms that also get the failure toast.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                    showToast(platform + " 分享失败啦");
                    if (t != null) {
                        Log.d("throw", "throw:" + t.getMessage());
                    }
                }
            } else {
                showToast(platform + " 分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation is toasted for every platform, with no filter.
            showToast(platform + " 分享取消了");
        }

        private void showToast(String text) {
            // The activity may have been collected since the share began, in which case the toast
            // is skipped.
            Activity activity = mActivity.get();
            if (activity != null) {
                VdsAgent.showToast(Toast.makeText(activity, text, Toast.LENGTH_SHORT));
            }
        }
    }

}
