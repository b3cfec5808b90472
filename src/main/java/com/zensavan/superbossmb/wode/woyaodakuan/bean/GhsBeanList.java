/*
 * Holds the GhsBeanItem companies; the list is null until assigned.
 */
package com.zensavan.superbossmb.wode.woyaodakuan.bean;

import java.util.List;

public class GhsBeanList {

    public List<GhsBeanItem> companyDetail;
}
