/*
 * A single public String sum, kept as text, so callers parse it before math.
 */
package com.zensavan.superbossmb.bean;

public class YysrNumBeanItem {
    public String businessSum;
}
