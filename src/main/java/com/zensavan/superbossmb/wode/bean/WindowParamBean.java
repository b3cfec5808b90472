/*
 * Groups int width and height, a float density and an int densityDpi in public fields.
 */
package com.zensavan.superbossmb.wode.bean;

public class WindowParamBean {

    public int width;
    public int height;
    public float density;
    public int densityDpi;

}
