/*
 * Holds one category with its pictures and brands; PpplAdapter treats a null brandDetail list as
 * no brands.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import java.io.Serializable;
import java.util.List;

public class CataGoryDetail implements Serializable {
    public String categoryCode;


    public String categoryName;

    public String imgUrl;

    public String pictureURL;

    public List<BrandDetail> brandDetail;
}
