/*
 * A notice strip that inflates a layout containing a ViewFlipper and fills it with one styled line
 * per pending-task message. bindNotices clears the flipper, then for each MessageBean whose
 * opttype is one of "1" to "7" and whose count is non-empty, adds a line showing that count; some
 * of those lines open an activity when tapped. The constructors build the strip and start
 * flipping; bindNotices must run after construction to supply content, and it turns on the slide
 * animations only when more than one line results. The close button is exposed through a static
 * field shared by every instance.
 */
package com.zensavan.superbossmb;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zensavan.superbossmb.bean.MessageBean;
import com.zensavan.superbossmb.caigou.Cg1Activity;
import com.zensavan.superbossmb.wangdian.agentguanli.DailirenListActivity1;
import com.zensavan.superbossmb.wangdian.wdorder.WdOrderActivity;

import java.util.List;

/**
 * @Description: 循环轮播的公告块控件
 */

public class PublicNoticeView extends LinearLayout {
    private static final String TAG = "PUBLICNOTICEVIEW";
    //滚动指定块
    private ViewFlipper mViewFlipper;
    //上下文
    private Context mContext;
    //滚动的标题View
    private View mScrollTitleView;
    //点击跳转连接
    private TextView clickTo;
    /**
     * Reassigned each time any instance binds its layout, so it points at the close button of the
     * most recently constructed strip.
     */
    public static ImageView close;
    /**
     * Overwritten on every loop pass in bindNotices; the click handlers build their intents from
     * constants and do not read it.
     */
    MessageBean bean;
    /**
     * Set only by the one-argument constructor, after init; the XML constructor leaves it null.
     */
    PublicNoticeView notice;

    public PublicNoticeView(Context context) {
        super(context);
        this.mContext = context;
        init();
        notice = this;
    }

    /**
     * Used when the view is inflated from XML; it builds the same layout through init.
     */
    public PublicNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        //绑定布局控件
        bindLinearLayout();
    }

    /**
     * 绑定布局控件
     */
    private void bindLinearLayout() {
        // Inflating with a null parent drops the root's XML layout params, so explicit
        // MATCH_PARENT params are supplied when the view is added.
        mScrollTitleView = LayoutInflater.from(mContext).inflate(R.layout.item_tongzhi,null);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mScrollTitleView, layoutParams);
        mViewFlipper = (ViewFlipper) mScrollTitleView.findViewById(R.id.id_scrollNoticeTitle);
        clickTo=mScrollTitleView.findViewById(R.id.shouye_click_know);
        clickTo.setTextColor(getResources().getColor(R.color.white));
        close=mScrollTitleView.findViewById(R.id.shouye_tongzhi_close);
        // The children here come only from the item_tongzhi layout, before any notice is bound;
        // animations are set only if that layout already holds more than one child.
        if (mViewFlipper.getChildCount() > 1) {
            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
        }
        // Flipping starts regardless of the child count; bindNotices later swaps out the children.
        mViewFlipper.startFlipping();
    }

    /**
     * 把数据绑定到布局上
     *
     * @param messageNotices 公告对象
     */
    public void bindNotices(final List<MessageBean> messageNotices) {
        // Clearing first makes each call replace the previous notices rather than append to them;
        // a null list throws at size().
        mViewFlipper.removeAllViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        for(int i=0;i<messageNotices.size();i++){
            // Null entries are skipped, and since opttype is compared with distinct strings, each
            // bean matches at most one of the branches below.
            if(messageNotices.get(i)!=null){
                bean=messageNotices.get(i);
                // Only an opttype of exactly "1" passes; a null or empty opttype falls through
                // every branch and adds nothing.
                if(bean.opttype!=null&&!"".equals(bean.opttype)&&"1".equals(bean.opttype)){
                    //待处理网店订单
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_tongzhi_viewflipper,null);
                    TextView textView = (TextView) view.findViewById(R.id.tv_tongzhi);
                    if(bean.count!=null&&!"".equals(bean.count)) {
                        // The count is placed verbatim between font spans, so a count of "3"
                        // renders as a dark prefix, a large red "3" and a dark suffix.
                        textView.setText(Html.fromHtml("<font color=#322F2B>"+ "您的网店有 "+ "</font>"+"<font color=#DA3230 "+ "> " + "<big>"+bean.count + " "+"</big>"+"</font>"+"<font color=#322F2B> "+"笔订单待处理! "+"</font>"));
                        mViewFlipper.addView(view, layoutParams);
                        // A single line with end ellipsis keeps long counts or text from wrapping
                        // inside the fixed-height flipper.
                        textView.setSingleLine();
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        // Both the text and its container open the web-shop order screen with
                        // extra daichuli "1", so a tap anywhere on the row behaves the same.
                        textView.setOnClickListener(new View.OnClickListener() {
                            /**
                             * 网店订单绑定点击跳转
                             *
                             * @param v
                             */
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WdOrderActivity.class);
                                intent.putExtra("daichuli","1");
                                mContext.startActivity(intent);
                            }
                        });
                        view.setOnClickListener(new View.OnClickListener() {
                            /**
                             * 网店订单绑定点击跳转
                             *
                             * @param v
                             */
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WdOrderActivity.class);
                                intent.putExtra("daichuli","1");
                                mContext.startActivity(intent);
                            }
                        });

                    }
                }
                if(bean.opttype!=null&&!"".equals(bean.opttype)&&"2".equals(bean.opttype)){
                    //供应链审核
                    if(bean.count!=null&&!"".equals(bean.count)) {
                        // Types "2", "3" and "4" use a bare TextView instead of the inflated row
                        // and get no click handler, so tapping them does nothing.
                        TextView textView = new TextView(mContext);
                        textView.setText(Html.fromHtml("<font color=#322F2B>"+ "您有 "+ "</font>"+"<font color=#DA3230 "+ "> " + "<big>"+bean.count + " "+"</big>"+"</font>"+"<font color=#322F2B> "+"个待激活供应链金融面核申请! "+"</font>"));
                        // The orange base colour applies only to text not wrapped in a font span;
                        // the spans from Html.fromHtml take precedence for the text they cover.
                        textView.setTextColor(0xffff7700);
                        textView.setSingleLine();
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        mViewFlipper.addView(textView, layoutParams);
                    }
                }
                if(bean.opttype!=null&&!"".equals(bean.opttype)&&"3".equals(bean.opttype)){
                    //供应链审核
                    if(bean.count!=null&&!"".equals(bean.count)) {
                        TextView textView = new TextView(mContext);
                        textView.setText(Html.fromHtml("<font color=#322F2B>"+ "您有 "+ "</font>"+"<font color=#DA3230 "+ "> " + "<big>"+bean.count + " "+"</big>"+"</font>"+"<font color=#322F2B> "+"个供应链金融面核申请! "+"</font>"));
                        textView.setTextColor(0xffff7700);
                        textView.setSingleLine();
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        mViewFlipper.addView(textView, layoutParams);
                    }
                }
                if(bean.opttype!=null&&!"".equals(bean.opttype)&&"4".equals(bean.opttype)){
                    //消费分期
                    if(bean.count!=null&&!"".equals(bean.count)) {
                        TextView textView = new TextView(mContext);
                        textView.setText(Html.fromHtml("<font color=#322F2B>"+ "您有 "+ "</font>"+"<font color=#DA3230 "+ "> " + "<big>"+bean.count + " "+"</big>"+"</font>"+"<font color=#322F2B> "+"个消费分期面核申请! "+"</font>"));
                        textView.setTextColor(0xffff7700);
                        textView.setSingleLine();
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        mViewFlipper.addView(textView, layoutParams);
                    }
                }
                if(bean.opttype!=null&&!"".equals(bean.opttype)&&"5".equals(bean.opttype)){
                    //待支付预售订单
                    if(bean.count!=null&&!"".equals(bean.count)) {
                        // Type "5" uses the inflated row, but only the container, not the text
                        // view, receives the click handler.
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tongzhi_viewflipper,null);
                        TextView textView = (TextView) view.findViewById(R.id.tv_tongzhi);
                        textView.setText(Html.fromHtml("<font color=#322F2B>"+ "您有 "+ "</font>"+"<font color=#DA3230 "+ "> " + "<big>"+bean.count + " "+"</big>"+"</font>"+"<font color=#322F2B> "+"个待支付预售订单! "+"</font>"));
                        textView.setTextColor(0xffff7700);
                        textView.setSingleLine();
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        mViewFlipper.addView(view, layoutParams);
                        view.setOnClickListener(new View.OnClickListener() {
                            /**
                             * 采购订单方法
                             *
                             * @param v
                             */
                            @Override
                            public void onClick(View v) {
                        // Opens the purchase screen on the list filtered to payment-pending
                        // orders, with layoutType "status3".
                        Intent intent = new Intent(mContext, Cg1Activity.class);
                                intent.putExtra("url","https://m.vendor.example/bossapp_front/purchase/list.html?type=processing&status=payWait");
                                intent.putExtra("layoutType","status3");
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }

                if(bean.opttype!=null&&!"".equals(bean.opttype)&&"6".equals(bean.opttype)){
                    //待确认采购单
                    if(bean.count!=null&&!"".equals(bean.count)) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tongzhi_viewflipper,null);
                        TextView textView = (TextView) view.findViewById(R.id.tv_tongzhi);
                        textView.setText(Html.fromHtml("<font color=#322F2B>"+ "您有 "+ "</font>"+"<font color=#DA3230 "+ "> " + "<big>"+bean.count + " "+"</big>"+"</font>"+"<font color=#322F2B> "+"笔采购单待确认,请注意查看! "+"</font>"));
                        textView.setTextColor(0xffff7700);
                        textView.setSingleLine();
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        mViewFlipper.addView(view, layoutParams);
                        view.setOnClickListener(new View.OnClickListener() {
                            /**
                             * 采购订单方法
                             *
                             * @param v
                             */
                            @Override
                            public void onClick(View v) {
                                // Same screen and layoutType as type "5", but the URL filters to
                                // orders awaiting confirmation.
                                Intent intent = new Intent(mContext, Cg1Activity.class);
                                intent.putExtra("url","https://m.vendor.example/bossapp_front/purchase/list.html?type=processing&status=toBeConfirmed");
                                intent.putExtra("layoutType","status3");
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
                if(bean.opttype!=null&&!"".equals(bean.opttype)&&"7".equals(bean.opttype)){
                    //待审批的代理人信息
                    if(bean.count!=null&&!"".equals(bean.count)) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tongzhi_viewflipper,null);
                        TextView textView = (TextView) view.findViewById(R.id.tv_tongzhi);
                        textView.setText(Html.fromHtml("<font color=#322F2B>"+ "您有 "+ "</font>"+"<font color=#DA3230 "+ "> " + "<big>"+bean.count + " "+"</big>"+"</font>"+"<font color=#322F2B> "+"个代理人申请未处理,请注意查看! "+"</font>"));
                        textView.setTextColor(0xffff7700);
                        textView.setSingleLine();
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        mViewFlipper.addView(view, layoutParams);
                        view.setOnClickListener(new View.OnClickListener() {
                            /**
                             * 代理人列表跳转
                             *
                             * @param v
                             */
                            @Override
                            public void onClick(View v) {
                                // fragmentNum is passed as an int, so the receiving activity must
                                // read it as an int extra.
                                Intent intent10 = new Intent(mContext, DailirenListActivity1.class);
                                intent10.putExtra("fragmentNum", 2);
                                mContext.startActivity(intent10);

                            }
                        });
                    }
                }
            }
        }

        // With zero or one line no animation is set here, so a single notice stays put; with two
        // or more, the lines slide up from the bottom in turn.
        if (mViewFlipper.getChildCount() > 1) {
            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
            mViewFlipper.startFlipping();
        }
    }

    public void closeClick() {}

}
