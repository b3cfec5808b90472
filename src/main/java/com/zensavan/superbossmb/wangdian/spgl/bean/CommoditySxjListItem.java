/*
 * A total kept as text beside a list of rows; total starts empty and rows starts null.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import java.util.List;

public class CommoditySxjListItem{
    public String total;
    public List<CommoditySxjListItemDetail> rows;

    public CommoditySxjListItem(){
        total = "";
    }
}
