// Stand-in for yuyh ImageSelector's image loader callback (jcenter-only library): the app
// supplies it to draw thumbnails.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
