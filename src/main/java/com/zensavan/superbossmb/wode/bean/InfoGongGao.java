/*
 * One platform notice with its id, title, creation date and content; content is a public field
 * with no getter, while the others are private and read through getters.
 */
package com.zensavan.superbossmb.wode.bean;

/**
 * One platform notice: id, title, inline content and creation date.
 */
public class InfoGongGao {
    private String noticeid;
    private String noticename;
    public String content;
    private String createdate;

    public String getNoticeid() {
        return noticeid;
    }

    public String getNoticename() {
        return noticename;
    }

    public String getCreatedate() {
        return createdate;
    }
}
