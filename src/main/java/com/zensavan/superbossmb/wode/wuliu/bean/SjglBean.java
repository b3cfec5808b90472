/*
 * Plain holder of six public string fields with no behaviour.
 */
package com.zensavan.superbossmb.wode.wuliu.bean;

public class SjglBean {
    public String number;
    public String sj_name;
    public String sj_phone;
    public String sj_status;
    public String cl_id;
    public String cl_status;
}
