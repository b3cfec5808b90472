/*
 * One record of string fields, with imglist holding plain strings rather than ImgUrl objects.
 */
package com.zensavan.superbossmb.wode.bean;

import java.util.List;

public class FwjlItemRows {

    public String content;
    public String createdate;
    public String userid;
    public String username;
    public String userphone;
    public List<String> imglist;
}
