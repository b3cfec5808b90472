/*
 * Serializable key and value pair; TypeAdapter shows value and stores key as the view tag.
 */
package com.zensavan.superbossmb.wode.wuliu.bean;

import java.io.Serializable;

public class TypeBean implements Serializable{
    public TypeBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key;
    public String value;
}
