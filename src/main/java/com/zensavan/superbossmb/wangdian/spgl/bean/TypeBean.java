/*
 * One category entry: codes, a name, the int spflleval and an isChecked flag.
 */
package com.zensavan.superbossmb.wangdian.spgl.bean;

public class TypeBean{
    public String pspflcode, spflname, spflcode;
    public int spflleval;
    public boolean isChecked;

    /**
     * isChecked is not set here, so it keeps Java's default of false.
     */
    public TypeBean(){
        pspflcode = "";
        spflleval = 0;
        spflname = "";
        spflcode = "";
    }
}
