/*
 * Wraps one page of fast-channel product rows, readable only through the getter.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

import java.util.List;

/**
 * 快速通道商品的一页：rows 为商品行。
 */
public class KuaisutongdaoItem {
    private List<Spxx> rows;

    public List<Spxx> getRows() {
        return rows;
    }
}
