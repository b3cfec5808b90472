/*
 * A single public String flag, so its values must be compared as text, not as a boolean.
 */
package com.zensavan.superbossmb.bean;

public class HasSetBeanItem {
    public String userSetStatus;//1是 0否

}
