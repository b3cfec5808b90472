/*
 * Wraps the list of YlglItem rows that YlglListAdapter displays.
 */
package com.zensavan.superbossmb.wode.wuliu.bean;

import java.util.List;

public class YlglListBean {
    public List<YlglItem> dataList;
}
