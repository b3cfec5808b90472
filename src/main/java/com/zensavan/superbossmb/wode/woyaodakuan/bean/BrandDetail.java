/*
 * Holds one brand of a category; PpplAdapter toggles isChecked in place, and the class supports
 * Java serialization.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import java.io.Serializable;

public class BrandDetail implements Serializable{
    /** 品牌名称 */
    public String brandName;
    /** 品牌编码 */
    public String brandCode;
    /** 部门编码 */
    public String departmentCode;
    /** 部门名称 */
    public String departmentName;
    /** 是否被选中 */
    public boolean isChecked;
}
