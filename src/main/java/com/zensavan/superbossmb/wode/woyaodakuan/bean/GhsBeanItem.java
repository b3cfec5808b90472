/*
 * One company with its CataGoryDetail list; both types are Serializable, so they serialize
 * together.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import java.io.Serializable;
import java.util.List;

public class GhsBeanItem implements Serializable{

    public String companyCode;
    public String companyName;
    public List<CataGoryDetail> catagoryDetail;
}
