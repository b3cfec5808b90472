/*
 * Pairs one TaocanSetmealItem with a list of TaocanSetmealProccess, the element type TcylAdapter
 * displays.
 */
package com.zensavan.superbossmb.wode.bean;

import java.util.List;

public class TaocanItem {

    public TaocanSetmealItem orgsetmealdetail;
    public List<TaocanSetmealProccess> orgsetmealproccess;
}
