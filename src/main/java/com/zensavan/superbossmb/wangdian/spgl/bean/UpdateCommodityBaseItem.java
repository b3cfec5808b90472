/*
 * Holds a success value as a string that starts empty, and nothing here turns it into a boolean.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

public class UpdateCommodityBaseItem{
    public String success;

    public UpdateCommodityBaseItem(){
        success = "";
    }
}
