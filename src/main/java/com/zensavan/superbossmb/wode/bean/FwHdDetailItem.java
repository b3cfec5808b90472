/*
 * Public-field holder of string details plus a list of ImgUrl entries.
 */
package com.zensavan.superbossmb.wode.bean;

import java.util.List;

public class FwHdDetailItem {

    public String servicedate;
    public String createdate;
    public String username;
    public String servicetitle;
    public String servicetype;
    public String servicecontent;
    public List<ImgUrl> imgurl;
}
