/*
 * A mutable name/value pair for one custom product parameter; both fields have plain getters and
 * setters and start out null.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

/**
 * 商品的一条自定义参数：名称和值。
 */
public class SelfList {
    private String name;//参数名
    private String value;//参数值

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
