/*
 * The JSON converter sets the fields by name, and callers read them through the getters; result
 * keeps whatever type a subclass binds to T.
 */
package com.webank.mbank.common.api.base;

/**
 * Envelope of every reply of the bank's services: {"code","msg","result"}. A code of "0" (or none)
 * means success; the payload is in result.
 */
public class HtdResponseWrapper<T> {
    private String code;
    private String msg;
    private T result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
