/*
 * Tree node whose children are also SpTypeSetItem. The booleans select and isShow both start
 * false, apart from the string checked.
 */
package com.zensavan.superbossmb.wode.bean;

import java.util.List;

public class SpTypeSetItem {
    public String pspflcode;
    public String spflname;
    public String spflcode;
    public String spflleval;
    public String checked;
    public boolean select = false;
    public List<SpTypeSetItem> children;
    public boolean isShow;

}
