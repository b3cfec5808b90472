/*
 * Ad fields as public Strings, except id, an int that defaults to 0.
 */
package com.zensavan.superbossmb.bean;

public class ShowTopWindowResult {
    public String picUrl;
    public String adName;
    public String linkUrl;
    public String messageId;
    public int id;
    public String responseMsg;
    public String responseCode;
}
