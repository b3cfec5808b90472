/*
 * Builds an auto-rotating image banner. setviewpage stores the pager, the dot view and the image
 * entries, then initdata makes one ImageView per entry and loads its URL through ImageLoader. It
 * hands those views to an adapter, sizes the dot row, and posts turnRunnable, which moves to the
 * next page every 5000 ms and wraps to page 0. onPageSelected keeps currentIndex and the dots in
 * step with the pager, whether the page changes by timer or by swipe. initdata reads the fields
 * that setviewpage sets, so it must run after it.
 */
package com.example.estewardslib.util.viewpage;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewPageUtil implements ViewPager.OnPageChangeListener
{
    private BottomPointView pointView;
    private Context context;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private List<String> imgModels;
    private ArrayList<Imglist> imglist;
    private List<View> viewPagerModels;
    private ImageLoader imageLoader;
    /**
     * Written only by onPageSelected. turnRunnable reads it to choose the next page.
     */
    private int currentIndex = 0;
    private Handler handler;

    private static ViewPageUtil viewPageUtil;

    /**
     * Makes a new instance on every call and overwrites the static field; no earlier instance is
     * reused.
     */
    public static ViewPageUtil getinstance()
    {
        viewPageUtil = new ViewPageUtil();
        return viewPageUtil;
    }

    public ViewPageUtil()
    {
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * context 上下文
     * viewPager viewPagerid
     * pointView 指示点
     * imglist 图片地址
     */
    public void setviewpage(
        Context context, ViewPager viewPager, BottomPointView pointView,
        ArrayList<Imglist> imglist)
    {
        this.imglist = imglist;
        this.context = context;
        this.viewPager = viewPager;
        this.pointView = pointView;
        initdata();
    }

    public void initdata()
    {
        viewPagerModels = new ArrayList<View>();
        for (int i = 0; i < imglist.size(); i++)
        {
            ImageView v = new ImageView(context);
            // The click listener only reports the click to VdsAgent and does not change the page.
            v.setOnClickListener(new View.OnClickListener()
            {

                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                }
            });
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(imglist.get(i).getImgurl(), v);
            viewPagerModels.add(v);
        }
        // With an empty list, pointView is left as it was and no dot is selected.
        if (viewPagerModels.size() > 0)
        {
            pointView.setPointCount(viewPagerModels.size());
            pointView.setSelectedIndex(0);
        }
        // Each call builds an adapter for the current list of views.
        viewPagerAdapter = new ViewPagerAdapter(viewPagerModels);
        viewPager.setAdapter(viewPagerAdapter);

        // Each call stops the earlier loop and starts another on a new Handler.
        if (handler != null)
        {
            handler.removeCallbacks(turnRunnable);
        }
        handler = new Handler();
        viewPager.setCurrentItem(0);
        handler.postDelayed(turnRunnable, 5000); // 5000 是时间间隔

        viewPager.setOnPageChangeListener(this);
        // The loop stops when the pager leaves the window, as when its screen closes, and starts
        // again when it is back.
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
        {
            @Override
            public void onViewAttachedToWindow(View v)
            {
                handler.removeCallbacks(turnRunnable);
                handler.postDelayed(turnRunnable, 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v)
            {
                handler.removeCallbacks(turnRunnable);
            }
        });
    }

    private Runnable turnRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Example with 3 pages: currentIndex 1 moves to page 2, and currentIndex 2 is not
            // below 2, so the pager goes back to 0.
            if (currentIndex < viewPagerAdapter.getCount() - 1)
            {
                viewPager.setCurrentItem(currentIndex + 1);
            }
            else
            {
                viewPager.setCurrentItem(0);
            }
            // Reschedules itself until the pager leaves the window.
            handler.postDelayed(this, 5000); // 循环
        }
    };

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageSelected(int arg0)
    {
        // This runs for timer moves and swipes alike. Storing arg0 lets the next tick continue
        // from the page the user left.
        pointView.setSelectedIndex(arg0);
        currentIndex = arg0;
    }
}
