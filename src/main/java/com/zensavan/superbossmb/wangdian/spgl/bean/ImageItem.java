/*
 * Describes one image file by name, path, imgId, size, width, height, MIME type and add time, plus
 * an isMainImg flag that the constructor sets to false.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import java.io.Serializable;

public class ImageItem implements Serializable{
    private static final long serialVersionUID = 1L;
    public boolean isMainImg;// 是否为主图
    public String name;
    public String path;
    public String imgId;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;

    public ImageItem(){
        isMainImg = false;
    }
    
    /**
     * Matches on path ignoring case together with an identical addTime, so the same path with two
     * different addTime values counts as two items. Any other type ends in the identity check and
     * returns false.
     */
    @Override
    public boolean equals(Object o){
        try
        {
            ImageItem other = (ImageItem) o;
            return this.path.equalsIgnoreCase(other.path) && this.addTime == other.addTime;
        }catch(ClassCastException e){
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
