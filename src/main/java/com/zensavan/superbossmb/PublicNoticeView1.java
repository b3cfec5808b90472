/*
 * Shows rotating notice titles inside a ViewFlipper, two titles per page. The constructor inflates
 * the container layout and starts the flipper. bindNotices then replaces the flipper's pages with
 * ones built from a list of Syj items. Pages are built by index pairs: (0,1), (2,3) and so on,
 * with a final single-title page when the count is odd. Tapping any page opens SyjActivity, and
 * flipping with slide animations runs only when there is more than one page.
 */
package com.zensavan.superbossmb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zensavan.superbossmb.wangdian.kaidianGuide.SyjActivity;
import com.zensavan.superbossmb.wangdian.kaidianGuide.bean.Syj;

import java.util.List;

/**
 * 首页公告
 */
public class PublicNoticeView1 extends LinearLayout {
    private static final String TAG = "PUBLICNOTICEVIEW";
    private Context mContext;
    private ViewFlipper mViewFlipper;

    private View mScrollTitleView;
    private TextView clickTo;
    public static ImageView close;

    /**
     * Set only by the one-argument constructor, so it stays null when the view is inflated from
     * XML through the two-argument constructor.
     */
    PublicNoticeView1 notice;
    public PublicNoticeView1(Context context) {
        super(context);
        this.mContext = context;
        init();
        notice = this;
    }

    public PublicNoticeView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        bindLinearLayout();

    }

    private void bindLinearLayout() {

        // Inflated with no parent, so the root's own layout params are not applied; the
        // MATCH_PARENT params passed to addView below decide its size instead.
        mScrollTitleView = LayoutInflater.from(mContext).inflate(R.layout.item_huitoutiao, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mScrollTitleView, params);

        mViewFlipper = (ViewFlipper) mScrollTitleView.findViewById(R.id.id_scrollNoticeTitle);
        // At this point the flipper holds only the children declared in the layout, since no
        // notices are bound yet; animations are set only when there are more than two.
        if (mViewFlipper.getChildCount() > 2) {
            // 如果超过2条公告，做轮训效果
            // 创建进入动画
            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.slide_in_bottom));
            // 创建退出动画
            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.slide_out_top));
        }

        mViewFlipper.startFlipping();
    }

    /**
     * The list must not be null, because size() is called on it. Odd indices never build a page,
     * because each one is shown as the second title of the page built at the index before it. For
     * example, 5 notices give 3 pages: (0,1), (2,3) and (4) alone. An empty list leaves the
     * flipper with no pages.
     */
    public void bindNotices(List<Syj> notices) {

        // Clears any earlier pages, so each call replaces the displayed notices rather than adding
        // to them.
        mViewFlipper.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        for(int i=0;i<notices.size();i++) {
            // With an even count every even index i has a partner at i+1, so get(i + 1) stays in
            // range.
            if (notices.size() % 2 == 0) {       //公告数目为偶数条
                if (i % 2 == 0) {
                    View titleView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_huitoutiao_viewflipper, null);
                    TextView tv_one = (TextView) titleView.findViewById(R.id.tv_tongzhi_one);
                    TextView tv_second = (TextView) titleView.findViewById(R.id.tv_tongzhi_second);
                    // A null or blank title leaves this TextView with whatever text the layout
                    // gives it; otherwise the trimmed title is shown.
                    if(notices.get(i).getBusinessTitle() !=null && !"".equals(notices.get(i).getBusinessTitle().trim())){
                        tv_one.setText(notices.get(i).getBusinessTitle().trim());
                        // Keeps each title to one line and cuts long text with an ellipsis at the
                        // end.
                        tv_one.setSingleLine();
                        tv_one.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    if (notices.get(i + 1).getBusinessTitle()!=null && !"".equals(notices.get(i + 1).getBusinessTitle().trim())) {
                        tv_second.setText(notices.get(i + 1).getBusinessTitle().trim());
                        tv_second.setSingleLine();
                        tv_second.setEllipsize(TextUtils.TruncateAt.END);
                    }

                    // The listener does not depend on which notice the page shows; every page
                    // opens the same activity.
                    titleView.setOnClickListener(new OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View arg0) {
                            VdsAgent.onClick(this, arg0);
                            Intent intent = new Intent(mContext, SyjActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    mViewFlipper.addView(titleView, params);
                }
            } else {
                // With an odd count only the last index has no partner. For 3 notices, i=0 builds
                // (0,1) and i=2 falls into the single-title branch.
                if (i % 2 == 0) {        //公告数目为奇数条，最后一条公告特殊处理
                    if (i == notices.size() - 1) {
                        View titleView = LayoutInflater.from(mContext).inflate(
                                R.layout.item_huitoutiao_viewflipper, null);
                        TextView tv_one = (TextView) titleView.findViewById(R.id.tv_tongzhi_one);
                        TextView tv_second = (TextView) titleView.findViewById(R.id.tv_tongzhi_second);
                        // The last page has one title, so the second slot is removed from layout
                        // rather than left empty.
                        tv_second.setVisibility(View.GONE);
                        if(notices.get(i).getBusinessTitle()!=null&& !"".equals(notices.get(i).getBusinessTitle().trim())){
                            tv_one.setText(notices.get(i).getBusinessTitle().trim());
                            tv_one.setSingleLine();
                            tv_one.setEllipsize(TextUtils.TruncateAt.END);
                        }

                        titleView.setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View arg0) {
                                VdsAgent.onClick(this, arg0);
                                Intent intent = new Intent(mContext, SyjActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                        mViewFlipper.addView(titleView, params);
                    } else {
                        View titleView = LayoutInflater.from(mContext).inflate(
                                R.layout.item_huitoutiao_viewflipper, null);
                        TextView tv_one = (TextView) titleView.findViewById(R.id.tv_tongzhi_one);
                        TextView tv_second = (TextView) titleView.findViewById(R.id.tv_tongzhi_second);
                        if (notices.get(i).getBusinessTitle()!=null && !"".equals(notices.get(i).getBusinessTitle().trim())) {
                            tv_one.setText(notices.get(i).getBusinessTitle().trim());
                            tv_one.setSingleLine();
                            tv_one.setEllipsize(TextUtils.TruncateAt.END);
                        }
                        if (notices.get(i+1).getBusinessTitle() !=null && !"".equals(notices.get(i+1).getBusinessTitle().trim())) {
                            tv_second.setText(notices.get(i+1).getBusinessTitle().trim());
                            tv_second.setSingleLine();
                            tv_second.setEllipsize(TextUtils.TruncateAt.END);
                        }

                        titleView.setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View arg0) {
                                VdsAgent.onClick(this, arg0);
                                Intent intent = new Intent(mContext, SyjActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                        mViewFlipper.addView(titleView, params);
                    }
                }
            }
        }
        // With zero or one page nothing flips; animations are reloaded on each bind before
        // flipping restarts.
        if(mViewFlipper.getChildCount() > 1) {
            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
            mViewFlipper.startFlipping();
        }
    }

    public void closeClick() {
    }
}
