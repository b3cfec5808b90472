/*
 * The four fields copy YmShareActivity's values once, when this class is first loaded; later
 * changes there are not seen here.
 */
package com.zensavan.superbossmb;

import com.zensavan.superbossmb.wangdian.share.YmShareActivity;

/**
 * The default share content (link, text, title and thumbnail) that the share board sends,
 * taken from the shop share screen like the other share screens do.
 */
public class Defaultcontent {
    public static String url = YmShareActivity.url;
    public static String text = YmShareActivity.text;
    public static String title = YmShareActivity.title;
    public static String imageurl = YmShareActivity.imageurl;
}
