/*
 * Copies the default display's metrics for an activity into a new WindowParamBean: its pixel width
 * and height, scale density and dots per inch.
 */
package com.zensavan.superbossmb.wode.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.zensavan.superbossmb.wode.bean.WindowParamBean;

/**
 * Reads the screen size and density of an activity's window.
 */
public class ViewParams {

    public WindowParamBean getWindowWidthAndHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm in place with the values at call time, so a later rotation is not
        // reflected in the returned bean.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowParamBean bean = new WindowParamBean();
        bean.width = dm.widthPixels;
        bean.height = dm.heightPixels;
        bean.density = dm.density;
        bean.densityDpi = dm.densityDpi;
        return bean;
    }
}
