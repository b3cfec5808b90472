/*
 * String fields plus a boolean select, separate from the string checked, that starts false.
 */
package com.zensavan.superbossmb.wode.bean;

public class PinpaiSettingItemChild {

    public String letter;
    public String ppcode;
    public String checked;
    public String orgid;
    public String ppname;
    public boolean select = false;

}
