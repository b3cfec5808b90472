/*
 * Pairs an int total with a list of FwjlItemRows records.
 */
package com.zensavan.superbossmb.wode.bean;

import java.util.List;

public class FwjlItem {

    public int total;
    public List<FwjlItemRows> rows;
}
