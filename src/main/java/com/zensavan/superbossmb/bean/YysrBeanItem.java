/*
 * A list of YysrBeanList rows plus a total kept as a String.
 */
package com.zensavan.superbossmb.bean;

import java.util.List;

public class YysrBeanItem {
    public List<YysrBeanList> rows;
    public String total;
}
