// Stand-in for Umeng's share image (closed share SDK): a drawable resource or an image URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, int resId) {
        // The resource id is not kept.
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
