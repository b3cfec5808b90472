/*
 * Holds one school article entry as read from the list response, with display fields, share flags
 * and a read count. The fragments set isread to true after the article is opened.
 */
package com.zensavan.superbossmb.xueyuan.bean;

public class XueyuanBean {
    public String category;
    public long createtime;
    public String coverphoto;
    public String id;
    public String identifierid;
    public String isshare;
    public String issharename;
    public String operatorid;
    public String summary;
    public String title;
    public long updatetime;
    public int  readtimes;
    public String categoryname;
    public String contentStr;
    public Boolean isread;

}
