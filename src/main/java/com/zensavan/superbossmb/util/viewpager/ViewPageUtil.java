/*
 * Runs an auto-scrolling image banner on a ViewPager with a BottomPointView beneath it.
 * setviewpage stores the pager, dots and entries, then calls initdata. initdata makes one
 * clickable ImageView per entry, sets up the adapter and dots, and starts a Handler that turns to
 * the next page every 5000 ms. onPageSelected keeps the dots and currentIndex in step with the
 * pager, and attach and detach events restart or stop the timer.
 */
package com.zensavan.superbossmb.util.viewpager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.example.estewardslib.util.ShowUtil;
import com.example.estewardslib.util.viewpage.ViewPagerAdapter;
import com.zensavan.superbossmb.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动切换焦点图
 */
public class ViewPageUtil implements ViewPager.OnPageChangeListener {
    /**
     * getinstance creates a fresh object on every call and stores it here, so callers never share
     * banner state through it.
     */
    private static ViewPageUtil viewPageUtil;
    private BottomPointView pointView;
    private ViewPager viewPager;
    private Context context;
    private List<View> viewPagerModels;
    /**
     * Only onPageSelected changes it; turnRunnable reads it to choose the next page.
     */
    private int currentIndex = 0;
    private List<String> imgModels;
    private Handler handler;
    private ViewPagerAdapter viewPagerAdapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<Imglist> imglist;

    public static ViewPageUtil getinstance() {
        viewPageUtil = new ViewPageUtil();
        return viewPageUtil;
    }

    public void setviewpage(Context context, ViewPager viewPager, BottomPointView pointView, ArrayList<Imglist> imgModel) {
        this.imglist = imgModel;
        this.context = context;
        this.viewPager = viewPager;
        this.pointView = pointView;
        initdata();
    }

    /**
     * viewpage设置
     */
    public void initdata() {
        viewPagerModels = new ArrayList<View>();
        if(imglist!=null&&imglist.size()>0){
            for (int i = 0; i < imglist.size(); i++) {

                ImageView view = new ImageView(context);

                final int numb = i;
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own position numb and reads the list only
                        // when clicked.
                        if (imglist != null && imglist.get(numb) != null && imglist.get(numb).getLinkurl() != null && !"".equals(imglist.get(numb).getLinkurl())) {
                            String url = imglist.get(numb).getLinkurl();
                            String path = url.trim();
                            if (path.length() > 4 && "http".equals(path.substring(0, 4))) {
                                if (path.contains("/vip/index.html")) {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("linkUrl", path);
                                    intent.putExtra("headType", true);//不是公告
                                    context.startActivity(intent);
                                }else{
                                    Intent intent = new Intent(context, BannerWebActivity.class);
                                    intent.putExtra("linkUrl", url);
                                    context.startActivity(intent);
                                }


                            } else {
                                ShowUtil.showToast(context, "暂无有效跳转地址");
                            }
                        } else {
                            ShowUtil.showToast(context, "暂无有效跳转地址");
                        }
                    }
                });

                view.setScaleType(ImageView.ScaleType.CENTER_CROP);


                imageLoader.displayImage(imglist.get(i).getImgurl(), view);

                viewPagerModels.add(view);
            }
        }

        if (viewPagerModels.size() > 0) {
            pointView.setPointCount(viewPagerModels.size());
            // Dots are built only when at least one page exists; dot 0 is highlighted because
            // setPointCount has just cleared the selection.
            pointView.setSelectedIndex(0);
        }
        // Each instance makes its adapter once, around the list built on the first call.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new ViewPagerAdapter(viewPagerModels);
        }
        viewPager.setAdapter(viewPagerAdapter);
        /**
         * ViewPager自动切换
         */
        handler = new Handler();
        viewPager.setCurrentItem(0);
        // The first automatic turn comes after 5000 ms.
        handler.postDelayed(turnRunnable, 5000);
        viewPager.setOnPageChangeListener(this);
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before posting leaves a single pending turn when the pager is attached
                // again.
                handler.removeCallbacks(turnRunnable);
                handler.postDelayed(turnRunnable, 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops the timer while the pager is off screen.
                handler.removeCallbacks(turnRunnable);
            }
        });
    }

    /**
     * ViewPager自动切换
     */
    private Runnable turnRunnable = new Runnable() {

        @Override
        public void run() {
            // Example with 3 pages: from index 1 it moves to 2, and from 2 it wraps to 0; each run
            // reposts itself, so the 5000 ms cycle continues until it is removed.
            if (currentIndex < viewPagerAdapter.getCount() - 1) {
                viewPager.setCurrentItem(currentIndex + 1);
            } else {
                viewPager.setCurrentItem(0);
            }
            handler.postDelayed(turnRunnable, 5000);
        }
    };

    public void onPageScrollStateChanged(int arg0) {

    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int arg0) {
        // Runs for both swipes and the timer's setCurrentItem calls, so the dots and currentIndex
        // follow whatever moved the pager.
        pointView.setSelectedIndex(arg0);
        currentIndex = arg0;
    }
}
