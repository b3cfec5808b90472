/*
 * Wraps one page of platform notices in rows, readable only through the getter.
 */
package com.zensavan.superbossmb.wode.bean;

import java.util.List;

/**
 * InfoGongGaoBean data: one page of platform notices.
 */
public class InfoGongGaoItem {
    private List<InfoGongGao> rows;

    public List<InfoGongGao> getRows() {
        return rows;
    }
}
