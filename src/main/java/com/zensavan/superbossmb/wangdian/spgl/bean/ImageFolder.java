/*
 * Names a folder of images by name and path, with a cover image and the list of its images, and
 * can be serialized.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable{
    public String name; //当前文件夹的名字
    public String path; //当前文件夹的路径

    public ImageItem cover; //将最近的一张图片作为文件夹的封面
    public ArrayList<ImageItem> images; //当前文件夹下所有图片的集合

    /**
     * Matches when path and name are both equal ignoring case, so "/DCIM" with name "A" equals
     * "/dcim" with name "a". An argument of another type throws ClassCastException, which is
     * printed, and the fallback identity check then returns false.
     */
    @Override
    public boolean equals(Object o){
        try
        {
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        }catch(ClassCastException e){
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
